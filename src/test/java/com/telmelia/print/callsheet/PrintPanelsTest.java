/*
 * Opens the print dialogs of the main window from its menu and drives them on the event thread,
 * then checks the PDFs they write: their text, their page size or their rendered pixels. Before
 * each test openProject builds a fresh project with one set, two cast members, one head-team crew
 * member and two shooting days, sets unsavedCount to 3 and shows the project; after the test the
 * earlier value is put back. openPdfDialog and openDialog click a menu item and select tabs,
 * generate presses the create button while a Swing Timer answers the file chooser, and inDialog
 * runs code on a shown dialog. Every wait goes through waitFor, which polls for at most 20 seconds
 * and then lets pending event-thread work run.
 */
package com.telmelia.print.callsheet;

import static org.junit.Assert.*;

import com.soltetix.Messages;
import com.telmelia.AppState;
import com.telmelia.LocalizedFormats;
import com.telmelia.MainFrame;
import com.telmelia.ProjectSettingsDialog;
import com.telmelia.Telmelia;
import com.telmelia.TestStart;
import com.telmelia.model.CallsheetRule;
import com.telmelia.model.Contact;
import com.telmelia.model.FilmObject;
import com.telmelia.model.MotifSet;
import com.telmelia.model.Project;
import com.telmelia.model.Scenario;
import com.telmelia.model.Scene;
import com.telmelia.print.CalendarPrintSettings;
import com.telmelia.print.PrintLayoutDialog;
import com.telmelia.print.PrintSettings;
import com.telmelia.print.ShootingSchedule;
import com.telmelia.print.categories.CategorySettingsDialog;
import com.telmelia.print.layoutabletable.LayoutEditDialog;
import com.telmelia.print.layoutabletable.LayoutManagerDialog;
import com.telmelia.print.layoutabletable.LayoutableTablePanel;
import com.sun.pdfview.PDFFile;
import com.sun.pdfview.PDFPage;
import com.lowagie.text.pdf.PdfReader;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.Timer;

import org.jdom.output.XMLOutputter;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.pdfbox.pdmodel.PDDocument;
import org.pdfbox.util.PDFTextStripper;

/** Through File › PDF...: call sheet, calendar, page setup, print layouts, category settings. */
public class PrintPanelsTest {

	/**
	 * Created once per class run; every PDF the tests write goes here.
	 */
	static File dir;
	/**
	 * The value of AppState.unsavedCount before the test, put back by restore().
	 */
	int edition;
	Project project;
	/**
	 * The first day-break row; the call sheet must show this row's date.
	 */
	Scene day1;

	@BeforeClass
	public static void start() throws Exception {
		TestStart.start();
		dir = Files.createTempDirectory("prints").toFile();
	}

	@Before
	public void openProject() throws Exception {
		edition = AppState.unsavedCount;
		AppState.unsavedCount = 3; // full edition: PDF export is behind the licence
		project = new Project();
		MotifSet kitchen = new MotifSet();
		kitchen.setName("Kitchen");
		Contact host = new Contact();
		host.setName("Anna Host");
		host.setAddress("Main Street 1");
		kitchen.setContact1(host);
		project.sets.add(kitchen);
		FilmObject mary = cast("1", "Mary");
		FilmObject john = cast("2", "John");
		john.getCallsheetRules().add(new CallsheetRule(Messages.getString("Maske"), 50)); // John's own call plan
		// Category 12 with head-team set; its contact's name is expected on the call sheet.
		FilmObject director = new FilmObject(12);
		director.setName("Director");
		director.setHeadTeam(true);
		Contact dora = new Contact();
		dora.setName("Dora Smith");
		director.setContact1(dora);
		project.categories[12].add(director);
		project.projectInfos.setProdBueroAdresse("Studio Road 9");
		Scenario rows = project.selectedScenario;
		// The rows are built explicitly: start, day break, scenes 12A and 14B, day break, scene
		// 20, end, day break.
		rows.clear();
		// The shooting start date is date(6) of the fixed year.
		rows.setShootingStartDate(date(6));
		rows.add(Scene.createStartShooting());
		rows.add(day1 = dayBreak());
		rows.add(scene("12A", "Mary cooks soup", 60, kitchen, mary));
		rows.add(scene("14B", "John eats soup", 30, kitchen, john, mary));
		rows.add(dayBreak());
		rows.add(scene("20", "John leaves town", 30, kitchen, john));
		rows.add(Scene.createEndShooting());
		rows.add(Scene.createDayBreak());
		// The project becomes the current document and is shown on the event thread.
		TestStart.onEdt(new Runnable() {
			public void run() {
				AppState.document = project;
				Telmelia.mainWindow.showDocument();
			}
		});
	}

