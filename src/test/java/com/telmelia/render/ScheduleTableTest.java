/*
 * Drives the main window's schedule table the way a user would and checks the scenario's row
 * order, scene fields and shown cell text afterwards. Before each test a fresh project is built
 * with a fixed row layout and shown. Input reaches the table as synthetic mouse and key events,
 * clicks on popup and Edit menu items, the search field, the film strip and the sort dialog. Work
 * that touches Swing goes through TestStart.onEdt. The window, the static table fields and
 * AppState are shared across tests, so each test resets the document, undo list and insert mode.
 */
package com.telmelia.render;

import static org.junit.Assert.*;

import com.soltetix.Messages;
import com.telmelia.AppState;
import com.telmelia.MainFrame;
import com.telmelia.Telmelia;
import com.telmelia.TestStart;
import com.telmelia.model.ColorScheme;
import com.telmelia.model.MotifSet;
import com.telmelia.model.Project;
import com.telmelia.model.Scenario;
import com.telmelia.model.Scene;
import com.telmelia.sort.SortDialog;
import com.telmelia.support.DialogDriver;
import com.telmelia.ui.FilmStrip;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Date;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Through the main window's table, its popup menus, menus, search field and film strip. */
public class ScheduleTableTest {

	static MainFrame mf;
	/**
	 * Insert mode as found at startup; some tests set it to 1 or 2, so the value is put back after
	 * every test.
	 */
	static int insertMode;
	Scene s1, s2, s3;
	/**
	 * The only set of the project; s1 and s3 use it and s2 has none, which the search, conflict
	 * and strip tests rely on.
	 */
	MotifSet kitchen;

	@BeforeClass
	public static void start() throws Exception {
		// Startup has to finish before the main window can be read from Telmelia.mainWindow.
		TestStart.start();
		mf = Telmelia.mainWindow;
		insertMode = AppState.settings.insertMode;
	}

	@After
	public void restore() {
		AppState.settings.insertMode = insertMode;
	}

	/** rows: 0 start, 1 day 1, 2 scene 1, 3 scene 2, 4 day 2, 5 scene 3, 6 end, 7 day break */
	@Before
	public void open() throws Exception {
		// The indices below assume the new project's scenario already holds its start row and
		// first day break at 0 and 1. Each add shifts the later rows, so the day break added at 4
		// ends up between scene 2 and scene 3.
		TestStart.onEdt(new Runnable() {
			public void run() {
				Project p = new Project();
				kitchen = new MotifSet();
				kitchen.setName("Kitchen");
				p.sets.add(kitchen);
				s1 = scene("1", kitchen);
				s2 = scene("2", null);
				s3 = scene("3", kitchen);
				Scenario rows = p.selectedScenario;
				rows.add(2, s1);
				rows.add(3, s2);
				rows.add(4, Scene.createDayBreak());
				rows.add(5, s3);
				AppState.document = p;
				// With no undo points left from earlier tests, a refused move can be checked by an
				// empty undo list.
				AppState.undoList.clear();
				AppState.undoIndex = 0;
				// Mode 0 keeps dragged rows in click order, as insertModeClickOrder expects.
				AppState.settings.insertMode = 0;
				mf.showDocument();
				// Nothing is selected at the start of a test, which the whole-plan sort relies on.
				MainFrame.table.clearSelection();
			}
		});
	}

	static Scene scene(String id, MotifSet set) {
		Scene s = new Scene();
		s.setSceneId(id);
		s.setSet(set);
		return s;
	}

	static Scenario rows() {
		return AppState.document.selectedScenario;
	}

	/**
	 * Encodes the plan as one character per row: scene id, "|" day break, "c" comment, "[" start,
	 * and "]" for any other row. The setup layout gives "[|12|3]|".
	 */
	static String ids() {
		StringBuilder b = new StringBuilder();
		for (Scene s : rows())
			b.append(s.isShootingScene() ? s.getSceneId() : s.isDayBreak() ? "|" : s.isComment() ? "c" : s.isStartShooting() ? "[" : "]");
		return b.toString();
	}

