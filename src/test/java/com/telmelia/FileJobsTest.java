/*
 * Drives the running main window through file jobs: converting a version-3 object stream,
 * importing a screenplay PDF, importing scenes, sets or categories from a saved project, merging a
 * second project, and autosave with restore, plus a few direct checks of the rules these rest on.
 * Work that opens modal dialogs goes through later(), which queues a FutureTask on the event
 * thread. The test thread then answers each dialog in turn with TestStart.pressButton, chooseFile,
 * closeDialog or importFromMenu, and finally calls get with a timeout so a failure inside the task
 * reaches the test. Projects are built by plan() and written by save(), which swaps
 * AppState.document and AppState.unsavedCount only for the length of the write. The tests share
 * the global AppState and the one main window.
 */
package com.telmelia;

import static org.junit.Assert.*;

import com.soltetix.Messages;
import com.telmelia.autosave.AutoSaveAction;
import com.telmelia.filereader3.*;
import com.telmelia.merge.MergeDialogs;
import com.telmelia.model.FilmObject;
import com.telmelia.model.MotifSet;
import com.telmelia.model.Project;
import com.telmelia.model.Scenario;
import com.telmelia.model.Scene;
import com.telmelia.timemachine.TimeMachine;

import java.awt.Color;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.*;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.prefs.Preferences;

import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.BeforeClass;
import org.junit.Test;

import com.lowagie.text.Document;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfWriter;

/** Through the window: convert v3, import a screenplay, import scenes, merge, autosave/restore. */
public class FileJobsTest {

	/**
	 * Shared temporary directory, created once in start(); every project file and PDF the tests
	 * and helpers write goes here.
	 */
	static File dir;

	@BeforeClass
	public static void start() throws Exception {
		TestStart.start();
		// One new directory per class run, so file names such as "old.fuz" cannot clash with files
		// from earlier runs.
		dir = Files.createTempDirectory("filejobs").toFile();
	}

	// ---- a version-3 file is converted when opened ----

	/** Writes filereader3 objects under their default-package names, as version 3 did. */
	static class V3Out extends ObjectOutputStream {
		/**
		 * The prefix removed from class names and type signatures, with its trailing dot, so
		 * "com.telmelia.filereader3.Bild" is written as "Bild".
		 */
		static final String PKG = "com.telmelia.filereader3.";

		V3Out(OutputStream out) throws IOException {
			super(out);
		}

		/**
		 * ObjectOutputStream calls this for each class descriptor it writes. Classes outside PKG
		 * keep the standard form; for the others the body is written by hand: name,
		 * serialVersionUID, flag byte, field count, then per field its type code, name and, for
		 * object and array fields, the signature. Annotations, the end marker and the superclass
		 * descriptor are still written by ObjectOutputStream around this call.
		 */
		protected void writeClassDescriptor(ObjectStreamClass desc) throws IOException {
			if (!desc.getName().contains(PKG)) {
				super.writeClassDescriptor(desc);
				return;
			}
			// Example: "com.telmelia.filereader3.Motiv" becomes "Motiv"; the class's own
			// serialVersionUID follows unchanged.
			writeUTF(desc.getName().replace(PKG, ""));
			writeLong(desc.getSerialVersionUID());
			// SC_WRITE_METHOD must match whether the class declares a private writeObject, because
			// that flag tells a reader that custom data and an end block follow the default
			// fields. getDeclaredMethod throws NoSuchMethodException when there is none.
			boolean custom = true;
			try {
				desc.forClass().getDeclaredMethod("writeObject", ObjectOutputStream.class);
			} catch (NoSuchMethodException e) {
				custom = false;
			}
			writeByte(SC_SERIALIZABLE | (custom ? SC_WRITE_METHOD : 0));
			// Fields are taken from desc.getFields(), which is the same order in which default
			// serialization writes their values, so names and values stay aligned.
			writeShort(desc.getFields().length);
			for (ObjectStreamField f : desc.getFields()) {
				writeByte(f.getTypeCode());
				writeUTF(f.getName());
				// The JVM signature loses its package path too, e.g.
				// "Lcom/telmelia/filereader3/Motiv;" becomes "LMotiv;". It goes through
				// writeObject, so a repeated signature is written as a back-reference.
				if (!f.isPrimitive())
					writeObject(f.getTypeString().replace(PKG.replace('.', '/'), ""));
			}
		}
	}

