/*
 * Starts the program: System.err is copied into AppState.logBuffer, the strings and formats for
 * the default locale are loaded, and the window is built on the Swing event thread. One
 * invokeAndWait block shows a splash, loads the coordinates, the machine id and the licence state,
 * creates an empty Project and the main window, sets up the auto-save timer and opens the file
 * named by the first argument, if any. After that, an activation prompt is queued for open mode,
 * and a background thread looks for newer versions.
 */
package com.telmelia;

import com.soltetix.Messages;
import com.telmelia.licence.ActivationDialogs;
import com.telmelia.licence.LicenseKeys;
import com.telmelia.model.Project;
import com.telmelia.autosave.AutoSaveAction;
import com.telmelia.support.VersionChecker;
import com.telmelia.ui.Refreshable;

import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.JColorChooser;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * The program's start.
 */
public class Telmelia {

	public static final String VERSION = "5.0.0.0";
	public static final String build = "1";
	public static final String versionReadable = "5.0";

	public static MainFrame mainWindow;
	public static String[] loadedNames;
	public static boolean headless;
	public static Collection<Refreshable> localeListeners = new ArrayList<Refreshable>();

	public static void main(final String[] args) throws Exception {
		headless = GraphicsEnvironment.isHeadless();
		// the log that the automatic error report carries: what is written to System.err
		final PrintStream err = System.err;
		// Every byte still reaches the original stream and is also appended to the log buffer; the
		// stream flushes automatically.
		System.setErr(new PrintStream(new OutputStream() {
			public void write(int b) {
				err.write(b);
				AppState.logBuffer.append((char) b);
			}
		}, true));
		Messages.setHandler(LocalizedFormats.tools);
		// The bundle is assigned before initFormats, and all of this happens before any window is
		// built.
		LocalizedFormats.bundle = ResourceBundle.getBundle("com.telmelia.strings.Fuzzlecheckstrings", Locale.getDefault());
		LocalizedFormats.initFormats();
		JFileChooser.setDefaultLocale(Locale.getDefault());
		JColorChooser.setDefaultLocale(Locale.getDefault());
		JOptionPane.setDefaultLocale(Locale.getDefault());
		loadedNames = TimeFormat.loadNames();

		// invokeAndWait blocks main until the window exists, so the tasks queued below run only
		// after it is shown.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				SplashWindow splash = new SplashWindow();
				splash.setVisible(true);
				// the window below is built in this same event, before any paint event: paint the splash at once
				Toolkit.getDefaultToolkit().sync();
				// An immediate paint, since the rest of this event builds the main window before
				// any queued paint could run.
				splash.paint(splash.getGraphics());
				CoordinateTable.loadCoordinates(Telmelia.class.getResourceAsStream("ressources/coordinates.txt"));
				AppState.UniqueID = LicenseKeys.getMachineId();
				ActivationDialogs.loadLicenseState();
				AppState.document = new Project();
				new MainFrame();
				// The delay is at least one minute even when auto-save is off. Example: 0 gives
				// 60000 ms and the timer is not started, while 5 gives 300000 ms and it starts.
				AppState.AutoSpeichernTimer = new Timer(Math.max(AppState.settings.autoSaveMinutes, 1) * 60000, new AutoSaveAction());
				if (AppState.settings.autoSaveMinutes > 0)
					AppState.AutoSpeichernTimer.start();
				splash.dispose();
				mainWindow.setVisible(true);
				if (args.length > 0)
					mainWindow.loadFile(new File(args[0]));
			}
		});
		// Queued after the window is shown and after any file named on the command line has
		// loaded, so the activation dialog opens over the main window.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (AppState.unsavedCount == LicenseKeys.MODE_OPEN)
					ActivationDialogs.showActivationDialog(mainWindow);
			}
		});
		// The version check runs off the event thread; a null or empty result shows nothing, and
		// any result is passed back through invokeLater because Swing components are touched only
		// on the event thread.
		new Thread() {
			public void run() {
				final Set<VersionChecker.Version> versions = VersionChecker.fetchNewerVersions(10000);
				if (versions != null && !versions.isEmpty())
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							mainWindow.showVersions(versions);
						}
					});
			}
		}.start();
	}
}
