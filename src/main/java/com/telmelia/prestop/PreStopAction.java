/*
 * Sets one fixed pre-stop time, in seconds, on every selected row that is a shooting scene;
 * comment rows are skipped here. Before changing anything it calls AppState.save with a label
 * built from message keys. It then recomputes the scenario's durations and refreshes column 3 of
 * all rows and the inspector.
 */
package com.telmelia.prestop;

import com.soltetix.Messages;
import com.telmelia.Telmelia;
import com.telmelia.AppState;
import com.telmelia.MainFrame;
import com.telmelia.model.Scene;
import com.telmelia.support.LayoutHelper;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class PreStopAction extends AbstractAction {

	/**
	 * Seconds as PreStopMenu computes them, minutes*60 + seconds, e.g. "  2:15" gives 135.
	 */
	int seconds = 0;

	public PreStopAction(final String string, final int i) {
		super(string);
		seconds = i;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		AppState.save(LayoutHelper.fillPlaceholders(Messages.getString("_NomenVerb"),
				new String[] { Messages.getString("Vorstopp"),
						Messages.getString("veraendern") }));
		for (int i = MainFrame.table.getSelectionModel()
				.getMinSelectionIndex(); i <= MainFrame.table
				.getSelectionModel().getMaxSelectionIndex(); i++) {
			if (MainFrame.table.isRowSelected(i)) {
				if (AppState.document.selectedScenario.get(i).isShootingScene()) {
					((Scene) AppState.document.selectedScenario.get(i)).preStop = seconds;
				}
			}
		}
		// Column 3 is refreshed for every row, because recomputing can change rows other than the
		// edited ones, such as a day break above.
		AppState.document.selectedScenario.computeDurations();
		for (int i = 0; i < AppState.document.selectedScenario.size(); i++) {
			MainFrame.tableModel.fireTableCellUpdated(i, 3);
		}
		Telmelia.mainWindow.inspector.refresh();
	}

}
