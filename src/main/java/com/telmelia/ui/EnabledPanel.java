package com.telmelia.ui;

import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * JPanel that propagates setEnabled()
 */
public class EnabledPanel extends JPanel {

  public EnabledPanel() {
    super();
  }
  
  public EnabledPanel(LayoutManager l) {
    super(l);
  }
  
  /**
   * enable/disable this panel and all elements in the panel
   */
  public void setEnabled(boolean b) {
    // Only direct children are changed; nested containers pass the change on only if they are
    // EnabledPanels too.
    super.setEnabled(b);
    for (int i=0; i<this.getComponentCount(); i++) {
      this.getComponent(i).setEnabled(b);
    }
  }
}