	/**
	 * Builds a version-3 object graph, writes it twice with V3Out (once as expected, once with a
	 * foreign list class) and opens both through the main window.
	 */
	@Test
	public void convertsVersion3File() throws Exception {
		// One Motiv "Kitchen", one CRolle "John" with Kuerzel "1", and a CAnordnung "Main" holding
		// two Bild scenes, 1 and 2, each in Kitchen with John.
		Motiv kitchen = new Motiv();
		kitchen.setname("Kitchen");
		CRolle john = new CRolle();
		john.setKuerzel("1");
		john.setName("John");
		CAnordnung order = new CAnordnung();
		order.Name = "Main";
		for (String nr : new String[] { "1", "2" }) {
			Bild scene = new Bild();
			scene.setnr(nr);
			scene.setmotiv(kitchen);
			scene.addDarsteller(john);
			order.add(scene);
		}
		ArrayList<CAnordnung> orders = new ArrayList<CAnordnung>();
		orders.add(order);
		CFilmDingArrayList[] fx = new CFilmDingArrayList[10];
		for (int i = 0; i < 10; i++)
			fx[i] = new CFilmDingArrayList();
		// Two crew entries; the assertions later expect them in categories[12] with IDs "1" and
		// "2" in this order.
		CDrehplanInfos infos = new CDrehplanInfos();
		infos.Stab.add(new CMitarbeiter("Camera", "Eve"));
		infos.Stab.add(new CMitarbeiter("Sound", "Ann"));
		CDruckInfos print = new CDruckInfos();
		// Font fields get 8-point SansSerif; for Font[] fields Arrays.fill writes into the array
		// that the object itself holds.
		for (Field f : CDruckInfos.class.getFields())	// v3 always saved its fonts
			if (f.getType() == Font.class)
				f.set(print, new Font("SansSerif", Font.PLAIN, 8));
			else if (f.getType() == Font[].class)
				java.util.Arrays.fill((Font[]) f.get(print), new Font("SansSerif", Font.PLAIN, 8));
		// 24 strings, "Zusatz -18" for i = 0 up to "Zusatz 5" for i = 23.
		CLString[] strings = new CLString[24];
		for (int i = 0; i < 24; i++)
			strings[i] = new CLString("Zusatz " + (i - 18));
		Color[] colors = new Color[16];
		java.util.Arrays.fill(colors, Color.white);

		// outside.fuz carries the same stream as old.fuz except that the list of orders is a
		// javax.management.AttributeList.
		File file = new File(dir, "old.fuz"), outside = new File(dir, "outside.fuz");
		javax.management.AttributeList otherList = new javax.management.AttributeList();	// a list class v3 never wrote
		otherList.add(order);
		// Stream layout for both files: an int 3, the list of orders, the order itself, the ints
		// 1, 1 and 0, then the remaining objects ending with the string "Ende". The order is
		// written after the list that holds it, so that second write is a back-reference.
		for (File f : new File[] { file, outside }) {
			ObjectOutputStream out = new V3Out(new FileOutputStream(f));
			out.writeInt(3);
			for (Object o : new Object[] { f == file ? orders : otherList, order })
				out.writeObject(o);
			out.writeInt(1);
			out.writeInt(1);
			out.writeInt(0);
			// The rest follows in this fixed order and with these array sizes (10 ints, 25
			// booleans, 24 strings, two arrays of 16 colours).
			for (Object o : new Object[] { new Motiv[] { kitchen }, com.telmelia.filereader3.AppState.Nullmotiv, new CRolle[] { john },
					new CRolle[0], fx, new int[10], new boolean[25], infos, print, new CEditorEinstellungen(),
					new CSprachEinstellungen(), new ArrayList<Bild>(), strings, colors, colors, Color.black, Color.white, Color.black,
					Color.white, new CSicherheit(), "Ende" })
				out.writeObject(o);
			out.close();
		}

		// loadFile shows modal questions, so it runs in a queued task while this thread presses
		// the buttons; get waits at most 20 seconds and rethrows any failure from loadFile.
		FutureTask<?> open = later(() -> Telmelia.mainWindow.loadFile(file));
		TestStart.pressButton(Messages.getString("Oeffnen"));	// convert?
		TestStart.pressButton(Messages.getString("Oeffnen"));	// renamed IDs
		open.get(20, TimeUnit.SECONDS);

		// The scenario takes its name from the CAnordnung, scenes keep their numbers, and the
		// Bild's Motiv and CRolle become the set and the cast entry of the converted project.
		Project doc = AppState.document;
		assertEquals("[1, 2]", ids(doc.selectedScenario).toString());
		assertEquals("Main", doc.selectedScenario.getName());
		Scene first = doc.selectedScenario.get(doc.selectedScenario.indexOfScene("1"));
		assertEquals("Kitchen", first.getSet().getName());
		assertEquals("John", doc.categories[0].get(0).getName());
		assertTrue(first.filmObjects[0].contains(doc.categories[0].get(0)));
		assertEquals("Camera", doc.categories[12].get(0).getName());	// crew
		assertEquals("1 2", doc.categories[12].get(0).getId() + " " + doc.categories[12].get(1).getId());	// a code each

		// a file naming a class outside the version-3 classes is refused, not read
		open = later(() -> Telmelia.mainWindow.loadFile(outside));
		// The second file gets the same convert question, then an error message answered with OK.
		TestStart.pressButton(Messages.getString("Oeffnen"));	// convert?
		TestStart.pressButton(UIManager.getString("OptionPane.okButtonText"));	// invalid file
		open.get(20, TimeUnit.SECONDS);
		// The document is still the project loaded from old.fuz, so the refused file replaced
		// nothing.
		assertSame(doc, AppState.document);
	}

