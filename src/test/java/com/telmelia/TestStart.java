package com.telmelia;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import com.soltetix.Messages;

/**
 * Starts the program once per test run as a user does (Telmelia.main), and answers the activation dialog with
 * "use demo". Tests that need another edition set AppState.unsavedCount by their own call.
 */
public class TestStart {

	/**
	 * Guarded and synchronized, so main runs only once per JVM however many test classes call
	 * start.
	 */
	private static boolean started;

	public static synchronized void start() throws Exception {
		if (started)
			return;
		File home = Files.createTempDirectory("telmelia").toFile();
		// Set before main runs, so autosave writes into a fresh temp directory.
		AppState.autoSaveFile = new File(home, "autosave").getPath();
		Telmelia.main(new String[0]);
		pressButton(Messages.getString("DemoBenutzen"));
		started = true;
	}

	/** Waits for a window that shows a button with this text, presses it and waits until the click is handled. */
	public static void pressButton(final String text) throws Exception {
		// Polls for up to 20 s, every 50 ms, since windows appear asynchronously.
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			for (Window window : Window.getWindows()) {
				final AbstractButton button = window.isShowing() ? findButton(window, text) : null;
				if (button != null) {
					// Queued rather than run with invokeAndWait, because a click that opens a
					// modal dialog would block that call until the dialog closed.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							button.doClick();
						}
					});
					// The empty task runs after the queued click, so this returns once the click
					// is handled or a modal dialog it opened is pumping events.
					SwingUtilities.invokeAndWait(new Runnable() {
						public void run() {
						}
					});
					return;
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no button '" + text + "' shown");
	}

	/** The shown button with this text; a dialog built in demo mode keeps its " (PRO)" marks when a test sets another edition */
	private static AbstractButton findButton(Container container, String text) {
		for (Component c : container.getComponents()) {
			if (c instanceof AbstractButton && (text.equals(((AbstractButton) c).getText()) || (text + " (PRO)").equals(((AbstractButton) c).getText())) && c.isShowing())
				return (AbstractButton) c;
			// Searches depth first, and the first match in component order wins.
			if (c instanceof Container) {
				AbstractButton b = findButton((Container) c, text);
				if (b != null)
					return b;
			}
		}
		return null;
	}

	/** Runs the code on the event dispatch thread and waits for it. */
	public static void onEdt(Runnable code) throws Exception {
		SwingUtilities.invokeAndWait(code);
	}
}
