/*
 * Builds the call sheet print item: a Swing panel whose controls edit the CallsheetPrintSettings
 * held in AppState.document.printSettings, and a renderer that turns one chosen shooting day into
 * iText tables in a PDF Document. setIndex copies the stored settings into the checkboxes and
 * radios and rebuilds the day combo box, while actionPerformed writes every control back, so the
 * settings object is the state both directions share. buildDocument reads only those settings and
 * the combo's selected day. It adds a header table, then, each optionally, the entry table,
 * per-category time tables, the set contact table and the next day's pre-call section, using
 * buildEntryTable, buildContactTable and columnText. Several sections are skipped when
 * AppState.unsavedCount equals 2.
 */
package com.telmelia.print;

import com.telmelia.AppState;
import com.telmelia.Telmelia;
import com.telmelia.LocalizedFormats;
import com.telmelia.CoordinateTable;
import com.telmelia.MainFrame;
import com.telmelia.ProjectSettingsDialog;
import com.telmelia.TimeFormat;
import com.telmelia.licence.LicenseKeys;
import com.telmelia.model.Contact;
import com.telmelia.model.DateRange;
import com.telmelia.model.FilmObject;
import com.telmelia.model.CallsheetRule;
import com.telmelia.model.Scene;
import com.telmelia.print.categories.CategoryEditButton;
import com.telmelia.print.categories.CategorySettingsDialog;
import com.telmelia.support.LayoutHelper;
import com.soltetix.Messages;
import com.lowagie.text.BadElementException;
import com.lowagie.text.Cell;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.Table;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.TimeZone;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

/**
 * Panel to print call sheets.
 *
 */
public class DispositionPanel extends PrintItemBase implements ActionListener, Serializable {
	
	/* COMPOSITION */
	
	// Upper panel
	protected JLabel dispoLabel				= new JLabel(Messages.getString("DispoFuer") + ": ");
	/**
	 * Holds one DrehtagItem per day break that is not a day off; its selected item is the day
	 * buildDocument prints.
	 */
	protected JComboBox dispoCombo			= new JComboBox();
	
	// Header panel
	protected GridBagLayout headerLayout	= new GridBagLayout();
	/**
	 * Column 0 holds the header checkboxes; columns 1 and 2 hold the distributor label and radios
	 * placed beside them.
	 */
	protected JPanel headerPanel			= new JPanel(headerLayout);
	protected JLabel distributorLabel		= new JLabel(Messages.getString("Verteiler") + ":");
	protected JRadioButton noDistributorRadio	= new JRadioButton(Messages.getString("keinVerteiler"));
	protected JRadioButton autoDistributorRadio	= new JRadioButton(Messages.getString("AutoVerteiler"));
	protected JRadioButton autoStandardDistributorRadio	= new JRadioButton(Messages.getString("AutoStandardVerteiler"));
	protected JRadioButton standardDistributorRadio    		= new JRadioButton(Messages.getString("StandardVerteiler"));
	/**
	 * Makes the four distributor radios mutually exclusive; setIndex and actionPerformed map them
	 * to getVerteilerArt values, none 0, auto 1, auto standard 2 and standard 3.
	 */
	protected ButtonGroup distributorGroup	= new ButtonGroup();
	protected JCheckBox productionOfficeCheck	= new JCheckBox(Messages.getString("ProduktionsbueroUndProduktion"));
	protected JCheckBox mottoAddressCheck	= new JCheckBox(Messages.getString("MotivAnschriften"));
	protected JCheckBox mottoContactCheck	= new JCheckBox(Messages.getString("MotivAnsprechpartner"));
	protected JCheckBox sunTimesCheck			= new JCheckBox(Messages.getString("Sonnenzeiten"));
	protected JCheckBox workTimesCheck		= new JCheckBox(Messages.getString("Arbeitszeiten"));
	protected JCheckBox titleCheck			= new JCheckBox(Messages.getString("Titel"));
	protected JCheckBox mainStaffCheck		= new JCheckBox(Messages.getString("WichtigsterStab"));
	/**
	 * Leaves the print dialog and jumps to a column of the main window, instead of editing
	 * anything inside this panel.
	 */
	protected JButton editButton			= new JButton(Messages.getString("Bearbeiten") + "...");
	
	// Body panel
	protected GridBagLayout bodyLayout		= new GridBagLayout();
	/**
	 * Holds the entry table options plus columnPanel and the category button.
	 */
	protected JPanel bodyPanel				= new JPanel(bodyLayout);
	protected JCheckBox moodColorsCheck		= new JCheckBox(Messages.getString("Stimmungsfarben"));
	protected JCheckBox scheduledTimesCheck	= new JCheckBox(Messages.getString("DisponierteUhrzeitenDrucken"));
	protected JCheckBox commentLinesCheck	= new JCheckBox(Messages.getString("Kommentarzeilen"));
	protected JCheckBox conflictsCheck		= new JCheckBox(Messages.getString("SperrzeitKonflikteAngeben"));
	protected JCheckBox dispoPicturesCheck	= new JCheckBox(Messages.getString("DisponierteBilder"));
	
	// Column panel
	protected CategorySettingsDialog extraPanel;
	
	// Footer panel
	protected GridBagLayout footerLayout	= new GridBagLayout();
	protected JPanel footerPanel			= new JPanel(footerLayout);
	protected JCheckBox preDispoCheck		= new JCheckBox(Messages.getString("VordispositionFuerNaechstenTag"));
	protected JCheckBox timePlanCheck		= new JCheckBox(Messages.getString("ZeitplaeneErstellen"));
	
	// Main panel
	protected GridBagLayout mainLayout		= new GridBagLayout();
	protected JPanel mainPanel				= new JPanel(mainLayout);
	/**
	 * Starts selected; setIndex and actionPerformed keep it in step with
	 * isPrintBlockingTimeConflicts.
	 */
	protected JCheckBox conflictsSelectedCheck	= new JCheckBox(Messages.getString("SperrzeitKonflikteAngeben"), true);
	protected JButton expertButton			= new JButton(Messages.getString("Experteneinstellungen") + "...");
	
	// Dialogs
	protected ProjectSettingsDialog projectDialog;
	
	// Additional members
	private CategoryEditButton categoriesButton = new CategoryEditButton(this);
	
