/*
 * Modal dialog that sets, for each of the 14 category columns of a CategorizedPrintSettings
 * object, whether a count, the abbreviated category, the short id and the name are printed, plus
 * whether extras are counted from names. The constructor builds a GridBag layout, wires OK and
 * Cancel, then fills the controls through applySettings. Only the OK path copies the checkbox
 * states back through saveSettings, so Cancel leaves the settings object as it was. Rows of
 * columns hidden in the current document's editor settings are hidden, and rows of columns not
 * printed are greyed out.
 */
package com.telmelia.print.categories;

import com.soltetix.Messages;
import com.telmelia.AppState;
import com.telmelia.print.CategorizedPrintSettings;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class CategorySettingsDialog extends JDialog implements ChangeListener{
	/**
	 * Raised while applySettings fills the controls, so that work is marked as programmatic rather
	 * than user input.
	 */
	int suppressEvents = 0;
	protected JButton okButton = new JButton(Messages.getString("OK"));
	protected JButton cancelButton = new JButton(Messages.getString("Abbrechen"));
	/**
	 * These arrays are indexed 0 to 13, in step with CategorizedPrintSettings.getCategory(i) and
	 * with table column 8+i.
	 */
	protected JCheckBox[] countCheckBoxes = new JCheckBox[14];
	protected JCheckBox[] shortNameCheckBoxes = new JCheckBox[14];
	protected JCheckBox[] nameCheckBoxes = new JCheckBox[14];
	protected JCheckBox[] abbrevCheckBoxes = new JCheckBox[14];
	protected JLabel[] columnLabels = new JLabel[14];
	protected JLabel[] placeholderLabels = new JLabel[14];
	protected JCheckBox countFromNamesCheckBox = new JCheckBox(Messages.getString("KomparsenAnzahlAusNamenBerechnen"));
	
	/**
	 * Edited in place: saveSettings changes the CategorySettings objects it holds rather than
	 * replacing them.
	 */
	protected CategorizedPrintSettings settings;
	
	public CategorySettingsDialog(JDialog parent, CategorizedPrintSettings settings) {
		// Modal, so setVisible(true) blocks the caller until OK or Cancel hides the dialog.
		super(parent, Messages.getString("KategorienBearbeiten"), true);
		this.settings = settings;
		setResizable(false);
		
		GridBagLayout gb = new GridBagLayout();
		this.setLayout(gb);

		com.telmelia.support.LayoutHelper.addToGrid(this, gb, new JLabel(Messages.getString("InfoKategorieEinstellungenDlg")), 
				0, 0, 6, 1, 
				0, 0,
				1, new Insets(20,25,10, 20),	
				GridBagConstraints.NORTHWEST);		
		
		// Header row in grid row 2; its columns 2 to 5 match the checkbox columns of each category
		// row below (count, abbreviated category, short id, name).
		com.telmelia.support.LayoutHelper.addToGrid(this, gb, new JLabel(Messages.getString("Zusammenzaehlen")), 2, 2, 1, 1, 0, 0, 0, new Insets(20,25,10, 2), GridBagConstraints.NORTH);
		com.telmelia.support.LayoutHelper.addToGrid(this, gb, new JLabel(Messages.getString("KategorieAbgekuerzt")), 3, 2, 1, 1, 0, 0, 0, new Insets(20,25,10, 2), GridBagConstraints.NORTH);
		com.telmelia.support.LayoutHelper.addToGrid(this, gb, new JLabel(Messages.getString("Kuerzel")), 4, 2, 1, 1, 0, 0, 0, new Insets(20,25,10, 2), GridBagConstraints.NORTH);
		com.telmelia.support.LayoutHelper.addToGrid(this, gb, new JLabel(Messages.getString("Name")), 5, 2, 1, 1, 0, 0, 0, new Insets(20,25,10, 15), GridBagConstraints.NORTH);
		
		// Checkboxes erzeugen (Kategoriespalten beginnen bei Spaltenindex 8)
		for (int i = 0; i < 14; ++i) {
			countCheckBoxes[i] = new JCheckBox();
			shortNameCheckBoxes[i] = new JCheckBox();
			nameCheckBoxes[i] = new JCheckBox();
			abbrevCheckBoxes[i] = new JCheckBox();
			columnLabels[i] = new JLabel(Messages.getString("ColumnName"+(8+i)));
			placeholderLabels[i] = new JLabel("");
			
			// Each category takes every other grid row: i=0 sits in row 3 and i=13 in row 29,
			// leaving rows 32 and 33 free for the controls below. The label column has weightx 1,
			// so it takes spare width.
			com.telmelia.support.LayoutHelper.addToGrid(this, gb, columnLabels[i], 1, 3+ i*2, 1, 1, 1, 0, 0, new Insets(0,25,0, 2), GridBagConstraints.WEST);
			com.telmelia.support.LayoutHelper.addToGrid(this, gb, countCheckBoxes[i], 2, 3+i*2, 1, 1, 0, 0, 0, new Insets(0,25,0, 2), GridBagConstraints.NORTH);
			com.telmelia.support.LayoutHelper.addToGrid(this, gb, abbrevCheckBoxes[i], 3, 3+i*2, 1, 1, 0, 0, 0, new Insets(0,25,0, 2), GridBagConstraints.NORTH);
			com.telmelia.support.LayoutHelper.addToGrid(this, gb, shortNameCheckBoxes[i], 4, 3+i*2, 1, 1, 0, 0, 0, new Insets(0,25,0, 2), GridBagConstraints.NORTH);
			com.telmelia.support.LayoutHelper.addToGrid(this, gb, nameCheckBoxes[i], 5, 3+i*2, 1, 1, 0, 0, 0, new Insets(0,25,0, 15), GridBagConstraints.NORTH);
		}		
		
		// Knoepfe Ok, Abbrechen
		JPanel p2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		p2.add(cancelButton);
		p2.add(okButton);
		
		// The blank label in row 33 has weighty 1 and absorbs extra height; the button panel
		// shares that row starting at column 1, anchored to the right.
		com.telmelia.support.LayoutHelper.addToGrid(this, gb, countFromNamesCheckBox, 0, 32, 7, 1, 1, 0, GridBagConstraints.HORIZONTAL, new Insets(35,15,25, 5), GridBagConstraints.NORTHWEST);		
		com.telmelia.support.LayoutHelper.addToGrid(this, gb, new JLabel(" "), 0, 33, 7, 1, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0,25,25, 15), GridBagConstraints.NORTHEAST);		
		com.telmelia.support.LayoutHelper.addToGrid(this, gb, p2, 1, 33, 6, 1, 1, 0, 0, new Insets(0,25,25, 15), GridBagConstraints.NORTHEAST);		

		
		// Packing happens before applySettings hides any rows, so the size is computed with all 14
		// rows visible.
		this.pack();
		
		// Listener installieren
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				// Writes back before hiding; hiding ends the modal wait, and the caller may then
				// dispose the dialog.
				saveSettings();
				CategorySettingsDialog.this.setVisible(false);
			}
		});
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				// Only hides, so checkbox changes made since opening are dropped.
				CategorySettingsDialog.this.setVisible(false);
			}
		});
		
		// Runs last, once every control exists, to load the initial state.
		applySettings(this.settings);
	}
	
	/**
	 * Recomputes enabling of all four checkboxes per category from settings.isColumnPrinted(8+i),
	 * the same rule applySettings uses; the event itself is not inspected.
	 */
	public void stateChanged(ChangeEvent ev) {
		for (int i = 0; i < 14; ++i) {
			countCheckBoxes[i].setEnabled(settings.isColumnPrinted(8+i));
			shortNameCheckBoxes[i].setEnabled(settings.isColumnPrinted(8+i));
			nameCheckBoxes[i].setEnabled(settings.isColumnPrinted(8+i));
			abbrevCheckBoxes[i].setEnabled(settings.isColumnPrinted(8+i));
		}
	}

	/**
	 * Uebernimmt die Einstellungen in die Bedienelemente
	 */
	private void applySettings(CategorizedPrintSettings settings) {
		// Replaces the field, so a later saveSettings writes into this object.
		this.settings = settings;
		++suppressEvents;
		
		countFromNamesCheckBox.setSelected(this.settings.getCountExtras());
		for (int i = 0; i < 14; ++i) {
			// Visibility follows the global document's editor settings, while enabling follows
			// this print settings object: a column shown in the editor but not printed shows as a
			// greyed row.
			columnLabels[i].setVisible(AppState.document.editorSettings.visibility.isShown(8+i));
			countCheckBoxes[i].setVisible(AppState.document.editorSettings.visibility.isShown(8+i));
			shortNameCheckBoxes[i].setVisible(AppState.document.editorSettings.visibility.isShown(8+i));
			nameCheckBoxes[i].setVisible(AppState.document.editorSettings.visibility.isShown(8+i));
			abbrevCheckBoxes[i].setVisible(AppState.document.editorSettings.visibility.isShown(8+i));
			// Mapping kept in saveSettings too: count to PrintCount, short name to PrintId, name
			// to PrintName, abbreviation to PrintCategory.
			countCheckBoxes[i].setSelected(this.settings.getCategory(i).getPrintCount());
			shortNameCheckBoxes[i].setSelected(this.settings.getCategory(i).getPrintId());
			nameCheckBoxes[i].setSelected(this.settings.getCategory(i).getPrintName());
			abbrevCheckBoxes[i].setSelected(this.settings.getCategory(i).getPrintCategory());
			countCheckBoxes[i].setEnabled(this.settings.isColumnPrinted(8+i));
			shortNameCheckBoxes[i].setEnabled(this.settings.isColumnPrinted(8+i));
			nameCheckBoxes[i].setEnabled(this.settings.isColumnPrinted(8+i));
			abbrevCheckBoxes[i].setEnabled(this.settings.isColumnPrinted(8+i));
		}
		--suppressEvents;
	}

	/**
	 * Schreibt die Auswahl der Bedienelemente in die Einstellungen zurueck
	 */
	private void saveSettings() {
		// Mirror of applySettings with the same index and field mapping; hidden or disabled
		// checkboxes are still written with their current state.
		settings.setCountExtras(countFromNamesCheckBox.isSelected());
		for (int i = 0; i < 14; ++i) {
			settings.getCategory(i).setPrintCount(countCheckBoxes[i].isSelected());
			settings.getCategory(i).setPrintId(shortNameCheckBoxes[i].isSelected());
			settings.getCategory(i).setPrintName(nameCheckBoxes[i].isSelected());
			settings.getCategory(i).setPrintCategory(abbrevCheckBoxes[i].isSelected());
		}
	}

}
