/*
 * Exercises the print dialog end to end. Before each test a two-day plan is built in memory and
 * shown in the main window, with the edition value saved and restored afterwards. openDialog
 * clicks the File menu entry inside a FutureTask that finishes when the modal dialog closes, and
 * select switches tabs and waits for the preview thread. export clicks generate, answers the file
 * chooser, waits for the task and reads the written PDF or RTF back as text. Refusal tests instead
 * check that no chooser appeared and that the dialog is still open, then close it.
 */
package com.telmelia.print;

import static org.junit.Assert.*;

import com.soltetix.Messages;
import com.telmelia.AppState;
import com.telmelia.LocalizedFormats;
import com.telmelia.MainFrame;
import com.telmelia.Telmelia;
import com.telmelia.TestStart;
import com.telmelia.model.FilmObject;
import com.telmelia.model.MotifSet;
import com.telmelia.model.Project;
import com.telmelia.model.Scene;
import com.telmelia.support.DialogDriver;
import com.telmelia.support.LayoutHelper;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.pdfbox.pdmodel.PDDocument;
import org.pdfbox.util.PDFTextStripper;

/** Reports from the print dialog as the window's File menu opens it. */
public class PrintDialogTest {

	static File dir;
	/**
	 * The edition value found before each test, put back after it.
	 */
	int edition;
	Project plan;

	@BeforeClass
	public static void start() throws Exception {
		TestStart.start();
		dir = Files.createTempDirectory("print").toFile();
	}

	/** Two shooting days: scene 31A (John) on day 1, scene 42B (John, Mary) on day 2, both in Kitchen. */
	@Before
	public void open() throws Exception {
		edition = AppState.unsavedCount;
		plan = new Project();
		MotifSet kitchen = new MotifSet();
		kitchen.setName("Kitchen");
		plan.sets.add(kitchen);
		FilmObject john = cast("1", "John"), mary = cast("2", "Mary");
		for (String id : new String[] { "31A", "42B" }) {
			// A day break goes in before 42B, so the two scenes fall on separate days. Each row is
			// inserted at findLastBlockEnd, the end marker's index, so it lands just before the
			// end of the shooting block.
			if (id.equals("42B"))
				plan.selectedScenario.add(plan.selectedScenario.findLastBlockEnd(), Scene.createDayBreak());
			Scene s = new Scene();
			s.setSceneId(id);
			s.setSet(kitchen);
			s.filmObjects[0].add(john);
			if (id.equals("42B"))
				s.filmObjects[0].add(mary);
			plan.selectedScenario.add(plan.selectedScenario.findLastBlockEnd(), s);
		}
		TestStart.onEdt(() -> {
			// newProject runs first; the built plan then replaces the document it made, and
			// showDocument displays the plan.
			Telmelia.mainWindow.newProject();
			AppState.document = plan;
			Telmelia.mainWindow.showDocument();
		});
	}

	@After
	public void restore() {
		AppState.unsavedCount = edition;
	}

	FilmObject cast(String id, String name) {
		FilmObject o = new FilmObject(0);
		o.setId(id);
		o.setName(name);
		plan.categories[0].add(o);
		return o;
	}

	@Test
	public void scheduleAsPdfWithPreview() throws Exception {
		AppState.unsavedCount = 3;
		String text = export("PDF...", 0, 0, "plan.pdf", true);
		assertInOrder(text, day(1), "31A", day(2), "42B");
	}

	@Test
	public void scheduleAsRtf() throws Exception {
		AppState.unsavedCount = 3;
		String text = export("RTF...", 0, 0, "plan.rtf", false);
		assertInOrder(text, day(1), "31A", day(2), "42B");
	}

	@Test
	public void setListNamesEveryShootingDay() throws Exception {
		AppState.unsavedCount = 3;
		String text = export("PDF...", 1, 3, "sets.pdf", false);
		// Tab 1, sub-tab 3 is the set list; each scene's row date is formatted as the report
		// prints it.
		String first = LocalizedFormats.longDateFormat.format(plan.selectedScenario.get(plan.selectedScenario.indexOfScene("31A")).getDatum());
		String second = LocalizedFormats.longDateFormat.format(plan.selectedScenario.get(plan.selectedScenario.indexOfScene("42B")).getDatum());
		assertInOrder(text, "Kitchen", first, second, "31A, 42B");
	}