	/**
	 * Constructor.
	 */
	public DispositionPanel() {
		// previewPanel, previewLayout and columnPanel used below are not declared in this class.
		super();
		
		// Init
		title = Messages.getString("Disposition");
		// Lets the day popup list up to 20 days before it needs a scrollbar.
		dispoCombo.setMaximumRowCount(20);
		// Once the radios share a group, setSelected(false) on the selected one has no effect, so
		// only a setSelected(true) call changes which radio is on.
		distributorGroup.add(noDistributorRadio);
		distributorGroup.add(autoDistributorRadio);
		distributorGroup.add(autoStandardDistributorRadio);
		distributorGroup.add(standardDistributorRadio);
		
		// Layout main panel
		LayoutHelper.addToGrid(previewPanel, previewLayout, dispoLabel,
				0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NONE, new Insets(15, 15, 5, 5), GridBagConstraints.NORTHWEST);
		// Rows 1 and 5 of the preview grid stay empty, and GridBagLayout gives empty rows no
		// height.
		LayoutHelper.addToGrid(previewPanel, previewLayout, dispoCombo,
				1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NONE, new Insets(15, 5, 0, 5), GridBagConstraints.NORTHWEST);
		// The header, body and footer panels span both grid columns so they line up under the
		// label and combo pair.
		LayoutHelper.addToGrid(previewPanel, previewLayout, headerPanel,
				0, 2, 2, 1, 0.0, 0.0, GridBagConstraints.HORIZONTAL, new Insets(5, 15, 5, 5), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(previewPanel, previewLayout, bodyPanel,
				0, 3, 2, 1, 0.0, 0.0, GridBagConstraints.HORIZONTAL, new Insets(5, 15, 5, 5), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(previewPanel, previewLayout, footerPanel,
				0, 4, 2, 1, 0.0, 0.0, GridBagConstraints.HORIZONTAL, new Insets(5, 15, 5, 5), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(previewPanel, previewLayout, expertButton,
				0, 6, 2, 1, 0.0, 0.0, GridBagConstraints.NONE, new Insets(5, 15, 5, 5), GridBagConstraints.NORTHWEST);
		
		// Layout distributor group
		LayoutHelper.addToGrid(headerPanel, headerLayout, distributorLabel,
				1, 0, 2, 1, 0.0, 0.0, GridBagConstraints.NONE, new Insets(5, 25, 0, 5), GridBagConstraints.NORTHWEST);
		// The radios sit in rows 1 to 4 next to the header checkboxes; the standard radio is shown
		// above the auto standard one, so screen order differs from the 0 to 3 numbering.
		LayoutHelper.addToGrid(headerPanel, headerLayout, noDistributorRadio,
				1, 1, 2, 1, 0.0, 0.0, GridBagConstraints.NONE, new Insets(0, 25, 0, 5), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(headerPanel, headerLayout, autoDistributorRadio,
				1, 2, 2, 1, 0.0, 0.0, GridBagConstraints.NONE, new Insets(0, 25, 0, 5), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(headerPanel, headerLayout, standardDistributorRadio,
				1, 3, 2, 1, 0.0, 0.0, GridBagConstraints.NONE, new Insets(0, 25, 0, 5), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(headerPanel, headerLayout, autoStandardDistributorRadio,
				1, 4, 2, 1, 0.0, 0.0, GridBagConstraints.NONE, new Insets(0, 25, 0, 5), GridBagConstraints.NORTHWEST);
		
		// Layout header
		LayoutHelper.addToGrid(headerPanel, headerLayout, productionOfficeCheck,
				0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NONE, new Insets(2, 5, 0, 5), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(headerPanel, headerLayout, titleCheck,
				0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(headerPanel, headerLayout, mottoAddressCheck,
				0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(headerPanel, headerLayout, mottoContactCheck,
				0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(headerPanel, headerLayout, sunTimesCheck,
				0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(headerPanel, headerLayout, workTimesCheck,
				0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(headerPanel, headerLayout, mainStaffCheck,
				0, 6, 1, 1, 0.0, 0.0, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), GridBagConstraints.NORTHWEST);
		// The larger left inset sets the edit button in under the checkbox column.
		LayoutHelper.addToGrid(headerPanel, headerLayout, editButton,
				0, 7, 1, 1, 0.0, 0.0, GridBagConstraints.NONE, new Insets(0, 25, 5, 5), GridBagConstraints.NORTHWEST);
		
		// Layout body panel
		LayoutHelper.addToGrid(bodyPanel, bodyLayout, commentLinesCheck,
				0, 0, 2, 1, 0.0, 0.0, GridBagConstraints.NONE, new Insets(2, 5, 0, 5), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(bodyPanel, bodyLayout, dispoPicturesCheck,
				0, 1, 2, 1, 0.0, 0.0, GridBagConstraints.NONE, new Insets(2, 5, 0, 5), GridBagConstraints.NORTHWEST);
		// These two boxes are indented by 25 to set them off below the pictures option.
		LayoutHelper.addToGrid(bodyPanel, bodyLayout, moodColorsCheck,
				0, 2, 2, 1, 0.0, 0.0, GridBagConstraints.NONE, new Insets(2, 25, 0, 5), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(bodyPanel, bodyLayout, scheduledTimesCheck,
				0, 3, 2, 1, 0.0, 0.0, GridBagConstraints.NONE, new Insets(2, 25, 0, 5), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(bodyPanel, bodyLayout, columnPanel,
				0, 4, 2, 1, 0.0, 0.0, GridBagConstraints.NONE, new Insets(2, 25, 0, 5), GridBagConstraints.NORTHWEST);
		// Anchored NORTHEAST, so the category button sits at the right edge of the body panel.
		LayoutHelper.addToGrid(bodyPanel, bodyLayout, categoriesButton,
				0, 5, 2, 1, 0.0, 0.0, GridBagConstraints.NONE, new Insets(2, 5, 5, 5), GridBagConstraints.NORTHEAST);
		
		// Layout footer panel
		LayoutHelper.addToGrid(footerPanel, footerLayout, timePlanCheck,
				0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NONE, new Insets(2, 5, 0, 5), GridBagConstraints.NORTHWEST);
		// The weight of 1.0 gives this cell all the spare width, which keeps both footer boxes
		// pressed to the left.
		LayoutHelper.addToGrid(footerPanel, footerLayout, preDispoCheck,
				1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NONE, new Insets(2, 5, 2, 5), GridBagConstraints.NORTHWEST);
		
		// Style
		headerPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("Kopf")));
		// The titled borders take dispoLabel's font through the casts below; each cast holds
		// because a titled border was set just before.
		bodyPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("Hauptteil")));
		footerPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("Fuss")));
		((TitledBorder)headerPanel.getBorder()).setTitleFont(dispoLabel.getFont());
		((TitledBorder)bodyPanel.getBorder()).setTitleFont(dispoLabel.getFont());
		((TitledBorder)footerPanel.getBorder()).setTitleFont(dispoLabel.getFont());
		// The expert button also uses the label font, so it matches the section titles.
		expertButton.setFont(dispoLabel.getFont());
		
		// Initialize action listeners
		conflictsSelectedCheck.addActionListener(this);
		preDispoCheck.addActionListener(this);
		timePlanCheck.addActionListener(this);
		productionOfficeCheck.addActionListener(this);
		mainStaffCheck.addActionListener(this);
		mottoAddressCheck.addActionListener(this);
		mottoContactCheck.addActionListener(this);
		titleCheck.addActionListener(this);
		workTimesCheck.addActionListener(this);
		sunTimesCheck.addActionListener(this);
		autoStandardDistributorRadio.addActionListener(this);
		autoDistributorRadio.addActionListener(this);
		standardDistributorRadio.addActionListener(this);
		noDistributorRadio.addActionListener(this);
		moodColorsCheck.addActionListener(this);
		scheduledTimesCheck.addActionListener(this);
		dispoPicturesCheck.addActionListener(this);
		commentLinesCheck.addActionListener(this);
		
		// Initialize main combo box
		dispoCombo.addActionListener(this);
		
		// Initialize expert button
		expertButton.addActionListener(new ActionListener() {
			// The undo point is taken before the dialog opens, so the whole project settings edit
			// can be undone as one step.
			public void actionPerformed(ActionEvent e) {
				
				// Create undo entry
				AppState.tempUndoBuffer = AppState.document.createFullUndoPoint(LayoutHelper.fillPlaceholders(Messages.getString("_NomenVerb"), new String[] { Messages.getString("Projekteinstellungen"), Messages.getString("veraendern") }));
				
				// Open settings dialog
				if (projectDialog == null) {
					// The print dialog from Telmelia.mainWindow is passed as owner together with
					// the flag true.
					projectDialog = new ProjectSettingsDialog(Telmelia.mainWindow.printDialog, true);
				}
				// Refreshing before showing makes the reused dialog reflect the current project
				// settings rather than those of its last opening.
				projectDialog.refresh();
				// Opens the dialog directly on its dispoPanel tab.
				projectDialog.tabbedPane.setSelectedComponent(projectDialog.dispoPanel);
				LayoutHelper.centerWindow(projectDialog);
				projectDialog.setVisible(true);
				// Requests a new preview after setVisible returns, so changed project settings
				// show in the rendered call sheet.
				schedulePreview();
			}
		});
		
		// Initialize edit button
		editButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The print dialog is closed first, then the main window is asked to show column
				// 12.
				MainFrame.printDialog.closeDialog();
				Telmelia.mainWindow.showColumn(12);
			}
		});
		
		// Initialize sizes
		dispoCombo.setPrototypeDisplayValue("SonntagXX, 14. September 2008 - 532. Drehtag");
	}
	
	/**
	 * Reset the print settings.
	 */
	@Override
	public void resetLayout() {
		// Replaces the settings with a fresh CallsheetPrintSettings; the controls only show the
		// new values after setIndex runs again.
		AppState.document.printSettings.setCallsheet(new CallsheetPrintSettings());
	}
	
	/**
	 * Get settings object.
	 * @return Settings object.
	 */
	@Override
	public CallsheetPrintSettings getSettings() {
		// Nothing is cached: every call reads through AppState.document, so a reset or a document
		// switch is seen on the next call.
		return AppState.document.printSettings.getCallsheet();
	}
	
	/**
	 * Set list index of this item.
	 * @param index Index.
	 */
	@Override
	public void setIndex(int index) {
		// Called when this item becomes the current list entry; it reloads all controls from the
		// settings and rebuilds the day list.
		super.setIndex(index);
		
		// While suppressDepth is raised, actionPerformed returns at once, so events fired by the
		// combo rebuild below cannot write half-loaded control states back into the settings.
		suppressDepth++;
		
		// Mark pro components
		LicenseKeys.markProComponent(mainStaffCheck);
		LicenseKeys.markProComponent(editButton);
		LicenseKeys.markProComponent(workTimesCheck);
		LicenseKeys.markProComponent(timePlanCheck);
		LicenseKeys.markProComponent(distributorLabel);
		LicenseKeys.markProComponent(autoDistributorRadio);
		LicenseKeys.markProComponent(autoStandardDistributorRadio);
		LicenseKeys.markProComponent(standardDistributorRadio);
		LicenseKeys.markProComponent(noDistributorRadio);
		LicenseKeys.markProComponent(expertButton);
		LicenseKeys.markProComponent(scheduledTimesCheck);
		
		// Update components
		conflictsSelectedCheck.setSelected(getSettings().isPrintBlockingTimeConflicts());
		mainStaffCheck.setSelected(getSettings().isHeadTeam());
		mottoAddressCheck.setSelected(getSettings().isSetAddresses());
		mottoContactCheck.setSelected(getSettings().isPrintSetContacts());
		sunTimesCheck.setSelected(getSettings().isSun());
		productionOfficeCheck.setSelected(getSettings().isProductionOffice());
		titleCheck.setSelected(getSettings().isProductionTitle());
		workTimesCheck.setSelected(getSettings().isPrintWorkingTimes());
		commentLinesCheck.setSelected(getSettings().isPrintComments());
		moodColorsCheck.setSelected(getSettings().isPrintMoodColors());
		scheduledTimesCheck.setSelected(getSettings().isPrintShootingTimeForScenes());
		preDispoCheck.setSelected(getSettings().isCallsheetForNextDay());
		timePlanCheck.setSelected(getSettings().isTimeTables());
		dispoPicturesCheck.setSelected(getSettings().isPrintScenes());
		// Exactly one of these four is true for values 0 to 3, and that call selects its radio;
		// for any other value no radio is switched on and the previous selection stays.
		autoDistributorRadio.setSelected(getSettings().getVerteilerArt() == 1);
		autoStandardDistributorRadio.setSelected(getSettings().getVerteilerArt() == 2);
		standardDistributorRadio.setSelected(getSettings().getVerteilerArt() == 3);
		noDistributorRadio.setSelected(getSettings().getVerteilerArt() == 0);
		
		// Rebuild day combo box
		dispoCombo.removeAllItems();
		// Stays 0 unless the main table's selected row is met within the loop range.
		int selectedIndex = 0;
		// The loop runs over the inclusive range from the first block start to the last block end
		// of the selected scenario.
		for (int i = AppState.document.selectedScenario.findFirstBlockStart(); i <= AppState.document.selectedScenario.findLastBlockEnd(); i++) {
			// The cast to Scene is needed to reach the dayOff field; day breaks marked as day off
			// get no entry.
			if (AppState.document.selectedScenario.get(i).isDayBreak() && !((Scene)AppState.document.selectedScenario.get(i)).dayOff) {
				dispoCombo.addItem(new DrehtagItem(i));
			}
			
			// Select row
			if (i == Telmelia.mainWindow.table.getSelectedRow()) {
				// Selects the last day added at or before the selected row, which is the day
				// containing that row. Example: days start at 3 and 10 and row 7 is selected; at i
				// equal to 7 the count is 1, so index 0, the day starting at 3.
				selectedIndex = dispoCombo.getItemCount() - 1;
			}
		}
		
		// Set selected index
		if (selectedIndex < 0) { selectedIndex = 0; }
		try {
			// An empty combo box is left without a selection; setSelectedIndex would throw
			// IllegalArgumentException for an index past the end.
			if (dispoCombo.getItemCount() > 0)
				dispoCombo.setSelectedIndex(selectedIndex);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		
		// Restores the depth raised at the top before the preview is requested, so later user
		// actions are saved again.
		suppressDepth--;
		schedulePreview();
	}
	
	/**
	 * An item was selected.
	 * @param e Action event.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		
		// Events fired while setIndex reloads controls are ignored.
		if (suppressDepth > 0) {
			return;
		}
		
		// The next-day option is only available when a later day exists in the combo. Example:
		// with 5 days and index 4 selected the box is disabled; its selected state is still saved
		// below.
		preDispoCheck.setEnabled(dispoCombo.getSelectedIndex() < dispoCombo.getItemCount() - 1);
		
		// Save values
		getSettings().setPrintBlockingTimeConflicts(conflictsSelectedCheck.isSelected());
		getSettings().setHeadTeam(mainStaffCheck.isSelected());
		getSettings().setSetAddresses(mottoAddressCheck.isSelected());
		getSettings().setPrintSetContacts(mottoContactCheck.isSelected());
		getSettings().setSun(sunTimesCheck.isSelected());
		getSettings().setProductionOffice(productionOfficeCheck.isSelected());
		getSettings().setProductionTitle(titleCheck.isSelected());
		getSettings().setPrintWorkingTimes(workTimesCheck.isSelected());
		getSettings().setPrintComments(commentLinesCheck.isSelected());
		getSettings().setPrintMoodColors(moodColorsCheck.isSelected());
		getSettings().setPrintShootingTimeForScenes(scheduledTimesCheck.isSelected());
		getSettings().setCallsheetForNextDay(preDispoCheck.isSelected());
		getSettings().setTimeTables(timePlanCheck.isSelected());
		getSettings().setPrintScenes(dispoPicturesCheck.isSelected());
		// The last branch also covers the case where no radio is selected, which is stored as 3.
		if (noDistributorRadio.isSelected()) {
			getSettings().setVerteilerArt(0);
		}
		else if (autoDistributorRadio.isSelected()) {
			getSettings().setVerteilerArt(1);
		}
		else if (autoStandardDistributorRadio.isSelected()) {
			getSettings().setVerteilerArt(2);
		}
		else {
			getSettings().setVerteilerArt(3);
		}
		
		// Hands the event on to the base class once the settings hold the new values.
		super.actionPerformed(e);
		return;
	}
	
	/**
	 * Build this item's document.
	 * @param doc Document to add to.
	 * @return Document instance.
	 */
	@Override
	public Document buildDocument(int mode, boolean preview, Document doc) throws DocumentException, BadElementException {
		
		// Open document
		doc.open();
		
		// Get settings
		CallsheetPrintSettings settings = getSettings();
		
		// Get selected shooting day
		int sceneIndex = 0;
		// With an empty combo nothing is selected, and scenario entry 0 is used as the day.
		if (dispoCombo.getSelectedIndex() >= 0) {
			// Each combo item is a DrehtagItem, so the cast holds; its index is the position of
			// the day break in the scenario.
			sceneIndex = ((DrehtagItem) dispoCombo.getSelectedItem()).getIndex();
		}
		// The day break entry supplies the date, the start time and the day text used throughout
		// the header.
		Scene currentScene = AppState.document.selectedScenario.get(sceneIndex);
		
		// Get list of scenes of this day
		ArrayList scenes = AppState.document.selectedScenario.getDayScenes(sceneIndex, settings.isPrintComments());
		
		// Build headline
		Table headTable = new Table(4);
		// Relative widths for four columns. The rows are: an optional distributor row spanning all
		// four; production office, title, production number labels and their values; caption, date
		// and day text spanning two; set addresses, an empty cell, and time labels with their
		// values.
		headTable.setWidths(new int[] { 30, 30, 15, 15 });
		headTable.setWidth(100);
		headTable.getDefaultCell().setHorizontalAlignment(Element.ALIGN_LEFT);
		headTable.getDefaultCell().setVerticalAlignment(Element.ALIGN_CENTER);
		headTable.setPadding(3);
		headTable.setCellsFitPage(true);
		headTable.getDefaultCell().setUseAscender(true);
		headTable.getDefaultCell().setUseDescender(true);
		headTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);
		
		/* Distribution */
		{
			
			// Define cell
			Cell cell = createBorderedCell(1, 1, 0, 1);
			// The distributor row is left out entirely when the type is 0, so the table then
			// starts with the production office row.
			if (settings.getVerteilerArt() != 0 && AppState.unsavedCount != 2) {
				StringBuffer buf = new StringBuffer();
				
				// Insert distributor list
				cell.setColspan(4);
				// Types 2 and 3 start with the stored standard distributor text; types 1 and 2
				// then append names taken from the day's scenes. Example: type 2, standard text
				// "A, B", names X and Y gives "A, B, X, Y".
				if (settings.getVerteilerArt() == 3 || settings.getVerteilerArt() == 2) {
					buf.append(settings.getStandardVerteiler());
				}
				if (settings.getVerteilerArt() == 1 || settings.getVerteilerArt() == 2) {
					Iterator it = TimeFormat.formatNames(scenes, false, true).iterator();
					while (it.hasNext()) {
						String name = (String)it.next();
						// The separator is only written once the buffer already holds text, so no
						// comma leads the list.
						buf.append((buf.length() > 0) ? ", " : "");
						buf.append(name);
					}
				}
				
				// Remove trailing comma
				StringBuffer text = LayoutHelper.removeSuffix(buf, ", ");
				// The distributor cell spans all four columns.
				cell.add(new Paragraph(text.toString(), settings.getFontNormal()));
				headTable.addCell(cell);
			}
		}
		
		/* Production office */
		{
			
			// Define cell
			Cell cell = createBorderedCell(1, 1, 0, 0);
			cell.setVerticalAlignment(Element.ALIGN_TOP);
			
			// Insert production office
			if (settings.isProductionOffice()) {
				// Each block is added only when its text is not blank after trimming; the blank
				// paragraph separating the two is only added after the production block.
				if (AppState.document.projectInfos.getProd().trim().length() > 0) {
					cell.add(new Paragraph(Messages.getString("Produktion") + ":", settings.getFontNormal()));
					cell.add(new Paragraph(AppState.document.projectInfos.getProd(), settings.getFontNormal()));
					cell.add(new Paragraph("\n"));
				}
				if (AppState.document.projectInfos.getProdBueroAdresse().trim().length() > 0) {
					cell.add(new Paragraph(Messages.getString("Produktionsbuero") + ":", settings.getFontNormal()));
					cell.add(new Paragraph(AppState.document.projectInfos.getProdBueroAdresse(), settings.getFontNormal()));
				}
			}
			headTable.addCell(cell);
		}
		
		/* Production title */
		{
			
			// Define cell
			Cell cell = createBorderedCell(1, 1, 0, 0);
			cell.setVerticalAlignment(Element.ALIGN_TOP);
			cell.setHorizontalAlignment(Element.ALIGN_CENTER);
			
			// Insert production title
			if (settings.isProductionTitle()) {
				// The title cell stays empty but is still added when the option is off, so the row
				// keeps its four cells.
				cell.add(new Paragraph(AppState.document.projectInfos.getProdTitel(), settings.getFontTitle()));
			}
			headTable.addCell(cell);
		}
		
		/* Production number and main staff */
		{
			
			// Define cells
			Cell cellJob = createBorderedCell(1, 1, 0, 0);
			// Labels go into cellJob and values into cellPerson, added in the same order so that
			// each label sits level with its value.
			cellJob.setVerticalAlignment(Element.ALIGN_TOP);
			// This cell ends the row, so its fourth flag is set.
			Cell cellPerson = createBorderedCell(1, 0, 0, 1);
			cellPerson.setVerticalAlignment(Element.ALIGN_TOP);
			cellPerson.setHorizontalAlignment(Element.ALIGN_RIGHT);
			
			// Insert production number item
			if (AppState.document.projectInfos.getProdNr().trim().length() > 0) {
				cellJob.add(new Paragraph(Messages.getString("Produktionsnummer"), settings.getFontNormal()));
				cellPerson.add(new Paragraph(AppState.document.projectInfos.getProdNr(), settings.getFontNormal()));
			}
			
			// Insert heads of their respective departments
			if (settings.isHeadTeam() && AppState.unsavedCount != 2) {
				// Categories 0 to 13 are scanned in order, and every object flagged as a head is
				// listed with the name of its first contact, when one exists.
				for (int i = 0; i < 14; i++) {
					Iterator it = AppState.document.categories[i].iterator();
					while (it.hasNext()) {
						FilmObject o = (FilmObject)it.next();
						if (o.isHeadTeam()) {
							cellJob.add(new Paragraph(o.getName(), settings.getFontNormal()));
							if (o.getContact1() != null)
								cellPerson.add(new Paragraph(o.getContact1().getName(), settings.getFontNormal()));
						}
					}
				}
			}
			headTable.addCell(cellJob);
			headTable.addCell(cellPerson);
		}
		
		/* Caption */
		{
			
			// Define cell
			Cell cell = createColoredCell(1, 1, 0, 0, Color.lightGray);
			// The caption row is shaded light gray and shows the "Disposition" text in upper case.
			cell.setHorizontalAlignment(Element.ALIGN_LEFT);
			
			// Insert caption
			cell.add(new Phrase(Messages.getString("Disposition").toUpperCase(), settings.getFontTitle()));
			headTable.addCell(cell);
		}
		
		/* Shooting date */
		{
			
			// Define cell
			Cell cell = createColoredCell(1, 1, 0, 0, Color.lightGray);
			cell.setHorizontalAlignment(Element.ALIGN_CENTER);
			
			// Insert production date
			cell.add(new Phrase(LocalizedFormats.dayDateFormat.format(currentScene.getDatum()),
					settings.getFontTitle()));
			// The date comes from the day break entry and is formatted with dayDateFormat.
			headTable.addCell(cell);
		}
		
		/* Scene day */
		{
			
			// Define cell
			Cell cell = createColoredCell(1, 1, 0, 1, Color.lightGray);
			cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
			// Spans columns 3 and 4, which closes the caption row.
			cell.setColspan(2);
			
			// Insert scene day
			if (currentScene.isAutoText()) {
				// Auto text days show the "_XDrehtag" template filled with the day's number; other
				// days show their own day text.
				cell.add(new Phrase(LayoutHelper.fillPlaceholders(Messages.getString("_XDrehtag"), new String[] { currentScene.getDrehtagIndex() + "" }),
						settings.getFontTitle()));
			}
			else {
				cell.add(new Phrase(currentScene.getTagteilerText(),
						settings.getFontTitle()));
			}
			headTable.addCell(cell);
		}
		
		/* Sets's address */
		{
			
			// Define cell
			Cell cell = createBorderedCell(1, 1, 1, 0);
			// Set addresses occupy the first column of the last row.
			cell.setVerticalAlignment(Element.ALIGN_TOP);
			// A HashSet both removes duplicate addresses and sets the print order, so addresses do
			// not follow scene order.
			HashSet doneContacts = new HashSet();
			
			// Compile list of sets and their addresses
			if (settings.isSetAddresses()) {
				
				// Build list of addresses
				Iterator it = scenes.iterator();
				while (it.hasNext()) {
					Scene scene = (Scene)it.next();
					// Only sets with a non-empty first contact contribute an address.
					if (scene.getSet() != null && scene.getSet().getContact1() != null) {
						if (!scene.getSet().getContact1().isEmpty() && !doneContacts.contains(scene.getSet().getContact1())) {
							doneContacts.add(scene.getSet().getContact1());
						}
					}
				}
				
				// Cycle through contacts
				cell.add(new Paragraph(Messages.getString("Motive") + ":", settings.getFontBold()));
				StringBuffer setBuilder = new StringBuffer();
				Iterator itc = doneContacts.iterator();
				while (itc.hasNext()) {
					Contact contact = (Contact)itc.next();
					
					// Build list of sets on this address
					HashSet doneSets = new HashSet();
					Iterator its = scenes.iterator();
					while (its.hasNext()) {
						Scene scene = (Scene)its.next();
						if (scene.getSet() != null && scene.getSet().getContact1() != null) {
							// Contacts are compared by identity, and each set is listed at most
							// once under its address.
							if (scene.getSet().getContact1() == contact && !doneSets.contains(scene.getSet())) {
								cell.add(new Paragraph(scene.getSet().getName(), settings.getFontBold()));
								doneSets.add(scene.getSet());
							}
						}
					}
					
					// Add address data
					cell.add(new Paragraph(contact.getNameAndAddress() + "\n\n", settings.getFontNormal()));
				}
			}
			headTable.addCell(cell);
		}
		
		/* Empty cell */
		{
			// Fills the second column of the last row so the time cells land in columns 3 and 4.
			headTable.addCell(createBorderedCell(1, 1, 1, 0));
		}
		
		/* Sun */
		{
			
			// Define cells
			Cell cellTime = createBorderedCell(1, 1, 1, 0);
			// Labels go into cellTime and values into cellTimeV, added in matching order so each
			// value lines up with its label.
			Cell cellTimeV = createBorderedCell(1, 0, 1, 1);
			cellTime.setVerticalAlignment(Element.ALIGN_TOP);
			cellTimeV.setVerticalAlignment(Element.ALIGN_TOP);
			cellTimeV.setHorizontalAlignment(Element.ALIGN_RIGHT);
			
			// Insert sunrise and sunset time
			if (settings.isSun()) {
				
				// Calculate times
				cellTime.add(new Paragraph(Messages.getString("Sonnenaufgang"), settings.getFontNormal()));
				// Sunrise and sunset are computed by CoordinateTable from the day's date and the
				// project coordinates.
				cellTimeV.add(new Paragraph(LocalizedFormats.timeFormat.format(CoordinateTable.sunriseTime(currentScene.getDatum(), AppState.document.projectInfos.getCoordinates())), settings.getFontNormal()));
				cellTime.add(new Paragraph(Messages.getString("Sonnenuntergang"), settings.getFontNormal()));
				cellTimeV.add(new Paragraph(LocalizedFormats.timeFormat.format(CoordinateTable.sunsetTime(currentScene.getDatum(), AppState.document.projectInfos.getCoordinates())), settings.getFontNormal()));
				// A blank line is added to both cells so the working times start level in both
				// columns.
				cellTime.add(new Paragraph(" ", settings.getFontNormal()));
				cellTimeV.add(new Paragraph(" ", settings.getFontNormal()));
			}
			
			// Add working times
			if (settings.isPrintWorkingTimes() && AppState.unsavedCount != 2) {
				
				// Cycle through time rules
				Iterator it = settings.getWorkingTimes().iterator();
				while (it.hasNext()) {
					CallsheetRule rule = (CallsheetRule)it.next();
					
					// Apply offset-value to first call
					Date fc = rule.applyOffset(currentScene.getStartTime());
					
					// Add times
					cellTime.add(new Paragraph(rule.getName(), settings.getFontNormal()));
					cellTimeV.add(new Paragraph(fc != null ? LocalizedFormats.timeFormat.format(fc)
							: Messages.getString("nn"), settings.getFontNormal()));
				}
			}
			headTable.addCell(cellTime);
			headTable.addCell(cellTimeV);
		}
		// The header is added as a whole, followed by a blank paragraph as a spacer.
		doc.add(headTable);
		doc.add(new Paragraph(" ", settings.getFontNormal()));
		
		/* Shooting entry table */
		if (settings.isPrintScenes()) {
			// The entry table is printed only when the pictures option is on.
			doc.add(buildEntryTable(scenes));
			doc.add(new Paragraph(" ", settings.getFontNormal()));
		}
		
		/* Time tables */
		if (settings.isTimeTables() && AppState.unsavedCount != 2) {
			// One table per category 0 to 13 whose timetable option is on, and only if the day
			// uses at least one object of that category.
			for (int i = 0; i < 14; i++) {
				
				// Check if print on this type
				if (!settings.isPrintTimetable(i)) {
					continue;
				}
				
				// Compile list of all objects of this category used on this day
				ArrayList types = new ArrayList();
				// Walking the category list instead of the scenes keeps objects in category order,
				// and the contains check lists each object once however many scenes use it.
				Iterator it = AppState.document.categories[i].iterator();
				while (it.hasNext()) {
					FilmObject o = (FilmObject)it.next();
					
					// Check if used today
					Iterator its = scenes.iterator();
					while (its.hasNext()) {
						Scene scene = (Scene)its.next();
						if (scene.filmObjects[i].contains(o) && !types.contains(o)) {
							types.add(o);
						}
					}
				}
				
				// Build time table
				if (types.size() != 0) {
					
					// Set sizes
					Table tt = new Table(2 + 1 + settings.getCategoryRules(i).size());
					int[] sizes = new int[2 + 1 + settings.getCategoryRules(i).size()];
					sizes[0] = 10;
					sizes[1] = 40;
					sizes[2] = 40;
					for (int j = 0; j < settings.getCategoryRules(i).size(); j++) {
						sizes[j + 3] = 20;
					}
					tt.setWidths(sizes);
					tt.setWidth(100);
					tt.getDefaultCell().setHorizontalAlignment(Element.ALIGN_LEFT);
					tt.getDefaultCell().setVerticalAlignment(Element.ALIGN_TOP);
					tt.setPadding(3);
					tt.setCellsFitPage(true);
					tt.getDefaultCell().setUseAscender(true);
					tt.getDefaultCell().setUseDescender(true);
					tt.getDefaultCell().setBorder(Rectangle.NO_BORDER);
					
					/* Table header */
					{
						
						// Define cells
						Cell catCell = createBorderedCell(1, 1, 0, 0);
						// The first header cell spans the id and name columns.
						catCell.add(new Paragraph(Messages.getString("Zeiten")
								+ " - " + Messages.getString("ColumnName" + (8 + i)), settings.getFontBold()));
						catCell.setColspan(2);
						tt.addCell(catCell);
						// The contact header ends the row when the category has no rules, so only
						// then does it get the fourth flag.
						Cell contactCell = createBorderedCell(1, 1, 0, (settings.getCategoryRules(i).size() == 0) ? 1 : 0);
						contactCell.setHorizontalAlignment(Element.ALIGN_CENTER);
						// Category 0 uses the "Besetzung" header text, all other categories
						// "Ansprechpartner".
						contactCell.add(new Paragraph(Messages.getString((i == 0) ? "Besetzung"
								: "Ansprechpartner"), settings.getFontBold()));
						tt.addCell(contactCell);
						for (int j = 0; j < settings.getCategoryRules(i).size(); j++) {
							Cell nameCell = createBorderedCell(1, 1, 0, (j == settings.getCategoryRules(i).size() - 1) ? 1 : 0);
							nameCell.setHorizontalAlignment(Element.ALIGN_CENTER);
							nameCell.add(new Paragraph(((CallsheetRule)settings.getCategoryRules(i).get(j)).getName(), settings.getFontBold()));
							tt.addCell(nameCell);
						}
					}
					
					/* Table content */
					Iterator itt = types.iterator();
					while (itt.hasNext()) {
						
						// Define cells
						FilmObject o = (FilmObject)itt.next();
						// The object equal to the last element of types gets the third flag on all
						// its cells, marking the table's last row.
						Cell idCell = createBorderedCell(1, 1, ((FilmObject)types.get(types.size() - 1)).equals(o) ? 1 : 0, 0);
						idCell.add(new Paragraph(o.getId(), settings.getFontNormal()));
						tt.addCell(idCell);
						Cell nameCell = createBorderedCell(1, 1, ((FilmObject)types.get(types.size() - 1)).equals(o) ? 1 : 0, 0);
						nameCell.add(new Paragraph(o.getName(), settings.getFontNormal()));
						tt.addCell(nameCell);
			
						// Display details
						Cell detailCell = createBorderedCell(1, 1, ((FilmObject)types.get(types.size() - 1)).equals(o) ? 1 : 0, (settings.getCategoryRules(i).size() == 0) ? 1 : 0);
						// The contact name is printed when present; an object without a first
						// contact gets an empty cell.
						detailCell.add(new Paragraph((o.getContact1() != null && o.getContact1().getName().length() > 0) ? o.getContact1().getName() : "", settings.getFontNormal()));
						// Phone and mobile lines are added only for categories above 0, each only
						// when not empty.
						if (i > 0) {
							if (o.getContact1() != null && o.getContact1().getPhone().length() > 0) {
								detailCell.add(new Paragraph(Messages.getString("Tel") + ": " + o.getContact1().getPhone(), settings.getFontNormal()));
							}
							if (o.getContact1() != null && o.getContact1().getMobile().length() > 0) {
								detailCell.add(new Paragraph(Messages.getString("Mobil") + ": " + o.getContact1().getMobile(), settings.getFontNormal()));
							}
						}
						// The detail cell is followed by the object's first call, found by the
						// scenario from the object, its category and the day index.
						tt.addCell(detailCell);
						
						// Find first call
						Date fc = AppState.document.selectedScenario.findDate(o, i, sceneIndex);
						
						// Add time rules
						for (int j = 0; j < settings.getCategoryRules(i).size(); j++) {
							// -1 marks that the object has no rule with this name; an object rule
							// whose offset is exactly -1 therefore also falls back to the category
							// rule's offset.
							int offset = -1;
							Cell timeCell = createBorderedCell(1, 1, ((FilmObject)types.get(types.size() - 1)).equals(o) ? 1 : 0, (j == settings.getCategoryRules(i).size() - 1) ? 1 : 0);
							timeCell.setHorizontalAlignment(Element.ALIGN_CENTER);
							
							// Test if user rule
							Iterator its = o.getCallsheetRules().iterator();
							while (its.hasNext()) {
								CallsheetRule rule = (CallsheetRule)its.next();
								// Object rules are matched to category rules by name only; the
								// first match wins.
								if (rule.getName().equals(((CallsheetRule)settings.getCategoryRules(i).get(j)).getName())) {
									offset = rule.getOffset();
									break;
								}
							}
							
							// Print time
							if (fc != null) {
								
								// Check offset value
								if (offset == -1) {
									offset = ((CallsheetRule)settings.getCategoryRules(i).get(j)).getOffset();
								}
								
								// Apply offset-value to first call
								Calendar cal = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
								cal.setTime(fc);
								cal.add(Calendar.MINUTE, offset*(-1));
								timeCell.add(new Paragraph(LocalizedFormats.timeFormat.format(cal.getTime()), settings.getFontNormal()));
							}
							else {
								// Without a first call every rule cell shows the "nn" text.
								timeCell.add(new Paragraph(Messages.getString("nn"), settings.getFontNormal()));
							}
							tt.addCell(timeCell);
						}
						
						
					}
					
					// Insert time table
					Table typeTable = tt;
					tt = null;
					doc.add(typeTable);
					doc.add(new Paragraph(" ", settings.getFontNormal()));
				}
			}
		}
		
		/* Contacts */
		if (settings.isPrintSetContacts()) {
			Table contactTable = buildContactTable(scenes);
			
			// Insert contact table
			if (contactTable != null) {
				doc.add(contactTable);
				doc.add(new Paragraph(" ", settings.getFontNormal()));
			}
		}
		
		/* Call sheet for next day */
		if (settings.isCallsheetForNextDay()) {
			
			// Find sheet of next day
			int nextIndex = sceneIndex;
			// Scans forward from the printed day to the next day break that is not a day off, and
			// stops at the scenario size or at the last block end.
			do {
				nextIndex++;
			}
			while (nextIndex < AppState.document.selectedScenario.size() && nextIndex < AppState.document.selectedScenario.findLastBlockEnd() && (!AppState.document.selectedScenario.get(nextIndex).isDayBreak() || ((Scene)AppState.document.selectedScenario.get(nextIndex)).dayOff));
			// A next day is printed only if it lies before the last block end. Example: day breaks
			// at 3 and 10 with last block end 20; from 3 the scan finds 10, while from 10 it stops
			// at 20 and nothing is printed.
			if (nextIndex < AppState.document.selectedScenario.findLastBlockEnd()) {
				
				// Build headline
				Table tt = new Table(1);
				tt.setWidths(new int[] { 100 });
				tt.setWidth(100);
				tt.getDefaultCell().setHorizontalAlignment(Element.ALIGN_LEFT);
				tt.getDefaultCell().setVerticalAlignment(Element.ALIGN_MIDDLE);
				tt.setPadding(3);
				tt.setCellsFitPage(true);
				tt.getDefaultCell().setUseAscender(true);
				tt.getDefaultCell().setUseDescender(true);
				tt.getDefaultCell().setBorder(Rectangle.NO_BORDER);
				Cell cell = createBorderedCell(1, 1, 1, 1);
				// Allows up to 100 lines in the single cell that holds the "Vordisposition"
				// heading and the next day's date.
				cell.setMaxLines(100);
				cell.setHorizontalAlignment(Element.ALIGN_LEFT);
				cell.add(new Paragraph(Messages.getString("Vordisposition").toUpperCase(), settings.getFontBold()));
				cell.add(new Paragraph(LocalizedFormats.dateFormat.format(((Scene)AppState.document.selectedScenario.get(nextIndex)).getDatum()), settings.getFontNormal()));
				tt.addCell(cell);
				doc.add(tt);
				
				// Add entry table
				doc.add(buildEntryTable(AppState.document.selectedScenario.getDayScenes(nextIndex, settings.isPrintComments())));
			}
		}
		
		// Close document
		doc.close();
		// The same Document that was passed in is returned, now opened, filled and closed.
		return doc;
	}
	
	/**
	 * Returns the text of the given column.
	 * @param column Column index.
	 * @param scene Scene.
	 * @return Text.
	 */
	public String columnText(int column, Scene scene) {
		// Builds the text for one category column of a scene: an optional count, an optional
		// category name, then ": " and the matching objects joined by ", ". Example: count, name
		// and object names on, with objects A and B, gives "2 <category name>: A, B".
		CallsheetPrintSettings settings = getSettings();
		StringBuffer buf = new StringBuffer();
		
		// Add film object item
		if (scene.filmObjects[column].size() > 0) {
			
			// Count
			if (settings.getCategory(column).getPrintCount()) {
				// For category 1 with extras counting on, the count is the scene's
				// getAnzKompImBild value and stays empty when it is 0.
				if (column == 1 && getSettings().getCountExtras()) {
					int audienceCount = scene.getAnzKompImBild();
					buf.append((audienceCount > 0) ? audienceCount : "");
				}
				else {
					buf.append(scene.filmObjects[column].size());
				}
			}
			
			// Category name
			if (settings.getCategory(column).getPrintCategory()) {
				// A space is added only after a count that was actually written, so an empty count
				// leaves no leading space.
				buf.append((settings.getCategory(column).getPrintCount() && buf.length() > 0) ? " " : "");
				buf.append(Messages.getString("ColumnName" + (8 + column)));
			}
			
			// Add items
			if (settings.getCategory(column).getPrintName() || settings.getCategory(column).getPrintId()) {
				// The colon is only added after a count or category name.
				buf.append((buf.length() > 0) ? ": " : "");
				// Walking the category list keeps objects in category order instead of the scene's
				// own order.
				Iterator it = AppState.document.categories[column].iterator();
				while (it.hasNext()) {
					FilmObject o = (FilmObject)it.next();
					if (!scene.filmObjects[column].contains(o)) {
						continue;
					}
					
					// Print ID
					if (settings.getCategory(column).getPrintId() && o.getId().length() > 0) {
						// The " - " joiner is added only when a non-empty name will follow; an
						// object with an empty id adds nothing here.
						if (settings.getCategory(column).getPrintName() && o.getName().length() > 0) {
							buf.append(o.getId() + " - ");
						}
						else {
							buf.append(o.getId());
						}
					}
					
					// Print name
					if (settings.getCategory(column).getPrintName()) {
						buf.append(o.getName());
					}
					// Every object ends with ", "; the last one is removed after the loop.
					buf.append(", ");
				}
			}
			
			// Remove trailing comma
			buf = LayoutHelper.removeSuffix(buf, ", ");
		}
		// A scene with no objects in this category yields an empty string, which callers skip.
		return buf.toString();
	}
	
	/**
	 * Builds a list of all shooting scenes.
	 * @param scenes List of scenes to be included in this table.
	 * @return PDF table or null on error.
	 */
	public Table buildEntryTable(ArrayList<Scene> scenes) {
		// Builds the entry table: column widths are collected first, then headers and cells are
		// added in the same fixed order, which must stay in step.
		CallsheetPrintSettings settings = getSettings();
		int columns = 0;
		
		// Get number of columns
		int[] sizes = new int[9];
		if (settings.isColumnPrinted(0)) {
			sizes[columns] = 15;
			columns++;
		}
		if (settings.isColumnPrinted(1)) {
			sizes[columns] = 10;
			columns++;
		}
		if (settings.isColumnPrinted(2)) {
			sizes[columns] = 10;
			columns++;
		}
		if (settings.isColumnPrinted(3) || settings.isColumnPrinted(4)) {
			sizes[columns] = 10;
			columns++;
		}
		if (settings.isPrintShootingTimeForScenes()) {
			sizes[columns] = 10;
			columns++;
		}
		if (settings.isColumnPrinted(5)) {
			sizes[columns] = 10;
			columns++;
		}
		if (settings.isColumnPrinted(6) || settings.isColumnPrinted(7)) {
			sizes[columns] = 40;
			columns++;
		}
		if (settings.isColumnPrinted(8 + 0)) {
			sizes[columns] = 30;
			columns++;
		}
		// The remaining column is always present and collects the other categories and extra
		// columns.
		sizes[columns] = 40;	// Remaining columns
		columns++;
		// Copies only the used slots, because Table.setWidths expects one width per column.
		// Example: only scene and set on gives 15, 40, 40.
		int[] ss = new int[columns];
		for (int i = 0; i < ss.length; i++) { ss[i] = sizes[i]; }
		
		// Build shooting entry table
		try {
			Table table = new Table(ss.length);
			table.setWidths(ss);
			table.setWidth(100);
			table.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);
			table.getDefaultCell().setVerticalAlignment(Element.ALIGN_MIDDLE);
			table.setPadding(3);
			table.setCellsFitPage(true);
			table.getDefaultCell().setUseAscender(true);
			table.getDefaultCell().setUseDescender(true);
			table.getDefaultCell().setBorder(Rectangle.NO_BORDER);
			
			/* Table header */
			
			/* Scene */
			if (settings.isColumnPrinted(0)) {
				Cell cell = createBorderedCell(1, 1, 0, 0);
				cell.setHorizontalAlignment(Element.ALIGN_CENTER);
				if (settings.isColumnPrinted(0))
					cell.add(new Paragraph(Messages.getString("Bild"), settings.getFontBold()));
				table.addCell(cell);
			}
			
			/* Mood */
			if (settings.isColumnPrinted(1)) {
				Cell cell = createBorderedCell(1, 1, 0, 0);
				cell.setHorizontalAlignment(Element.ALIGN_CENTER);
				if (settings.isColumnPrinted(1))
					cell.add(new Paragraph(Messages.getString("I/AT/N"), settings.getFontBold()));
				table.addCell(cell);
			}
			
			/* Day */
			if (settings.isColumnPrinted(2)) {
				Cell cell = createBorderedCell(1, 1, 0, 0);
				cell.setHorizontalAlignment(Element.ALIGN_CENTER);
				cell.add(new Paragraph(Messages.getString("Spieltag"), settings.getFontBold()));
				table.addCell(cell);
			}
			
			/* Presetup and pages */
			if (settings.isColumnPrinted(3) || settings.isColumnPrinted(4)) {
				Cell cell = createBorderedCell(1, 1, 0, 0);
				// The shared column shows up to two stacked lines, one for each of the two
				// headers.
				cell.setMaxLines(2);
				cell.setHorizontalAlignment(Element.ALIGN_CENTER);
				if (settings.isColumnPrinted(3))
					cell.add(new Paragraph(Messages.getString("Vorstopp"), settings.getFontBold()));
				if (settings.isColumnPrinted(4))
					cell.add(new Paragraph(Messages.getString("Seiten"), settings.getFontBold()));
				table.addCell(cell);
			}
			
			/* Start */
			if (settings.isPrintShootingTimeForScenes()) {
				Cell cell = createBorderedCell(1, 1, 0, 0);
				cell.setHorizontalAlignment(Element.ALIGN_CENTER);
				cell.add(new Paragraph(Messages.getString("Uhrzeit"), settings.getFontBold()));
				table.addCell(cell);
			}
			
			/* Duration */
			if (settings.isColumnPrinted(5)) {
				Cell cell = createBorderedCell(1, 1, 0, 0);
				cell.setHorizontalAlignment(Element.ALIGN_CENTER);
				cell.add(new Paragraph(Messages.getString("Dauer"), settings.getFontBold()));
				table.addCell(cell);
			}
			
			/* Set and synopsis */
			if (settings.isColumnPrinted(6) || settings.isColumnPrinted(7)) {
				Cell cell = createBorderedCell(1, 1, 0, 0);
				cell.setHorizontalAlignment(Element.ALIGN_CENTER);
				cell.setMaxLines(2);
				if (settings.isColumnPrinted(6))
					cell.add(new Paragraph(Messages.getString("Motiv"), settings.getFontBold()));
				if (settings.isColumnPrinted(7))
					cell.add(new Paragraph(Messages.getString("Synopsis"), settings.getFontBold()));
				table.addCell(cell);
			}
			
			/* Caption */
			if (settings.isColumnPrinted(8 + 0)) {
				Cell cell = createBorderedCell(1, 1, 0, 0);
				cell.setHorizontalAlignment(Element.ALIGN_CENTER);
				cell.add(new Paragraph(Messages.getString("ColumnName8"), settings.getFontBold()));
				table.addCell(cell);
			}
			
			/* Caption of remaining columns */
			{
				// This header ends the row, so it carries the fourth flag.
				Cell cell = createBorderedCell(1, 1, 0, 1);
				cell.setHorizontalAlignment(Element.ALIGN_CENTER);
				cell.add(new Paragraph(Messages.getString("Besonderes"), settings.getFontBold()));
				table.addCell(cell);
			}
			
			/* Cycle through scenes */
			Iterator it = scenes.iterator();
			while (it.hasNext()) {
				Scene scene = (Scene)it.next();
				
				// Shooting scenes get a full row; comment entries get a row only when comments are
				// printed and the entry is visible; anything else is skipped.
				if (scene.isShootingScene()) {
					
					// Define cell colour
					Color bgColor = (settings.isPrintMoodColors()) ? adjustColor(AppState.document.projectInfos.getMoodStyle(scene.getStimmung()).getBackgroundColor())
							: Color.white;
					
					// Set font colours
					Font fontStrong = new Font(settings.getFontBold());
					// With mood colors off, text is black on white.
					Color fontColor = (settings.isPrintMoodColors()) ? adjustColorMono(AppState.document.projectInfos.getMoodStyle(scene.getStimmung()).getTextColor())
							: Color.black;
					fontStrong.setColor(fontColor);
					
					/* Scene */
					if (settings.isColumnPrinted(0)) {
						// The row of the last element in the list gets the third flag on each of
						// its cells.
						Cell cell = createColoredCell(1, 1, (scenes.get(scenes.size() - 1).equals(scene)) ? 1 : 0, 0, bgColor);
						cell.setHorizontalAlignment(Element.ALIGN_CENTER);
						if (settings.isColumnPrinted(0) && scene.getSceneId().length() > 0)
							cell.add(new Paragraph(scene.getSceneId(), fontStrong));
						table.addCell(cell);
					}
					
					// Set font colours
					Font font = new Font(settings.getFontNormal());
					font.setColor(fontColor);
					
					/* Mood */
					if (settings.isColumnPrinted(1)) {
						Cell cell = createColoredCell(1, 1, (scenes.get(scenes.size() - 1).equals(scene)) ? 1 : 0, 0, bgColor);
						cell.setHorizontalAlignment(Element.ALIGN_CENTER);
						// A mood text is printed only for mood values below 15, using the "Mood"
						// key with the value appended.
						if (settings.isColumnPrinted(1) && scene.getStimmung() < 15)
							cell.add(new Paragraph(Messages.getString("Mood" + scene.getStimmung()), font));
						table.addCell(cell);
					}
					
					/* Day */
					if (settings.isColumnPrinted(2)) {
						Cell cell = createColoredCell(1, 1, (scenes.get(scenes.size() - 1).equals(scene)) ? 1 : 0, 0, bgColor);
						cell.setHorizontalAlignment(Element.ALIGN_CENTER);
						if (scene.getSpieltag().length() > 0)
							cell.add(new Paragraph(scene.getSpieltag(), font));
						table.addCell(cell);
					}
					
					/* Presetup and pages */
					if (settings.isColumnPrinted(3) || settings.isColumnPrinted(4)) {
						Cell cell = createColoredCell(1, 1, (scenes.get(scenes.size() - 1).equals(scene)) ? 1 : 0, 0, bgColor);
						cell.setMaxLines(2);
						cell.setHorizontalAlignment(Element.ALIGN_CENTER);
						// Pre-stop and pages share one cell, each line added only when its value
						// is above 0.
						if (settings.isColumnPrinted(3) && scene.getPreStop() > 0)
							cell.add(new Paragraph(LayoutHelper.formatDuration(scene.getPreStop()), font));
						if (settings.isColumnPrinted(4) && scene.getPages() > 0)
							cell.add(new Paragraph(scene.getSeitentext(), font));
						table.addCell(cell);
					}
					
					/* Start */
					if (settings.isPrintShootingTimeForScenes()) {
						Cell cell = createColoredCell(1, 1, (scenes.get(scenes.size() - 1).equals(scene)) ? 1 : 0, 0, bgColor);
						cell.setHorizontalAlignment(Element.ALIGN_CENTER);
						// The start time comes from the scenario's date range at the scene's
						// index; a missing range or start leaves the cell empty.
						DateRange range = AppState.document.selectedScenario.getDateRange(AppState.document.selectedScenario.indexOf(scene));
						if (range != null && range.getStart()!=null)
							cell.add(new Paragraph(LocalizedFormats.timeFormat.format(range.getStart()), font));
						table.addCell(cell);
					}
					
					/* Duration */
					if (settings.isColumnPrinted(5)) {
						Cell cell = createColoredCell(1, 1, (scenes.get(scenes.size() - 1).equals(scene)) ? 1 : 0, 0, bgColor);
						cell.setHorizontalAlignment(Element.ALIGN_CENTER);
						if (scene.getDuration() > 0)
							cell.add(new Paragraph(TimeFormat.formatDuration(scene.getDuration()), font));
						table.addCell(cell);
					}
					
					/* Set and synopsis */
					if (settings.isColumnPrinted(6) || settings.isColumnPrinted(7)) {
						Cell cell = createColoredCell(1, 1, (scenes.get(scenes.size() - 1).equals(scene)) ? 1 : 0, 0, bgColor);
						cell.setHorizontalAlignment(Element.ALIGN_CENTER);
						cell.setMaxLines(2);
						// The set label is upper case; the synopsis follows on a second line when
						// that column is on.
						if (settings.isColumnPrinted(6) && scene.getSet() != null)
							cell.add(new Paragraph(scene.getSetLabel(false).toUpperCase(), font));
						if (settings.isColumnPrinted(7))
							cell.add(new Paragraph(scene.getSynopsis(), font));
						table.addCell(cell);
					}
					
					/* Caption */
					if (settings.isColumnPrinted(8 + 0)) {
						Cell cell = createColoredCell(1, 1, (scenes.get(scenes.size() - 1).equals(scene)) ? 1 : 0, 0, bgColor);
						cell.setVerticalAlignment(Element.ALIGN_TOP);
						cell.setMaxLines(100);
						StringBuffer buf = new StringBuffer();
						if (settings.isColumnPrinted(8 + 0)) {
							String txt = columnText(0, scene);
							buf.append((txt.length() > 0) ? txt + "; " : "");
						}
						
						// Remove trailing semicolon
						StringBuffer text = LayoutHelper.removeSuffix(buf, "; ");
						// Item separators are turned into line breaks so each object of the first
						// category gets its own line.
						cell.add(new Paragraph(text.toString().replace(", ", "\n"), font));
						table.addCell(cell);
					}
					
					/* Remaining columns */
					{
						Cell cell = createColoredCell(1, 1, (scenes.get(scenes.size() - 1).equals(scene)) ? 1 : 0, 1, bgColor);
						cell.setVerticalAlignment(Element.ALIGN_TOP);
						cell.setMaxLines(100);
						StringBuffer buf = new StringBuffer();
						
						// Add film object items
						for (int i = 1; i < 14; i++) {
							if (settings.isColumnPrinted(8 + i)) {
								String txt = columnText(i, scene);
								buf.append((txt.length() > 0) ? txt + "; " : "");
							}
						}
						
						// Insert additional columns
						for (int i = 0; i < 5; i++) {
							if (scene.getZSpalte(i).length() > 0 && settings.isColumnPrinted(22 + i)) {
								buf.append(Messages.getString("ColumnName" + (22 + i)) + ": "
										+ scene.getZSpalte(i) + "; ");
							}
						}
						
						// Remove trailing semicolon
						StringBuffer text = LayoutHelper.removeSuffix(buf, "; ");
						cell.add(new Paragraph(text.toString(), font));
						table.addCell(cell);
					}
				}
				else if (scene.isComment() && settings.isPrintComments() && scene.isVisible()) {
					
					// Define cell colour
					Color bgColor = (settings.isPrintMoodColors()) ? adjustColor(AppState.document.projectInfos.getCommentStyle().getBackgroundColor())
							: Color.white;
					
					// Caption
					Cell cell = createColoredCell(1, 1, (scenes.get(scenes.size() - 1).equals(scene)) ? 1 : 0, 1, bgColor);
					// The label spans every column except the remaining column and, if printed,
					// the first category column. Example: 6 columns with the first category on
					// gives a span of 4.
					cell.setColspan(columns - ((settings.isColumnPrinted(8 + 0)) ? 2 : 1));
					Font fontStrong = new Font(settings.getFontBold());
					fontStrong.setColor(settings.isPrintMoodColors() ? adjustColorMono(AppState.document.projectInfos.getCommentStyle()
							.getTextColor()) : Color.black);
					String label = "";
					// The label is the optional start time, the entry's day text, then the
					// duration in parentheses when the duration column is on and the duration is
					// above 0.
					if (settings.isPrintShootingTimeForScenes()) {
						DateRange range = AppState.document.selectedScenario.getDateRange(AppState.document.selectedScenario.indexOf(scene));
						if (range != null && range.getStart()!=null)
							label += LocalizedFormats.timeFormat.format(range.getStart()) + " ";
					}
					label += scene.getTagteilerText();
					if (settings.isColumnPrinted(5) && scene.getDuration() > 0)
						label += " (" + TimeFormat.formatDuration(scene.getDuration()) + ")";
					cell.add(new Paragraph(label, fontStrong));
					cell.setHorizontalAlignment(Element.ALIGN_CENTER);
					table.addCell(cell);
					
					// Text
					Font fontNormal = new Font(settings.getFontNormal());
					StringBuffer buf = new StringBuffer();
					
					// First department column
					if (settings.isColumnPrinted(8 + 0)) {
						Cell sceneCell = createColoredCell(1, 1, (scenes.get(scenes.size() - 1).equals(scene)) ? 1 : 0, 0, bgColor);
						sceneCell.setVerticalAlignment(Element.ALIGN_TOP);
						sceneCell.setMaxLines(100);
						buf = new StringBuffer();
						if (settings.isColumnPrinted(8 + 0)) {
							String txt = columnText(0, scene);
							buf.append((txt.length() > 0) ? txt + "; " : "");
						}
						
						// Remove trailing semicolon
						StringBuffer buf2 = LayoutHelper.removeSuffix(buf, "; ");
						sceneCell.add(new Paragraph(buf2.toString().replace(", ", "\n"), fontNormal));
						table.addCell(sceneCell);
					}
					
					// Remaining columns
					Cell sceneCell = createColoredCell(1, 1, (scenes.get(scenes.size() - 1).equals(scene)) ? 1 : 0, 1, bgColor);
					sceneCell.setVerticalAlignment(Element.ALIGN_TOP);
					sceneCell.setMaxLines(100);
					buf = new StringBuffer();
					for (int i = 1; i < 14; i++) {
						if (settings.isColumnPrinted(8 + i)) {
							String txt = columnText(i, scene);
							buf.append((txt.length() > 0) ? txt + "; " : "");
						}
					}
					
					// Remove trailing semicolon
					StringBuffer buf2 = LayoutHelper.removeSuffix(buf, "; ");
					sceneCell.add(new Paragraph(buf2.toString(), fontNormal));
					table.addCell(sceneCell);
				}
			}
			
			// Return table
			return table;
		}
		catch (Exception ex) {
			// Any exception while building is printed and null is returned.
			ex.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Builds a table of the contacts of the sets.
	 * @param scenes List of scenes to be included in this table.
	 * @return PDF table, or null if there are no contacts or on error.
	 */
	public Table buildContactTable(ArrayList<Scene> scenes) {
		// Builds a two-column table: the sets using each contact on the left, the contact's short
		// text on the right.
		CallsheetPrintSettings settings = getSettings();
		
		// Build contact table
		try {
			Table table = new Table(2);
			table.setWidths(new int[] { 40, 60 });
			table.setWidth(100);
			table.getDefaultCell().setHorizontalAlignment(Element.ALIGN_LEFT);
			table.getDefaultCell().setVerticalAlignment(Element.ALIGN_TOP);
			table.setPadding(3);
			table.setCellsFitPage(true);
			table.getDefaultCell().setUseAscender(true);
			table.getDefaultCell().setUseDescender(true);
			table.getDefaultCell().setBorder(Rectangle.NO_BORDER);
			
			// Compile list of available contacts
			ArrayList doneContacts = new ArrayList();
			Iterator it = scenes.iterator();
			while (it.hasNext()) {
				Scene scene = (Scene)it.next();
				if (scene.getSet() != null && scene.getSet().getContact2() != null) {
					if (!scene.getSet().getContact2().isEmpty() && !doneContacts.contains(scene.getSet().getContact2())) {
						doneContacts.add(scene.getSet().getContact2());
					}
				}
			}
			
			// Cycle through contacts
			if (doneContacts.size() == 0) { return null; }
			Cell cell = createBorderedCell(1, 1, 0, 1);
			cell.add(new Paragraph(Messages.getString("MotivAnsprechpartner"), settings.getFontBold()));
			cell.setColspan(2);
			table.addCell(cell);
			for (int i = 0; i < doneContacts.size(); i++) {
				// The last contact's row gets the third flag on both its cells.
				Cell setCell = createBorderedCell(1, 1, (i == doneContacts.size() - 1) ? 1 : 0, 0);
				setCell.setVerticalAlignment(Element.ALIGN_TOP);
				Contact contact = (Contact)doneContacts.get(i);
				
				// Build list of sets on this address
				HashSet doneSets = new HashSet();
				Iterator its = scenes.iterator();
				while (its.hasNext()) {
					Scene scene = (Scene)its.next();
					if (scene.getSet() != null && scene.getSet().getContact2() != null) {
						// Contacts are compared by identity, and each set is named once per
						// contact.
						if (scene.getSet().getContact2() == contact && !doneSets.contains(scene.getSet())) {
							setCell.add(new Paragraph(scene.getSet().getName(), settings.getFontNormal()));
							doneSets.add(scene.getSet());
						}
					}
				}
				table.addCell(setCell);
				
				// Add contact data
				Cell addrCell = createBorderedCell(1, 1, (i == doneContacts.size() - 1) ? 1 : 0, 1);
				addrCell.setVerticalAlignment(Element.ALIGN_TOP);
				addrCell.add(new Paragraph(contact.getShortText(), settings.getFontNormal()));
				table.addCell(addrCell);
			}
			return table;
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Combo box item displaying a date.
	 *
	 */
	class DrehtagItem {
		
		/* FIELDS */
		
		protected int index;
		
		/**
		 * Constructor.
		 * @param index Scene list index.
		 */
		public DrehtagItem(int index) {
			// Stores the scenario index of the day break, not the combo position.
			this.index = index;
		}
		
		/**
		 * Get scene index.
		 */
		public int getIndex() {
			// buildDocument uses this index to find the day break entry and the day's scenes.
			return index;
		}
		
		/**
		 * Describe this date.
		 * @return Date description.
		 */
		@Override
		public String toString() {
			// The label is rebuilt from the live scenario each time it is asked for, using the
			// same auto text rule as the header's day cell, followed by the formatted date.
			if (AppState.document.selectedScenario.get(index).isAutoText()) {
				return LayoutHelper.fillPlaceholders(Messages.getString("_XDrehtag"), new String[] { ((Scene)AppState.document.selectedScenario.get(index)).getDrehtagIndex() + "" }) + ": "
						+ AppState.document.selectedScenario.get(index).formatDate(true);
			}
			else {
				return AppState.document.selectedScenario.get(index).getTagteilerText() + ": "
						+ AppState.document.selectedScenario.get(index).formatDate(true);
			}
		}

	}
}
