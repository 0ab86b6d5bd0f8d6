/*
 * Provides a non-modal inspector dialog that edits the row selected in the main window's table,
 * whose model row is held in currentScene. Four forms share one grid cell of mainPanel: the
 * picture form for shooting scenes, the day-divider form, the comment form and the shooting-date
 * form. refresh picks the form from the kind of row, and each show method copies the row's values
 * into the widgets. Listeners write edits back by calling AppState.save with a message-built
 * label, then a Scene setter, then a table-model notification. The static counters
 * editSuppressDepth and guardDepth are shared by all listeners and make them skip work while the
 * code itself is changing widgets or showing a message box.
 */
package com.telmelia;

import com.telmelia.ui.ElementButton;
import com.telmelia.ui.TimeOfDayButton;
import com.telmelia.support.LayoutHelper;
import com.telmelia.support.GridUtil;
import com.telmelia.support.DialogUtil;
import com.telmelia.model.Scene;
import com.soltetix.Messages;
import com.util.DateTruncator;

import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.TimeZone;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXDatePicker;

public class SceneEditDialog extends JDialog {
	/**
	 * While this is above zero, the change, action and some focus listeners return at once. The
	 * show methods raise it around filling widgets so that programmatic updates are not saved back
	 * as edits. It is static, so every instance shares it.
	 */
	public static int editSuppressDepth = 0;
	public int x = -1;
	public int y = -1;
	/**
	 * Set to this in the constructor.
	 */
	public JDialog selfDialog = null;
	/**
	 * Above zero while saveChanges shows its error box or closeDialog hides the window.
	 * validateOnLeave then returns early, so the focus loss those steps cause does not start a
	 * second validation.
	 */
	public static int guardDepth = 0;
	/**
	 * Background for the read-only shooting-end field.
	 */
	public static final Color backgroundGray = new Color(210, 210, 210);
	/**
	 * Assigned only by refresh. Every listener and show method dereferences it, so none of them
	 * can run before the first refresh with a selected row.
	 */
	public Scene currentScene;
	public Container contentPane;
	// Bildformular:
	public JPanel mainPanel;
	/**
	 * The detail, comment-options and date panels all sit in cell (0,1) of this layout. The
	 * visibility flags set by the show methods decide which one appears.
	 */
	public GridBagLayout mainLayout = new GridBagLayout();
	// Panels that can be exchanged within mainPanel:
	public JLabel iconLabel = new JLabel(); // nicht im detailPanel anzeigen
	public GridBagLayout dayLayout = new GridBagLayout(); // layout for dayPanel
	/**
	 * Stacks the top fields (or the comment panel in their place), the filled element columns, the
	 * filled extra columns, a separator and the empty columns.
	 */
	public JPanel dayPanel = new JPanel(dayLayout);
	public JPanel detailPanel = new JPanel();
	public GridBagLayout detailLayout = new GridBagLayout(); //detail layout
	public GridBagLayout columnsLayout; // Anordnung der Spalten im Inpsektor
	public GridBagLayout spareLayout = new GridBagLayout();
	/**
	 * Rebuilt on every arrangeColumns call into a compact grid four cells wide.
	 */
	public JPanel sceneColumnsPanel = new JPanel(new SpringLayout());
	public JPanel fieldsPanel = new JPanel(); // top fields such as number, motif and synopsis
	/**
	 * Four columns, with as many rows as needed. It receives the visible columns that hold no
	 * entries.
	 */
	public JPanel hiddenColumnsPanel = new JPanel(new GridLayout(0, 4, 5, 0)); // columns without entries
	/**
	 * Two columns. It receives the visible extra columns whose text is not empty.
	 */
	public JPanel extraColumnsPanel = new JPanel(new GridLayout(0, 2, 0, 2)); // filled extra columns
	/**
	 * Chooser opened by the motif button, created in the constructor with this dialog as its
	 * owner.
	 */
	public ElementChooserDialog selectionDialog;
	public GridBagLayout buttonLayout = new GridBagLayout();
	/**
	 * Built from shared MainFrame actions. initMainPanel later clears their text so only icons
	 * show.
	 */
	public JButton nextButton = new JButton(MainFrame.goToNextAction);
	public JButton prevButton = new JButton(MainFrame.goToPrevChronPageAction);
	public JPanel buttonsPanel = new JPanel(buttonLayout);
	public JLabel numberLabel = new JLabel(Messages.getString("ColumnName0") + ":");
	public JTextField numberField = new JTextField();
	public JLabel moodLabel = new JLabel(Messages.getString("ColumnName1") + ":");
	public ElementButton moodButton = new ElementButton();
	public JLabel spieltagLabel = new JLabel(Messages.getString("ColumnName2") + ":");
	public JTextField spieltagField = new JTextField();
	public JLabel dateLabel = new JLabel(Messages.getString("Datum") + ":");
	public JLabel dateValueLabel = new JLabel();
	public JLabel preStopLabel = new JLabel(Messages.getString("ColumnName3") + ":");
	public ElementButton preStopButton = new ElementButton();
	public JLabel pagesLabel = new JLabel(Messages.getString("ColumnName4") + ":");
	public ElementButton pagesButton = new ElementButton();
	public JLabel lengthLabel = new JLabel(Messages.getString("ColumnName5") + ":");
	public ElementButton lengthButton = new ElementButton();
	public JLabel titleLabel = new JLabel(Messages.getString("ColumnName7") + ":");
	public JTextField titleField = new JTextField(30);
	public JLabel motifLabel = new JLabel(Messages.getString("Motiv") + ":"); //"Motif"
	public ElementButton motifButton = new ElementButton();
	/**
	 * Nineteen slots. Slots 0 to 13 edit columns 8 to 21, and slots 14 to 18 edit columns 22 to
	 * 26. arrangeColumns uses the same offsets for its visibility checks.
	 */
	public ColumnEditorPanel columnPanels[] = new ColumnEditorPanel[19];
	// Tagteiler und Kommentarzeilen:
	public JPanel commentOptionsPanel = new JPanel();
	public GridBagLayout commentLayout = new GridBagLayout();
	public JPanel timesPanel = new JPanel(new SpringLayout());
	// Tagteiler-Formular:
	public JLabel dayPartLabel = new JLabel(Messages.getString("Tagteiler") + ":");
	public JLabel dateDisplayLabel = new JLabel();
	public JLabel preStopCaption = new JLabel(Messages.getString("ColumnName3") + ":"); // caption for pre-stop field
	public JLabel preStopValue = new JLabel();
	public JLabel pagesValue = new JLabel();
	public JLabel pagesCaption = new JLabel(Messages.getString("ColumnName4") + ":"); // caption for text of page length
	public JLabel lengthValue = new JLabel();
	public JLabel lengthCaption = new JLabel(Messages.getString("ColumnName5") + ":"); // caption for length
	public JLabel sunriseValue = new JLabel();
	public JLabel sunsetValue = new JLabel();
	public TimeOfDayButton dayPicker = new TimeOfDayButton(7);
	public JLabel endTimeValue = new JLabel();
	public JLabel lengthValueExtra = new JLabel();
	/**
	 * Makes the automatic and custom day-text radios mutually exclusive.
	 */
	public ButtonGroup dayTypeGroup = new ButtonGroup();
	public JRadioButton radioAutoDay = new JRadioButton(Messages.getString("AutomatischerDrehtagText") + ":");
	public JRadioButton radioCustomDay = new JRadioButton(Messages.getString("EigenerText") + ":");
	public JLabel autoDayValueLabel = new JLabel();
	public JTextField dayNoteField = new JTextField(20);
	// Kommentarzeilen-Formular:
	public static ImageIcon commentIcon = LayoutHelper.loadIcon("newcomment.png");
	public JPanel commentPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
	public JLabel commentLabel = new JLabel(Messages.getString("Kommentarzeilentext") + ":");
	public JTextField commentField = new JTextField(20);
	public JLabel commentIconLabel = new JLabel(commentIcon);
	public JLabel commentCaption = new JLabel(Messages.getString("ColumnName5") + ":");
	public ElementButton commentLengthButton = new ElementButton();
	public AbstractButton commentVisibleBox = new JCheckBox(Messages.getString("KommentarzeileVisible"));
	// Datenfeld (Drehbeginn/Drehende):
	public GridBagLayout dateLayout = new GridBagLayout();
	public JPanel datePanel = new JPanel(dateLayout);
	public JLabel startDateLabel = new JLabel(Messages.getString("Drehbeginn") + ":");
	public JLabel endDateLabel = new JLabel(Messages.getString("Drehende") + ":");
	/**
	 * initDatePanel sets this picker to the GMT zone with two date formats, and its action
	 * listener stores the shooting start date.
	 */
	public JXDatePicker datePicker = new JXDatePicker();
	public JTextField endDateField = new JTextField(15);