	// ---- a screenplay PDF fills an empty plan ----

	@Test
	public void importsScreenplay() throws Exception {
		// Two numbered scene headings, each followed by an action line, a character name in
		// capitals and a line of dialogue, then a final "end" line.
		File pdf = pdf("1 INT. KITCHEN - DAY", "John cooks.", "JOHN", "Hello.", "2 EXT. GARDEN - NIGHT", "Mary waits.", "MARY",
				"Good night.", "end");

		AppState.settings.showScriptImportMessage = false;
		// newProject and the import run in one task, so the import always sees an empty plan.
		FutureTask<?> run = later(() -> {
			Telmelia.mainWindow.newProject();
			new ImportScriptAction("", null).actionPerformed(null);
		});
		chooseFile(pdf);
		TestStart.pressButton(UIManager.getString("OptionPane.okButtonText"));	// import finished
		run.get(20, TimeUnit.SECONDS);
		MainFrame.columnDialog.setVisible(false);

		Project doc = AppState.document;
		assertEquals("[1, 2]", ids(doc.selectedScenario).toString());
		// names() sorts, so the check holds whatever order the sets were created in; the headings
		// give "Kitchen" and "Garden" in mixed case.
		assertEquals("[Garden, Kitchen]", names(doc.sets));
		assertEquals("[John, Mary]", names(doc.categories[0]));
		Scene garden = doc.selectedScenario.get(doc.selectedScenario.indexOfScene("2"));
		assertEquals("Garden", garden.getSet().getName());
		// Mary is the only cast object of scene 2.
		assertEquals("Mary", garden.filmObjects[0].iterator().next().getName());
	}

	// ---- scenes imported from a second project ----

