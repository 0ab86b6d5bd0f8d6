package com.telmelia.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.MenuSelectionManager;

/**
 * Submenu whose header can be clicked: the click fires the first item and closes the popup.
 */
@SuppressWarnings("serial")
public class ClickCloseMenu extends JMenu {

	public ClickCloseMenu(String text) {
		super(text);
		addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				if (getItemCount() == 0)
					return;
				JMenuItem first = getItem(0);
				MenuSelectionManager.defaultManager().clearSelectedPath();
				first.doClick(0);
			}
		});
	}
}
