/*
 * Builds and drives a dialog that edits the settings stored in AppState.document: project texts,
 * column names and visibility, mood and divider styles, call sheet options, location and defaults,
 * and protection flags, each group on a tab of one JTabbedPane. init lays out every widget and
 * wires the listeners but loads no data, so refresh has to run before the dialog is shown; it
 * fills the widgets from the document, places the column name labels or fields, and selects the
 * first mood entry. saveAndClose runs from OK and from closing the window, writes the widgets back
 * through the save methods, pushes AppState.tempUndoBuffer and refreshes the editor views. Cancel
 * only hides the dialog and calls AppState.restoreTempUndo. Mood colors, mood names and the
 * password are written to the document as soon as they are edited, not on save, and the shared
 * updateDepth counter keeps listeners from reacting to changes the dialog makes itself.
 */
package com.telmelia;

import com.telmelia.model.Link;
import com.telmelia.model.Resource;
import com.telmelia.schedule.ScheduleDialog;
import com.telmelia.support.LayoutHelper;
import com.telmelia.licence.LicenseKeys;
import com.telmelia.ui.ElementButton;
import com.telmelia.ui.FocusTextArea;
import com.telmelia.ui.LockCheckBox;
import com.telmelia.ui.SmallGrayLabel;
import com.telmelia.ui.TimeOffsetPanel;
import com.telmelia.ui.TimeOfDayButton;
import com.soltetix.Messages;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

// Project Settings Panel. This panel displays settings for a project.
public class ProjectSettingsDialog extends javax.swing.JDialog {

	/**
	 * Nesting counter for programmatic updates. The mood list selection listener, the mood text
	 * field document listener and the tab change listener all return at once while it is above
	 * zero. Each increment must be paired with a decrement, or those listeners stay silent for the
	 * rest of the dialog's life.
	 */
	int updateDepth = 0;

	/**
	 * Lets the anonymous listeners reach the dialog, where `this` would be the listener object; it
	 * is passed as owner of the schedule dialog.
	 */
	ProjectSettingsDialog self = this;
	/**
	 * Assigned in init and used only there as the target of the outer grid.
	 */
	Container contentPane;

	// Tabbed pane containing settings groups
	public JTabbedPane tabbedPane = new JTabbedPane();

	// Panels for groups
	JPanel projectPanel;
	JPanel spacerPanel;
	JPanel moodPanel;
	JPanel columnsPanel;
	/**
	 * Public, and unlike the other panels it is not always in the tab pane: refresh adds its tab
	 * only when AppState.unsavedCount is not 2.
	 */
	public JPanel dispoPanel;
	JPanel otherPanel;
	JPanel securityPanel;

	// Settings
	public static final int MODE_0 = 0, MODE_1 = 1, MODE_3 = 3, MODE_4 = 4;

	// Save changes and close
	protected JButton okButton = new JButton(Messages.getString("OK"));

	// Discard changes and close
	protected JButton cancelButton = new JButton(Messages.getString("Abbrechen"));

	// Reset colors
	protected JButton defaultColorsButton = new JButton(Messages.getString("Standardfarben"));

	// Project Info
	protected JLabel titleLabel = new JLabel(Messages.getString("Titel") + ":");
	/**
	 * These three fields are filled by loadProductionInfo and written back unchanged, untrimmed,
	 * by saveProductionInfo.
	 */
	protected JTextField titleField = new JTextField(20);

	protected JLabel productionNumberLabel = new JLabel(Messages.getString("Produktionsnummer") + ":");
	protected JTextField productionNumberField = new JTextField(20);

	protected JLabel versionLabel = new JLabel(Messages.getString("Version") + ":");
	protected JTextField versionField = new JTextField(20);

	protected JLabel productionLabel = new JLabel(Messages.getString("Produktion") + ":");
	protected JLabel productionOfficeLabel = new JLabel(Messages.getString("Produktionsbuero") + ":");
	/**
	 * Its text is saved through setProdBueroAdresse, and productionArea's text through setProd.
	 */
	protected JTextArea productionOfficeArea = new FocusTextArea(5, 20);
	protected JTextArea productionArea = new FocusTextArea(5, 20);

	// Column names
	protected JTextField[] columnNameFields = new JTextField[27];
	/**
	 * Indexed by column number 0 to 26, like columnNameFields, columnCheckBoxes and
	 * columnProtectBoxes. Columns 0, 6 and 7 never get a row on the columns tab. Columns 8 to 21
	 * go into fxColumnsPanel and the rest into zColumnsPanel.
	 */
	protected JLabel[] columnNameLabels = new JLabel[27];
	/**
	 * The column 0 entry is created but never laid out, and saveColumnNames skips index 0 when it
	 * shows or hides columns.
	 */
	protected JCheckBox[] columnCheckBoxes = new JCheckBox[27];
	/**
	 * In both grids the row number equals the column index, so gaps left by the skipped columns
	 * give free rows for the explanation labels.
	 */
	GridBagLayout zColumnsLayout = new GridBagLayout();
	GridBagLayout fxColumnsLayout = new GridBagLayout();
	JPanel zColumnsPanel = new JPanel(zColumnsLayout);
	JPanel fxColumnsPanel = new JPanel(fxColumnsLayout);
	/**
	 * Only puts default names into the text fields; the document changes when saveColumnNames runs
	 * on save.
	 */
	protected JButton resetColumnNamesButton = new JButton(Messages.getString("SpaltennamenZuruecksetzen"));
	
	// Mood names
	protected JButton resetMoodNamesButton = new JButton(Messages.getString("NamenZuruecksetzen"));
	/**
	 * Its text is swapped between the basic and the other explanation in resetMoodColors.
	 */
	protected JLabel moodExplanationLabel = new SmallGrayLabel(Messages.getString("StimmungenErklaerungBasic"));
	/**
	 * The model reports a fixed 18 entries: 0 to 15 are moods, 16 is the day divider style and 17
	 * the comment line style.
	 */
	protected JList moodList = new JList(new MoodListModel());
	protected JButton textColorButton = new JButton(Messages.getString("Textfarbe") + "...");
	protected JButton backgroundColorButton = new JButton(Messages.getString("Hintergrundfarbe") + "...");
	/**
	 * Every edit is stored at once as a custom "MoodN" string by the document listener set up in
	 * init, unless updateDepth is raised.
	 */
	protected JTextField moodTextField = new JTextField(20);
	
	// Dispo settings
	protected JLabel defaultDistributorLabel = new JLabel(Messages.getString("StandardVerteiler") + ":");
	protected SmallGrayLabel distributorExplanation = new SmallGrayLabel(
			Messages.getString("StandardVerteilerErklaerung"));
	/**
	 * Trimmed before it is stored as the standard distributor in saveWorkTimeSettings.
	 */
	protected JTextArea distributorArea = new FocusTextArea(4, 20);
	protected JLabel workTimesLabel = new JLabel(Messages.getString("Arbeitszeiten") + ":");
	protected TimeOffsetPanel workTimeChooser = new TimeOffsetPanel();
	protected JLabel defaultSchedulesLabel = new JLabel(
			Messages.getString("StandardZeitplaeneFuerKategorie") + ":");
	/**
	 * Fourteen boxes whose index i maps to setPrintTimetable(i) and isPrintTimetable(i); they are
	 * labelled with the names of columns 8 to 21.
	 */
	protected JCheckBox[] weekdayCheckBoxes = new JCheckBox[14];
	protected JButton changeSchedulesButton = new JButton(Messages.getString("ZeitplaeneAendern") + "...");

	// Default Values
	protected JLabel imagesInfoLabel = new JLabel();
	/**
	 * Its text shows how many objects are in link's list and is set by updateSelectionInfo.
	 */
	protected ElementButton imagesButton = new ElementButton();
	protected ElementChooserDialog elementChooser = new ElementChooserDialog(this, true);
	/**
	 * Holds the objects picked in elementChooser. loadDefaultValues fills it from the document's
	 * auto add scenes and saveDefaultValues writes its list back.
	 */
	protected Link link = new Link();
	protected JLabel timeOfDayLabel = new JLabel(Messages.getString("UhrzeitInJedemNeuenTag") + ":");
	protected TimeOfDayButton timeOfDayButton = new TimeOfDayButton(12);
	/**
	 * Items are added in the order of CoordinateTable.coordinates, so saveDefaultValues can use
	 * the selected index directly on that list.
	 */
	public JComboBox locationCombo = new JComboBox();
	/**
	 * Starts checked, but loadDefaultValues overwrites it with the document's value.
	 */
	protected JCheckBox summerTimeCheckBox = new JCheckBox(Messages.getString("Sommerzeit"), true);
	protected JLabel locationLabel = new JLabel(Messages.getString("Drehort") + ":");
	protected SmallGrayLabel locationExplanation = new SmallGrayLabel(
			Messages.getString("OrtErklaerung"));