	@Test
	public void importsScenesFromProject() throws Exception {
		// Row 2 is scene "1", the first row after the rows a new Project begins with; its synopsis
		// is what the import should carry over.
		Project source = plan("1", "3");
		source.selectedScenario.get(2).setSynopsis("updated");
		File file = save(source, "source.fuz");
		// The open plan has scenes 1 and 2, so scene 1 matches the source and scene 3 is new.
		onEdt(() -> open(plan("1", "2")));

		FutureTask<?> run = later(() -> {
			ImportDialog dialog = new ImportDialog(Telmelia.mainWindow, true);
			// Project.load reads the file straight from disk; the dialog imports from that loaded
			// project in MODE_IMAGES.
			dialog.configure(ImportDialog.MODE_IMAGES, Project.load(file));
			dialog.runImport();
		});
		TestStart.pressButton(Messages.getString("NeuHinzufuegen"));	// scene 3 is new
		TestStart.pressButton(Messages.getString("Schliessen"));	// report
		run.get(20, TimeUnit.SECONDS);

		Scenario rows = AppState.document.selectedScenario;
		// Scene 3 is appended after scene 2 and scene 1 takes the source's synopsis.
		assertEquals("[1, 2, 3]", ids(rows).toString());
		assertEquals("updated", rows.get(rows.indexOfScene("1")).getSynopsis());
		// The new scene refers to the plan's own Kitchen object, not to the copy loaded from the
		// source file.
		assertSame(AppState.document.sets.get(0), rows.get(rows.indexOfScene("3")).getSet());
	}

	@Test
	public void importsTheKindPickedInFileImport() throws Exception {
		Project source = new Project();
		source.sets.add(new MotifSet());
		source.sets.get(0).setName("Garden");
		source.sets.get(0).setComment("Note");
		// One item per category, c from 0 to 13, all with ID "7" and comment "Note", so each
		// category has exactly one candidate.
		for (int c = 0; c < 14; c++) {
			FilmObject item = new FilmObject(c);
			item.setId("7");
			item.setName("Item " + c);
			item.setComment("Note");
			source.categories[c].add(item);
		}
		File file = save(source, "kinds.fuz");
		// Index 1 picks sets, 2 picks categories[0] and 15 picks categories[13], covering both
		// ends of the category range.
		for (int kind : new int[] { 1, 2, 15 }) {	// the list: scenes, sets, the 14 categories
			// A fresh plan each round, so the count below never includes an earlier round's
			// import.
			onEdt(() -> open(plan("1")));
			FutureTask<?> run = importFromMenu(file, kind);
			TestStart.pressButton(Messages.getString("NeuHinzufuegen"));	// import as new
			TestStart.pressButton(Messages.getString("Importieren"));
			TestStart.pressButton(Messages.getString("Schliessen"));	// report
			run.get(20, TimeUnit.SECONDS);

			Project doc = AppState.document;
			// Example: kind 15 gives categories[13], where "Item 13" must appear; kind 1 gives the
			// sets, where "Garden" must appear.
			ArrayList<? extends com.telmelia.model.Resource> ofKind = kind == 1 ? doc.sets : doc.categories[kind - 2];
			String picked = names(ofKind);
			assertTrue(kind + " " + picked, picked.contains(kind == 1 ? "Garden" : "Item " + (kind - 2)));
			assertEquals("Note", ofKind.get(ofKind.size() - 1).getComment());	// "Notes" is ticked
			// The plan has Kitchen and John; exactly one more resource means no other kind was
			// imported.
			int count = doc.sets.size();
			for (ArrayList<FilmObject> items : doc.categories)
				count += items.size();
			assertEquals(kind + " " + picked, 3, count);	// Kitchen, John and the one added
		}
	}

	@Test
	public void importWithNothingTickedIsRefused() throws Exception {
		File file = save(plan("1", "3"), "nothing.fuz");
		onEdt(() -> open(plan("1", "2")));
		// List index 0 picks the scenes.
		FutureTask<?> run = importFromMenu(file, 0);
		TestStart.pressButton(Messages.getString("Nichts"));
		TestStart.pressButton(Messages.getString("Importieren"));
		TestStart.pressButton(UIManager.getString("OptionPane.okButtonText"));	// "Please choose at least one element."
		TestStart.pressButton(Messages.getString("Abbrechen"));
		run.get(20, TimeUnit.SECONDS);
		// The refused run left the scenes as they were; scene 3 from the file was not added.
		assertEquals("[1, 2]", ids(AppState.document.selectedScenario).toString());
	}

