/*
 * Drives the main window's element dialogs through real Swing events and checks what lands in the
 * document held by AppState and in the main table. Each test starts from a fresh project with one
 * scene, built in setUp, and a DialogDriver; tearDown stops that driver and hides every window
 * left open, so one test's dialogs don't reach the next. Helpers from Ui post clicks and presses
 * onto the event thread and wait for windows to show. The local helpers addElements, select and
 * openInspector open the object manager or inspector and set up selections before a test acts on
 * them.
 */
package com.telmelia.dialogs;

import static com.telmelia.dialogs.Ui.*;
import static org.junit.Assert.*;

import com.soltetix.Messages;
import com.telmelia.AppState;
import com.telmelia.CoordinateTable;
import com.telmelia.LinkManagerDialog;
import com.telmelia.LocalizedFormats;
import com.telmelia.MainFrame;
import com.telmelia.ObjectManagerDialog;
import com.telmelia.ProjectSettingsDialog;
import com.telmelia.ScheduleDialog;
import com.telmelia.SceneEditDialog;
import com.telmelia.Telmelia;
import com.telmelia.TestStart;
import com.telmelia.WeekDialog;
import com.telmelia.model.FilmObject;
import com.telmelia.model.Scene;
import com.telmelia.print.PrintDialog;
import com.telmelia.support.DialogDriver;
import com.telmelia.ui.TimeOffsetPanel;

import java.awt.Window;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.TimeZone;

import javax.swing.JComboBox;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.UIManager;

import org.jdesktop.swingx.JXDatePicker;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Through the dialogs the main window opens: object manager, inspector, element chooser, blocked days, call plans, links. */
public class ElementDialogsTest {

	/**
	 * Built per test with an empty string; tests that answer option panes themselves stop it
	 * first, and others read its seen list to wait for and check the dialogs it met.
	 */
	DialogDriver driver;
	/**
	 * The scene newProjectWithScene inserts, at index 2 of the selected scenario, so it is table
	 * row 2 in the assertions.
	 */
	Scene scene;

	@Before
	public void setUp() throws Exception {
		// Brings up the application before any window is looked up; each later step reaches it
		// through static fields such as Telmelia.mainWindow.
		TestStart.start();
		driver = new DialogDriver("");
		scene = newProjectWithScene();
	}

	@After
	public void tearDown() throws Exception {
		// Stopped first, then closeDialogs hides the inspector and every other shown window except
		// the main window.
		driver.stop();
		closeDialogs();
	}

	/** The object manager on a category (toolbar button); "New" n times, typing each name into the table. */
	ObjectManagerDialog addElements(int category, String... names) throws Exception {
		// A negative category picks the motive button instead of a column button, so
		// addElements(-1, "Kitchen") adds a set, while 0 or 12 index columnButtons directly.
		click(category < 0 ? Telmelia.mainWindow.motiveButton : Telmelia.mainWindow.columnButtons[category]);
		// Waits up to ten seconds for a shown ObjectManagerDialog, since the click only posts work
		// to the event thread and the dialog may not be up yet.
		final ObjectManagerDialog om = shown(ObjectManagerDialog.class);
		edt(new Runnable() {
			public void run() {
				// The first tab holds the overview table that the loop below edits.
				om.tabbedPane.setSelectedIndex(0);
			}
		});
		for (final String name : names) {
			// Each New click leaves the new row's name cell in edit; the next step casts that
			// editor to a text field and commits it, so the name is stored before the next New.
			click(button(om.getContentPane(), Messages.getString("Neu")));
			edt(new Runnable() {
				public void run() {
					((JTextField) om.table.getEditorComponent()).setText(name);
					om.table.getCellEditor().stopCellEditing();
				}
			});
		}
		return om;
	}