	@After
	public void restore() {
		AppState.unsavedCount = edition;
	}

	/**
	 * Adds the new cast member to categories[0] and returns it; Mary is added first, so John is at
	 * index 1.
	 */
	FilmObject cast(String id, String name) {
		FilmObject o = new FilmObject(0);
		o.setId(id);
		o.setName(name);
		project.categories[0].add(o);
		return o;
	}

	static Date date(int dayOfMay) {
		// In GMT, clear() zeroes the time fields, and month 4 is May because Calendar months start
		// at 0.
		GregorianCalendar cal = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
		cal.clear();
		cal.set(2024, 4, dayOfMay);
		return cal.getTime();
	}

	static Date time(int hour, int minute) {
		// A time of day as milliseconds after midnight GMT of the epoch day: time(8, 0) is 480 ×
		// 60000 = 28,800,000. The long literal makes the product a long.
		return new Date((hour * 60 + minute) * 60000L);
	}

	static Scene dayBreak() {
		Scene s = Scene.createDayBreak();
		// Each day of these tests starts at 8:00.
		s.setStartTime(time(8, 0));
		return s;
	}

	static Scene scene(String id, String synopsis, int minutes, MotifSet set, FilmObject... cast) {
		Scene s = new Scene();
		s.setSceneId(id);
		s.setSynopsis(synopsis);
		s.setDuration(minutes);
		s.setSet(set);
		for (FilmObject o : cast)
			s.filmObjects[0].add(o);
		return s;
	}

	// ---- driving the print dialog ----

	/** File › PDF..., then the tab (and sub-tab) with these titles. */
	void openPdfDialog(String... tabs) throws Exception {
		openDialog("PDF...", tabs);
	}

