package com.telmelia.support;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.MenuElement;

/**
 * Copies the menu bar's accelerators onto each dialog's root pane so the same shortcuts work while
 * a dialog has focus. Dialogs registered before any menu bar is set wait in pendingDialogs.
 */
public class DialogUtil {

	private static int counter = 0;
	/**
	 * Used only until the first setMenuBar call, which empties it and sets it to null. From then
	 * on registerDialog binds at once.
	 */
	private static ArrayList pendingDialogs = new ArrayList();
	private static JMenuBar menuBar = null;

	/**
	 * Registers a dialog to add keyboard shortcuts to it automatically.
	 */

	public static synchronized void registerDialog(JDialog dialog) {
		if(menuBar != null) {
			bindShortcuts(dialog, menuBar);
		} else {
			pendingDialogs.add(dialog);
		}
	}

	/**
	 * With this method you can create JDialogs in the order you want, and only
	 * after creating the first JMenuBar, they will automatically get keyboard
	 * shortcuts.
	 */

	public static synchronized void setMenuBar(JMenuBar menuBar) {
		DialogUtil.menuBar = menuBar;

		// On a later call the queue is already null, so only the stored menu bar changes. Dialogs
		// bound earlier keep their old bindings.
		if (pendingDialogs == null) {return;}

		for (Iterator it = pendingDialogs.iterator(); it.hasNext();) {
			JDialog dialog = (JDialog)it.next();
			bindShortcuts(dialog, DialogUtil.menuBar);
		}
		pendingDialogs.clear();
		pendingDialogs = null;
	}

	/**
	 * Takes a JDialog and binds shortcuts to its rootpane. Automatically binds
	 * the JMenuItem's shortcuts and actions.
	 */

	private static void bindShortcuts(JDialog dialog, JMenuBar menuBar) {
		// Keys restart at zero for every dialog. Each dialog has its own root pane maps, so names
		// only need to be unique within one dialog.
		counter = 0;
		for (int x=0; x < menuBar.getComponentCount(); x++) {
			Component component = menuBar.getComponent(x);
			if (component instanceof MenuElement) {
				bindSubMenuShortcuts(dialog, (MenuElement)component);
			}
		}
	}

	/**
	 * Automatically binds the JMenuItem's keyboard shortcuts from a
	 * JDialog private Method.
	 */

	private static void bindSubMenuShortcuts(JDialog dialog, MenuElement menuElement) {


		MenuElement subElments[] = menuElement.getSubElements();

		for (int y=0; y < subElments.length; y++) {
			MenuElement subElement = subElments[y];
			if (subElement instanceof JMenuItem) {
				final JMenuItem menuItem = (JMenuItem)subElement;
				if (menuItem.getAccelerator() != null) {
					// TODO: Find a better way to generate the unique key.
					String uniqueKey = "hackAction" + counter++;
					// WHEN_IN_FOCUSED_WINDOW fires the key wherever focus sits inside the dialog,
					// not only on the root pane.
					dialog.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).
					put(menuItem.getAccelerator(), uniqueKey);
					// Items without an Action get a wrapper that calls doClick, which notifies the
					// item's listeners just as a real click does.
					if(menuItem.getAction() == null) {
						dialog.getRootPane().getActionMap().put(uniqueKey, new AbstractAction() {

							public void actionPerformed(ActionEvent e) {
								menuItem.doClick();
							}
						});
					} else {
						dialog.getRootPane().getActionMap().put(uniqueKey,
								menuItem.getAction());
					}
				}
			}
			// A JMenu's sub-element is its popup menu, whose sub-elements are the items. Recursion
			// therefore reaches every nesting level.
			if (subElement.getSubElements().length > 0) {
				// if this item did have sub-items, recurse...
				bindSubMenuShortcuts(dialog, subElement);
			}
		}
	}
}