	/**
	 * Selects the row on the event thread and clicks the inspector button only while the inspector
	 * is hidden; either way the shown SceneEditDialog is returned.
	 */
	SceneEditDialog openInspector(final int row) throws Exception {
		edt(new Runnable() {
			public void run() {
				MainFrame.table.setRowSelectionInterval(row, row);
			}
		});
		if (!MainFrame.inspector.isVisible())
			click(Telmelia.mainWindow.inspectorButton);
		return shown(SceneEditDialog.class);
	}

	@Test
	public void castAndSetGoOntoTheScene() throws Exception {
		// Two cast entries, then a set through the motive button; the set's object manager stays
		// open and is closed by its own Close button.
		addElements(0, "Anna", "Ben");
		ObjectManagerDialog om = addElements(-1, "Kitchen");
		click(button(om.getContentPane(), Messages.getString("Schliessen")));
		assertFalse(om.isVisible());
		// Entries print as code and name; codes 1 and 2 follow the order the names were typed.
		assertEquals("[1 - Anna, 2 - Ben]", AppState.document.categories[0].toString());

		SceneEditDialog inspector = openInspector(2);
		// Each chooser press is on column 1 of a row; rows 0 and 1 here are Anna and Ben in
		// category order.
		click(inspector.columnPanels[0].actionButton);
		JTable chooser = chooserTable(inspector);
		pressCell(chooser, 0, 1);
		pressCell(chooser, 1, 1);
		// The set is chosen by a mouse press on the motif button rather than a click, then row 0
		// of the set's chooser picks Kitchen.
		press(inspector.motifButton, 5, 5);
		pressCell(chooserTable(inspector), 0, 1);

		// The scene now holds both cast entries, compared as sets so order does not count; the
		// main table shows their codes in one cell and the set's name in another.
		assertEquals(new HashSet<FilmObject>(AppState.document.categories[0]), scene.filmObjects[0]);
		assertSame(AppState.document.sets.get(0), scene.getSet());
		assertEquals("<html>1, 2</html>", MainFrame.tableModel.getValueAt(2, 8));
		assertEquals("<html>Kitchen</html>", MainFrame.tableModel.getValueAt(2, 6));
		assertEquals("Kitchen", inspector.motifButton.getText());
	}

	@Test
	public void mergeDuplicateRenumberAndDeleteFollowTheScenes() throws Exception {
		driver.stop(); // the dialogs are answered by hand here
		final ObjectManagerDialog om = addElements(0, "Anna", "Ben");
		// Ben, at index 1, is put straight into the scene so the merge and delete below can be
		// seen to follow it.
		scene.filmObjects[0].add(AppState.document.categories[0].get(1));

		select(om, 0, 0);
		click(button(om.getContentPane(), Messages.getString("Duplizieren")));
		// Duplicating Anna inserts the copy right after her with the next free code, 3, while Ben
		// keeps 2.
		assertEquals("[1 - Anna, 3 - Anna, 2 - Ben]", AppState.document.categories[0].toString());

		// merge Anna's copy and Ben: the scene keeps the one merged into
		select(om, 1, 2);
		// Rows 1 and 2 are the copy and Ben; after OK only two entries remain, and the scene,
		// which held Ben, now holds exactly the entry at index 1.
		click(button(om.getContentPane(), Messages.getString("Zusammenfassen") + "..."));
		answer(null, UIManager.getString("OptionPane.okButtonText"));
		assertEquals(2, AppState.document.categories[0].size());
		FilmObject kept = AppState.document.categories[0].get(1);
		assertEquals(Collections.singleton(kept), scene.filmObjects[0]);

		// new codes from a typed start value, for all
		select(om, 0, 0);
		click(button(om.getContentPane(), Messages.getString("KuerzelNeuVergeben") + "..."));
		// The typed K7 is the start value: index 0 gets K7 and index 1 the next code, K8, although
		// only row 0 is selected.
		answer("K7", UIManager.getString("OptionPane.okButtonText"));
		assertEquals("K7", AppState.document.categories[0].get(0).getId());
		assertEquals("K8", AppState.document.categories[0].get(1).getId());

		// delete the one in the scene: asked, then gone from the scene too
		select(om, 1, 1);
		click(button(om.getContentPane(), Messages.getString("Loeschen")));
		// The confirm pane's button carries the same Delete text as the manager's button;
		// afterwards the category has one entry and the scene holds none.
		answer(null, Messages.getString("Loeschen"));
		assertEquals(1, AppState.document.categories[0].size());
		assertTrue(scene.filmObjects[0].isEmpty());
	}

