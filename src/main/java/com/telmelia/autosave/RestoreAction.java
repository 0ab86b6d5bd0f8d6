/*
 * Action that reopens one backup file, shown in menus and trees under its label through toString.
 * It checks that the file exists and asks the user to confirm discarding current changes. It then
 * backs up the current state through AutoSaveAction and loads the chosen file. With resetLocation
 * set, the loaded document is cut off from its path, marked modified, and the user is sent to Save
 * As.
 */
package com.telmelia.autosave;

import com.soltetix.Messages;
import com.telmelia.Telmelia;
import com.telmelia.AppState;
import com.telmelia.support.LayoutHelper;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

public class RestoreAction extends AbstractAction {

	File file;
	/**
	 * When true, the restored document must be saved to a newly chosen location instead of the
	 * backup file it was loaded from.
	 */
	boolean resetLocation;
	private String label;

	public RestoreAction(final String label, final File f,
			final boolean resetLocation) {
		super(label);
		this.file = f;
		this.label = label;
		this.resetLocation = resetLocation;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		if (this.file == null) {
			return;
		}
		if (!this.file.exists()) {
			Toolkit.getDefaultToolkit().beep();
			JOptionPane.showMessageDialog(Telmelia.mainWindow, LayoutHelper
					.fillPlaceholders(
							Messages
									.getString("_DateiXKonnteNichtGefundenWerden"),
							new String[] { this.file.getPath() }), Messages.getString("Fehler"),
					JOptionPane.WARNING_MESSAGE);
			return;
		}
		if (!Telmelia.mainWindow.confirmDiscardChanges()) {
			return;
		}
		// Backs up the current state first so it can itself be restored later; AutoSaveAction
		// writes nothing if there are no unsaved changes.
		new AutoSaveAction().actionPerformed(new ActionEvent(this, 0, ""));
		Telmelia.mainWindow.loadFile(this.file);
		if (this.resetLocation) {
			AppState.document.file = null;
			Telmelia.mainWindow.markModified();
			JOptionPane.showMessageDialog(Telmelia.mainWindow, Messages
					.getString("NeuenSpeicherOrtWaehlenNachWiederherstellen"),
					Messages.getString("Sichern"),
					JOptionPane.INFORMATION_MESSAGE);
			Telmelia.mainWindow.saveFileAs();
		}
	}

	@Override
	public String toString() {
		return this.label;
	}

}
