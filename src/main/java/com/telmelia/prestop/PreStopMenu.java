/*
 * Builds a popup menu for choosing the pre-stop time of the selected table row. It offers ten
 * minute submenus with five-second steps, plus a free-text field. When the field's text parses to
 * a duration, the listener records a labelled state through AppState.save. It then swaps the row's
 * old pre-stop for the new one in the day-break total above it and refreshes the table column and
 * the inspector.
 */
package com.telmelia.prestop;

import com.soltetix.Messages;
import com.telmelia.AppState;
import com.telmelia.MainFrame;
import com.telmelia.model.Scene;
import com.telmelia.ui.ClickCloseMenu;
import com.telmelia.ui.SmallMenuItem;
import com.telmelia.support.LayoutHelper;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

public class PreStopMenu extends JPopupMenu {

	private PreStopMenu ownMenu = this;
	private JTextField timeField = new JTextField();

	public PreStopMenu() {
		this.timeField.setFont(new SmallMenuItem("").getFont());
		this.timeField.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent arg0) {
				final int parsedSeconds = LayoutHelper
						.parseDuration(((JTextField) arg0.getSource()).getText());
				// A negative parse result changes nothing and leaves the menu open.
				if (parsedSeconds < 0) {
					return;
				}
				AppState.save(LayoutHelper.fillPlaceholders(Messages
						.getString("_NomenVerb"), new String[] { Messages
						.getString("Vorstopp"), Messages
						.getString("hinzufuegen") }));
				// The old value is subtracted before it is overwritten, so the day-break total
				// tracks the row's change: total 90, old 30, new 45 gives 90 - 30 + 45 = 105.
				AppState.document.selectedScenario.getDayBreakAbove(
						MainFrame.table.getSelectedRow()).preStop -= ((Scene) AppState.document.selectedScenario
						.get(MainFrame.table.getSelectedRow())).preStop;
				((Scene) AppState.document.selectedScenario.get(MainFrame.table.getSelectedRow())).preStop = parsedSeconds;
				AppState.document.selectedScenario.getDayBreakAbove(
						MainFrame.table.getSelectedRow()).preStop += parsedSeconds;
				// Column 3 is notified for every row, which covers the day-break row whose total
				// also changed.
				for (int i = 0; i < AppState.document.selectedScenario.size(); i++) {
					((DefaultTableModel) MainFrame.table.getModel()).fireTableCellUpdated(i, 3);
				}

				if (MainFrame.inspector.isVisible()) {
					MainFrame.inspector.refresh();
				}

				ownMenu.setVisible(false);
				timeField.setText("");
			}
		});

		JMenu thisOne = null;
		for (int i = 0; i < 10; i++) {
			if (i == 0) {
				thisOne = new ClickCloseMenu("< 1 min");
			} else {
				thisOne = new ClickCloseMenu(i + " min");
			}
			// The item value is i*60+j seconds, so "3:25" yields 205.
			for (int j = 0; j <= 55; j = j + 5) {
				String s = "" + j;
				// Pads single-digit seconds, so 5 shows as "05".
				if (s.length() < 2) {
					s = "0" + s;
				}
				thisOne.add(new SmallMenuItem(new PreStopAction("  " + i + ":"
						+ s, i * 60 + j)));
			}
			add(thisOne);
			if (i == 0) {
				addSeparator();
			}
		}
		addSeparator();
		add(new SmallMenuItem(Messages.getString("EigeneZeit")));
		add(timeField);
	}
}
