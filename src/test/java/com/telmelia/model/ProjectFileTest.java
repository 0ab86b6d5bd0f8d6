/*
 * Drives project files through the running main window. Each test copies a bundled v4 project into
 * a temporary directory, opens it the way File › Open does, and checks the model the conversion
 * builds, from row dates and day labels to durations and blocked times. One test changes many
 * parts, saves under the full edition value, reopens the file and compares the whole document as
 * XML. The others decline the conversion, move the start marker, or change durations and step
 * through undo and redo. AppState.document is the shared state: open() returns it, xml() requires
 * it, and each open replaces it.
 */
package com.telmelia.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.soltetix.Messages;
import com.telmelia.AppState;
import com.telmelia.LocalizedFormats;
import com.telmelia.MainFrame;
import com.telmelia.Telmelia;
import com.telmelia.TestStart;
import com.telmelia.duration.DurationAction;

import java.awt.Color;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import org.jdom.Element;
import org.jdom.filter.ElementFilter;
import org.jdom.output.XMLOutputter;
import org.junit.BeforeClass;
import org.junit.Test;

/** Open, change, save, reopen a .fuz, and undo, with the rules of Scenario they rest on. */
public class ProjectFileTest {

	/**
	 * Temporary directory shared by all tests of the class; each test copies the v4 resource into
	 * it under its own name.
	 */
	static File dir;

	@BeforeClass
	public static void start() throws Exception {
		TestStart.start();
		dir = Files.createTempDirectory("projectfile").toFile();
	}

