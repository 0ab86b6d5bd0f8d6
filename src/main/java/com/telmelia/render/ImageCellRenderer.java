/*
 * Renders schedule table cells as labels painted over one of four prebuilt background images,
 * chosen by whether the cell's row is selected and whether its scenario entry has showDayNumber
 * set. getTableCellRendererComponent writes that row's text, foreground and the selected and
 * flagged fields onto the single shared label, and ImageLabel.paintComponent then reads those
 * fields to pick an image. createImages builds the four images from the document's day-break style
 * colours and the bg_daybreak.png texture, so the label paints whatever createImages last
 * produced.
 */
package com.telmelia.render;

import com.telmelia.AppState;
import com.telmelia.model.Scene;
import com.telmelia.support.LayoutHelper;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

@SuppressWarnings("serial")
public class ImageCellRenderer implements TableCellRenderer {
  
  private BufferedImage activeImage;
  private BufferedImage activeSelectedImage;
  private BufferedImage idleSelectedImage;
  private BufferedImage idleImage;
  protected JLabel label = new JLabel();
  /**
   * Each cell gets a one-pixel bottom rule in ScheduleTable.GRAY_BLUE plus 2 pixels of padding on
   * every side; the padding becomes the insets that position the text.
   */
  public Border border = BorderFactory.createCompoundBorder(
      BorderFactory.createMatteBorder(0, 0, 1, 0, ScheduleTable.GRAY_BLUE), BorderFactory.createEmptyBorder(2, 2, 2, 2));
  protected Image backgroundImage = LayoutHelper.loadIcon("bg_daybreak.png").getImage();
  protected Color normalColor = null;
  protected Color selectedColor = null;
  protected Scene entry = null;
  protected boolean selected = false;
  protected boolean flagged = false;
  
  /**
   * The plain JLabel from the field initialiser is replaced here, so every cell is drawn by
   * ImageLabel's custom painting.
   */
  public ImageCellRenderer() {
    label = new ImageLabel();
    label.setOpaque(true);
    label.setBorder(border);
  }
  
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    label.setText((String)value);
    if (AppState.document.editorSettings.isSelectedRowHighlighted() && row == table.getSelectedRow())
      label.setVerticalAlignment(SwingConstants.TOP);
    // The flag comes from the scenario list by the table row index passed in.
    flagged = AppState.document.selectedScenario.get(row).showDayNumber;
    // The flags live on the renderer rather than per cell, so they describe whichever cell was
    // configured last; painting must follow configuration for that cell.
    selected = isSelected;
    if (isSelected)
      label.setForeground(Color.white);
    else
      label.setForeground(AppState.document.projectInfos.getDayBreakStyle().getTextColor());
    return label;
  }
  
  // weekend tints the unselected backgrounds slightly red
  public void createImages(boolean weekend) {
    Graphics2D g2;
    Color c;
    activeImage = new BufferedImage(800, backgroundImage.getHeight(null), BufferedImage.TYPE_INT_ARGB);
    g2 = (Graphics2D)activeImage.getGraphics();
    c = AppState.document.projectInfos.getDayBreakStyle().getBackgroundColor();
    if (weekend) c = LayoutHelper.blend(c, Color.RED, 0.15f);
    g2.setColor(c);
    g2.fillRect(0, 0, activeImage.getWidth(), activeImage.getHeight());
    g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.8f));
    g2.drawImage(backgroundImage, 0, 0, activeImage.getWidth(), activeImage.getHeight(), null);
    g2.dispose();
    
    activeSelectedImage = new BufferedImage(800, backgroundImage.getHeight(null), BufferedImage.TYPE_INT_ARGB);
    g2 = (Graphics2D)activeSelectedImage.getGraphics();
    // Selected tint mixes the style background with ScheduleTable.RED at weight 0.6.
    c = LayoutHelper.blend(AppState.document.projectInfos.getDayBreakStyle().getBackgroundColor(), ScheduleTable.RED, 0.6f);
    g2.setColor(c);
    g2.fillRect(0, 0, activeSelectedImage.getWidth(), activeSelectedImage.getHeight());
    g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.8f));
    g2.drawImage(backgroundImage, 0, 0, activeSelectedImage.getWidth(), activeSelectedImage.getHeight(), null);
    g2.dispose();
    
    idleImage = new BufferedImage(800, backgroundImage.getHeight(null), BufferedImage.TYPE_INT_ARGB);
    g2 = (Graphics2D)idleImage.getGraphics();
    // Rows without showDayNumber get the background mixed with light gray at 0.6.
    c = LayoutHelper.blend(AppState.document.projectInfos.getDayBreakStyle().getBackgroundColor(), Color.lightGray, 0.6f);
    if (weekend) c = LayoutHelper.blend(c, Color.RED, 0.15f);
    g2.setColor(c);
    g2.fillRect(0, 0, activeSelectedImage.getWidth(), activeSelectedImage.getHeight());
    g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.8f));
    g2.drawImage(backgroundImage, 0, 0, activeSelectedImage.getWidth(), activeSelectedImage.getHeight(), null);
    g2.dispose();

    idleSelectedImage = new BufferedImage(800, backgroundImage.getHeight(null), BufferedImage.TYPE_INT_ARGB);
    g2 = (Graphics2D)idleSelectedImage.getGraphics();
    // Selected idle tint applies the gray mix first, then the red mix, each at 0.6.
    c = LayoutHelper.blend(LayoutHelper.blend(AppState.document.projectInfos.getDayBreakStyle().getBackgroundColor(), Color.lightGray, 0.6f), ScheduleTable.RED, 0.6f);
    g2.setColor(c);
    g2.fillRect(0, 0, activeSelectedImage.getWidth(), activeSelectedImage.getHeight());
    g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.8f));
    g2.drawImage(backgroundImage, 0, 0, activeSelectedImage.getWidth(), activeSelectedImage.getHeight(), null);
    g2.dispose();
  }
  
  @SuppressWarnings("serial")
  class ImageLabel extends JLabel {

    public void paintComponent(Graphics g) {
      // Works on a copy of the graphics so the hints set here don't change how later cells are
      // drawn; the copy is disposed at the end.
      Graphics2D g2 = (Graphics2D)g.create();
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
      // The four branches cover every combination of flagged and selected, and the image is drawn
      // at its full 800-pixel width from the origin, so only the part inside the cell bounds is
      // visible.
      if (!selected && flagged)
        g2.drawImage(activeImage, 0, 0, null);
      else if (!flagged && !selected)
        g2.drawImage(idleImage, 0, 0, null);
      else if (flagged && selected)
        g2.drawImage(activeSelectedImage, 0, 0, null);
      else if (!flagged && selected)
        g2.drawImage(idleSelectedImage, 0, 0, null);
      // Text baseline sits at the top inset plus the font ascent: with the 2-pixel padding and an
      // ascent of 12, the baseline is at y = 14.
      if (getText() != null && getText().length() > 0) {
        FontMetrics fm = getFontMetrics(getFont());
        org.openide.awt.HtmlRenderer.renderPlainString(getText(), g2, getInsets().left, getInsets().top + fm.getAscent(), getWidth(), getHeight(), getFont(), getForeground(), 1, true);
      }
      g2.dispose();
    }
  }
}
