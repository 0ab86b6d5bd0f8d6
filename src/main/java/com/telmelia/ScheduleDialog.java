/*
 * Hosts a TimeOffsetPanel that edits one resource's callsheet rules in a resizable dialog, with an
 * explanation label on top and buttons below. loadSchedule() must be called to fill the panel
 * before showing it; closing by button or window frame only hides the dialog, so the same instance
 * can be loaded and shown again.
 */
package com.telmelia;

import com.telmelia.model.Resource;
import com.telmelia.support.LayoutHelper;
import com.telmelia.ui.SmallGrayLabel;
import com.telmelia.ui.TimeOffsetPanel;
import com.soltetix.Messages;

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
import javax.swing.JDialog;

public class ScheduleDialog extends JDialog {
	
	protected TimeOffsetPanel schedulePanel = new TimeOffsetPanel();
	
	protected JButton categoryButton = new JButton(Messages.getString("StandardZeitplanFuerKategorieVeraendern")
			+ "...");
	
	protected JButton closeButton = new JButton(Messages.getString("Schliessen"));
	
	public ScheduleDialog(final Dialog owner, String title, boolean modal) {
		
		super(owner, title, modal);
		
		this.addWindowListener(new CloseListener());
		
		Container contentPane = this.getContentPane();
		GridBagLayout layout = new GridBagLayout();
		contentPane.setLayout(layout);
		// Grid rows: 0 holds the explanation across both columns, 1 the schedule panel, which
		// takes all extra space, and 2 the category button on the left and the close button on the
		// right.
		LayoutHelper.addToGrid(contentPane, layout, this.categoryButton, 0, 2, 1, 1, 0, 0, GridBagConstraints.REMAINDER, new Insets(10,10,5,10), GridBagConstraints.WEST);
		LayoutHelper.addToGrid(contentPane, layout, this.closeButton, 1, 2, 1, 1, 0, 0, GridBagConstraints.REMAINDER, new Insets(10,10,5,10), GridBagConstraints.EAST);
		LayoutHelper.addToGrid(contentPane, layout, this.schedulePanel, 0, 1, 2, 1, 1, 1, GridBagConstraints.BOTH, new Insets(10,10,10,10), GridBagConstraints.CENTER);
		LayoutHelper.addToGrid(contentPane, layout, new SmallGrayLabel(Messages.getString("IndividuellerZeitplanErklaerung")), 0, 0, 2, 1, 0, 0, GridBagConstraints.REMAINDER, new Insets(15,15,10,15), GridBagConstraints.NORTHWEST);
		
		this.closeButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				ScheduleDialog.this.setVisible(false);
			}
		});
		
		this.categoryButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Opens the project settings instead of editing here, since this button changes
				// the category's default schedule rather than this resource's own.
				Telmelia.mainWindow.openProjectSettings(3);
			}
		});
		
		this.pack();
		// The fixed size replaces the packed size; pack() still creates the native peer before
		// display.
		this.setSize(600, 350);
		this.setResizable(true);
	}
	
	public void loadSchedule(Resource element, int categoryIndex) {
		
		// The rules are handed over together with the category index and the flag true.
		this.schedulePanel.setData(element.getCallsheetRules(), categoryIndex, true);
		
	}
	
	class CloseListener extends WindowAdapter {
		@Override
		public void windowClosing(WindowEvent e) {
			ScheduleDialog.this.setVisible(false);
		}
	}
}
