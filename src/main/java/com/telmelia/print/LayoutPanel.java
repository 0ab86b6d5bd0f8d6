/*
 * Abstract print-settings panel that places a layout selector and two buttons in a titled grid
 * panel, and wires the edit button to a layout editor dialog. Subclasses supply getSettings(). The
 * edit handler passes those settings to the dialog as its print source. After the dialog returns,
 * the main window is marked modified and a preview is scheduled.
 */
package com.telmelia.print;

import com.telmelia.Telmelia;
import com.telmelia.MainFrame;
import com.telmelia.print.layoutabletable.LayoutEditDialog;
import com.telmelia.support.LayoutHelper;
import com.soltetix.Messages;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public abstract class LayoutPanel extends PrintItemBase {
	GridBagLayout gridBagLayout = new GridBagLayout();
	JPanel panel = new JPanel(gridBagLayout);
	protected JLabel layoutLabel = new JLabel(Messages.getString("Layout") + ":");
	protected JComboBox layoutCombo = new JComboBox();
	protected JButton editButton = new JButton(Messages.getString("LayoutBearbeiten") + "...");
	protected JButton manageButton = new JButton(Messages.getString("LayoutsVerwalten") + "...");

	public LayoutPanel() {
		// All three controls sit in grid row 1, at columns 0, 1 and 2, with zero weights. Only the
		// combo fills its cell horizontally.
		LayoutHelper.addToGrid(panel, gridBagLayout, layoutCombo, 0, 1, 1, 1, 0, 0, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(panel, gridBagLayout, editButton, 1, 1, 1, 1, 0, 0, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(panel, gridBagLayout, manageButton, 2, 1, 1, 1, 0, 0, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), GridBagConstraints.NORTHWEST);
		panel.setBorder(BorderFactory.createTitledBorder(Messages.getString("Layout") + ":"));
		
		// The combo's preferred width is computed from this prototype string instead of from its
		// items, so it doesn't change with the layout names loaded.
		layoutCombo.setPrototypeDisplayValue("ldskfj ösadlkfj fassdsdfsaertra");
		layoutCombo.setFont(layoutLabel.getFont());
		
		editButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ae) {
				// The dialog gets this panel's settings and is centered and refreshed before it is
				// shown. dispose() runs as soon as setVisible(true) returns.
				LayoutEditDialog led = new LayoutEditDialog(MainFrame.printDialog);
				led.setPrintSource(getSettings());
				LayoutHelper.centerWindow(led);
				led.refresh();
				led.setVisible(true);
				led.dispose();
				// Both steps run after every edit, whether or not anything was changed in the
				// dialog.
				Telmelia.mainWindow.markModified();
				schedulePreview();
			}
		});
	}
	
	@Override
	public abstract PrintItem getSettings();
}
