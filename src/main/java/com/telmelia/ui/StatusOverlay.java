/*
 * A transparent panel that centers a 400 by 100 dark rounded box showing a bold white message with
 * a trailing ellipsis; showText sets the message and paints it at once, and hideOverlay hides the
 * panel.
 */
package com.telmelia.ui;

import com.telmelia.support.LayoutHelper;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class StatusOverlay extends JPanel {
	
	private GridBagLayout gridLayout = new GridBagLayout();
	private String messageText = "";
	
	private JComponent textPanel = new JComponent() {
		public void paintComponent(Graphics g2) {
			Graphics2D g = (Graphics2D) g2;
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g.setComposite( AlphaComposite.getInstance(AlphaComposite.SRC_OVER,0.9f) );
			g.setColor(Color.darkGray);
			g.fillRoundRect(0, 0, getWidth(), getHeight(), 10, 10);
			g.setColor(Color.white);
			g.setFont(g.getFont().deriveFont(Font.BOLD,12));
			int w = g.getFontMetrics().stringWidth(messageText);
			// The text is centered horizontally with its baseline fixed 45 pixels below the box
			// top.
			g.drawString(messageText, (getWidth() - w) / 2, 45);
		}
	};
	
	public StatusOverlay() {
		setLayout(gridLayout);
		textPanel.setPreferredSize(new Dimension(400, 100));
		
		textPanel.setOpaque(true);
		LayoutHelper.addToGrid(this, gridLayout, textPanel, 0, 0, 1, 1, 1, 1, 0, new Insets(10, 10, 10, 10), 10);
		setOpaque(false);
		
		doLayout();
	}
	
	public void showText(String text) {
		messageText = text + "...";
		doLayout();
		setVisible(true);
		// paintImmediately paints synchronously instead of queuing a repaint, so the message is
		// visible before the caller continues, even if it then blocks the event thread.
		paintImmediately(0, 0, getWidth(), getHeight());
	}
	
	public void hideOverlay() {
		setVisible(false);
	}
}
