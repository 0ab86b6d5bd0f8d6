/*
 * Applies one mood value, fixed when the action is built, to each selected row of the main table
 * whose scene is a shooting scene. It then marks the selected span of rows as updated and
 * refreshes the inspector.
 */
package com.telmelia.mood;

import com.telmelia.AppState;
import com.telmelia.MainFrame;
import com.telmelia.support.LayoutHelper;
import com.soltetix.Messages;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

@SuppressWarnings("serial")
public class MoodAction extends AbstractAction {

  int mood = 0;
  
  public MoodAction(String text, int mood) {
    super(text);
    this.mood = mood;
  }
  
  public void actionPerformed(ActionEvent e) {
    // Before any scene changes, AppState.save is given a label made by filling the _NomenVerb
    // message with two other messages.
    AppState.save(LayoutHelper.fillPlaceholders(Messages.getString("_NomenVerb"), new String[]{Messages.getString("Stimmung"), Messages.getString("veraendern")}));
    // Only the span from the lowest to the highest selected index is walked, and isRowSelected
    // skips the gaps in a non-contiguous selection.
    for (int i = MainFrame.table.getSelectionModel().getMinSelectionIndex(); i <= MainFrame.table.getSelectionModel().getMaxSelectionIndex(); i++)
      if (MainFrame.table.isRowSelected(i) && AppState.document.selectedScenario.get(i).isShootingScene())
        AppState.document.selectedScenario.get(i).setStimmung(mood);
    MainFrame.tableModel.fireTableRowsUpdated(MainFrame.table.getSelectionModel().getMinSelectionIndex(), MainFrame.table.getSelectionModel().getMaxSelectionIndex());
    MainFrame.inspector.refresh();
  }
}
