/*
 * Builds the main window around one shared table model that reads its rows straight from
 * AppState.document.selectedScenario, so the table never holds copies of the scenes. Two
 * ScheduleTables use that model and one selection model: commentTable, the scroll pane's row
 * header, shows model column 0, and table shows the rest. Cell edits flow through setValueAt into
 * setCellText, which pushes an undo point with AppState.save before changing a scene; clicks on
 * other columns open menus or the element chooser through handleCellClick. Dialogs that edit in
 * bulk are given a full undo point in AppState.tempUndoBuffer first. After the document is
 * replaced or changed, showDocument or refreshTable must run to rebuild caches and repaint.
 */
package com.telmelia;

import com.soltetix.Messages;
import com.telmelia.duration.DurationMenu;
import com.telmelia.licence.ActivationDialogs;
import com.telmelia.licence.DeactivationDialogs;
import com.telmelia.licence.LicenseKeys;
import com.telmelia.merge.MergeDialogs;
import com.telmelia.menu.PageCountMenu;
import com.telmelia.model.FilmObject;
import com.telmelia.model.MotifSet;
import com.telmelia.model.Project;
import com.telmelia.model.Resource;
import com.telmelia.model.Scenario;
import com.telmelia.model.Scene;
import com.telmelia.mood.MoodMenu;
import com.telmelia.prestop.PreStopMenu;
import com.telmelia.print.PrintDialog;
import com.telmelia.render.CellRendererRouter;
import com.telmelia.render.GridScrollPane;
import com.telmelia.render.ScheduleTable;
import com.telmelia.sort.SortDialog;
import com.telmelia.support.DialogUtil;
import com.telmelia.support.FeedbackSender;
import com.telmelia.support.LayoutHelper;
import com.telmelia.support.RowRange;
import com.telmelia.support.VersionChecker;
import com.telmelia.timemachine.ShowRestoreAction;
import com.telmelia.timemachine.TimeMachine;
import com.telmelia.ui.BluePanel;
import com.telmelia.ui.FilmStrip;
import com.telmelia.ui.RoundToggleButton;
import com.telmelia.ui.SpotlightSearch;
import com.telmelia.ui.StatusOverlay;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.ListSelectionModel;
import javax.swing.border.LineBorder;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;

/**
 * The main window: the schedule table of the selected scenario, the film strip, the search field and the menus that
 * reach every dialog.
 */
@SuppressWarnings("serial")
public class MainFrame extends JFrame {

	/**
	 * Shared by table and commentTable, so both always show the same rows of the selected
	 * scenario.
	 */
	public static DefaultTableModel tableModel;
	public static ScheduleTable table;
	/**
	 * Row header table; showDocument gives it a column model holding only model column 0.
	 */
	public static ScheduleTable commentTable;
	public static CellRendererRouter cellRenderer;
	/**
	 * Supplies the next and previous scene rows for goToNextAction and goToPrevChronPageAction,
	 * and is repainted whenever the rows change.
	 */
	public static FilmStrip rowFinder;
	public static SceneEditDialog inspector;
	public static ObjectManagerDialog columnDialog;
	public static ProjectSettingsDialog projectSettingsDialog;
	public static PrintDialog printDialog;
	public static LinkManagerDialog linkManager;
	public static Action goToNextAction;
	public static Action goToPrevChronPageAction;
	/**
	 * Its label is switched between activating and deactivating in showDocument, following
	 * AppState.unsavedCount.
	 */
	public static Action enterLicenseAction;

	public Action deleteAction;
	public GridScrollPane scrollPane;
	public StatusOverlay statusBar = new StatusOverlay();
	public MoodMenu moodMenu;
	public DurationMenu durationMenu;
	public PageCountMenu pageCountMenu;
	public PreStopMenu preStopMenu;
	public JToggleButton inspectorButton;
	public JToggleButton motiveButton;
	/**
	 * One button per element category: columnButtons[i] opens the object manager on model column i
	 * + 8.
	 */
	public JToggleButton[] columnButtons = new JToggleButton[14];
	public ElementChooserDialog elementChooser;
	public SpotlightSearch search;

	/** Selects the rows whose scene holds an element or set (shift: adds them to the selection). */
	public static class FilterAction extends AbstractAction {
		/**
		 * -1 filters by set (column 6); 0 to 13 index the scene's filmObjects lists, so fxIndex 2
		 * is labelled with ColumnName10.
		 */
		public int fxIndex;
		public Resource filterValue;

		public FilterAction(Resource value, int fxIndex) {
			// The icon is a blank transparent 18 by 18 image.
			super(value.getName(), new ImageIcon(new BufferedImage(18, 18, BufferedImage.TYPE_INT_ARGB)));
			this.fxIndex = fxIndex;
			this.filterValue = value;
			// The category key stores the localized column name of the set or element category.
			putValue("Kategorie", Messages.getString("ColumnName" + (fxIndex < 0 ? 6 : fxIndex + 8)));
		}

		public void actionPerformed(ActionEvent e) {
			ListSelectionModel selection = table.getSelectionModel();
			// Without Shift the old selection is replaced; with Shift the matching rows are added
			// to it.
			if ((e.getModifiers() & ActionEvent.SHIFT_MASK) == 0)
				selection.clearSelection();
			Scenario rows = AppState.document.selectedScenario;
			for (int i = 0; i < rows.size(); i++) {
				Scene scene = rows.get(i);
				// Only shooting scenes match; a set is compared by identity, an element by
				// membership in the scene's list for that category.
				if (scene.isShootingScene() && (fxIndex < 0 ? scene.getSet() == filterValue : scene.filmObjects[fxIndex].contains(filterValue)))
					selection.addSelectionInterval(i, i);
			}
			// Scrolls to the topmost selected row, which need not be a row this action added.
			if (!selection.isSelectionEmpty())
				table.scrollRectToVisible(table.getCellRect(selection.getMinSelectionIndex(), 0, true));
		}
	}

