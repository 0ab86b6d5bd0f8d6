/*
 * Copies table layout and styles from project b into project a, in three parts switched by the
 * scope from the provider; a null scope aborts before any change. Columns take b's custom names,
 * widths, visible set and order. Pages take b's 16 mood styles with their flags plus the day-break
 * and comment styles, and the table part takes b's fonts, font size and row height.
 */
package com.telmelia.merge;

import com.telmelia.model.Project;
import com.soltetix.Messages;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.table.TableColumn;

public class TableMerger extends Merger {
  
  private SettingsProvider settingsProvider = null;

  public TableMerger(SettingsProvider settingsProvider) {
    super();
    this.settingsProvider = settingsProvider;
  }

  @Override
  public boolean merge(Project a, Project b) {
    MergeScope scope = settingsProvider.getSettings();
    if(scope == null) return false;

    Hashtable<String, String> srcProperties = b.projectInfos.getCustomizedStrings();
    Hashtable<String, String> dstProperties = a.projectInfos.getCustomizedStrings();

    if (scope.mergeColumns) {
      // update main titles, if necessary
      String key;
      int w;
      TableColumn tc;

      for (int j=0;j<27;j++) {
        key = "ColumnName"+j;
        // The old name is dropped first, so a column b never renamed falls back to its default
        // name in a.
        if (dstProperties.containsKey(key)) {dstProperties.remove(key);} //: weg mit dem alten Kram
        if (srcProperties.containsKey(key)) {
          dstProperties.put(key, srcProperties.get(key));
        }//: neuen Kram drauf.
        
        // Spaltenbreite auch
        w = b.editorSettings.tableColumns[j].getPreferredWidth();
        a.editorSettings.tableColumns[j].setPreferredWidth(w);
        // Titel gleichmachen
        a.editorSettings.tableColumns[j].setHeaderValue(Messages.getString(key));
        // vorhandene Spalten entfernen
        if (a.editorSettings.visibility.isShown(j)) {
          // Every shown column of a is removed here so the second pass can rebuild the visible set
          // in b's order.
          a.editorSettings.visibility.removeColumn(a.editorSettings.tableColumns[j]);
        }
      } // for
      // 2. Durchgang: Spaltenreihenfolge herstellen
      Enumeration e = b.editorSettings.visibility.getColumns();
      while (e.hasMoreElements()) {
        tc = (TableColumn)e.nextElement();
        // A column identifier holds its index as an Integer, used to pick a's column with the same
        // index; if b shows columns 3, 0 and 7 in that order, a then shows its own columns 3, 0
        // and 7 in that order.
        a.editorSettings.visibility.addColumn(a.editorSettings.tableColumns[((Integer)tc.getIdentifier()).intValue()]);
      } // while
    }

    if (scope.mergePages) {
      // Seitentitel aktualisieren
      int anzseitentitel = 16;
      for (int i=0;i<anzseitentitel;i++) {
        a.projectInfos.setMoodStyle(i, b.projectInfos.getMoodStyle(i));
        // auch die damit verbundenen Booleans übernehmen
        if (srcProperties.containsKey("Mood"+i)) {
          // Unlike the column names, a mood flag missing in b leaves a's value as it is.
          dstProperties.put("Mood"+i, srcProperties.get("Mood"+i));
        }
      }
      a.projectInfos.setDayBreakStyle(b.projectInfos.getDayBreakStyle());
      a.projectInfos.setCommentStyle(b.projectInfos.getCommentStyle());
    }

    if (scope.mergeTable) {
      // BoldFont etc.
      a.editorSettings.setBoldFont(b.editorSettings.getBoldFont());
      a.editorSettings.setPlainFont(b.editorSettings.getPlainFont());
      a.editorSettings.setTitleFont(b.editorSettings.getTitleFont());
      a.editorSettings.setItalicFont(b.editorSettings.getItalicFont());
      a.editorSettings.setHeaderFont(b.editorSettings.getHeaderFont());
      a.editorSettings.setCommentFont(b.editorSettings.getCommentFont());
  
      // Fontsize
      a.editorSettings.setFontSize(b.editorSettings.getFontSize());
      
      // RowHeight
      a.editorSettings.setRowHeight(b.editorSettings.getRowHeight());

    }
    
    return true;
  }

}
