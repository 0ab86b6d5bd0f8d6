package com.telmelia.ui;

import java.awt.Color;

import javax.swing.JLabel;

/**
 * Small gray explanation text below form fields.
 */
@SuppressWarnings("serial")
public class SmallGrayLabel extends JLabel {

	public SmallGrayLabel(String text) {
		super(text);
		setFont(getFont().deriveFont(11f));
		setForeground(Color.darkGray);
	}
}
