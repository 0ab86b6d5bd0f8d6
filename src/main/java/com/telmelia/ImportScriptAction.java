/*
 * Imports a screenplay file into the current document through ScriptImporter and then
 * post-processes the result. The action refuses to run while the selected scenario already holds
 * entries. Otherwise it lets the user pick a file, calls AppState.save and imports the file. After
 * a successful import it renumbers shooting-scene ids, sorts categories[0] and the sets, and gives
 * newly imported objects fresh numeric ids. It reads and changes the shared AppState.document and
 * AppState.settings and refreshes the main window at the end.
 */
package com.telmelia;

import com.telmelia.ui.Refreshable;
import com.telmelia.importer.ScriptImporter;
import com.telmelia.model.FilmObject;
import com.telmelia.model.Resource;
import com.telmelia.model.Scenario;
import com.telmelia.support.ErrorDialog;
import com.telmelia.support.LayoutHelper;
import com.telmelia.support.Platform;
import com.soltetix.Messages;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import org.pdfbox.exceptions.InvalidPasswordException;

public class ImportScriptAction extends AbstractAction {

    public ImportScriptAction(String text, ImageIcon icon) {
        super(text, icon);
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        boolean doAlreadyExist = false;
        ImageIcon icon = LayoutHelper.loadIcon("importscript.png");

        // Columns 0 through 26 are checked; any column with entries, or any entry at all, stops
        // the import with a warning before the file dialog appears.
        for (int i = 0; i < 27; ++i) {
            if (AppState.document.selectedScenario.hasColumnEntries(i)) {
                doAlreadyExist = true;
                break;
            }
        }
        if (doAlreadyExist || AppState.document.selectedScenario.hasEntries()) {
            JOptionPane.showMessageDialog(Telmelia.mainWindow, Messages
                    .getString("Sicherheitswarnung"), "", JOptionPane.WARNING_MESSAGE);
            return;
        }
        if (Platform.isMacOS()) {
            System.setProperty("com.apple.macos.use-file-dialog-packages",
                    "true");
        }
        FileDialog dlg = new FileDialog(Telmelia.mainWindow, LayoutHelper
                .fillPlaceholders(Messages.getString("_NomenVerb"), new String[] {
                        Messages.getString("Drehbuch"),
                        Messages.getString("oeffnen") }), FileDialog.LOAD);
        LayoutHelper.centerWindow(dlg);
        // The hint appears only while showScriptImportMessage is set; the Refreshable passed to
        // MessageDialog clears that setting when it is invoked.
        if (AppState.settings.showScriptImportMessage) {
            MessageDialog msgDialog = new MessageDialog(Telmelia.mainWindow,
                    Messages.getString("DrehbuchImportieren"), Messages
                            .getString("DrehbuchImportierenMeldung"),
                    new Refreshable() {
                        @Override
                        public void refresh() {
                            AppState.settings.showScriptImportMessage = false;
                        }
                    });
            msgDialog.setSize(new Dimension(msgDialog.getWidth(), 250));
            msgDialog.setVisible(true);
        }
        dlg.setVisible(true);
        // Directory and file are null when the user cancels the file dialog, which ends the action
        // without any message.
        if (dlg.getDirectory() != null && dlg.getFile() != null) {
            File fileToLoad = new File(dlg.getDirectory() + dlg.getFile());
            if (fileToLoad.exists()) {
                Telmelia.mainWindow.setCursor(Cursor
                        .getPredefinedCursor(Cursor.WAIT_CURSOR));
                ScriptImporter importer = new ScriptImporter();
                importer.setScript(AppState.document);
                // AppState.save runs before the import changes the document, and the clone of
                // categories[0] taken next records which objects existed before, for the id pass
                // below.
                AppState.save(Messages.getString("DrehbuchImportieren"));
                Telmelia.mainWindow.statusBar.showText(Messages
                        .getString("BitteWarten"));

                /*
                 * Bisheriger Bestand
                 */
                List list = (List) AppState.document.categories[0].clone();

                /*
                 * Import durchführen
                 */
                try {
                    // Any failure shows an error dialog and returns, which skips post-processing
                    // and the completion message; the finally block still restores the cursor and
                    // hides the status text.
                    importer.importScript(fileToLoad);
                } catch (InvalidPasswordException e) {
                    new ErrorDialog(Messages.getString("FalschesKennwort"));
                    e.printStackTrace();
                    return;
                } catch (Exception e) {
                    new ErrorDialog(Messages
                            .getString("FehlerBeimDrehbuchEinlesen"));
                    e.printStackTrace();
                    return;
                } finally {
                    Telmelia.mainWindow.setCursor(Cursor
                            .getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    Telmelia.mainWindow.statusBar.hideOverlay();
                }
                for (Scenario current : AppState.document.scenarios) {
                    current.computeFloats();
                }

                /*
                 * Nachbearbeitung: Nummern prüfen
                 */
                for (int i = AppState.document.selectedScenario.size() - 1; i >= 0; --i) {
                    // Scenes are walked from last to first and only shooting scenes are
                    // renumbered, so when scene i is handled, scene i-1 still carries its imported
                    // id.
                    if (AppState.document.selectedScenario.get(i).isShootingScene()) {
                        String doName = AppState.document.selectedScenario.get(i).getSceneId()
                                .trim();
                        // The id is blanked before the availability checks and written back,
                        // possibly changed, at the end of this block.
                        AppState.document.selectedScenario.get(i).setSceneId("");
                        try {
                            // When the trimmed id is taken, the previous shooting scene's numeric
                            // id plus one is tried: a taken 12 following scene 7 becomes 8 if 8 is
                            // free. A non-numeric previous id, a taken successor or no previous
                            // shooting scene all fall to the catch block.
                            if (!TimeFormat.isNameAvailable(doName, 0)) {
                                if (i > 0
                                        && AppState.document.selectedScenario.get(i - 1)
                                                .isShootingScene()) {
                                    int oldValue = Integer
                                            .parseInt(AppState.document.selectedScenario
                                                    .get(i - 1).getSceneId());
                                    if (TimeFormat.isNameAvailable(
                                            "" + (oldValue + 1), 0)) {
                                        doName = (oldValue + 1) + "";
                                    } else {
                                        throw new Exception();
                                    }
                                } else {
                                    throw new Exception();
                                }
                            }
                        } catch (Exception e) {
                            // As a fallback, _N is appended with N counting up from 1 until
                            // TimeFormat.isNameAvailable accepts the name, for example 12_1 or
                            // 12_2.
                            int suffix = 1;
                            String candidate = doName + "_" + suffix;
                            while (!TimeFormat.isNameAvailable(candidate, 0)) {
                                candidate = doName + "_" + suffix;
                                ++suffix;
                            }
                            doName = candidate;
                        }
                        AppState.document.selectedScenario.get(i).setSceneId(doName);
                    }
                }

                /*
                 * Nachbearbeitung: sortieren
                 */
                Collections.sort(AppState.document.categories[0],
                        new FilmObject.NameComparator());
                Collections.sort(AppState.document.sets,
                        new Resource.NameComparator());
                // Collections.sort is stable, so after this usage sort, objects with equal usage
                // keep the name order set above.
                Collections.sort(AppState.document.categories[0],
                        new FilmObject.UsageComparator());

                /*
                 * Nachbearbeitung: IDs aktualisieren.
                 */
                int maxId = 0;
                // Only ids that parse as int count toward maxId; the loop covers newly imported
                // objects too, so new ids start above every numeric id in the list.
                for (FilmObject cur : AppState.document.categories[0]) {
                    try {
                        int curId = Integer.parseInt(cur.getId());
                        if (curId > maxId) {
                            maxId = curId;
                        }
                    } catch (NumberFormatException e) {
                        // ignorieren
                    }
                }
                // Objects missing from the pre-import snapshot get consecutive ids after maxId:
                // with a highest numeric id of 5 and two new objects, they become 6 and 7.
                for (FilmObject cur : AppState.document.categories[0]) {
                    if (list.contains(cur)) {
                        continue;
                    }
                    ++maxId;
                    cur.setId("" + maxId);
                }

                /*
                 * Aufräumen
                 */
                Telmelia.mainWindow.setCursor(Cursor
                        .getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                AppState.document.selectedScenario.recalculate();
                AppState.document.indexCache.refresh();
                Telmelia.mainWindow.refreshUi();
            }
            // This message and the column dialog also appear when the chosen file does not exist;
            // only the import steps above depend on exists().
            JOptionPane.showMessageDialog(Telmelia.mainWindow,
                    Messages.getString("DrehbuchImportFertigMeldung"), Messages
                            .getString("DrehbuchImportieren"),
                    JOptionPane.INFORMATION_MESSAGE, icon);
            MainFrame.columnDialog.setMode(-1);
            LayoutHelper.centerWindow(MainFrame.columnDialog);
            MainFrame.columnDialog.setVisible(true);
        }
    }

}
