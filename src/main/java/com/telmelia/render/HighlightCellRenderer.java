/*
 * A CellRenderer variant whose label reads the cell text as HTML through HtmlRenderer.renderHTML.
 * Colours, borders and selection handling are inherited unchanged.
 */
package com.telmelia.render;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JLabel;

@SuppressWarnings("serial")
public class HighlightCellRenderer extends CellRenderer {

  public HighlightCellRenderer() {
    super();
    // This replaces the LabelPainter built by CellRenderer. Its painter measures the ascent from
    // its own font on every paint instead of using the cached fontMetrics.
    label = new HighlightLabel(); 
  }
  
  @SuppressWarnings("serial")
  class HighlightLabel extends JLabel {

    public void paintComponent(Graphics g) {
      Graphics2D g2 = (Graphics2D)g;
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
      g2.setColor(fillColor);
      g2.fillRect(0, 0, label.getWidth(), label.getHeight());
      if (text.length() > 0) {
        FontMetrics fm = getFontMetrics(getFont());
        org.openide.awt.HtmlRenderer.renderHTML(text, g2, getInsets().left, getInsets().top + fm.getAscent(), getWidth(), getHeight(), getFont(), textColor, 1, true);
      }
    }
  }
}