	// Protection Settings
	protected JCheckBox[] columnProtectBoxes = new LockCheckBox[27];
	/**
	 * These six flags, together with the 27 column boxes, are read by saveProtection and set all
	 * at once by the allow-all and forbid-all buttons.
	 */
	protected JCheckBox protectAllCheck = new LockCheckBox(Messages.getString("GesamtenDrehplanSchuetzen"));
	protected JCheckBox noPrintCheck = new LockCheckBox(Messages.getString("DruckenVerbieten"));
	protected JCheckBox noExportCheck = new LockCheckBox(Messages.getString("ExportVerbieten"));
	protected JCheckBox noLinkCheck = new LockCheckBox(Messages.getString("LinkmanagerVerbieten"));
	protected JCheckBox dayDividerCheck = new LockCheckBox(Messages.getString("TagteilerSchuetzen"));
	protected JCheckBox emptyLineCheck = new LockCheckBox(Messages.getString("LeerzeilentextSchuetzen"));
	/**
	 * Its label toggles between protecting and removing protection, depending on whether the
	 * document holds a non-empty password value.
	 */
	protected JButton passwordButton = new JButton(Messages.getString("MitPasswortSchuetzen") + "...");
	protected JButton allowAllButton = new JButton(Messages.getString("AllesErlauben"));
	protected JButton forbidAllButton = new JButton(Messages.getString("AllesVerbieten"));

	// Constructor for dialog with a frame as owner
	public ProjectSettingsDialog(Frame frame, boolean modal) {
		// init builds every widget before the constructor returns; document data appears only
		// after refresh.
		super(frame, Messages.getString("Projekteinstellungen"), modal);
		init();
	}

	// Constructor for dialog with a dialog as owner
	public ProjectSettingsDialog(JDialog dialog, boolean modal) {
		super(dialog, Messages.getString("Projekteinstellungen"), modal);
		init();
	}

