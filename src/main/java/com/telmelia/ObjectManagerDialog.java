/*
 * Lets the user maintain either the document's motif sets or one category of film objects, chosen
 * by columnMode (-1 for sets, 0 to 13 for categories), in two tabs. The overview tab is a table
 * with drag-to-reorder, sorting, merging, replacing and automatic codes; the detail tab is a list
 * beside text fields and two contact panels. Both tabs read the same live list through
 * currentList, while selectedEntry and currentPerson name the entry the detail fields show.
 * Adding, deleting, moving, sorting, merging and renaming record an undo point through
 * AppState.save with a label. The suppressEvents counter is raised around programmatic selection,
 * tab and field changes so the listeners ignore what the code itself triggers. setMode switches
 * the list, the column layout and the selection together.
 */
package com.telmelia;

import com.telmelia.licence.LicenseKeys;
import com.telmelia.model.Contact;
import com.telmelia.model.FilmObject;
import com.telmelia.model.MotifSet;
import com.telmelia.model.Resource;
import com.telmelia.model.Scene;
import com.telmelia.model.Scenario;
import com.telmelia.print.PrintDialog;
import com.telmelia.support.LayoutHelper;
import com.telmelia.support.Platform;
import com.telmelia.support.RowRange;
import com.telmelia.ui.SmallMenuItem;
import com.soltetix.Messages;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

public class ObjectManagerDialog extends JDialog {

	// init
	protected int suppressEvents = 0;
	/**
	 * Both fields hold this dialog, so anonymous listeners and inner classes can pass the dialog
	 * as a parent without qualifying this.
	 */
	protected ObjectManagerDialog parentDialog = this;
	protected ObjectManagerDialog selfDialog = this;

	// overview
	protected GridBagLayout mainLayout = new GridBagLayout();
	/**
	 * Made the root pane's default button in init, so Enter closes the dialog unless the focused
	 * component uses the key itself.
	 */
	protected JButton closeButton = new JButton(Messages.getString("Schliessen")); //$NON-NLS-1$
	public JTabbedPane tabbedPane = new JTabbedPane();
	/**
	 * Each action is shared by its button and by a keyboard binding set up in init, so enabling or
	 * disabling the action affects both.
	 */
	private NewEntryAction newAction = new NewEntryAction();
	protected JButton newButton = new JButton(newAction);
	private JButton newWithPictureButton = new JButton(new NewWithPictureAction());
	private DeleteEntryAction deleteAction = new DeleteEntryAction();
	private JButton deleteButton = new JButton(deleteAction);
	private DuplicateEntryAction duplicateAction = new DuplicateEntryAction();
	private PrintSelectionAction printAction = new PrintSelectionAction();
	protected JButton printButton = new JButton(printAction);
	protected JButton duplicateButton = new JButton(duplicateAction);

	// elements
	public int columnMode = -1;
	/**
	 * Points straight at the document's list, either sets or categories[columnMode], not at a
	 * copy, so the table and list models see insertions, removals and reorders at once. setMode
	 * swaps the reference.
	 */
	public ArrayList<? extends Resource> currentList = AppState.document.sets;
	/**
	 * Holds the same object as selectedEntry while a category is shown and null for motif sets;
	 * selectEntry and setMode keep the two in step.
	 */
	public FilmObject currentPerson = null;
	public Resource selectedEntry = null;
	/**
	 * The localized column name for the current mode, used only to label undo points.
	 */
	protected String listTitle = ""; //$NON-NLS-1$

