/*
 * Runs the activation flow through Swing option dialogs. The main prompt loops until the user
 * picks the demo or an activation succeeds. The online path sends the typed key code and the
 * machine seed to a server and applies the activation code it returns. The manual path shows the
 * seed and takes an activation code typed by the user. Both paths end in activate, which checks
 * the code against AppState.UniqueID through LicenseKeys, stores it under "Serial4" and raises
 * AppState.unsavedCount. LicenseKeys.serialState gates entry to both code dialogs and counts
 * rejected codes.
 */
package com.telmelia.licence;

import com.soltetix.Messages;
import com.telmelia.Telmelia;
import com.telmelia.AppState;
import com.telmelia.support.LayoutHelper;

import java.awt.GridBagConstraints;
import java.util.ArrayList;
import java.util.Properties;
import java.util.prefs.Preferences;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ActivationDialogs {

    /**
     * Shared icons, loaded once when the class initializes; DeactivationDialogs reuses keyIcon and
     * lockIcon for its own dialogs.
     */
    public static javax.swing.ImageIcon keyIcon = LayoutHelper.loadIcon("key.png");
    public static javax.swing.ImageIcon lockIcon = LayoutHelper.loadIcon("lock_big.png");
    public static javax.swing.ImageIcon checkIcon = LayoutHelper.loadIcon("check.png");

    /**
     * Restores licence state at startup. The last deactivation code goes into AppState.lastPath,
     * where the deactivation dialogs later show it. The level that checkActivationCode gives for
     * the stored serial goes into AppState.unsavedCount. activate only accepts a code whose level
     * is above that value, so it must already be set.
     */
    public static void loadLicenseState() {
        LicenseKeys.loadOrCreateVersion();
        AppState.lastPath = Preferences.userRoot().node("Telmelia").get("Deactivation4", "");
        AppState.unsavedCount = LicenseKeys.checkActivationCode(LicenseKeys.loadStoredSerial(), AppState.UniqueID);
    }

    /**
     * Loops until the user picks the demo (index 2) or a code dialog returns true. Index 0 opens
     * the order page and shows the prompt again. Index 1 ends the loop only when
     * showEnterCodeDialog succeeds. Closing the dialog returns -1, which matches neither 2 nor 1,
     * so the prompt reappears: n = -1 skips both ifs, and n != 1 is true.
     */
    public static void showActivationDialog(java.awt.Component parentComponent) {
        String[] options = {Messages.getString("TelmeliaBestellen"), Messages.getString("JetztFreischalten"), Messages.getString("DemoBenutzen")};
        int n;
        do {
            n = JOptionPane.showOptionDialog(parentComponent, Messages.getString("ProgrammNichtAktiviertMeldung"), Messages.getString("Aktivierung"),
                    JOptionPane.DEFAULT_OPTION, JOptionPane.DEFAULT_OPTION, lockIcon, options, options[0]);
            if (n == 2) {
                break;
            }
            if (n == 0) {
                Telmelia.mainWindow.openBrowser(Messages.getString("WebsiteTelmeliaBestellen"));
            }
        } while (n != 1 || !showEnterCodeDialog(parentComponent));
    }

    /**
     * Returns true only after a successful activation, either online or through the manual dialog
     * reached with the second button. Stops early, with a message, once the daily limit on wrong
     * entries is reached.
     */
    public static boolean showEnterCodeDialog(java.awt.Component parentComponent) {
        if (!LicenseKeys.serialState.canTryInput()) {
            JOptionPane.showMessageDialog(parentComponent, Messages.getString("MaximaleFalscheingabenErreicht"), "", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        JPanel panel = new JPanel(new java.awt.BorderLayout(15, 15));
        panel.add(new JLabel(Messages.getString("AktivierungscodeEingeben")), java.awt.BorderLayout.CENTER);
        JTextField serialBox = new JTextField(20);
        panel.add(serialBox, java.awt.BorderLayout.SOUTH);

        String[] options = {Messages.getString("JetztFreischalten"), Messages.getString("OhneInternetFreischalten"), Messages.getString("Abbrechen")};
        int n = JOptionPane.showOptionDialog(parentComponent, panel, "", JOptionPane.DEFAULT_OPTION, JOptionPane.DEFAULT_OPTION, keyIcon, options, options[0]);
        if (n == 2) {
            return false;
        }
        if (n == 0) {
            // A blank code returns false without a message, so showActivationDialog simply shows
            // its main prompt again.
            if (serialBox.getText().trim().length() == 0) {
                return false;
            }
            String kcode = serialBox.getText().trim();
            // Reachability is checked before any data is sent, so an offline user gets a
            // connection message instead of the generic activation problem.
            if (!new com.telmelia.support.FeedbackSender().ping(10000)) {
                JOptionPane.showMessageDialog(parentComponent, Messages.getString("FehlerBeiInternetverbindung"), "", JOptionPane.ERROR_MESSAGE);
                return false;
            }
            return activateOnline(parentComponent, kcode);
        } else if (n == 1) {
            return showManualActivationDialog(parentComponent);
        }
        // Reached only when the dialog is closed, which returns -1.
        return false;
    }

    /**
     * Shows the machine seed built from AppState.UniqueID for the user to pass on, and takes the
     * activation code they receive back. The middle button, and also closing the dialog (-1, which
     * reaches the final else), leads back to showEnterCodeDialog.
     */
    public static boolean showManualActivationDialog(java.awt.Component parentComponent) {
        if (!LicenseKeys.serialState.canTryInput()) {
            JOptionPane.showMessageDialog(parentComponent, Messages.getString("MaximaleFalscheingabenErreicht"), "", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        final java.awt.GridBagLayout layout = new java.awt.GridBagLayout();
        JPanel panel = new JPanel(layout);
        JTextField serialBox = new JTextField(20);
        serialBox.setText(LicenseKeys.buildSeed(AppState.UniqueID));
        // Read-only, so the user can copy the seed but not alter it.
        serialBox.setEditable(false);
        serialBox.setHorizontalAlignment(JTextField.CENTER);
        JTextField activationBox = new JTextField(20);
        activationBox.setHorizontalAlignment(JTextField.CENTER);
        LayoutHelper.addToGrid(panel, layout, new JLabel(Messages.getString("ManuelleFreischaltungMitProgrammcode")), 0, 0, 1, 1, 0, 0, GridBagConstraints.BOTH, new java.awt.Insets(15, 15, 15, 15), GridBagConstraints.NORTHWEST);
        LayoutHelper.addToGrid(panel, layout, serialBox, 0, 1, 1, 1, 0, 0, GridBagConstraints.BOTH, new java.awt.Insets(15, 15, 15, 15), GridBagConstraints.NORTHWEST);
        LayoutHelper.addToGrid(panel, layout, new JLabel(Messages.getString("ManuelleFreischaltungFreischaltcodeEingeben")), 0, 2, 1, 1, 0, 0, GridBagConstraints.BOTH, new java.awt.Insets(15, 15, 15, 15), GridBagConstraints.NORTHWEST);
        LayoutHelper.addToGrid(panel, layout, activationBox, 0, 3, 1, 1, 0, 0, GridBagConstraints.BOTH, new java.awt.Insets(15, 15, 15, 15), GridBagConstraints.NORTHWEST);

        int n;
        String acode;
        String[] options = {Messages.getString("JetztFreischalten"), Messages.getString("UeberInternetFreischalten"), Messages.getString("Abbrechen")};
        n = JOptionPane.showOptionDialog(parentComponent, panel, "", JOptionPane.OK_CANCEL_OPTION, JOptionPane.DEFAULT_OPTION, keyIcon, options, options[0]);
        // Trimmed and upper-cased before the branch, so the same value is checked by activate and
        // quoted in the warning.
        acode = activationBox.getText().trim().toUpperCase();

        if (n == 2) {
            return false;
        } else if (n == 0) {
            try {
                if (activate(acode)) {
                    showActivationSuccess(parentComponent, AppState.unsavedCount);
                    return true;
                } else {
                    // The number filled into the problem message tells the user which step failed:
                    // 5 and 6 on this manual path, 0 to 4 on the online path.
                    JOptionPane.showMessageDialog(parentComponent, LayoutHelper.fillPlaceholders(Messages.getString("_ProblemXBeiFreischaltung"), "5"), Messages.getString("Aktivierung"), JOptionPane.ERROR_MESSAGE);
                    return false;
                }
            } catch (java.util.prefs.BackingStoreException bse) {
                JOptionPane.showMessageDialog(parentComponent, LayoutHelper.fillPlaceholders(Messages.getString("_ProblemXBeiFreischaltung"), "6"), Messages.getString("Aktivierung"), JOptionPane.ERROR_MESSAGE);
                return false;
            } catch (com.telmelia.licence.ActivationException ae) {
                LicenseKeys.serialState.recordFalseInput();
                java.awt.Toolkit.getDefaultToolkit().beep();
                JOptionPane.showMessageDialog(Telmelia.mainWindow, LayoutHelper.fillPlaceholders(Messages.getString("_FreischaltcodeXNichtGueltigMeldung"), acode), Messages.getString("FalscherFreischaltcode"), JOptionPane.WARNING_MESSAGE);
                return false;
            }
        } else {
            return showEnterCodeDialog(parentComponent);
        }
    }

    /**
     * Sends the action "activation", the seed and the typed key code, and expects exactly two
     * lines back: "result=..." then either "activation_code=..." or "error=...". Each prefix is
     * removed by its length, not by matching it. For example, ["result=ok", "activation_code=ABC"]
     * gives result "ok" and acode "ABC". A null reply, any other line count, an unknown error
     * code, or any exception in the parsing ends at the generic problem "4" message.
     */
    public static boolean activateOnline(java.awt.Component parentComponent, String kcode) {
        Properties data = new Properties();
        data.put("key_action", "activation");
        data.put("key_pcode", LicenseKeys.buildSeed(AppState.UniqueID));
        data.put("key_kcode", kcode);

        ArrayList<String> antwort = new com.telmelia.support.FeedbackSender().requestLines(data, 10000);
        try {
            if (antwort != null && antwort.size() == 2) {
                String result = antwort.get(0).substring("result=".length(), antwort.get(0).length());
                if (result.equals("ok")) {
                    String acode = antwort.get(1).substring("activation_code=".length(), antwort.get(1).length());
                    try {
                        if (activate(acode)) {
                            showActivationSuccess(parentComponent, AppState.unsavedCount);
                            return true;
                        } else {
                            JOptionPane.showMessageDialog(parentComponent, LayoutHelper.fillPlaceholders(Messages.getString("_ProblemXBeiFreischaltung"), "2"), Messages.getString("Aktivierung"), JOptionPane.ERROR_MESSAGE);
                            return false;
                        }
                    } catch (java.util.prefs.BackingStoreException bse) {
                        JOptionPane.showMessageDialog(parentComponent, LayoutHelper.fillPlaceholders(Messages.getString("_ProblemXBeiFreischaltung"), "0"), Messages.getString("Aktivierung"), JOptionPane.ERROR_MESSAGE);
                        return false;
                    } catch (com.telmelia.licence.ActivationException ae) {
                        java.awt.Toolkit.getDefaultToolkit().beep();
                        JOptionPane.showMessageDialog(parentComponent, LayoutHelper.fillPlaceholders(Messages.getString("_ProblemXBeiFreischaltung"), "1"), Messages.getString("Aktivierung"), JOptionPane.ERROR_MESSAGE);
                        return false;
                    }
                } else {
                    String error_code = antwort.get(1).substring("error=".length(), antwort.get(1).length());
                    // These two server errors mean the key code itself was wrong, so they count
                    // toward the daily limit. An already-activated or expired licence only shows a
                    // message.
                    if (error_code.equals("keycode_is_false") || error_code.equals("cant_find_licence")) {
                        LicenseKeys.serialState.recordFalseInput();
                        JOptionPane.showMessageDialog(parentComponent, Messages.getString("AktivierungscodeNichtKorrekt"), Messages.getString("Aktivierung"), JOptionPane.ERROR_MESSAGE);
                        return false;
                    } else if (error_code.equals("licence_is_activated")) {
                        JOptionPane.showMessageDialog(parentComponent, Messages.getString("LizenzIstBereitsAktiviert"), Messages.getString("Aktivierung"), JOptionPane.ERROR_MESSAGE);
                        return false;
                    } else if (error_code.equals("licence_is_expired")) {
                        JOptionPane.showMessageDialog(parentComponent, Messages.getString("LizenzIstAbgelaufen"), Messages.getString("Aktivierung"), JOptionPane.ERROR_MESSAGE);
                        return false;
                    } else {
                        // Unrecognised codes are only logged here; control then leaves the try and
                        // reaches the generic message below.
                        System.out.println("Error-Code vom Server ist: " + error_code);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        JOptionPane.showMessageDialog(parentComponent, LayoutHelper.fillPlaceholders(Messages.getString("_ProblemXBeiFreischaltung"), "4", ""), Messages.getString("Aktivierung"), JOptionPane.ERROR_MESSAGE);
        return false;
    }

    /**
     * Accepts a code only if its level, from LicenseKeys.checkActivationCode, is higher than the
     * current AppState.unsavedCount. Re-entering the active code gives the same level, for example
     * 2 <= 2, and throws ActivationException. As shown, it either returns true or throws.
     */
    public static boolean activate(String serial) throws com.telmelia.licence.ActivationException, java.util.prefs.BackingStoreException {
        int ec = LicenseKeys.checkActivationCode(serial, AppState.UniqueID);
        if (ec <= AppState.unsavedCount) {
            throw new com.telmelia.licence.ActivationException();
        }

        Preferences lizenzschluessel = Preferences.userRoot().node("Telmelia");
        lizenzschluessel.put("Serial4", serial.toUpperCase());
        // If the sync throws BackingStoreException, the method exits before unsavedCount changes,
        // so the level in memory stays as it was.
        Preferences.userRoot().sync();
        // Set before newProject and refreshUi, which therefore run after the new level is in
        // place.
        AppState.unsavedCount = ec;

        Telmelia.mainWindow.newProject();

        Telmelia.mainWindow.refreshUi();
        return true;
    }

    public static void showActivationSuccess(java.awt.Component parentComponent, int edition) {
        // The edition number picks the message key, so edition 2 reads "Edition2".
        JOptionPane.showMessageDialog(parentComponent, LayoutHelper.fillPlaceholders(Messages.getString("_FreischaltungErfolgtMeldungFuerEditionX"), Messages.getString("Edition" + edition)), Messages.getString("Aktivierung"), JOptionPane.INFORMATION_MESSAGE, checkIcon);
    }
}
