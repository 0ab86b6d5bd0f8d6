/*
 * Renders start- and end-of-shooting rows by painting a prebuilt strip behind HTML text in the
 * label's white foreground. buildImages turns the current backgroundImage into a plain strip over
 * black and a copy washed with red for selection, so it must run after backgroundImage is final.
 * getTableCellRendererComponent only stores the text and the selection flag, and the label's
 * painter reads both.
 */
package com.telmelia.render;

import com.telmelia.model.Scene;
import com.telmelia.support.LayoutHelper;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

@SuppressWarnings("serial")
public class ImageBackgroundRenderer implements TableCellRenderer {

	protected JLabel label = new JLabel();
	public Border border = BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, new Color(166, 189, 212)),
			BorderFactory.createEmptyBorder(2, 2, 2, 2));
	/**
	 * The start-of-shooting image is the default; the router replaces it for end rows before
	 * calling buildImages.
	 */
	protected Image backgroundImage = LayoutHelper.loadIcon("bg_startshooting.png").getImage();
	protected Color normalColor = null;
	protected Color selectedColor = null;
	protected Scene entry = null;
	private BufferedImage plainImage;
	private BufferedImage selectedImage;
	private boolean selected;

	public ImageBackgroundRenderer() {
		label = new ImageLabel();
		label.setOpaque(true);
		label.setBorder(border);
		label.setForeground(Color.white);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		label.setText((String) value);
		selected = isSelected;
		return label;
	}

	public void buildImages() {
		Graphics2D g2;
		// The width is fixed at 800 pixels and the height matches the loaded image, which is
		// stretched to fill that area.
		plainImage = new BufferedImage(800, backgroundImage.getHeight(null), BufferedImage.TYPE_INT_ARGB);
		g2 = (Graphics2D) plainImage.getGraphics();
		g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f));
		g2.setColor(Color.black);
		g2.fillRect(0, 0, plainImage.getWidth(), plainImage.getHeight());
		g2.drawImage(backgroundImage, 0, 0, plainImage.getWidth(), plainImage.getHeight(), null);
		g2.dispose();

		selectedImage = new BufferedImage(800, backgroundImage.getHeight(null), BufferedImage.TYPE_INT_ARGB);
		g2 = (Graphics2D) selectedImage.getGraphics();
		g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f));
		g2.setColor(Color.black);
		g2.fillRect(0, 0, plainImage.getWidth(), plainImage.getHeight());
		g2.drawImage(backgroundImage, 0, 0, plainImage.getWidth(), plainImage.getHeight(), null);
		g2.setColor(Color.red);
		// Red at alpha 0.5 is laid over the background to give the selected look. For example, a
		// black pixel becomes roughly half-intensity red.
		g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
		g2.fillRect(0, 0, plainImage.getWidth(), plainImage.getHeight());
		g2.dispose();
	}

	@SuppressWarnings("serial")
	class ImageLabel extends JLabel {

		public void paintComponent(Graphics g) {
			Graphics2D g2 = (Graphics2D) g;
			// Strips are drawn at their natural size from the origin, not scaled to the cell.
			if (selected)
				g2.drawImage(selectedImage, 0, 0, null);
			else
				g2.drawImage(plainImage, 0, 0, null);
			g.setColor(Color.white);
			FontMetrics fm = getFontMetrics(getFont());
			// The text colour comes from the foreground, set to white in the constructor, and is
			// passed to HtmlRenderer as an argument.
			org.openide.awt.HtmlRenderer.renderHTML(getText(), g, getInsets().left, getInsets().top + fm.getAscent(), getWidth(), getHeight(), getFont(), getForeground(), 1, true);
		}
	}
}
