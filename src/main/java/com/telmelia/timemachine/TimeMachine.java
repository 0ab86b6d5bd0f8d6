/*
 * Maps each document path to its own backup subdirectory of the autosave folder and lists the
 * backups that exist for the open document. The mapping is stored in info.xml in that folder, as a
 * Properties XML file from path to directory name. getBackupDirectory reads the file and reuses a
 * recorded directory that still exists. Otherwise it creates a new directory with a random number
 * as its name and writes the mapping back. getRestoreActions uses it to make one RestoreAction for
 * each timestamped file in that directory.
 */
package com.telmelia.timemachine;

import com.soltetix.Messages;
import com.telmelia.AppState;
import com.telmelia.autosave.RestoreAction;
import com.telmelia.support.LayoutHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.Random;

import javax.swing.Action;

public class TimeMachine {

	public static File getBackupDirectory(final String file) throws IOException {
		final Properties dirs = new Properties();
		try {
			final FileInputStream in = new FileInputStream(
					AppState.autoSaveFile + AppState.fileSeparator + "info.xml");
			if (in != null) {
				dirs.loadFromXML(in);
			}
		} catch (final FileNotFoundException e) {
			// Das ist hier voellig in Ordnung.
		} catch (final Exception e) {
			e.printStackTrace();
		}
		if (dirs.containsKey(file)) {
			final File dir = new File(AppState.autoSaveFile
					+ AppState.fileSeparator + dirs.getProperty(file));
			if (dir.exists() && dir.isDirectory()) {
				return dir;
			} else {
				// A stale entry whose directory no longer exists is dropped and replaced by a new
				// directory below.
				dirs.remove(file);
			}
		}
		File out;
		// Draws random names from 0 to 888887 until one is unused, so no other document's folder
		// is reused.
		do {
			out = new File(AppState.autoSaveFile + AppState.fileSeparator
					+ new Random().nextInt(888888));
		} while (out.exists());
		// mkdirs also creates the autosave folder if it is missing. Failure is raised as
		// IOException, which AutoSaveAction reports in an error dialog.
		final boolean mk = out.mkdirs();
		if (!mk) {
			throw new IOException();
		}
		dirs.put(file, out.getName());
		// The whole map is rewritten, which also saves the removal of any stale entry. info.xml is
		// written only when a new directory was created.
		dirs.storeToXML(new FileOutputStream(AppState.autoSaveFile
				+ AppState.fileSeparator + "info.xml"),
				"Contains the backup directories for Telmelia-Projects", "UTF8");
		return out;
	}

	public static Action[] getRestoreActions() {
		final List<Action> actions = new ArrayList<Action>();
		// Only a saved document gets restore actions, and even this lookup may create and record a
		// new, empty directory.
		if (AppState.document.file != null) {
			final String file = AppState.document.file.getAbsolutePath();
			File dir = null;
			try {
				dir = getBackupDirectory(file);
			} catch (IOException e) {
				// ist egal
			}
			if (dir != null && dir.exists() && dir.isDirectory()) {
				final File[] files = dir.listFiles(new BackupFilter());
				for (final File f : files) {
					try {
						final Date timestamp = com.telmelia.LocalizedFormats.compactDateTimeFormat
								.parse(f.getName());
						final String description = LayoutHelper.fillPlaceholders(Messages
								.getString("_ZurueckZumStandVonX"),
								new String[] { com.telmelia.LocalizedFormats.dateTimeFormatAlt
										.format(timestamp) });
						actions.add(new RestoreAction(description, f, true));
					} catch (ParseException e) {
						// ist egal
					}
				}
			}
		}
		// Returns an empty array when there is no file, no directory or no parsable backup.
		return actions.toArray(new Action[actions.size()]);
	}
}
