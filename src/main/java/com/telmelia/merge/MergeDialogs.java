/*
 * Merges a second project into the open one and answers the merge classes' questions with
 * JOptionPane dialogs. mergeFromFile loads the other project, pushes an undo point, and runs
 * ItemMerger, PropertyMerger and TableMerger in turn, each with this object as its callback. The
 * && chain stops at the first stage that returns false, and the undo point just pushed is then
 * taken off the list and restored. The callbacks show a cancel as null, false or -1, and
 * resolveConflict writes new scenes and sets straight into target.
 */
package com.telmelia.merge;

import com.soltetix.Messages;
import com.telmelia.AppState;
import com.telmelia.MainFrame;
import com.telmelia.model.FilmObject;
import com.telmelia.model.MotifSet;
import com.telmelia.model.PrintSettings;
import com.telmelia.model.Project;
import com.telmelia.model.Scenario;
import com.telmelia.model.Scene;

import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * The questions of a merge, asked with plain dialogs.
 */
public class MergeDialogs implements MergeStrategy, SettingsProvider, OptionsLookup {

  /**
   * Parent of every dialog shown here.
   */
  private Frame owner;
  /**
   * The open project; resolveConflict adds sets and scenes to it.
   */
  private Project target;

  public MergeDialogs(Frame owner, Project target) {
    this.owner = owner;
    this.target = target;
  }

  /** Lets the user choose a second project and merges it into the open one. */
  public static void mergeFromFile(Frame owner) {
    FileDialog fileChooser = new FileDialog(owner, Messages.getString("DrehplanWaehlen"), FileDialog.LOAD);
    Project other = null;
    // A null result from Project.load opens the chooser again, and a null file or directory means
    // the user cancelled, so nothing has changed.
    while (other == null) {
      fileChooser.setVisible(true);
      if (fileChooser.getFile() == null || fileChooser.getDirectory() == null) return;
      other = Project.load(new File(fileChooser.getDirectory(), fileChooser.getFile()));
    }

    // Taken before any stage changes the document; the cancel branch below depends on it being the
    // entry at undoIndex - 1.
    AppState.save(Messages.getString("Zusammenfuehren"));
    MergeDialogs dialogs = new MergeDialogs(owner, AppState.document);
    // On cancel the entry just pushed is removed and restored. Example: undoIndex 4 with 4 entries
    // becomes 5 after save, and the cancel removes entry 4 and sets the index back to 4.
    if (!(new ItemMerger(dialogs).merge(AppState.document, other)
        && new PropertyMerger(dialogs).merge(AppState.document, other)
        && new TableMerger(dialogs).merge(AppState.document, other))) {
      // cancelled: back to the state before the merge
      AppState.document = AppState.document.restoreUndo(AppState.undoList.remove(--AppState.undoIndex));
    }
  }

