/*
 * A panel that paints one shared background image stretched over its whole bounds; subclasses can
 * set themselves up by overriding init, which both constructors call.
 */
package com.telmelia.ui;

import com.telmelia.support.LayoutHelper;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.LayoutManager;

import javax.swing.JPanel;

public class BluePanel extends JPanel {
	public static Image blueBackground = LayoutHelper.loadIcon("bg_panel_blue.png").getImage();
	
	public BluePanel(LayoutManager layout) {
		super(layout);
		init();
	}
	
	public BluePanel() {
		init();
	}
	
	public void init() {};
	
	public void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		g2.drawImage(blueBackground, 0, 0, getWidth(), getHeight(), null);
	}
}
