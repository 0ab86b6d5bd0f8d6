package com.telmelia.ui;

import javax.swing.Action;
import javax.swing.JRadioButtonMenuItem;

/**
 * Radio menu item with the small (11pt) font of the application.
 */
@SuppressWarnings("serial")
public class SmallRadioMenuItem extends JRadioButtonMenuItem {

	public SmallRadioMenuItem(Action a) {
		super(a);
		setFont(getFont().deriveFont(11f));
	}
}