	@Test
	public void closingTheNoMatchQuestionImportsNothing() throws Exception {
		// A plan with no scenes, only Kitchen and John; renaming the set to Garden leaves it with
		// no match in the open plan.
		Project source = plan();
		source.sets.get(0).setName("Garden");
		File file = save(source, "garden.fuz");
		onEdt(() -> open(plan("1")));
		FutureTask<?> run = importFromMenu(file, 1);
		TestStart.pressButton(Messages.getString("Importieren"));	// "update": Garden has no match in the plan
		// Closes the question with its close box instead of a button.
		closeDialog(Messages.getString("KeineEntsprechungGefunden"));
		TestStart.pressButton(Messages.getString("Abbrechen"));
		run.get(20, TimeUnit.SECONDS);
		// The open plan still has only Kitchen.
		assertEquals("[Kitchen]", names(AppState.document.sets));
	}

	// ---- merging adds the other project's scenario ----

	@Test
	public void mergesProjectsAndSwitchesScenario() throws Exception {
		// Row 3 is scene "3"; Mary with ID 2 is new to the open plan, while John with ID 1 exists
		// in both.
		Project other = plan("2", "3");
		FilmObject mary = new FilmObject(0);
		mary.setId("2");
		mary.setName("Mary");
		other.categories[0].add(mary);
		other.selectedScenario.get(3).filmObjects[0].add(mary);
		// A row height that differs from the open plan; the assertion further down shows the
		// table-settings step took it over.
		other.editorSettings.setRowHeight(31);
		File file = save(other, "other.fuz");
		onEdt(() -> open(plan("1", "2")));
		// Kept for the assertSame checks, which prove that the merge changes these objects instead
		// of replacing them.
		final Project doc = AppState.document;
		final Scenario first = doc.selectedScenario;

		// The merge and showDocument run in one task, so the table shows the merged project before
		// get returns.
		FutureTask<?> run = later(() -> {
			MergeDialogs.mergeFromFile(Telmelia.mainWindow);
			Telmelia.mainWindow.showDocument();
		});
		chooseFile(file);
		TestStart.pressButton(Messages.getString("OK"));	// name of the new scenario
		TestStart.pressButton(Messages.getString("NeuHinzufuegen"));	// scene 3 is new
		TestStart.pressButton(Messages.getString("OK"));	// scene 1 is appended
		TestStart.pressButton(Messages.getString("NeuHinzufuegen"));	// Mary is new
		TestStart.pressButton(Messages.getString("OK"));	// print settings
		TestStart.pressButton(Messages.getString("OK"));	// table settings
		run.get(20, TimeUnit.SECONDS);

		// The merge adds one scenario, named with Messages "Drehfolge" plus " 2".
		assertEquals(2, doc.scenarios.size());
		Scenario merged = doc.scenarios.get(1);
		assertEquals(Messages.getString("Drehfolge") + " 2", merged.getName());
		// The other file's scenes 2 and 3 in their order, then scene 1 of this plan appended.
		assertEquals("[2, 3, 1]", ids(merged).toString());
		// Adding scene 3 as new also put it into the first scenario.
		assertEquals("[1, 2, 3]", ids(first).toString());
		Scene three = merged.get(merged.indexOfScene("3"));
		// Both scenarios hold the same Scene object, not two copies.
		assertSame(first.get(first.indexOfScene("3")), three);
		// John and Mary, both present in the project's cast list.
		assertEquals(2, three.filmObjects[0].size());
		assertTrue(doc.categories[0].containsAll(three.filmObjects[0]));
		assertEquals(31, doc.editorSettings.getRowHeight());

		// Switching through the menu changes selectedScenario, and the table then shows one row
		// per row of the picked scenario.
		pickScenario(first.getName());
		assertSame(first, doc.selectedScenario);
		pickScenario(merged.getName());
		assertSame(merged, doc.selectedScenario);
		assertEquals(merged.size(), MainFrame.table.getRowCount());
	}

	// ---- a backup written by autosave is restored ----

