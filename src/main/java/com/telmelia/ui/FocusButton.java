/*
 * Button that takes keyboard focus when the mouse enters it and shows focus with the system
 * highlight colors, black on light gray otherwise. Enter and Space click it, and paintComponent
 * draws only a filled background and the text at the left inset, bypassing the look and feel.
 */
package com.telmelia.ui;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.SystemColor;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;

/**
 * JButtons like these  have their own kind of focus.
 * This Button changes color on hover.
 */
public class FocusButton extends JButton {
  //Event listener
  MouseAdapter mouseHandler = new MouseAdapter() {
    // Hovering moves focus here, which triggers the color change in focusHandler.
    public void mouseEntered(MouseEvent e) {
      ((JButton)e.getSource()).requestFocus();
    }
  };
  
  FocusListener focusHandler = new FocusListener() {
    public void focusGained(FocusEvent e) {
      ((JButton)e.getSource()).setForeground(SystemColor.textHighlightText);
      ((JButton)e.getSource()).setBackground(SystemColor.textHighlight);
    }
    public void focusLost(FocusEvent e) {
      ((JButton)e.getSource()).setForeground(Color.black);
      ((JButton)e.getSource()).setBackground(new Color(240,240,240));
    }};
  
  KeyListener keyHandler = new KeyAdapter() {
    public void keyPressed(KeyEvent e) {
      // Consuming marks the keystroke as handled for any later processing of the same event.
      if (e.getKeyCode() == KeyEvent.VK_ENTER || e.getKeyCode() == KeyEvent.VK_SPACE) {
        ((JButton)e.getSource()).doClick();
        e.consume();
      }
    }
  };
  
  public FocusButton(String text) {
    super(text);
    this.addFocusListener(focusHandler);
    this.addMouseListener(mouseHandler);
    this.addKeyListener(keyHandler);
  }
   
  // Methods
  
  /**
   * drawing code
   */
  public void paintComponent(Graphics g) {
    Graphics2D g2 = (Graphics2D)g;
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    
    g2.setColor(this.getBackground());
    g2.setFont(this.getFont());
    g2.fillRect(0,0,this.getWidth(),this.getHeight());
    g2.setColor(this.getForeground());
    FontMetrics fm = g2.getFontMetrics();
    // Text starts at the left inset and is centered vertically: with height 24, font height 16 and
    // ascent 12 the baseline is 12+4 = 16.
    g2.drawString(this.getText(), this.getInsets().left, fm.getAscent()+(this.getHeight()-fm.getHeight())/2);
  }
  
}
