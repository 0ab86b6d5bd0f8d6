/*
 * Applies one fixed duration value to every selected row that is a shooting scene or a comment.
 * Before changing anything it calls AppState.save with a label built from message keys. Afterwards
 * it recomputes the scenario's durations and refreshes column 5 of all rows and the inspector.
 * DurationMenu builds these actions with values in minutes.
 */
package com.telmelia.duration;

import com.soltetix.Messages;
import com.telmelia.Telmelia;
import com.telmelia.AppState;
import com.telmelia.MainFrame;
import com.telmelia.model.Scene;
import com.telmelia.support.LayoutHelper;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class DurationAction extends AbstractAction {

	int duration = 0;

	public DurationAction(final String string, final int i) {
		super(string);
		duration = i;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		AppState.save(LayoutHelper.fillPlaceholders(Messages.getString("_NomenVerb"),
				new String[] { Messages.getString("Dauer"), Messages
						.getString("veraendern") }));
		// Walks from the lowest to the highest selected index and tests each row, because the
		// selection can have gaps. With nothing selected both bounds are -1, so the loop runs once
		// and isRowSelected(-1) rejects that index.
		for (int i = MainFrame.table.getSelectionModel()
				.getMinSelectionIndex(); i <= MainFrame.table
				.getSelectionModel().getMaxSelectionIndex(); i++) {
			if (MainFrame.table.isRowSelected(i)) {
				if (AppState.document.selectedScenario.get(i).isShootingScene()
						|| AppState.document.selectedScenario.get(i).isComment()) {
					((Scene) AppState.document.selectedScenario.get(i)).duration = duration;
				}
			}
		}
		// Recomputed once after all edits. Column 5 is then refreshed for every row, because
		// computeDurations may change rows other than the edited ones.
		AppState.document.selectedScenario.computeDurations();
		for (int i = 0; i < AppState.document.selectedScenario.size(); i++) {
			MainFrame.tableModel.fireTableCellUpdated(i, 5);
		}
		Telmelia.mainWindow.inspector.refresh();
	}

}