	// tab 1
	protected GridBagLayout overviewLayout = new GridBagLayout();
	/**
	 * Hosts the table on the left and the sort, merge, replace and auto-code buttons in a column
	 * beside it.
	 */
	public JPanel overviewPanel = new JPanel(overviewLayout);
	private TableValueRenderer tableCellRenderer = new TableValueRenderer();
	private EntryTableModel tableModel = new EntryTableModel();
	/**
	 * The model has no rows of its own; it reads currentList on every call, so firing an event is
	 * enough after the list changes.
	 */
	public DragSortTable table = new DragSortTable(tableModel);
	protected JScrollPane tableScroll = new JScrollPane(table, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
	
	/**
	 * The label ends in a down-pointing triangle on macOS and in an ellipsis elsewhere; the button
	 * opens sortPopup.
	 */
	protected JButton sortButton = new JButton(Messages.getString("Sortieren") + (Platform.isMacOS() ? " \u25be" : "..."));
	protected JButton autoCodeButton = new JButton(Messages.getString("KuerzelNeuVergeben") + "...");
	protected JButton replaceButton = new JButton(Messages.getString("Ersetzen") + "...");
	protected JButton mergeButton = new JButton(Messages.getString("Zusammenfassen") + "...");
	protected JPopupMenu sortPopup = new JPopupMenu();

	// tab 2
	protected GridBagLayout detailLayout = new GridBagLayout();
	protected JPanel detailPanel = new JPanel(detailLayout);
	protected GridBagLayout detailFieldsLayout = new GridBagLayout();
	protected JPanel detailFieldsPanel = new JPanel(detailFieldsLayout);
	private EntryListModel listModel = new EntryListModel();
	public JList list = new JList(listModel) {
		protected void processMouseEvent(MouseEvent e) {
			if (e.getID() == MouseEvent.MOUSE_PRESSED) {
			}
			super.processMouseEvent(e);
		}
	};
	protected Rectangle dropIndicatorRect;
	protected transient int dropIndex;

	public JButton rangesButton;
	public JButton scheduleButton;
	public JButton linkButton;
	/**
	 * Shared by every item in addFromListPopup. It first runs the New action as if pressed on
	 * addFromListButton, which leaves the new entry selected, then puts the chosen item's text
	 * into that entry's name: in the detail tab through nameField, in the overview by starting an
	 * edit of the name cell and filling its text field. The name is view column 0 for motif sets,
	 * which have no code column, and column 1 for categories.
	 */
	public ActionListener menuActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			newAction.actionPerformed(new ActionEvent(addFromListButton, 0, "")); //$NON-NLS-1$
			if (tabbedPane.getSelectedComponent() == detailPanel)
				nameField.setText(((JMenuItem)e.getSource()).getText());
			else {
				// NewEntryAction has just selected the inserted row, so the selected row is the
				// new entry.
				int row = table.getSelectedRow();
				table.editCellAt(row, columnMode < 0 ? 0 : 1);
				((DefaultCellEditor)table.getCellEditor(row, columnMode < 0 ? 0 : 1)).getComponent().requestFocus();
				((JTextField)((DefaultCellEditor)table.getCellEditor(row, columnMode < 0 ? 0 : 1)).getComponent()).setText(((JMenuItem)e.getSource()).getText());
				((JTextField)((DefaultCellEditor)table.getCellEditor(row, columnMode < 0 ? 0 : 1)).getComponent()).selectAll();
			}
		}
	};
	/**
	 * Shown only in mode 12 by refreshDetail; its popup lists the names grouped under headings.
	 */
	public JButton addFromListButton = new JButton(Messages.getString("NeuAusListe") + "...");
	public JPopupMenu addFromListPopup = new JPopupMenu();

	public LinkManagerDialog linkDialog;
	/**
	 * Writes to selectedEntry.setHeadTeam as soon as it changes; only visible in mode 12.
	 */
	public JCheckBox showInMainCheck = new JCheckBox(Messages.getString("ImHauptStabAnzeigen")); //$NON-NLS-1$

	// detail editor
	private ContactPanel nameEditorPanel;
	/**
	 * The two contact panels edit contact1 and contact2 of the selected entry through the sources
	 * wired in buildDetailTab.
	 */
	private ContactPanel agencyEditorPanel;
	public JLabel nameLabel;
	public JTextField nameField;
	public JLabel codeLabel;
	public JTextField codeField;
	public JLabel notesLabel;
	public JTextField notesField;
	/**
	 * Created once in buildDetailTab and reused for every entry; the buttons pass the entry each
	 * time they open it.
	 */
	public WeekDialog rangesDialog;
	public ScheduleDialog scheduleDialog;
	
	
	/**
	 * The dialog is created modeless here; the modal argument is not passed on. Both constructors
	 * do the same setup through init.
	 */
	public ObjectManagerDialog(JFrame frame, String title, boolean modal) {
		super(frame, title, false);
		init();
	}
	
	public ObjectManagerDialog(JDialog frame, String title, boolean modal) {
		super(frame, title, false);
		init();
	}
	
	/**
	 * Builds the frame around the tabs, binds shortcuts, builds both tabs and installs the tab and
	 * window listeners. buildDetailTab registers the listeners for most buttons, including close,
	 * merge, replace and sort, so both builders must run before the dialog is shown.
	 */
	public void init() {
		Container contentPane = getContentPane();
		contentPane.setLayout(mainLayout);
		
		// Closing the window does nothing by default so the window listener can route it through
		// closeDialog, which commits edits and stores column widths before hiding.
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

		tabbedPane.add(Messages.getString("Uebersicht"), overviewPanel); //$NON-NLS-1$
		tabbedPane.add(Messages.getString("Detailansicht"), detailPanel); //$NON-NLS-1$

		
		// bind shortcuts on secondary widgets
		newButton.getInputMap(JButton.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_N, LocalizedFormats.menuShortcutKeyMask), "NewAction"); //$NON-NLS-1$
		duplicateButton.getInputMap(JButton.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_D, LocalizedFormats.menuShortcutKeyMask), "DuplicateAction"); //$NON-NLS-1$
		deleteButton.getInputMap(JButton.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_BACK_SPACE,LocalizedFormats.menuShortcutKeyMask), "DeleteAction"); //$NON-NLS-1$
		deleteButton.getInputMap(JButton.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE,LocalizedFormats.menuShortcutKeyMask), "DeleteAction"); //$NON-NLS-1$
		printButton.getInputMap(JButton.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_P, LocalizedFormats.menuShortcutKeyMask), "PrintAction"); //$NON-NLS-1$
		
		duplicateButton.getActionMap().put("DuplicateAction", duplicateAction); //$NON-NLS-1$
		newButton.getActionMap().put("NewAction", newAction); //$NON-NLS-1$
		deleteButton.getActionMap().put("DeleteAction", deleteAction); //$NON-NLS-1$
		printButton.getActionMap().put("PrintAction", printAction); //$NON-NLS-1$
		
		newButton.setToolTipText(Messages.getString("ManageDlgNeuToolTip")); //$NON-NLS-1$
		newWithPictureButton.setToolTipText(Messages.getString("ManageDlgNeuUndBildHinzufuegenToolTip")); //$NON-NLS-1$

		// Row 2 holds the tabs across eight grid columns; row 3 holds the buttons in columns 0 to
		// 5, a spacer in 6 and the close button in 7.
		LayoutHelper.addToGrid(contentPane, mainLayout,
				tabbedPane,
				0, 2, 8, 1, 1.0, 5.0, GridBagConstraints.BOTH,
				new Insets(5, 15, 5, 15), 18);
		LayoutHelper.addToGrid(contentPane, mainLayout,
				newButton,
				0, 3, 1, 1, 0, 0.0, GridBagConstraints.NONE,
				new Insets(5, 15, 15, 5), 18);
		LayoutHelper.addToGrid(contentPane, mainLayout,
				newWithPictureButton,
				1, 3, 1, 1, 0, 0.0, GridBagConstraints.NONE,
				new Insets(5, 0, 15, 5), 18);
		LayoutHelper.addToGrid(contentPane, mainLayout,
				addFromListButton,
				2, 3, 1, 1, 0, 0.0, GridBagConstraints.NONE,
				new Insets(5, 0, 15, 5), 18);
		LayoutHelper.addToGrid(contentPane, mainLayout,
				deleteButton,
				3, 3, 1, 1, 0, 0.0, GridBagConstraints.NONE,
				new Insets(5, 0, 15, 5), 18);
		LayoutHelper.addToGrid(contentPane, mainLayout,
				duplicateButton,
				4, 3, 1, 1, 0, 0.0, GridBagConstraints.NONE,
				new Insets(5, 0, 15, 5), 18);
		LayoutHelper.addToGrid(contentPane, mainLayout,
				printButton,
				5, 3, 1, 1, 0, 0.0, GridBagConstraints.NONE,
				new Insets(5, 0, 15, 15), 18);
		// This empty label is the only cell in row 3 with horizontal weight, so it takes the spare
		// width and pushes the close button to the right edge.
		LayoutHelper.addToGrid(contentPane, mainLayout,
				new JLabel(""),
				6, 3, 1, 1, 1, 0.0, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 18);
		LayoutHelper.addToGrid(contentPane, mainLayout,
				closeButton,
				7, 3, 1, 1, 0, 0.0, GridBagConstraints.NONE, new Insets(5, 0, 15, 15), GridBagConstraints.NORTHEAST);

		getRootPane().setDefaultButton(closeButton);

		buildOverviewTab();
		buildDetailTab();
		

		// Keeps the two tabs in step when the user switches. Because setSelectedComponent inside
		// the handler fires this listener again, the counter makes nested calls return at once.
		tabbedPane.addChangeListener(new ChangeListener() {

			public void stateChanged(ChangeEvent arg0) {
				if (suppressEvents > 0) return;
				suppressEvents++;
				try {
				// Going to the detail tab while a table cell is being edited: the overview is
				// shown again just long enough to stop the cell editor, so the edit is written
				// through EntryTableModel.setValueAt before the detail tab shows the entry.
				if (tabbedPane.getSelectedComponent() == detailPanel) {
					if (table.isEditing()) {
						suppressEvents++;
						tabbedPane.setSelectedComponent(overviewPanel);
						suppressEvents--;
						table
								.getCellEditor(table.getEditingRow(),
										table.getEditingColumn())
								.stopCellEditing();
						suppressEvents++;
						tabbedPane.setSelectedComponent(detailPanel);
						suppressEvents--;
					}
					// show table selection in list
					if (table.getModel().getRowCount() > 0) {
						// The list takes over the table's first selected row, or row 0 when the
						// table has none, and selectEntry loads that entry before refreshList
						// fills the fields.
						if (table.getSelectedRow() < 0)
							list.setSelectedIndex(0);
						else
							list.setSelectedIndex(table.getSelectedRow());
						selectEntry(list.getSelectedIndex());
					} else
						list.setSelectedIndex(-1);
					// refreshList calls refreshDetail, which reloads the fields from
					// selectedEntry; the list selection is set again afterwards from the table.
					refreshList();
					if (table.getModel().getRowCount() > 0) {
						if (table.getSelectedRow() < 0)
							list.setSelectedIndex(0);
						else
							list.setSelectedIndex(table.getSelectedRow());
					}
					// List cells have the table's row height (set in buildDetailTab), so the
					// table's visible rectangle shows the same rows when applied to the list.
					if (list.getSelectedIndex() >= 0 && listModel.getSize() > 0)
						list.scrollRectToVisible(table.getVisibleRect());
				} else {
					// Going back to the overview: commitEdits runs between two suppressed tab
					// switches so the detail fields are written into selectedEntry before the
					// table is refreshed from the model.
					suppressEvents++;
					tabbedPane.setSelectedComponent(detailPanel);
					suppressEvents--;
					commitEdits();
					suppressEvents++;
					tabbedPane.setSelectedComponent(overviewPanel);
					suppressEvents--;
					// refreshTable fires a full data change, which makes JTable drop its row
					// selection, so the selection is rebuilt from the list right after.
					refreshTable();
					// The table row follows the list selection, falling back to row 0 when the
					// list has none.
					if (list.getModel().getSize() > 0) {
						if (list.getSelectedIndex() >= 0)
							table.setRowSelectionInterval(list
									.getSelectedIndex(), list
									.getSelectedIndex());
						else
							table.setRowSelectionInterval(0, 0);
					}
					if (table.getSelectedRow() >= 0)
						table.scrollRectToVisible(list.getVisibleRect());
				}
				} finally {
					// Runs even when stopCellEditing or commitEdits throws, for example the
					// IllegalStateException from setValueAt on a duplicate code, so the counter
					// cannot stay raised and silence the listeners.
					suppressEvents--;
				}
			}

		});

		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent We) {
				closeDialog();
			}
		});

		pack();

		// Set after pack so the packed size is kept but the user cannot shrink the dialog below
		// 400 by 300.
		setMinimumSize(new Dimension(400, 300));
	}

	/**
	 * The table spans seven grid rows in column 0; the four buttons sit in column 1, rows 2 to 5,
	 * in the order sort, merge, replace, auto-code.
	 */
	private void buildOverviewTab() {

		LayoutHelper.addToGrid(overviewPanel, overviewLayout,
				tableScroll,
				0, 0, 1, 7, 1.0, 1.0, GridBagConstraints.BOTH,
				new Insets(5, 5, 5, 5),
				GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(overviewPanel, overviewLayout,
				mergeButton, 1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(overviewPanel, overviewLayout,
				replaceButton, 1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(overviewPanel, overviewLayout,
				sortButton, 1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(overviewPanel, overviewLayout,
				autoCodeButton, 1, 5, 1, 1, 0.0, 0.0, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), GridBagConstraints.NORTHWEST);

		// Any change of table selection re-evaluates which buttons may be used; this listener has
		// no suppressEvents check.
		table.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {
					public void valueChanged(ListSelectionEvent e) {
						updateButtonStates();
					}
				});
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		// EntryTableModel does not override getColumnClass, so every column reports Object and
		// this single renderer draws all cells.
		table.setDefaultRenderer(table.getColumnClass(0), tableCellRenderer);
		table.getTableHeader().setReorderingAllowed(false);
		// Cell selection lets the press handler in DragSortTable select the clicked column while
		// rows are selected as a whole.
		table.setColumnSelectionAllowed(true);
		table.setRowSelectionAllowed(true);
		// 30 pixels leaves room for the two-line HTML in the shooting-period column; the list
		// copies this height so both views line up.
		table.setRowHeight(30);
		// Typing into a selected cell does not start an edit; editing begins only by double-click
		// in DragSortTable or by the code that creates entries.
		table.putClientProperty( "JTable.autoStartsEdit", Boolean.FALSE );
		table.setShowGrid(false);
	}

	/**
	 * Builds the detail tab and wires almost every listener of the dialog, including those of the
	 * overview buttons. Field edits are not written on each keystroke; they wait for commitEdits.
	 */
	private void buildDetailTab() {

		LayoutHelper.addToGrid(detailPanel, detailLayout,
				new JScrollPane(list, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
						ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED),
				0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.BOTH,
				new Insets(5, 5, 5, 5), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(detailPanel, detailLayout,
				detailFieldsPanel,
				1, 0, 1, 1, 0.0, 1.0, GridBagConstraints.BOTH,
				new Insets(5, 5, 5, 5),
				GridBagConstraints.NORTHWEST);

		// A large minimum size keeps the list from collapsing when the layout shrinks the detail
		// tab.
		list.setMinimumSize(new Dimension(300, 600));

		// The two sources differ only in the contact slot they use. Without a selected entry,
		// findContact gives null and bindContact does nothing.
		nameEditorPanel = new ContactPanel(new ContactPanel.ContactSource() {
			public Contact findContact(Resource sel) {
				return sel != null ? sel.getContact1() : null;
			}

			public void bindContact(Resource sel, Contact ct) {
				if (sel != null)
					sel.setContact1(ct);
			}
		});
		agencyEditorPanel = new ContactPanel(new ContactPanel.ContactSource() {
			public Contact findContact(Resource sel) {
				return sel != null ? sel.getContact2() : null;
			}

			public void bindContact(Resource sel, Contact ct) {
				if (sel != null)
					sel.setContact2(ct);
			}
		});
		
		nameLabel = new JLabel(Messages.getString("Name")+":"); //$NON-NLS-1$ //$NON-NLS-2$
		nameField = new JTextField(20);
		nameField.setFont(nameField.getFont().deriveFont(Font.BOLD));

		codeLabel = new JLabel(Messages.getString("Kuerzel")+":"); //$NON-NLS-1$ //$NON-NLS-2$
		codeField = new JTextField(6);
		codeField.setMinimumSize(codeField.getPreferredSize());
		notesLabel = new JLabel(Messages.getString("Notizen")+":"); //$NON-NLS-1$ //$NON-NLS-2$
		notesField = new JTextField(20);
		rangesButton = new JButton(Messages.getString("Sperrzeiten") + "...");
		rangesButton.setFocusable(false);
		scheduleButton = new JButton(Messages.getString("IndividuellerZeitplan") + "...");
		scheduleButton.setFocusable(false);
		linkButton = new JButton(Messages.getString("LinkManager") + "...");
		linkButton.setFocusable(false);
		// The title is built from a placeholder pattern filled with two localized words.
		rangesDialog = new WeekDialog(selfDialog, LayoutHelper.fillPlaceholders(Messages.getString("_NomenVerb"), new String[]{Messages.getString("Sperrzeiten"), Messages.getString("bearbeiten")}), true);
		scheduleDialog = new ScheduleDialog(selfDialog, Messages.getString("IndividuellerZeitplan"), true);
		
		// Builds the popup from Telmelia.loadedNames. A name equal to its own upper-case form,
		// which includes names without letters, opens a new submenu; other names become items in
		// the current submenu. A submenu is added when the next heading starts, and the last one
		// after the loop, so the first name has to be a heading. Example: GROUP1, item a, item b,
		// GROUP2, item c gives two submenus holding two items and one item.
		JMenu group = null;
		for (int i = 0; i < Telmelia.loadedNames.length; i++) {
			if (Telmelia.loadedNames[i].toUpperCase().equals(Telmelia.loadedNames[i])) {
				if (group != null) addFromListPopup.add(group);
				group = new JMenu(Telmelia.loadedNames[i]);
			} else {
				JMenuItem mi = new JMenuItem(Telmelia.loadedNames[i]);
				mi.addActionListener(menuActionListener);
				group.add(mi);
			}
		}
		addFromListPopup.add(group);

		agencyEditorPanel.setDescriptionVisible(false);
		
		// One column with 2-pixel gaps stacks the three dialog buttons above each other.
		JPanel buttonsPanel = new JPanel(new GridLayout(0, 1, 2, 2));
		buttonsPanel.add(rangesButton);
		buttonsPanel.add(scheduleButton);
		buttonsPanel.add(linkButton);
		
		// Rows 0 to 2 hold code, name and notes in columns 0 to 2; the button stack sits to their
		// right in column 4, and row 3 holds the two contact panels and the check box.
		LayoutHelper.addToGrid(detailFieldsPanel, detailFieldsLayout, buttonsPanel, 4, 0, 1, 3, 1.0, 0.0, GridBagConstraints.NONE, new Insets(5,5,5,5),GridBagConstraints.NORTHEAST);
		LayoutHelper.addToGrid(detailFieldsPanel, detailFieldsLayout, showInMainCheck, 4, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NONE, new Insets(5,10,5,5),GridBagConstraints.NORTHEAST);
		LayoutHelper.addToGrid(detailFieldsPanel, detailFieldsLayout, codeLabel,
				0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NONE,
				new Insets(10, 20, 5, 0), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(detailFieldsPanel, detailFieldsLayout, codeField,
				1, 0, 2, 1, 0.0, 0.0, GridBagConstraints.NONE,
				new Insets(10, 10, 5, 10), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(detailFieldsPanel, detailFieldsLayout, nameLabel,
				0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NONE,
				new Insets(5, 20, 5, 0), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(detailFieldsPanel, detailFieldsLayout, nameField, 1, 1,
				2, 1, 1.0, 0.0, GridBagConstraints.HORIZONTAL,
				new Insets(5, 10, 5, 20), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(detailFieldsPanel, detailFieldsLayout, notesLabel,
				0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NONE, new Insets(5,
						20, 5, 0), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(detailFieldsPanel, detailFieldsLayout, notesField, 1, 2,
				2, 1, 1.0, 0.0, GridBagConstraints.HORIZONTAL, new Insets(5, 10,
						5, 20), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(detailFieldsPanel, detailFieldsLayout,
				nameEditorPanel, 0, 3, 3, 1, 1.0, 1.0,
				GridBagConstraints.BOTH, new Insets(15, 10, 5, 5),
				GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(detailFieldsPanel, detailFieldsLayout,
				agencyEditorPanel, 3, 3, 2, 1, 1.0, 1.0,
				GridBagConstraints.BOTH, new Insets(15, 5, 5, 5),
				GridBagConstraints.NORTHWEST);
		// When the user moves to a different entry or clears the selection, commitEdits runs
		// before selectEntry so the fields are written into the entry that was shown and not into
		// the next one.
		list.addListSelectionListener(new ListSelectionListener() {

			public void valueChanged(ListSelectionEvent e) {
				if (suppressEvents > 0)
					return;
				if (list.getSelectedIndex() < 0 || selectedEntry != currentList.get(list.getSelectedIndex()))
					commitEdits();
				selectEntry(list.getSelectedIndex());
				refreshDetail();
				updateButtonStates();
			}
		});

		list.setCellRenderer(new ListEntryRenderer());
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// The prototype fixes the cell width without measuring every entry; the fixed height then
		// matches the table's rows so both views scroll to the same rows.
		list.setPrototypeCellValue("14 asdklwsdlksdjs asd\u00f6lkj adsf");
		list.setFixedCellHeight(table.getRowHeight());
		
		// Commits first so the ranges dialog works on the entry as currently typed.
		rangesButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				commitEdits();
				showRanges(selectedEntry);
			}
		});
		
		scheduleButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				commitEdits();
				// columnMode is passed as the category index; refreshDetail hides this button for
				// motif sets.
				showSchedule(selectedEntry, columnMode);
			}
		});
		
		linkButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				commitEdits();
				// When the document's link manager security flag is on, a warning is shown and
				// nothing opens.
				if (AppState.document.security.isLinkmanager()) {
					JOptionPane.showMessageDialog(MainFrame.columnDialog, Messages.getString("Sicherheitswarnung"), "", JOptionPane.WARNING_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$
					return;
				}
				// The link dialog is created on first use and reused; a full undo point is placed
				// in AppState.tempUndoBuffer before it opens.
				if (linkDialog == null)
					linkDialog = new LinkManagerDialog(parentDialog, true);
				AppState.tempUndoBuffer = AppState.document.createFullUndoPoint(Messages.getString("LinkManager"));
				
				linkDialog.refresh();
				LayoutHelper.centerWindow(linkDialog);
				linkDialog.setVisible(true);
			}
		});
		
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				closeDialog();
			}
		});

		mergeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				mergeOrReplace(true);
			}
		});

		replaceButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				mergeOrReplace(false);
			}
		});

		// The popup is rebuilt on every click so the sort-by-code item exists only for categories,
		// which have codes. Each item sorts the selected block, or the whole list, through
		// sortSelection with the comparator for the current kind of entry.
		sortButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				sortPopup.removeAll();
				if (columnMode >= 0)
				sortPopup.add(new SmallMenuItem(new AbstractAction(Messages.getString("NachKuerzel")) { //$NON-NLS-1$
					public void actionPerformed(ActionEvent e) {
						sortSelection(new FilmObject.IdComparator());
					}
				}));
				sortPopup.add(new SmallMenuItem(new AbstractAction(Messages.getString("NachName")) { //$NON-NLS-1$
					public void actionPerformed(ActionEvent e) {
						sortSelection(columnMode < 0 ? new Resource.NameComparator() : new FilmObject.NameComparator());
					}
				}));
				sortPopup.add(new SmallMenuItem(new AbstractAction(Messages.getString("NachHaeufigkeit")) { //$NON-NLS-1$
					public void actionPerformed(ActionEvent e) {
						sortSelection(columnMode < 0 ? new Resource.UsageComparator() : new FilmObject.UsageComparator());
					}
				}));
				sortPopup.add(new SmallMenuItem(new AbstractAction(Messages.getString("NachErstemEinsatz")) { //$NON-NLS-1$
					public void actionPerformed(ActionEvent e) {
						sortSelection(columnMode < 0 ? new Resource.FirstDateComparator() : new Resource.FirstDateComparator());
					}
				}));
				
				// Opens to the right of the button, 10 pixels past its edge.
				sortPopup.show(sortButton, sortButton.getWidth() + 10, 0);
				
			}
		});

		// Renumbers codes of categories only. With more than one but not all rows selected, the
		// user picks cancel, all rows or the selection; with one row, none or all selected, every
		// row is renumbered.
		autoCodeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (columnMode < 0)
					return;
				if (table.getSelectedRowCount() > 1
						&& table.getSelectedRowCount() < table.getRowCount()) {
					Object[] options = { 
							Messages.getString("Abbrechen"), Messages.getString("FuerAlle"), //$NON-NLS-1$ //$NON-NLS-2$
							Messages.getString("NurFuerAuswahl") }; //$NON-NLS-1$
					int i = LayoutHelper.showReversedOptionDialog(parentDialog,
							Messages.getString("NurAuswahlNeueKuerzelFrage"), "", //$NON-NLS-1$ //$NON-NLS-2$
							JOptionPane.YES_NO_OPTION,
							JOptionPane.QUESTION_MESSAGE, null, options,
							options[2]);
					if (i == 0) // cancel
						return;
					if (i == 1) {
						table.setRowSelectionInterval(0, table.getRowCount() - 1);
					}
				} else table.setRowSelectionInterval(0, table.getRowCount() - 1);
				String prompt = Messages.getString("StartWertEingebenMeldung"); //$NON-NLS-1$
				int pos = 0;
				String prefix = ""; //$NON-NLS-1$
				// Asks until the input parses or the user cancels. The pattern splits a text
				// prefix from trailing digits: "A10" gives prefix A and start 10. Input without
				// trailing digits leaves the digit group empty, and digits too large for an int
				// fail the same way; both make parseInt throw, so the question is repeated with a
				// different prompt.
				while (true) {
					boolean goodValue = true;
					String result = (String) JOptionPane.showInputDialog(
							parentDialog, prompt,
							Messages.getString("AutoKuerzelVergabe"), JOptionPane.INFORMATION_MESSAGE); //$NON-NLS-1$
					if (result == null)
						return;
					try {
						Matcher m = Pattern.compile("(.*?)([0-9]*)").matcher(result); //$NON-NLS-1$
						if (m.matches()) {
							prefix = m.group(1);
							pos = Integer.parseInt(m.group(2));
						} else
							pos = Integer.parseInt(result.trim());
					} catch (NumberFormatException ex) {
						goodValue = false;
						prompt = Messages.getString("PositiveZahlMeldung"); //$NON-NLS-1$
					}
					if (goodValue && pos >= 0) break;
				}
				// Codes of unselected rows are taken; selected rows get prefix plus a counter in
				// row order, skipping taken values. Example: prefix A, start 1, an unselected row
				// holding A2, three selected rows get A1, A3 and A4, and the conflict warning is
				// shown. Numbers carry no padding, so A9 is followed by A10.
				boolean conflict = false;
				HashSet<String> occupiedValues = new HashSet<String>();
				for (int i = 0; i < table.getRowCount(); i++) {
					if (!table.isRowSelected(i))
						occupiedValues.add(AppState.document.categories[columnMode]
								.get(i).getId());
				}
				for (int i = table.getSelectionModel().getMinSelectionIndex(); i <= table
						.getSelectionModel().getMaxSelectionIndex(); i++) {
					if (table.getSelectionModel().isSelectedIndex(i)) {
						while (occupiedValues.contains(prefix + pos)) {
							pos++;
							conflict = true;
						}
						AppState.document.categories[columnMode].get(i).setId(
								prefix + pos);
						pos++;
					}
				}
				// Only the rows between the lowest and highest selected index are reported as
				// changed.
				AppState.save(Messages.getString("AutoKuerzelVergabe")); //$NON-NLS-1$
				((AbstractTableModel) table.getModel()).fireTableRowsUpdated(
						table.getSelectionModel().getMinSelectionIndex(),
						table.getSelectionModel().getMaxSelectionIndex());
				if (conflict)
					JOptionPane.showMessageDialog(Telmelia.mainWindow,
							Messages.getString("KonfliktBeiAutoKuerzelVergabe"), //$NON-NLS-1$
							"", JOptionPane.WARNING_MESSAGE); //$NON-NLS-1$
			}
		});

		// Every caret move repaints the selected list cell; EntryListModel gives that cell a copy
		// renamed to the field's text, so the list shows the name as it is typed without touching
		// the entry.
		nameField.addCaretListener(new CaretListener() {
			public void caretUpdate(CaretEvent arg0) {
				if (suppressEvents > 0)
					return;
				listModel.fireContentsChanged(list.getSelectedIndex(), list
						.getSelectedIndex());
			}
		});

		// Enter in the name field commits the detail fields when that tab is showing and then
		// closes the dialog.
		nameField.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent arg0) {
				if (tabbedPane.getSelectedComponent() == detailPanel)
					commitEdits();
				closeDialog();
			}
		});
		// These focus listeners only raise AppState.UndoPunktBehalten when a field differs from
		// the stored value; commitEdits reads the flag to decide on an undo point. They read
		// selectedEntry, so they expect an entry to be selected.
		nameField.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				if (!nameField.getText().equals(selectedEntry.getName()))
					AppState.UndoPunktBehalten = true;
			}
		});
		notesField.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				if (!notesField.getText().equals(selectedEntry.getComment()))
					AppState.UndoPunktBehalten = true;
			}
		});
		// Motif sets have no code, so the code field is ignored in that mode.
		codeField.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				if (columnMode < 0)
					return;
				if (!codeField.getText().equals(
						((FilmObject) selectedEntry).getId()))
					AppState.UndoPunktBehalten = true;
			}
		});
		addFromListButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addFromListPopup.show(addFromListButton, 0, 0);
			}
		});
		// The check box writes straight to the entry instead of waiting for commitEdits; the
		// suppressEvents check stops refreshDetail's setSelected from writing back a value it is
		// only loading.
		showInMainCheck.addChangeListener(new ChangeListener() {

			public void stateChanged(ChangeEvent arg0) {
				if (suppressEvents > 0) return;
				selectedEntry.setHeadTeam(showInMainCheck.isSelected());
			}
			
		});
	}

	/**
	 * Merge needs at least two selected rows and the user picks the survivor among them; replace
	 * needs at least one selected row but not all, and the user picks a replacement among the
	 * rest. The chosen entry takes over every use of the others in the document and in scenes, and
	 * the others are removed.
	 */
	public void mergeOrReplace(boolean merge) {
		if (table.getSelectedRowCount() < 1
				|| (merge && table.getSelectedRowCount() < 2))
			return;
		if (!merge && table.getSelectedRowCount() == table.getRowCount()) {
			JOptionPane.showMessageDialog(parentDialog, Messages.getString("BeimErsetzenNichtAlleObjekteAuswaehlen")); //$NON-NLS-1$
			return;
		}
		int min = table.getSelectionModel().getMinSelectionIndex();
		int max = table.getSelectionModel().getMaxSelectionIndex();
		// A set keeps membership tests fast; the rest list keeps document order for the choice
		// dialog.
		HashSet<Resource> selected = new HashSet<Resource>();
		for (int i = min; i <= max; i++)
			if (table.getSelectionModel().isSelectedIndex(i))
				selected.add(currentList.get(i));
		ArrayList<Resource> rest = new ArrayList<Resource>();
		for (Resource it : currentList)
			if (!selected.contains(it))
				rest.add(it);
		// The choice list for merge comes from the hash set, so its order and the preselected
		// entry follow the set's iteration order.
		Resource result = (Resource) JOptionPane.showInputDialog(
				MainFrame.columnDialog,
				merge ? Messages.getString("ZusammenfassenFrage") //$NON-NLS-1$
						: Messages.getString("ErsetzenDurchFrage"), //$NON-NLS-1$
				merge ? Messages.getString("Zusammenfassen") : Messages.getString("Ersetzen"), //$NON-NLS-1$ //$NON-NLS-2$
				JOptionPane.QUESTION_MESSAGE, null, merge ? selected.toArray()
						: rest.toArray(), merge ? selected.toArray()[0] : rest
						.get(0));
		if (result == null)
			return;

		// Column names are looked up as ColumnName6 for motif sets and ColumnName plus mode plus 8
		// for categories, the same scheme used for every undo label in this dialog.
		AppState.save(LayoutHelper.fillPlaceholders(merge ? Messages.getString("_XZusammenfassen") : Messages.getString("_XErsetzen"), //$NON-NLS-1$ //$NON-NLS-2$
				new String[] { Messages.getString("ColumnName"+(columnMode < 0 ? 6 : columnMode + 8)) } )); //$NON-NLS-1$
		
		for (Resource i : selected)
			AppState.document.replaceItem(i, result);

		// Only comment scenes of any scenario and shooting scenes of the selected scenario are
		// changed; all other scenes are skipped.
		for (Scenario sc : AppState.document.scenarios)
			for (int i = 0; i < sc.size(); i++) {
				Scene s = sc.get(i);
				if ((sc != AppState.document.selectedScenario || !s.isShootingScene()) && !s.isComment())
					continue;
				for (Resource l : selected) {
					// A motif set is swapped in place; for a category the old object is removed
					// and the result added only if the scene lacks it, so a scene that held two
					// merged objects ends up with one entry.
					if (columnMode < 0) {
						if (s.getSet() != null && s.getSet().equals(l))
							s.setSet((MotifSet) result);
					} else if (s.filmObjects[columnMode].contains(l)) {
						s.filmObjects[columnMode].remove(l);
						if (!s.filmObjects[columnMode].contains(result))
							s.filmObjects[columnMode].add((FilmObject) result);
					}
				}
			}
		// When merging, the chosen survivor is among the selected ones and stays in the list.
		for (Resource i : selected)
			if (!i.equals(result))
				currentList.remove(i);
		tableModel.fireTableDataChanged();
		if (currentList.size() == 0)
			return;
		// The selection stays at the first affected index, or moves one up when that index is now
		// past the end. Example: five entries, rows 3 and 4 replaced by row 0 leaves three
		// entries, min 3 equals the size, so row 2 is selected.
		if (min == currentList.size()) {
			table.setRowSelectionInterval(min - 1, min - 1);
		} else
			table.setRowSelectionInterval(min, min);
		table.scrollRectToVisible(table.getCellRect(min, 0, true));
	}

	/**
	 * Writes pending edits, clears the mode buttons in the main window and copies the current
	 * column widths into the editor settings array for the mode (motif sets, mode 13 or the other
	 * categories) before hiding. If a cell edit is rejected, the IllegalStateException from
	 * setValueAt leaves this method and the dialog stays visible. Hiding keeps the dialog and its
	 * state for reuse.
	 */
	public void closeDialog() throws IllegalStateException {
		if (tabbedPane.getSelectedComponent() == detailPanel)
			commitEdits();
		else if (table.isEditing())
			table.getCellEditor().stopCellEditing();
		Telmelia.mainWindow.motiveButton.setSelected(false);
		// Clears the motive button and all 14 column buttons, the counterpart of
		// updateModeButtons.
		for (int i = 0; i < 14; i++)
			Telmelia.mainWindow.columnButtons[i].setSelected(false);

		// update widths
		if (columnMode < 0)
			for (int i = 0; i < AppState.document.editorSettings.motifColumnWidths.length; i++)
				AppState.document.editorSettings.motifColumnWidths[i] = table.getColumnModel().getColumn(i).getWidth();
		else if (columnMode == 13)
			for (int i = 0; i < AppState.document.editorSettings.simpleColumnWidths.length; i++)
				AppState.document.editorSettings.simpleColumnWidths[i] = table.getColumnModel().getColumn(i).getWidth();
		else
			for (int i = 0; i < AppState.document.editorSettings.objectColumnWidths.length; i++)
				AppState.document.editorSettings.objectColumnWidths[i] = table.getColumnModel().getColumn(i).getWidth();
		setVisible(false);
	}

	private void showRanges(Resource element) {
		rangesDialog.setElement(element);
		rangesDialog.updateWeekStart();
		LayoutHelper.centerWindow(rangesDialog);
		rangesDialog.setVisible(true);
	}

	private void showSchedule(Resource element, int categoryIndex) {
		scheduleDialog.loadSchedule(element, categoryIndex);
		LayoutHelper.centerWindow(scheduleDialog);
		scheduleDialog.setVisible(true);
	}

	/**
	 * Sorts the document list in place through a subList view, so only the rows of the returned
	 * range are reordered and entries outside keep their places. The undo point is recorded before
	 * sorting, and the range is selected again afterwards because the full data change clears the
	 * selection.
	 */
	private void sortSelection(Comparator comparator) {
		RowRange range = getSortRange();
		if (range == null)
			return;
		AppState.save(LayoutHelper.fillPlaceholders(Messages.getString("_XSortieren"),
				new String[] { Messages.getString("ColumnName"+(columnMode < 0 ? 6 : columnMode + 8)) })); //$NON-NLS-1$ //$NON-NLS-2$
		Collections.sort(columnMode < 0 ? (java.util.List) AppState.document.sets.subList(
				range.first, range.second + 1) : AppState.document.categories[columnMode]
				.subList(range.first, range.second + 1), comparator);
		tableModel.fireTableDataChanged();
		table.getSelectionModel().setSelectionInterval(range.first, range.second);
	}

	/**
	 * A selection of at least two rows counts as a block when it has no gaps, tested as max minus
	 * min equals count minus one. Rows 2, 3, 4: 4 minus 2 equals 3 minus 1, so rows 2 to 4 are
	 * sorted. Rows 2 and 4: 2 is not 1, so the user is asked whether to sort the whole list, and
	 * cancel yields null.
	 */
	public RowRange getSortRange() {
		if (table.getSelectedRowCount() >= 2
				&& table.getSelectionModel().getMaxSelectionIndex()
						- table.getSelectionModel().getMinSelectionIndex() == table
						.getSelectedRowCount() - 1)
			return new RowRange(table.getSelectionModel()
					.getMinSelectionIndex(), table.getSelectionModel()
					.getMaxSelectionIndex());
		Object[] options = { 
				Messages.getString("Abbrechen"), Messages.getString("AllesSortieren") }; //$NON-NLS-1$ //$NON-NLS-2$
		int i = LayoutHelper.showReversedOptionDialog(selfDialog,
				Messages.getString("GesamteListeSortierenFrage"), "", //$NON-NLS-1$ //$NON-NLS-2$
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null,
				options, options[1]);
		if (i == 0)
			return null;
		return new RowRange(0, table.getRowCount() - 1);
	}

	/**
	 * Writes the detail fields back into selectedEntry. It first calls the focus-lost listeners of
	 * the focused component by hand, since focus has not actually moved, so a change in that field
	 * still raises the undo flag before it is checked.
	 */
	private void commitEdits() throws IllegalStateException {
		if (getFocusOwner() != null) {
			FocusListener[] fl = getFocusOwner().getFocusListeners();
			for (FocusListener element : fl)
				element.focusLost(new FocusEvent(getFocusOwner(), 0));
		}
		if (selectedEntry == null)
			return;
		// One undo point covers all fields written below when any focus listener saw a change.
		if (AppState.UndoPunktBehalten) {
			AppState.save(LayoutHelper.fillPlaceholders(Messages.getString("_XBearbeiten"), Messages.getString("Element"))); //$NON-NLS-1$ //$NON-NLS-2$
		}
		// A code is accepted when TimeFormat.isNameAvailable allows it for kind 8 plus mode, or
		// when it differs from the current code only in letter case; otherwise the old code stays
		// and the user gets a beep and a message. The name of a film object is written without a
		// check.
		if (selectedEntry instanceof FilmObject) {
			
			// id ok or same as before?
			if (!TimeFormat.isNameAvailable(codeField.getText(), 8 + columnMode) &&
				!codeField.getText().toLowerCase().equals(currentPerson.getId().toLowerCase())) {
				Toolkit.getDefaultToolkit().beep();
				JOptionPane.showMessageDialog(null, Messages.getString("KuerzelKonnteNichtGesetztWerden"), "", JOptionPane.ERROR_MESSAGE, null); //$NON-NLS-1$ //$NON-NLS-2$
			} else
				currentPerson.setId(codeField.getText());
			currentPerson.setName(nameField.getText());
			
		} else {
			// Motif set names go through the same check with kind 6, and a name differing only in
			// case from the current one is accepted.
			if (!TimeFormat.isNameAvailable(nameField.getText(), 6) &&
				!nameField.getText().toLowerCase().equals(selectedEntry.getName().toLowerCase())) {
				Toolkit.getDefaultToolkit().beep();
				JOptionPane.showMessageDialog(null, Messages.getString("NameKonnteNichtGesetztWerden"), "", JOptionPane.ERROR_MESSAGE, null); //$NON-NLS-1$ //$NON-NLS-2$
			} else
				selectedEntry.setName(nameField.getText());
		}

		selectedEntry.setComment(notesField.getText());
		// The inspector panel of the category is refreshed so the main window shows the new
		// values.
		if (columnMode >= 0) { // person
			MainFrame.inspector.columnPanels[columnMode].refresh();
		}
	}

	/**
	 * Loads selectedEntry into the fields and adapts the tab to the mode. It runs under
	 * suppressEvents so setText and setSelected here do not fire the caret and change listeners
	 * that would write the values straight back.
	 */
	private void refreshDetail() {
		suppressEvents++;

		// Codes exist only for categories; mode 13 shows no contact panels, matching its table
		// without contact columns; the check box and the add-from-list button exist only in mode
		// 12; the schedule button is hidden for motif sets.
		codeLabel.setVisible(columnMode >= 0);
		codeField.setVisible(columnMode >= 0);
		nameEditorPanel.setVisible(columnMode < 13);
		agencyEditorPanel.setVisible(columnMode < 13);
		showInMainCheck.setVisible(columnMode == 12);
		nameEditorPanel.setDescriptionVisible(columnMode < 0);
		agencyEditorPanel.setTitle(columnMode >= 0 ? Messages.getString("Agentur") : Messages.getString("Ansprechpartner")); //$NON-NLS-1$ //$NON-NLS-2$
		addFromListButton.setVisible(columnMode == 12);
		autoCodeButton.setVisible(columnMode >= 0);
		scheduleButton.setVisible(columnMode != -1);
		LicenseKeys.markProComponent(linkButton);
		// The first contact panel's heading depends on the mode; -1, 0 and 12 have their own
		// wording, all others share one.
		switch (columnMode) {
		case -1:
			nameEditorPanel.setTitle(Messages.getString("Location")); //$NON-NLS-1$
			break;
		case 0:
			nameEditorPanel.setTitle(Messages.getString("Besetzung")); //$NON-NLS-1$
			break;
		case 12:
			nameEditorPanel.setTitle(Messages.getString("Person")); //$NON-NLS-1$
			break;
		default:
			nameEditorPanel.setTitle(Messages.getString("Ansprechpartner")); //$NON-NLS-1$
		}

		// Without a selected entry every component of the field area is disabled, including the
		// buttons and contact panels.
		for (int i = 0; i < detailFieldsPanel.getComponentCount(); i++)
			detailFieldsPanel.getComponent(i).setEnabled(selectedEntry != null);

		int dayCount = 0;
		if (selectedEntry != null)
			dayCount = selectedEntry.getBlockedTimes().size();

		if (selectedEntry == null) {
			codeField.setText(""); //$NON-NLS-1$
			nameField.setText(""); //$NON-NLS-1$
			codeField.setText(""); //$NON-NLS-1$
			showInMainCheck.setSelected(false);
			nameEditorPanel.setGroup(null, null);
			agencyEditorPanel.setGroup(null, null);
		} else {
			// The panels receive the whole current list along with the entry.
			nameEditorPanel.setGroup(selectedEntry, currentList);
			agencyEditorPanel.setGroup(selectedEntry, currentList);
			nameField.setText(selectedEntry.getName());
			notesField.setText(selectedEntry.getComment());
			codeField
					.setText(columnMode < 0 ? "" : currentPerson.getId()); //$NON-NLS-1$
			showInMainCheck.setSelected(selectedEntry.isHeadTeam());
		}
		suppressEvents--;
	}

	/**
	 * The main window has one toggle per mode: the motive button for -1 and columnButtons[i] for
	 * category i, so exactly the current mode's button is selected.
	 */
	public void updateModeButtons() {
		Telmelia.mainWindow.motiveButton.setSelected(columnMode == -1);
		for (int i = 0; i < 14; i++)
			Telmelia.mainWindow.columnButtons[i]
					.setSelected(columnMode == i);
	}

	/**
	 * Refreshes both views, the mode buttons and the button states in one call for outside
	 * callers.
	 */
	public void refreshAll() {
		refreshTable();
		refreshList();
		updateModeButtons();
		updateButtonStates();
	}
	
	public void updateButtonStates() {
		// In the overview the count is the table's selected rows; in the detail tab it is 1 when
		// the list has a selection and 0 otherwise.
		int rows = 0;
		int totalRows = currentList.size();

		if (tabbedPane.getSelectedComponent() == overviewPanel)
			rows = table.getSelectedRowCount();
		else
			rows = list.getSelectedIndex() >= 0 ? 1 : 0;

		// prüfen, ob Szenen ausgewählt sind, denen ein Bild hinzugefügt werden kann
		boolean sceneSelection = false;
		// The add-with-picture button needs a selected row in the main table holding a shooting
		// scene, or a comment scene when a category is shown; the AND binds tighter than the OR,
		// so comment scenes never count for motif sets.
		for (int i = 0; i < AppState.document.selectedScenario.size(); i++)
			if (MainFrame.table.isRowSelected(i) && (AppState.document.selectedScenario.get(i).isShootingScene()
					|| AppState.document.selectedScenario.get(i).isComment() && columnMode >= 0)) {
				sceneSelection = true;
				break;
			}
		
		newWithPictureButton.setEnabled(sceneSelection);
		
		// Merge needs two selected rows, replace needs one selected and at least two entries in
		// all, and sorting needs two entries; the other buttons need one selected row. Disabling
		// duplicateAction also disables its button, which was built from that action.
		mergeButton.setEnabled(rows > 1);
		replaceButton.setEnabled(rows > 0 && totalRows > 1);
		sortButton.setEnabled(totalRows > 1);
		autoCodeButton.setEnabled(rows > 0);
		printButton.setEnabled(rows > 0);
		deleteButton.setEnabled(rows > 0);
		duplicateAction.setEnabled(rows > 0);

	}
	
	/**
	 * Scrolls to the selected row before firing, because the full data change makes JTable clear
	 * its row selection; callers select rows again afterwards when they need them.
	 */
	public void refreshTable() {
		if (table.getSelectedRow() >= 0)
			table.scrollRectToVisible(table.getCellRect(table.getSelectedRow(),
					0, true));
		tableModel.fireTableDataChanged();
	}

	/**
	 * Only the scrolling runs suppressed; refreshDetail raises the counter itself.
	 */
	public void refreshList() {
		suppressEvents++;
		if (list.getModel().getSize() == 0)
			list.setSelectedIndex(-1);
		else
			list
					.scrollRectToVisible(list.getCellBounds(list
							.getSelectedIndex(), list.getSelectedIndex()));
		suppressEvents--;
		refreshDetail();
	}

	/**
	 * Rebuilds the saved view from the document's editor settings: the mode, the selected table
	 * rows, the scroll position of both views, the list index and the active tab. The tab change
	 * listener is silenced here, so selectEntry is called by hand when the detail tab is restored.
	 */
	public void restoreView() {
		setMode(AppState.document.editorSettings.objectMode);
		suppressEvents++;
		table.clearSelection();
		for (int i = 0; i < AppState.document.editorSettings.selectedRows.length; i++)
			if (AppState.document.editorSettings.selectedRows[i]) {
				table.getSelectionModel().addSelectionInterval(i, i);
			}
		table.scrollRectToVisible(AppState.document.editorSettings.visibleRect);
		list.scrollRectToVisible(AppState.document.editorSettings.visibleRect);
		list.setSelectedIndex(AppState.document.editorSettings.listIndex);
		tabbedPane.setSelectedIndex(AppState.document.editorSettings.tabIndex);
		if (tabbedPane.getSelectedComponent() == detailPanel)
			selectEntry(list.getSelectedIndex());
		suppressEvents--;
	}

	public void setMode(int columnMode) {
		// Pending edits are committed while columnMode still names the old list, so they reach the
		// entry they belong to.
		if (tabbedPane.getSelectedComponent() == detailPanel)
			commitEdits();
		else if (table.isEditing())
			table.getCellEditor().stopCellEditing();
		suppressEvents++;
		this.columnMode = columnMode;
		// From here on both models read the new list.
		currentList = columnMode < 0 ? AppState.document.sets : AppState.document.categories[columnMode];
		listTitle = Messages.getString("ColumnName"+(columnMode < 0 ? 6 : columnMode + 8)); //$NON-NLS-1$
		((EntryListModel) list.getModel()).fireContentsChanged(0, currentList.size());
		// The first entry is selected when the list has any, otherwise the selection is cleared.
		if (list.getModel().getSize() > 0) {
			list.setSelectedIndex(0);
			currentPerson = columnMode < 0 ? null : AppState.document.categories[columnMode].get(0);
			selectedEntry = currentList.get(0);
		} else {
			list.setSelectedIndex(-1);
			currentPerson = null;
			selectedEntry = null;
		}
		suppressEvents--;

		// The column count differs per mode (6, 5 or 7), so the table rebuilds its columns; the
		// widths are set afterwards because the rebuild creates new column objects.
		tableModel.fireTableStructureChanged();
		listModel.fireContentsChanged(0, list.getModel().getSize());

		// The editor settings arrays must not be longer than the mode's column count, since each
		// index is looked up in the column model.
		if (columnMode < 0)
			for (int i = 0; i < AppState.document.editorSettings.motifColumnWidths.length; i++)
				table.getColumnModel().getColumn(i).setPreferredWidth(AppState.document.editorSettings.motifColumnWidths[i]);
		else if (columnMode == 13)
			for (int i = 0; i < AppState.document.editorSettings.simpleColumnWidths.length; i++)
				table.getColumnModel().getColumn(i).setPreferredWidth(AppState.document.editorSettings.simpleColumnWidths[i]);
		else
			for (int i = 0; i < AppState.document.editorSettings.objectColumnWidths.length; i++)
				table.getColumnModel().getColumn(i).setPreferredWidth(AppState.document.editorSettings.objectColumnWidths[i]);
		refreshTable();
		refreshList();
		updateModeButtons();
		updateButtonStates();
		// The title uses the same ColumnName scheme as the undo labels, offset by 8 for
		// categories.
		setTitle(columnMode < 0 ? Messages.getString("Motive") : Messages.getString("ColumnName"+(8 + columnMode))); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Indexes the document list directly, which is the list currentList points to; a negative
	 * index clears both references.
	 */
	public void selectEntry(int newPos) {
		if (newPos < 0) {
			selectedEntry = null;
			currentPerson = null;
			return;
		}
		if (columnMode < 0) {
			selectedEntry = AppState.document.sets.get(newPos);
			currentPerson = null;
		} else {
			selectedEntry = AppState.document.categories[columnMode].get(newPos);
			currentPerson = (FilmObject) selectedEntry;
		}
	}

	/**
	 * Holds no data of its own; every call reads currentList, so the lists and columnMode must be
	 * set before events are fired. View columns map onto seven logical columns: code, name, first
	 * contact, second contact, notes, shooting period and pictures.
	 */
	private class EntryTableModel extends DefaultTableModel {
		public int getRowCount() {
			return currentList.size();
		}

		/**
		 * The counts match the mapping in getColumnName and getValueAt.
		 */
		public int getColumnCount() {
			switch (columnMode) {
			case -1:
				// motifs have no code column
				return 6;
			case 13:
				// no contact and agency columns
				return 5;
			default:
				return 7;
			}
		}

		public String getColumnName(int i) {
			// Motif sets shift each index up by one because they have no code; mode 13 skips the
			// two contact columns. Examples: mode -1 view 0 is logical 1, the name; mode 13 view 2
			// is logical 4, the notes.
			int col = columnMode < 0 ? i + 1 : i;
			if (columnMode == 13 && i >= 2)
				col = i + 2;
			switch (col) {
			case 0:
				return Messages.getString("Kuerzel"); //$NON-NLS-1$
			case 1:
				return Messages.getString("Name"); //$NON-NLS-1$
			case 2:
				switch (columnMode) {
					case -1: return Messages.getString("Location");  //$NON-NLS-1$
					case 0: return Messages.getString("Besetzung"); //$NON-NLS-1$
					case 12: return Messages.getString("Person"); //$NON-NLS-1$
					default: return Messages.getString("Ansprechpartner"); //$NON-NLS-1$
				}
			case 3:
				return Messages.getString(columnMode < 0 ? "Ansprechpartner" : "Agentur"); //$NON-NLS-1$ //$NON-NLS-2$
			case 4:
				return Messages.getString("Notizen"); //$NON-NLS-1$
			case 5:
				return Messages.getString("Drehzeitraum"); //$NON-NLS-1$
			case 6:
				return Messages.getString("Bilder"); //$NON-NLS-1$
			}
			return ""; //$NON-NLS-1$
		}

		/**
		 * Only text columns can be edited in a cell: for motif sets view 0 (name) and 3 (notes);
		 * in mode 13 views 0 to 2 (code, name, notes); in other categories 0, 1 and 4 (code, name,
		 * notes). Contacts are edited in the detail tab.
		 */
		public boolean isCellEditable(int rowIndex, int colIndex) {
			if (columnMode < 0)
				return colIndex == 0 || colIndex == 3;
			if (columnMode == 13 && colIndex >= 2)
				return colIndex <= 1 || colIndex == 2; 
			return colIndex <= 1 || colIndex == 4;
		}

		/**
		 * An unchanged value returns before any undo point is made. A rejected code or motif name
		 * produces a beep, a message and an IllegalStateException, which leaves through
		 * stopCellEditing to the caller that ended the edit.
		 */
		public void setValueAt(Object o, int rowIndex, int colIndex) {
			int col = columnMode < 0 ? colIndex + 1 : colIndex;
			if (columnMode == 13 && colIndex >= 2)
				col = colIndex + 2;
			switch (col) {
			case 0:
				if (o.toString().equals(((FilmObject) currentList.get(rowIndex)).getId()))
					return;
				// The code is accepted when free for kind 8 plus mode or when only its letter case
				// changes.
				if (TimeFormat.isNameAvailable(o.toString(), 8 + columnMode) ||
					o.toString().toLowerCase().equals(((FilmObject) currentList.get(rowIndex)).getId().toLowerCase())) {
					AppState.save(LayoutHelper.fillPlaceholders(Messages.getString("_NomenVerb"), //$NON-NLS-1$
							new String[] { Messages.getString("Kuerzel"), Messages.getString("veraendern") })); //$NON-NLS-1$ //$NON-NLS-2$
					((FilmObject) currentList.get(rowIndex)).setId(o.toString());
					if (columnMode >= 0) { // person
						MainFrame.inspector.columnPanels[columnMode].refresh();
					}
				} else {
					Toolkit.getDefaultToolkit().beep();
					JOptionPane.showMessageDialog(null, Messages.getString("FilmDingMitSelbemKuerzelExistiert"), "", JOptionPane.ERROR_MESSAGE, null); //$NON-NLS-1$ //$NON-NLS-2$
					throw (new IllegalStateException("Object with same name exists")); //$NON-NLS-1$
				}
				break;
			case 1:
				if (o.toString().equals(currentList.get(rowIndex).getName()))
					return;
				// Names of categories are accepted without a check; only motif set names must be
				// free under kind 6 or differ just in case.
				if (columnMode >= 0 || TimeFormat.isNameAvailable(o.toString(), 6) ||
					o.toString().toLowerCase().equals(currentList.get(rowIndex).getName().toLowerCase())) {
					AppState.save(LayoutHelper.fillPlaceholders(Messages.getString("_NomenVerb"), //$NON-NLS-1$
							new String[] { Messages.getString("Name"), Messages.getString("veraendern") })); //$NON-NLS-1$ //$NON-NLS-2$
					currentList.get(rowIndex).setName(o.toString());
					if (columnMode >= 0) { // person
						MainFrame.inspector.columnPanels[columnMode].refresh();
					}
				} else {
					Toolkit.getDefaultToolkit().beep();
					JOptionPane.showMessageDialog(null, Messages.getString("MotivMitSelbemNamenExistiert"), "", JOptionPane.ERROR_MESSAGE, null); //$NON-NLS-1$ //$NON-NLS-2$
					throw (new IllegalStateException("Object with same name exists")); //$NON-NLS-1$
				}
				break;
			// Notes are always accepted once they differ.
			case 4:
				if (o.toString().equals(currentList.get(rowIndex).getComment()))
					return;
				AppState.save(LayoutHelper.fillPlaceholders(Messages.getString("_NomenVerb"), //$NON-NLS-1$
						new String[] { Messages.getString("Notizen"), Messages.getString("veraendern") })); //$NON-NLS-1$ //$NON-NLS-2$
				currentList.get(rowIndex).setComment(o.toString());
				break;

			}
		}

		public Object getValueAt(int rowIndex, int colIndex) {

			Resource elem = currentList.get(rowIndex);
			int col = columnMode < 0 ? colIndex + 1 : colIndex;
			if (columnMode == 13 && colIndex >= 2)
				col = colIndex + 2;
			switch (col) {
			case 0:
				// Only reached for categories, because motif sets never map a view column to
				// logical 0.
				return AppState.document.categories[columnMode].get(rowIndex).getId();
			case 1:
				return elem.getName();
			case 2:
				// Contacts are shown as HTML; an entry without a contact shows an empty cell.
				return elem.getContact1() != null ? elem.getContact1().getAsHtml() : "";
			case 3:
				return elem.getContact2() != null ? elem.getContact2().getAsHtml() : "";
			case 4:
				return elem.getComment();
			case 5:
				// The shooting period shows the number of matching days and their span. Zero days
				// gives only the count, one day adds its date, and more days add first and last
				// date joined by a dash, all in small HTML text.
				int instances = elem.countMatchingInRange(columnMode);
				if (instances == 0)
					return "<html><font size=2>0 "+Messages.getString("Drehtage")+"</font></html>"; //$NON-NLS-1$ //$NON-NLS-2$
				if (instances == 1)
					return "<html><font size=2>1 "+Messages.getString("Drehtag")+"<br>"+LocalizedFormats.longDateFormat.format(elem.firstMatchingDate(columnMode))+"</font></html>"; //$NON-NLS-1$ //$NON-NLS-2$
				return "<html><font size=2>"+instances+" "+Messages.getString("Drehtage")+"<br>"+LocalizedFormats.longDateFormat.format(elem.firstMatchingDate(columnMode))+"-"+LocalizedFormats.longDateFormat.format(elem.lastMatchingDateInRange(columnMode))+"</font></html>"; //$NON-NLS-1$ //$NON-NLS-2$

			case 6:
				return "<html><font size=2>"+elem.formatItems(AppState.document.selectedScenario, false)+"</font></html>"; //$NON-NLS-1$
			}
			return ""; //$NON-NLS-1$
		}
	}

	private class EntryListModel implements ListModel {
		/**
		 * The list model reads currentList on every call and keeps its own listener list; only
		 * content-changed events are sent, even after insertions and removals, and the list then
		 * reads the size again.
		 */
		ArrayList<ListDataListener> listDataListeners = new ArrayList<ListDataListener>();

		public int getSize() {
			return currentList.size();
		}

		/**
		 * For the selected entry a clone renamed to the name field's text is returned, so the list
		 * shows an unsaved name without writing it into the entry.
		 */
		public Object getElementAt(int index) {
			if (currentList.get(index) == selectedEntry) {
				Resource elem = (Resource) (columnMode < 0 ? ((MotifSet) selectedEntry).clone()
						: currentPerson.clone());
				elem.setName(nameField.getText());
				return elem;
			}
			return currentList.get(index);
		}

		public void addListDataListener(ListDataListener l) {
			listDataListeners.add(l);
		}

		public void removeListDataListener(ListDataListener l) {
			listDataListeners.remove(l);
		}

		public void fireContentsChanged(int arg0, int arg1) {
			Iterator<ListDataListener> it = listDataListeners.iterator();
			while (it.hasNext())
				it.next().contentsChanged(
						new ListDataEvent(this, ListDataEvent.CONTENTS_CHANGED, arg0, arg1));
		}
	}

	class NewEntryAction extends AbstractAction {
		public NewEntryAction() {
			super(Messages.getString("Neu")); //$NON-NLS-1$
		}

		public void actionPerformed(ActionEvent arg0) {
			// Inserts a new entry after the last selected row and selects it in both views.
			// Example: entries 0 to 4 with row 2 selected gives a new entry at 3; with nothing
			// selected it goes to 5, the end.
			suppressEvents++;
			int pos = -1;
			if (tabbedPane.getSelectedComponent() == detailPanel) {
				commitEdits();
				pos = list.getSelectionModel().getMaxSelectionIndex();
				// A list selection index beyond the list's size counts as no selection.
				if (pos >= listModel.getSize())
					pos = -1;
			} else {
				if (table.isEditing())
					table.getCellEditor(table.getEditingRow(),
							table.getEditingColumn()).stopCellEditing();
				pos = table.getSelectionModel().getMaxSelectionIndex();
			}
			// For categories the entry at the insertion point's predecessor is handed to
			// TimeFormat.nextFreeName as a base for the new code.
			FilmObject owner = null;
			if (pos >= 0 && columnMode >= 0 && pos < AppState.document.categories[columnMode].size())
				if (columnMode >= 0)
					owner = AppState.document.categories[columnMode].get(pos);
			if (pos >= 0)
				pos++;
			else
				pos = currentList.size();
			
			// The undo point is recorded before the list changes.
			AppState.save(LayoutHelper.fillPlaceholders(Messages.getString("_XHinzufuegen"), listTitle)); //$NON-NLS-1$
			if (columnMode >= 0) {
				FilmObject person = new FilmObject(columnMode);
				person.setId(TimeFormat.nextFreeName(8 + columnMode, owner != null ? owner.getId() : null));
				AppState.document.categories[columnMode].add(pos, person);
			} else {
				MotifSet scene = new MotifSet();
				// A new motif set gets a free name under kind 6 with no base.
				scene.setName(TimeFormat.nextFreeName(6, null));

				AppState.document.sets.add(pos, scene);
			}

			// The list is told first, then the table; both then select and scroll to the new
			// index.
			listModel.fireContentsChanged(pos, pos);
			list.setSelectedIndex(pos);
			list.scrollRectToVisible(list.getCellBounds(pos, pos));
			
			tableModel.fireTableRowsInserted(pos, pos);
			table.setRowSelectionInterval(pos, pos);
			table.scrollRectToVisible(table.getCellRect(pos, 0, true));

			// In the overview the name cell of the new row is opened for editing with its text
			// selected, so typing replaces the generated name.
			if (tabbedPane.getSelectedComponent() == detailPanel) {
				nameField.selectAll();
				nameField.requestFocus();
			} else {
				table.setRowSelectionInterval(pos, pos);
				table.editCellAt(pos, columnMode < 0 ? 0 : 1);
				((DefaultCellEditor)table.getCellEditor(pos, columnMode < 0 ? 0 : 1)).getComponent().requestFocus();
				((JTextField)((DefaultCellEditor)table.getCellEditor(pos, columnMode < 0 ? 0 : 1)).getComponent()).selectAll();
			}

			// selectEntry and refreshDetail run directly here because the list's selection
			// listener is silenced while this action runs.
			if (tabbedPane.getSelectedComponent() == detailPanel) {
				selectEntry(list.getSelectedIndex());
				refreshDetail();
				nameField.selectAll();
				nameField.requestFocus();
			}
			suppressEvents--;
			updateButtonStates();
		}
	}

	/**
	 * Works like NewEntryAction but also links the new entry to the scenes selected in the main
	 * table.
	 */
	class NewWithPictureAction extends AbstractAction {
		public NewWithPictureAction() {
			super(Messages.getString("NeuUndMarkiertemBildHinzufuegen")); //$NON-NLS-1$
		}

		public void actionPerformed(ActionEvent arg0) {
			suppressEvents++;
			int pos = -1;
			if (tabbedPane.getSelectedComponent() == detailPanel) {
				commitEdits();
				pos = list.getSelectionModel().getMaxSelectionIndex();
				if (pos >= listModel.getSize())
					pos = -1;
			} else {
				if (table.isEditing())
					table.getCellEditor(table.getEditingRow(),
							table.getEditingColumn()).stopCellEditing();
				pos = table.getSelectionModel().getMaxSelectionIndex();
			}
			FilmObject owner = null;
			if (pos >= 0 && columnMode >= 0 && pos < AppState.document.categories[columnMode].size())
				if (columnMode >= 0)
					owner = AppState.document.categories[columnMode].get(pos);
			if (pos >= 0)
				pos++;
			else
				pos = currentList.size();
			
			AppState.save(LayoutHelper.fillPlaceholders(Messages.getString("_XHinzufuegen"), listTitle)); //$NON-NLS-1$
			// Shooting and comment scenes selected in the main table are collected before the
			// entry is created.
			ArrayList<Scene> scenesToLink = new ArrayList<Scene>();
			for (int i = 0; i < AppState.document.selectedScenario.size(); i++)
				if (MainFrame.table.isRowSelected(i) && (AppState.document.selectedScenario.get(i).isShootingScene() || AppState.document.selectedScenario.get(i).isComment())) {
					scenesToLink.add(AppState.document.selectedScenario.get(i));
				}
			// A new film object is added to every collected scene; a new motif set is set only on
			// shooting scenes, so collected comment scenes keep theirs.
			if (columnMode >= 0) {
				FilmObject person = new FilmObject(columnMode);
				person.setId(TimeFormat.nextFreeName(8 + columnMode, owner != null ? owner.getId() : null));
				AppState.document.categories[columnMode].add(pos, person);
				for (Scene i : scenesToLink) {
					i.filmObjects[columnMode].add(person);
				}
			} else {
				MotifSet scene = new MotifSet();
				scene.setName(TimeFormat.nextFreeName(6, null));

				AppState.document.sets.add(pos, scene);
				for (Scene i : scenesToLink) {
					if (i.isShootingScene())
						i.setSet(scene);
				}
			}
			
			// Repaints the column of the main table for this mode in each selected row: column 6
			// for motif sets, 8 plus mode for categories.
			int min = MainFrame.table.getSelectionModel().getMinSelectionIndex();
			int max = MainFrame.table.getSelectionModel().getMaxSelectionIndex();
			for (int i = min; i <= max; i++) {
				if (!MainFrame.table.isRowSelected(i)) continue;
				MainFrame.tableModel.fireTableCellUpdated(i, columnMode < 0 ? 6 : columnMode + 8);
			}
			
			// Calls the main table's selection listeners by hand with a synthetic event, so views
			// that follow that selection update although the selection itself did not change. The
			// selection model must be a DefaultListSelectionModel for this cast.
			ListSelectionListener[] listLists = ((DefaultListSelectionModel)MainFrame.table.getSelectionModel()).getListSelectionListeners();
			for (ListSelectionListener it : listLists)
				it.valueChanged(new ListSelectionEvent(MainFrame.table, MainFrame.table.getSelectionModel().getMinSelectionIndex(), MainFrame.table.getSelectionModel().getMaxSelectionIndex(), false));

			listModel.fireContentsChanged(pos, pos);
			list.setSelectedIndex(pos);
			list.scrollRectToVisible(list.getCellBounds(pos, pos));

			tableModel.fireTableRowsInserted(pos, pos);
			table.setRowSelectionInterval(pos, pos);
			table.scrollRectToVisible(table.getCellRect(pos, 0, true));

			if (tabbedPane.getSelectedComponent() == detailPanel) {
				nameField.selectAll();
				nameField.requestFocus();
			} else {
				table.setRowSelectionInterval(pos, pos);
				table.editCellAt(pos, columnMode < 0 ? 0 : 1);
				((DefaultCellEditor)table.getCellEditor(pos, columnMode < 0 ? 0 : 1)).getComponent().requestFocus();
				((JTextField)((DefaultCellEditor)table.getCellEditor(pos, columnMode < 0 ? 0 : 1)).getComponent()).selectAll();
			}
			

			if (tabbedPane.getSelectedComponent() == detailPanel) {
				selectEntry(list.getSelectedIndex());
				refreshDetail();
				nameField.selectAll();
				nameField.requestFocus();
			}
			suppressEvents--;
			updateButtonStates();
		}
	}
	
	/**
	 * Copies every selected entry and inserts the copies together after the last selected row,
	 * keeping their order.
	 */
	class DuplicateEntryAction extends AbstractAction {
		public DuplicateEntryAction() {
			super(Messages.getString("Duplizieren")); //$NON-NLS-1$
		}

		public void actionPerformed(ActionEvent arg0) {
			suppressEvents++;
			int pos = -1;
			if (tabbedPane.getSelectedComponent() == detailPanel) {
				commitEdits();
				pos = list.getSelectionModel().getMaxSelectionIndex();
			} else {
				if (table.isEditing())
					table.getCellEditor(table.getEditingRow(),
							table.getEditingColumn()).stopCellEditing();
				pos = table.getSelectionModel().getMaxSelectionIndex();
			}
			// The insertion point is past every selected index, so inserting does not shift the
			// rows still to be copied.
			if (pos >= 0)
				pos++;
			else
				pos = currentList.size();
			
			AppState.save(LayoutHelper.fillPlaceholders(Messages.getString("_XDuplizieren"), listTitle)); //$NON-NLS-1$
			int start = table.getSelectionModel().getMinSelectionIndex();
			int end = table.getSelectionModel().getMaxSelectionIndex();
			int count = table.getSelectedRowCount();
			// Selected rows are walked from the bottom up and each copy goes in at the same index,
			// which pushes earlier copies down. Rows 1 and 3 selected, insertion at 4: the copy of
			// 3 goes in first, the copy of 1 lands above it, giving the original order.
			for (int i = end; i >= start; i--)
				if (table.getSelectionModel().isSelectedIndex(i))
			if (columnMode >= 0) {
				FilmObject person = ((FilmObject) currentList.get(i)).clone();
				person.setId(TimeFormat.nextFreeName(8 + columnMode, ((FilmObject) currentList.get(i)).getId()));
				AppState.document.categories[columnMode].add(pos, person);
			} else {
				MotifSet oldF = (MotifSet) currentList.get(i);
				MotifSet scene = (MotifSet) oldF.clone();
				// The name loses its trailing digits and gets the smallest free number from 1
				// upward. Example: Hall2 with Hall1 and Hall2 taken becomes Hall3. The base keeps
				// at least one character, so a name of digits only such as 123 keeps its first
				// digit as base, and an empty name, which does not match, is numbered from 1.
				Matcher m = Pattern.compile("(.+?)([0-9]*)").matcher(oldF.getName()); //$NON-NLS-1$
				String baseName = oldF.getName();
				if (m.matches()) {
					baseName = m.group(1);
				}
				int startFrom = 1;
				while (!TimeFormat.isNameAvailable(baseName + startFrom, 6))
					startFrom++;
				scene.setName(baseName + startFrom);
				AppState.document.sets.add(pos, scene);
			}
			
			// Both views select the range of copies, one row per duplicated entry.
			listModel.fireContentsChanged(pos, pos);
			list.getSelectionModel().addSelectionInterval(pos, pos + count - 1);
			list.scrollRectToVisible(list.getCellBounds(pos, pos + count - 1));

			tableModel.fireTableRowsInserted(pos, pos + count - 1);
			table.setRowSelectionInterval(pos, pos + count - 1);
			table.scrollRectToVisible(table.getCellRect(pos, 0, true));

			if (tabbedPane.getSelectedComponent() == detailPanel) {
				selectEntry(list.getSelectedIndex());
				refreshDetail();
				nameField.selectAll();
				nameField.requestFocus();
			}
			suppressEvents--;
			updateButtonStates();
		}
	}

	class DeleteEntryAction extends AbstractAction {
		public DeleteEntryAction() {
			super(Messages.getString("Loeschen")); //$NON-NLS-1$
		}

		public void actionPerformed(ActionEvent arg0) {
			// Removes the selected entries after detaching them from every scene that uses them,
			// asking first when any scene is affected.
			suppressEvents++;
			// In the detail tab the list's selection is copied into the table, so the table
			// selection alone says what gets deleted.
			if (tabbedPane.getSelectedComponent() == detailPanel) {
				commitEdits();
				table.setRowSelectionInterval(
						list.getMinSelectionIndex(), list
								.getMaxSelectionIndex());
			} else {
				if (table.isEditing())
					table.getCellEditor(table.getEditingRow(),
							table.getEditingColumn()).stopCellEditing();
			}

			int start = table.getSelectionModel().getMinSelectionIndex();
			int end = table.getSelectionModel().getMaxSelectionIndex();

			// search references
			HashSet<Resource> references = new HashSet<Resource>();
			// Scenes are gathered from the document's index cache, plus comment scenes from every
			// scenario; references keeps only those selected entries that are in use.
			HashSet<Scene> affectedSceneSet = new HashSet<Scene>();
			for (int i = start; i <= end; i++)
				if (table.getSelectionModel().isSelectedIndex(i)) {
					for (Scene a : AppState.document.indexCache.list)
						if (currentList.get(i).appliesTo(a, columnMode)) {
							affectedSceneSet.add(a);
							references.add(currentList.get(i));
						}
					for (Scenario sc : AppState.document.scenarios)
						for (Scene scene : sc) {
							if (!scene.isComment() || 
								!currentList.get(i).appliesTo(scene, columnMode)) {
								continue;
							}
							affectedSceneSet.add(scene);
							references.add(currentList.get(i));
						}
				}
			if (affectedSceneSet.size() > 0) {
				// generate message
				String msg = ""; //$NON-NLS-1$
				// Both texts list at most 15 names, in set iteration order, followed by a
				// localized note that more exist.
				int count = 0;
				for (Object a : affectedSceneSet.toArray()) {
					msg += a.toString() + "\n"; //$NON-NLS-1$
					if (++count == 15) {
						msg += "("+Messages.getString("undWeitere") + ")\n"; //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
				}
				String msg2 = ""; //$NON-NLS-1$
				int count2 = 0;
				for (Object a : references.toArray()) {
					msg2 += a.toString() + "\n"; //$NON-NLS-1$
					if (++count2 == 15) {
						msg2 += "("+Messages.getString("undWeitere") + ")\n"; //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
				}

				// The message form follows the number of affected scenes, one or several.
				String message = affectedSceneSet.size() == 1 ? Messages.getString("_ExtraXistImBildX") //$NON-NLS-1$
						: Messages.getString("_ExtraXistInDenBildernX"); //$NON-NLS-1$
				String[] params3 = { msg2, msg };
				message = LayoutHelper.fillPlaceholders(message, params3);
				Object[] options = { Messages.getString("Abbrechen"), Messages.getString("Loeschen") }; //$NON-NLS-1$ //$NON-NLS-2$
				int i = LayoutHelper.showReversedOptionDialog(MainFrame.columnDialog,
						message, "", //$NON-NLS-1$
						JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
						null, options, options[0]);

				// Anything but the delete option, including closing the question, cancels the
				// deletion.
				if (i != 1) {
					suppressEvents--;
					return;
				}
			}

			AppState.save(LayoutHelper.fillPlaceholders(Messages.getString("_XLoeschen"), //$NON-NLS-1$
					new String[] { listTitle }));

			// Each scene loses only the entries that apply to it: a motif set is cleared, film
			// objects are taken out of the scene's list for this mode.
			for (Scene a : affectedSceneSet)
				for (Resource s : references) {
					if (!s.appliesTo(a, columnMode)) {
						continue;
					}
					if (s instanceof MotifSet)
						a.setSet((MotifSet) null);
					else
						a.filmObjects[columnMode].remove(s);
				}
			HashSet<Resource> bad = new HashSet<Resource>();
			for (int i = start; i <= end; i++)
				if (table.getSelectionModel().isSelectedIndex(i))
					bad.add(currentList.get(i));
			// replaceItem with null clears the remaining document references before the entries
			// leave the list.
			for (Resource it : bad)
				AppState.document.replaceItem(it, null);
			currentList.removeAll(bad);
			// The selection moves to the first deleted index, or to the new last entry when that
			// index is at or beyond the new end. Five entries, rows 3 and 4 deleted: start 3 is at
			// least 2, so row 2 is selected. An emptied list gives -1 and no selection.
			int newIndex = start;
			if (start >= currentList.size() - 1)
				newIndex = currentList.size() - 1;
			listModel.fireContentsChanged(0, listModel.getSize() - 1);
			if (newIndex >= 0)
				list.scrollRectToVisible(list.getCellBounds(newIndex, newIndex));
			refreshDetail();

			list.setSelectedIndex(newIndex);

			tableModel.fireTableRowsDeleted(0,
					listModel.getSize() > 0 ? listModel.getSize() - 1 : 0);
			if (tabbedPane.getSelectedComponent() == detailPanel) {
				selectEntry(newIndex);
				refreshDetail();
			}
			// Table selection and scrolling are skipped when the list is empty.
			if (newIndex >= 0) {
				table.setRowSelectionInterval(newIndex, newIndex);
				table.scrollRectToVisible(table.getCellRect(newIndex, 0, true));
			}

			suppressEvents--;
			updateButtonStates();
		}
	}

	class PrintSelectionAction extends AbstractAction {
		public PrintSelectionAction() {
			super(Messages.getString("AuswahlDrucken")); //$NON-NLS-1$
		}

		public void actionPerformed(ActionEvent arg0) {
			// When the document's print security flag is on, a warning is shown and nothing
			// prints.
			if (AppState.document.security.isDrucken()) {
				JOptionPane.showMessageDialog(MainFrame.columnDialog, Messages.getString("Sicherheitswarnung"), "", JOptionPane.WARNING_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$
				return;
			}
			suppressEvents++;
			if (tabbedPane.getSelectedComponent() == detailPanel) {
				commitEdits();
				table.setRowSelectionInterval(
						list.getMinSelectionIndex(), list
								.getMaxSelectionIndex());
			} else {
				if (table.isEditing())
					table.getCellEditor(table.getEditingRow(),
							table.getEditingColumn()).stopCellEditing();
			}
			suppressEvents--;
			// An empty list prints nothing.
			if (table.getRowCount() == 0)
				return;

			// With fewer than all rows selected the user picks cancel, all rows or the selection;
			// with all rows selected everything prints.
			if (table.getSelectedRowCount() < table.getRowCount()) {
				Object[] options = { 
						Messages.getString("Abbrechen"), Messages.getString("FuerAlle"), //$NON-NLS-1$ //$NON-NLS-2$
						Messages.getString("NurFuerAuswahl") }; //$NON-NLS-1$
				int i = LayoutHelper.showReversedOptionDialog(parentDialog, Messages.getString("NurAuswahlDruckenFrage"), "", //$NON-NLS-1$ //$NON-NLS-2$
						JOptionPane.YES_NO_OPTION,
						JOptionPane.QUESTION_MESSAGE, null, options,
						options[2]);
				if (i == 0) // cancel
					return;
				if (i == 1) {
					table.setRowSelectionInterval(0, table.getRowCount() - 1);
				}
			} else table.setRowSelectionInterval(0, table.getRowCount() - 1);
			
			// Entries are collected in table order between the lowest and highest selected index.
			int min = table.getSelectionModel().getMinSelectionIndex();
			int max = table.getSelectionModel().getMaxSelectionIndex();
			ArrayList<Resource> elementsToPrint = new ArrayList<Resource>();
			for (int i = min; i <= max; i++)
				if (table.isRowSelected(i))
					elementsToPrint.add(currentList.get(i));

			// The print dialog lives in MainFrame.printDialog and is created when absent.
			if (MainFrame.printDialog == null)
				MainFrame.printDialog = new PrintDialog(Telmelia.mainWindow, Messages.getString("Drucken")); //$NON-NLS-1$
			MainFrame.printDialog.format = 4;
			MainFrame.printDialog.pack();
			MainFrame.printDialog.configure(elementsToPrint,
					columnMode, false);
			LayoutHelper.centerWindow(MainFrame.printDialog);
			MainFrame.printDialog.setVisible(true);
			// After setVisible returns the dialog is disposed and the field reset to null, so each
			// print run builds a fresh one.
			MainFrame.printDialog.dispose();
			MainFrame.printDialog = null;
		}

	}

	private class TableValueRenderer extends DefaultTableCellRenderer {
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			JLabel l = (JLabel) super.getTableCellRendererComponent(table,
					value, isSelected, hasFocus, row, column);
			// Unselected, unfocused cells are striped: even rows light blue, odd rows in the
			// list's background.
			if (!isSelected && !hasFocus) {
				if (row % 2 == 0)
					l.setBackground(new Color(230, 230, 255));
				else
					l.setBackground(list.getBackground());
			}
			// The name column is bold: view 0 for motif sets, view 1 for categories.
			if ((columnMode < 0 && column == 0)
					|| (columnMode >= 0 && column == 1))
				l.setFont(l.getFont().deriveFont(Font.BOLD));
			else
				l.setFont(l.getFont().deriveFont(Font.PLAIN));

			// Top alignment lets multi-line HTML cells start at the top of their 30-pixel row.
			l.setVerticalAlignment(SwingConstants.TOP);
			// Non-empty values get a tooltip wrapped in a 400-pixel HTML table so long text wraps;
			// empty ones get none.
			String v = value != null ? value.toString() : ""; //$NON-NLS-1$
			if (v == null || v.length() == 0)
				l.setToolTipText(null);
			else
				l.setToolTipText("<html><table width=400px><tr><td>"+value.toString()+"</td></tr></table></html>"); //$NON-NLS-1$ //$NON-NLS-2$

			// Selected rows take the list's selection colors, overriding the stripes, so table and
			// list look alike.
			if (table.isRowSelected(row)) {
				l.setBackground(list.getSelectionBackground());
				l.setForeground(list.getSelectionForeground());
			} else
				l.setForeground(list.getForeground());

			// The focused cell gets a 2-pixel white frame; other cells get an empty border of the
			// same width so text does not shift.
			if (hasFocus) {
				l.setBorder(BorderFactory.createMatteBorder(2, 2, 2, 2,
						Color.white));
			} else
				l.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
			return l;
		}
	}

	private class ListEntryRenderer extends DefaultListCellRenderer {
		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {
			JLabel l = (JLabel) super.getListCellRendererComponent(list, value,
					index, isSelected, cellHasFocus);
			// Same striping as the table; every list entry is drawn bold.
			if (!isSelected && !cellHasFocus && index % 2 == 0)
				l.setBackground(new Color(230, 230, 255));
			else
				l.setBackground(isSelected ? ObjectManagerDialog.this.list.getSelectionBackground()
						: ObjectManagerDialog.this.list.getBackground());
			l.setVerticalAlignment(SwingConstants.TOP);
			l.setFont(l.getFont().deriveFont(Font.BOLD));
			return l;
		}
	}

	/**
	 * Replaces JTable's mouse handling for the left button, and for popup and right clicks, with
	 * its own selection logic, double-click editing and drag-to-reorder of the selected rows. The
	 * drop point is painted straight onto the table's graphics and erased by repainting its
	 * rectangle.
	 */
	public class DragSortTable extends JTable {

		protected Image dragImage;
		protected boolean dragging;
		protected int dropRow;
		protected int lastDropRow;
		protected Rectangle dropRect;
		protected int pressRow;
		protected Timer scrollTimer;
		protected int pressX;
		protected int pressY;

		/**
		 * Inner listeners use self to reach the table without qualifying this.
		 */
		final JTable self = this;
		{
			dragImage = LayoutHelper.loadIcon(
		            "dragndrop.png").getImage(); //$NON-NLS-1$
			dragging = false;
			dropRow = -1;
			lastDropRow = -1;
			dropRect = new Rectangle();
			// Starts as an idle timer with no action so stop and isRunning work before the first
			// drag; a real timer replaces it when autoscrolling begins.
			scrollTimer = new Timer(0, null);
		}

		/**
		 * Runs every 50 ms while a drag sits above or below the viewport. If the last drag point
		 * is outside the viewport horizontally nothing moves. Otherwise the view moves by the
		 * point's distance past the edge: view at y 100, height 300, point at 450 gives d 350
		 * minus 300 = 50, the view moves to 150 and the point to 500; a point at 80 moves the view
		 * up by 20. It reads the scroll pane through MainFrame.columnDialog.
		 */
		class AutoScrollAction implements ActionListener {
			public void actionPerformed(ActionEvent e) {
				Rectangle rc = MainFrame.columnDialog.tableScroll.getViewport()
						.getViewRect();
				if (pressX - rc.getX() < 0)
					return;
				if (pressX - rc.getX() >= rc.getWidth())
					return;
				int d = (int) (pressY - rc.getY());
				if (d >= rc.getHeight()) {
					d -= rc.getHeight();
				}
				rc.setLocation((int) rc.getX(), (int) rc.getY() + d);
				self.scrollRectToVisible(rc);
				pressY += d;
			}
		}

		public DragSortTable(DefaultTableModel model) {
			super(model);
		}

		/**
		 * Left-button events, popup triggers and, on Windows, right-button events bypass JTable's
		 * own handling; everything else goes to the default.
		 */
		protected void processMouseEvent(MouseEvent e) {
			if (SwingUtilities.isLeftMouseButton(e)
					|| e.isPopupTrigger()
					|| (Platform.isWindows() && SwingUtilities
							.isRightMouseButton(e)))
				handleDragMouse(e);
			else
				super.processMouseEvent(e);
		}

		/**
		 * Drags with the left or right button go to the handler; plain moves keep the default
		 * behavior.
		 */
		protected void processMouseMotionEvent(MouseEvent e) {
			if (SwingUtilities.isLeftMouseButton(e)
					|| SwingUtilities.isRightMouseButton(e))
				handleDragMouse(e);
			else
				super.processMouseMotionEvent(e);
		}

		/**
		 * Repaints the strip at once to erase the painted indicator and forgets the last drop row.
		 */
		protected void clearDropIndicator() {
			if (dropRect != null) {
				self.paintImmediately(dropRect);
				dropRect = null;
			}
			lastDropRow = -1;
			dragging = false;
		}

		/**
		 * Selection bounds and the editing cell are read before anything changes them; column is a
		 * model index.
		 */
		protected void handleDragMouse(MouseEvent e) {
			Point p = e.getPoint();
			int column = self.convertColumnIndexToModel(self
					.columnAtPoint(p));
			int row = self.rowAtPoint(p);
			int start = self.getSelectionModel()
					.getMinSelectionIndex();
			int end = self.getSelectionModel()
					.getMaxSelectionIndex();
			int editCol = self.getEditingColumn();
			int editRow = self.getEditingRow();
			ListSelectionModel lsm = self.getSelectionModel();
			// A double-click, a popup trigger or a Windows right-click acts on the clicked cell:
			// text columns open an in-cell edit, contact columns open the detail tab, and the last
			// column jumps to the scenes in the main table.
			if ((SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 2)
					|| e.isPopupTrigger()
					|| (Platform.isWindows() && SwingUtilities
							.isRightMouseButton(e))) {
				// stop editing
				if (table.isEditing())
					table.getCellEditor().stopCellEditing();
				// These are the in-cell editable columns in view terms; the cell's text is
				// selected so typing replaces it.
				if ((columnMode < 0 && (column == 0 || column == 3))
						|| (columnMode >= 0 && (column <= 1 || column == 4)) ||
						(columnMode == 13 && column <= 2))
					{
					// start in edit mode
					self.setRowSelectionInterval(row, row);
					self.editCellAt(row, column);
					((DefaultCellEditor)self.getCellEditor(row, column)).getComponent().requestFocus();
					((JTextField)((DefaultCellEditor)self.getCellEditor(row, column)).getComponent()).selectAll();
				} else if ((columnMode < 0 && (column == 1 || column == 2))
						|| (columnMode >= 0 && (column == 2 || column == 3))) {
					// start in detail mode
					suppressEvents++;
					// Done under suppressEvents so the tab listener does not interfere; the list,
					// selected entry and fields are set here directly, and the clicked contact
					// column decides which panel's name field gets focus.
					tabbedPane.setSelectedComponent(detailPanel);
					list.setSelectedIndex(row);
					selectEntry(row);
					refreshList();

					ContactPanel team = columnMode < 0 ? column == 1 ? nameEditorPanel
							: agencyEditorPanel
							: column == 2 ? nameEditorPanel
									: agencyEditorPanel;
					team.requestFocus();
					team.focusNameField();

					suppressEvents--;
				} else if (column == table.getColumnModel().getColumnCount() - 1) {
					// move to the scenes associated with selected items
					MainFrame.table.getSelectionModel().clearSelection();
					// Marked as adjusting while rows are added, so listeners of the main table
					// react once at the end. Rows qualify when their scene in the selected
					// scenario uses the clicked entry.
					MainFrame.table.getSelectionModel().setValueIsAdjusting(true);
					if (columnMode < 0)
						for (int i = 0; i < AppState.document.selectedScenario.size(); i++) {
							Scene s = (Scene) AppState.document.selectedScenario.get(i);
							if (s.getSet() == (MotifSet) AppState.document.sets.get(row))
								MainFrame.table.getSelectionModel().addSelectionInterval(i, i);
						}
					else {
						for (int i = 0; i < AppState.document.selectedScenario.size(); i++) {
							Scene s = (Scene) AppState.document.selectedScenario.get(i);
							if (s.filmObjects[columnMode].contains(AppState.document.categories[columnMode]
									.get(row)))
								MainFrame.table.getSelectionModel().addSelectionInterval(i, i);
						}
					}
					MainFrame.table.getSelectionModel().setValueIsAdjusting(false);
					MainFrame.table.repaint();
					MainFrame.rowFinder.repaint();
					// Only when some scene was found is the first one scrolled into view and the
					// dialog closed.
					if (MainFrame.table.getSelectedRowCount() > 0){
						MainFrame.table.scrollRectToVisible(MainFrame.table
								.getCellRect(MainFrame.table.getSelectedRow(),
										0, true));
						closeDialog();
					}
				}
			} else {
				switch (e.getID()) {
				case MouseEvent.MOUSE_PRESSED:
					if (!SwingUtilities.isLeftMouseButton(e))
						break;
					if (self.isEditing())
						self.getCellEditor(editRow, editCol)
								.stopCellEditing();
					self.requestFocus();
					self.setColumnSelectionInterval(self
							.convertColumnIndexToView(column), self
							.convertColumnIndexToView(column));
					pressRow = row;

					// Shift extends from the existing block: with rows 3 to 5 selected,
					// shift-clicking row 1 selects 1 to 5 and row 8 selects 3 to 8.
					if (e.isShiftDown()) {
						if (row <= start)
							self.setRowSelectionInterval(row, end);
						else
							self.setRowSelectionInterval(start, row);
					} else if (((Platform.isMacOS() && e.isMetaDown()) || (Platform
							.isWindows() && e.isControlDown()))) {
						// Meta on macOS and Control on Windows toggle the clicked row; on other
						// platforms the press falls to the plain branch.
						if (lsm.isSelectedIndex(row))
							lsm.removeSelectionInterval(row, row);
						else
							self.getSelectionModel()
									.addSelectionInterval(row, row);
					} else {
						// A plain press on a selected row keeps the whole selection so it can be
						// dragged; the release narrows it to that row when no drag happened.
						if (!lsm.isSelectedIndex(row))
							self.setRowSelectionInterval(row, row);
					}
					break;
				case MouseEvent.MOUSE_RELEASED:
					if (!SwingUtilities.isLeftMouseButton(e))
						break;
					// Ends any autoscroll before deciding on the drop.
					scrollTimer.stop();
					if (dragging) {
						dragging = false;
						self.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
						// check if auto scroll let the drop point leave the
						// visible rect
						Rectangle rc = ObjectManagerDialog.this.tableScroll
								.getViewport().getViewRect();
						// The drop is abandoned, erasing only the indicator, when autoscroll has
						// left the last drag point above or below the visible area, or when the
						// toggle modifier is held.
						if (pressY - rc.getY() < 0) {
							self.paintImmediately(dropRect);
							return;
						}
						if (pressY - rc.getY() >= rc.getHeight()) {
							self.paintImmediately(dropRect);
							return;
						}
						if (Platform.isMacOS() && e.isMetaDown() || !Platform.isMacOS() && e.isControlDown()) {
							self.paintImmediately(dropRect);
							return;
						}
						// A release in the top half of the first row drops before row 0; a drop
						// row past the end cancels.
						if (p.y >= 0 && p.y < getCellRect(0, 0, true).getHeight() / 2)
							dropRow = 0;
						if (dropRow < 0 || dropRow > getRowCount())
							return;

						// The selected entries are gathered in list order before any are moved.
						ArrayList<Resource> selected = new ArrayList<Resource>();
						for (int i = start; i <= end; i++)
							if (lsm.isSelectedIndex(i))
								selected.add(currentList.get(i));
						// Each selected row at or above the drop row shifts it up by one, since
						// their removal moves the target. Rows 1 and 2 dropped at 5 in a list of
						// six: dropRow becomes 3, and the list 0,1,2,3,4,5 becomes 0,3,4,1,2,5.
						for (int i = start; i <= end; i++)
						if (lsm.isSelectedIndex(i)) {
							if (i <= dropRow) {
								dropRow--;
							}
						}
						AppState.save(LayoutHelper.fillPlaceholders(Messages.getString("_XVerschieben"), //$NON-NLS-1$
								new String[] { Messages.getString("ColumnName"+(columnMode < 0 ? 6 : columnMode + 8)) })); //$NON-NLS-1$ //$NON-NLS-2$

						// Entries are removed by identity, then inserted in reverse at the same
						// index so they keep their order; a drop row at or past the new end
						// appends instead.
						for (Resource it : selected)
							currentList.remove(it);
						for (int i = selected.size() - 1; i >= 0; i--)
							if (dropRow >= getRowCount())
								((ArrayList) currentList).add(selected.get(i));
							else
								((ArrayList) currentList).add(dropRow, selected.get(i));
						((EntryTableModel) table.getModel())
								.fireTableDataChanged();
						// The moved entries end up selected as one block starting at the drop row.
						self.clearSelection();
						self.setRowSelectionInterval(dropRow,
								dropRow + selected.size() - 1);
						selected.clear();
						self.scrollRectToVisible(new Rectangle(0, (int) self
								.getCellRect(self.getSelectedRow(), 0, true)
								.getY(), self.getWidth(), self.getRowHeight()));
						self.requestFocus();
						self.setEditingRow(self.getSelectedRow());
						self.setEditingColumn(editCol);
						self.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					} else if (lsm.isSelectedIndex(row) && !e.isShiftDown()
							&& !((Platform.isMacOS() && e.isMetaDown()) || e.isAltDown() ||
							(!Platform.isMacOS() && e.isControlDown()))) {
						// A plain click on one row of a multi-row selection, without drag or
						// modifiers, narrows the selection to that row.
						self.setRowSelectionInterval(row, row);
					} else {
						return;
					}
					return;
				case MouseEvent.MOUSE_EXITED:
					// Leaving the table with the left button held ends any cell edit, and
					// autoscroll stops unless an edit is still active.
					if (!SwingUtilities.isLeftMouseButton(e))
						break;
					if (self.isEditing())
						self.getCellEditor(editRow, editCol)
								.stopCellEditing();
					if (!(self.isEditing()))
						scrollTimer.stop();
					break;
				case MouseEvent.MOUSE_DRAGGED:
					if (!SwingUtilities.isLeftMouseButton(e))
						break;
					// The pointer is shifted up half a row before looking up the row, so the drop
					// row is the gap nearest the pointer. With 30-pixel rows, y 75, the lower half
					// of row 2, gives row 2 plus 1, a drop before row 3; y 65 gives a drop before
					// row 2.
					dropRow = self.rowAtPoint(new Point(p.x,
							(int) (p.y - self.getCellRect(0, 0, true).getHeight() / 2))) + 1;
					if (p.y >= 0
							&& p.y < self.getCellRect(0, 0, true).getHeight() / 2)
						dropRow = 0;
					// Nothing is repainted while the drop row stays the same.
					if (dropRow == lastDropRow)
						return;
					// A drag does not start over its own row, with the toggle modifier held, or
					// when a single selected row is dragged over itself or the row just above it.
					if (!dragging) {
						if (pressRow == dropRow)
							return;
						if (Platform.isMacOS() && e.isMetaDown() || !Platform.isMacOS() && e.isControlDown())
							return;
						if (self.getSelectedRowCount() == 1
								&& (row == start || row == start - 1)) {
							clearDropIndicator();
							return;
						}
					}
					// pressX and pressY keep the last drag point for the autoscroll timer.
					dragging = true;
					self.setCursor(new Cursor(Cursor.HAND_CURSOR));
					pressX = e.getX();
					pressY = e.getY();
					Rectangle rc = ObjectManagerDialog.this.tableScroll
							.getViewport().getViewRect();
					// Autoscroll starts only when the pointer is above or below the viewport, no
					// cell is being edited and no timer runs yet.
					if (!scrollTimer.isRunning() && !self.isEditing()
							&& (e.getY() < rc.getY() || e.getY() > rc.getY()
									+ rc.getHeight())) {
						scrollTimer = new Timer(50, new AutoScrollAction());
						scrollTimer.setRepeats(true);
						scrollTimer.start();
					}
					// Without a selection there is nothing to move and no indicator is drawn.
					if (start == -1 || end == -1)
						return;
					if (dropRow < 0)
						dropRow = 0;
					if (dropRow > getRowCount())
						dropRow = getRowCount() - 1;
					// The old strip is erased first so only one indicator shows.
					if (dropRect != null && lastDropRow != dropRow)
						self.paintImmediately(dropRect);
					lastDropRow = dropRow;
					// The strip is 6 pixels high, centered on the top edge of the drop row, across
					// the whole table width.
					dropRect = self.getCellRect(dropRow, 0, true);
					dropRect.setRect(dropRect.getX(), dropRect.getY() - 3,
							self.getWidth(), 6);
					// Painted straight onto the table's graphics: a 6-pixel band in a brighter
					// highlight with a 2-pixel line of the highlight color at its lower part. Any
					// normal repaint removes it, which clearDropIndicator and paintImmediately
					// rely on.
					Graphics2D g2 = (Graphics2D) self.getGraphics();
					g2.setColor(LocalizedFormats.highlightColor.brighter());
					g2.fillRect((int) dropRect.getX(), (int) dropRect.getY(),
							(int) dropRect.getWidth(), 6);
					g2.setColor(LocalizedFormats.highlightColor);
					g2.fillRect((int) dropRect.getX(),
							(int) dropRect.getY() + 4, (int) dropRect
									.getWidth(), 2);
					break;
				}
			}
		}
	}
}
