package com.telmelia.support;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.text.JTextComponent;

/** Test helper: answers each option dialog that opens: types into its empty editable fields, picks the first option, notes "title|message". */
public class DialogDriver implements ActionListener {

	/**
	 * Written on the event thread by answer() and read by the test thread, so the list has to
	 * tolerate both at once.
	 */
	public List<String> seen = new CopyOnWriteArrayList<String>();
	String typed;
	/**
	 * A Swing Timer fires on the event thread every 100 ms until stop(), so callers stop it in a
	 * finally or it keeps answering later tests' dialogs.
	 */
	Timer timer = new Timer(100, this);

	public DialogDriver(String typed) {
		this.typed = typed;
		timer.start();
	}

	public void stop() {
		timer.stop();
	}

	public void actionPerformed(ActionEvent e) {
		for (final Window window : Window.getWindows()) {
			final List<Component> panes = new ArrayList<Component>();
			// under the tree lock a dialog is either not shown yet or shown whole, with its "shown" event queued
			synchronized (window.getTreeLock()) {
				if (window instanceof JDialog && window.isShowing())
					collect(window, JOptionPane.class, panes);
			}
			// Only the first option pane found in a dialog is answered.
			if (!panes.isEmpty())
				// that event clears the pane's value (JOptionPane.createDialog): answer after it
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						answer((JDialog) window, (JOptionPane) panes.get(0));
					}
				});
		}
	}

	void answer(JDialog window, JOptionPane pane) {
		List<Component> fields = new ArrayList<Component>();
		collect(pane, JTextComponent.class, fields);
		// Only editable fields left empty get the text, so prefilled values stay as the program
		// set them.
		for (Component field : fields)
			if (((JTextComponent) field).isEditable() && ((JTextComponent) field).getText().isEmpty())
				((JTextComponent) field).setText(typed);
		// A message that is not a String is recorded as empty, giving e.g. "Title|".
		seen.add(window.getTitle() + "|" + (pane.getMessage() instanceof String ? pane.getMessage() : ""));
		// Without custom options the pane reports OK_OPTION as an Integer, as a plain confirm
		// dialog would.
		pane.setValue(pane.getOptions() != null ? pane.getOptions()[0] : Integer.valueOf(JOptionPane.OK_OPTION));
	}

	/**
	 * Depth-first, c itself first, so found lists outer components before inner ones.
	 */
	static void collect(Component c, Class<?> type, List<Component> found) {
		if (type.isInstance(c))
			found.add(c);
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents())
				collect(child, type, found);
	}
}
