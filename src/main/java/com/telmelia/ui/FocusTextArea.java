package com.telmelia.ui;

import java.awt.KeyboardFocusManager;

import javax.swing.JTextArea;

/**
 * Text area in which Tab / Shift-Tab move the focus instead of inserting a tab.
 */
@SuppressWarnings("serial")
public class FocusTextArea extends JTextArea {

	public FocusTextArea(int rows, int columns) {
		super(rows, columns);
		// null = inherit the container's keys (Tab / Shift-Tab)
		setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, null);
		setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, null);
	}
}