	/** Selects one scene found by the search field. */
	static class SceneAction extends AbstractAction {
		Scene scene;

		SceneAction(Scene scene) {
			super(scene.toString(), new ImageIcon(new BufferedImage(18, 18, BufferedImage.TYPE_INT_ARGB)));
			this.scene = scene;
			// Scenes found by the search are grouped under the localized Bilder label.
			putValue("Kategorie", Messages.getString("Bilder"));
		}

		public void actionPerformed(ActionEvent e) {
			// The row is looked up when the action fires, so it follows the scene even if rows
			// were moved after the search ran.
			int row = AppState.document.selectedScenario.indexOf(scene);
			if ((e.getModifiers() & ActionEvent.SHIFT_MASK) == 0)
				table.getSelectionModel().clearSelection();
			table.getSelectionModel().addSelectionInterval(row, row);
			table.scrollRectToVisible(table.getCellRect(row, 0, true));
		}
	}

	public MainFrame() {
		super("Telmelia");
		Telmelia.mainWindow = this;
		// Closing the window is routed through quit, so confirmDiscardChanges can cancel it.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				quit();
			}
		});

		goToNextAction = new AbstractAction(">") {
			public void actionPerformed(ActionEvent e) {
				// selectRow ignores a negative result, so nothing changes when there is no further
				// scene.
				selectRow(rowFinder.findNextRow());
			}
		};
		goToPrevChronPageAction = new AbstractAction("<") {
			public void actionPerformed(ActionEvent e) {
				selectRow(rowFinder.findPreviousRow());
			}
		};
		enterLicenseAction = new AbstractAction(Messages.getString("ProgrammFreischalten") + "...") {
			public void actionPerformed(ActionEvent e) {
				// While the mode is MODE_OPEN the program is not activated and the activation
				// dialog opens; in any other mode the deactivation dialog opens instead.
				if (AppState.unsavedCount == LicenseKeys.MODE_OPEN)
					ActivationDialogs.showActivationDialog(MainFrame.this);
				else
					DeactivationDialogs.showDeactivationDialog(MainFrame.this);
			}
		};
		deleteAction = new AbstractAction(Messages.getString("ZeileLoeschen")) {
			public void actionPerformed(ActionEvent e) {
				deleteSelectedRows();
			}
		};

		tableModel = new DefaultTableModel() {
			public int getRowCount() {
				// Reports no rows while there is no document, so the table can exist before one is
				// opened.
				return AppState.document == null ? 0 : AppState.document.selectedScenario.size();
			}

			public int getColumnCount() {
				// Model columns: 0 scene id, 1 mood, 2 Spieltag, 3 pre-stop, 4 pages, 5 duration,
				// 6 set, 7 synopsis, 8 to 21 the fourteen element categories, 22 to 26 the five Z
				// columns.
				return 27;
			}

			// Only the text columns are edited in place; mood, pre-stop, pages, duration, set and
			// categories are changed through the menus and the chooser that handleCellClick opens.
			public boolean isCellEditable(int row, int column) {
				Scene scene = AppState.document.selectedScenario.get(row);
				// the locks of Project settings › Security hold for every way into the editor (double click, F2, Enter)
				return (scene.isShootingScene() && (column == 0 || column == 2 || column == 7 || column >= 22) && !AppState.document.security.isSpalten(column))
						|| (scene.isComment() && column == textColumn() && !AppState.document.security.isBannerText());
			}

			public Object getValueAt(int row, int column) {
				// cellText turns the scene into the string for this column; the cell renderer
				// draws it.
				return cellText(AppState.document.selectedScenario.get(row), column);
			}

			public void setValueAt(Object value, int row, int column) {
				// the table sets the value with its editor still open, and the undo point stops editing: close it first
				(column == 0 ? commentTable : table).removeEditor();
				// setCellText may refuse the edit, for example for a duplicate scene id; the row
				// is repainted either way, so a refused value falls back to the stored one.
				setCellText(AppState.document.selectedScenario.get(row), column, (String) value);
				fireTableRowsUpdated(row, row);
			}
		};
		// Each table starts with an empty column model; showDocument replaces both from the
		// document's editor settings.
		table = new ScheduleTable(tableModel, new DefaultTableColumnModel());
		commentTable = new ScheduleTable(tableModel, new DefaultTableColumnModel());
		table.setDefaultEditor(Object.class, new TextCellEditor());
		commentTable.setDefaultEditor(Object.class, new TextCellEditor());
		cellRenderer = new CellRendererRouter();
		table.setDefaultRenderer(Object.class, cellRenderer);
		commentTable.setDefaultRenderer(Object.class, cellRenderer);
		// One selection model for both tables keeps the row header and the main table selecting
		// the same rows.
		commentTable.setSelectionModel(table.getSelectionModel());
		scrollPane = new GridScrollPane(table);
		// As the row header, commentTable scrolls only vertically, so column 0 stays in view while
		// the other columns scroll sideways.
		scrollPane.setRowHeaderView(commentTable);
		rowFinder = new FilmStrip();
		columnDialog = new ObjectManagerDialog(this, Messages.getString("Verwalten"), false);
		inspector = new SceneEditDialog(this);
		linkManager = new LinkManagerDialog(this, true);
		moodMenu = new MoodMenu();
		durationMenu = new DurationMenu();
		pageCountMenu = new PageCountMenu();
		preStopMenu = new PreStopMenu();
		elementChooser = new ElementChooserDialog(this, false);

		search = new SpotlightSearch(15);
		// Runs for each search: the query is lower-cased and passed to matches, and results are
		// added as scenes first, then sets, then the fourteen categories in order.
		search.refresher = new SpotlightSearch.Refresher() {
			public void refresh() {
				String query = search.searchField.getText().toLowerCase();
				for (Scene scene : AppState.document.selectedScenario)
					if (scene.isShootingScene() && scene.matches(query))
						search.actions.add(new SceneAction(scene));
				for (MotifSet set : AppState.document.sets)
					if (set.matches(query))
						search.actions.add(new FilterAction(set, -1));
				for (int i = 0; i < 14; i++)
					for (FilmObject item : AppState.document.categories[i])
						if (item.matches(query))
							search.actions.add(new FilterAction(item, i));
			}
		};
		Telmelia.localeListeners.add(search);

		BluePanel toolBar = new BluePanel(new FlowLayout(FlowLayout.LEFT));
		inspectorButton = new RoundToggleButton(new AbstractAction(Messages.getString("Detailansicht")) {
			public void actionPerformed(ActionEvent e) {
				// The toggle state decides whether the inspector is refreshed and shown or closed.
				if (inspectorButton.isSelected()) {
					inspector.refresh();
					inspector.setVisible(true);
				} else
					inspector.closeDialog();
			}
		});
		toolBar.add(inspectorButton);
		// ModeAction(-1) opens the object manager on the sets, column 6.
		motiveButton = new RoundToggleButton(new ModeAction(-1));
		toolBar.add(motiveButton);
		for (int i = 0; i < 14; i++) {
			columnButtons[i] = new RoundToggleButton(new ModeAction(i));
			toolBar.add(columnButtons[i]);
		}
		// the search field keeps its place at the right; buttons that do not fit are also in Project › manage
		BluePanel north = new BluePanel(new BorderLayout());
		north.add(toolBar);
		north.add(search, BorderLayout.EAST);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(north, BorderLayout.NORTH);
		getContentPane().add(scrollPane, BorderLayout.CENTER);
		getContentPane().add(rowFinder, BorderLayout.SOUTH);
		// The status overlay is drawn as the glass pane, above the whole content pane.
		setGlassPane(statusBar);

		setJMenuBar(createMenuBar());
		// The menu bar is passed on again in refreshUi whenever it is rebuilt.
		DialogUtil.setMenuBar(getJMenuBar());
		DialogUtil.registerDialog(inspector);
		DialogUtil.registerDialog(columnDialog);

		// Dereferences AppState.document, so a document must be in place before the frame is
		// constructed.
		showDocument();
		setSize(new Dimension(1100, 750));
		LayoutHelper.centerWindow(this);
	}

	/** Opens the object manager for the sets (-1) or one element category. */
	class ModeAction extends AbstractAction {
		/**
		 * -1 for the sets, 0 to 13 for a category; mode 3 maps to model column 11.
		 */
		int mode;

		ModeAction(int mode) {
			super(Messages.getString("ColumnName" + (mode < 0 ? 6 : mode + 8)));
			this.mode = mode;
		}

		public void actionPerformed(ActionEvent e) {
			showColumn(mode < 0 ? 6 : mode + 8);
		}
	}

	private JMenuBar createMenuBar() {
		JMenuBar bar = new JMenuBar();

		JMenu file = new JMenu(Messages.getString("Datei"));
		file.add(new AbstractAction(Messages.getString("Neu")) {
			public void actionPerformed(ActionEvent e) {
				// A new project replaces the open one only after unsaved changes were saved or
				// discarded.
				if (confirmDiscardChanges())
					newProject();
			}
		});
		file.add(new AbstractAction(Messages.getString("Oeffnen") + "...") {
			public void actionPerformed(ActionEvent e) {
				if (!confirmDiscardChanges())
					return;
				FileDialog dialog = new FileDialog(MainFrame.this, Messages.getString("Oeffnen"), FileDialog.LOAD);
				dialog.setVisible(true);
				// The AWT file dialog returns a null file name when it is cancelled.
				if (dialog.getFile() != null)
					loadFile(new File(dialog.getDirectory(), dialog.getFile()));
			}
		});
		file.add(new AbstractAction(Messages.getString("Speichern")) {
			public void actionPerformed(ActionEvent e) {
				// A document that was never saved has no file yet, so Save behaves like Save As.
				if (AppState.document.file == null)
					saveFileAs();
				else
					saveFile(AppState.document.file);
			}
		});
		file.add(new AbstractAction(Messages.getString("SpeichernUnter") + "...") {
			public void actionPerformed(ActionEvent e) {
				saveFileAs();
			}
		});
		file.addSeparator();
		file.add(new ImportScriptAction(Messages.getString("DrehbuchImportieren") + "...", LayoutHelper.loadIcon("importscript.png")));
		file.add(new AbstractAction(Messages.getString("Importieren") + "...") {
			public void actionPerformed(ActionEvent e) {
				importFromProject();
			}
		});
		file.add(new AbstractAction(Messages.getString("Zusammenfuehren") + "...") {
			public void actionPerformed(ActionEvent e) {
				// A pending cell edit is committed before merging, and the table is rebuilt
				// afterwards from the merged document.
				stopEditing();
				MergeDialogs.mergeFromFile(MainFrame.this);
				showDocument();
			}
		});
		file.addSeparator();
		file.add(new ShowRestoreAction(Messages.getString("TimeMachine") + "..."));
		final JMenu restoreMenu = new JMenu(Messages.getString("Wiederherstellen"));
		restoreMenu.addMenuListener(new MenuListener() {
			public void menuSelected(MenuEvent e) {
				// The submenu is rebuilt each time it opens, so it lists the restore points as
				// they stand then.
				restoreMenu.removeAll();
				for (Action action : TimeMachine.getRestoreActions())
					restoreMenu.add(action);
			}

			public void menuDeselected(MenuEvent e) {
			}

			public void menuCanceled(MenuEvent e) {
			}
		});
		file.add(restoreMenu);
		file.addSeparator();
		// The four entries share one print dialog and differ only in the format they set.
		file.add(new PrintAction(Messages.getString("Drucken") + "...", PrintDialog.FORMAT_PRINT));
		file.add(new PrintAction("PDF...", PrintDialog.FORMAT_PDF));
		file.add(new PrintAction("RTF...", PrintDialog.FORMAT_RTF));
		file.add(new PrintAction(Messages.getString("ExportInDieZwischenablage") + "...", PrintDialog.FORMAT_CLIPBOARD));
		file.addSeparator();
		file.add(new AbstractAction(Messages.getString("Beenden")) {
			public void actionPerformed(ActionEvent e) {
				quit();
			}
		});
		bar.add(file);

		JMenu edit = new JMenu(Messages.getString("Bearbeiten"));
		edit.add(new AbstractAction(Messages.getString("Rueckgaengig")) {
			public void actionPerformed(ActionEvent e) {
				undoOrRedo(true);
			}
		});
		edit.add(new AbstractAction(Messages.getString("Wiederholen")) {
			public void actionPerformed(ActionEvent e) {
				undoOrRedo(false);
			}
		});
		edit.addSeparator();
		// The kind number selects what InsertAction creates: 0 a scene, 1 a day break, 2 a comment
		// line.
		edit.add(new InsertAction(Messages.getString("Bild"), 0));
		edit.add(new InsertAction(Messages.getString("Tagteiler"), 1));
		edit.add(new InsertAction(Messages.getString("Kommentarzeile"), 2));
		edit.add(deleteAction);
		edit.addSeparator();
		edit.add(new AbstractAction(Messages.getString("Sortieren") + "...") {
			public void actionPerformed(ActionEvent e) {
				sortRows();
			}
		});
		edit.add(new AbstractAction(Messages.getString("Einstellungen") + "...") {
			public void actionPerformed(ActionEvent e) {
				// A fresh dialog is built each time and loads the current preferences before it is
				// shown.
				SettingsDialog dialog = new SettingsDialog(MainFrame.this, Messages.getString("Einstellungen"), true);
				dialog.loadSettings();
				LayoutHelper.centerWindow(dialog);
				dialog.setVisible(true);
			}
		});
		bar.add(edit);

		JMenu project = new JMenu(Messages.getString("Projekt"));
		project.add(new AbstractAction(Messages.getString("Projekteinstellungen") + "...") {
			public void actionPerformed(ActionEvent e) {
				// Tab 0 is the first tab of the project settings.
				openProjectSettings(0);
			}
		});
		project.add(new ModeAction(-1));
		JMenu categories = new JMenu(Messages.getString("Verwalten"));
		for (int i = 0; i < 14; i++)
			categories.add(new ModeAction(i));
		project.add(categories);
		project.add(new AbstractAction(Messages.getString("LinkManager") + "...") {
			public void actionPerformed(ActionEvent e) {
				if (refusedByProtection(AppState.document.security.isLinkmanager()))
					return;
				// A full undo point is taken before the dialog opens and is pushed only if the
				// dialog set AppState.UndoPunktBehalten; pushUndo clears that flag again.
				AppState.tempUndoBuffer = AppState.document.createFullUndoPoint(Messages.getString("LinkManager"));
				linkManager.refresh();
				LayoutHelper.centerWindow(linkManager);
				// The flag below is read after this call returns, which relies on setVisible
				// blocking until the dialog closes.
				linkManager.setVisible(true);
				if (AppState.UndoPunktBehalten)
					AppState.pushUndo(AppState.tempUndoBuffer);
				showDocument();
			}
		});
		final JMenu scenarios = new JMenu(Messages.getString("Anordnungen"));
		scenarios.addMenuListener(new MenuListener() {
			public void menuSelected(MenuEvent e) {
				// Rebuilt on each opening so it lists the document's current scenarios; the button
				// group keeps exactly one item selected.
				scenarios.removeAll();
				ButtonGroup group = new ButtonGroup();
				for (final Scenario scenario : AppState.document.scenarios) {
					JRadioButtonMenuItem item = new JRadioButtonMenuItem(new AbstractAction(scenario.getName()) {
						public void actionPerformed(ActionEvent e) {
							// Any open editor is closed first, since its row belongs to the
							// scenario being left.
							stopEditing();
							AppState.document.selectedScenario = scenario;
							showDocument();
						}
					});
					// The selected scenario is recognised by identity, not by name.
					item.setSelected(scenario == AppState.document.selectedScenario);
					group.add(item);
					scenarios.add(item);
				}
			}

			public void menuDeselected(MenuEvent e) {
			}

			public void menuCanceled(MenuEvent e) {
			}
		});
		project.add(scenarios);
		bar.add(project);

		JMenu help = new JMenu(Messages.getString("Hilfe"));
		help.add(new AbstractAction(Messages.getString("FeedbackSenden") + "...") {
			public void actionPerformed(ActionEvent e) {
				FeedbackSender.sendFeedback();
			}
		});
		help.add(new AbstractAction(Messages.getString("NachUpdatesSuchen")) {
			public void actionPerformed(ActionEvent e) {
				Set<VersionChecker.Version> versions = VersionChecker.fetchNewerVersions(10000);
				// A null result is shown as a connection error and an empty set as no newer
				// version.
				if (versions == null)
					JOptionPane.showMessageDialog(MainFrame.this, Messages.getString("FehlerBeiInternetverbindung"), "", JOptionPane.ERROR_MESSAGE);
				else if (!versions.isEmpty())
					showVersions(versions);
				else
					JOptionPane.showMessageDialog(MainFrame.this, Messages.getString("KeineNeueVersion"));
			}
		});
		help.add(enterLicenseAction);
		bar.add(help);
		return bar;
	}

	/** Goes back (undo) or forward to an undo point, with the selection and view that it was taken with. */
	private void undoOrRedo(boolean undo) {
		stopEditing();
		// The view is saved before undoing because AppState.undo, when called at the newest point,
		// first stores the current state for redo; with points [A, B] and index 2, undo adds C,
		// sets the index to 1 and restores B, and a later redo restores C.
		table.saveViewState();
		if (undo ? AppState.undo() : AppState.redo()) {
			showDocument();
			// The view is restored only when the restored document carries a saved row selection.
			if (AppState.document.selectedRows != null)
				table.restoreViewState();
		}
	}

	/** Opens the print dialog in one of its formats (PrintDialog.FORMAT_*). */
	class PrintAction extends AbstractAction {
		/**
		 * One of the PrintDialog.FORMAT_ constants.
		 */
		int format;

		PrintAction(String name, int format) {
			super(name);
			this.format = format;
		}

		public void actionPerformed(ActionEvent e) {
			stopEditing();
			// The dialog is created once and reused; its format is set again each time before it
			// is laid out and configured.
			if (printDialog == null)
				printDialog = new PrintDialog(MainFrame.this, Messages.getString("Drucken"));
			printDialog.format = format;
			printDialog.pack();
			printDialog.configure(null, 0, false);
			LayoutHelper.centerWindow(printDialog);
			printDialog.setVisible(true);
		}
	}

	/** Inserts a scene (0), day break (1) or comment line (2) below the selection. */
	class InsertAction extends AbstractAction {
		int kind;

		InsertAction(String name, int kind) {
			super(name);
			this.kind = kind;
		}

		public void actionPerformed(ActionEvent e) {
			stopEditing();
			if (refusedByProtection(AppState.document.security.isDrehplan()))
				return;
			Scenario rows = AppState.document.selectedScenario;
			// Below the last selected row; with no selection the index is -1, so row starts at 0.
			int row = table.getSelectionModel().getMaxSelectionIndex() + 1;
			// New rows must lie after the first block start and the day break that follows it, and
			// not after the last block end; with a start of 0 and an end of 10, rows 0, 1 and 11
			// become 10, while row 5 stays.
			if (row <= rows.findFirstBlockStart() + 1 || row > rows.findLastBlockEnd())
				row = rows.findLastBlockEnd();
			// The undo point is taken before the scene is built and inserted, labelled with this
			// action's menu name.
			AppState.save(LayoutHelper.fillPlaceholders(Messages.getString("_XHinzufuegen"), (String) getValue(NAME)));
			Scene scene;
			if (kind == 1) {
				scene = Scene.createDayBreak();
				// A new day break starts at the start time the project settings give for new day
				// breaks.
				scene.setStartTime(AppState.document.projectInfos.getStartTimeNewDayBreak());
			} else if (kind == 2)
				scene = Scene.createComment();
			else {
				scene = new Scene();
				// Gets a scene id that is not yet in use.
				scene.setSceneId(TimeFormat.nextFreeName(0, null));
				// Resources set to be added automatically: a set becomes the scene's set, so with
				// several the last one wins, and any other item is added to the list of its
				// category index.
				for (Resource item : AppState.document.projectInfos.getAutoAddScenes())
					if (item instanceof MotifSet)
						scene.setSet((MotifSet) item);
					else
						scene.filmObjects[item.getIndex()].add((FilmObject) item);
			}
			// Inserting at the block end index places the row before the end marker, which moves
			// down by one.
			rows.add(row, scene);
			refreshTable();
			// The new row is selected and scrolled into view after the rows have been recomputed.
			table.setRowSelectionInterval(row, row);
			table.scrollRectToVisible(table.getCellRect(row, 0, true));
		}
	}

	/**
	 * Rows that are not shooting scenes show their label only in the text column, except day
	 * breaks in columns 3 to 5.
	 */
	private String cellText(Scene scene, int column) {
		// day breaks show the day's sums of pre-stop, pages and duration
		if (!scene.isShootingScene() && !(scene.isDayBreak() && column >= 3 && column <= 5))
			return column == textColumn() ? scene.toString() : "";
		// The conflict check setting is passed to the set and category cells when they build their
		// HTML.
		boolean conflicts = AppState.document.editorSettings.isConflictCheckEnabled();
		switch (column) {
			case 0:
				return scene.getSceneId();
			case 1:
				return Messages.getString("Mood" + scene.getStimmung());
			case 2:
				return scene.getSpieltag();
			case 3:
				// A pre-stop of zero or less leaves the cell blank.
				return scene.getPreStop() > 0 ? LayoutHelper.formatDuration(scene.getPreStop()) : "";
			case 4:
				return scene.getSeitentext();
			case 5:
				return TimeFormat.formatDuration(scene.getDuration());
			case 6:
				return scene.getHtmlLabel(conflicts);
			case 7:
				return scene.getSynopsis();
			default:
				// Columns 8 to 21 map to category indexes 0 to 13, and columns from 22 up to Z
				// column indexes 0 and above.
				return column < 22 ? scene.getLinkedHtml(column - 8, conflicts, false) : scene.getZSpalte(column - 22);
		}
	}

	/** The column that shows the text of day breaks, comments and markers: the synopsis, else the first one shown. */
	private int textColumn() {
		// Falls back to the model index of the first column in the main table's view order when
		// the synopsis column is hidden.
		return AppState.document.editorSettings.visibility.isShown(7) ? 7 : table.getColumnModel().getColumn(0).getModelIndex();
	}

	private void setCellText(Scene scene, int column, String text) {
		// A comment row stores its text whatever column the edit came from, under its own undo
		// label.
		if (scene.isComment()) {
			AppState.save(LayoutHelper.fillPlaceholders(Messages.getString("_XBearbeiten"), Messages.getString("Kommentarzeile")));
			scene.setTagteilerText(text);
			return;
		}
		// The duplicate check runs only when the id really changed; a refused id shows an error
		// and leaves the scene without an undo point.
		if (column == 0 && !text.equals(scene.getSceneId()) && !TimeFormat.isNameAvailable(text, 0)) {
			JOptionPane.showMessageDialog(this, Messages.getString("BildMitGleicherBildnummerExistiert"), "", JOptionPane.ERROR_MESSAGE);
			return;
		}
		// The undo label names the edited column through its ColumnName key.
		AppState.save(LayoutHelper.fillPlaceholders(Messages.getString("_XBearbeiten"), Messages.getString("ColumnName" + column)));
		// Anything other than columns 0, 2 and 7 is one of the editable columns from 22 up, stored
		// as a Z column.
		if (column == 0)
			scene.setSceneId(text);
		else if (column == 2)
			scene.setSpieltag(text);
		else if (column == 7)
			scene.setSynopsis(text);
		else
			scene.setZSpalte(column - 22, text);
	}

	/** Selects the row (the next or previous scene by number, as the film strip finds it), if there is one. */
	private void selectRow(int row) {
		// A negative row means the film strip found no scene, so nothing is selected.
		if (row < 0)
			return;
		table.setRowSelectionInterval(row, row);
		table.scrollRectToVisible(table.getCellRect(row, 0, true));
	}

	private void deleteSelectedRows() {
		stopEditing();
		if (refusedByProtection(AppState.document.security.isDrehplan()))
			return;
		Scenario rows = AppState.document.selectedScenario;
		// With a start of 0 and an end of 9, selecting rows 0, 1, 4, 9 and 10 deletes only row 4.
		int start = rows.findFirstBlockStart(), end = rows.findLastBlockEnd();
		ArrayList<Scene> doomed = new ArrayList<Scene>();
		for (int i : table.getSelectedRows())
			// the markers and the day break that follows each stay
			if (i != start && i != start + 1 && i != end && i != end + 1)
				doomed.add(rows.get(i));
		// Nothing deletable was selected, so no undo point is pushed.
		if (doomed.isEmpty())
			return;
		AppState.save(LayoutHelper.fillPlaceholders(Messages.getString("_XLoeschen"), Messages.getString("Zeilen")));
		// The rows are removed as scenes, so the indexes left after each removal do not matter.
		rows.removeAll(doomed);
		// The selection is cleared because the remaining rows have shifted.
		table.clearSelection();
		refreshTable();
	}

	/** Shows the protection warning when the part is locked under Project settings › Security; true then. */
	private boolean refusedByProtection(boolean locked) {
		if (locked)
			JOptionPane.showMessageDialog(this, Messages.getString("Sicherheitswarnung"), "", JOptionPane.WARNING_MESSAGE);
		return locked;
	}

	private void sortRows() {
		stopEditing();
		// Without a range to sort the dialog is not shown at all.
		RowRange range = table.getMoveRange();
		if (range == null)
			return;
		SortDialog dialog = new SortDialog(this, true);
		LayoutHelper.centerWindow(dialog);
		dialog.setVisible(true);
		// Closing the dialog without asking for a sort changes nothing and pushes no undo point.
		if (!dialog.sortRequested)
			return;
		AppState.save(LayoutHelper.fillPlaceholders(Messages.getString("_XSortieren"), Messages.getString("Bilder")));
		// the scenes are sorted among the places that scenes hold; day breaks and comments stay where they are
		Scenario rows = AppState.document.selectedScenario;
		ArrayList<Integer> places = new ArrayList<Integer>();
		ArrayList<Scene> scenes = new ArrayList<Scene>();
		// With a range of 3 to 7 and a day break at 5, the scenes at 3, 4, 6 and 7 are sorted with
		// the dialog as comparator and written back into those same places.
		for (int i = range.first; i <= range.second; i++)
			if (rows.get(i).isShootingScene()) {
				places.add(i);
				scenes.add(rows.get(i));
			}
		Collections.sort(scenes, dialog);
		for (int i = 0; i < places.size(); i++)
			rows.set(places.get(i), scenes.get(i));
		refreshTable();
	}

	private void importFromProject() {
		stopEditing();
		ImportDialog dialog = new ImportDialog(this, true);
		// A null plan ends the import without changing anything.
		Project source = dialog.loadPlan();
		if (source == null)
			return;
		// Sixteen choices: index 0 scenes, 1 sets, 2 to 15 the fourteen element categories.
		String[] kinds = new String[16];
		kinds[0] = Messages.getString("Bilder");
		kinds[1] = Messages.getString("ColumnName6");
		for (int i = 0; i < 14; i++)
			kinds[i + 2] = Messages.getString("ColumnName" + (i + 8));
		Object kind = JOptionPane.showInputDialog(this, Messages.getString("ImportArt"), Messages.getString("Importieren"), JOptionPane.QUESTION_MESSAGE, null, kinds, kinds[0]);
		if (kind == null)
			return;
		int index = java.util.Arrays.asList(kinds).indexOf(kind);
		// Scenes use MODE_IMAGES; the others map to their model column, so index 1 gives 6 and
		// index 2 gives 8; the dialog opens only if configure returns true.
		if (dialog.configure(index == 0 ? ImportDialog.MODE_IMAGES : index == 1 ? 6 : index + 6, source)) {
			LayoutHelper.centerWindow(dialog);
			dialog.setVisible(true);
		}
		showDocument();
	}

	/** Shows the open document: columns, renderers, rows. */
	public void showDocument() {
		Project document = AppState.document;
		// Caches and derived values are refreshed before the table model fires, so the repaint
		// reads current values.
		document.indexCache.refresh();
		document.selectedScenario.recalculate();
		// The pro columns are hidden in the visibility model before it becomes the table's column
		// model.
		LicenseKeys.hideProColumns(document.editorSettings.visibility);
		table.setColumnModel(document.editorSettings.visibility);
		DefaultTableColumnModel first = new DefaultTableColumnModel();
		// The row header shows only the document's first column and is made exactly as wide as
		// that column's preferred width.
		first.addColumn(document.editorSettings.tableColumns[0]);
		commentTable.setColumnModel(first);
		commentTable.setPreferredScrollableViewportSize(new Dimension(document.editorSettings.tableColumns[0].getPreferredWidth(), 0));
		// Both tables get the same row height so their rows stay level.
		table.setRowHeight(document.editorSettings.getRowHeight());
		commentTable.setRowHeight(document.editorSettings.getRowHeight());
		cellRenderer.refresh();
		// the mood menu shows the document's mood colours
		moodMenu = new MoodMenu();
		tableModel.fireTableDataChanged();
		rowFinder.repaint();
		// The label follows the licence mode: activate while it is MODE_OPEN, deactivate
		// otherwise.
		enterLicenseAction.putValue(Action.NAME, Messages.getString(AppState.unsavedCount == LicenseKeys.MODE_OPEN ? "ProgrammFreischalten" : "ProgrammDeaktivieren") + "...");
		// Shows the document's file name in the title once it has one.
		setTitle("Telmelia " + Telmelia.versionReadable + (document.file != null ? " - " + document.file.getName() : ""));
	}

	/** Recomputes the rows after a change of the schedule and repaints. */
	public void refreshTable() {
		// Unlike showDocument this keeps the column models and renderers, for changes to the rows
		// only.
		AppState.document.indexCache.refresh();
		AppState.document.selectedScenario.recalculate();
		tableModel.fireTableDataChanged();
		rowFinder.repaint();
	}

	public void refreshUi() {
		// the actions made once read the new bundle and category names too
		deleteAction.putValue(Action.NAME, Messages.getString("ZeileLoeschen"));
		inspectorButton.getAction().putValue(Action.NAME, Messages.getString("Detailansicht"));
		motiveButton.setAction(new ModeAction(-1));
		for (int i = 0; i < 14; i++)
			columnButtons[i].setAction(new ModeAction(i));
		setJMenuBar(createMenuBar());
		DialogUtil.setMenuBar(getJMenuBar());
		showDocument();
		validate();
		repaint();
	}

	public void stopEditing() {
		// Commits a pending edit in either table, which runs setValueAt and its undo point before
		// the caller goes on.
		if (table.isEditing())
			table.getCellEditor().stopCellEditing();
		if (commentTable.isEditing())
			commentTable.getCellEditor().stopCellEditing();
	}

	public void markModified() {
		AppState.Modified = true;
	}

	/**
	 * p is in the coordinates of the table that was clicked: commentTable for model column 0,
	 * table for the rest.
	 */
	public void handleCellClick(Point p, int row, int modelColumn) {
		Scene scene = AppState.document.selectedScenario.get(row);
		JToggleButton dummy = null;
		ScheduleTable source = modelColumn == 0 ? commentTable : table;
		// Rows that are not shooting scenes, and columns locked under security, open nothing
		// except a comment row's in-place editor.
		if (!scene.isShootingScene() || AppState.document.security.isSpalten(modelColumn)) {
			// the editor takes the keyboard, as the object manager's do
			if (scene.isComment() && tableModel.isCellEditable(row, modelColumn) && source.editCellAt(row, source.convertColumnIndexToView(modelColumn)))
				source.getEditorComponent().requestFocus();
			return;
		}
		// Only the selected shooting scenes are passed on, so the clicked scene counts only if it
		// is selected.
		ArrayList<Scene> scenes = new ArrayList<Scene>();
		for (int i : table.getSelectedRows())
			if (AppState.document.selectedScenario.get(i).isShootingScene())
				scenes.add(AppState.document.selectedScenario.get(i));
		switch (modelColumn) {
			case 1:
				((JRadioButtonMenuItem) moodMenu.getComponent(scene.getStimmung())).setSelected(true);
				moodMenu.show(source, p.x, p.y);
				break;
			case 3:
				preStopMenu.show(source, p.x, p.y);
				break;
			case 4:
				pageCountMenu.show(source, p.x, p.y);
				break;
			case 5:
				durationMenu.show(source, p.x, p.y);
				break;
			default:
				// Sets and element categories open the chooser on category -1 or modelColumn - 8,
				// after a full undo point labelled with the column name.
				if (modelColumn == 6 || (modelColumn >= 8 && modelColumn <= 21)) {
					// the chooser's closeDialog keeps this undo point when it changed something
					AppState.tempUndoBuffer = AppState.document.createFullUndoPoint(LayoutHelper.fillPlaceholders(Messages.getString("_NomenVerb"),
							new String[] { Messages.getString("ColumnName" + modelColumn), Messages.getString("veraendern") }));
					elementChooser.showAt(modelColumn == 6 ? -1 : modelColumn - 8, scenes, source, p.x, p.y, null, false);
					elementChooser.setVisible(true);
				} else if (source.editCellAt(row, source.convertColumnIndexToView(modelColumn)))
					source.getEditorComponent().requestFocus();
		}
	}

	public void newProject() {
		stopEditing();
		openDocument(new Project());
	}

	public void loadFile(File file) {
		stopEditing();
		// A null result from Project.load keeps the open document.
		Project project = Project.load(file);
		if (project != null)
			openDocument(project);
	}

	private void openDocument(Project project) {
		// Opening a document starts it unmodified and with an empty undo history before it is
		// shown.
		AppState.document = project;
		AppState.Modified = false;
		AppState.undoList.clear();
		AppState.undoIndex = 0;
		showDocument();
	}

	private void saveFile(File file) {
		stopEditing();
		// Only once the program is activated does the document take the file and count as saved.
		AppState.document.save(file);
		// Project.save writes nothing in demo mode
		if (AppState.unsavedCount != LicenseKeys.MODE_OPEN) {
			AppState.document.file = file;
			AppState.Modified = false;
			showDocument();
		}
	}

	public void saveFileAs() {
		FileDialog dialog = new FileDialog(this, Messages.getString("SpeichernUnter"), FileDialog.SAVE);
		// Suggests the .fuz pattern in the dialog's name field.
		dialog.setFile("*.fuz");
		dialog.setVisible(true);
		if (dialog.getFile() == null)
			return;
		// Adds the extension when it is missing: plan becomes plan.fuz, and plan.fuz stays as it
		// is.
		String name = dialog.getFile().endsWith(".fuz") ? dialog.getFile() : dialog.getFile() + ".fuz";
		saveFile(new File(dialog.getDirectory(), name));
	}

	/** Ends the program; errors logged on the way go out as the automatic error report. */
	private void quit() {
		if (!confirmDiscardChanges())
			return;
		// Sent only after the user agreed to leave, right before the JVM ends.
		FeedbackSender.sendAutoFeedback();
		System.exit(0);
	}

	/** @return true when the open document may be dropped: nothing changed, saved, or the user discards it */
	public boolean confirmDiscardChanges() {
		if (!AppState.Modified)
			return true;
		String[] options = { Messages.getString("Abbrechen"), Messages.getString("Verwerfen"), Messages.getString("Speichern") };
		// Options by index: 0 cancel, 1 discard, 2 save, with save as the default; closing the
		// dialog returns -1 and counts as cancel.
		int answer = JOptionPane.showOptionDialog(this, Messages.getString("AenderungenSpeichernFrage"), "", JOptionPane.DEFAULT_OPTION,
				JOptionPane.QUESTION_MESSAGE, null, options, options[2]);
		if (answer == 2) {
			if (AppState.document.file == null)
				saveFileAs();
			else
				saveFile(AppState.document.file);
			// True only if the save cleared the flag; a cancelled Save As or a save in demo mode
			// keeps the document open.
			return !AppState.Modified;
		}
		return answer == 1;
	}

	public void openBrowser(String url) {
		try {
			// Any failure, from a malformed URI to a missing browser, shows the URL in an error
			// message.
			Desktop.getDesktop().browse(new URI(url));
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this, url, Messages.getString("Fehler"), JOptionPane.ERROR_MESSAGE);
		}
	}

	public void openProjectSettings(int tab) {
		stopEditing();
		// The undo point is stored for the dialog to use; this method itself never pushes it.
		AppState.tempUndoBuffer = AppState.document.createFullUndoPoint(LayoutHelper.fillPlaceholders(Messages.getString("_NomenVerb"),
				new String[] { Messages.getString("Projekteinstellungen"), Messages.getString("veraendern") }));
		if (projectSettingsDialog == null)
			projectSettingsDialog = new ProjectSettingsDialog(this, true);
		projectSettingsDialog.refresh();
		// Opens on the requested tab, given as a tab index.
		projectSettingsDialog.tabbedPane.setSelectedIndex(tab);
		LayoutHelper.centerWindow(projectSettingsDialog);
		projectSettingsDialog.setVisible(true);
		showDocument();
	}

	/** Opens the object manager on a table column: 6 sets, 8..21 the element categories. */
	public void showColumn(int column) {
		stopEditing();
		// Maps the column to the dialog's mode: 6 gives -1, and 11 gives 3.
		columnDialog.setMode(column == 6 ? -1 : column - 8);
		columnDialog.updateModeButtons();
		// An already visible dialog only switches mode and keeps its position.
		if (!columnDialog.isVisible()) {
			LayoutHelper.centerWindow(columnDialog);
			columnDialog.setVisible(true);
		}
	}

	public void showVersions(Set<VersionChecker.Version> versions) {
		StringBuffer text = new StringBuffer();
		// One line per newer version: its name, a colon and its description.
		for (VersionChecker.Version version : versions)
			text.append(version.getName()).append(": ").append(version.getDescription()).append("\n");
		JOptionPane.showMessageDialog(this, text.toString(), Messages.getString("NeueVersion"), JOptionPane.INFORMATION_MESSAGE);
	}

	/** The tables' text editor: a comment row's starts from the comment's own text, not from the label the row shows. */
	private static class TextCellEditor extends DefaultCellEditor {
		TextCellEditor() {
			super(new JTextField());
			((JComponent) getComponent()).setBorder(new LineBorder(Color.black)); // as JTable's own text editor
		}

		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
			Scene scene = AppState.document.selectedScenario.get(row);
			// A comment row is edited starting from its stored text rather than the label that
			// cellText shows for it.
			return super.getTableCellEditorComponent(table, scene.isComment() ? scene.getTagteilerText() : value, isSelected, row, column);
		}
	}
}
