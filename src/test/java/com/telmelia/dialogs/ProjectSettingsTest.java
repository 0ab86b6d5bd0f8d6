/*
 * Opens the project and program settings from the main window's menus, changes them through their
 * controls, and checks the stored values and their effect on new scenes, locked edits and labels.
 * setUp builds a fresh project with one scene at index 2 and adds one cast entry, Anna with code
 * 1, so element choosers have a row 0. A DialogDriver built with a password string answers dialogs
 * and records what it met in its seen list, which tests wait on through seen and waitAnswered;
 * tearDown stops it and hides leftover windows.
 */
package com.telmelia.dialogs;

import static com.telmelia.dialogs.Ui.*;
import static org.junit.Assert.*;

import com.soltetix.Messages;
import com.telmelia.AppState;
import com.telmelia.LocalizedFormats;
import com.telmelia.MainFrame;
import com.telmelia.ProjectSettingsDialog;
import com.telmelia.SceneEditDialog;
import com.telmelia.SettingsDialog;
import com.telmelia.Telmelia;
import com.telmelia.TestStart;
import com.telmelia.model.FilmObject;
import com.telmelia.model.Scene;
import com.telmelia.support.DialogDriver;
import com.telmelia.ui.LockCheckBox;

import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Project settings, protection and password, program settings, as the window opens them. */
public class ProjectSettingsTest {

	DialogDriver driver;
	Scene scene;

	@Before
	public void setUp() throws Exception {
		TestStart.start();
		driver = new DialogDriver("secret");
		scene = newProjectWithScene();
		edt(new Runnable() {
			public void run() {
				// Added directly to category 0, without the object manager; choosers in the tests
				// list it as row 0.
				FilmObject anna = new FilmObject(0);
				anna.setId("1");
				anna.setName("Anna");
				AppState.document.categories[0].add(anna);
			}
		});
	}

	@After
	public void tearDown() throws Exception {
		driver.stop();
		closeDialogs();
	}

	/**
	 * Opens project settings from its menu item and switches to the given tab on the event thread,
	 * returning the shown dialog.
	 */
	ProjectSettingsDialog open(final int tab) throws Exception {
		click(menuItem(Messages.getString("Projekteinstellungen") + "..."));
		final ProjectSettingsDialog settings = shown(ProjectSettingsDialog.class);
		edt(new Runnable() {
			public void run() {
				settings.tabbedPane.setSelectedIndex(tab);
			}
		});
		return settings;
	}

	/**
	 * Finds a text field on the selected tab by its current text, such as a column name field
	 * still holding its default label; throws AssertionError when none matches.
	 */
	static JTextField field(ProjectSettingsDialog settings, String text) {
		for (JTextField f : all(settings.tabbedPane.getSelectedComponent(), JTextField.class))
			if (f.getText().equals(text))
				return f;
		throw new AssertionError("no field " + text);
	}

	@Test
	public void projectSettingsAreStoredAndUsed() throws Exception {
		final ProjectSettingsDialog settings = open(0);
		final JTextField title = first(settings.tabbedPane.getSelectedComponent(), JTextField.class);
		edt(new Runnable() {
			public void run() {
				title.setText("My Film");
				settings.tabbedPane.setSelectedIndex(1);
				// Column name 10's field is found by its label and renamed; after OK the Messages
				// text itself reads Props.
				field(settings, Messages.getString("ColumnName10")).setText("Props");
				settings.tabbedPane.setSelectedIndex(2);
				// Tab 2's list picks entry 0 and its text field renames it, checked later as
				// Mood0.
				first(settings.tabbedPane.getSelectedComponent(), JList.class).setSelectedIndex(0);
				first(settings.tabbedPane.getSelectedComponent(), JTextField.class).setText("Inside day");
				settings.tabbedPane.setSelectedIndex(4);
				settings.locationCombo.setSelectedIndex(2); // Germany - Berlin
			}
		});
		// Summer time is toggled by its button; the assertion below expects it off after OK.
		click(button(settings.getContentPane(), Messages.getString("Sommerzeit")));
		// Every element button on tab 4 except the time-of-day one opens an element chooser; row
		// 0, Anna, becomes the auto-add element.
		for (AbstractButton b : all(settings.tabbedPane.getSelectedComponent(), com.telmelia.ui.ElementButton.class))
			if (!(b instanceof com.telmelia.ui.TimeOfDayButton))
				click(b);
		pressCell(chooserTable(settings), 0, 1);
		click(button(shown(com.telmelia.ElementChooserDialog.class, settings).getContentPane(), Messages.getString("Schliessen")));
		click(button(settings.getContentPane(), Messages.getString("OK")));

		assertFalse(settings.isVisible());
		assertEquals("My Film", AppState.document.projectInfos.getProdTitel());
		assertEquals("Props", Messages.getString("ColumnName10"));
		assertEquals("Inside day", Messages.getString("Mood0"));
		assertEquals("Germany - Berlin", AppState.document.projectInfos.getCoordinates().toString());
		assertFalse(AppState.document.projectInfos.isSommerzeit());
		assertEquals(Arrays.asList(AppState.document.categories[0].get(0)), AppState.document.projectInfos.getAutoAddScenes());

		// a new scene gets the chosen element
		edt(new Runnable() {
			public void run() {
				MainFrame.table.setRowSelectionInterval(2, 2);
			}
		});
		// A scene inserted after row 2 lands at index 3 and already holds Anna.
		click(menuItem(Messages.getString("Bild")));
		assertTrue(AppState.document.selectedScenario.get(3).filmObjects[0].contains(AppState.document.categories[0].get(0)));
	}

