/*
 * Shows a dialog with a tree of all autosave backups and restores the one the user picks. Each
 * subdirectory of the autosave folder becomes a branch. info.xml maps document paths to those
 * directory names, and it is read in reverse here to label each branch with the document path
 * instead of the folder name. Each leaf holds a RestoreAction whose toString supplies its label.
 * Choosing Restore runs that action with resetLocation set, so the restored document must be saved
 * to a new location.
 */
package com.telmelia.timemachine;

import com.soltetix.Messages;
import com.telmelia.Telmelia;
import com.telmelia.AppState;
import com.telmelia.support.LayoutHelper;
import com.telmelia.autosave.RestoreAction;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.text.ParseException;
import java.util.Date;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeSelectionModel;

public class ShowRestoreAction extends AbstractAction {

	public ShowRestoreAction(final String name) {
		super(name);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void actionPerformed(final ActionEvent e) {
		final Properties dirs = new Properties();
		final File backupsDirectory = new File(AppState.autoSaveFile
				+ AppState.fileSeparator + "info.xml");
		// A missing or unreadable info.xml is not fatal; branches then fall back to the raw
		// directory names.
		if (backupsDirectory.exists()) {
			try {
				final FileInputStream in = new FileInputStream(
						backupsDirectory);
				if (in != null) {
					dirs.loadFromXML(in);
				}
			} catch (final Exception e1) {
				e1.printStackTrace();
			}
		}
		final Set<Map.Entry<Object, Object>> list = dirs.entrySet();

		// GUI bauen
		final JPanel panel = new JPanel(new BorderLayout());
		panel.add(new JLabel(Messages.getString("TimeMachineWiederherstellen")),
				BorderLayout.NORTH);
		final DefaultMutableTreeNode base = new DefaultMutableTreeNode(Messages
				.getString("TimeMachine"));
		// The autosave folder is created if it is absent; if that fails, the second check skips
		// the dialog altogether.
		final File backups = new File(AppState.autoSaveFile);
		if (!backups.exists()) {
			backups.mkdir();
		}
		if (backups.exists()) {
			for (final File f : backups.listFiles()) {
				if (f.isDirectory()) {
					DefaultMutableTreeNode leaf = new DefaultMutableTreeNode(
							f.getName());
					// Reverse lookup: the first entry whose value equals this directory's name
					// supplies the branch label. If several paths map to the same name, whichever
					// is found first wins.
					for (final Map.Entry<Object, Object> entry : list) {
						if (entry.getValue().equals(f.getName())) {
							leaf = new DefaultMutableTreeNode(entry.getKey());
							break;
						}
					}
					final File[] files = f.listFiles(new BackupFilter());
					for (final File f2 : files) {
						try {
							final Date date = com.telmelia.LocalizedFormats.compactDateTimeFormat
									.parse(f2.getName());
							final String title = com.telmelia.LocalizedFormats.dateTimeFormatAlt
									.format(date);
							// The leaf shows the backup time, read from the file name and
							// reformatted, through RestoreAction.toString.
							leaf.add(new DefaultMutableTreeNode(
									new RestoreAction(title, f2, true)));
						} catch (ParseException e1) {
							// ist egal
						}
					}
					// Directories with no parsable backup file are left out of the tree.
					if (leaf.getChildCount() > 0) {
						base.add(leaf);
					}
				}
			}

			final JTree dirList = new JTree(base);
			dirList.setRootVisible(false);
			dirList.getSelectionModel().setSelectionMode(
					TreeSelectionModel.SINGLE_TREE_SELECTION);
			dirList.setShowsRootHandles(true);
			// A single click expands or collapses a branch.
			dirList.setToggleClickCount(1);

			panel.add(new JScrollPane(dirList), BorderLayout.CENTER);
			final String[] buttons = { Messages.getString("Abbrechen"),
					Messages.getString("Wiederherstellen") };
			// Buttons are passed as Cancel and then Restore, so a result of 0 means the user
			// cancelled.
			if (LayoutHelper.showReversedOptionDialog(Telmelia.mainWindow, panel, Messages
					.getString("TimeMachine"), JOptionPane.OK_CANCEL_OPTION,
					JOptionPane.QUESTION_MESSAGE, null, buttons, buttons[1]) == 0) {
				return;
			}

			final Object sel = dirList.getLastSelectedPathComponent();
			// Selecting a branch instead of a leaf, or selecting nothing, restores nothing.
			if (sel == null || !(((DefaultMutableTreeNode) sel).getUserObject() instanceof RestoreAction)) {
				return;
			}
			((RestoreAction) ((DefaultMutableTreeNode) sel).getUserObject()).actionPerformed(new ActionEvent(dirList, 0, ""));
		}
	}
}