  /**
   * Returns the index of the chosen option, or -1 when the dialog is closed; the first option is
   * the default.
   */
  private int ask(Object message, String... options) {
    return JOptionPane.showOptionDialog(owner, message, Messages.getString("Zusammenfuehren"),
        JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
  }

  /**
   * True only for OK at index 0, so closing the dialog counts as cancel.
   */
  private boolean confirm(Object message) {
    return ask(message, Messages.getString("OK"), Messages.getString("Abbrechen")) == 0;
  }

  /**
   * Each item goes on its own line, starting with a newline, so the list begins on the line after
   * the message.
   */
  private static String list(List<?> items) {
    StringBuffer text = new StringBuffer();
    for (Object item : items) text.append("\n").append(item);
    return text.toString();
  }

  /**
   * The combo holds the names in the same order as items, so the selected index maps back to the
   * scenario.
   */
  public Scenario pickItem(List<Scenario> items) {
    JComboBox box = new JComboBox();
    for (Scenario s : items) box.addItem(s.getName());
    if (!confirm(new Object[] { Messages.getString("Anordnungen"), box })) return null;
    return items.get(box.getSelectedIndex());
  }

  /**
   * Suggests the old name followed by " 2"; the text comes back as typed, or null on cancel.
   */
  public String renameItem(String oldName) {
    JTextField field = new JTextField(oldName + " 2");
    if (!confirm(new Object[] { Messages.getString("Umbenennen") + ": " + oldName, field })) return null;
    return field.getText();
  }

  /** scenes of the other project that this one lacks: add them to every scenario */
  public Project resolveConflict(List<Scene> newScenes, List<Scene> oldScenes) {
    // Only the first option goes on; Cancel or closing returns null.
    if (ask(Messages.getString("KeineEntsprechungZuBildernGefunden") + list(newScenes),
        Messages.getString("NeuHinzufuegen"), Messages.getString("Abbrechen")) != 0) return null;
    for (Scene scene : newScenes) {
      // The set is matched by its exact name among the target's sets, and with several matches the
      // last one wins; with no match the scene's own set is added, so the scene always ends up
      // pointing at a set of the target.
      if (scene.getSet() != null) {
        MotifSet set = null;
        for (MotifSet ms : target.sets)
          if (ms.getName().equals(scene.getSet().getName())) set = ms;
        if (set == null) target.sets.add(set = scene.getSet());
        scene.setSet(set);
      }
      // The same Scene object is inserted at findLastBlockEnd in each of the target's scenarios.
      for (Scenario scenario : target.scenarios)
        scenario.add(scenario.findLastBlockEnd(), scene);
    }
    return target;
  }

  /** scenes of this project that the merged order lacks: they are appended at its end */
  public boolean confirmMerge(List<Scene> addedScenes) {
    return confirm(Messages.getString("KeineEntsprechungZuBildernGefunden") + list(addedScenes));
  }

  /** elements this project lacks: 1 add them, 0 remove them from the scenes, -1 cancel */
  public int chooseSide(ArrayList<FilmObject>[] chain) {
    List<FilmObject> all = new ArrayList<FilmObject>();
    for (ArrayList<FilmObject> c : chain) all.addAll(c);
    int answer = ask(Messages.getString("KeineEntsprechungZuFXGefunden") + list(all),
        Messages.getString("NeuHinzufuegen"), Messages.getString("Loeschen"), Messages.getString("Abbrechen"));
    return answer == 0 ? 1 : answer == 1 ? 0 : -1;
  }

  /** marks the appended rows once the window shows the new scenario */
  public void removeRange(final int start, final int end) {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        MainFrame.table.setRowSelectionInterval(start, end);
      }
    });
  }

  /**
   * The check boxes start from MergeScope's defaults and are copied back only on OK; cancel
   * returns null.
   */
  public MergeScope getSettings() {
    MergeScope scope = new MergeScope();
    JCheckBox columns = new JCheckBox(Messages.getString("Spalten"), scope.mergeColumns);
    JCheckBox pages = new JCheckBox(Messages.getString("Stimmungsfarben"), scope.mergePages);
    JCheckBox table = new JCheckBox(Messages.getString("Schriftgroesse") + ", " + Messages.getString("Zeilenhoehe"), scope.mergeTable);
    if (!confirm(new Object[] { columns, pages, table })) return null;
    scope.mergeColumns = columns.isSelected();
    scope.mergePages = pages.isSelected();
    scope.mergeTable = table.isSelected();
    return scope;
  }

  /**
   * The panel lists one unchecked box per schedule, then one per entry of getAll, then nine boxes
   * checked by default.
   */
  public MergeOptions findOptions(final PrintSettings printSettings) {
    MergeOptions options = new MergeOptions();
    JPanel panel = new JPanel(new GridLayout(0, 1));
    JCheckBox[] schedules = new JCheckBox[printSettings.getScheduleList().size()];
    for (int i = 0; i < schedules.length; i++)
      panel.add(schedules[i] = new JCheckBox(printSettings.getScheduleList().get(i).getName()));
    JCheckBox[] breakdowns = new JCheckBox[printSettings.getAll().size()];
    for (int i = 0; i < breakdowns.length; i++)
      panel.add(breakdowns[i] = new JCheckBox(printSettings.getAll().get(i).getName()));
    // The order of these keys fixes the indices read below (0 for vertical strips up to 8 for the
    // call sheet), so both must change together.
    String[] keys = { "VertikaleStaebchen", "Drehreihenfolge", "Drehplanlegende", "Drehzeiten", "Stabliste",
        "Motivliste", "BilderProElement", "Kalender", "Disposition" };
    JCheckBox[] singles = new JCheckBox[keys.length];
    for (int i = 0; i < keys.length; i++)
      panel.add(singles[i] = new JCheckBox(Messages.getString(keys[i]), true));
    if (!confirm(panel)) return null;

    // The flag arrays have the same length and order as printSettings' two lists.
    options.copyScheduleFlags = new boolean[schedules.length];
    for (int i = 0; i < schedules.length; i++) options.copyScheduleFlags[i] = schedules[i].isSelected();
    options.copyBreakdownFlags = new boolean[breakdowns.length];
    for (int i = 0; i < breakdowns.length; i++) options.copyBreakdownFlags[i] = breakdowns[i].isSelected();
    options.copyVerticalStrips = singles[0].isSelected();
    options.copyShootingList = singles[1].isSelected();
    options.copyLegend = singles[2].isSelected();
    options.copyShootingTimes = singles[3].isSelected();
    options.copyTeamList = singles[4].isSelected();
    options.copySetList = singles[5].isSelected();
    options.copyScenesPerElement = singles[6].isSelected();
    options.copyCalendar = singles[7].isSelected();
    options.copyCallsheet = singles[8].isSelected();
    return options;
  }
}
