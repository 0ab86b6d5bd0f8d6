/*
 * Paints a button from three image slices, a left cap, a middle stretched to fill the width and a
 * right cap, switching to the hover slices while the mouse button is held down on an enabled
 * button. Its text is centered and shortened with "..." to fit, and an arrow image can be drawn at
 * the right edge.
 */
package com.telmelia.ui;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;

import com.telmelia.support.LayoutHelper;

/**
 * Button painted from images, with an optional arrow
 */
public class ElementButton extends JButton {
  // images for pressed and unpressed state
  public static Image leftImage = LayoutHelper.loadIcon("elementbutton_l.png").getImage();
  /**
   * Loaded once when the class is initialized and shared by all instances.
   */
  public static Image middleImage = LayoutHelper.loadIcon("elementbutton_m.png").getImage();
  public static Image rightImage = LayoutHelper.loadIcon("elementbutton_r.png").getImage();
  public static Image leftHoverImage = LayoutHelper.loadIcon("elementbutton_l_h.png").getImage();
  public static Image middleHoverImage = LayoutHelper.loadIcon("elementbutton_m_h.png").getImage();
  public static Image rightHoverImage = LayoutHelper.loadIcon("elementbutton_r_h.png").getImage();
  public static Image arrowImage = LayoutHelper.loadIcon("arrow.png").getImage();
  
  //state
  private boolean pressed = false;
  public boolean showArrow = true;

  // Constructor
  public ElementButton() {
    super();
    this.setBorderPainted(false);
    this.setBorder(null);
    this.setFont(this.getFont().deriveFont(11f));
    this.setPreferredSize(new Dimension(100,20));
    
    // Add Mouse listener to handle pressed state
    this.addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        if (!ElementButton.this.isEnabled())
          return;
        // A disabled button ignores presses, but release always clears the state.
        pressed = true;
        ElementButton.this.repaint();
      }
      public void mouseReleased(MouseEvent e) {
        pressed = false;
        ElementButton.this.repaint();
      } });
  }
  
  /**
   * paint button with text and different states
   */
  public void paintComponent(Graphics g) {
    if (pressed) {
      g.drawImage(leftHoverImage,0,0,null);
      // The middle slice fills the space between the caps, e.g. a 100-pixel button with 8-pixel
      // caps gets 84 pixels; offsets use the normal images' sizes, so hover slices must match
      // them.
      g.drawImage(middleHoverImage,leftImage.getWidth(null),0, this.getWidth()-leftImage.getWidth(null)-rightImage.getWidth(null), middleImage.getHeight(null),null);
      g.drawImage(rightHoverImage,this.getWidth()-rightImage.getWidth(null),0,rightImage.getWidth(null), rightImage.getHeight(null),null);
    }
    else {
      g.drawImage(leftImage,0,0,null);
      g.drawImage(middleImage,leftImage.getWidth(null),0, this.getWidth()-leftImage.getWidth(null)-rightImage.getWidth(null), middleImage.getHeight(null),null);
      g.drawImage(rightImage,this.getWidth()-rightImage.getWidth(null),0,rightImage.getWidth(null), rightImage.getHeight(null),null);
    }
    // Write text
    FontMetrics fm = g.getFontMetrics();
    String text = this.getText();
    
    // Characters are dropped from the end until the text fits in the width minus 40 pixels; "..."
    // is appended when anything was removed.
    while (text.length()>0 && fm.stringWidth(text)>this.getWidth()-40)
      text = text.substring(0,text.length()-1);
    if (text.length()!=this.getText().length())
      text = text + "...";
      
    // Horizontally centered; the baseline sits half a line height below the middle, less the
    // descent.
    g.drawString(text,(this.getWidth()-fm.stringWidth(text))/2,this.getHeight()/2+fm.getHeight()/2-fm.getDescent());
    // Draw arrow
    if (this.showArrow) {
      // Placed 5 pixels from the right edge and centered vertically.
      g.drawImage(arrowImage,this.getWidth()-arrowImage.getWidth(null)-5,(this.getHeight()-arrowImage.getHeight(null))/2, arrowImage.getWidth(null), arrowImage.getHeight(null), null);
    }
  }
  
}