	@Test
	public void autosavesAndRestores() throws Exception {
		File file = new File(dir, "plan.fuz");
		// The finally block resets unsavedCount to 0 even when an assertion fails.
		try {
			onEdt(() -> {
				open(plan("1"));
				AppState.document.file = file;
				AppState.unsavedCount = 3;	// an activated edition
				AppState.Modified = true;
				// The autosave action is run directly, not by a timer.
				new AutoSaveAction().actionPerformed(null);
			});
			// Exactly one backup, named with twelve digits plus ".fuz", and its path stored as
			// "AUTOSAVE" in the user preferences.
			File[] backups = TimeMachine.getBackupDirectory(file.getAbsolutePath()).listFiles();
			assertEquals(1, backups.length);
			assertTrue(backups[0].getName().matches("\\d{12}\\.fuz"));
			assertEquals(backups[0].getAbsolutePath(), Preferences.userRoot().node("Telmelia").get("AUTOSAVE", null));
			// an older backup: the restore first backs up the current state, in this minute
			assertTrue(backups[0].renameTo(new File(backups[0].getParent(), "202001011200.fuz")));

			// An unsaved change made after the backup, so the restore has changes to discard.
			onEdt(() -> {
				AppState.document.selectedScenario.get(2).setSynopsis("changed");
				AppState.Modified = true;
			});
			// One restore action, for the renamed backup.
			Action[] restore = TimeMachine.getRestoreActions();
			assertEquals(1, restore.length);
			FutureTask<?> run = later(() -> restore[0].actionPerformed(null));
			// Verwerfen discards the change; then an OK message and a cancelled file dialog, so
			// the restored plan keeps no file.
			TestStart.pressButton(Messages.getString("Verwerfen"));
			TestStart.pressButton(UIManager.getString("OptionPane.okButtonText"));	// choose a new place
			chooseFile(null);
			run.get(20, TimeUnit.SECONDS);

			// No file, and scene 1 has the backup's empty synopsis instead of "changed".
			assertNull(AppState.document.file);
			assertEquals("", AppState.document.selectedScenario.get(2).getSynopsis());
			// The renamed backup plus the one the restore wrote first.
			assertEquals(2, TimeMachine.getBackupDirectory(file.getAbsolutePath()).listFiles().length);
		} finally {
			AppState.unsavedCount = 0;
		}
	}

	// ---- rules the jobs rest on ----

	@Test
	public void backupDirectoryIsKeptPerProject() throws Exception {
		// The paths need not exist: the same path gives an equal directory and a different file
		// name a different one.
		File a = TimeMachine.getBackupDirectory("/x/a.fuz");
		assertEquals(a, TimeMachine.getBackupDirectory("/x/a.fuz"));
		assertNotEquals(a, TimeMachine.getBackupDirectory("/x/b.fuz"));
	}

	@Test
	public void savedPlanReadsBack() throws Exception {
		// A round trip through save() and Project.load keeps the scene order and each scene's
		// cast.
		Project loaded = Project.load(save(plan("1", "2"), "roundtrip.fuz"));
		assertEquals("[1, 2]", ids(loaded.selectedScenario).toString());
		assertEquals("John", loaded.selectedScenario.get(2).filmObjects[0].iterator().next().getName());
	}

