package com.telmelia.ui;

import javax.swing.Action;
import javax.swing.JMenuItem;

/**
 * Menu item with the small (11pt) font of the application.
 */
@SuppressWarnings("serial")
public class SmallMenuItem extends JMenuItem {

	public SmallMenuItem(Action a) {
		super(a);
		setFont(getFont().deriveFont(11f));
	}

	public SmallMenuItem(String text) {
		super(text);
		setFont(getFont().deriveFont(11f));
	}
}
