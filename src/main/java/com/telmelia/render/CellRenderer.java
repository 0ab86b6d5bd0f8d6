/*
 * Renders shooting-scene cells. Each call stores the cell text and picks a fill colour from the
 * scene's mood and showDayNumber flag, and a text colour from the selection state. It then returns
 * one reused label whose painter draws those stored values, so that state holds only for the cell
 * currently being painted. Fill colours come from the static palettes table, which refresh()
 * builds from the project's mood styles. refresh() must have run before the first render.
 */
package com.telmelia.render;

import com.telmelia.AppState;
import com.telmelia.model.Scene;
import com.telmelia.support.LayoutHelper;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

@SuppressWarnings("serial")
public class CellRenderer implements TableCellRenderer {
  
  public JLabel label = new LabelPainter();
  public String text = null;
  public Color fillColor = null;
  public Color textColor = null;
  public Border border = BorderFactory.createCompoundBorder(
      BorderFactory.createMatteBorder(0, 0, 1, AppState.settings.showRightEdge?1:0, ScheduleTable.GRAY_BLUE), BorderFactory.createEmptyBorder(2, 2, 2, 2));
  protected Border selectedBorder = BorderFactory.createCompoundBorder(
      BorderFactory.createMatteBorder(0, 0, 1, 1, ScheduleTable.GRAY_BLUE), 
      BorderFactory.createMatteBorder(2, 2, 2, 2, Color.white));
  /**
   * This field is static, so every CellRenderer and PlainCellRenderer reads the same sixteen
   * colour sets, indexed by a scene's mood. The last refresh() on any instance decides the
   * colours.
   */
  public static ColorSet[] palettes = new ColorSet[16]; 

  protected FontMetrics fontMetrics = null;
  
  public class ColorSet {
    
    public Color normalBackground;
    public Color normalStripe;
    public Color selectedBackground;
    public Color selectedStripe;
    
  }
  
  public CellRenderer() {
    super();
    label.setOpaque(true);
    fontMetrics = label.getFontMetrics(label.getFont());
  }
  
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    text = (String)value;
    // The scene is looked up in selectedScenario by the row index JTable passes, so table rows
    // must follow that list's order.
    Scene scene = AppState.document.selectedScenario.get(row);
    
    // There are four colour variants. Rows with showDayNumber get the plain mood background and
    // the others get the grey-blended stripe, and selection swaps each for its red-blended
    // version. The mood must lie in 0..15 to index palettes.
    if (scene.showDayNumber && !isSelected) fillColor = palettes[scene.getStimmung()].normalBackground;
    else if (!scene.showDayNumber && !isSelected) fillColor = palettes[scene.getStimmung()].normalStripe;
    else if (scene.showDayNumber && isSelected) fillColor = palettes[scene.getStimmung()].selectedBackground;
    else if (!scene.showDayNumber && isSelected) fillColor = palettes[scene.getStimmung()].selectedStripe;
    // Selected cells use white text, and only a focused selected cell gets the inner white frame
    // of selectedBorder.
    if (isSelected) {
      textColor = Color.white;
      if (hasFocus)
        label.setBorder(selectedBorder);
      else
        label.setBorder(border);
    }
    else {
      textColor = AppState.document.projectInfos.getMoodStyle(scene.getStimmung()).getTextColor();
      label.setBorder(border);
    }
    return label;
  }

  /**
   * For each mood, the stripe is the background blended with light grey at 0.6. The selected
   * variants blend the plain or stripe colour with ScheduleTable.RED at 0.7. Font metrics are read
   * again because CellRendererRouter sets the label font before it calls refresh.
   */
  public void refresh() {
    for (int i = 0; i < 16; i++) {
      palettes[i] = new ColorSet();
      palettes[i].normalBackground = AppState.document.projectInfos.getMoodStyle(i).getBackgroundColor(); 
      palettes[i].normalStripe = LayoutHelper.blend(AppState.document.projectInfos.getMoodStyle(i).getBackgroundColor(), Color.lightGray, 0.6f); 
      palettes[i].selectedBackground = LayoutHelper.blend(AppState.document.projectInfos.getMoodStyle(i).getBackgroundColor(), ScheduleTable.RED, 0.7f); 
      palettes[i].selectedStripe = LayoutHelper.blend(palettes[i].normalStripe, ScheduleTable.RED, 0.7f); 
    }
    fontMetrics = label.getFontMetrics(label.getFont());
  }
  
  @SuppressWarnings("serial")
  class LabelPainter extends JLabel {

    public void paintComponent(Graphics g) {
      Graphics2D g2 = (Graphics2D)g;
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
      g2.setColor(fillColor);
      g2.fillRect(0, 0, label.getWidth(), label.getHeight());
      // The text is drawn as a plain string with its baseline at the top inset plus the cached
      // ascent. Null or empty text leaves only the fill.
      if (text != null && text.length() > 0)
        org.openide.awt.HtmlRenderer.renderPlainString(text, g2, getInsets().left, getInsets().top + fontMetrics.getAscent(), getWidth(), getHeight(), getFont(), textColor, 1, true);
    }
  }
}