	/**
	 * Builds every form up front and leaves currentScene null. Nothing is shown until refresh has
	 * selected a row.
	 */
	public SceneEditDialog(JFrame frame) {
		// The final false makes the dialog non-modal, so the main table stays usable while it is
		// open.
		super(frame, "", false);
		selfDialog = this;
		selectionDialog = new ElementChooserDialog(this, false);
		contentPane = getContentPane();
		// A left-aligned FlowLayout with no gaps lets the dialog shrink to mainPanel's preferred
		// size on each pack.
		contentPane.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		mainPanel = new JPanel();
		mainPanel.setLayout(mainLayout);
		contentPane.add(mainPanel);
		mainPanel.setOpaque(true);
		setResizable(false);
		// With DO_NOTHING_ON_CLOSE the window closes only through windowClosing and closeDialog,
		// which keeps the dialog visible when the pending scene number is refused.
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		// All three form panels get the same cell with the same constraints, so the visible one
		// fills it.
		LayoutHelper.addToGrid(mainPanel, mainLayout, detailPanel, 0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), GridBagConstraints.NORTH);
		LayoutHelper.addToGrid(mainPanel, mainLayout, commentOptionsPanel, 0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), GridBagConstraints.NORTH);
		LayoutHelper.addToGrid(mainPanel, mainLayout, datePanel, 0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), GridBagConstraints.NORTH);
		// Keeps the main window's inspector toggle button in step with the dialog's open and
		// closed state.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				// When saveChanges refuses, closeDialog throws before setVisible(false), so the
				// window stays open.
				closeDialog();
			}

			@Override
			public void windowOpened(WindowEvent e) {
				Telmelia.mainWindow.inspectorButton.setSelected(true);
			}

			@Override
			public void windowClosed(WindowEvent e) {
				Telmelia.mainWindow.inspectorButton.setSelected(false);
			}
		});
		// The init methods only build and wire widgets and never read currentScene. initDatePanel
		// ends with a pack, and initCommentPanel replaces commentPanel's layout after
		// initMainPanel has already placed the panel.
		initMainPanel();
		initDayPanel();
		initDatePanel();
		initCommentPanel();
		LayoutHelper.centerWindow(this);
	}

	// save changes from current dialog form, and return whether user wants to continue:
	public boolean saveChanges() {
		// When the picture form is hidden there is no number field to commit, so the caller may go
		// on.
		if (!detailPanel.isVisible()) {
			return true;
		}
		// save scene number:
		if (currentScene.getSceneId().equals(numberField.getText())) {
			return true;
		}
		// A number rejected by TimeFormat.isNameAvailable blocks the caller: a beep, an error box,
		// and focus goes back to the field with its text selected.
		if (!TimeFormat.isNameAvailable(numberField.getText(), 0)) {
			// The message box takes focus from numberField, whose focusLost would call
			// validateOnLeave and then this method again. Raising guardDepth first stops that
			// recursion.
			guardDepth++;
			Toolkit.getDefaultToolkit().beep();
			JOptionPane.showMessageDialog(null, Messages.getString("BildMitGleicherBildnummerExistiert"), "", JOptionPane.ERROR_MESSAGE, null);
			guardDepth--;
			numberField.requestFocus();
			numberField.selectAll();
			return false;
		}
		// The save step comes before setSceneId, so it is recorded before the number changes.
		AppState.save(LayoutHelper.fillPlaceholders(Messages.getString("_NomenVerb"), new String[]{
				Messages.getString("Bildnummer"), Messages.getString("veraendern")
		}));
		currentScene.setSceneId(numberField.getText());
		((DefaultTableModel) Telmelia.mainWindow.table.getModel()).fireTableCellUpdated(Telmelia.mainWindow.table.getSelectedRow(), 0);
		return true;
	}

	/**
	 * Throws IllegalStateException, and leaves the dialog showing, when saveChanges returns false.
	 */
	public void closeDialog() throws IllegalStateException {
		//--- close dialog and inspector button
		if (saveChanges()) {
			// Hiding the window moves focus away from the number field. The guard keeps
			// validateOnLeave from re-running the check already done above.
			guardDepth++;
			Telmelia.mainWindow.inspectorButton.setSelected(false);
			setVisible(false);
			guardDepth--;
		} else {
			throw new IllegalStateException();
		}
	}

	public void initMainPanel() {
		detailPanel.setLayout(detailLayout);
		// the picture form:
		columnsLayout = new GridBagLayout();
		fieldsPanel.setLayout(columnsLayout);
		// Because these buttons never take focus, clicking them causes no focusLost on the number
		// field. That is why each mousePressed handler below calls saveChanges itself.
		moodButton.setFocusable(false);
		preStopButton.setFocusable(false);
		pagesButton.setFocusable(false);
		lengthButton.setFocusable(false);
		motifButton.setFocusable(false);
		// Element columns start at column index 8: i = 0 gives column 8, and i = 13 gives column
		// 21.
		for (int i = 0; i < 14; i++) {
			columnPanels[i] = new ColumnEditorPanel(8 + i);
		}
		// Extra columns start at index 22 and fill slots 14 to 18, so i = 4 gives column 26 in
		// slot 18.
		for (int i = 0; i < 5; i++) {
			columnPanels[14 + i] = new ColumnEditorPanel(22 + i);
		}
		moodButton.addMouseListener(new MouseListener() {
			public void mouseClicked(MouseEvent e) {
			}

			// The menu opens on press rather than click. A pending number change must be accepted
			// first; otherwise the press is ignored and focus returns to the number field.
			public void mousePressed(MouseEvent e) {
				if (!saveChanges()) {
					return;
				}
				// Security flag 1 matches the mood column's visibility index. When it is set, only
				// a warning appears.
				if (AppState.document.security.spalten[1]) {
					JOptionPane.showMessageDialog(MainFrame.inspector.moodButton, Messages.getString("Sicherheitswarnung"), "", JOptionPane.WARNING_MESSAGE);
					return;
				}
				Point p = new Point();
				((JRadioButtonMenuItem) Telmelia.mainWindow.moodMenu.getComponent(currentScene.getStimmung())).setSelected(true);
				// The popup opens at x = width − 10, near the right edge of the button.
				Telmelia.mainWindow.moodMenu.show(moodButton, moodButton.getWidth() - 10, 0);
			}

			public void mouseReleased(MouseEvent e) {
			}

			public void mouseEntered(MouseEvent e) {
			}

			public void mouseExited(MouseEvent e) {
			}
		});
		preStopButton.addMouseListener(new MouseListener() {
			public void mouseClicked(MouseEvent e) {
			}

			// Same pattern as the mood button, but it checks security flag 3 and opens the
			// pre-stop menu.
			public void mousePressed(MouseEvent e) {
				if (!saveChanges()) {
					return;
				}
				if (AppState.document.security.spalten[3]) {
					JOptionPane.showMessageDialog(MainFrame.inspector.moodButton, Messages.getString("Sicherheitswarnung"), "", JOptionPane.WARNING_MESSAGE);
					return;
				}
				Point p = new Point();
				Telmelia.mainWindow.preStopMenu.show(preStopButton, preStopButton.getWidth() - 10, 0);
			}

			public void mouseReleased(MouseEvent e) {
			}

			public void mouseEntered(MouseEvent e) {
			}

			public void mouseExited(MouseEvent e) {
			}
		});
		pagesButton.addMouseListener(new MouseListener() {
			public void mouseClicked(MouseEvent e) {
			}

			// Same pattern, checking security flag 4 before opening the page-count menu.
			public void mousePressed(MouseEvent e) {
				if (!saveChanges()) {
					return;
				}
				if (AppState.document.security.spalten[4]) {
					JOptionPane.showMessageDialog(MainFrame.inspector.moodButton, Messages.getString("Sicherheitswarnung"), "", JOptionPane.WARNING_MESSAGE);
					return;
				}
				Point p = new Point();
				Telmelia.mainWindow.pageCountMenu.show(pagesButton, pagesButton.getWidth() - 10, 0);
			}

			public void mouseReleased(MouseEvent e) {
			}

			public void mouseEntered(MouseEvent e) {
			}

			public void mouseExited(MouseEvent e) {
			}
		});
		lengthButton.addMouseListener(new MouseListener() {
			public void mouseClicked(MouseEvent e) {
			}

			// Uses isSpalten(5) instead of reading the array directly. The duration menu is shared
			// with the comment length button.
			public void mousePressed(MouseEvent e) {
				if (!saveChanges()) {
					return;
				}
				if (AppState.document.security.isSpalten(5)) {
					JOptionPane.showMessageDialog(MainFrame.inspector.moodButton, Messages.getString("Sicherheitswarnung"), "", JOptionPane.WARNING_MESSAGE);
					return;
				}
				Telmelia.mainWindow.durationMenu.show(lengthButton, lengthButton.getWidth() - 10, 0);
			}

			public void mouseReleased(MouseEvent e) {
			}

			public void mouseEntered(MouseEvent e) {
			}

			public void mouseExited(MouseEvent e) {
			}
		});
		motifButton.addMouseListener(new MouseListener() {
			public void mouseClicked(MouseEvent e) {
			}

			// The motif chooser brackets the edit with its own undo handling instead of a single
			// save call.
			public void mousePressed(MouseEvent e) {
				if (!saveChanges()) {
					return;
				}
				if (AppState.document.security.isSpalten(6)) {
					JOptionPane.showMessageDialog(MainFrame.inspector.moodButton, Messages.getString("Sicherheitswarnung"), "", JOptionPane.WARNING_MESSAGE);
					return;
				}
				// The chooser takes a list of scenes. Here it gets a one-element list holding the
				// current scene.
				ArrayList<Scene> v = new ArrayList<Scene>();
				v.add(currentScene);
				// The full undo point is captured before the chooser can change anything, and
				// parked in AppState.tempUndoBuffer.
				AppState.tempUndoBuffer = AppState.document.createFullUndoPoint(LayoutHelper.fillPlaceholders(Messages.getString("_NomenVerb"), new String[]{
						Messages.getString("ColumnName6"), Messages.getString("veraendern")
				}));
				selectionDialog.showAt(-1, v, motifButton, motifButton.getWidth() - 10, 0, null, false);
				Telmelia.mainWindow.inspector.selectionDialog.setVisible(true);
				// Once setVisible returns, the parked point is pushed only when
				// AppState.UndoPunktBehalten is set. Otherwise nothing is pushed.
				if (AppState.UndoPunktBehalten) {
					AppState.pushUndo(AppState.tempUndoBuffer);
				}
			}

			public void mouseReleased(MouseEvent e) {
			}

			public void mouseEntered(MouseEvent e) {
			}

			public void mouseExited(MouseEvent e) {
			}
		});
		// add dialog listeners:
		numberField.addFocusListener(new FocusListener() {
			public void focusGained(FocusEvent e) {
			}

			public void focusLost(FocusEvent e) {
				validateOnLeave();
			}
		});
		// Spieltag and title are committed on focus loss and on Enter, each through its save
		// method, which skips unchanged text.
		spieltagField.addFocusListener(new FocusListener() {
			public void focusGained(FocusEvent e) {
			}

			public void focusLost(FocusEvent e) {
				saveSpieltag();
			}
		});
		titleField.addFocusListener(new FocusListener() {
			public void focusGained(FocusEvent e) {
			}

			public void focusLost(FocusEvent e) {
				saveTitle();
			}
		});
		numberField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				validateOnLeave();
			}
		});
		spieltagField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				saveSpieltag();
			}
		});
		titleField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				saveTitle();
			}
		});
		// Column counts set preferred widths: six characters for the number, seven for the
		// spieltag.
		numberField.setColumns(6);
		moodLabel.setVerticalAlignment(JLabel.CENTER);
		// normal layout:
		dateLabel.setVerticalAlignment(JLabel.CENTER);
		preStopLabel.setVerticalAlignment(JLabel.CENTER);
		pagesLabel.setVerticalAlignment(JLabel.CENTER);
		lengthLabel.setVerticalAlignment(JLabel.CENTER);
		titleLabel.setVerticalAlignment(JLabel.CENTER);
		spieltagLabel.setVerticalAlignment(JLabel.CENTER);
		spieltagField.setColumns(7);
		// scene detail panel:
		LayoutHelper.addToGrid(detailPanel, detailLayout, dayPanel, 0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.NORTHWEST);
		// day panel:
		LayoutHelper.addToGrid(dayPanel, dayLayout, fieldsPanel, 0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NONE, new Insets(15, 15, 5, 10), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(dayPanel, dayLayout, commentPanel, 0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NONE, new Insets(15, 15, 5, 10), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(dayPanel, dayLayout, sceneColumnsPanel, 0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NONE, new Insets(10, 15, 0, 10), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(dayPanel, dayLayout, extraColumnsPanel, 0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NONE, new Insets(2, 15, 5, 10), GridBagConstraints.NORTHWEST);
		// The separator alone has a horizontal weight of 1.0 with HORIZONTAL fill, so it spans the
		// panel's full width.
		LayoutHelper.addToGrid(dayPanel, dayLayout, new JSeparator(JSeparator.HORIZONTAL), 0, 4, 1, 1, 1.0, 0.0, GridBagConstraints.HORIZONTAL, new Insets(2, 0, 5, 0), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(dayPanel, dayLayout, hiddenColumnsPanel, 0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.NONE, new Insets(2, 15, 5, 10), GridBagConstraints.NORTHWEST);
		// arrange buttons:
		LayoutHelper.addToGrid(buttonsPanel, buttonLayout, numberLabel, 0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(buttonsPanel, buttonLayout, prevButton, 1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(buttonsPanel, buttonLayout, nextButton, 2, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.NORTHWEST);
		// fields editor:
		LayoutHelper.addToGrid(fieldsPanel, columnsLayout, buttonsPanel, 0, 1, 1, 1, 20.0, 0.0, GridBagConstraints.NONE, new Insets(2, 5, 0, 2), GridBagConstraints.NORTHWEST);
		// The number field spans two grid columns under the header.
		LayoutHelper.addToGrid(fieldsPanel, columnsLayout, numberField, 0, 2, 2, 1, 40.0, 0.0, GridBagConstraints.HORIZONTAL, new Insets(2, 5, 5, 2), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(fieldsPanel, columnsLayout, moodLabel, 2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NONE, new Insets(2, 5, 0, 2), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(fieldsPanel, columnsLayout, moodButton, 2, 2, 1, 1, 20.0, 0.0, GridBagConstraints.HORIZONTAL, new Insets(2, 5, 5, 2), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(fieldsPanel, columnsLayout, spieltagLabel, 3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NONE, new Insets(2, 5, 0, 2), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(fieldsPanel, columnsLayout, spieltagField, 3, 2, 1, 1, 20.0, 0.0, GridBagConstraints.HORIZONTAL, new Insets(2, 5, 5, 2), GridBagConstraints.NORTHWEST);
		// Column 4 stacks pre-stop, pages and length as caption and button pairs in rows 1 to 6.
		// The larger left inset sets them apart from the first columns.
		LayoutHelper.addToGrid(fieldsPanel, columnsLayout, preStopLabel, 4, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NONE, new Insets(2, 20, 0, 2), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(fieldsPanel, columnsLayout, preStopButton, 4, 2, 1, 1, 20.0, 0.0, GridBagConstraints.HORIZONTAL, new Insets(2, 20, 5, 15), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(fieldsPanel, columnsLayout, pagesLabel, 4, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NONE, new Insets(2, 20, 0, 2), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(fieldsPanel, columnsLayout, pagesButton, 4, 4, 1, 1, 20.0, 0.0, GridBagConstraints.HORIZONTAL, new Insets(2, 20, 5, 15), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(fieldsPanel, columnsLayout, lengthLabel, 4, 5, 1, 1, 0.0, 0.0, GridBagConstraints.NONE, new Insets(2, 20, 0, 2), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(fieldsPanel, columnsLayout, lengthButton, 4, 6, 1, 1, 20.0, 0.0, GridBagConstraints.HORIZONTAL, new Insets(2, 20, 5, 15), GridBagConstraints.NORTHWEST);
		// Motif and title span four columns, so they run under number, mood and spieltag.
		LayoutHelper.addToGrid(fieldsPanel, columnsLayout, motifLabel, 0, 3, 4, 1, 0.0, 0.0, GridBagConstraints.NONE, new Insets(2, 5, 0, 2), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(fieldsPanel, columnsLayout, motifButton, 0, 4, 4, 1, 60.0, 0.0, GridBagConstraints.HORIZONTAL, new Insets(2, 5, 5, 2), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(fieldsPanel, columnsLayout, titleLabel, 0, 5, 4, 1, 0.0, 0.0, GridBagConstraints.NONE, new Insets(2, 5, 0, 2), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(fieldsPanel, columnsLayout, titleField, 0, 6, 4, 1, 100.0, 0.0, GridBagConstraints.HORIZONTAL, new Insets(2, 5, 5, 2), GridBagConstraints.NORTHWEST);
		// Only direct JButton children of fieldsPanel are restyled. The arrows sit inside
		// buttonsPanel, a JPanel, so the loop does not reach them and they are styled separately
		// below.
		for (int i = 0; i < fieldsPanel.getComponentCount(); i++) {
			if (fieldsPanel.getComponent(i) instanceof JButton) {
				((JButton) fieldsPanel.getComponent(i)).setBorderPainted(false);
				((JButton) fieldsPanel.getComponent(i)).setHorizontalAlignment(JButton.LEFT);
				((JButton) fieldsPanel.getComponent(i)).setCursor((new Cursor(Cursor.HAND_CURSOR)));
				((JButton) fieldsPanel.getComponent(i)).setContentAreaFilled(true);
			}
		}
		// navigation buttons:
		nextButton.setMargin(new Insets(0, 0, 0, 0));
		nextButton.setBorder(null);
		prevButton.setBorder(null);
		prevButton.setMargin(new Insets(0, 0, 0, 0));
		nextButton.setText(null);
		prevButton.setText(null);
		nextButton.setIconTextGap(0);
		prevButton.setIconTextGap(0);
		nextButton.setBorderPainted(false);
		prevButton.setBorderPainted(false);
		nextButton.setRolloverIcon(LayoutHelper.loadIcon("nextpage.gif"));
		prevButton.setRolloverIcon(LayoutHelper.loadIcon("prevpage.gif"));
		nextButton.setPressedIcon(LayoutHelper.loadIcon("nextpage.gif"));
		prevButton.setPressedIcon(LayoutHelper.loadIcon("prevpage.gif"));
	}

	public void initDayPanel() {
		// Gives the date shown on the day form the same font as the number field.
		dateDisplayLabel.setFont(numberField.getFont());
		radioAutoDay.setMargin(new Insets(0, 0, 0, 0));
		//---- setting day times panel:
		timesPanel.add(preStopCaption);
		timesPanel.add(preStopValue);
		timesPanel.add(pagesCaption);
		timesPanel.add(pagesValue);
		timesPanel.add(lengthCaption);
		timesPanel.add(lengthValue);
		timesPanel.add(new JLabel(" "));
		timesPanel.add(new JLabel(" "));
		timesPanel.add(new JLabel(Messages.getString("Sonnenaufgang") + ":"));
		timesPanel.add(sunriseValue);
		timesPanel.add(new JLabel(Messages.getString("Sonnenuntergang") + ":"));
		timesPanel.add(sunsetValue);
		timesPanel.add(new JLabel(" "));
		GridUtil.makeCompactGrid(timesPanel, 13, 1, 10, 10, 10, 0);
		timesPanel.setBorder(null);
		// comment layout of dialog:
		commentOptionsPanel.setLayout(commentLayout);
		// Grouping the radios lets selecting one deselect the other.
		dayTypeGroup.add(radioAutoDay);
		dayTypeGroup.add(radioCustomDay);
		// Day label and date fill rows 0 and 1 of column 1. The radios fill rows 2 and 4, and
		// their values sit beneath them with a 45-pixel left indent.
		LayoutHelper.addToGrid(commentOptionsPanel, commentLayout, dayPartLabel, 1, 0, 1, 1, 0.0, 1.0, GridBagConstraints.NONE, new Insets(15, 15, 5, 0), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(commentOptionsPanel, commentLayout, dateDisplayLabel, 1, 1, 1, 1, 1.0, 1.0, GridBagConstraints.HORIZONTAL, new Insets(2, 15, 5, 2), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(commentOptionsPanel, commentLayout, radioAutoDay, 0, 2, 2, 1, 1.0, 1.0, GridBagConstraints.NONE, new Insets(10, 15, 0, 2), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(commentOptionsPanel, commentLayout, autoDayValueLabel, 0, 3, 2, 1, 1.0, 1.0, GridBagConstraints.HORIZONTAL, new Insets(0, 45, 5, 2), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(commentOptionsPanel, commentLayout, radioCustomDay, 0, 4, 2, 1, 1.0, 1.0, GridBagConstraints.NONE, new Insets(5, 15, 0, 2), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(commentOptionsPanel, commentLayout, dayNoteField, 0, 5, 2, 1, 1.0, 1.0, GridBagConstraints.HORIZONTAL, new Insets(0, 45, 5, 2), GridBagConstraints.NORTHWEST);
		// A sub-panel puts the start-time picker at grid column 0 and the computed end time at
		// column 4.
		GridBagLayout l = new GridBagLayout();
		JPanel p = new JPanel(l);
		LayoutHelper.addToGrid(p, l, new JLabel(Messages.getString("TagDrehbeginn") + ":"), 0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NONE, new Insets(5, 5, 0, 2), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(p, l, dayPicker, 0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NONE, new Insets(0, 5, 2, 2), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(p, l, new JLabel(Messages.getString("TagDrehende") + ":"), 4, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NONE, new Insets(5, 5, 0, 2), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(p, l, endTimeValue, 4, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NONE, new Insets(0, 5, 2, 2), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(commentOptionsPanel, commentLayout, p, 0, 7, 2, 1, 1.0, 1.0, GridBagConstraints.HORIZONTAL, new Insets(25, 15, 5, 25), GridBagConstraints.NORTHWEST);
		// The times panel sits in column 3 and spans eight rows, forming a block to the right of
		// the day fields.
		LayoutHelper.addToGrid(commentOptionsPanel, commentLayout, timesPanel, 3, 0, 1, 8, 1.0, 0.0, GridBagConstraints.NONE, new Insets(15, 15, 15, 15), GridBagConstraints.NORTHWEST);
		radioCustomDay.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Ignored while the form is being filled. A switch is recorded only when the row
				// is still in automatic mode.
				if (editSuppressDepth > 0) {
					return;
				}
				if (currentScene.isAutoText()) {
					AppState.save(Messages.getString("TagteilerBearbeiten"));
					currentScene.setAutoText(false);
					editSuppressDepth++;
					// The field is loaded with the scene's stored text and focused with its text
					// selected, ready to be edited.
					dayNoteField.setText(currentScene.getTagteilerText());
					dayNoteField.setEditable(true);
					dayNoteField.selectAll();
					dayNoteField.requestFocus();
					editSuppressDepth--;
				}
			}
		});
		radioAutoDay.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (editSuppressDepth > 0) {
					return;
				}
				// Switching to automatic keeps the stored custom text but locks the field and
				// shows the computed day label.
				if (!currentScene.isAutoText()) {
					AppState.save(Messages.getString("TagteilerBearbeiten"));
					currentScene.setAutoText(true);
					autoDayValueLabel.setText(currentScene.getDayLabel());
					dayNoteField.setEditable(false);
				}
			}
		});
		// day note field:
		dayNoteField.addFocusListener(new FocusListener() {
			public void focusGained(FocusEvent e) {
			}

			// The note is committed on focus loss and on Enter. saveDayNote returns early when the
			// text is unchanged.
			public void focusLost(FocusEvent e) {
				saveDayNote();
			}
		});
		dayNoteField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				saveDayNote();
			}
		});
		dayPicker.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				if (editSuppressDepth > 0) {
					return;
				}
				// A null start time always counts as a change. Otherwise a save step is recorded
				// only when the picked value differs.
				if (currentScene.getStartTime() == null || !currentScene.getStartTime().equals(dayPicker.getValue())) {
					AppState.save(LayoutHelper.fillPlaceholders(Messages.getString("_NomenVerb"), new String[]{Messages.getString("DrehbeginnImTagteiler"), Messages.getString("veraendern")}));
					currentScene.setStartTime(dayPicker.getValue());
					// The end time shows the "nn" message when there is no start time or the
					// duration is not positive. For example, a start with duration 0 still shows
					// "nn".
					if (currentScene.getStartTime() == null) {
						endTimeValue.setText(Messages.getString("nn"));
					} else {
						if (currentScene.getDuration() > 0) {
							endTimeValue.setText(LocalizedFormats.timeFormat.format(currentScene.getEndTime()));
						} else {
							endTimeValue.setText(Messages.getString("nn"));
						}
					}
					// computeDurations runs over the whole selected scenario, so the whole table
					// is refreshed rather than one cell.
					AppState.document.selectedScenario.computeDurations();
					MainFrame.tableModel.fireTableDataChanged();
				}
			}
		});
	}

	/**
	 * Saves only when the text differs and stores it exactly as typed, with no trimming.
	 */
	public void saveDayNote() {
		if (!dayNoteField.getText().equals(currentScene.getTagteilerText())) {
			AppState.save(Messages.getString("TagteilerBearbeiten"));
			currentScene.setTagteilerText(dayNoteField.getText());
		}
	}

	public void initCommentPanel() {
		commentLengthButton.addMouseListener(new MouseListener() {
			public void mouseClicked(MouseEvent e) {
			}

			// Unlike the picture-form buttons, this handler does not call saveChanges, and it
			// checks the banner-text security flag instead of a column flag.
			public void mousePressed(MouseEvent e) {
				if (AppState.document.security.isBannerText()) {
					JOptionPane.showMessageDialog(MainFrame.inspector.commentLengthButton, Messages.getString("Sicherheitswarnung"), "", JOptionPane.WARNING_MESSAGE);
					return;
				}
				Telmelia.mainWindow.durationMenu.show(commentLengthButton, commentLengthButton.getWidth() - 10, 0);
			}

			public void mouseReleased(MouseEvent e) {
			}

			public void mouseEntered(MouseEvent e) {
			}

			public void mouseExited(MouseEvent e) {
			}
		});
		// This GridBagLayout replaces the FlowLayout given to commentPanel when it was created.
		GridBagLayout l = new GridBagLayout();
		commentPanel.setLayout(l);
		// Comment text is in grid column 1, length in column 2, and the visibility checkbox spans
		// both on row 3.
		LayoutHelper.addToGrid(commentPanel, l, commentLabel, 1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.HORIZONTAL, new Insets(2, 5, 2, 2), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(commentPanel, l, commentField, 1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.HORIZONTAL, new Insets(2, 5, 2, 2), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(commentPanel, l, commentCaption, 2, 1, 1, 1, 1.0, 0.0, GridBagConstraints.HORIZONTAL, new Insets(2, 5, 2, 2), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(commentPanel, l, commentLengthButton, 2, 2, 1, 1, 1.0, 0.0, GridBagConstraints.HORIZONTAL, new Insets(2, 5, 2, 2), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(commentPanel, l, commentVisibleBox, 1, 3, 2, 1, 1.0, 0.0, GridBagConstraints.NONE, new Insets(2, 5, 2, 2), GridBagConstraints.NORTHWEST);
		commentVisibleBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Skipped while showCommentForm sets the checkbox from the scene. Otherwise each
				// user toggle records a save step and writes the new state.
				if (editSuppressDepth > 0) {
					return;
				}
				AppState.save(LayoutHelper.fillPlaceholders(Messages.getString("_NomenVerb"), new String[]{Messages.getString("Kommentarzeile"), Messages.getString("veraendern")}));
				currentScene.setVisible(commentVisibleBox.isSelected());
			}
		});
		commentField.setFont(numberField.getFont());
		commentField.addFocusListener(new FocusListener() {
			public void focusGained(FocusEvent e) {

			}

			public void focusLost(FocusEvent e) {
				// Focus loss is ignored while the form is being filled. Enter always commits.
				if (editSuppressDepth > 0) {
					return;
				}
				saveComment();
			}
		});
		commentField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				saveComment();
			}
		});
	}

	public void saveComment() {
		// Only comment rows are written. Comment text is kept in the same field as the day-divider
		// text.
		if (currentScene.isComment()) {
			// The untrimmed field text is compared but the trimmed text is stored. For example,
			// "Lunch " differs from a stored "Lunch", records a save step, and is stored again as
			// "Lunch".
			if (!commentField.getText().equals(currentScene.getTagteilerText())) {
				AppState.save(LayoutHelper.fillPlaceholders(Messages.getString("_NomenVerb"), new String[]{
						Messages.getString("Kommentarzeilentext"), Messages.getString("veraendern")
				}));
				currentScene.setTagteilerText(commentField.getText().trim());
			}
		}
	}

	public void initDatePanel() {
		// date form:
		endDateField.setEditable(false);
		endDateField.setBackground(backgroundGray);
		// Fixes the picker's preferred width at 250 and keeps its own preferred height.
		datePicker.setPreferredSize(new Dimension(250, datePicker.getPreferredSize().height));
		// The picker's calendar works in GMT, and dates are shown and entered in the two localized
		// formats given to it.
		datePicker.setTimeZone(TimeZone.getTimeZone("GMT"));
		datePicker.setFormats(new DateFormat[]{LocalizedFormats.dayDateFormat, LocalizedFormats.longDateFormat});
		LayoutHelper.addToGrid(datePanel, dateLayout, startDateLabel, 0, 0, 1, 1, 60.0, 10.0, GridBagConstraints.NONE, new Insets(25, 15, 2, 15), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(datePanel, dateLayout, datePicker, 0, 1, 1, 1, 160.0, 10.0, GridBagConstraints.HORIZONTAL, new Insets(2, 15, 15, 15), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(datePanel, dateLayout, endDateLabel, 0, 2, 1, 1, 60.0, 10.0, GridBagConstraints.NONE, new Insets(15, 15, 2, 15), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(datePanel, dateLayout, endDateField, 0, 3, 1, 1, 160.0, 10.0, GridBagConstraints.HORIZONTAL, new Insets(2, 15, 15, 15), GridBagConstraints.NORTHWEST);
		// An empty label with weight 1.0 takes up the leftover space and pushes the fields to the
		// top.
		LayoutHelper.addToGrid(datePanel, dateLayout, new JLabel(""), 0, 4, 2, 1, 1.0, 1.0, GridBagConstraints.HORIZONTAL, new Insets(15, 15, 2, 15), GridBagConstraints.NORTHWEST);
		datePicker.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (editSuppressDepth > 0) {
					return;
				}
				// A save step is recorded only when the picked date differs from the scenario's
				// current start.
				if (!AppState.document.selectedScenario.getShootingStartDate().equals(datePicker.getDate())) {
					AppState.save(LayoutHelper.fillPlaceholders(Messages.getString("_NomenVerb"), new String[]{
							Messages.getString("Drehbeginn"), Messages.getString("veraendern")
					}));
					// The start is stored truncated by DateTruncator.truncateToHours. Tags are
					// then reassigned, durations recomputed and the whole table refreshed, in that
					// order.
					AppState.document.selectedScenario.setShootingStartDate(DateTruncator.truncateToHours(datePicker.getDate()));
					AppState.document.selectedScenario.assignTags();
					AppState.document.selectedScenario.computeDurations();
					MainFrame.tableModel.fireTableDataChanged();
					// The end date is read from the date of the row at findLastBlockEnd, after the
					// recomputation above.
					endDateField.setText(LocalizedFormats.dayDateFormat.format(AppState.document.selectedScenario.get(AppState.document.selectedScenario.findLastBlockEnd()).getDatum()));
				}
			}
		});
		// pack after building the last form sizes the dialog before its first display.
		pack();
	}

	public void showDayForm() {
		detailPanel.setVisible(false);
		datePanel.setVisible(false);
		commentOptionsPanel.setVisible(true);
		// setValue on the day picker fires its change listener. With the counter raised, that
		// listener returns without saving.
		editSuppressDepth++;
		dateDisplayLabel.setText(LocalizedFormats.dateFormat.format(currentScene.getDatum()));
		radioAutoDay.setSelected(currentScene.isAutoText());
		radioCustomDay.setSelected((!currentScene.isAutoText()));
		autoDayValueLabel.setText(currentScene.getDayLabel());
		dayNoteField.setEditable(!currentScene.isAutoText());
		dayNoteField.setText(currentScene.getTagteilerText());
		preStopValue.setText(LayoutHelper.formatDuration(currentScene.getPreStop()));
		pagesValue.setText(currentScene.getSeitentext());
		lengthValue.setText(TimeFormat.formatDuration(currentScene.getDuration()));
		// Uses the same visibility indexes as the picture form: 3 for pre-stop, 4 for pages, 5 for
		// length.
		preStopValue.setVisible(AppState.document.editorSettings.visibility.isShown(3));
		preStopCaption.setVisible(AppState.document.editorSettings.visibility.isShown(3));
		pagesValue.setVisible(AppState.document.editorSettings.visibility.isShown(4));
		pagesCaption.setVisible(AppState.document.editorSettings.visibility.isShown(4));
		lengthValue.setVisible(AppState.document.editorSettings.visibility.isShown(5));
		lengthCaption.setVisible(AppState.document.editorSettings.visibility.isShown(5));
		lengthValueExtra.setText(TimeFormat.formatDuration(currentScene.getDuration()));
		// Sunrise and sunset come from the row's date and the project's coordinates, formatted as
		// times.
		sunriseValue.setText(LocalizedFormats.timeFormat.format(CoordinateTable.sunriseTime(currentScene.getDatum(), AppState.document.projectInfos.getCoordinates())));
		sunsetValue.setText(LocalizedFormats.timeFormat.format(CoordinateTable.sunsetTime(currentScene.getDatum(), AppState.document.projectInfos.getCoordinates())));
		dayPicker.setValue(currentScene.getStartTime());
		// Lowered before the security checks, which only enable or disable widgets and fire no
		// edit listeners.
		editSuppressDepth--;
		// One flag, isTagteiler, locks the radios, the note field and the time picker together.
		radioAutoDay.setEnabled(!AppState.document.security.isTagteiler());
		radioCustomDay.setEnabled(!AppState.document.security.isTagteiler());
		dayNoteField.setEnabled(!AppState.document.security.isTagteiler());
		dayPicker.setUnlocked(!AppState.document.security.isTagteiler());
		// Uses the same rule as the picker listener: "nn" unless there is a start time and a
		// positive duration.
		if (currentScene.getStartTime() == null) {
			endTimeValue.setText(Messages.getString("nn"));
		} else {
			if (currentScene.getDuration() > 0) {
				endTimeValue.setText(LocalizedFormats.timeFormat.format(currentScene.getEndTime()));
			} else {
				endTimeValue.setText(Messages.getString("nn"));
			}
		}
		pack();
	}

	/**
	 * Everything showCommentForm hides is made visible again: the top fields and the five
	 * extra-column panels. The visibility flags then hide what the editor settings exclude.
	 */
	public void showPictureForm() {
		detailPanel.setVisible(true);
		commentOptionsPanel.setVisible(false);
		commentPanel.setVisible(false);
		datePanel.setVisible(false);
		for (int i = 0; i < fieldsPanel.getComponentCount(); i++) {
			fieldsPanel.getComponent(i).setVisible(true);
		}
		for (int i = 0; i < 5; i++) {
			columnPanels[14 + i].setVisible(true);
		}
		numberField.setText(currentScene.getSceneId());
		dateValueLabel.setText(LocalizedFormats.dateFormat.format(currentScene.getDatum()));
		moodButton.setVisible(AppState.document.editorSettings.visibility.isShown(1));
		moodLabel.setVisible(AppState.document.editorSettings.visibility.isShown(1));
		// The mood button text is the message found under "Mood" followed by the scene's mood
		// index.
		moodButton.setText(Messages.getString("Mood" + currentScene.getStimmung()));
		spieltagLabel.setVisible(AppState.document.editorSettings.visibility.isShown(2));
		spieltagField.setVisible(AppState.document.editorSettings.visibility.isShown(2));
		spieltagField.setText(currentScene.getSpieltag());
		preStopButton.setVisible(AppState.document.editorSettings.visibility.isShown(3));
		preStopLabel.setVisible(AppState.document.editorSettings.visibility.isShown(3));
		preStopButton.setText(LayoutHelper.formatDuration(currentScene.getPreStop()));
		pagesButton.setVisible(AppState.document.editorSettings.visibility.isShown(4));
		pagesLabel.setVisible(AppState.document.editorSettings.visibility.isShown(4));
		pagesButton.setText(currentScene.getSeitentext());
		lengthButton.setVisible(AppState.document.editorSettings.visibility.isShown(5));
		lengthLabel.setVisible(AppState.document.editorSettings.visibility.isShown(5));
		lengthButton.setText(TimeFormat.formatDuration(currentScene.getDuration()));
		titleField.setText(currentScene.getSynopsis());
		// Shows an empty motif when the scene has no set.
		motifButton.setText(currentScene.getSet() != null ? currentScene.getSet().getName() : "");
		// Security flags 0, 2 and 7 lock the number, spieltag and title fields, matching their
		// column indexes.
		numberField.setEnabled(!AppState.document.security.spalten[0]);
		spieltagField.setEnabled(!AppState.document.security.spalten[2]);
		titleField.setEnabled(!AppState.document.security.spalten[7]);
		arrangeColumns();
	}

	/**
	 * Rebuilds the three column panels from scratch on every call. Each panel is refreshed and
	 * recolored even when the editor settings leave it out.
	 */
	public void arrangeColumns() {
		sceneColumnsPanel.removeAll();
		hiddenColumnsPanel.removeAll();
		extraColumnsPanel.removeAll();
		for (int i = 0; i < 14; i++) {
			columnPanels[i].refresh();
			// An element column counts as filled when its film-object list is not empty. It is
			// then shown among the scene columns with a black button; empty ones go to the hidden
			// panel in gray.
			if (currentScene.filmObjects[i].size() > 0) {
				if (AppState.document.editorSettings.visibility.isShown(8 + i)) {
					sceneColumnsPanel.add(columnPanels[i]);
				}
				columnPanels[i].actionButton.setForeground(Color.black);
			} else {
				if (AppState.document.editorSettings.visibility.isShown(8 + i)) {
					hiddenColumnsPanel.add(columnPanels[i]);
				}
				columnPanels[i].actionButton.setForeground(Color.gray);
			}
		}
		for (int i = 0; i < 5; i++) {
			columnPanels[14 + i].refresh();
			// An extra column counts as filled when its text is not empty, and then goes to the
			// two-column extra panel.
			if (currentScene.getZSpalte(i).length() > 0) {
				if (AppState.document.editorSettings.visibility.isShown(22 + i)) {
					extraColumnsPanel.add(columnPanels[14 + i]);
				}
				columnPanels[14 + i].actionButton.setForeground(Color.black);
			} else {
				if (AppState.document.editorSettings.visibility.isShown(22 + i)) {
					hiddenColumnsPanel.add(columnPanels[14 + i]);
				}
				columnPanels[14 + i].actionButton.setForeground(Color.gray);
			}
		}
		// fill nonexistent cells in sceneColumnsPanel with empty labels:
		int i = ((sceneColumnsPanel.getComponentCount() / 4) + 1) * 4;
		for (int j = sceneColumnsPanel.getComponentCount(); j < i; j++) {
			sceneColumnsPanel.add(new JLabel(""));
		}
		// The row count is the padded count divided by four, so rows times four always equals the
		// number of components.
		GridUtil.makeCompactGrid(sceneColumnsPanel, sceneColumnsPanel.getComponentCount() / 4, 4, 6, 6, 6, 6);
	}

	public void showDateForm() {
		// Only shooting-start and shooting-end rows have a date form. For any other row the
		// current form stays.
		if (!currentScene.isStartShooting() && !currentScene.isEndShooting()) {
			return;
		}
		detailPanel.setVisible(false);
		commentOptionsPanel.setVisible(false);
		datePanel.setVisible(true);
		// The isDrehplan security flag makes the start date read-only.
		datePicker.setEditable(!AppState.document.security.isDrehplan());
		// Both fields show scenario-wide values: the shooting start, and the date of the row at
		// findLastBlockEnd.
		datePicker.setDate(AppState.document.selectedScenario.getShootingStartDate());
		endDateField.setText(LocalizedFormats.dayDateFormat.format(AppState.document.selectedScenario.get(AppState.document.selectedScenario.findLastBlockEnd()).getDatum()));
		pack();
	}

	public void showCommentForm() {
		// showPictureForm runs first so arrangeColumns places the element columns. The top fields
		// and extra columns are then hidden, leaving the comment panel in their place.
		showPictureForm(); // comment and picture form in one:
		// Raised after showPictureForm and held through pack, so the checkbox and text updates
		// below are not saved as edits.
		editSuppressDepth++;
		commentPanel.setVisible(true);
		commentIconLabel.setIcon(commentIcon);
		for (int i = 0; i < fieldsPanel.getComponentCount(); i++) {
			fieldsPanel.getComponent(i).setVisible(false);
		}
		for (int i = 0; i < 5; i++) {
			columnPanels[14 + i].setVisible(false);
		}
		commentField.setText(currentScene.getTagteilerText());
		commentField.setEnabled(!AppState.document.security.isBannerText());
		// The length caption and button follow visibility index 5, the same as the scene length
		// column.
		commentLengthButton.setVisible(AppState.document.editorSettings.visibility.isShown(5));
		commentCaption.setVisible(AppState.document.editorSettings.visibility.isShown(5));
		commentLengthButton.setText(TimeFormat.formatDuration(currentScene.getDuration()));
		commentVisibleBox.setSelected(currentScene.isVisible());
		pack();
		editSuppressDepth--;
	}

	/**
	 * Picks the row from the table selection. When no row is selected, currentScene and the shown
	 * form stay as they were.
	 */
	public void refresh() {
		if (Telmelia.mainWindow.table.getSelectedRow() >= 0
				&& Telmelia.mainWindow.table.getSelectedRow() <= AppState.document.selectedScenario.size()) {
			currentScene = AppState.document.selectedScenario.get(Telmelia.mainWindow.table.getSelectedRow());
			// update visible subdialogs:
			if (currentScene.isShootingScene()) {
				showPictureForm();
			} else if (currentScene.isDayBreak()) {
				showDayForm();
			} else if (currentScene.isComment()) {
				showCommentForm();
			} else if (currentScene.isStartShooting() || currentScene.isEndShooting()) {
				showDateForm();
			}
			pack();
		}
	}

	public void saveTitle() {
		// Skipped while forms are being filled. Only shooting scenes with changed text are saved,
		// and then only column 7 of the selected row is repainted.
		if (editSuppressDepth > 0) {
			return;
		}
		if (currentScene.isShootingScene() && (!titleField.getText().equals(currentScene.getSynopsis()))) {
			// save title:
			AppState.save(LayoutHelper.fillPlaceholders(Messages.getString("_NomenVerb"), new String[]{
					Messages.getString("ColumnName7"), Messages.getString("veraendern")
			}));
			currentScene.setSynopsis(titleField.getText());
			((DefaultTableModel) Telmelia.mainWindow.table.getModel()).fireTableCellUpdated(Telmelia.mainWindow.table.getSelectedRow(), 7);
		}
	}

	public void validateOnLeave() {
		// Returns at once while an error box or window hiding is in progress, so it never runs
		// inside another validation.
		if (guardDepth > 0) {
			return;
		}
		// Raises IllegalStateException when the number is refused. By then saveChanges has already
		// shown the error and returned focus to the field.
		if (!saveChanges()) {
			throw new IllegalStateException();
		}
	}

	public void saveSpieltag() {
		// Unchanged text causes no save step. A change is written to the scene and repaints column
		// 2 of the selected row.
		if (currentScene.getSpieltag().equals(spieltagField.getText())) {
			return;
		}
		AppState.save(LayoutHelper.fillPlaceholders(Messages.getString("_NomenVerb"), new String[]{
				Messages.getString("ColumnName2"), Messages.getString("veraendern")
		}));
		currentScene.setSpieltag(spieltagField.getText());
		((DefaultTableModel) Telmelia.mainWindow.table.getModel()).fireTableCellUpdated(Telmelia.mainWindow.table.getSelectedRow(), 2);
	}
}
