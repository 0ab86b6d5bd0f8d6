/*
 * A modal dialog for editing one PrintSettings object: populateFrom stores the object and copies
 * its values into the controls, and the OK button calls applySettings, which writes every control
 * back and rebuilds the fonts before hiding the dialog. Cancel only hides it, so nothing but the
 * custom header flag reaches the settings, because that flag's listener writes straight into them.
 * populateFrom must run before the dialog is shown or the custom header box is clicked, since both
 * OK and that listener use the stored reference.
 */
package com.telmelia.print;

import com.soltetix.Messages;
import com.telmelia.model.Paper2;
import com.telmelia.support.LayoutHelper;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

public class PrintLayoutDialog extends JDialog {
	int updateDepth = 0;
	/**
	 * The settings being edited. This is null until populateFrom sets it, and later calls keep
	 * changing this same object rather than a copy.
	 */
	PrintSettings printSettings = null;

	protected JPanel contentPanel;
	protected JCheckBox printPageNumbersBox = new JCheckBox(Messages.getString("SeitenzahlenDrucken"), true);
	protected JCheckBox printDateBox = new JCheckBox(Messages.getString("DatumDrucken"), true);
	protected JCheckBox saveInkBox = new JCheckBox(Messages.getString("Tintensparmodus"), true);
	protected JCheckBox blackAndWhiteBox = new JCheckBox(Messages.getString("SchwarzWeissAusdruck"), true);
	protected JCheckBox printFileNameBox = new JCheckBox(Messages.getString("DateiNameAnzeigen"), true);
	protected JCheckBox printBoardNameBox = new JCheckBox(Messages.getString("ArrangementNameAnzeigen"), true);
	
	protected JLabel paperLabel = new JLabel(Messages.getString("Papierformat") + ":");
	protected JComboBox paperCombo = new JComboBox();
	protected JRadioButton portraitButton = new JRadioButton(Messages.getString("Hochformat"));
	protected JRadioButton landscapeButton = new JRadioButton(Messages.getString("Querformat"));
	protected ButtonGroup orientationGroup = new ButtonGroup();

	protected JLabel fontSizeLabel = new JLabel(Messages.getString("Schriftgroesse"));
	protected JLabel topMarginLabel = new JLabel(Messages.getString("ObererRand"));
	protected JLabel bottomMarginLabel = new JLabel(Messages.getString("UntererRand"));
	protected JLabel leftMarginLabel = new JLabel(Messages.getString("LinkerRand"));
	protected JLabel rightMarginLabel = new JLabel(Messages.getString("RechterRand"));