	@Test
	public void elementFilterKeepsScenesWithTheElement() throws Exception {
		AppState.unsavedCount = 3;
		ShootingSchedule settings = plan.printSettings.getSelectedSchedule();
		settings.getPrintItems().add(plan.categories[0].get(1));	// Mary
		// The filter only takes effect once the schedule is active, and only 42B has this element.
		settings.setActive(true);
		String text = export("PDF...", 0, 0, "mary.pdf", false);
		assertInOrder(text, day(2), "42B");
		assertFalse(text, text.contains("31A") || text.contains(day(1)));
	}

	@Test
	public void demoRefusesExport() throws Exception {
		// Edition value 0, unlike the 3 used by the tests that export.
		AppState.unsavedCount = 0;
		FutureTask<?> shown = openDialog("PDF...");
		PrintDialog dialog = select(0, 0);
		SwingUtilities.invokeLater(dialog.generateButton::doClick);
		// The button on the question that the generate click raises in this edition.
		TestStart.pressButton(Messages.getString("DemoBenutzen"));
		assertRefused(dialog, shown);
	}

	@Test
	public void exportProtectionRefusesExport() throws Exception {
		AppState.unsavedCount = 3;
		// Export protection is switched on for the project, with the full edition value.
		plan.security.setExport(true);
		FutureTask<?> shown = openDialog("RTF...");
		PrintDialog dialog = select(1, 3);
		DialogDriver driver = new DialogDriver("");
		try {
			SwingUtilities.invokeLater(dialog.generateButton::doClick);
			// Polls for up to 20 seconds for the first dialog the driver records; driver.stop sits
			// in finally, so the driver is stopped even when the wait fails.
			for (long end = System.currentTimeMillis() + 20000; driver.seen.isEmpty() && System.currentTimeMillis() < end;)
				Thread.sleep(50);
		} finally {
			driver.stop();
		}
		// The warning has an empty title.
		assertEquals("|" + Messages.getString("Sicherheitswarnung"), driver.seen.get(0));
		assertRefused(dialog, shown);
	}

	// ---- helpers ----

	static String day(int n) {
		return LayoutHelper.fillPlaceholders(Messages.getString("_XDrehtag"), new String[] { "" + n });
	}

	static void assertInOrder(String text, String... parts) {
		int at = -1;
		for (String part : parts) {
			// Searching from at+1 means each part must start after the previous part started, and
			// a missing part gives -1, which never exceeds at. With the text "Day 1 31A" and the
			// parts "Day 1" and "31A", the matches are at 0, then 6.
			int next = text.indexOf(part, at + 1);
			assertTrue("'" + part + "' after " + at + " in: " + text, next > at);
			at = next;
		}
	}

	/** Opens the dialog from the File menu entry, picks the report, generates it into a file chosen in the file dialog, reads the file's text back. */
	static String export(String menu, int tab, int sub, String name, boolean checkPreview) throws Exception {
		File file = new File(dir, name);
		FutureTask<?> shown = openDialog(menu);
		PrintDialog dialog = select(tab, sub);
		if (checkPreview)
			assertTrue("preview shows a page", previewHasWhite(dialog.currentPanel));
		// Clicked from a later EDT event, because the file dialog it opens is modal; this thread
		// then polls the windows every 50 ms for up to 20 seconds.
		SwingUtilities.invokeLater(dialog.generateButton::doClick);
		JFileChooser chooser = null;
		for (long end = System.currentTimeMillis() + 20000; chooser == null && System.currentTimeMillis() < end; Thread.sleep(50))
			for (Window w : Window.getWindows())
				if (w.isShowing() && find(w, JFileChooser.class) != null)
					chooser = find(w, JFileChooser.class);
		assertNotNull("file dialog", chooser);
		final JFileChooser c = chooser;
		TestStart.onEdt(() -> {
			c.setSelectedFile(file);
			c.approveSelection();
		});
		shown.get(30, TimeUnit.SECONDS);	// the dialog closes after writing
		if (name.endsWith(".rtf"))	// the text without control words and groups
			return new String(Files.readAllBytes(file.toPath()), "ISO-8859-1").replaceAll("\\\\[a-z]+-?\\d* ?|[{}]", "");
		PDDocument pdf = PDDocument.load(file);
		try {
			return new PDFTextStripper().getText(pdf);
		} finally {
			pdf.close();
		}
	}

