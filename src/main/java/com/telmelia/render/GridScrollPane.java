/*
 * Wraps the schedule table in a scroll pane that paints a light grey background with a dot every
 * 10 pixels in both directions. The background shows wherever the transparent pane and viewport
 * are not covered by the table. The pane uses backing-store scrolling with double buffering turned
 * off.
 */
package com.telmelia.render;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JScrollPane;
import javax.swing.JViewport;

@SuppressWarnings("serial")
public class GridScrollPane extends JScrollPane {
  
  public GridScrollPane(ScheduleTable table) {
    super(table);
    getViewport().setOpaque(false);
    setOpaque(false);
    setWheelScrollingEnabled(true);
    setDoubleBuffered(false);
    getViewport().setScrollMode(JViewport.BACKINGSTORE_SCROLL_MODE);
  }
  
  public void paintComponent(Graphics g) {
    Graphics2D g2 = (Graphics2D)g;
    g2.setColor(new Color(230, 230, 230));
    g2.fillRect(0, 0, getWidth(), getHeight());
    g2.setColor(Color.lightGray);
    for (int i = 0; i < getWidth(); i += 10)
      for (int j = 0; j < getHeight(); j += 10)
        g2.drawLine(i, j, i, j);
    super.paintComponent(g2);
  }
}