	/**
	 * Font size runs from 1 to 300 and starts at 8. Top and bottom margins run from 0 to 300, and
	 * left and right margins from 0 to 100, all in steps of 1.
	 */
	protected JSpinner fontSizeSpinner = new JSpinner(new SpinnerNumberModel(8, 1, 300, 1));
	protected JSpinner topMarginSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 300, 1));
	protected JSpinner bottomMarginSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 300, 1));
	protected JSpinner leftMarginSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 100, 1));
	protected JSpinner rightMarginSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 100, 1));
	
	protected JCheckBox customHeaderBox = new JCheckBox(Messages.getString("EigenerSeitenKopf"));
	protected JTextField customHeaderField = new JTextField(25);
	protected JButton okButton = new JButton(Messages.getString("OK"));
	protected JButton cancelButton = new JButton(Messages.getString("Abbrechen"));

	public PrintLayoutDialog(JDialog owner) {
		// The third argument makes the dialog modal, so setVisible(true) blocks the caller until
		// OK or Cancel hides it again.
		super(owner, Messages.getString("Layouteinstellungen"), true);
		this.setResizable(false);
		portraitButton.setFont(fontSizeLabel.getFont());
		landscapeButton.setFont(fontSizeLabel.getFont());
		printPageNumbersBox.setFont(fontSizeLabel.getFont());
		printDateBox.setFont(fontSizeLabel.getFont());
		printBoardNameBox.setFont(fontSizeLabel.getFont());
		// The combo holds the same Paper2 objects as the static list, so applySettings stores one
		// of those shared instances in the settings.
		for (Paper2 value : PrintSettings.paperSizes) paperCombo.addItem(value);

		orientationGroup.add(portraitButton);
		orientationGroup.add(landscapeButton);
		// The grid rows skip numbers such as 2, 5 and 8. GridBagLayout gives empty rows no height,
		// so the gaps only fix the order of the components.
		GridBagLayout gbl = new GridBagLayout();
		this.setLayout(gbl);

		LayoutHelper.addToGrid(this, gbl, paperLabel, 0, 0, 2, 1, 1.0, 0.0, 0, new Insets(15, 15, 5, 5), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(this, gbl, paperCombo, 0, 1, 2, 1, 1.0, 0.0, 0, new Insets(0, 20, 5, 5), GridBagConstraints.NORTHWEST);

		LayoutHelper.addToGrid(this, gbl, portraitButton, 0, 3, 1, 1, 1.0, 0.0, 0, new Insets(0, 15, 0, 10), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(this, gbl, landscapeButton, 0, 4, 1, 1, 1.0, 0.0, 0, new Insets(0, 15, 5, 10), GridBagConstraints.NORTHWEST);

		LayoutHelper.addToGrid(this, gbl, fontSizeLabel, 0, 6, 1, 1, 1.0, 0.0, 0, new Insets(10, 15, 0, 5), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(this, gbl, fontSizeSpinner, 0, 7, 1, 1, 1.0, 0.0, 0, new Insets(2, 15, 10, 5), GridBagConstraints.NORTHWEST);

		LayoutHelper.addToGrid(this, gbl, topMarginLabel, 0, 10, 1, 1, 1.0, 0.0, 0, new Insets(10, 15, 5, 5), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(this, gbl, bottomMarginLabel, 1, 10, 1, 1, 1.0, 0.0, 0, new Insets(10, 5, 5, 25), GridBagConstraints.NORTHWEST);
		
		LayoutHelper.addToGrid(this, gbl, leftMarginLabel, 0, 12, 1, 1, 1.0, 0.0, 0, new Insets(0, 15, 5, 5), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(this, gbl, rightMarginLabel, 1, 12, 1, 1, 1.0, 0.0, 0, new Insets(0, 5, 5, 25), GridBagConstraints.NORTHWEST);

		LayoutHelper.addToGrid(this, gbl, topMarginSpinner, 0, 11, 1, 1, 1.0, 0.0, 0, new Insets(0, 15, 5, 5), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(this, gbl, bottomMarginSpinner, 1, 11, 1, 1, 1.0, 0.0, 0, new Insets(0, 5, 5, 25), GridBagConstraints.NORTHWEST);

		LayoutHelper.addToGrid(this, gbl, leftMarginSpinner, 0, 13, 1, 1, 1.0, 0.0, 0, new Insets(0, 15, 5, 5), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(this, gbl, rightMarginSpinner, 1, 13, 1, 1, 1.0, 0.0, 0, new Insets(0, 5, 5, 25), GridBagConstraints.NORTHWEST);
		
		LayoutHelper.addToGrid(this, gbl, saveInkBox, 0, 14, 2, 1, 1.0, 0.0, 0, new Insets(10, 15, 0, 15), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(this, gbl, blackAndWhiteBox, 0, 15, 2, 1, 1.0, 0.0, 0, new Insets(0, 15, 5, 15), GridBagConstraints.NORTHWEST);
		
		LayoutHelper.addToGrid(this, gbl, new JLabel(Messages.getString("Kopfzeile") + ":"), 0, 20, 2, 1, 1.0, 0.0, 0, new Insets(10, 15, 2, 15), GridBagConstraints.NORTHWEST);
		
		LayoutHelper.addToGrid(this, gbl, printPageNumbersBox, 0, 21, 2, 1, 1.0, 0.0, 0, new Insets(0, 15, 0, 15), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(this, gbl, printDateBox, 0, 22, 2, 1, 1.0, 0.0, 0, new Insets(0, 15, 0, 15), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(this, gbl, printFileNameBox, 0, 23, 2, 1, 1.0, 0.0, 0, new Insets(0, 15, 0, 15), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(this, gbl, printBoardNameBox, 0, 24, 2, 1, 1.0, 0.0, 0, new Insets(0, 15, 0, 15), GridBagConstraints.NORTHWEST);
		
		LayoutHelper.addToGrid(this, gbl, customHeaderBox, 0, 25, 2, 1, 1.0, 0.0, 0, new Insets(10, 15, 0, 15), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(this, gbl, customHeaderField, 0, 26, 2, 1, 1.0, 0.0, 0, new Insets(0, 35, 15, 20), GridBagConstraints.NORTHWEST);

		JPanel buttonpanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
		buttonpanel.add(cancelButton);
		buttonpanel.add(okButton);
		// Only this last row has a vertical weight, so extra height collects around the buttons.
		// Because Cancel is added first, OK appears to its right.
		LayoutHelper.addToGrid(this, gbl, buttonpanel, 0, 30, 2, 1, 1.0, 1.0, 0, new Insets(10, 15, 15, 5), GridBagConstraints.NORTHEAST);

		okButton.setDefaultCapable(true);
		// Pressing Enter anywhere in the dialog fires OK and therefore applies the settings.
		this.getRootPane().setDefaultButton(okButton);

		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Apply runs before the dialog hides, so the blocked caller sees the updated
				// settings as soon as setVisible(true) returns.
				applySettings();
				setVisible(false);
			}
		});
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Edits in the controls are dropped here in effect, because the next populateFrom
				// overwrites every control from the settings.
				setVisible(false);
			}
		});
		
		customHeaderBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// This writes to the settings at once rather than waiting for OK, so the flag
				// stays changed even if the dialog is cancelled. While a custom header is on, the
				// header text field is enabled and the board-name and file-name boxes are
				// disabled.
				printSettings.setShowCustomHeader(customHeaderBox.isSelected());
				customHeaderField.setEnabled(printSettings.isShowCustomHeader());
				printBoardNameBox.setEnabled(!printSettings.isShowCustomHeader());
				printFileNameBox.setEnabled(!printSettings.isShowCustomHeader());
			}
		});
		
		this.pack();
	}

	/**
	 * Copies the settings into the controls and keeps the reference for applySettings. selectedtab
	 * decides the visibility of some controls: the date and page-number boxes are shown only for
	 * tabs 0 and 4.
	 */
	public void populateFrom(PrintSettings printSettings, int selectedtab) {
		this.printSettings = printSettings;
		updateDepth++;
		leftMarginSpinner.setValue(this.printSettings.getPageMargins().left);
		rightMarginSpinner.setValue(this.printSettings.getPageMargins().right);
		topMarginSpinner.setValue(this.printSettings.getPageMargins().top);
		bottomMarginSpinner.setValue(this.printSettings.getPageMargins().bottom);
		
		fontSizeSpinner.setValue(this.printSettings.getFontSize());
		
		// Paper is matched by name, not by object identity. If no name matches, the previous
		// selection stays, and if several match, the last one wins.
		for (int i = 0; i < paperCombo.getItemCount(); i++) {
			if (((Paper2)paperCombo.getItemAt(i)).getName().equals(this.printSettings.getPaperSize().getName())) paperCombo.setSelectedIndex(i);
		}
		portraitButton.setSelected(this.printSettings.isPortrait());
		landscapeButton.setSelected(!this.printSettings.isPortrait());
		printPageNumbersBox.setSelected(this.printSettings.isPrintPageNumbers());
		printDateBox.setSelected(this.printSettings.isPrintDate());
		saveInkBox.setSelected(this.printSettings.isSaveInk());
		blackAndWhiteBox.setSelected(this.printSettings.isBlackAndWhite());
		printDateBox.setVisible(selectedtab == 0 || selectedtab == 4);
		printPageNumbersBox.setVisible(selectedtab == 0 || selectedtab == 4);
		// ShootingSchedule settings hide the font size label and spinner, but applySettings still
		// writes the spinner value back for them.
		fontSizeLabel.setVisible(!(this.printSettings instanceof ShootingSchedule));
		fontSizeSpinner.setVisible(!(this.printSettings instanceof ShootingSchedule));
		customHeaderField.setText(this.printSettings.getCustomHeader());
		customHeaderBox.setSelected(this.printSettings.isShowCustomHeader());
		printBoardNameBox.setSelected(this.printSettings.isPrintBoardName());
		printFileNameBox.setSelected(this.printSettings.isPrintFileName());
		// Only the text field's enabled state follows the flag here; the board-name and file-name
		// boxes keep whatever enabled state they had before.
		customHeaderField.setEnabled(this.printSettings.isShowCustomHeader());
		updateDepth--;
		// The layout is packed again because hiding or showing controls changes the size the
		// dialog needs.
		this.pack();
	}
	/**
	 * Writes every control back into the stored settings; it must only be called after
	 * populateFrom has set them.
	 */
	public void applySettings() {
		printSettings.setPrintPageNumbers(printPageNumbersBox.isSelected());
		printSettings.setPrintDate(printDateBox.isSelected());
		printSettings.setSaveInk(saveInkBox.isSelected());
		printSettings.setBlackAndWhite(blackAndWhiteBox.isSelected());
		// Insets takes top, left, bottom and right in that order, which matches the order of the
		// spinners read here.
		printSettings.setPageMargins(new Insets((Integer)topMarginSpinner.getValue(), (Integer)leftMarginSpinner.getValue(), (Integer)bottomMarginSpinner.getValue(), (Integer)rightMarginSpinner.getValue()));
		printSettings.setFontSize((Integer)fontSizeSpinner.getValue());
		// Fonts are rebuilt after setFontSize so they pick up the new size. For example, a size of
		// 10 gives a small font of 8 and a title font of 15.
		printSettings.createFonts();
		printSettings.setPaperSize((Paper2)paperCombo.getSelectedItem());
		printSettings.setPortrait(portraitButton.isSelected());
		printSettings.setShowCustomHeader(customHeaderBox.isSelected());
		printSettings.setCustomHeader(customHeaderField.getText());
		printSettings.setPrintBoardName(printBoardNameBox.isSelected());
		printSettings.setPrintFileName(printFileNameBox.isSelected());
		
	}
}