	/** Clicks the File menu entry as a user does; the task ends when the modal dialog closes. */
	static FutureTask<?> openDialog(String text) throws Exception {
		JMenuItem item = null;
		// Submenus are skipped, so only clickable entries are compared; if several entries match,
		// the last one wins.
		for (int i = 0; i < Telmelia.mainWindow.getJMenuBar().getMenuCount(); i++)
			for (Component c : Telmelia.mainWindow.getJMenuBar().getMenu(i).getMenuComponents())
				if (c instanceof JMenuItem && !(c instanceof JMenu) && text.equals(((JMenuItem) c).getText()))
					item = (JMenuItem) c;
		FutureTask<Object> task = new FutureTask<Object>(item::doClick, null);
		SwingUtilities.invokeLater(task);
		// isShowing is checked as well, because the static field alone does not tell whether this
		// click's dialog is up.
		for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(50))
			if (MainFrame.printDialog != null && MainFrame.printDialog.isShowing())
				return task;
		throw new AssertionError("no print dialog");
	}

	/** Picks the tab and sub-tab as a user does and waits for the preview. */
	static PrintDialog select(int tab, int sub) throws Exception {
		PrintDialog dialog = MainFrame.printDialog;
		TestStart.onEdt(() -> {
			dialog.tabs.setSelectedIndex(tab);
			if (dialog.tabs.getSelectedComponent() instanceof TabbedPrintPanel)
				((TabbedPrintPanel) dialog.tabs.getSelectedComponent()).tabbedPane.setSelectedIndex(sub);
		});
		// previewThread is read after the tab switch; a null thread means there is no preview to
		// wait for.
		if (dialog.currentPanel.previewThread != null)
			dialog.currentPanel.previewThread.join(30000);
		return dialog;
	}

	static boolean previewHasWhite(PrintPanel panel) throws Exception {
		Component view = panel.previewPane.pageView;
		// A new TYPE_INT_RGB image starts black, so a white pixel can only come from the painted
		// view.
		BufferedImage image = new BufferedImage(view.getWidth(), view.getHeight(), BufferedImage.TYPE_INT_RGB);
		TestStart.onEdt(() -> view.paint(image.getGraphics()));
		for (int x = 0; x < image.getWidth(); x++)
			for (int y = 0; y < image.getHeight(); y++)
				if (image.getRGB(x, y) == Color.white.getRGB())
					return true;
		return false;
	}

	/** Nothing was asked for or written: the dialog is still open; closes it. */
	static void assertRefused(PrintDialog dialog, FutureTask<?> shown) throws Exception {
		// An empty EDT task lets the generate click's events run first, so any file dialog it
		// opened would be showing by the time of the checks below.
		TestStart.onEdt(() -> {
		});
		for (Window w : Window.getWindows())
			assertFalse("file dialog", w.isShowing() && find(w, JFileChooser.class) != null);
		assertTrue(dialog.isShowing());
		// Closing ends the modal loop, so the menu click's task completes.
		SwingUtilities.invokeLater(dialog.closeButton::doClick);
		shown.get(20, TimeUnit.SECONDS);
	}

	static <T> T find(Component c, Class<T> type) {
		// Depth first, starting with the component itself; returns null when nothing matches.
		if (type.isInstance(c))
			return type.cast(c);
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents()) {
				T found = find(child, type);
				if (found != null)
					return found;
			}
		return null;
	}
}