	/**
	 * Switches to the overview tab first, then selects rows from through to, both bounds included,
	 * in one event-thread turn.
	 */
	void select(final ObjectManagerDialog om, final int from, final int to) throws Exception {
		edt(new Runnable() {
			public void run() {
				om.tabbedPane.setSelectedIndex(0);
				om.table.setRowSelectionInterval(from, to);
			}
		});
	}

	@Test
	public void crewFromTheListHeadTeamContactAndPrintSelection() throws Exception {
		// Column button 12 opens the manager whose entries are later read from categories[12]; its
		// addFromListButton shows a popup of names.
		click(Telmelia.mainWindow.columnButtons[12]);
		final ObjectManagerDialog om = shown(ObjectManagerDialog.class);
		edt(new Runnable() {
			public void run() {
				om.tabbedPane.setSelectedIndex(0);
			}
		});
		click(om.addFromListButton);
		// The popup's first entry is a submenu titled loadedNames[0]; its first item adds an entry
		// named loadedNames[1], left in edit until stopCellEditing commits it.
		JMenu group = (JMenu) om.addFromListPopup.getComponent(0);
		assertEquals(Telmelia.loadedNames[0], group.getText());
		click(group.getItem(0));
		edt(new Runnable() {
			public void run() {
				om.table.getCellEditor().stopCellEditing();
				// Tab 1 shows the detail panel for the entry, whose controls the next steps use.
				om.tabbedPane.setSelectedIndex(1);
			}
		});
		FilmObject crew = AppState.document.categories[12].get(0);
		assertEquals(Telmelia.loadedNames[1], crew.getName());

		// The show-in-main check sets the head team flag on the entry.
		click(om.showInMainCheck);
		assertTrue(crew.isHeadTeam());
		// The contact panel's New button, then its first text field; the name typed there is read
		// back from contact 1 with no commit step.
		click(button(first(om.getContentPane(), com.telmelia.ContactPanel.class), Messages.getString("Neu")));
		final JTextField contactName = first(first(om.getContentPane(), com.telmelia.ContactPanel.class), JTextField.class);
		edt(new Runnable() {
			public void run() {
				contactName.setText("Agent Smith");
			}
		});
		assertEquals("Agent Smith", crew.getContact1().getName());

		// Print selection opens a PrintDialog set to FORMAT_PRINT holding just the selected crew
		// entry; it is hidden by hand afterwards.
		click(button(om.getContentPane(), Messages.getString("AuswahlDrucken")));
		final PrintDialog print = shown(PrintDialog.class);
		assertEquals(PrintDialog.FORMAT_PRINT, print.format);
		assertEquals(Arrays.asList(crew), print.selectedItems);
		edt(new Runnable() {
			public void run() {
				print.setVisible(false);
			}
		});
	}