	/** Locked columns, the whole plan and the link manager refuse, in the inspector and in the main window. */
	@Test
	public void aLockedColumnRefusesAnEdit() throws Exception {
		click(menuItem(Messages.getString("Kommentarzeile"))); // row 3, after the scene
		ProjectSettingsDialog settings = open(5);
		// The lock labels to tick: two column locks, the whole plan, the link manager and
		// comment-line text.
		List<String> locks = Arrays.asList(Messages.getString("ColumnName0"), Messages.getString("ColumnName8"),
				Messages.getString("GesamtenDrehplanSchuetzen"), Messages.getString("LinkmanagerVerbieten"), Messages.getString("LeerzeilentextSchuetzen"));
		for (LockCheckBox lock : all(settings.getContentPane(), LockCheckBox.class))
			if (locks.contains(lock.getText().replace(" (PRO)", ""))) // the link manager is marked PRO in demo mode
				click(lock);
		click(button(settings.getContentPane(), Messages.getString("OK")));
		// Column 8 reports locked after OK.
		assertTrue(AppState.document.security.isSpalten(8));

		edt(new Runnable() {
			public void run() {
				MainFrame.table.setRowSelectionInterval(2, 2);
			}
		});
		click(Telmelia.mainWindow.inspectorButton);
		SceneEditDialog inspector = shown(SceneEditDialog.class);
		// The locked column's action button brings a warning whose record is an empty title, a bar
		// and the warning text, and no chooser opens.
		click(inspector.columnPanels[0].actionButton);
		waitAnswered(driver.seen, 1);
		assertEquals("|" + Messages.getString("Sicherheitswarnung"), driver.seen.get(0));
		assertFalse(inspector.selectionDialog.isVisible());
		assertTrue(scene.filmObjects[0].isEmpty());

		// a double click on the locked scene number opens no editor
		edt(new Runnable() {
			public void run() {
				// The double click is one MOUSE_CLICKED event with click count 2, a few pixels
				// inside the cell.
				Rectangle r = MainFrame.commentTable.getCellRect(2, 0, true);
				MainFrame.commentTable.dispatchEvent(new MouseEvent(MainFrame.commentTable, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 3, r.y + 3, 2, false, MouseEvent.BUTTON1));
			}
		});
		assertFalse(MainFrame.commentTable.isEditing());
		// nor does F2, the table's key, on it or on a comment line under "Protect comment lines"
		pressF2(MainFrame.commentTable, 2, 0);
		assertFalse(MainFrame.commentTable.isEditing());
		// Row 3 is the comment line; its column 7 cell stays closed too.
		pressF2(MainFrame.table, 3, 7);
		assertFalse(MainFrame.table.isEditing());
		// Inserting a scene and opening the link manager each bring one more warning, records 1
		// and 2, and neither adds a row nor shows the manager.
		int rows = AppState.document.selectedScenario.size();
		click(menuItem(Messages.getString("Bild")));
		click(menuItem(Messages.getString("LinkManager") + "..."));
		waitAnswered(driver.seen, 3);
		assertEquals(Arrays.asList("|" + Messages.getString("Sicherheitswarnung"), "|" + Messages.getString("Sicherheitswarnung")), driver.seen.subList(1, 3));
		assertEquals(rows, AppState.document.selectedScenario.size());
		assertFalse(MainFrame.linkManager.isVisible());
	}

