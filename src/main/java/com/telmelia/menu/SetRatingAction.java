/*
 * Sets one fixed page count on every selected shooting scene of the main table, after saving the
 * application state under a label built from message strings. It then recomputes the scenario,
 * redraws column 4 of every row and refreshes the inspector.
 */
package com.telmelia.menu;

import com.telmelia.AppState;
import com.telmelia.Telmelia;
import com.telmelia.MainFrame;
import com.telmelia.support.LayoutHelper;
import com.soltetix.Messages;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class SetRatingAction extends AbstractAction {
  float pages = 0;

  public SetRatingAction(String name, float pages) {
    super(name);
    this.pages = pages;
  }

  public void actionPerformed(ActionEvent e) {
    AppState.save(LayoutHelper.fillPlaceholders(Messages.getString("_NomenVerb"), new String[]{ Messages.getString("Seiten"), Messages.getString("veraendern") }));
    // Walks from the lowest to the highest selected index and checks each row again, as the
    // selection may have gaps; non-shooting scenes keep their pages.
    for (int i=MainFrame.table.getSelectionModel().getMinSelectionIndex();
    i<=MainFrame.table.getSelectionModel().getMaxSelectionIndex(); i++) {
      if (MainFrame.table.isRowSelected(i) && AppState.document.selectedScenario.get(i).isShootingScene()){
        AppState.document.selectedScenario.get(i).setPages(pages);
      }
    }
    AppState.document.selectedScenario.computeFloats();
    for (int i=0; i<AppState.document.selectedScenario.size(); i++)
      MainFrame.tableModel.fireTableCellUpdated(i, 4);

    Telmelia.mainWindow.inspector.refresh();
    
  }
} // class SetRatingAction
