package com.telmelia.print.categories;

import com.soltetix.Messages;
import com.telmelia.MainFrame;
import com.telmelia.print.PrintItemBase;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * Button, der einen Dialog zur Bearbeitung der Kategoriedarstellung startet
 */
public class CategoryEditButton extends JButton implements ActionListener {
	private PrintItemBase host;

	/**
	 * Konstruktor
	 * 
	 * @param host
	 *            Druckelement, dessen Einstellungen bearbeitet werden
	 */
	public CategoryEditButton(PrintItemBase host) {
		super(Messages.getString("KategorienBearbeiten")+"...");
		this.host = host;
		addActionListener(this);
	}

	/**
	 * Reaktion auf Klick: Dialog starten
	 */
	public void actionPerformed(ActionEvent ev) {
		// The dialog writes into the object returned by host.getSettings(), and only when OK is
		// pressed.
		CategorySettingsDialog dialog = new CategorySettingsDialog(MainFrame.printDialog, host.getSettings());
		com.telmelia.support.LayoutHelper.centerWindow(dialog);
		// The dialog is modal, so setVisible blocks until OK or Cancel hides it. dispose then
		// releases it.
		dialog.setVisible(true);
		dialog.dispose();
		
		// Runs after OK and after Cancel alike.
		host.schedulePreview();
	}
}