	/** F2 on a cell of the main window's table, once the table has the keyboard: asked for until it has it, as a window shown last may take it first */
	static void pressF2(final JTable table, final int row, final int column) throws Exception {
		edt(new Runnable() {
			public void run() {
				// The column is a model index, turned into the view index before selecting.
				table.changeSelection(row, table.convertColumnIndexToView(column), false, false);
			}
		});
		// Requests focus on each poll until the table has it, for up to ten seconds, so the key
		// event goes to the table and not another window.
		until(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				edt(new Runnable() {
					public void run() {
						if (!table.hasFocus())
							table.requestFocus();
					}
				});
				return table.hasFocus();
			}
		});
		edt(new Runnable() {
			public void run() {
				// KEY_PRESSED with no modifiers, dispatched straight to the table.
				table.dispatchEvent(new KeyEvent(table, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_F2, KeyEvent.CHAR_UNDEFINED));
			}
		});
	}

	@Test
	public void thePasswordGuardsTheProtectionTab() throws Exception {
		final ProjectSettingsDialog settings = open(5);
		// The protect button stores the password the driver types, then reports it saved.
		click(button(settings.getContentPane(), Messages.getString("MitPasswortSchuetzen") + "..."));
		seen("|" + Messages.getString("KennwortWurdeGespeichert"));
		// Stored as the MD5 digest in upper-case hex, padded to 32 digits; BigInteger with sign 1
		// keeps a set high bit from making the value negative.
		byte[] md5 = MessageDigest.getInstance("MD5").digest("secret".getBytes());
		assertEquals(String.format("%032X", new BigInteger(1, md5)), AppState.document.security.getPasswort());
		click(button(settings.getContentPane(), Messages.getString("OK")));

		// the right password opens the tab, a wrong one goes back to the first tab
		open(0);
		// The tab switch runs later because it opens a modal password prompt; with the right
		// password the tab stays on 5.
		later(new Runnable() {
			public void run() {
				settings.tabbedPane.setSelectedIndex(5);
			}
		});
		seen(Messages.getString("KennwortEingeben") + "|");
		assertEquals(5, settings.tabbedPane.getSelectedIndex());

		driver.stop();
		// A new driver types a wrong password; switching to 0 and back to 5 asks again, reports
		// the wrong password, and falls back to tab 0.
		driver = new DialogDriver("wrong");
		later(new Runnable() {
			public void run() {
				settings.tabbedPane.setSelectedIndex(0);
				settings.tabbedPane.setSelectedIndex(5);
			}
		});
		seen("|" + Messages.getString("FalschesKennwort"));
		until(new Callable<Boolean>() {
			public Boolean call() {
				return settings.tabbedPane.getSelectedIndex() == 0;
			}
		});
	}

	/**
	 * Waits until the driver has recorded this exact text.
	 */
	void seen(final String answered) throws Exception {
		until(new Callable<Boolean>() {
			public Boolean call() {
				return driver.seen.contains(answered);
			}
		});
	}

	SettingsDialog openSettings() throws Exception {
		click(menuItem(Messages.getString("Einstellungen") + "..."));
		return shown(SettingsDialog.class);
	}

	@Test
	public void autosaveMinutesAndLanguage() throws Exception {
		// Kept to restore both the program language and the default locale after the test.
		Locale original = Locale.getDefault();
		try {
			SettingsDialog dialog = openSettings();
			JCheckBox autosave = first(dialog.getContentPane(), JCheckBox.class);
			assertFalse(autosave.isSelected());
			click(autosave);
			// Turning autosave on shows 10 minutes in the spinner, which after OK becomes a timer
			// delay of 10 × 60000 = 600000 ms.
			assertEquals(10, first(dialog.getContentPane(), JSpinner.class).getValue());
			final JComboBox language = first(dialog.getContentPane(), JComboBox.class);
			edt(new Runnable() {
				public void run() {
					// German changes the menu, dialog title, inspector button and delete action
					// texts checked below.
					language.setSelectedItem(Locale.GERMAN);
				}
			});
			click(button(dialog.getContentPane(), Messages.getString("OK")));
			assertEquals(10, AppState.settings.autoSaveMinutes);
			assertEquals(10 * 60000, AppState.AutoSpeichernTimer.getInitialDelay());
			assertTrue(AppState.AutoSpeichernTimer.isRunning());

			assertEquals("Bearbeiten", Telmelia.mainWindow.getJMenuBar().getMenu(1).getText());
			assertEquals("Verwalten", MainFrame.columnDialog.getTitle());
			assertEquals("Detailansicht", Telmelia.mainWindow.inspectorButton.getText());
			assertEquals("Zeile löschen", Telmelia.mainWindow.deleteAction.getValue(javax.swing.Action.NAME));
		} finally {
			// Autosave is reset directly and the language set back through the dialog; a locale
			// not in the offered list is replaced by US English.
			AppState.settings.autoSaveMinutes = 0;
			AppState.AutoSpeichernTimer.stop();
			SettingsDialog back = openSettings();
			final JComboBox language = first(back.getContentPane(), JComboBox.class);
			final Locale item = Arrays.asList(LocalizedFormats.locales).contains(original) ? original : Locale.US;
			edt(new Runnable() {
				public void run() {
					language.setSelectedItem(item);
				}
			});
			click(button(back.getContentPane(), Messages.getString("OK")));
			Locale.setDefault(original);
		}
	}
}