	/**
	 * Both bounds are included, so select(2, 3) selects scenes 1 and 2.
	 */
	static void select(int from, int to) throws Exception {
		TestStart.onEdt(() -> MainFrame.table.setRowSelectionInterval(from, to));
	}

	/**
	 * Column indexes are model indexes, and the values are the text the table shows, such as
	 * "1:15".
	 */
	static Object cell(int row, int column) {
		return MainFrame.tableModel.getValueAt(row, column);
	}

	/** Clicks the item of a submenu of a popup of the main window */
	static void pick(JComponent popup, int menu, int item) throws Exception {
		// The menu index counts components of the popup and the item index counts items of that
		// submenu. doClick(0) fires without a press delay.
		TestStart.onEdt(() -> ((JMenu) popup.getComponent(menu)).getItem(item).doClick(0));
	}

	/** Mouse event on the main table at the middle (dy 0) or top edge of a row */
	static void mouse(int id, int row, int dy, int modifiers) throws Exception {
		// The event lands at r.y + dy, so dy 1 hits the top edge of the row and dy 5 a point
		// inside it. The button-1 mask is always set and the modifiers are added to it.
		TestStart.onEdt(() -> {
			Rectangle r = MainFrame.table.getCellRect(row, 0, true);
			MainFrame.table.dispatchEvent(new MouseEvent(MainFrame.table, id, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK | modifiers,
					r.x + 5, r.y + dy, 1, false, MouseEvent.BUTTON1));
		});
	}

	/** Drags the selected rows so that they land before the given row */
	static void drag(int before) throws Exception {
		// Both events land on the top edge of the target row, so the drop goes in front of it and
		// not after it.
		mouse(MouseEvent.MOUSE_DRAGGED, before, 1, 0);
		mouse(MouseEvent.MOUSE_RELEASED, before, 1, 0);
	}

	/**
	 * Menu 1 of the menu bar is searched, and null entries are skipped. Matching is by prefix of
	 * the looked-up text, so an item whose text goes on further still matches. An absent item
	 * fails the test.
	 */
	static JMenuItem editItem(String key) {
		JMenu edit = mf.getJMenuBar().getMenu(1);
		for (int i = 0; i < edit.getItemCount(); i++)
			if (edit.getItem(i) != null && edit.getItem(i).getText().startsWith(Messages.getString(key)))
				return edit.getItem(i);
		throw new AssertionError(key);
	}

	static void edit(String key) throws Exception {
		TestStart.onEdt(() -> editItem(key).doClick(0));
	}

	// ---- mood, duration, page count, pre-stop of the selected rows ----

	@Test
	public void moodOfTwoSelectedScenes() throws Exception {
		TestStart.onEdt(() -> {
			// The mood style is set before the menu opens, so item 3 shows the new magenta
			// background.
			AppState.document.projectInfos.setMoodStyle(3, new ColorScheme(Color.white, Color.magenta));
			mf.showDocument();
		});
		select(2, 3);
		// right click into the mood cell of a selected row
		TestStart.onEdt(() -> {
			// The column is converted to view order, and the event is flagged as a popup trigger,
			// so a right press opens the mood menu for the selected rows.
			Rectangle r = MainFrame.table.getCellRect(2, MainFrame.table.convertColumnIndexToView(1), true);
			MainFrame.table.dispatchEvent(new MouseEvent(MainFrame.table, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON3_DOWN_MASK, r.x + 5, r.y + 5, 1, true, MouseEvent.BUTTON3));
		});
		assertTrue(mf.moodMenu.isVisible());
		JMenuItem item = (JMenuItem) mf.moodMenu.getComponent(3);
		assertEquals(Color.magenta, item.getBackground());
		TestStart.onEdt(() -> item.doClick(0));
		assertEquals(3, s1.getStimmung());
		assertEquals(3, s2.getStimmung());
		// s3 was not selected and keeps the value 15 a fresh scene has here.
		assertEquals(15, s3.getStimmung());
		assertEquals(Messages.getString("Mood3"), cell(3, 1));
		// Rendering a cell of row 2 leaves that row's mood color in the renderer's fill color.
		TestStart.onEdt(() -> MainFrame.cellRenderer.getTableCellRendererComponent(MainFrame.table, "", false, false, 2, 0));
		assertEquals(Color.magenta, MainFrame.cellRenderer.defaultRenderer.fillColor);
	}

