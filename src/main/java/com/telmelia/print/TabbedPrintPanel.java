/*
 * Hosts the print panels as tabs and forwards a tab change to every change listener of the print
 * dialog's own tabs, doing nothing while no print dialog exists. Settings requests and index
 * changes go to the selected tab, which must be a PrintPanel.
 */
package com.telmelia.print;

import com.telmelia.MainFrame;
import com.telmelia.ReportHost;
import com.telmelia.support.LayoutHelper;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * <p>Das Drucken Reiter Panel.</p>
 *
 */
public class TabbedPrintPanel extends JPanel implements ReportHost {
	
	protected JPanel panel = this;
	protected GridBagLayout layout = new GridBagLayout();
	
	public JTabbedPane tabbedPane = new JTabbedPane();
	
	public TabbedPrintPanel() {
		panel.setLayout(layout);
		panel.setOpaque(true);
		LayoutHelper.addToGrid(panel, layout, tabbedPane, 0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), GridBagConstraints.NORTHWEST);
		
		tabbedPane.setBorder(null);
		tabbedPane.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				// Reiterwechsel an die Listener des Druckdialogs weiterreichen
				if (MainFrame.printDialog != null) {
					ChangeListener[] s = MainFrame.printDialog.tabs.getChangeListeners();
					for (ChangeListener l : s) {
						l.stateChanged(e);
					}
				}
			}
		});
	}

	public PrintPanel getPrintSettings() {
		// The cast fails if the selected tab is not a PrintPanel, and there is no null check for
		// when no tab is selected.
		return ((PrintPanel)tabbedPane.getSelectedComponent()).getPrintSettings();
	}

	public void setIndex(int index) {
		((PrintPanel)tabbedPane.getSelectedComponent()).setIndex(index);
	}
}
