/*
 * Shows one category's rules from the current document's callsheet in a table and lets the user
 * switch categories with a combo box. Each change of selection in the box reloads the table,
 * except while the suppression counter is raised. The close button and the window's close control
 * both just hide the dialog.
 */
package com.telmelia.schedule;

import com.telmelia.AppState;
import com.soltetix.Messages;
import com.telmelia.support.LayoutHelper;
import com.telmelia.ui.SmallGrayLabel;
import com.telmelia.ui.TimeOffsetPanel;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;

public class ScheduleDialog extends JDialog {
	/**
	 * While above zero, the combo box listener ignores events, such as the one fired when adding
	 * the first item selects it.
	 */
	private int suppressUpdates = 0;

	protected JComboBox categoryBox = new JComboBox();

	protected TimeOffsetPanel scheduleTable = new TimeOffsetPanel();

	protected JButton closeButton = new JButton(Messages.getString("Schliessen")); //$NON-NLS-1$

	public ScheduleDialog(Dialog parent, String title, boolean modal) {
		super(parent, title, modal);

		addWindowListener(new CloseListener());

		Container main = getContentPane();
		GridBagLayout mainLayout = new GridBagLayout();
		main.setLayout(mainLayout);

		LayoutHelper.addToGrid(main, mainLayout, categoryBox, 0, 1, 1, 1, 1,
				0, GridBagConstraints.NONE, new Insets(10, 10, 5, 0),
				GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(main, mainLayout, closeButton, 1, 3, 1, 1, 0,
				0, GridBagConstraints.NONE, new Insets(10, 10, 5, 10),
				GridBagConstraints.EAST);
		LayoutHelper.addToGrid(main, mainLayout, scheduleTable, 0, 2, 2, 1,
				1, 1, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10),
				GridBagConstraints.NORTHWEST);

		LayoutHelper.addToGrid(main, mainLayout, new SmallGrayLabel(Messages
				.getString("ZeitplaeneErklaerung")), 0, 0, 2, 1, 0, 0,
				GridBagConstraints.NONE, new Insets(15, 15, 10, 15),
				GridBagConstraints.NORTHWEST);

		closeButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				setVisible(false);
			}

		});

		pack();
		// Overrides the packed size with a fixed 600 by 350.
		setSize(600, 350);

		categoryBox.setPrototypeDisplayValue("die etwas laengere Kategorie ist das"); //$NON-NLS-1$
		categoryBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (suppressUpdates > 0) {
					return;
				}
				// The selected index picks the category's rules and is also passed on as the
				// table's category index.
				scheduleTable.setData(
						AppState.document.printSettings.getCallsheet().getCategoryRules(
								categoryBox.getSelectedIndex()), categoryBox
								.getSelectedIndex(), false);
			}

		});
		suppressUpdates++;
		// Fills fourteen entries from keys ColumnName8 to ColumnName21, so box index 0 shows
		// ColumnName8 and maps to category 0.
		for (int i = 0; i < 14; i++) {
			categoryBox.addItem(Messages.getString("ColumnName" + (8 + i))); //$NON-NLS-1$
		}
		suppressUpdates--;
		// Fires an action event even though index 0 is already selected, which loads category 0
		// into the table.
		categoryBox.setSelectedIndex(0);

		setResizable(true);
	}

	/**
	 * Hides the dialog rather than disposing it.
	 */
	class CloseListener extends WindowAdapter {

		@Override
		public void windowClosing(WindowEvent ev) {
			setVisible(false);
		}

	}
}