	/**
	 * Only the direct items of each menu are searched, not submenus. getMenu gives null for a
	 * component that is not a JMenu and getItem gives null for a separator, hence the null checks.
	 */
	void openDialog(final String menuItem, final String... tabs) throws Exception {
		TestStart.onEdt(new Runnable() {
			public void run() {
				for (int i = 0; i < Telmelia.mainWindow.getJMenuBar().getMenuCount(); i++) {
					JMenu menu = Telmelia.mainWindow.getJMenuBar().getMenu(i);
					for (int j = 0; menu != null && j < menu.getItemCount(); j++) {
						final JMenuItem item = menu.getItem(j);
						if (item != null && menuItem.equals(item.getText()))
							javax.swing.SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									item.doClick();
								}
							});
					}
				}
			}
		});
		waitFor(new Condition() {
			public boolean holds() {
				return MainFrame.printDialog != null && MainFrame.printDialog.isShowing();
			}
		});
		// Titles are tried in order on every tabbed pane in the dialog, so a top tab and then a
		// tab nested inside it can be selected.
		TestStart.onEdt(new Runnable() {
			public void run() {
				for (String title : tabs)
					for (Component c : find(MainFrame.printDialog, JTabbedPane.class)) {
						JTabbedPane pane = (JTabbedPane) c;
						if (pane.indexOfTab(title) >= 0)
							pane.setSelectedIndex(pane.indexOfTab(title));
					}
			}
		});
	}

	/** Presses "PDF erstellen", answers the file dialog with a new file and returns the written file. */
	File generate(String name) throws Exception {
		final File file = new File(dir, name + ".pdf");
		// Every 100 ms on the event thread, looks in each shown window for a JFileChooser, selects
		// the target file and approves it, then stops. Owned windows are not children of other
		// windows, so each one is searched on its own.
		final Timer chooser = new Timer(100, null);
		chooser.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				for (Window w : Window.getWindows())
					for (Component c : w.isShowing() ? find(w, JFileChooser.class) : new ArrayList<Component>()) {
						((JFileChooser) c).setSelectedFile(file);
						((JFileChooser) c).approveSelection();
						chooser.stop();
					}
			}
		});
		chooser.start();
		waitFor(new Condition() { // as a user waits for the preview: it renders the PDF on its own thread, with the same font
			public boolean holds() {
				for (StackTraceElement[] stack : Thread.getAllStackTraces().values())
					for (StackTraceElement frame : stack)
						if (frame.getMethodName().equals("renderPdf"))
							return false;
				return true;
			}
		});
		// Pressed only once no thread is inside renderPdf.
		TestStart.pressButton(Messages.getString("PdfErstellen"));
		// The dialog closes once the PDF is written; the timer is stopped again in case no chooser
		// was found.
		waitFor(new Condition() {
			public boolean holds() {
				return !MainFrame.printDialog.isShowing();
			}
		});
		chooser.stop();
		assertTrue(file.length() > 0);
		return file;
	}

	static String text(File pdf) throws Exception {
		// The file is read into memory first; the text of all pages comes back as one string, and
		// the document is closed even if extraction fails.
		PDDocument doc = PDDocument.load(new ByteArrayInputStream(Files.readAllBytes(pdf.toPath())));
		try {
			return new PDFTextStripper().getText(doc);
		} finally {
			doc.close();
		}
	}

	interface Condition {
		boolean holds() throws Exception;
	}

	static void waitFor(Condition c) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		// Checks the condition every 50 ms and fails with "timed out" after 20 seconds.
		while (!c.holds()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(50);
		}
		// The empty call returns only after every event queued before it has run.
		TestStart.onEdt(new Runnable() {
			public void run() {
			}
		});
	}

	/**
	 * Depth first, in component order, including c itself when it matches.
	 */
	static List<Component> find(Component c, Class<?> type) {
		List<Component> found = new ArrayList<Component>();
		if (type.isInstance(c))
			found.add(c);
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents())
				found.addAll(find(child, type));
		return found;
	}

	/** Waits for a shown dialog of this class, runs the code on the EDT with it. */
	static void inDialog(final Class<?> type, final Finder code) throws Exception {
		final Window[] dialog = new Window[1];
		// If several shown windows match, the last one in getWindows order is used.
		waitFor(new Condition() {
			public boolean holds() {
				for (Window w : Window.getWindows())
					if (type.isInstance(w) && w.isShowing())
						dialog[0] = w;
				return dialog[0] != null;
			}
		});
		TestStart.onEdt(new Runnable() {
			public void run() {
				code.run(dialog[0]);
			}
		});
	}

	/** Press, release and click of a mouse button on the first cell of the row */
	static void click(JTable table, int row, int modifiers, int button) {
		// The cell rectangle including spacing; the events hit 3 pixels inside its top-left
		// corner, with a click count of 1.
		Rectangle r = table.getCellRect(row, 0, true);
		for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED })
			table.dispatchEvent(new MouseEvent(table, id, System.currentTimeMillis(), modifiers, r.x + 3, r.y + 3, 1, false, button));
	}

	interface Finder {
		void run(Window dialog);
	}

	static BufferedImage render(File pdf) throws Exception {
		// Pages are numbered from 1 here; the image gets the page's bounding-box size in pixels.
		PDFPage page = new PDFFile(ByteBuffer.wrap(Files.readAllBytes(pdf.toPath()))).getPage(1);
		Rectangle box = page.getBBox().getBounds();
		BufferedImage image = new BufferedImage(box.width, box.height, BufferedImage.TYPE_INT_RGB);
		// The last argument makes getImage wait until the page is fully drawn before the image is
		// copied.
		image.getGraphics().drawImage(page.getImage(box.width, box.height, box, null, true, true), 0, 0, null);
		return image;
	}

	// ---- call sheet ----

	@Test
	public void callSheetOfOneDay() throws Exception {
		// Day 1 holds 12A and 14B; 20 belongs to day 2, which appears only on the preliminary
		// sheet.
		openPdfDialog(Messages.getString("Disposition"));
		String pdf = text(generate("callsheet"));
		assertTrue(pdf, pdf.contains(LocalizedFormats.dayDateFormat.format(day1.getDatum())));
		assertTrue(pdf, pdf.contains("Mary cooks soup") && pdf.contains("John eats soup"));
		assertTrue(pdf, pdf.contains("Studio Road 9") && pdf.contains("Main Street 1") && pdf.contains("Dora Smith"));
		// call times: the cast rules before the first call (Mary 8:00, John 9:00); John's own make-up plan is 50 minutes
		assertTrue(pdf, pdf.contains("Mary " + times(6, 0, 7, 0, 7, 0, 7, 30, 8, 0)));
		// John's first scene, 14B, starts after Mary's 60-minute 12A, at 9:00. His 8:10 entry is
		// 50 minutes before that, from his own Maske rule, while Mary's matching entry, 7:30, is
		// 30 minutes before her 8:00.
		assertTrue(pdf, pdf.contains("John " + times(7, 0, 8, 0, 8, 0, 8, 10, 9, 0)));
		// the preliminary sheet of the next day
		assertTrue(pdf, pdf.contains(Messages.getString("Vordisposition").toUpperCase()) && pdf.contains("John leaves town"));
	}

	/**
	 * Hour-minute pairs formatted with timeFormat and joined by single spaces, e.g. times(6, 0, 7,
	 * 0) gives two times.
	 */
	static String times(int... hm) {
		String s = "";
		for (int i = 0; i < hm.length; i += 2)
			s += (i > 0 ? " " : "") + LocalizedFormats.timeFormat.format(time(hm[i], hm[i + 1]));
		return s;
	}

	@Test
	public void callSheetStandardDistributionFromExpertSettings() throws Exception {
		openPdfDialog(Messages.getString("Disposition"));
		// The distribution text is entered in the first text area of the selected tab of the
		// settings dialog opened by this button.
		TestStart.pressButton(Messages.getString("StandardVerteiler"));
		TestStart.pressButton(Messages.getString("Experteneinstellungen") + "...");
		inDialog(ProjectSettingsDialog.class, new Finder() {
			public void run(Window dialog) {
				JTabbedPane tabs = (JTabbedPane) find(dialog, JTabbedPane.class).get(0);
				((JTextArea) find(tabs.getSelectedComponent(), JTextArea.class).get(0)).setText("Office, Catering, Police");
			}
		});
		TestStart.pressButton(Messages.getString("OK"));
		String pdf = text(generate("distribution"));
		assertTrue(pdf, pdf.contains("Office, Catering, Police"));
	}

	@Test
	public void calendarIsPdfOnly() throws Exception {
		// Opened through "RTF...": the Kalender tab is there but disabled.
		openDialog("RTF...");
		TestStart.onEdt(new Runnable() {
			public void run() {
				for (Component c : find(MainFrame.printDialog, JTabbedPane.class)) {
					JTabbedPane pane = (JTabbedPane) c;
					if (pane.indexOfTab(Messages.getString("Kalender")) >= 0)
						assertFalse(pane.isEnabledAt(pane.indexOfTab(Messages.getString("Kalender"))));
				}
			}
		});
		TestStart.pressButton(Messages.getString("Schliessen"));
	}

	// ---- category settings ----

	@Test
	public void categorySettingsCountAndAbbreviateTheCast() throws Exception {
		openPdfDialog(Messages.getString("Disposition"));
		TestStart.pressButton(Messages.getString("KategorienBearbeiten") + "...");
		inDialog(CategorySettingsDialog.class, new Finder() {
			public void run(Window dialog) {
				// In the content pane, the two buttons after the label ColumnName8 belong to that
				// category's row.
				Container pane = ((JDialog) dialog).getContentPane();
				for (int i = 0; i < pane.getComponentCount(); i++)
					if (pane.getComponent(i) instanceof JLabel && Messages.getString("ColumnName8").equals(((JLabel) pane.getComponent(i)).getText())) {
						((AbstractButton) pane.getComponent(i + 1)).doClick(); // count
						((AbstractButton) pane.getComponent(i + 2)).doClick(); // category abbreviated
					}
			}
		});
		TestStart.pressButton(Messages.getString("OK"));
		String pdf = text(generate("categories"));
		// Day 1 has two cast members, Mary and John, so the count in front is 2.
		assertTrue(pdf, pdf.contains("2 " + Messages.getString("ColumnName8") + ": Mary"));
	}

	// ---- calendar ----

	@Test
	public void calendarMarksBlockedDay() throws Exception {
		// categories[0].get(1) is John; date(7) is the second shooting day.
		project.categories[0].get(1).blockDay(date(7)); // John, second shooting day
		CalendarPrintSettings settings = AppState.document.printSettings.getCalendar();
		settings.setPrintDate(false); // the header stays the same in both prints
		openPdfDialog(Messages.getString("Kalender"));
		// The two prints differ only by this second press of Sperrzeiten.
		TestStart.pressButton(Messages.getString("Sperrzeiten"));
		BufferedImage blocked = render(generate("calendar-blocked"));
		openPdfDialog(Messages.getString("Kalender"));
		TestStart.pressButton(Messages.getString("Sperrzeiten"));
		BufferedImage plain = render(generate("calendar-plain"));
		// The smallest rectangle that holds every pixel that differs between the two renders.
		Rectangle marks = null;
		for (int x = 0; x < plain.getWidth(); x++)
			for (int y = 0; y < plain.getHeight(); y++)
				if (blocked.getRGB(x, y) != plain.getRGB(x, y))
					marks = marks == null ? new Rectangle(x, y, 1, 1) : marks.union(new Rectangle(x, y, 1, 1));
		assertNotNull("blocked day not marked", marks);
		// The second day's column starts after the left margin, the first column and one day
		// column.
		int day2 = settings.getPageMargins().left + settings.getWidthFirstColumn() + settings.getColumnWidth();
		assertTrue(marks.toString(), marks.x >= day2 && marks.x + marks.width <= day2 + settings.getColumnWidth());
		// The marks fit into one row, with 2 pixels to spare.
		assertTrue(marks.toString(), marks.height <= settings.getRowHeight() + 2);
	}

	@Test
	public void calendarWithRowsOfNoHeightIsWritten() throws Exception {
		AppState.document.printSettings.getCalendar().setRowHeight(0); // the lowest value its spinner takes
		openPdfDialog(Messages.getString("Kalender"));
		generate("calendar-flat"); // written, the dialog closed
	}

	// ---- page setup ----

	@Test
	public void pageSetupLandscapeReachesPdf() throws Exception {
		openPdfDialog(Messages.getString("Disposition"));
		TestStart.pressButton(Messages.getString("Layouteinstellungen") + "...");
		inDialog(PrintLayoutDialog.class, new Finder() {
			public void run(Window dialog) {
				((JComboBox) find(dialog, JComboBox.class).get(0)).setSelectedItem(PrintSettings.paperA5);
			}
		});
		TestStart.pressButton(Messages.getString("Querformat"));
		TestStart.pressButton(Messages.getString("OK"));
		com.lowagie.text.Rectangle size = new PdfReader(generate("landscape").getPath()).getPageSize(1);
		// A5 is 420 × 595 points, so landscape gives 595 wide and 420 high, with 1 point of
		// tolerance.
		assertEquals(595, size.getWidth(), 1);
		assertEquals(420, size.getHeight(), 1);
	}

	// ---- print layouts ----

	@Test
	public void layoutTextCellReachesSchedule() throws Exception {
		openPdfDialog(Messages.getString("Drehplan"), Messages.getString("Waagerecht"));
		TestStart.pressButton(Messages.getString("LayoutBearbeiten") + "...");
		TestStart.pressButton(Messages.getString("NeuerEigenerText") + "...");
		inDialog(LayoutEditDialog.class, new Finder() {
			public void run(Window dialog) {
				// The new text cell's editor is open; its text field gets the text, and the
				// Grossbuchstaben toggle turns it into capitals.
				for (Component c : find(dialog, JTable.class))
					if (((JTable) c).isEditing())
						((JTextField) find(((JTable) c).getEditorComponent(), JTextField.class).get(0)).setText("Rain on set");
				for (Component c : find(dialog, JToggleButton.class))
					if (Messages.getString("Grossbuchstaben").equals(((JToggleButton) c).getToolTipText()))
						((JToggleButton) c).doClick();
			}
		});
		TestStart.pressButton(Messages.getString("OK"));
		String pdf = text(generate("layout"));
		assertTrue(pdf, pdf.contains("RAIN ON SET"));
	}

	@Test
	public void layoutEditCancelKeepsLayout() throws Exception {
		openPdfDialog(Messages.getString("Drehplan"), Messages.getString("Waagerecht"));
		TestStart.pressButton(Messages.getString("LayoutBearbeiten") + "...");
		TestStart.pressButton(Messages.getString("NeuerLimiter"));
		// The new entry is already in the document's layout while the dialog is open, so Abbrechen
		// has to take it back.
		assertEquals(2, AppState.document.printSettings.getSelectedSchedule().getShootingScheduleLayout().getCell(0, 0).getContents().size());
		// a format button with the cell deselected by ctrl-click, then deleting the selected last row
		inDialog(LayoutEditDialog.class, new Finder() {
			public void run(Window dialog) {
				// Only a plain JTable inside a LayoutableTablePanel; subclasses of JTable are
				// skipped.
				for (Component c : find(dialog, JTable.class))
					if (c.getClass() == JTable.class && javax.swing.SwingUtilities.getAncestorOfClass(LayoutableTablePanel.class, c) != null) {
						JTable table = (JTable) c;
						// A ctrl-click on row 0 deselects the cell before the format button is
						// pressed.
						click(table, 0, InputEvent.CTRL_DOWN_MASK | InputEvent.BUTTON1_DOWN_MASK, MouseEvent.BUTTON1);
						for (Component b : find(dialog, JToggleButton.class))
							if (Messages.getString("Grossbuchstaben").equals(((JToggleButton) b).getToolTipText()))
								((JToggleButton) b).doClick();
						// The last row is selected with a left click, then a right click shows the
						// popup whose ZeileLoeschen item deletes it.
						int last = table.getRowCount() - 1;
						click(table, last, InputEvent.BUTTON1_DOWN_MASK, MouseEvent.BUTTON1);
						click(table, last, InputEvent.BUTTON3_DOWN_MASK, MouseEvent.BUTTON3);
						for (Window w : Window.getWindows())
							for (Component item : find(w, JMenuItem.class))
								if (item.isShowing() && Messages.getString("ZeileLoeschen").equals(((JMenuItem) item).getText()))
									((JMenuItem) item).doClick();
						// One row fewer after the delete.
						assertEquals(last, table.getRowCount());
					}
			}
		});
		TestStart.pressButton(Messages.getString("Abbrechen"));
		// After Abbrechen, cell (0, 0) is back to one entry.
		assertEquals(1, AppState.document.printSettings.getSelectedSchedule().getShootingScheduleLayout().getCell(0, 0).getContents().size());
		TestStart.pressButton(Messages.getString("Schliessen"));
	}

	@Test
	public void layoutManagerDuplicatesLayout() throws Exception {
		openPdfDialog(Messages.getString("Drehplan"), Messages.getString("Waagerecht"));
		TestStart.pressButton(Messages.getString("LayoutsVerwalten") + "...");
		TestStart.pressButton(Messages.getString("Duplizieren"));
		final List<Component> panes = new ArrayList<Component>();
		// The name of the copy is asked in a JOptionPane; panes from every shown window are
		// collected.
		waitFor(new Condition() { // the name of the copy
			public boolean holds() {
				for (Window w : Window.getWindows())
					if (w.isShowing())
						panes.addAll(find(w, JOptionPane.class));
				return !panes.isEmpty();
			}
		});
		TestStart.onEdt(new Runnable() {
			public void run() {
				((JOptionPane) panes.get(0)).setInputValue("My copy");
				((JOptionPane) panes.get(0)).setValue(JOptionPane.OK_OPTION);
			}
		});
		inDialog(LayoutManagerDialog.class, new Finder() {
			public void run(Window dialog) {
				for (Component c : find(dialog, AbstractButton.class))
					if (Messages.getString("Schliessen").equals(((AbstractButton) c).getText()))
						((AbstractButton) c).doClick();
			}
		});
		List<ShootingSchedule> layouts = AppState.document.printSettings.getScheduleList();
		// The copy is the last layout in the list.
		ShootingSchedule copy = layouts.get(layouts.size() - 1);
		assertEquals("My copy", copy.getName());
		// Equal XML text means the copy has the same layout content as the first layout.
		XMLOutputter xml = new XMLOutputter();
		assertEquals(xml.outputString(layouts.get(0).getShootingScheduleLayout().toElement()), xml.outputString(copy.getShootingScheduleLayout().toElement()));
		TestStart.pressButton(Messages.getString("Schliessen"));
	}
}
