/*
 * Builds a popup menu of sixteen radio items, one per mood index from 0 to 15, each wired to a
 * MoodAction for that index and coloured with the project's text and background colours for that
 * mood. Because all items share one ButtonGroup, at most one of them shows as chosen.
 */
package com.telmelia.mood;

import com.telmelia.AppState;
import com.telmelia.ui.SmallRadioMenuItem;
import com.soltetix.Messages;

import javax.swing.ButtonGroup;
import javax.swing.JPopupMenu;

@SuppressWarnings("serial")
public class MoodMenu extends JPopupMenu {

  private ButtonGroup moodGroup;
  private SmallRadioMenuItem moodItems[] = new SmallRadioMenuItem[16];
  
  public MoodMenu() {
    super();
    removeAll();
    moodGroup = new ButtonGroup();
    for (int i = 0; i < 16; i++) {
      moodItems[i] = new SmallRadioMenuItem(new MoodAction(Messages.getString("Mood" + i), i));
      moodItems[i].setOpaque(true);
      moodItems[i].setForeground(AppState.document.projectInfos.getMoodStyle(i).getTextColor());
      moodItems[i].setBackground(AppState.document.projectInfos.getMoodStyle(i).getBackgroundColor());
      add(moodItems[i]);
      moodGroup.add(moodItems[i]);
    }
  }  
}