	@Test
	public void screenplaySceneOutOfSequenceIsDropped() throws Exception {
		// The importer runs directly on its own Project, without the main window.
		Project p = new Project();
		com.telmelia.importer.ScriptImporter importer = new com.telmelia.importer.ScriptImporter();
		importer.setScript(p);
		onEdt(() -> {
			try {
				// Checked exceptions are wrapped so the Runnable can throw them; invokeAndWait
				// then rethrows them as InvocationTargetException.
				importer.importScript(pdf("1 INT. KITCHEN - DAY", "x", "9 INT. KITCHEN - DAY", "x", "2 INT. KITCHEN - DAY", "x", "end"));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		// Scene 9 between scenes 1 and 2 is left out.
		assertEquals("[1, 2]", ids(p.selectedScenario).toString());
	}

	@Test
	public void cancelledMergeLeavesPlanUnchanged() throws Exception {
		// Row 2 is scene 3, with Mary as a new cast member.
		Project other = plan("3");
		FilmObject mary = new FilmObject(0);
		mary.setId("2");
		other.categories[0].add(mary);
		other.selectedScenario.get(2).filmObjects[0].add(mary);
		File file = save(other, "cancel.fuz");
		onEdt(() -> open(plan("1")));

		FutureTask<?> run = later(() -> MergeDialogs.mergeFromFile(Telmelia.mainWindow));
		chooseFile(file);
		TestStart.pressButton(Messages.getString("OK"));	// name
		TestStart.pressButton(Messages.getString("NeuHinzufuegen"));	// scene 3 is added to the plan
		TestStart.pressButton(Messages.getString("OK"));	// scene 1 is appended
		TestStart.pressButton(Messages.getString("Abbrechen"));	// Mary: cancel
		run.get(20, TimeUnit.SECONDS);

		// Cancelling at the Mary step undoes the whole merge: no second scenario, and scene 3,
		// added in an earlier step, is gone again.
		assertEquals(1, AppState.document.scenarios.size());
		assertEquals("[1]", ids(AppState.document.selectedScenario).toString());
	}

	// ---- helpers ----

	static File pdf(String... lines) throws Exception {
		// Each argument becomes one paragraph of the PDF's text; closing the document finishes the
		// file.
		File pdf = File.createTempFile("script", ".pdf", dir);
		Document document = new Document();
		PdfWriter.getInstance(document, new FileOutputStream(pdf));
		document.open();
		for (String line : lines)
			document.add(new Paragraph(line));
		document.close();
		return pdf;
	}

	/** A plan with the set Kitchen, cast John (ID 1) and these scenes in Kitchen with John. */
	static Project plan(String... ids) {
		Project p = new Project();
		MotifSet kitchen = new MotifSet();
		kitchen.setName("Kitchen");
		p.sets.add(kitchen);
		FilmObject john = new FilmObject(0);
		john.setId("1");
		john.setName("John");
		p.categories[0].add(john);
		for (String id : ids) {
			Scene s = new Scene();
			s.setSceneId(id);
			s.setSet(kitchen);
			s.filmObjects[0].add(john);
			// Each scene goes in at the index findLastBlockEnd returns; the tests rely on this to
			// get the scenes in argument order, from row 2 on.
			p.selectedScenario.add(p.selectedScenario.findLastBlockEnd(), s);
		}
		return p;
	}

	/**
	 * Must run on the event thread; newProject comes first so that the window is reset before p is
	 * put in and shown.
	 */
	static void open(Project p) {
		Telmelia.mainWindow.newProject();
		AppState.document = p;
		Telmelia.mainWindow.showDocument();
	}

	/** Saves as the program does (Project.save writes AppState.document and needs an activated edition). */
	static File save(Project p, String name) throws Exception {
		File file = new File(dir, name);
		onEdt(() -> {
			// The open document and unsavedCount are saved and put back after the write, so the
			// caller's state is unchanged.
			Project open = AppState.document;
			int edition = AppState.unsavedCount;
			AppState.document = p;
			AppState.unsavedCount = 3;
			p.save(file);
			AppState.document = open;
			AppState.unsavedCount = edition;
		});
		return file;
	}

	/**
	 * Start, end and day-break rows are skipped: rows S D 1 D 2 E D give [1, 2].
	 */
	static ArrayList<String> ids(Scenario rows) {
		ArrayList<String> ids = new ArrayList<String>();
		for (Scene s : rows)
			if (s.isShootingScene())
				ids.add(s.getSceneId());
		return ids;
	}

	static String names(ArrayList<? extends com.telmelia.model.Resource> items) {
		ArrayList<String> names = new ArrayList<String>();
		for (com.telmelia.model.Resource r : items)
			names.add(r.getName());
		// Sorted, so assertions do not depend on the order in which items were added.
		java.util.Collections.sort(names);
		return names.toString();
	}

	static void onEdt(Runnable r) throws Exception {
		// Blocks until r has run; invokeAndWait throws an Error if called from the event thread
		// itself, so this is for the test thread only.
		SwingUtilities.invokeAndWait(r);
	}

	/** Runs code that opens modal dialogs; get() waits for it and passes on its failure. */
	static FutureTask<?> later(Runnable r) {
		FutureTask<Object> task = new FutureTask<Object>(r, null);
		// invokeLater returns at once, so the test thread is free to answer the modal dialogs
		// while the task is blocked in them.
		SwingUtilities.invokeLater(task);
		return task;
	}

	/** Answers the open AWT file dialog with this file, or cancels it (null). */
	static void chooseFile(File file) throws Exception {
		// Polls every 50 ms, for at most 20 seconds, for a shown FileDialog and answers the first
		// one found.
		for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(50))
			for (Window w : Window.getWindows())
				if (w instanceof FileDialog && w.isShowing()) {
					FileDialog d = (FileDialog) w;
					onEdt(() -> {
						// null for both directory and file is how an AWT FileDialog reports a
						// cancel; hiding it lets the blocked call return.
						d.setDirectory(file == null ? null : file.getParent() + File.separator);
						d.setFile(file == null ? null : file.getName());
						d.setVisible(false);
					});
					return;
				}
		fail("no file dialog");
	}

	/** Closes the shown dialog with this title as its window's close box does. */
	static void closeDialog(String title) throws Exception {
		for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(50))
			for (Window w : Window.getWindows())
				synchronized (w.getTreeLock()) {	// shown whole, its "shown" event queued before the close
					if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())) {
						// The WINDOW_CLOSING event is queued on the event thread, just as the
						// close box sends it; what follows depends on the dialog's close
						// operation.
						SwingUtilities.invokeLater(() -> w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING)));
						return;
					}
				}
		fail("no dialog " + title);
	}

	/** File > Import... of the main window, as the user goes: the project file, then the entry at this place of the list of kinds. */
	static FutureTask<?> importFromMenu(File file, int kind) throws Exception {
		// Clicks the item labelled Messages "Importieren" plus "..." in the first menu; it opens
		// modal dialogs, so it runs in a queued task.
		FutureTask<?> run = later(() -> {
			for (java.awt.Component c : Telmelia.mainWindow.getJMenuBar().getMenu(0).getMenuComponents())
				if (c instanceof JMenuItem && ((JMenuItem) c).getText().equals(Messages.getString("Importieren") + "..."))
					((JMenuItem) c).doClick();
		});
		chooseFile(file);
		// After the file, waits for any shown dialog whose content pane holds a JOptionPane, which
		// is the list of kinds.
		for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(50))
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing())
					for (java.awt.Component c : ((JDialog) w).getContentPane().getComponents())
						if (c instanceof JOptionPane) {
							JOptionPane pane = (JOptionPane) c;
							onEdt(() -> {
								// The input value is set before the value, because setting the
								// value closes the pane and the caller then reads the input.
								pane.setInputValue(pane.getSelectionValues()[kind]);
								pane.setValue(JOptionPane.OK_OPTION);
							});
							// The caller still presses the remaining buttons and must call get on
							// this task.
							return run;
						}
		fail("no list of kinds");
		// Never reached, since fail throws; the compiler needs the return.
		return run;
	}

	/** Projekt > Anordnungen > name, as the user picks it. */
	static void pickScenario(String name) throws Exception {
		// Searches every menu for the Anordnungen submenu and clicks the item with this name
		// inside the event-thread call.
		onEdt(() -> {
			for (int i = 0; i < Telmelia.mainWindow.getJMenuBar().getMenuCount(); i++)
				for (java.awt.Component c : Telmelia.mainWindow.getJMenuBar().getMenu(i).getMenuComponents())
					if (c instanceof JMenu && ((JMenu) c).getText().equals(Messages.getString("Anordnungen"))) {
						JMenu menu = (JMenu) c;
						menu.setSelected(true);	// fills the submenu
						for (java.awt.Component item : menu.getMenuComponents())
							if (((JMenuItem) item).getText().equals(name))
								((JMenuItem) item).doClick();
						// Deselected again so the submenu does not stay open for later steps.
						menu.setSelected(false);
					}
		});
	}
}