	@Test
	public void overviewEditsReachTheirOwnRow() throws Exception {
		driver.stop(); // the question is answered by hand here
		final ObjectManagerDialog om = addElements(12, "Ann", "Bob $2");

		// a note typed into the overview, no entry opened in the detail tab
		edt(new Runnable() {
			public void run() {
				// Column 4 of row 1 is the comment cell; the edit is opened, typed and committed
				// in one event-thread turn and lands on Bob, index 1.
				om.table.editCellAt(1, 4);
				((JTextField) om.table.getEditorComponent()).setText("Night shift");
				om.table.getCellEditor().stopCellEditing();
			}
		});
		assertEquals("Night shift", AppState.document.categories[12].get(1).getComment());

		// a name from the list goes to the entry inserted below the selected one
		select(om, 0, 0);
		click(om.addFromListButton);
		click(((JMenu) om.addFromListPopup.getComponent(0)).getItem(0));
		edt(new Runnable() {
			public void run() {
				om.table.getCellEditor().stopCellEditing();
			}
		});
		// Anna stays at 0, the list name is inserted at 1, and Bob moves to 2.
		assertEquals(Telmelia.loadedNames[1], AppState.document.categories[12].get(1).getName());
		assertEquals("Bob $2", AppState.document.categories[12].get(2).getName());

		// one that a scene holds, with a dollar sign in its name: asked, then deleted
		scene.filmObjects[12].add(AppState.document.categories[12].get(2));
		select(om, 2, 2);
		click(button(om.getContentPane(), Messages.getString("Loeschen")));
		answer(null, Messages.getString("Loeschen"));
		// After the question is answered with Delete, two entries remain and the scene no longer
		// holds Bob.
		assertEquals(2, AppState.document.categories[12].size());
		assertTrue(scene.filmObjects[12].isEmpty());
	}

	@Test
	public void aBlockedDayShowsAConflictOnThatDaysScene() throws Exception {
		ObjectManagerDialog om = addElements(0, "Anna");
		scene.filmObjects[0].add(AppState.document.categories[0].get(0));
		select(om, 0, 0);
		// The manager shown here is MainFrame.columnDialog, whose tab 1 holds the ranges button;
		// its tab is switched directly.
		edt(new Runnable() {
			public void run() {
				MainFrame.columnDialog.tabbedPane.setSelectedIndex(1);
			}
		});
		click(om.rangesButton);
		WeekDialog week = shown(WeekDialog.class);
		JTable month = first(week.getContentPane(), JTable.class);
		// The scene's date is read as a GMT day of month, the text the month table shows; a date
		// on the 14th is found as the cell "14".
		Calendar day = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
		day.setTime(scene.getDatum());
		String dayText = Integer.toString(day.get(Calendar.DAY_OF_MONTH));
		// Every cell with that text is pressed, scanning all rows and seven weekday columns.
		for (int r = 0; r < month.getRowCount(); r++)
			for (int c = 0; c < 7; c++)
				if (dayText.equals(month.getValueAt(r, c)))
					pressCell(month, r, c);
		click(button(week.getContentPane(), Messages.getString("Schliessen")));

		// Closing the week dialog has stored the blocked day on Anna.
		assertTrue(AppState.document.categories[0].get(0).isDayFullyBlocked(scene.getDatum()));
		edt(new Runnable() {
			public void run() {
				// After a refresh the cast cell renders Anna's code 1 in red bold as a conflict.
				Telmelia.mainWindow.refreshTable();
			}
		});
		assertEquals("<html><font color='FF0000'><b>1</b></font></html>", MainFrame.tableModel.getValueAt(2, 8));
	}