	// Initialize the dialog
	public void init() {
		// The outer grid puts the tabs in row 0 across two columns and the OK and Cancel buttons
		// in row 1.
		contentPane = getContentPane();
		GridBagLayout dialogLayout = new GridBagLayout();
		contentPane.setLayout(dialogLayout);

		// Add elements
		LayoutHelper.addToGrid(contentPane, dialogLayout, tabbedPane, 0, 0, 2, 1, 1, 1,
				GridBagConstraints.BOTH, new Insets(10, 10, 5, 10), GridBagConstraints.NORTHWEST);
		// The OK button's weightx of 1 takes all spare width, and anchoring it east pushes both
		// buttons to the right edge.
		LayoutHelper.addToGrid(contentPane, dialogLayout, okButton, 0, 1, 1, 1, 1, 0,
				GridBagConstraints.NONE, new Insets(5, 10, 10, 5), GridBagConstraints.EAST);
		LayoutHelper.addToGrid(contentPane, dialogLayout, cancelButton, 1, 1, 1, 1, 0, 0,
				GridBagConstraints.NONE, new Insets(5, 5, 10, 10), GridBagConstraints.EAST);

		// Result is not used
		GregorianCalendar c = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
		c.add(GregorianCalendar.YEAR, -100);

		// Set dialog properties
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

		// Allocate panels
		projectPanel = new JPanel();
		// Each panel gets its own GridBagLayout instance, which LayoutHelper.addToGrid needs
		// together with the container.
		GridBagLayout moodLayout = new GridBagLayout();
		moodPanel = new JPanel(moodLayout);
		GridBagLayout spacerLayout = new GridBagLayout();
		spacerPanel = new JPanel(spacerLayout);
		GridBagLayout columnsLayout = new GridBagLayout();
		columnsPanel = new JPanel(columnsLayout);
		GridBagLayout securityLayout = new GridBagLayout();
		securityPanel = new JPanel(securityLayout);
		GridBagLayout dispoLayout = new GridBagLayout();
		dispoPanel = new JPanel(dispoLayout);
		GridBagLayout otherLayout = new GridBagLayout();
		otherPanel = new JPanel(otherLayout);

		// Add panels to tabbed pane
		tabbedPane.addTab(Messages.getString("Projekt"), projectPanel);
		// refresh replaces these tabs and uses a different message key for this title.
		tabbedPane.addTab(Messages.getString("SpaltenEinAusblenden"), columnsPanel);
		tabbedPane.addTab(Messages.getString("Stimmungen"), moodPanel);
		tabbedPane.addTab(Messages.getString("DispoEinstellungen"), dispoPanel);
		tabbedPane.addTab(Messages.getString("Sonstiges"), otherPanel);
		tabbedPane.addTab(Messages.getString("Sicherheit"), securityPanel);

		// Layout project info panel
		GridBagLayout projectInfoLayout = new GridBagLayout();
		projectPanel.setLayout(projectInfoLayout);

		LayoutHelper.addToGrid(projectPanel, projectInfoLayout, titleLabel, 0, 1, 1, 1, 0, 0,
				GridBagConstraints.HORIZONTAL, new Insets(15, 15, 0, 10), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(projectPanel, projectInfoLayout, titleField, 0, 2, 1, 1, 0, 0,
				GridBagConstraints.HORIZONTAL, new Insets(0, 15, 0, 10), GridBagConstraints.NORTHWEST);

		LayoutHelper.addToGrid(projectPanel, projectInfoLayout, productionNumberLabel, 0, 3, 1, 1, 0,
				0, GridBagConstraints.HORIZONTAL, new Insets(10, 15, 0, 10), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(projectPanel, projectInfoLayout, productionNumberField, 0, 4, 1, 1, 0,
				0, GridBagConstraints.HORIZONTAL, new Insets(0, 15, 0, 10), GridBagConstraints.NORTHWEST);

		LayoutHelper.addToGrid(projectPanel, projectInfoLayout, versionLabel, 0, 5, 1, 1, 0, 0,
				GridBagConstraints.HORIZONTAL, new Insets(10, 15, 0, 10), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(projectPanel, projectInfoLayout, versionField, 0, 6, 1, 1, 0, 0,
				GridBagConstraints.HORIZONTAL, new Insets(0, 15, 0, 10), GridBagConstraints.NORTHWEST);

		// Gaps in the grid row numbers, such as 6 to 10, take no space because GridBagLayout
		// collapses empty rows.
		LayoutHelper.addToGrid(projectPanel, projectInfoLayout, new JSeparator(SwingConstants.HORIZONTAL),
				0, 10, 2, 1, 1, 0, GridBagConstraints.HORIZONTAL, new Insets(5, 15, 5, 15),
				GridBagConstraints.NORTHWEST);

		LayoutHelper.addToGrid(projectPanel, projectInfoLayout, productionLabel, 0, 11, 1, 1, 0, 0,
				GridBagConstraints.HORIZONTAL, new Insets(10, 15, 0, 10), GridBagConstraints.NORTHWEST);
		// Production and production office sit side by side in rows 11 and 12, each text area
		// inside its own scroll pane.
		LayoutHelper.addToGrid(projectPanel, projectInfoLayout, new JScrollPane(productionArea), 0, 12,
				1, 1, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(2, 18, 0, 10),
				GridBagConstraints.NORTHWEST);

		LayoutHelper.addToGrid(projectPanel, projectInfoLayout, productionOfficeLabel, 1, 11, 1, 1, 0, 0,
				GridBagConstraints.HORIZONTAL, new Insets(10, 15, 0, 15), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(projectPanel, projectInfoLayout, new JScrollPane(productionOfficeArea),
				1, 12, 1, 1, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(2, 18, 0, 15),
				GridBagConstraints.NORTHWEST);

		// Ort
		for (Coordinates c2 : CoordinateTable.coordinates)
			locationCombo.addItem(c2);
		// Shows up to 20 locations before the popup scrolls.
		locationCombo.setMaximumRowCount(20);

		// The two column groups sit side by side with equal weights, so they share extra width
		// evenly.
		LayoutHelper.addToGrid(columnsPanel, columnsLayout, zColumnsPanel, 0, 1, 1, 1, 1, 1,
				GridBagConstraints.BOTH, new Insets(15, 0, 0, 0), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(columnsPanel, columnsLayout, fxColumnsPanel, 1, 1, 1, 1, 1, 1,
				GridBagConstraints.BOTH, new Insets(15, 0, 0, 0), GridBagConstraints.NORTHWEST);

		// Creates all 27 entries of the three arrays, but places only the checkboxes here, in grid
		// column 0. The name labels or fields for grid column 1 are added later by
		// loadColumnNames, because which one appears depends on the edition state at load time.
		for (int i = 0; i < 27; i++) {
			// Feld initialisieren
			columnCheckBoxes[i] = new JCheckBox("");
			columnNameLabels[i] = new JLabel("");
			columnNameFields[i] = new JTextField(12);

			// Bezeichnungen einfügen
			if (i != 0 && i != 6 && i != 7) {
				// Example: i = 10 lands in fxColumnsPanel at row 10 with a top inset of 25, and
				// rows 20 and 22 get the same gap to mark groups; i = 3 lands in zColumnsPanel
				// with no gap.
				LayoutHelper.addToGrid((i >= 8 && i < 22) ? fxColumnsPanel : zColumnsPanel,
						(i >= 8 && i < 22) ? fxColumnsLayout : zColumnsLayout,
						// Bezeichnung eintragen
						columnCheckBoxes[i], 0, i, 1, 1, 0, 0, GridBagConstraints.NONE,
						new Insets((i == 20 || i == 10 || i == 22) ? 25 : 0, 15, 0, 0),
						// Anordnung des Labels
						GridBagConstraints.WEST);
			}
		}

		// Row 6 is free in the z grid because column 6 never gets a checkbox.
		LayoutHelper.addToGrid(zColumnsPanel, zColumnsLayout, new SmallGrayLabel(
				Messages.getString("ZSpaltenErklaerung")), 0, 6, 2, 1, 0, 0,
				GridBagConstraints.HORIZONTAL, new Insets(25, 15, 0, 15), GridBagConstraints.NORTHWEST);

		// Row 0 is free in the fx grid because that grid only holds columns 8 to 21.
		LayoutHelper.addToGrid(fxColumnsPanel, fxColumnsLayout, new SmallGrayLabel(
				Messages.getString("FXSpaltenErklaerung")), 0, 0, 2, 1, 0, 0,
				GridBagConstraints.HORIZONTAL, new Insets(0, 15, 15, 15), GridBagConstraints.NORTHWEST);

		// Row 28 lies below every column row; its weights of 1 soak up spare space so the
		// checkboxes stay packed at the top.
		LayoutHelper.addToGrid(fxColumnsPanel, fxColumnsLayout, new JLabel(""), 0, 28, 3, 1, 1, 1,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), GridBagConstraints.NORTHWEST);

		// The reset button below shares row 28 with this filler; with weighty 0 and a SOUTHWEST
		// anchor it sits at the bottom left of the stretched row.
		LayoutHelper.addToGrid(zColumnsPanel, zColumnsLayout, new JLabel(""), 0, 28, 2, 1, 1, 1,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), GridBagConstraints.NORTHWEST);

		// Button: Spaltennamen zurücksetzen
		LayoutHelper.addToGrid(zColumnsPanel, zColumnsLayout, resetColumnNamesButton, 0, 28, 2, 1, 1, 0,
				GridBagConstraints.NONE, new Insets(15, 15, 15, 15), GridBagConstraints.SOUTHWEST);

		// --- Stimmungen-Panel ---

		// Dem Mood-Panel die vordefinierten Stimmungen hinzufügen
		LayoutHelper.addToGrid(moodPanel, moodLayout, moodExplanationLabel, 0, 0, 2, 1, 1, 0,
				GridBagConstraints.NONE, new Insets(15, 15, 15, 15), GridBagConstraints.NORTHWEST);
		// The list spans rows 1 to 4, next to the name label, text field and the two color buttons
		// in grid column 1.
		LayoutHelper.addToGrid(moodPanel, moodLayout, moodList, 0, 1, 1, 4, 0, 0,
				GridBagConstraints.NONE, new Insets(15, 15, 15, 15), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(moodPanel, moodLayout, new JLabel(Messages.getString("Name") + ":"), 1, 1,
				1, 1, 0, 0, GridBagConstraints.NONE, new Insets(15, 15, 2, 15), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(moodPanel, moodLayout, moodTextField, 1, 2, 1, 1, 0, 0,
				GridBagConstraints.NONE, new Insets(0, 15, 15, 15), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(moodPanel, moodLayout, textColorButton, 1, 3, 1, 1, 0, 0,
				GridBagConstraints.NONE, new Insets(2, 15, 0, 15), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(moodPanel, moodLayout, backgroundColorButton, 1, 4, 1, 1, 0, 0,
				GridBagConstraints.NONE, new Insets(2, 15, 15, 15), GridBagConstraints.NORTHWEST);
		// Row 5 absorbs spare space so the mood controls stay at the top left.
		LayoutHelper.addToGrid(moodPanel, moodLayout, new JLabel(""), 0, 5, 2, 1, 1, 1,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), GridBagConstraints.NORTHWEST);

		moodList.setBorder(BorderFactory.createLoweredBevelBorder());

		// Buttons zum Zurücksetzen von Namen und Farben
		JPanel moodButtonPanel = new JPanel(new GridLayout(0, 2, 10, 10));
		moodButtonPanel.add(resetMoodNamesButton);
		moodButtonPanel.add(defaultColorsButton);
		LayoutHelper.addToGrid(moodPanel, moodLayout, moodButtonPanel,
				0, 6, 2, 1, 1, 0, GridBagConstraints.NONE,
				new Insets(5, 15, 15, 5), GridBagConstraints.NORTHWEST);

		// Nur Einfachauswahl erlauben
		moodList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// A prototype value makes JList size every cell from that one string instead of measuring
		// all 18 entries.
		moodList.setPrototypeCellValue("eine sehr lange lkasdj");

		// Button der Farbauswahldialog für Textfarbe starten
		textColorButton.addActionListener(new ActionListener() {
			// Ereignis aktivieren
			public void actionPerformed(ActionEvent e) {
				// Die Farbe erfahren
				Color newColor;
				// Picks the style by list index: below 16 a mood style, 16 the day divider style,
				// anything else the comment style. The chooser starts at that style's current text
				// color.
				if (moodList.getSelectedIndex() < 16)
					newColor = JColorChooser.showDialog(MainFrame.projectSettingsDialog,
							Messages.getString("Textfarbe")
									+ " "
									+ Messages.getString("Mood"
											+ moodList.getSelectedIndex()),
							AppState.document.projectInfos.getMoodStyle(
											moodList.getSelectedIndex()).getTextColor());
				else if (moodList.getSelectedIndex() == 16)
					newColor = JColorChooser.showDialog(Telmelia.mainWindow.projectSettingsDialog,
							Messages.getString("Textfarbe") + " - "
									+ Messages.getString("Tagteiler"),
							AppState.document.projectInfos.getDayBreakStyle()
									.getTextColor());

				else
					newColor = JColorChooser.showDialog(Telmelia.mainWindow.projectSettingsDialog,
							Messages.getString("Textfarbe") + " - "
									+ Messages.getString("Kommentarzeile"),
							AppState.document.projectInfos.getCommentStyle()
									.getTextColor());
				// A canceled chooser returns null and leaves the style unchanged. Otherwise the
				// color is written straight into the document's style object, so it stays even if
				// the dialog is later canceled, unless restoreTempUndo brings it back.
				if (newColor != null)
					if (moodList.getSelectedIndex() < 16)
						AppState.document.projectInfos.getMoodStyle(
								moodList.getSelectedIndex()).setTextColor(
								newColor);
					else if (moodList.getSelectedIndex() == 16)
						AppState.document.projectInfos.getDayBreakStyle()
								.setTextColor(newColor);
					else
						AppState.document.projectInfos.getCommentStyle()
								.setTextColor(newColor);

				// Liste aktualisieren
				moodList.repaint();
			}
		});

		// Button der Farbauswahldialog für Hintergrundfarbe starten
		backgroundColorButton.addActionListener(new ActionListener() {
			// Ereignis aktivieren
			public void actionPerformed(ActionEvent e) {
				// Die Farbe erfahren
				Color newColor;
				// Same index rules as the text color button: below 16 a mood, 16 the day divider,
				// anything else the comment line.
				if (moodList.getSelectedIndex() < 16)
					newColor = JColorChooser.showDialog(Telmelia.mainWindow.projectSettingsDialog,
							Messages.getString("Hintergrundfarbe")
									+ " "
									+ Messages.getString("Mood"
											+ moodList.getSelectedIndex()),
							AppState.document.projectInfos.getMoodStyle(
											moodList.getSelectedIndex()).getBackgroundColor());
				else if (moodList.getSelectedIndex() == 16)
					newColor = JColorChooser.showDialog(Telmelia.mainWindow.projectSettingsDialog,
							Messages.getString("Hintergrundfarbe") + " - "
									+ Messages.getString("Tagteiler"),
							AppState.document.projectInfos.getDayBreakStyle()
									.getBackgroundColor());

				else
					newColor = JColorChooser.showDialog(Telmelia.mainWindow.projectSettingsDialog,
							Messages.getString("Hintergrundfarbe") + " - "
									+ Messages.getString("Kommentarzeile"),
							AppState.document.projectInfos.getCommentStyle()
									.getBackgroundColor());

				// Only a confirmed color is stored, and it goes directly into the document.
				if (newColor != null)
					if (moodList.getSelectedIndex() < 16)
						AppState.document.projectInfos
								.getMoodStyle(moodList.getSelectedIndex())
								.setBackgroundColor(newColor);
					else if (moodList.getSelectedIndex() == 16)
						AppState.document.projectInfos.getDayBreakStyle()
								.setBackgroundColor(newColor);
					else
						AppState.document.projectInfos.getCommentStyle()
								.setBackgroundColor(newColor);

				// Repaints the list cells, which read their colors from the styles.
				moodList.repaint();
				// Reloads the text field so its background matches the new color.
				updateMoodFields();
			}
		});

		// Cell-Renderer für Moodlist-Aussehen setzen
		moodList.setCellRenderer(new MoodCellRenderer());

		// Listener hinzufügen
		moodList.addListSelectionListener(new ListSelectionListener() {
			// wenn sich die Auswahl ändert
			public void valueChanged(ListSelectionEvent e) {
				// Wenn Updatedepth > 0, nix tun!
				if (updateDepth > 0)
					return;
				// Reloads the name and colors of the newly selected entry into the text field.
				updateMoodFields();
			}
		});

		// Listener für TextField hinzufügen, der den benutzerdefinierten
		// Stimmungen entspricht
		moodTextField.getDocument().addDocumentListener(new DocumentListener() {
			// Wenn neu eingefügt wird
			public void insertUpdate(DocumentEvent event) {
				// Insert, remove and attribute changes all lead to the same changed handler.
				changed();
			}

			// Wenn etwas gelöscht wird
			public void removeUpdate(DocumentEvent event) {
				changed();
			}

			public void changedUpdate(DocumentEvent arg0) {
				changed();
			}

			// Wenns geändert wurde
			public void changed() {
				// Wenn updatedepth > 0, nix tun!
				if (updateDepth > 0)
					return;

				// Den Eintrag holen
				int indexChanged = moodList.getSelectedIndex();

				// Den Namen speichern bzw. setzen
				if (AppState.document.projectInfos.getCustomizedStrings()
						.containsKey("Mood" + indexChanged))
					AppState.document.projectInfos.getCustomizedStrings().remove(
							"Mood" + indexChanged);
				// First drops any existing custom name, then stores the trimmed text only if it
				// differs from the localized default. Example: typing "Night" for entry 3 stores
				// "Mood3" as "Night", and typing the default text back leaves no custom entry.
				// updateMoodFields raises updateDepth around its own setText, so loading a name
				// never reaches this code.
				if (!moodTextField.getText().trim().equals(LocalizedFormats.localize("Mood" + indexChanged)))
					AppState.document.projectInfos.getCustomizedStrings().put(
							"Mood" + indexChanged, moodTextField.getText().trim());

				// List-Box aufrischen
				moodList.repaint();
			}

		});

		// --- Zusätzliche Einstellungen ---
		LayoutHelper.addToGrid(dispoPanel, dispoLayout, defaultDistributorLabel, 0, 0, 2, 1, 0, 0,
				GridBagConstraints.HORIZONTAL, new Insets(15, 15, 0, 15), GridBagConstraints.NORTHWEST);
		// The dispo grid stacks distributor rows 0 to 3, then work times in rows 10 to 13, then
		// the schedule options in rows 14 to 16.
		LayoutHelper.addToGrid(dispoPanel, dispoLayout, distributorExplanation, 0, 1, 2, 1, 0, 0,
				GridBagConstraints.HORIZONTAL, new Insets(2, 15, 0, 15), GridBagConstraints.NORTHWEST);
		// Fill BOTH with weights 1 lets the distributor area take the spare space of the tab.
		LayoutHelper.addToGrid(dispoPanel, dispoLayout, new JScrollPane(distributorArea), 0, 2, 2, 1, 1, 1,
				GridBagConstraints.BOTH, new Insets(2, 15, 5, 15), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(dispoPanel, dispoLayout, new JSeparator(SwingConstants.HORIZONTAL), 0, 3,
				2, 1, 0, 0, GridBagConstraints.HORIZONTAL, new Insets(2, 15, 2, 15),
				GridBagConstraints.NORTHWEST);

		LayoutHelper.addToGrid(dispoPanel, dispoLayout, workTimesLabel, 0, 10, 2, 1, 0, 0,
				GridBagConstraints.HORIZONTAL, new Insets(5, 15, 0, 15), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(dispoPanel, dispoLayout, new SmallGrayLabel(
				Messages.getString("ArbeitszeitenErklaerung")), 0, 11, 2, 1, 0, 0,
				GridBagConstraints.HORIZONTAL, new Insets(5, 15, 5, 15), GridBagConstraints.NORTHWEST);
		// weightx 1 with fill BOTH stretches the work time panel to the tab's width.
		LayoutHelper.addToGrid(dispoPanel, dispoLayout, workTimeChooser, 0, 12, 2, 1, 1, 0,
				GridBagConstraints.BOTH, new Insets(2, 15, 5, 15), GridBagConstraints.NORTHWEST);

		LayoutHelper.addToGrid(dispoPanel, dispoLayout, new JSeparator(SwingConstants.HORIZONTAL), 0, 13,
				2, 1, 0, 0, GridBagConstraints.HORIZONTAL, new Insets(5, 15, 5, 15),
				GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(dispoPanel, dispoLayout, defaultSchedulesLabel, 0, 14, 2, 1, 0, 0,
				GridBagConstraints.HORIZONTAL, new Insets(5, 15, 5, 15), GridBagConstraints.NORTHWEST);

		// Checkboxen für die Kategorien
		JPanel weekdayPanel = new JPanel(new GridLayout(0, 5, 10, 2));
		// Five columns over 14 boxes give rows of 5, 5 and 4. Giving every box the same 100-pixel
		// width keeps the GridLayout cells at that width.
		for (int i = 0; i < 14; i++) {
			weekdayCheckBoxes[i] = new JCheckBox(Messages.getString("ColumnName" + (8 + i)));

			// Feste Breite setzen
			int checkHeight = (int) weekdayCheckBoxes[i].getPreferredSize().getHeight();
			weekdayCheckBoxes[i].setMaximumSize(new Dimension(100, checkHeight));
			weekdayCheckBoxes[i].setPreferredSize(new Dimension(100, checkHeight));
			weekdayCheckBoxes[i].setMinimumSize(new Dimension(100, checkHeight));

			weekdayPanel.add(weekdayCheckBoxes[i]);
		}
		LayoutHelper.addToGrid(dispoPanel, dispoLayout, weekdayPanel, 0, 15, 2, 1, 0, 0,
				GridBagConstraints.NONE, new Insets(2, 15, 15, 15), GridBagConstraints.NORTHWEST);

		// Button zeitplaene Ändern
		LayoutHelper.addToGrid(dispoPanel, dispoLayout, changeSchedulesButton, 0, 16, 2, 1, 0, 0,
				GridBagConstraints.NONE, new Insets(2, 15, 15, 15), GridBagConstraints.NORTHWEST);

		// Listener hinzufügen
		changeSchedulesButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Zeitplaene ändern Dialog öffnen
				ScheduleDialog dlg = new ScheduleDialog(self, Messages.getString("ZeitplaeneAendern"), true);
				LayoutHelper.centerWindow(dlg);
				dlg.setVisible(true);
			}
		});

		// --- Sonstiges Panel ---
		LayoutHelper.addToGrid(otherPanel, otherLayout, locationLabel, 0, 0, 2, 1, 0, 0,
				GridBagConstraints.HORIZONTAL, new Insets(15, 15, 0, 15), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(otherPanel, otherLayout, locationExplanation, 0, 1, 2, 1, 0, 0,
				GridBagConstraints.HORIZONTAL, new Insets(0, 15, 0, 15), GridBagConstraints.NORTHWEST);
		// The left inset of 20, against 15 for the labels, indents the combo under its
		// explanation.
		LayoutHelper.addToGrid(otherPanel, otherLayout, locationCombo, 0, 2, 2, 1, 0, 0,
				GridBagConstraints.NONE, new Insets(10, 20, 0, 15), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(otherPanel, otherLayout, summerTimeCheckBox, 0, 3, 2, 1, 0, 0,
				GridBagConstraints.HORIZONTAL, new Insets(10, 20, 10, 15), GridBagConstraints.NORTHWEST);

		LayoutHelper.addToGrid(otherPanel, otherLayout, new JSeparator(SwingConstants.HORIZONTAL), 0, 4,
				2, 1, 1, 0, GridBagConstraints.HORIZONTAL, new Insets(5, 15, 5, 15),
				GridBagConstraints.NORTHWEST);

		LayoutHelper.addToGrid(otherPanel, otherLayout, new JLabel(Messages.getString("NeuenBilderHinzu") + ":"), 0, 10, 2, 1, 0,
				0, GridBagConstraints.NONE, new Insets(10, 15, 0, 15), GridBagConstraints.NORTHWEST);

		// Clicking it opens elementChooser; its text is the object count from updateSelectionInfo.
		LayoutHelper.addToGrid(otherPanel, otherLayout, imagesButton, 0, 12, 2, 1, 0, 0,
				GridBagConstraints.NONE, new Insets(5, 15, 5, 15), GridBagConstraints.NORTHWEST);

		// Infolabel für Elemente hinzufügen
		LayoutHelper.addToGrid(otherPanel, otherLayout, imagesInfoLabel, 0, 13, 2, 1, 0, 0,
				GridBagConstraints.HORIZONTAL, new Insets(0, 20, 0, 15), GridBagConstraints.NORTHWEST);

		LayoutHelper.addToGrid(otherPanel, otherLayout, new JSeparator(SwingConstants.HORIZONTAL), 0, 14,
				2, 1, 1, 0, GridBagConstraints.HORIZONTAL, new Insets(5, 15, 5, 15),
				GridBagConstraints.NORTHWEST);

		LayoutHelper.addToGrid(otherPanel, otherLayout, timeOfDayLabel, 0, 20, 2, 1, 0, 0,
				GridBagConstraints.HORIZONTAL, new Insets(25, 15, 5, 15), GridBagConstraints.NORTHWEST);

		LayoutHelper.addToGrid(otherPanel, otherLayout, timeOfDayButton, 0, 21, 2, 1, 0, 0,
				GridBagConstraints.NONE, new Insets(0, 15, 15, 15), GridBagConstraints.NORTHWEST);

		// Dem Panel einen expandierbaren Platzhalter hinzufügen
		LayoutHelper.addToGrid(otherPanel, otherLayout, new JLabel(""), 0, 22, 2, 1, 1, 1,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), GridBagConstraints.NORTHWEST);
		// The 10 point size derived from the current font keeps long lists compact.
		imagesInfoLabel.setFont(imagesInfoLabel.getFont().deriveFont(10.0f));

		// --- Securitytab ---
		LayoutHelper.addToGrid(securityPanel, securityLayout, new JLabel(
				Messages.getString("SicherheitsPanelErklaerung")), 0, 1, 4, 1, 0, 0,
				GridBagConstraints.NONE, new Insets(15, 15, 15, 15), GridBagConstraints.NORTHWEST);
		// Allow all and forbid all sit side by side in row 2, under an explanation spanning four
		// columns.
		LayoutHelper.addToGrid(securityPanel, securityLayout, allowAllButton, 0, 2, 1, 1, 0, 0,
				GridBagConstraints.NONE, new Insets(1, 10, 0, 10), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(securityPanel, securityLayout, forbidAllButton, 1, 2, 1, 1, 0, 0,
				GridBagConstraints.NONE, new Insets(1, 10, 0, 10), GridBagConstraints.NORTHWEST);

		LayoutHelper.addToGrid(securityPanel, securityLayout, new JSeparator(SwingConstants.HORIZONTAL),
				0, 3, 4, 1, 1, 0, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 10),
				GridBagConstraints.NORTHWEST);

		// Three columns over six boxes give two rows, filled in add order: protect all, no print,
		// day divider, then no link, no export, empty line.
		JPanel securityCheckPanel = new JPanel(new GridLayout(0, 3, 1, 1));
		securityCheckPanel.add(protectAllCheck);
		securityCheckPanel.add(noPrintCheck);
		securityCheckPanel.add(dayDividerCheck);
		securityCheckPanel.add(noLinkCheck);
		securityCheckPanel.add(noExportCheck);
		securityCheckPanel.add(emptyLineCheck);

		LayoutHelper.addToGrid(securityPanel, securityLayout, securityCheckPanel, 0, 7, 4, 1, 0, 0,
				GridBagConstraints.NONE, new Insets(1, 10, 15, 10), GridBagConstraints.NORTHWEST);

		// Every column protection box gets the same width of 110 and the height of a
		// LockCheckBox's preferred size, so the three grids line up.
		int extraWidth = 110;
		int checkHeight = (int) noExportCheck.getPreferredSize().getHeight();
		JPanel panel;
		panel = new JPanel(new GridLayout(0, 4, 1, 1));
		// Three grids split the 27 columns the same way as the columns tab: 0 to 7 in four columns
		// (two rows), 8 to 21 in four columns (four rows), 22 to 26 in five columns (one row).
		// Together they fill every slot of columnProtectBoxes, which the 27-step loops elsewhere
		// rely on.
		for (int i = 0; i < 8; i++) {
			columnProtectBoxes[i] = new LockCheckBox(Messages.getString("ColumnName" + i));
			columnProtectBoxes[i].setPreferredSize(new Dimension(extraWidth, checkHeight));
			panel.add(columnProtectBoxes[i]);
		}
		LayoutHelper.addToGrid(securityPanel, securityLayout, panel, 0, 8, 4, 1, 0, 0,
				GridBagConstraints.NONE, new Insets(10, 11, 15, 10), GridBagConstraints.NORTHWEST);

		panel = new JPanel(new GridLayout(0, 4, 1, 1));
		for (int i = 8; i < 22; i++) {
			columnProtectBoxes[i] = new LockCheckBox(Messages.getString("ColumnName" + i));
			columnProtectBoxes[i].setPreferredSize(new Dimension(extraWidth, checkHeight));
			panel.add(columnProtectBoxes[i]);
		}
		LayoutHelper.addToGrid(securityPanel, securityLayout, panel, 0, 9, 4, 1, 0, 0,
				GridBagConstraints.NONE, new Insets(10, 11, 15, 10), GridBagConstraints.NORTHWEST);

		panel = new JPanel(new GridLayout(0, 5, 1, 1));
		for (int i = 22; i < 27; i++) {
			columnProtectBoxes[i] = new LockCheckBox(Messages.getString("ColumnName" + i));
			columnProtectBoxes[i].setPreferredSize(new Dimension(extraWidth, checkHeight));
			panel.add(columnProtectBoxes[i]);
		}
		LayoutHelper.addToGrid(securityPanel, securityLayout, panel, 0, 10, 4, 1, 0, 0,
				GridBagConstraints.NONE, new Insets(10, 11, 5, 10), GridBagConstraints.NORTHWEST);

		LayoutHelper.addToGrid(securityPanel, securityLayout, new JSeparator(SwingConstants.HORIZONTAL),
				0, 12, 4, 1, 1, 0, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 10),
				GridBagConstraints.NORTHWEST);

		// Uses the same two-column grid as the mood button panel, here holding one button.
		JPanel passwordPanel = new JPanel(new GridLayout(0, 2, 10, 10));
		passwordPanel.add(passwordButton);
		LayoutHelper.addToGrid(securityPanel, securityLayout, passwordPanel, 0, 15, 4, 1, 0, 0,
				GridBagConstraints.NONE, new Insets(5, 11, 15, 10), GridBagConstraints.NORTHWEST);

		// The weighted filler in row 16 keeps the security controls at the top.
		LayoutHelper.addToGrid(securityPanel, securityLayout, new JLabel(""), 0, 16, 4, 1, 1, 1,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), GridBagConstraints.NORTHWEST);

		okButton.setDefaultCapable(true);

		// --- Listenhandler einsetzen ---

		// Tabbedpane
		tabbedPane.addChangeListener(new ChangeListener() {
			// Wenn sich die Auswahl ändert
			public void stateChanged(ChangeEvent event) {
				// Wenn updateDepth > 0, keine Aktion durchführen
				if (updateDepth > 0)
					return;

				// Nur bei Security mit Passwort Dialog fragen
				if (tabbedPane.getSelectedComponent().equals(securityPanel)
						&& (AppState.document.security.getPasswort() != null && AppState.document.security
								.getPasswort().length() > 0)) {
					// Passwort-Feld hinzufügen
					JPasswordField passwordField = new JPasswordField(20);
					passwordField.selectAll();
					passwordField.requestFocus();

					// Passwort eintragen lassen
					JOptionPane.showMessageDialog(MainFrame.projectSettingsDialog, passwordField, Messages
							.getString("KennwortEingeben"), JOptionPane.WARNING_MESSAGE);

					// When nothing was entered, the first tab is selected. That selection fires
					// this listener again, but the selected component is then projectPanel, so no
					// second prompt follows.
					if (passwordField.getPassword() == null || new String(passwordField.getPassword()).length() == 0) {
						tabbedPane.setSelectedIndex(0);
					}

					// The document stores the value returned by LayoutHelper.do_checksum, so the
					// typed text goes through the same function before the comparison; a mismatch
					// shows a message and moves back to the first tab.
					if (!AppState.document.security.getPasswort().equals(
							LayoutHelper.do_checksum(new String(passwordField.getPassword())))) { // Passwort
						// probieren
						JOptionPane.showMessageDialog(MainFrame.projectSettingsDialog, Messages
								.getString("FalschesKennwort"), "", JOptionPane.WARNING_MESSAGE);
						tabbedPane.setSelectedIndex(0);
					}
				}
			}
		});

		// Dialog
		addWindowListener(new WindowAdapter() {
			// Wenn das Ereignis aktiviert wird
			public void windowClosing(WindowEvent e) {
				// With DO_NOTHING_ON_CLOSE set in init, closing the window saves exactly like OK;
				// only the Cancel button discards.
				saveAndClose();
			}
		});

		// OK-Button
		okButton.addActionListener(new ActionListener() {
			// Wenn das Ereignis aktiviert wird
			public void actionPerformed(ActionEvent e) {
				saveAndClose();
			}
		});

		// Reset colum names
		resetColumnNamesButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// The options list Cancel first and Reset second. A result of 1 is taken as
				// confirmation, and options[0] is passed as the initial choice.
				String[] options = new String[] { Messages.getString("Abbrechen"), Messages.getString("Zuruecksetzen") };
				if (LayoutHelper.showReversedOptionDialog(Telmelia.mainWindow, Messages
								.getString("SpaltennamenResetFrage"), Messages.getString("Bestaetigung"),
						JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]) == 1) {
					for (int i = 0; i < 27; i++) {
						// Takes the names straight from LocalizedFormats.bundle and changes only
						// the text fields. saveColumnNames stores a custom entry later only where
						// a field differs from its default.
						columnNameFields[i].setText(LocalizedFormats.bundle.getString("ColumnName" + i));
					}
				}
			}
		});

		// Close dialog (Cancel)
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// Hides without calling any save method; edits already written to the document,
				// such as mood colors, names and the password, are left to
				// AppState.restoreTempUndo.
				setVisible(false);
				AppState.restoreTempUndo();
			}
		});

		// Reset colors
		defaultColorsButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				String[] options = new String[] { Messages.getString("Abbrechen"), Messages
						.getString("FarbenZuruecksetzen") };
				if (LayoutHelper.showReversedOptionDialog(MainFrame.projectSettingsDialog,
						Messages.getString("FarbenZuruecksetzenFrage"), Messages
								.getString("Bestaetigung"), JOptionPane.YES_NO_OPTION,
						JOptionPane.QUESTION_MESSAGE, null, options, options[0]) == 1) {
					// Resets the styles in the document, then reselects the first mood entry so
					// the text field shows the reset colors.
					AppState.document.projectInfos.resetStyles();
					resetMoodColors();
				}
			}
		});

		// Reset mood names
		resetMoodNamesButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				String[] options = new String[] { Messages.getString("Abbrechen"), Messages.getString("Zuruecksetzen") };
				if (LayoutHelper.showReversedOptionDialog(Telmelia.mainWindow, Messages.getString("StimmungsnamenResetFrage"),
								Messages.getString("Bestaetigung"), JOptionPane.YES_NO_OPTION,
								JOptionPane.QUESTION_MESSAGE, null, options, options[0]) == 1) {
					// Removes the custom names for moods 0 to 15; entries 16 and 17 have no custom
					// name key in this code.
					for (int i = 0; i < 16; i++)
						if (AppState.document.projectInfos.getCustomizedStrings()
								.containsKey("Mood" + i))
							AppState.document.projectInfos.getCustomizedStrings().remove(
									"Mood" + i);
				}
			}
		});

		// Allow all
		allowAllButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// Changes only the checkboxes; saveProtection writes them to the document on save.
				for (int i = 0; i < 27; i++)
					columnProtectBoxes[i].setSelected(false);
				protectAllCheck.setSelected(false);
				noPrintCheck.setSelected(false);
				noExportCheck.setSelected(false);
				dayDividerCheck.setSelected(false);
				emptyLineCheck.setSelected(false);
				noLinkCheck.setSelected(false);
			}
		});

		// Forbid all
		forbidAllButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// Counterpart of allow all; again nothing reaches the document until
				// saveProtection runs.
				for (int i = 0; i < 27; i++)
					columnProtectBoxes[i].setSelected(true);
				protectAllCheck.setSelected(true);
				noPrintCheck.setSelected(true);
				noExportCheck.setSelected(true);
				dayDividerCheck.setSelected(true);
				emptyLineCheck.setSelected(true);
				noLinkCheck.setSelected(true);
			}
		});

		// Password
		passwordButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// A non-empty stored value means protection is on, and clicking clears it at once
				// by storing an empty string, without waiting for save.
				if ((AppState.document.security.getPasswort() != null && AppState.document.security
								.getPasswort().length() > 0)) {
					AppState.document.security.setPasswort("");
					JOptionPane.showMessageDialog(MainFrame.projectSettingsDialog, Messages
									.getString("PasswortschutzEntfernt"), "", JOptionPane.INFORMATION_MESSAGE);

					passwordButton.setText(Messages.getString("MitPasswortSchuetzen") + "...");
				} else {
					// Passwortdialog erstellen
					JPasswordField pwField_1 = new JPasswordField(10);
					JPasswordField pwField_2 = new JPasswordField(10);
					JPanel panel;
					panel = new JPanel(new GridLayout(2, 2, 5, 5));
					panel.add(new JLabel(Messages.getString("Kennwort") + ":"));
					panel.add(pwField_1);
					panel.add(new JLabel(Messages.getString("Bestaetigung") + ":"));
					panel.add(pwField_2);

					boolean ok = false;
					String pw1 = "";
					String pw2 = "";
					// Repeats until both entries are non-empty and equal; CANCEL_OPTION returns
					// without changing the document.
					while (!ok) {
						// Dem User die Wahl lassen
						if (JOptionPane.showConfirmDialog(MainFrame.projectSettingsDialog, panel, Messages
										.getString("Kennwort"), JOptionPane.OK_CANCEL_OPTION) == JOptionPane.CANCEL_OPTION)
							return;
						// Passwörter aus Fenster holen
						pw1 = new String(pwField_1.getPassword());
						pw2 = new String(pwField_2.getPassword());
						// Wenns ne gültige Eingabe is, dann fertig
						if (pw1 != null && pw2 != null && pw1.length() != 0 && pw2.length() != 0 && pw1.equals(pw2)) {
							ok = true;
							break;
						}
						JOptionPane.showMessageDialog(MainFrame.projectSettingsDialog, Messages
										.getString("BitteZweiIdentischeKennwoerterEingeben"), "",
										JOptionPane.ERROR_MESSAGE);
					}

					// Wenn ok, das Passwort speichern
					AppState.document.security.setPasswort(LayoutHelper
							.do_checksum(pw2));

					// The value stored just above is do_checksum(pw2), the same function the tab
					// listener applies before it compares.
					passwordButton.setText(Messages.getString("PasswortSchutzAufheben") + "...");
					JOptionPane.showMessageDialog(MainFrame.projectSettingsDialog, Messages
							.getString("KennwortWurdeGespeichert"), "", JOptionPane.INFORMATION_MESSAGE);
				}
			}
		});
		// Hinzufügen löschen von neuen Bildern
		imagesButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// Hands link's current list to the chooser, with an offset of the button width
				// plus 10.
				elementChooser.showAt(0, null, imagesButton, imagesButton.getWidth() + 10, 0, link
								.getThenObjects(), false);
				elementChooser.setVisible(true);

				// Reads link's list again afterwards, so the button count and the label show the
				// chooser's result.
				updateSelectionInfo(link.getThenObjects());
			}
		});

		// Sizes the dialog once from the widgets built so far.
		pack();
		setResizable(true);
	}

	// Änderungen speichern und Dialog schließen
	public void saveAndClose() {
		// All save methods run before the undo push and the view refresh, so the applied settings
		// see the complete new state.
		saveColumnNames();
		// Moves focus out of the mood name field; the name itself has already been stored by its
		// document listener.
		leaveTitleField();
		saveWorkTimeSettings();
		saveProductionInfo();
		saveProtection();
		saveDefaultValues();
		// Records the temporary undo buffer as an undo step before the changes are applied to the
		// views.
		AppState.pushUndo(AppState.tempUndoBuffer);
		setVisible(false);
		// Applies the new column visibility and settings to the editor, then refreshes its views
		// and the main window.
		AppState.document.editorSettings.applyChanges();
		AppState.document.editorSettings.refreshViews();
		Telmelia.mainWindow.refreshUi();
	}

	// Änderungen der Security Panels speichern
	public void saveProtection() {
		// Copies all 27 column protection flags, in index order, into the document.
		for (int i = 0; i < 27; i++)
			AppState.document.security.setSpalten(i, columnProtectBoxes[i]
					.isSelected());
		AppState.document.security.setDrehplan(protectAllCheck.isSelected());
		AppState.document.security.setDrucken(noPrintCheck.isSelected());
		AppState.document.security.setExport(noExportCheck.isSelected());
		AppState.document.security.setTagteiler(dayDividerCheck.isSelected());
		AppState.document.security.setBannerText(emptyLineCheck.isSelected());
		AppState.document.security.setLinkmanager(noLinkCheck.isSelected());
	}

	// Move focus away from the mood name field
	public void leaveTitleField() {
		// The name is misleading: it is the mood name field, not the title field, that gives up
		// focus here.
		moodTextField.transferFocus();
	}

	// Default values panel
	public void saveDefaultValues() {
		// Uses the combo's selected index as an index into CoordinateTable.coordinates, the list
		// the combo was filled from in the same order.
		AppState.document.projectInfos.setCoordinates(CoordinateTable.coordinates.get(locationCombo
				.getSelectedIndex()));
		AppState.document.projectInfos.setSommerzeit(summerTimeCheckBox.isSelected());
		// Stores link's list, as edited through elementChooser, as the scenes to add
		// automatically.
		AppState.document.projectInfos.setAutoAddScenes(link.getThenObjects());

		// Times
		AppState.document.projectInfos.setStartTimeNewDayBreak(timeOfDayButton.getValue());
	}

	// Project info panel
	public void saveProductionInfo() {
		// All five values are stored as typed, without trimming.
		AppState.document.projectInfos.setProdTitel(titleField.getText());
		AppState.document.projectInfos.setVersion(versionField.getText());
		AppState.document.projectInfos.setProd(productionArea.getText());
		AppState.document.projectInfos.setProdBueroAdresse(productionOfficeArea
				.getText());
		AppState.document.projectInfos.setProdNr(productionNumberField.getText());
	}

	// Call routines when work time panel is left
	public void saveWorkTimeSettings() {
		// The distributor text is trimmed, then the 14 timetable flags and the work time items
		// follow.
		AppState.document.printSettings.getCallsheet().setStandardVerteiler(distributorArea.getText().trim());
		for (int i = 0; i < 14; i++)
			AppState.document.printSettings.getCallsheet().setPrintTimetable(i, weekdayCheckBoxes[i].isSelected());
		AppState.document.printSettings.getCallsheet().setWorkingTimes(workTimeChooser.getItems());
	}

	// Call routines when columns panel is left
	public void saveColumnNames() {
		// For each of the 27 columns the stored name is rebuilt: any custom entry is removed, then
		// the field text is stored as a custom entry if it differs from the default message.
		// Either step sets AppState.UndoPunktBehalten.
		for (int i = 0; i < 27; i++) {
			// Update custom column names
			if (AppState.document.projectInfos.getCustomizedStrings().containsKey(
					"ColumnName" + i)) {
				AppState.document.projectInfos.getCustomizedStrings().remove("ColumnName" + i);
				AppState.UndoPunktBehalten = true;
			};
			// Example: a field still showing its default name leaves no custom entry, and a
			// changed field stores its exact text, untrimmed.
			if (!columnNameFields[i].getText().equals(Messages.getString("ColumnName" + i))) {
				AppState.document.projectInfos.getCustomizedStrings().put("ColumnName" + i,
						columnNameFields[i].getText());
				AppState.UndoPunktBehalten = true;
			};

			// Show/hide columns (skip first column)
			if (i != 0) {
				// Hide
				if (AppState.document.editorSettings.visibility.isShown(i) && !columnCheckBoxes[i].isSelected())
					AppState.document.editorSettings.visibility
							.removeColumn(AppState.document.editorSettings.tableColumns[i]);

				// Show
				if (!AppState.document.editorSettings.visibility.isShown(i) && columnCheckBoxes[i].isSelected()) {
					// The target position is the column number, capped at the number of visible
					// columns measured before the add. Example: showing column 12 with 20 visible
					// columns moves it to position 12; with 5 visible columns it stays at position
					// 5 after being appended. The column is appended first, then moved from the
					// position reported by getColumnIndex(i).
					int newIndex = i;
					if (newIndex > AppState.document.editorSettings.visibility.getColumnCount())
						newIndex = AppState.document.editorSettings.visibility.getColumnCount();
					AppState.document.editorSettings.visibility.addColumn(AppState.document.editorSettings.tableColumns[i]);
					int pos = AppState.document.editorSettings.visibility.getColumnIndex(i);
					AppState.document.editorSettings.visibility.moveColumn(pos, newIndex);
				}
			}
		}
	}

	// Load protection settings
	public void loadProtectionSettings() {
		// Load settings
		for (int i = 0; i < 27; i++) {
			// Loads each flag from the document's spalten array; boxes whose index is in
			// LicenseKeys.PRO_HIDDEN_COLUMNS are also passed to markProComponent.
			columnProtectBoxes[i].setSelected(AppState.document.security.spalten[i]);

			// Mark Pro
			if (LicenseKeys.PRO_HIDDEN_COLUMNS.contains(i))
				LicenseKeys.markProComponent(columnProtectBoxes[i]);
		}
		// The link manager box is marked for every document, unlike the column boxes, which are
		// marked only for listed indices.
		LicenseKeys.markProComponent(noLinkCheck);

		protectAllCheck.setSelected(AppState.document.security.isDrehplan());
		noPrintCheck.setSelected(AppState.document.security.isDrucken());
		noExportCheck.setSelected(AppState.document.security.isExport());
		emptyLineCheck.setSelected(AppState.document.security.isBannerText());
		dayDividerCheck.setSelected(AppState.document.security.isTagteiler());
		noLinkCheck.setSelected(AppState.document.security.isLinkmanager());

		// Check, if a password exists
		if (AppState.document.security.getPasswort() == null
				|| AppState.document.security.getPasswort().length() == 0) {
			passwordButton.setText(Messages.getString("MitPasswortSchuetzen") + "...");
		} else {
			passwordButton.setText(Messages.getString("PasswortSchutzAufheben") + "...");
		}
	}

	// Category Colors panel
	public void resetMoodColors() {
		// Mark column name reset as Pro
		LicenseKeys.markProComponent(resetColumnNamesButton);

		// Set explanation text
		moodExplanationLabel.setText(Messages.getString((AppState.unsavedCount == 2) ? "StimmungenErklaerungBasic"
				: "StimmungenErklaerungPro"));

		// Select first item
		moodList.setSelectedIndex(0);
		// setSelectedIndex only notifies the selection listener when the selection changes, so
		// this explicit call also refreshes the fields when entry 0 was already selected.
		updateMoodFields();
	}

	// Update the moodfields
	public void updateMoodFields() {
		// Raising the counter keeps the setText below from firing the document listener, which
		// would otherwise store the loaded text as a custom name.
		updateDepth++;

		// Get the index
		int indexChanged = moodList.getSelectedIndex();

		// Set text
		if (indexChanged < 16)
			moodTextField.setText(Messages.getString("Mood" + indexChanged));
		else if (indexChanged == 16)
			moodTextField.setText(Messages.getString("Tagteiler"));
		else
			moodTextField.setText(Messages.getString("Kommentarzeile"));

		// Set colors
		switch (indexChanged) {
		// Same style mapping as the list renderer: 16 day divider, 17 comment line, anything else
		// a mood style by index.
		case 16:
			moodTextField.setForeground(AppState.document.projectInfos.getDayBreakStyle()
					.getTextColor());
			moodTextField.setBackground(AppState.document.projectInfos.getDayBreakStyle()
					.getBackgroundColor());
			break;
		case 17:
			moodTextField.setForeground(AppState.document.projectInfos.getCommentStyle()
					.getTextColor());
			moodTextField.setBackground(AppState.document.projectInfos.getCommentStyle()
					.getBackgroundColor());
			break;
		// Covers mood indices 0 to 15.
		default:
			moodTextField.setForeground(AppState.document.projectInfos.getMoodStyle(
					indexChanged).getTextColor());
			moodTextField.setBackground(AppState.document.projectInfos.getMoodStyle(
					indexChanged).getBackgroundColor());
		}

		// The counter drops back before the editable flag is set; that flag fires no document
		// events.
		updateDepth--;
		moodTextField.repaint();

		// Entries 16 and 17 are never editable, and no entry is editable while
		// AppState.unsavedCount is 2.
		moodTextField.setEditable(AppState.unsavedCount != 2 && indexChanged < 16);
	}

	// Update selection info text
	public void updateSelectionInfo(List<Resource> selectedElements) {
		// The count comes from link's list while the label lines come from the parameter; both
		// callers pass a list that matches link at that moment. Example: 1 gives the singular
		// message key, while 0 or 3 give the plural.
		int elements = link.getThenObjects().size();
		imagesButton
				.setText(elements + " "
						+ (elements == 1 ? Messages.getString("Element") : Messages
								.getString("Elemente")));

		// Build string
		StringBuffer b = new StringBuffer();
		// An HTML label is used so each object appears on its own line, separated by <br>.
		b.append("<html>");

		for (Resource o : selectedElements)
			b.append(o.toString() + "<br>");

		// For two resources A and B the buffer holds <html>A<br>B<br> before this call, which is
		// given the trailing separator.
		b = LayoutHelper.removeSuffix(b, "<br>");
		b.append("</html>");

		// Setzen
		imagesInfoLabel.setText(b.toString());
	}

	// Project info panel
	public void loadProductionInfo() {
		// Mirrors saveProductionInfo field for field.
		titleField.setText(AppState.document.projectInfos.getProdTitel());
		productionNumberField.setText(AppState.document.projectInfos.getProdNr());
		productionArea.setText(AppState.document.projectInfos.getProd());
		productionOfficeArea.setText(AppState.document.projectInfos.getProdBueroAdresse());
		versionField.setText(AppState.document.projectInfos.getVersion());
	}

	// Column names panel
	public void loadColumnNames() {
		// Mark column name reset as Pro
		LicenseKeys.markProComponent(resetColumnNamesButton);

		// For each column: set the texts from the current messages, set the checkbox from
		// visibility, mark listed columns (clearing their checkbox text), then put either the name
		// label or the name field into grid column 1 at row i.
		for (int i = 0; i < 27; i++) {
			// Set current names and visibility
			columnNameFields[i].setText(Messages.getString("ColumnName" + i));
			columnNameLabels[i].setText(Messages.getString("ColumnName" + i));
			columnCheckBoxes[i].setSelected(AppState.document.editorSettings.visibility.isShown(i));

			// PRO Komponente rausfiltern
			if (LicenseKeys.PRO_HIDDEN_COLUMNS.contains(i)) {
				LicenseKeys.markProComponent(columnCheckBoxes[i]);
				LicenseKeys.markProComponent(columnNameLabels[i]);
				LicenseKeys.markProComponent(columnNameFields[i]);
				// Text von Checkboxen killen
				columnCheckBoxes[i].setText("");
			}

			// Alte Komponenten entfernen
			JPanel panel = (i >= 8 && i < 22) ? fxColumnsPanel : zColumnsPanel;
			// Both candidates are removed before one is added, so repeated refresh calls never
			// stack components in a cell. Container.remove does nothing for a component that is
			// not a child.
			panel.remove(columnNameLabels[i]);
			panel.remove(columnNameFields[i]);

			// Namen einfügen
			if (i != 0 && i != 6 && i != 7) {
				// The read-only label is used for columns 8, 9, 20 and 21 always, and for every
				// column below 22 while AppState.unsavedCount is 2; otherwise the editable field
				// appears. Example: column 3 gets a label when the count is 2 and a field when it
				// is 0, and column 23 always gets a field.
				if ((AppState.unsavedCount == 2 && i < 22) || i == 8
						|| i == 9 || i == 20 || i == 21)
					// Feld-Bezeichnung eintragen
					LayoutHelper.addToGrid((i >= 8 && i < 22) ? fxColumnsPanel : zColumnsPanel,
							(i >= 8 && i < 22) ? fxColumnsLayout : zColumnsLayout, columnNameLabels[i],
							1, i, 1, 1, 1, 0, GridBagConstraints.NONE, new Insets(
									(i == 20 || i == 10 || i == 22) ? 25 : 0, 15, 0, 0),
							GridBagConstraints.WEST);
				else
					// Feld-Text-Feld einfügen
					LayoutHelper.addToGrid((i >= 8 && i < 22) ? fxColumnsPanel : zColumnsPanel,
							(i >= 8 && i < 22) ? fxColumnsLayout : zColumnsLayout, columnNameFields[i],
							1, i, 1, 1, 1, 0, GridBagConstraints.NONE, new Insets(
									(i == 20 || i == 10 || i == 22) ? 25 : 0, 15, 0, 0),
							GridBagConstraints.WEST);
			}
		}
	}

	// Call routines when work time panel is loaded
	public void loadWorkTimes() {
		// Loads the distributor text and the work time items from the call sheet settings.
		distributorArea.setText(AppState.document.printSettings.getCallsheet().getStandardVerteiler());

		workTimeChooser.setData(AppState.document.printSettings.getCallsheet().getWorkingTimes(), -1, false);

		// Load Weekdays
		updateDepth++;
		for (int i = 0; i < 14; i++)
			weekdayCheckBoxes[i].setSelected(AppState.document.printSettings.getCallsheet().isPrintTimetable(i));
		updateDepth--;
	}

	// Default values panel
	public void loadDefaultValues() {
		// setSelectedItem matches by equals; on this non-editable combo a value not in the list
		// leaves the previous selection in place.
		locationCombo.setSelectedItem(AppState.document.projectInfos.getCoordinates());
		summerTimeCheckBox.setSelected(AppState.document.projectInfos.isSommerzeit());
		link.setThenObjects(AppState.document.projectInfos.getAutoAddScenes());

		// Times
		timeOfDayButton.setValue(AppState.document.projectInfos.getStartTimeNewDayBreak());

		// Mark as pro
		LicenseKeys.markProComponent(timeOfDayLabel);

		// Set visible
		timeOfDayButton.setVisible(AppState.unsavedCount != 2);

		// link was set to this same list just above, so the count and the label lines agree.
		updateSelectionInfo(AppState.document.projectInfos.getAutoAddScenes());
	}

	/**
	 * Reloads every tab from AppState.document and rebuilds the tab list for the current edition
	 * state.
	 */
	public void refresh() {
		// Remembered so the same tab index can be selected again after the tabs are rebuilt.
		int oldPanel = tabbedPane.getSelectedIndex();

		// Keeps the tab listener quiet while removeAll and addTab change the selection.
		updateDepth++;

		// Tabbed panel
		tabbedPane.removeAll();
		tabbedPane.addTab(Messages.getString("Projekt"), projectPanel);
		tabbedPane.addTab(Messages.getString("Spalten"), columnsPanel);
		tabbedPane.addTab(Messages.getString("Stimmungen"), moodPanel);
		// The dispo tab is left out when AppState.unsavedCount is 2 and gets a suffix when it is
		// 0. Leaving it out shifts every later tab down by one index.
		if (AppState.unsavedCount != 2)
			tabbedPane.addTab(Messages.getString("DispoEinstellungen")
					+ ((AppState.unsavedCount == 0) ? " (PRO)" : ""), dispoPanel);
		// Work times load even when the dispo tab is left out.
		loadWorkTimes();
		tabbedPane.addTab(Messages.getString("Sonstiges"), otherPanel);
		tabbedPane.addTab(Messages.getString("Sicherheit"), securityPanel);

		// The counter is back to zero before the panels load, so resetMoodColors's selection
		// change reaches the list listener.
		updateDepth--;

		// Refresh panels
		loadProductionInfo();
		loadColumnNames();
		loadDefaultValues();
		resetMoodColors();
		loadProtectionSettings();

		if (oldPanel < tabbedPane.getTabCount()) {

		}

		// Runs after updateDepth has returned to zero, so restoring the security tab on a
		// protected document opens the password prompt again.
		tabbedPane.setSelectedIndex(oldPanel);
	}

	// Listmodell für Kategoriefarben
	class MoodListModel extends DefaultListModel {
		// Anzahl der Einträge
		public int getSize() {
			// Ignores the underlying DefaultListModel storage. Every entry is computed on request
			// from the messages, so a renamed mood shows on the next repaint.
			return 18;
		}

		// Einträge zurückgeben
		public Object getElementAt(int index) {
			// hole den Namen für entsprechenden Eintrag
			if (index < 16)
				return Messages.getString("Mood" + index);
			else if (index == 16)
				return Messages.getString("Tagteiler");
			else if (index == 17)
				return Messages.getString("Kommentarzeile");

			// ERROR
			return "ERROR 1231";
		}
	}

	class MoodCellRenderer extends javax.swing.DefaultListCellRenderer {
		// Rendererkomponente zurückgeben
		public Component getListCellRendererComponent(JList list, Object value, int index,
				boolean isSelected, boolean hasFocus) {
			// The default renderer supplies the shared label with its normal and selection colors;
			// the style colors are applied only to cells that are not selected.
			JLabel newValue = (JLabel) super.getListCellRendererComponent(list, value, index,
					isSelected, hasFocus);
			// Wenn der Eintrag ausgewählt ist, eine Border + <Hintergrundfarbe>
			// verwenden
			if (isSelected) {
				// Border setzen
				newValue.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, newValue.getBackground()
						.darker()));
				// A selected cell keeps the default selection colors plus a 1-pixel border in a
				// darker shade of them, set on this shared label.
				return newValue;
			}

			// Unsichtbare Grenze hinzufügen
			newValue.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));

			// Je nach Eintrag zeichnen
			switch (index) {
			// Unselected cells get an empty 1-pixel border, so cells keep the same size whether
			// selected or not, and then the colors of their style: 16 day divider, 17 comment
			// line, others the mood style of that index.
			case 16:
				newValue.setForeground(AppState.document.projectInfos.getDayBreakStyle().getTextColor());
				newValue.setBackground(AppState.document.projectInfos.getDayBreakStyle()
						.getBackgroundColor());
				break;
			case 17:
				newValue.setForeground(AppState.document.projectInfos.getCommentStyle().getTextColor());
				newValue.setBackground(AppState.document.projectInfos.getCommentStyle()
						.getBackgroundColor());
				break;
			default:
				newValue.setForeground(AppState.document.projectInfos.getMoodStyle(index)
						.getTextColor());
				newValue.setBackground(AppState.document.projectInfos.getMoodStyle(index)
						.getBackgroundColor());
			}

			// The same label object is returned for every cell, so each path sets its border anew
			// to clear whatever the previous cell left.
			return newValue;
		}
	}
}
