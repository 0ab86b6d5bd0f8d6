/*
 * Toggle button built from an Action, drawn without content fill, border or focus; when selected
 * it lays a light gray rounded rectangle at 80% opacity under the normal label and icon.
 */
package com.telmelia.ui;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.Action;
import javax.swing.JToggleButton;

/**
 * This button is a non square button.
 */
public class RoundToggleButton extends JToggleButton {
  // Constructor
  public RoundToggleButton(Action a) {
    super(a);
    this.setContentAreaFilled(false);
    this.setBorderPainted(false);
    this.setFocusable(false);
  }
  
  // Methods
  public void paintComponent(Graphics g) {
    Graphics2D g2 = (Graphics2D) g;
    // paint alpha rect if pressed
    if (this.isSelected()) {
      g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.8f));
      g2.setColor(Color.lightGray);
      g2.fillRoundRect(0,0,this.getWidth(),this.getHeight(), 5, 5);
      // Full opacity is restored so the superclass paints text and icon unblended.
      g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1f));
    }
    // call superclass
    super.paintComponent(g2);
  }
}
