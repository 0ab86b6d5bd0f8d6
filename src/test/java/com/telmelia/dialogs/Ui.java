package com.telmelia.dialogs;

import com.soltetix.Messages;
import com.telmelia.AppState;
import com.telmelia.ElementChooserDialog;
import com.telmelia.MainFrame;
import com.telmelia.Telmelia;
import com.telmelia.model.Scene;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/** Test helper: finds the shown controls of a window and works them as a user does (click, mouse press). */
class Ui {

	/**
	 * Runs the code on the EDT and blocks until it returns. It must not be called from the EDT
	 * itself, since invokeAndWait throws there.
	 */
	static void edt(Runnable code) throws Exception {
		SwingUtilities.invokeAndWait(code);
	}

	/** Clicks later on the EDT, so a modal dialog it opens does not block the test, and waits until the click ran. */
	static void click(final AbstractButton button) throws Exception {
		if (button == null)
			throw new AssertionError("no such button");
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				button.doClick();
			}
		});
		// A modal dialog keeps pumping events, so this empty task still runs while the dialog is
		// open. It returns once the click has run or has opened the dialog.
		edt(new Runnable() {
			public void run() {
			}
		});
	}

	/** Runs the code later on the EDT (it may open a modal dialog) and waits until it started. */
	static void later(Runnable code) throws Exception {
		SwingUtilities.invokeLater(code);
		edt(new Runnable() {
			public void run() {
			}
		});
	}

	/**
	 * Presses and releases button 1 at (x, y) in c's own coordinates. Both events share one time
	 * and a click count of 1.
	 */
	static void press(final Component c, final int x, final int y) throws Exception {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				long now = System.currentTimeMillis();
				c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, now, MouseEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
				c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, now, 0, x, y, 1, false, MouseEvent.BUTTON1));
			}
		});
		edt(new Runnable() {
			public void run() {
			}
		});
	}

	static void pressCell(JTable table, int row, int column) throws Exception {
		Rectangle r = table.getCellRect(row, column, true);
		// Three pixels inside the cell's top left corner, to hit the cell and not its edge. A cell
		// at (100, 40) is pressed at (103, 43).
		press(table, r.x + 3, r.y + 3);
	}

	/** The shown button with this text; nearer to the container first. */
	static AbstractButton button(Container root, String text) {
		// Breadth-first: a matching button on a shallower level wins over a deeper one, whatever
		// the order of the children.
		List<Container> level = new ArrayList<Container>();
		level.add(root);
		while (!level.isEmpty()) {
			List<Container> next = new ArrayList<Container>();
			for (Container c : level)
				for (Component k : c.getComponents()) {
					// A button that is not showing is not returned. Being a Container, it is still
					// searched below.
					if (k instanceof AbstractButton && text.equals(((AbstractButton) k).getText()) && k.isShowing())
						return (AbstractButton) k;
					if (k instanceof Container)
						next.add((Container) k);
				}
			level = next;
		}
		// Null when no shown button has this text; click turns that into an AssertionError.
		return null;
	}

	static <T> List<T> all(Component c, Class<T> type) {
		List<T> found = new ArrayList<T>();
		collect(c, type, found);
		return found;
	}

	/**
	 * Depth-first in child order, a component before its children, so first gives the outermost
	 * and earliest match.
	 */
	private static <T> void collect(Component c, Class<T> type, List<T> found) {
		if (type.isInstance(c))
			found.add(type.cast(c));
		if (c instanceof Container)
			for (Component k : ((Container) c).getComponents())
				collect(k, type, found);
	}

	static <T> T first(Component c, Class<T> type) {
		List<T> found = all(c, type);
		return found.isEmpty() ? null : found.get(0);
	}

	/**
	 * Polls on the calling thread every 50 ms for at most 10 seconds.
	 */
	static void until(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			Thread.sleep(50);
		}
		// Once the condition holds, lets the events already queued run before the caller goes on.
		edt(new Runnable() {
			public void run() {
			}
		});
	}

	static <T extends Window> T shown(final Class<T> type, final Window owner) throws Exception {
		final AtomicReference<T> found = new AtomicReference<T>();
		until(new Callable<Boolean>() {
			public Boolean call() {
				// An owner of null matches any owner. When several windows match, the last in
				// getWindows order is kept.
				for (Window w : Window.getWindows())
					if (type.isInstance(w) && w.isShowing() && (owner == null || w.getOwner() == owner))
						found.set(type.cast(w));
				return found.get() != null;
			}
		});
		return found.get();
	}

	static <T extends Window> T shown(Class<T> type) throws Exception {
		return shown(type, null);
	}

	/** The element chooser that the owner opened; its table of elements. */
	static JTable chooserTable(Window owner) throws Exception {
		return first(shown(ElementChooserDialog.class, owner), JTable.class);
	}

	static JMenuItem menuItem(String text) {
		// The popup menus are searched in full, so items in submenus are found too. The first item
		// with this text wins.
		JMenuBar bar = Telmelia.mainWindow.getJMenuBar();
		for (int i = 0; i < bar.getMenuCount(); i++)
			for (JMenuItem item : all(bar.getMenu(i).getPopupMenu(), JMenuItem.class))
				if (text.equals(item.getText()))
					return item;
		throw new AssertionError("no menu item " + text);
	}

	/** Answers the shown option pane by hand: types into its text field (if typed is not null) and clicks the button. */
	static void answer(final String typed, String buttonText) throws Exception {
		final AtomicReference<JOptionPane> pane = new AtomicReference<JOptionPane>();
		until(new Callable<Boolean>() {
			public Boolean call() {
				// The last shown window that holds an option pane wins.
				for (Window w : Window.getWindows())
					if (w.isShowing() && first(w, JOptionPane.class) != null)
						pane.set(first(w, JOptionPane.class));
				return pane.get() != null;
			}
		});
		if (typed != null)
			edt(new Runnable() {
				public void run() {
					first(pane.get(), JTextField.class).setText(typed);
				}
			});
		click(button(pane.get(), buttonText));
	}

	static void waitAnswered(final List<String> seen, final int count) throws Exception {
		until(new Callable<Boolean>() {
			public Boolean call() {
				// count is a lower bound; more answers also end the wait.
				return seen.size() >= count;
			}
		});
	}

	/** A new project with one scene, inserted through Edit › Scene; the scene is selected. */
	/** Closes the inspector and every other window that a test left open. */
	static void closeDialogs() throws Exception {
		edt(new Runnable() {
			public void run() {
				if (MainFrame.inspector.isVisible())
					MainFrame.inspector.closeDialog();
				for (Window w : Window.getWindows())
					if (w != Telmelia.mainWindow && w.isShowing())
						w.setVisible(false);
			}
		});
	}

	static Scene newProjectWithScene() throws Exception {
		edt(new Runnable() {
			public void run() {
				Telmelia.mainWindow.newProject();
				// The scene is read back at index 2, one past the selected row 1.
				MainFrame.table.setRowSelectionInterval(1, 1);
			}
		});
		// click waits only until the menu action has run.
		click(menuItem(Messages.getString("Bild")));
		return AppState.document.selectedScenario.get(2);
	}
}
