/*
 * Writes a timestamped backup copy of the open document into that document's own backup directory,
 * but only when there are unsaved changes. It then records the backup's path under the AUTOSAVE
 * key of the user preferences node. The auto-save timer is stopped before the save and restarted
 * after it.
 */
package com.telmelia.autosave;

import com.soltetix.Messages;
import com.telmelia.AppState;
import com.telmelia.support.ErrorDialog;
import com.telmelia.timemachine.TimeMachine;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;

public class AutoSaveAction extends AbstractAction {

	@Override
	public void actionPerformed(final ActionEvent e) {
		// Nothing is written unless there is at least one unsaved change and the modified flag is
		// set.
		if (AppState.unsavedCount == 0 || !AppState.Modified) {
			return;
		}
		AppState.AutoSpeichernTimer.stop();
		// A document that was never saved is keyed by the fixed name "Untitled", so all such
		// documents share one backup directory; a saved document is keyed by its absolute path.
		String documentName = "Untitled";
		if (AppState.document.file != null) {
			documentName = AppState.document.file.getAbsolutePath();
		}
		File BackupDir = null;
		try {
			BackupDir = TimeMachine.getBackupDirectory(documentName);
		} catch (IOException e1) {
			new ErrorDialog(Messages
					.getString("FehlerBeimErstellenDesTimeMachineOrdners"));
			return;
		}
		// Names have minute resolution, so two autosaves within the same minute write to the same
		// file name.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
		File file = new File(BackupDir.getAbsolutePath()
				+ AppState.fileSeparator + sdf.format(new Date()) + ".fuz");
		AppState.document.save(file);
		// Set again after the backup save, so the document still counts as having unsaved changes.
		AppState.Modified = true;
		try {
			Preferences.userRoot().sync();
			Preferences.userRoot().node("Telmelia")
					.put("AUTOSAVE", file.getAbsolutePath());
			Preferences.userRoot().sync();
		} catch (Exception ex) {
			ex.printStackTrace();
			new ErrorDialog("Error accessing Registry. Error-Code: 77192");
		}
		AppState.AutoSpeichernTimer.restart();
	}

}
