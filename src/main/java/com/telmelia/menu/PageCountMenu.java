package com.telmelia.menu;

import com.telmelia.ui.ClickCloseMenu;
import com.telmelia.ui.SmallMenuItem;
import com.soltetix.Messages;

import javax.swing.JMenu;
import javax.swing.JPopupMenu;

/**
 * Popup menu to choose a page count
 */
public class PageCountMenu extends JPopupMenu {

  /**
   * Builds ten submenus ("< 1", 1 to 9 pages), each holding eight eighth-page steps. An item's
   * value is i + j/8, so i=2 and j=3 gives 2.375.
   */
  public PageCountMenu() {
    // Menu erzeugen, das ist ja immer das Gleiche: 10 Untermenüs, darin jeweils die 1/8.
    JMenu tempKlammerMenu = null;
    // Bei 0 unter einer Seite ist das anders deklariert als 1er bis 9er.

    for (int i=0;i<10;i++) {
      if (i == 0)
        tempKlammerMenu = new ClickCloseMenu("< 1 "+Messages.getString("Seite"));
      else if (i == 1)
        tempKlammerMenu = new ClickCloseMenu("1 "+Messages.getString("Seite"));
      else
        tempKlammerMenu = new ClickCloseMenu(""+i+" "+Messages.getString("Seiten"));
      add(tempKlammerMenu);
      // The separator follows only the "< 1" submenu, setting fractions of a page apart from
      // whole-page counts.
      if (i == 0) this.addSeparator();
      // 1/8 Unterteilung
      for (int j=0;j<8;j++) {
        if (j == 0) {
          // Only exactly one page takes the singular label. Zero and 2 to 9 take the plural.
          if (i == 1) // Singular
            tempKlammerMenu.add(new SmallMenuItem(new SetRatingAction(""+i+" "+Messages.getString("Seite"), i+j*0.125f)));
          else // Plural
            tempKlammerMenu.add(new SmallMenuItem(new SetRatingAction(""+i+" "+Messages.getString("Seiten"), i+j*0.125f)));
        } else {
          if (i == 0) {
            tempKlammerMenu.add(new SmallMenuItem(new SetRatingAction(""+j+"/8 "+Messages.getString("Seite"), j*0.125f)));
          } else {
            tempKlammerMenu.add(new SmallMenuItem(new SetRatingAction(""+i+" "+j+"/8 "+Messages.getString("Seiten"), i+j*0.125f)));
          } // else
        } // else
      } // for j
    } // for

  }

}