	/** Opens the file through File › Open's path (MainFrame.loadFile); a v4 file asks to convert, answered with "Open". */
	static Project open(final File file, boolean v4) throws Exception {
		// Queued with invokeLater instead of being run and waited for, because a v4 file opens a
		// modal conversion question that would block until this thread presses its button.
		javax.swing.SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				Telmelia.mainWindow.loadFile(file);
			}
		});
		if (v4)
			TestStart.pressButton(Messages.getString("Oeffnen"));
		// An empty task queued behind the load; once it has run, loadFile has returned and
		// AppState.document can be checked.
		TestStart.onEdt(new Runnable() {
			public void run() {
			}
		});
		assertEquals(file, AppState.document.file);
		return AppState.document;
	}

	static File copyV4() throws Exception {
		// System.nanoTime gives a new name on each call, so Files.copy, which refuses an existing
		// target, never meets an earlier copy, and each test starts from the unchanged resource.
		File file = new File(dir, "v4-" + System.nanoTime() + ".fuz");
		InputStream in = ProjectFileTest.class.getResourceAsStream("v4-project.fuz");
		Files.copy(in, file.toPath());
		in.close();
		return file;
	}

	static String date(Date d) {
		return LocalizedFormats.isoDateTimeFormat.format(d);
	}

	/** The document as XML; the element references of a row (a hash set) sorted, as their order is arbitrary. */
	@SuppressWarnings("unchecked")
	static String xml(Project p) {
		assertSame(p, AppState.document); // toXml reads the open document
		Element root = p.toXml();
		List<Element> all = new ArrayList<Element>();
		// Collected into a list first, so the tree is not changed while the descendant iterator is
		// walking it.
		for (Iterator<?> it = root.getDescendants(new ElementFilter()); it.hasNext();)
			all.add((Element) it.next());
		for (Element e : all) {
			List<Element> refs = new ArrayList<Element>();
			for (Element child : (List<Element>) e.getChildren())
				if (child.getName().matches("FilmObject\\d+"))
					refs.add(child);
			for (Element ref : refs)
				ref.detach();
			// Sorted by name plus text as strings, not as numbers: FilmObject0 with text 12 gives
			// FilmObject012, which sorts before FilmObject03. Any fixed order will do, because
			// both documents are sorted the same way. The references are re-added after the
			// element's other children.
			Collections.sort(refs, (a, b) -> (a.getName() + a.getText()).compareTo(b.getName() + b.getText()));
			e.addContent(refs);
		}
		return new XMLOutputter().outputString(root);
	}

	@Test
	public void v4FileIsConvertedChangedSavedAndReopenedWithEverythingKept() throws Exception {
		Project p = open(copyV4(), true);

		// the selected scenario: Prep day, start, day 1 (08:00, scene 1, lunch, scene 2), day 2 (scene 3), day off, end, day after (scene 4)
		assertEquals(2, p.scenarios.size());
		Scenario s = p.selectedScenario;
		assertEquals("Main", s.getName());
		assertSame(s, p.scenarios.get(1));
		assertEquals(12, s.size());
		// Row 1 is the start marker and row 9 the end marker of the twelve rows listed above.
		assertEquals(1, s.findFirstBlockStart());
		assertEquals(9, s.findLastBlockEnd());
		assertEquals("2024-04-30 00:00:00", date(s.get(0).getDatum()));
		assertEquals("2024-05-01 00:00:00", date(s.get(2).getDatum()));
		assertEquals("2024-05-02 00:00:00", date(s.get(7).getDatum()));
		assertEquals("2024-05-04 00:00:00", date(s.get(11).getDatum()));
		assertEquals(Messages.getString("_XDrehtag").replace("%1", "1"), s.get(2).getDayLabel());
		assertEquals(2, s.get(6).getDrehtagIndex());
		assertEquals(Messages.getString("Drehfrei"), s.get(8).getDayLabel());
		assertEquals("", s.get(10).getDayLabel()); // outside the shooting period
		assertEquals("", s.get(11).getSpieltag()); // no ScriptDay in the file
		assertEquals("Weather", p.editorSettings.tableColumns[22].getHeaderValue()); // the file's own column name
		assertEquals(135, s.get(2).getDuration());
		assertEquals(120, s.get(2).getPreStop());
		assertEquals(1.75f, s.get(2).getPages(), 0f);
		// Row 2 is day 1's break: its 135-minute sum added to the 08:00 start gives 10:15, held as
		// a time on 1 January 1970.
		assertEquals("1970-01-01 10:15:00", date(s.get(2).getEndTime()));
		// Row 5, scene 2, follows scene 1 (60 minutes) and lunch (30 minutes): 08:00 plus 90
		// minutes.
		assertEquals("2024-05-01 09:30:00", date(s.getDateRange(5).getStart()));
		FilmObject john = p.categories[0].get(0);
		assertFalse(john.isBlockedDuring(s.getDateRange(3)));
		assertTrue(john.isBlockedDuring(s.getDateRange(7))); // scene 3 falls on his blocked day
		assertEquals("2024-05-02 23:59:59", date(s.getDateRange(7).getEnd())); // a day without a start time: the whole day
		assertEquals("1(!!), 2", s.get(7).getLinkedText(0, true, false));

		// change it: v5-only fields, styles, strings, columns, print settings, contacts, rules, links, rows
		p.projectInfos.setProd("Studio");
		p.projectInfos.setProdNr("42");
		p.projectInfos.setSommerzeit(false);
		p.projectInfos.getMoodStyle(3).setBackgroundColor(new Color(0x123456));
		p.projectInfos.getCustomizedStrings().put("ColumnName23", "Props");
		p.security.setLinkmanager(true);
		p.security.setTagteiler(true);
		p.editorSettings.tableColumns[7].setPreferredWidth(300);
		p.editorSettings.visibility.moveColumn(0, 3);
		p.printSettings.setSelectedSchedule(p.printSettings.getScheduleList().get(1));
		p.printSettings.setCurrent(p.printSettings.getAll().get(1));
		Contact c = new Contact();
		c.setName("Gardener");
		c.setWebsite("garden.example");
		p.sets.get(1).setContact1(c);
		p.categories[0].get(1).getCallsheetRules().add(new CallsheetRule("Costume", 45));
		Link link = new Link();
		link.setIfObject(p.sets.get(1));
		link.getThenObjects().add(p.categories[1].get(0));
		p.links.add(link);
		Scene added = new Scene();
		added.setSceneId("5");
		added.setDuration(20);
		added.filmObjects[0].add(john);
		// Index 8 puts the new 20-minute scene after scene 3 on day 2 and before the day off; the
		// day-2 sum of 50 read back below includes it.
		s.add(8, added);
		// Row 6 is day 2's break and takes day 1's start time; recalculate runs after all row
		// changes, so derived dates, times and sums are current before the XML is taken.
		s.get(6).setStartTime(s.get(2).getStartTime());
		s.recalculate();
		// Taken before saving, because xml() asserts that its project is AppState.document, and
		// the reopen below replaces that document.
		String before = xml(p);

		File saved = new File(dir, "saved.fuz");
		// The edition value is restored in finally, so later tests keep the value they started
		// with.
		int mode = AppState.unsavedCount;
		AppState.unsavedCount = 3; // full edition: saving is allowed
		try {
			p.save(saved);
		} finally {
			AppState.unsavedCount = mode;
		}
		assertEquals(1, dir.listFiles((d, n) -> n.startsWith("saved")).length); // the backup is gone after the read-back check

		Project q = open(saved, false);
		// The whole document must survive the save and the reopen, element for element.
		assertEquals(before, xml(q));
		assertEquals("Main", q.selectedScenario.getName());
		assertEquals("Alternative", q.scenarios.get(0).getName());
		assertEquals("2024-05-01 00:00:00", date(q.scenarios.get(0).getShootingStartDate()));
		assertEquals(50, q.selectedScenario.get(6).getDuration());
		assertEquals("Studio", q.projectInfos.getProd());
		assertFalse(q.projectInfos.isSommerzeit());
		assertEquals(new Color(0x123456), q.projectInfos.getMoodStyle(3).getBackgroundColor());
		// This style is not changed above; it comes through the round trip as it was loaded.
		assertEquals(new Color(0xffff00), q.projectInfos.getCommentStyle().getBackgroundColor());
		// The file's own column name, read earlier from column 22's header, is kept as customized
		// string ColumnName22.
		assertEquals("Weather", q.projectInfos.getCustomizedStrings().get("ColumnName22"));
		assertEquals(2, q.projectInfos.getAutoAddScenes().size());
		assertSame(q.sets.get(1), q.projectInfos.getAutoAddScenes().get(1));
		assertEquals("Anna", q.sets.get(0).getContact1().getName());
		assertEquals("garden.example", q.sets.get(1).getContact1().getWebsite());
		assertEquals("Agency", q.categories[0].get(0).getContact1().getName());
		assertTrue(q.categories[0].get(0).isHeadTeam());
		assertEquals(24, q.categories[0].get(0).getBlockedTimes().size());
		assertEquals("Costume", q.categories[0].get(1).getCallsheetRules().get(0).getName());
		assertEquals(2, q.links.size());
		assertSame(q.sets.get(0), q.links.get(0).getThenObjects().get(1));
		assertEquals(300, q.editorSettings.tableColumns[7].getPreferredWidth());
		assertEquals(Integer.valueOf(8), q.editorSettings.visibility.getColumn(2).getIdentifier());
		assertEquals(18, q.editorSettings.getRowHeight());
		assertFalse(q.editorSettings.isWeekendHighlighted());
		assertSame(q.printSettings.getScheduleList().get(1), q.printSettings.getSelectedSchedule());
		assertSame(q.printSettings.getAll().get(1), q.printSettings.getCurrent());
		assertEquals("5EF50BDFAEBA5BE9DABDC9804099A663", q.security.getPasswort());
		assertTrue(q.security.isSpalten(7) && q.security.isDrucken() && q.security.isLinkmanager());
	}

	/** Declining the conversion of a v4 file opens nothing and keeps the open document. */
	@Test
	public void declinedConversionOpensNothing() throws Exception {
		// The document that was open before the test; the declined load must leave it in place.
		final Project open = AppState.document;
		final File file = copyV4();
		// Starts as a marker string, so a null result can only mean that Project.load ran and
		// returned null.
		final Object[] result = { "not run" };
		javax.swing.SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				try {
					result[0] = Project.load(file);
				} catch (RuntimeException e) {
					result[0] = e;
				}
			}
		});
		// Answers the conversion question raised by the queued load.
		TestStart.pressButton(Messages.getString("Abbrechen"));
		TestStart.onEdt(new Runnable() {
			public void run() {
			}
		});
		assertEquals(null, result[0]);
		assertSame(open, AppState.document);
	}

	/** Moving the start marker as the table's drop does: the days keep their dates, the day numbers follow the marker. */
	@Test
	public void daysBeforeAndAfterTheStartMarker() throws Exception {
		Scenario s = open(copyV4(), true).selectedScenario;
		// The start marker is taken out while the start date is set; without it, the day-2 break
		// moves from row 6 to row 5.
		Scene marker = s.remove(1);
		s.setShootingStartDate(s.get(5).getDatum()); // the day break of 2 May
		// Put back at index 5, the marker pushes the day-2 break back to row 6 and leaves day 1
		// before it.
		s.add(5, marker);
		s.recalculate();

		// Rows before the marker count backwards from it: row 0 is -2, and day 1's break, now row
		// 1, is -1.
		assertEquals(-2, s.get(0).getTag());
		assertEquals(-1, s.get(1).getTag());
		assertEquals("2024-05-01 00:00:00", date(s.get(1).getDatum()));
		assertEquals("", s.get(1).getDayLabel());
		// Day 1 has no date range of its own before the marker, yet getDateRange still gives its
		// 08:00 start.
		assertFalse(s.hasDateRange(2));
		assertEquals("2024-05-01 08:00:00", date(s.getDateRange(2).getStart()));
		// The day-2 break right after the marker becomes day 0 and is labelled as shooting day 1.
		assertEquals(0, s.get(6).getTag());
		assertEquals("2024-05-02 00:00:00", date(s.get(6).getDatum()));
		assertEquals(Messages.getString("_XDrehtag").replace("%1", "1"), s.get(6).getDayLabel());
		assertTrue(s.hasDateRange(7));
		assertEquals(Messages.getString("Drehfrei"), s.get(8).getDayLabel());
	}

	static void clickMenu(final String menu, final String item) throws Exception {
		TestStart.onEdt(new Runnable() {
			public void run() {
				JMenuBar bar = Telmelia.mainWindow.getJMenuBar();
				// getItem returns null for separators, hence the null check; the search stops at
				// the first matching item.
				for (int i = 0; i < bar.getMenuCount(); i++)
					if (bar.getMenu(i).getText().equals(menu))
						for (int j = 0; j < bar.getMenu(i).getItemCount(); j++) {
							JMenuItem m = bar.getMenu(i).getItem(j);
							if (m != null && m.getText().equals(item)) {
								m.doClick();
								return;
							}
						}
				// Reached only when no menu has the item.
				throw new AssertionError("no menu item " + menu + " > " + item);
			}
		});
	}

	static void setDuration(final int row, final int minutes) throws Exception {
		TestStart.onEdt(new Runnable() {
			public void run() {
				// The action works on the selected row, so the row is selected first, all on the
				// EDT.
				MainFrame.table.setRowSelectionInterval(row, row);
				new DurationAction("", minutes).actionPerformed(null);
			}
		});
	}

	/** Two new durations from the duration popup move the following slots and the day's sum; Edit › Undo back to the start, Redo. */
	@Test
	public void durationChangesAreUndoneAndRedone() throws Exception {
		final Project p = open(copyV4(), true);
		setDuration(3, 90);
		setDuration(5, 15);
		assertSame(p, AppState.document);
		// Row 3 went from 60 to 90 minutes, raising day 1's sum to 165; row 5 went from 45 to 15,
		// taking 30 off again: 90 + 30 + 15 = 135.
		assertEquals(165 - 30, p.selectedScenario.get(2).getDuration());
		// Scene 2 now starts at 08:00 plus 90 minutes and 30 minutes of lunch.
		assertEquals("2024-05-01 10:00:00", date(p.selectedScenario.getDateRange(5).getStart()));

		clickMenu(Messages.getString("Bearbeiten"), Messages.getString("Rueckgaengig"));
		clickMenu(Messages.getString("Bearbeiten"), Messages.getString("Rueckgaengig"));
		// Read again from AppState.document after the undos instead of reusing an earlier
		// reference; the selection is still the second scenario.
		Scenario s = AppState.document.selectedScenario;
		assertSame(s, AppState.document.scenarios.get(1));
		assertEquals(60, s.get(3).getDuration());
		assertEquals(45, s.get(5).getDuration());
		assertEquals(135, s.get(2).getDuration());
		assertEquals("2024-05-01 09:30:00", date(s.getDateRange(5).getStart()));
		// The two duration changes were the only undo steps after opening, so nothing is left to
		// undo.
		assertFalse(AppState.undo());

		// One redo brings back only the first change: row 3 is 90 again, row 5 stays at 45, and
		// scene 2 starts at 08:00 + 90 + 30 = 10:00.
		clickMenu(Messages.getString("Bearbeiten"), Messages.getString("Wiederholen"));
		s = AppState.document.selectedScenario;
		assertEquals(90, s.get(3).getDuration());
		assertEquals(45, s.get(5).getDuration());
		assertEquals("2024-05-01 10:00:00", date(s.getDateRange(5).getStart()));
	}
}