	@Test
	public void durationChangesTheDaySum() throws Exception {
		// Set directly, so day 1 sums 30 + 75 = 105 minutes, shown as "1:45" in day row 1.
		s1.duration = 30;
		select(3, 3);
		// double click into the duration cell
		TestStart.onEdt(() -> {
			Rectangle r = MainFrame.table.getCellRect(3, MainFrame.table.convertColumnIndexToView(5), true);
			// A click count of 2 on the duration cell opens the duration popup.
			MainFrame.table.dispatchEvent(new MouseEvent(MainFrame.table, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 5, r.y + 5, 2, false, MouseEvent.BUTTON1));
		});
		assertTrue(mf.durationMenu.isVisible());
		pick(mf.durationMenu, 1, 1);
		assertEquals(75, s2.getDuration());
		assertEquals("1:15", cell(3, 5));
		assertEquals("1:45", cell(1, 5));
	}

	@Test
	public void pageCountInEighths() throws Exception {
		select(2, 3);
		// Enter on the selected pages cell
		TestStart.onEdt(() -> {
			int column = MainFrame.table.convertColumnIndexToView(4);
			MainFrame.table.setColumnSelectionInterval(column, column);
			MainFrame.table.dispatchEvent(new KeyEvent(MainFrame.table, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
		});
		assertTrue(mf.pageCountMenu.isVisible());
		// Both selected scenes get "2 3/8", which is 19 eighths, so day row 1 sums 38 eighths,
		// shown as "4 6/8".
		pick(mf.pageCountMenu, 3, 3);
		assertEquals("2 3/8", cell(2, 4));
		assertEquals("4 6/8", cell(1, 4));
	}

	@Test
	public void preStop() throws Exception {
		select(5, 5);
		pick(mf.preStopMenu, 2, 3);
		assertEquals(75, s3.getPreStop());
		assertEquals("1:15", cell(5, 3));
		// Row 4 is the day break of day 2, and s3 is its only scene, so the day value equals the
		// scene's.
		assertEquals("1:15", cell(4, 3));
		// own time typed into the field at the end of the menu; the table is told of the scene's new cell
		java.util.Set<Integer> updated = new java.util.TreeSet<Integer>();
		// Records the first row of every model event, so the check below sees whether row 5 was
		// reported.
		javax.swing.event.TableModelListener listener = e -> updated.add(e.getFirstRow());
		MainFrame.tableModel.addTableModelListener(listener);
		TestStart.onEdt(() -> {
			// The text field is the last component of the pre-stop popup.
			JTextField field = (JTextField) mf.preStopMenu.getComponent(mf.preStopMenu.getComponentCount() - 1);
			field.setText("2:05");
			field.postActionEvent();
		});
		MainFrame.tableModel.removeTableModelListener(listener);
		assertEquals("2:05", cell(5, 3));
		assertEquals("2:05", cell(4, 3));
		assertTrue(updated.toString(), updated.contains(5));
	}

	@Test
	public void dayBreakRowKeepsItsBottomLine() throws Exception {
		// Paints the whole table into an image of its size and reads the pixel on the last line of
		// day row 1.
		java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(MainFrame.table.getWidth(), MainFrame.table.getHeight(), java.awt.image.BufferedImage.TYPE_INT_RGB);
		TestStart.onEdt(() -> MainFrame.table.paint(image.getGraphics()));
		Rectangle r = MainFrame.table.getCellRect(1, 1, true);
		assertEquals(ScheduleTable.GRAY_BLUE.getRGB(), image.getRGB(r.x + r.width / 2, r.y + r.height - 1));
	}

	@Test
	public void clickOnMenuHeaderPicksItsFirstItem() throws Exception {
		select(2, 2);
		TestStart.onEdt(() -> {
			JMenu hour = (JMenu) mf.durationMenu.getComponent(1);
			// Component 1 is the hour submenu. A release on its header applies its first item, the
			// same 60 minutes that pick(durationMenu, 1, 0) sets in undoSeveralChanges.
			hour.dispatchEvent(new MouseEvent(hour, MouseEvent.MOUSE_RELEASED, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1));
		});
		assertEquals(60, s1.getDuration());
	}

	// ---- sort ----

	/** Edit › Sort: two keys of SortDialog (index in its lists, 27 = none), then "Sort" */
	static void sort(int primary, boolean primaryDown, int secondary, boolean secondaryDown) throws Exception {
		// The click is queued without waiting, so this thread can go on and look for the dialog.
		// The loop polls every 50 ms, up to 200 times.
		SwingUtilities.invokeLater(() -> editItem("Sortieren").doClick(0));
		SortDialog dialog = null;
		for (int i = 0; i < 200 && dialog == null; i++) {
			for (Window w : Window.getWindows())
				if (w instanceof SortDialog && w.isShowing())
					dialog = (SortDialog) w;
			Thread.sleep(50);
		}
		SortDialog d = dialog;
		TestStart.onEdt(() -> {
			d.primaryCombo.setSelectedIndex(primary);
			(primaryDown ? d.primaryDescending : d.primaryAscending).setSelected(true);
			d.secondaryCombo.setSelectedIndex(secondary);
			(secondaryDown ? d.secondaryDescending : d.secondaryAscending).setSelected(true);
			d.sortButton.doClick(0);
		});
		// An empty task is run so that the assertions come after the work the sort button queued.
		TestStart.onEdt(() -> {
		});
	}

	@Test
	public void sortBySceneNumberDescending() throws Exception {
		select(2, 5);
		// Scenes 3, 2, 1 fill the selected scene rows in that order while the day break keeps row
		// 4. Scene 1 therefore moves to day 2.
		sort(0, true, 27, false);
		assertEquals("[|32|1]|", ids());
	}

	// ---- spotlight search ----

	@Test
	public void searchASetSelectsItsScenes() throws Exception {
		// "kitch" matches the set, so the entries are its two scenes plus the set itself, whose
		// row shows its scene count "(2)  ".
		TestStart.onEdt(() -> mf.search.searchField.setText("kitch"));
		// scenes 1 and 3 (they use the set), then the set itself with its count
		assertEquals(3, mf.search.actions.size());
		assertTrue(mf.search.popup.isVisible());
		assertEquals("(2)  ", mf.search.table.getValueAt(2, 3));
		TestStart.onEdt(() -> {
			// After three Down presses, Enter acts on the set's entry. That selects the rows of
			// both its scenes and closes the popup.
			for (int i = 0; i < 3; i++)
				mf.search.searchField.dispatchEvent(new KeyEvent(mf.search.searchField, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED));
			mf.search.searchField.postActionEvent();
		});
		assertArrayEquals(new int[] { 2, 5 }, MainFrame.table.getSelectedRows());
		assertFalse(mf.search.popup.isVisible());
	}

	// ---- film strip ----

	@Test
	public void filmStripScrollsToTheClickedScene() throws Exception {
		TestStart.onEdt(() -> {
			// Each scene is inserted at row 6 in front of the one before, so scene 10, added
			// first, ends at row 6 + 59 = 65.
			for (int i = 0; i < 60; i++)
				rows().add(6, scene("" + (10 + i), null));
			mf.refreshTable();
			MainFrame.table.scrollRectToVisible(new Rectangle(0, 0, 1, 1));
			FilmStrip strip = MainFrame.rowFinder;
			strip.paintImmediately(0, 0, strip.getWidth(), strip.getHeight());
			// scene 10 is the fourth of 63 cells of the strip and lies in row 65
			int width = Math.min(15, strip.getWidth() / 63);
			int x = (strip.getWidth() - width * 63) / 2 + 3 * width + width / 2;
			// The table was scrolled to the top, so row 65 is out of view before the click.
			assertFalse(MainFrame.table.getVisibleRect().intersects(MainFrame.table.getCellRect(65, 0, true)));
			strip.dispatchEvent(new MouseEvent(strip, MouseEvent.MOUSE_MOVED, 0, 0, x, 10, 0, false));
			strip.dispatchEvent(new MouseEvent(strip, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, x, 10, 1, false, MouseEvent.BUTTON1));
		});
		assertEquals(65, MainFrame.table.getSelectedRow());
		assertEquals("10", rows().get(65).getSceneId());
		assertTrue(MainFrame.table.getVisibleRect().intersects(MainFrame.table.getCellRect(65, 0, true)));
	}

	// ---- undo and redo ----

	@Test
	public void undoAMove() throws Exception {
		// Pressing on scene 3 and dropping before row 2 puts it first on day 1 and leaves day 2
		// empty.
		mouse(MouseEvent.MOUSE_PRESSED, 5, 5, 0);
		drag(2);
		assertEquals("[|312|]|", ids());
		edit("Rueckgaengig");
		assertEquals("[|12|3]|", ids());
		// Undo also brings back the selection from before the move, row 5.
		assertEquals("the selection as it was before the move", 5, MainFrame.table.getSelectedRow());
		edit("Wiederholen");
		assertEquals("[|312|]|", ids());
	}

	/** The inspector's next and previous buttons go by scene number, not by the order of the plan. */
	@Test
	public void nextAndPreviousGoBySceneNumber() throws Exception {
		mouse(MouseEvent.MOUSE_PRESSED, 5, 5, 0);
		drag(2);
		assertEquals("[|312|]|", ids());
		select(2, 2);
		// After the move the plan reads 3, 1, 2. Going back from scene 3 at row 2 reaches scene 2
		// at row 4, and going forward returns to row 2, so plan order plays no part.
		TestStart.onEdt(() -> MainFrame.goToPrevChronPageAction.actionPerformed(null));
		assertEquals("scene 2", 4, MainFrame.table.getSelectedRow());
		TestStart.onEdt(() -> MainFrame.goToNextAction.actionPerformed(null));
		assertEquals("scene 3", 2, MainFrame.table.getSelectedRow());
	}

	// ---- rows, markers, day numbers, conflicts ----

	@Test
	public void insertAndDeleteRows() throws Exception {
		select(2, 2);
		// The new day break goes below the selected row and becomes the selection. The later day
		// break at row 5 then starts day 3.
		edit("Tagteiler");
		assertEquals("[|1|2|3]|", ids());
		assertEquals(3, rows().get(5).getDrehtagIndex());
		assertEquals(3, MainFrame.table.getSelectedRow());
		edit("Kommentarzeile");
		edit("Bild");
		// The comment row goes below the selected day break, and the new scene goes below the
		// comment with id 4.
		assertEquals("[|1|c42|3]|", ids());
		select(3, 5);
		// Removing the added day break, comment and scene 4 brings row 4 back to day 2.
		edit("ZeileLoeschen");
		assertEquals("[|12|3]|", ids());
		assertEquals(2, rows().get(4).getDrehtagIndex());
	}

	@Test
	public void moveUpdatesDatesAndConflicts() throws Exception {
		TestStart.onEdt(() -> {
			// Blocking the set on scene 1's date shows its set cell with a red color.
			kitchen.blockDay(s1.getDatum());
			mf.refreshTable();
		});
		assertTrue(((String) cell(2, 6)).contains("FF0000"));
		select(2, 2);
		mouse(MouseEvent.MOUSE_PRESSED, 2, 5, 0);
		drag(6);
		assertEquals("[|2|31]|", ids());
		// After the drop, scene 1 is on day 2, where the set is not blocked, so the cell shows the
		// plain name.
		assertEquals("<html>Kitchen</html>", cell(5, 6));
	}

	// ---- rules: insert mode, the markers' limits, several undo points ----

	/** ctrl-click scene 3, then scene 1, drag both above the end marker */
	String dragClickedRows() throws Exception {
		mouse(MouseEvent.MOUSE_PRESSED, 5, 5, 0);
		// The ctrl press adds scene 1 to scene 3, in that click order.
		mouse(MouseEvent.MOUSE_PRESSED, 2, 5, InputEvent.CTRL_DOWN_MASK);
		assertArrayEquals(new int[] { 2, 5 }, MainFrame.table.getSelectedRows());
		// A plain press on a row that is already selected keeps both rows selected, so the drag
		// moves both.
		mouse(MouseEvent.MOUSE_PRESSED, 2, 5, 0);
		drag(6);
		return ids();
	}

	@Test
	public void insertModeClickOrder() throws Exception {
		assertEquals("[|2|31]|", dragClickedRows());
	}

	@Test
	public void insertModeScheduleOrder() throws Exception {
		AppState.settings.insertMode = 1;
		// Mode 1 orders the dropped rows as they stood in the plan, 1 before 3.
		assertEquals("[|2|13]|", dragClickedRows());
	}

	@Test
	public void insertModeAsks() throws Exception {
		AppState.settings.insertMode = 2;
		DialogDriver driver = new DialogDriver("");
		try {
			// the first shown option is "in click order"
			assertEquals("[|2|31]|", dragClickedRows());
			// Mode 2 shows exactly one dialog during the drop.
			assertEquals(1, driver.seen.size());
		} finally {
			driver.stop();
		}
	}

	@Test
	public void secondDropOnTheSameRow() throws Exception {
		mouse(MouseEvent.MOUSE_PRESSED, 2, 5, 0);
		drag(6);
		mouse(MouseEvent.MOUSE_PRESSED, 2, 5, 0);
		drag(6);
		// The second dropped scene lands after the first one, in front of the end marker, and the
		// first day ends up empty.
		assertEquals("[||312]|", ids());
	}

	@Test
	public void scenesStayBelowTheStartMarker() throws Exception {
		select(3, 3);
		mouse(MouseEvent.MOUSE_PRESSED, 3, 5, 0);
		drag(0);
		assertEquals("[|12|3]|", ids());
		// The refused drop leaves the plan unchanged and adds no undo point.
		assertEquals(0, AppState.undoList.size());
	}

	@Test
	public void startMarkerSnapsToTheNearestDayBreak() throws Exception {
		Date day2 = s3.getDatum();
		mouse(MouseEvent.MOUSE_PRESSED, 0, 5, 0);
		drag(5);
		// The marker lands before the day break at row 4 and not directly before scene 3. Scenes 1
		// and 2 then lie above the start.
		assertEquals("|12[|3]|", ids());
		// Row 1, now scene 1 above the start, no longer shows a day number.
		assertFalse(rows().get(1).showDayNumber);
		assertEquals(1, rows().get(4).getDrehtagIndex());
		// Day 2's date was taken before the move, and scene 3 keeps it although its day is now day
		// 1.
		assertEquals(day2, s3.getDatum());
	}

	@Test
	public void deleteKeepsTheMarkers() throws Exception {
		select(0, 7);
		TestStart.onEdt(() -> MainFrame.table.dispatchEvent(new KeyEvent(MainFrame.table, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED)));
		// With all rows selected, Delete removes the scenes and the inner day break. The start,
		// first day break, end and trailing day break stay.
		assertEquals("[|]|", ids());
	}

	/** A cell edited through the table's own editor: the value is set with one undo point; a number that is taken is refused. */
	@Test
	public void editCellsThroughTheTableEditor() throws Exception {
		type(MainFrame.table, 2, 7, "Kitchen fight");
		assertEquals("Kitchen fight", cell(2, 7));
		// The cell edit made one undo point, and a single undo clears it.
		edit("Rueckgaengig");
		assertEquals("", cell(2, 7));
		DialogDriver driver = new DialogDriver("");
		try {
			type(MainFrame.commentTable, 2, 0, "3");
			assertEquals("[|" + Messages.getString("BildMitGleicherBildnummerExistiert") + "]", driver.seen.toString());
			// Number 3 is already used by scene 3, so a dialog is shown and scene 1 keeps "1".
			assertEquals("1", cell(2, 0));
		} finally {
			driver.stop();
		}
		// a comment line's editor holds the comment's text, not the label the row shows
		select(3, 3);
		edit("Kommentarzeile");
		type(MainFrame.table, 4, 7, "Lunch");
		TestStart.onEdt(() -> {
			MainFrame.table.editCellAt(4, MainFrame.table.convertColumnIndexToView(7));
			// Confirming without typing keeps the stored text instead of replacing it with the
			// shown label.
			MainFrame.table.getCellEditor().stopCellEditing();	// Enter, nothing typed
		});
		assertEquals("Lunch", rows().get(4).getTagteilerText());
		assertEquals(Messages.getString("Kommentarzeile").toUpperCase() + ": Lunch", cell(4, 7));
	}

	static void type(ScheduleTable t, int row, int column, String text) throws Exception {
		TestStart.onEdt(() -> {
			// editCellAt takes a view column, hence the conversion. The editor's text is replaced
			// and stopCellEditing commits it.
			t.editCellAt(row, t.convertColumnIndexToView(column));
			((JTextField) t.getEditorComponent()).setText(text);
			t.getCellEditor().stopCellEditing();
		});
	}

	@Test
	public void undoSeveralChanges() throws Exception {
		select(2, 2);
		TestStart.onEdt(() -> ((JMenuItem) mf.moodMenu.getComponent(3)).doClick(0));
		pick(mf.durationMenu, 1, 0);
		mouse(MouseEvent.MOUSE_PRESSED, 5, 5, 0);
		drag(2);
		assertEquals("[|312|]|", ids());
		// The two undos take back the move, then the duration, in that order. The mood change
		// stays.
		edit("Rueckgaengig");
		edit("Rueckgaengig");
		assertEquals("[|12|3]|", ids());
		assertEquals(3, rows().get(2).getStimmung());
		assertEquals(0, rows().get(2).getDuration());
		edit("Rueckgaengig");
		assertEquals(15, rows().get(2).getStimmung());
		// No undo points are left after three undos. The two redos that follow reapply mood and
		// duration but not the move.
		edit("Rueckgaengig");
		edit("Wiederholen");
		edit("Wiederholen");
		assertEquals(60, rows().get(2).getDuration());
		assertEquals("[|12|3]|", ids());
		// a new change drops the redo points
		select(3, 3);
		edit("ZeileLoeschen");
		// The delete dropped the redo points, so this redo has no effect.
		edit("Wiederholen");
		assertEquals("[|1|3]|", ids());
	}

	@Test
	public void sortWholePlanBySecondKey() throws Exception {
		// Only s1 gets a page count. The expected order puts it last, with 2 before 3.
		s1.pages = 1;
		DialogDriver driver = new DialogDriver("");
		try {
			// nothing selected: "sort the whole plan?" is answered with yes
			sort(4, false, 0, false);
			// One dialog is shown, the question of sorting the whole plan, since nothing is
			// selected.
			assertEquals(1, driver.seen.size());
		} finally {
			driver.stop();
		}
		assertEquals("[|23|1]|", ids());
	}
}
