/*
 * Releases the licence in one of two ways. Online, the server is asked first whether deactivation
 * is allowed, then the local licence is removed, then the server is told. Manual removes the local
 * licence and shows a deactivation code for the user to note down. deactivateLocally does the
 * common work: it derives the code from the stored serial and current level, keeps it under
 * "Deactivation4" and in AppState.lastPath, removes "Serial4" and resets AppState.unsavedCount to
 * 0.
 */
package com.telmelia.licence;

import com.soltetix.Messages;
import com.telmelia.Telmelia;
import com.telmelia.AppState;
import com.telmelia.MainFrame;
import com.telmelia.support.LayoutHelper;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Properties;
import java.util.prefs.Preferences;

import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class DeactivationDialogs {

    public static void showDeactivationDialog(Component parentComponent) {
        String[] options = {Messages.getString("OnlineDeaktivieren"), Messages.getString("ManuellDeaktivieren"), Messages.getString("Abbrechen")};
        // Index 2 or closing the dialog (-1) matches none of the branches below, so nothing
        // happens.
        int n = JOptionPane.showOptionDialog(parentComponent, Messages.getString("ProgrammJetztDeaktiverenFrage"), Messages.getString("Deaktivierung"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, ActivationDialogs.keyIcon, options, options[0]);

        String[] options1 = {Messages.getString("JetztDeaktivieren"), Messages.getString("Abbrechen")};
        if (n == 2) {
        } else if (n == 0) {
            if (!new com.telmelia.support.FeedbackSender().ping(10000)) {
                JOptionPane.showMessageDialog(parentComponent, Messages.getString("InternetverbindungNichtMoeglichEvtlManuellDeaktivieren"), Messages.getString("Deaktivierung"), JOptionPane.ERROR_MESSAGE);
                // Reopens this dialog after a failed connection check, so the user can choose
                // manual deactivation instead.
                showDeactivationDialog(parentComponent);
                return;
            }

            int n2 = JOptionPane.showOptionDialog(parentComponent, Messages.getString("ProgrammWirklichDeaktiverenFrage"), Messages.getString("Deaktivierung"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.ERROR_MESSAGE, ActivationDialogs.keyIcon, options1, options1[1]);
            if (n2 == 1) {
                return;
            }
            // deactivateOnline shows its own error messages, so only success is handled here.
            if (deactivateOnline(parentComponent)) {
                showDeactivationSuccess(parentComponent, false);
            }
        } else if (n == 1) {
            int n2 = JOptionPane.showOptionDialog(parentComponent, Messages.getString("ProgrammWirklichManuellDeaktiverenFrage"), Messages.getString("Deaktivierung"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.ERROR_MESSAGE, ActivationDialogs.keyIcon, options1, options1[1]);
            if (n2 == 1) {
                return;
            }
            // Manual success shows the deactivation code, which the user needs because no server
            // was told.
            if (deactivateLocally()) {
                showDeactivationSuccess(parentComponent, true);
            } else {
                JOptionPane.showMessageDialog(parentComponent, LayoutHelper.fillPlaceholders(Messages.getString("_ProblemXBeiDeaktivierung"), "0"), Messages.getString("Deaktivierung"), JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Makes two requests. "check_deactivation" must return one or two lines. "result=false" with
     * error "licence_is_expired" asks for confirmation; any other false result shows problem "8"
     * with the server error; any other result continues. The local licence is then removed and
     * "deactivation" is sent, and only "result=ok" returns true. For example, ["result=false"]
     * alone has no second line, so get(1) throws and the catch shows problem "8" with an empty
     * error text.
     */
    public static boolean deactivateOnline(Component parentComponent) {
        if (!new com.telmelia.support.FeedbackSender().ping(10000)) {
            JOptionPane.showMessageDialog(parentComponent, Messages.getString("FehlerBeiInternetverbindung"), "", JOptionPane.ERROR_MESSAGE);
            return false;
        }

        String act_code = LicenseKeys.loadStoredSerial();
        // Computed while the serial is still stored; the second request reuses it after
        // deactivateLocally has removed "Serial4".
        String deact_code = LicenseKeys.buildActivationCode(act_code, AppState.unsavedCount);
        Properties data = new Properties();
        data.put("key_action", "check_deactivation");
        data.put("key_activation", act_code);
        data.put("key_deactivation", deact_code);
        ArrayList<String> antwort = new com.telmelia.support.FeedbackSender().requestLines(data, 10000);
        try {
            if (antwort == null || antwort.size() < 1 || antwort.size() > 2) {
                throw new Exception();
            }
            String tmp1 = antwort.get(0).substring("result=".length(), antwort.get(0).length());
            if (tmp1.equals("false")) {
                String tmp2 = antwort.get(1).substring("error=".length(), antwort.get(1).length());
                if (!tmp2.equals("licence_is_expired")) {
                    throw new Exception();
                } else {
                    String[] options1 = {Messages.getString("JetztDeaktivieren"), Messages.getString("Abbrechen")};
                    int n2 = JOptionPane.showOptionDialog(parentComponent, Messages.getString("LizenzIstAbgelaufenWirklichDeaktivieren"), Messages.getString("Deaktivierung"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, options1, options1[1]);
                    if (n2 == 1) {
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            String tmp2 = (antwort != null && antwort.size() > 1) ? antwort.get(1).substring("error=".length(), antwort.get(1).length()) : "";
            JOptionPane.showMessageDialog(parentComponent, LayoutHelper.fillPlaceholders(Messages.getString("_ProblemXBeiDeaktivierung"), "8", tmp2), Messages.getString("Deaktivierung"), JOptionPane.ERROR_MESSAGE);
            System.out.println("Error-Code vom Server bei Deaktivierung ist: " + tmp2);
            return false;
        }

        act_code = LicenseKeys.loadStoredSerial();
        // The local licence goes before the server is told. If the final request fails, the
        // machine is already deactivated, so the error message shows the code from
        // AppState.lastPath for the user to note down.
        if (!deactivateLocally()) {
            JOptionPane.showMessageDialog(parentComponent, LayoutHelper.fillPlaceholders(Messages.getString("_ProblemXBeiDeaktivierung"), "1", ""), Messages.getString("Deaktivierung"), JOptionPane.ERROR_MESSAGE);
            return false;
        }

        data = new Properties();
        data.put("key_action", "deactivation");
        data.put("key_activation", act_code);
        data.put("key_deactivation", deact_code);
        antwort = new com.telmelia.support.FeedbackSender().requestLines(data, 10000);
        try {
            if (antwort == null || antwort.size() < 1 || antwort.size() > 2) {
                throw new Exception();
            }
            String tmp1 = antwort.get(0).substring("result=".length(), antwort.get(0).length());
            if (tmp1.equals("ok")) {
                return true;
            } else {
                throw new Exception();
            }
        } catch (Exception e) {
            String tmp2 = (antwort != null && antwort.size() > 1) ? antwort.get(1).substring("error=".length(), antwort.get(1).length()) : "";
            JOptionPane.showMessageDialog(parentComponent, LayoutHelper.fillPlaceholders(Messages.getString("_ProblemXBeiDeaktivierungBitteDeaktivierungsCodeNotierenX"), tmp2, AppState.lastPath), Messages.getString("Deaktivierung"), JOptionPane.ERROR_MESSAGE);
            System.out.println("Error-Code vom Server bei Deaktivierung ist: " + tmp2);
            return false;
        }
    }

    /**
     * Any exception inside the try returns false before unsavedCount is reset or the menu action
     * renamed, so the level in memory stays as it was. The code is saved to both preferences and
     * AppState.lastPath before "Serial4" is removed, so the success dialog and later sessions can
     * show it.
     */
    public static boolean deactivateLocally() {
        try {
            String deact_code = LicenseKeys.buildActivationCode(LicenseKeys.loadStoredSerial(), AppState.unsavedCount);

            Preferences programm_lizenz = Preferences.userRoot().node("Telmelia");
            programm_lizenz.put("Deactivation4", deact_code);
            AppState.lastPath = deact_code;

            Preferences javafx_win = Preferences.userRoot().node("JavaFX XML");
            // Writes a fresh version code, passed through LayoutHelper.rot13, into a second
            // preferences node.
            javafx_win.put("Version", LayoutHelper.rot13(LicenseKeys.generateVersionCode()));

            programm_lizenz.remove("Serial4");
            javafx_win.sync();
            programm_lizenz.sync();
            Preferences.userRoot().sync();

            Telmelia.mainWindow.newProject();

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        AppState.unsavedCount = 0;
        // The menu action is relabelled to offer activation again now that the level is 0.
        MainFrame.enterLicenseAction.putValue(Action.NAME, Messages.getString("ProgrammFreischalten") + "...");

        Telmelia.mainWindow.refreshUi();
        return true;
    }

    /**
     * Used with true by the manual path: the code from AppState.lastPath is shown in a read-only,
     * bold red field so the user can copy it. The online path shows only the plain success
     * message.
     */
    public static void showDeactivationSuccess(Component parentComponent, boolean withDeactivationCode) {
        if (withDeactivationCode) {
            GridBagLayout layout = new GridBagLayout();
            JPanel panel = new JPanel(layout);
            String message = Messages.getString("_DeaktivierungErfolgtMitDeaktivierungsCodeX");
            JLabel deactLabel = new JLabel(message);
            JTextField deactText = new JTextField(25);
            deactText.setText(AppState.lastPath);
            deactText.setEditable(false);
            deactText.setForeground(Color.red);
            deactText.setFont(deactText.getFont().deriveFont(Font.BOLD, 16.0F));
            deactText.setHorizontalAlignment(JTextField.CENTER);
            LayoutHelper.addToGrid(panel, layout, deactLabel, 0, 0, 1, 1, 0, 0, GridBagConstraints.BOTH, new java.awt.Insets(15, 15, 15, 15), GridBagConstraints.NORTHWEST);
            LayoutHelper.addToGrid(panel, layout, deactText, 0, 1, 1, 1, 0, 0, GridBagConstraints.NONE, new java.awt.Insets(15, 15, 15, 15), GridBagConstraints.NORTHWEST);
            JOptionPane.showMessageDialog(parentComponent, panel, Messages.getString("Deaktivierung"), JOptionPane.INFORMATION_MESSAGE, ActivationDialogs.lockIcon);
        } else {
            JOptionPane.showMessageDialog(parentComponent, Messages.getString("DeaktivierungErfolgtMeldung"), Messages.getString("Aktivierung"), JOptionPane.INFORMATION_MESSAGE, ActivationDialogs.lockIcon);
        }
    }
}