	@Test
	public void individualCallPlanOverridesTheCategoryDefault() throws Exception {
		ObjectManagerDialog om = addElements(0, "Anna");
		select(om, 0, 0);
		edt(new Runnable() {
			public void run() {
				MainFrame.columnDialog.tabbedPane.setSelectedIndex(1);
			}
		});
		click(om.scheduleButton);
		ScheduleDialog plan = shown(ScheduleDialog.class);
		final TimeOffsetPanel individual = first(plan.getContentPane(), TimeOffsetPanel.class);
		// Row count of Anna's plan before any change; the category rule added below appears at
		// this index in both tables.
		final int rules = individual.table.getRowCount();

		// the category default, through project settings (dispo tab) › "change schedules"
		click(button(plan.getContentPane(), Messages.getString("StandardZeitplanFuerKategorieVeraendern") + "..."));
		ProjectSettingsDialog settings = shown(ProjectSettingsDialog.class);
		// The button opens project settings on tab 3.
		assertEquals(3, settings.tabbedPane.getSelectedIndex());
		click(button(settings.getContentPane(), Messages.getString("ZeitplaeneAendern") + "..."));
		com.telmelia.schedule.ScheduleDialog defaults = shown(com.telmelia.schedule.ScheduleDialog.class);
		final TimeOffsetPanel category = first(defaults.getContentPane(), TimeOffsetPanel.class);
		click(category.addButton);
		edt(new Runnable() {
			public void run() {
				// the new row's name through the table's editor, opened and closed in this one turn of the event thread
				category.table.editCellAt(rules, 0);
				((JTextField) category.table.getEditorComponent()).setText("Make-up");
				category.table.getCellEditor().stopCellEditing();
				category.table.editCellAt(rules, 1);
				((JComboBox) category.table.getEditorComponent()).setSelectedIndex(28); // 60 min before
			}
		});
		click(button(defaults.getContentPane(), Messages.getString("Schliessen")));
		click(button(settings.getContentPane(), Messages.getString("OK")));
		// The category's rule at that index now has offset 60, read from the call sheet print
		// settings.
		assertEquals(60, AppState.document.printSettings.getCallsheet().getCategoryRules(0).get(rules).getOffset());

		edt(new Runnable() {
			public void run() {
				// Back in Anna's own plan the same row now shows Make-up; choosing a time there
				// gives Anna an individual rule.
				individual.table.editCellAt(rules, 1);
				((JComboBox) individual.table.getEditorComponent()).setSelectedIndex(5); // 7:00 before
			}
		});
		assertEquals("Make-up", individual.table.getValueAt(rules, 0));
		FilmObject anna = AppState.document.categories[0].get(0);
		// Anna holds only that one rule, with offset 420, which is 7 × 60 minutes, not the
		// category's 60.
		assertEquals(1, anna.getCallsheetRules().size());
		assertEquals("Make-up", anna.getCallsheetRules().get(0).getName());
		assertEquals(420, anna.getCallsheetRules().get(0).getOffset());
	}

	@Test
	public void aLinkAddsItsElementToTheScene() throws Exception {
		addElements(0, "Anna", "Ben");
		// Opened from a menu item found by its text in any menu of the bar.
		click(menuItem(Messages.getString("LinkManager") + "..."));
		LinkManagerDialog links = shown(LinkManagerDialog.class);
		click(button(links.getContentPane(), Messages.getString("Neu")));
		// The first combo box is the if side; Anna is set as its item.
		final JComboBox ifCombo = first(links.getContentPane(), JComboBox.class);
		edt(new Runnable() {
			public void run() {
				ifCombo.setSelectedItem(AppState.document.categories[0].get(0));
			}
		});
		// The element button opens a chooser owned by the link manager; row 1 picks Ben as the
		// then side, and the chooser is closed by its own Close button.
		click(first(links.getContentPane(), com.telmelia.ui.ElementButton.class));
		pressCell(chooserTable(links), 1, 1);
		click(button(shown(com.telmelia.ElementChooserDialog.class, links).getContentPane(), Messages.getString("Schliessen")));
		click(button(links.getContentPane(), Messages.getString("Schliessen")));
		assertEquals(1, AppState.document.links.size());
		assertSame(AppState.document.categories[0].get(0), AppState.document.links.get(0).getIfObject());
		assertEquals(Arrays.asList(AppState.document.categories[0].get(1)), AppState.document.links.get(0).getThenObjects());

		// Anna onto the scene: asked, and Ben comes along
		SceneEditDialog inspector = openInspector(2);
		click(inspector.columnPanels[0].actionButton);
		pressCell(chooserTable(inspector), 0, 1);
		// Putting Anna on the scene brings a pane whose record starts with the link manager's text
		// and a bar.
		waitAnswered(driver.seen, 1);
		assertTrue(driver.seen.get(0).startsWith(Messages.getString("LinkManager") + "|"));
		// Both Anna and Ben are on the scene afterwards.
		assertEquals(new HashSet<FilmObject>(AppState.document.categories[0]), scene.filmObjects[0]);
	}

