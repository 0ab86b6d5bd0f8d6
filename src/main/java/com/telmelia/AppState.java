package com.telmelia;

import com.telmelia.licence.ActivationDialogs;
import com.telmelia.licence.LicenseKeys;
import com.telmelia.model.Project;

import java.io.File;
import java.util.ArrayList;

import javax.swing.Timer;

/**
 * Program-wide state: the open document, undo points, licence mode and preferences.
 */
public class AppState {

	/** Program preferences */
	public static class Settings {
		public int insertMode;				// 0 click order, 1 schedule order, 2 ask
		public int autoSaveMinutes;			// 0 = off
		public boolean showRightEdge;
		public boolean showScriptImportMessage = true;
		public boolean ExportiertMeldungAnzeigen = true;
		public boolean navigationEnabled = true;
		public boolean fineSteps;
		public int linkAddMode = 1;			// 0 yes, 1 ask, 2 no
		public int linkRemoveMode = 1;		// 0 yes, 1 ask, 2 no
	}

	public static Project document;				// open document
	public static TextPayload tempUndoBuffer;		// undo point taken before a dialog edits
	public static boolean UndoPunktBehalten;		// dialogs set it when they changed something
	public static boolean Modified;				// unsaved changes
	public static int unsavedCount;				// licence mode (LicenseKeys.MODE_*)
	public static String UniqueID;				// machine id for licence codes
	public static String lastPath;				// stored deactivation code
	public static String fileSeparator = File.separator;
	public static String autoSaveFile = System.getProperty("user.home") + File.separator + ".telmelia" + File.separator + "autosave";
	public static Timer AutoSpeichernTimer;
	public static StringBuffer logBuffer = new StringBuffer();
	public static Settings settings = new Settings();

	/** Undo points; undoList[undoIndex] is the current state once undo has been used */
	public static ArrayList<TextPayload> undoList = new ArrayList<TextPayload>();
	public static int undoIndex = 0;

	/** Push an undo point of the whole document (call before the change) */
	public static void save(String undoLabel) {
		save(undoLabel, TextPayload.ExportScope.ENTIRE);
	}

	public static void save(String undoLabel, TextPayload.ExportScope scope) {
		MainFrame.table.saveViewState();	// the point keeps the selection and view it was taken with
		pushUndo(document.createUndoPoint(undoLabel, scope));
	}

	public static void pushUndo(TextPayload p) {
		if (p == null)
			return;
		while (undoList.size() > undoIndex)
			undoList.remove(undoList.size() - 1);
		undoList.add(p);
		undoIndex = undoList.size();
		UndoPunktBehalten = false;
		Modified = true;
	}

	/** Undo the last change; false if there is nothing to undo */
	public static boolean undo() {
		if (undoIndex == 0)
			return false;
		TextPayload p = undoList.get(undoIndex - 1);
		if (undoIndex == undoList.size())	// keep the current state for redo
			undoList.add(document.createUndoPoint(p.getText(), p.getScope()));
		undoIndex--;
		document = document.restoreUndo(p);
		Modified = true;
		return true;
	}

	/** Redo the last undone change; false if there is nothing to redo */
	public static boolean redo() {
		if (undoIndex >= undoList.size() - 1)
			return false;
		undoIndex++;
		document = document.restoreUndo(undoList.get(undoIndex));
		Modified = true;
		return true;
	}

	/** Throw away the changes made since tempUndoBuffer was taken */
	public static void restoreTempUndo() {
		document = document.restoreUndo(tempUndoBuffer);
	}

	/** Saving and export need an activated program; offers the activation otherwise */
	public static boolean isSaveable() {
		if (unsavedCount == LicenseKeys.MODE_OPEN)
			ActivationDialogs.showActivationDialog(Telmelia.mainWindow);
		return unsavedCount != LicenseKeys.MODE_OPEN;
	}
}