	@Test
	public void dayBreakAndCommentInTheInspector() throws Exception {
		// shooting start on the start marker's date picker
		SceneEditDialog inspector = openInspector(0);
		// Row 0 is the start marker; its date picker sets the shooting start.
		final JXDatePicker picker = inspector.datePicker;
		Calendar june = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
		// clear() zeroes the time fields, so the date is GMT midnight of 21 June and compares
		// equal to the stored start date.
		june.clear();
		june.set(2024, Calendar.JUNE, 21);
		final java.util.Date date = june.getTime();
		edt(new Runnable() {
			public void run() {
				picker.getMonthView().setSelectionDate(date);
				picker.getMonthView().commitSelection();
			}
		});
		assertEquals(date, AppState.document.selectedScenario.getShootingStartDate());

		edt(new Runnable() {
			public void run() {
				AppState.document.projectInfos.setCoordinates(CoordinateTable.coordinates.get(2)); // Berlin
				AppState.document.projectInfos.setSommerzeit(true);
			}
		});
		// Row 1 is the day break, whose form shows the date and the sun times for the coordinates
		// set above.
		final SceneEditDialog dayForm = openInspector(1);
		Scene dayBreak = AppState.document.selectedScenario.get(1);
		assertEquals(LocalizedFormats.dateFormat.format(date), dayForm.dateDisplayLabel.getText());
		// Berlin, 21 June, summer time: sunrise about 4:43, sunset about 21:33
		assertEquals(4, hour(dayForm.sunriseValue.getText()));
		assertEquals(21, hour(dayForm.sunsetValue.getText()));

		// The custom day option turns auto text off; the note counts only once its field fires an
		// action event.
		click(dayForm.radioCustomDay);
		edt(new Runnable() {
			public void run() {
				dayForm.dayNoteField.setText("Studio");
				dayForm.dayNoteField.postActionEvent();
			}
		});
		assertFalse(dayBreak.isAutoText());
		assertEquals("Studio", dayBreak.getTagteilerText());

		// Pressing the day picker opens a popup of times; the loop keeps the last showing popup
		// found in any window.
		press(dayForm.dayPicker, 5, 5);
		JPopupMenu times = null;
		for (Window w : Window.getWindows())
			for (JPopupMenu p : all(w, JPopupMenu.class))
				if (p.isShowing())
					times = p;
		// Index 2 + 8 is taken as the menu for hour 8 and its item 1 as quarter past, so the start
		// time is 495 minutes into the day, counted as milliseconds / 60000 modulo 1440.
		JMenu eight = (JMenu) times.getComponent(2 + 8);
		click(eight.getItem(1));
		assertEquals(LocalizedFormats.timeFormat.format(dayBreak.getStartTime()), dayForm.dayPicker.getText());
		assertEquals(8 * 60 + 15, dayBreak.getStartTime().getTime() / 60000 % (24 * 60));

		// Comment line inserts a row and selects it; that row's inspector is refreshed before the
		// comment is typed and committed.
		click(menuItem(Messages.getString("Kommentarzeile")));
		final int row = MainFrame.table.getSelectedRow();
		final SceneEditDialog commentForm = openInspector(row);
		edt(new Runnable() {
			public void run() {
				commentForm.refresh();
				commentForm.commentField.setText("Lunch");
				commentForm.commentField.postActionEvent();
			}
		});
		assertEquals("Lunch", AppState.document.selectedScenario.get(row).getTagteilerText());
	}

	/**
	 * Parses a shown time with the app's time format and returns its hour of day read in a GMT
	 * calendar; "4:43" parsed in GMT gives 4.
	 */
	static int hour(String time) throws Exception {
		Calendar c = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
		c.setTime(LocalizedFormats.timeFormat.parse(time));
		return c.get(Calendar.HOUR_OF_DAY);
	}
}
