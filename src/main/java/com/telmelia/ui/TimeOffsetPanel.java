/*
 * Edits an ordered list of CallsheetRule entries, each a name and an offset in minutes, in a
 * two-column table with add, delete and move buttons. In normal mode the rows are the list itself,
 * and each edit writes straight into it. With readOnly set, rows come from the current document's
 * callsheet rules for categoryIndex, names are locked, and the list holds only per-name overrides:
 * picking an offset adds or updates one, picking -1 removes it. setData supplies the list and must
 * come before rows are added.
 */
package com.telmelia.ui;

import com.soltetix.Messages;
import com.telmelia.AppState;
import com.telmelia.TimeFormat;
import com.telmelia.model.CallsheetRule;
import com.telmelia.support.LayoutHelper;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

public class TimeOffsetPanel extends JPanel {
    public static final int STEP_MINUTES = 15;
    public static final int MAX_MINUTES = 480;

    public OffsetTableModel model = new OffsetTableModel();
    public JTable table = new JTable(model);

    /**
     * Combo entry wrapping an offset in minutes, where -1 stands for the VonKategorieUebernehmen
     * choice.
     */
    class OffsetItem {
        public int minutes;

        public OffsetItem(int minutes) {
            this.minutes = minutes;
        }

        /**
         * Positive minutes use the _XMinutenVorDrehbeginn text, and zero or negative use
         * _XMinutenNachDrehbeginn; both are filled with the absolute duration, so 30 and -30 show
         * the same duration in different texts.
         */
        public String toString() {
            if (minutes == -1) {
                return Messages.getString("VonKategorieUebernehmen"); //$NON-NLS-1$
            } else {
                return LayoutHelper
                        .fillPlaceholders(
                                minutes > 0 ? Messages.getString("_XMinutenVorDrehbeginn") //$NON-NLS-1$
                                        : Messages.getString("_XMinutenNachDrehbeginn"), //$NON-NLS-1$
                                new String[] { TimeFormat.formatDuration(Math.abs(minutes)) });
            }
        }
    }

    public JButton upButton = new JButton("\u25b2"); //$NON-NLS-1$
    public JButton downButton = new JButton("\u25bc"); //$NON-NLS-1$
    public JButton addButton = new JButton(Messages.getString("Neu")); //$NON-NLS-1$
    public JButton deleteButton = new JButton(Messages.getString("Loeschen")); //$NON-NLS-1$
    public boolean readOnly = false;
    private List<CallsheetRule> items;
    /**
     * Selects which category's rules readOnly mode reads from the document's callsheet.
     */
    private int categoryIndex = 0;
    private JComboBox offsetCombo = new JComboBox();

    public TimeOffsetPanel() {
        super();

        // Offers 480 down to -465 in 15-minute steps, 64 choices; the strict bound excludes -480,
        // and -1 is never among them, so setData can tell from the first item whether the category
        // choice is present.
        for (int i = MAX_MINUTES; i > -MAX_MINUTES; i -= STEP_MINUTES)
            offsetCombo.addItem(new OffsetItem(i));
        DefaultCellEditor comboEditor = new DefaultCellEditor(offsetCombo);
        comboEditor.setClickCountToStart(2);
        table.getColumnModel().getColumn(1).setCellEditor(comboEditor);

        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        JScrollPane scrollPane = new JScrollPane(table);
        table.setPreferredScrollableViewportSize(new Dimension(400, 120));
        table.getColumnModel().getColumn(0).setPreferredWidth(80);
        table.getColumnModel().getColumn(1).setPreferredWidth(150);

        GridBagLayout layout = new GridBagLayout();
        setLayout(layout);

        // The table spans the four button rows in column 0; the buttons stack in column 1, with a
        // 10-pixel gap above the move buttons.
        LayoutHelper.addToGrid(this, layout, scrollPane, 0, 0, 1, 4, 1.0, 1.0, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 5), GridBagConstraints.NORTHWEST);
        LayoutHelper.addToGrid(this, layout, addButton, 1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 2, 0), GridBagConstraints.NORTHWEST);
        LayoutHelper.addToGrid(this, layout, deleteButton, 1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 2, 0), GridBagConstraints.NORTHWEST);
        LayoutHelper.addToGrid(this, layout, upButton, 1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.HORIZONTAL, new Insets(
                10, 0, 2, 0), GridBagConstraints.NORTHWEST);
        LayoutHelper.addToGrid(this, layout, downButton, 1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0), GridBagConstraints.NORTHWEST);

        addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // A running edit is committed first so that it lands on the row it started on
                // before the rows change.
                if (table.isEditing())
                    table.getCellEditor().stopCellEditing();
                // A blank rule is appended, and its name cell is opened, focused, fully selected
                // and scrolled into view; the casts rely on JTable's default column 0 editor, a
                // DefaultCellEditor around a JTextField.
                CallsheetRule item = new CallsheetRule();
                items.add(item);
                model.fireTableRowsInserted(model.getRowCount() - 1, model.getRowCount() - 1);
                table.setRowSelectionInterval(model.getRowCount() - 1, model.getRowCount() - 1);
                table.setColumnSelectionInterval(0, 0);
                table.editCellAt(model.getRowCount() - 1, 0);
                ((JTextField) ((DefaultCellEditor) table.getCellEditor(model.getRowCount() - 1, 0))
                        .getComponent()).requestFocus();
                ((JTextField) ((DefaultCellEditor) table.getCellEditor(model.getRowCount() - 1, 0))
                        .getComponent()).selectAll();
                table.scrollRectToVisible(table.getCellRect(model.getRowCount() - 1, 0, true));
            }
        });

        deleteButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (table.isEditing())
                    table.getCellEditor().stopCellEditing();
                // The click is ignored when there is no list, the list is empty or no row is
                // selected.
                int index = table.getSelectedRow();
                if (items == null || items.size() == 0 || index < 0)
                    return;
                items.remove(table.getSelectedRow());
                model.fireTableDataChanged();
                // Keeps the selection at the same position or on the new last row: deleting row 2
                // of 3 selects row 1.
                if (index > model.getRowCount() - 1)
                    index = model.getRowCount() - 1;
                // nothing left to select once the last row is gone
                if (index >= 0)
                    table.setRowSelectionInterval(index, index);
            }
        });
        upButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // An index of 0 or less means the first row or no selection, so there is nothing
                // to move up.
                if (table.getSelectedRow() <= 0)
                    return;
                if (table.isEditing())
                    table.getCellEditor().stopCellEditing();
                int index = table.getSelectedRow();
                // Removing the row and reinserting it one higher swaps it with its neighbour: with
                // row 2 selected, rows 1 and 2 trade places and the selection follows to row 1.
                items.add(table.getSelectedRow() - 1, (CallsheetRule) items.remove(table
                        .getSelectedRow()));
                model.fireTableDataChanged();
                table.setRowSelectionInterval(index - 1, index - 1);
            }
        });
        downButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (table.getSelectedRow() >= table.getRowCount() - 1)
                    return;
                if (table.isEditing())
                    table.getCellEditor().stopCellEditing();
                int index = table.getSelectedRow();
                items.add(table.getSelectedRow() + 1, (CallsheetRule) items.remove(table
                        .getSelectedRow()));
                model.fireTableDataChanged();
                table.setRowSelectionInterval(index + 1, index + 1);
            }
        });

        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // Buttons are enabled only outside readOnly mode and only where the move or delete
                // has a target row.
                upButton.setEnabled(!readOnly && table.getSelectedRow() > 0);
                downButton.setEnabled(!readOnly && table.getSelectedRow() < table.getRowCount() - 1);
                deleteButton.setEnabled(!readOnly && table.getSelectedRow() >= 0);
            }
        });
    }

    public List<CallsheetRule> getItems() {
        return items;
    }

    /**
     * Keeps the caller's list reference, so edits appear in it directly. In readOnly mode the -1
     * choice goes to the top of the offset combo, and it is removed otherwise; checking the first
     * item stops a repeat call from inserting it twice.
     */
    public void setData(List<CallsheetRule> items, int categoryIndex, boolean readonly) {
        this.items = items;
        this.categoryIndex = categoryIndex;
        this.readOnly = readonly;

        upButton.setVisible(!readOnly);
        downButton.setVisible(!readOnly);
        addButton.setVisible(!readOnly);
        deleteButton.setVisible(!readOnly);

        if (readOnly && ((OffsetItem) offsetCombo.getItemAt(0)).minutes != -1)
            offsetCombo.insertItemAt(new OffsetItem(-1), 0);
        if (!readOnly && ((OffsetItem) offsetCombo.getItemAt(0)).minutes == -1)
            offsetCombo.removeItemAt(0);

        model.fireTableDataChanged();
    }

    class OffsetTableModel extends AbstractTableModel {
        public int getColumnCount() {
            return 2;
        }

        public String getColumnName(int col) {
            if (col == 0) {
                return Messages.getString("Name"); //$NON-NLS-1$
            } else {
                return Messages.getString("Zeitpunkt"); //$NON-NLS-1$
            }
        }

        public int getRowCount() {
            // readOnly rows count the category's rules, not the overrides in items.
            if (readOnly)
                return AppState.document.printSettings.getCallsheet().getCategoryRules(categoryIndex).size();
            return items != null ? items.size() : 0;
        }

        public Object getValueAt(int row, int col) {
            if (readOnly) {
                if (col == 0) {
                    return ((CallsheetRule) AppState.document.printSettings.getCallsheet().getCategoryRules(categoryIndex).get(row))
                            .getName();
                } else {
                    // An override in items with the same name wins, and the first match is used.
                    for (CallsheetRule r : items) {
                        if (r.getName().equals(
                                ((CallsheetRule) AppState.document.printSettings.getCallsheet().getCategoryRules(categoryIndex)
                                        .get(row)).getName())) {
                            return new OffsetItem(r.getOffset());
                        }
                    }
                    // Without an override the cell is a String: the category text, then the
                    // category rule's own offset in parentheses, such as the 30-minute text for an
                    // offset of 30.
                    return new OffsetItem(-1)
                            + " (" + new OffsetItem(((CallsheetRule) AppState.document.printSettings.getCallsheet().getCategoryRules(categoryIndex).get(row)).getOffset()) + ")"; //$NON-NLS-1$ //$NON-NLS-2$
                }

            } else {
                if (col == 0) {
                    return ((CallsheetRule) items.get(row)).getName();
                } else {
                    return new OffsetItem(((CallsheetRule) items.get(row)).getOffset());
                }
            }
        }

        public void setValueAt(Object value, int row, int col) {
            if (readOnly && col == 1) {
                // -1 drops the override for this row's name; returning right after the remove
                // avoids continuing the for-each over a changed list.
                if (((OffsetItem) value).minutes == -1) {
                    for (CallsheetRule r : items) {
                        if (r.getName().equals(
                                ((CallsheetRule) AppState.document.printSettings.getCallsheet().getCategoryRules(categoryIndex)
                                        .get(row)).getName())) {
                            items.remove(r);
                            return;
                        }
                    }
                } else {
                    // Any other value updates the matching override, or adds a new rule with this
                    // row's name and the chosen minutes.
                    for (CallsheetRule r : items) {
                        if (r.getName().equals(
                                ((CallsheetRule) AppState.document.printSettings.getCallsheet().getCategoryRules(categoryIndex)
                                        .get(row)).getName())) {
                            r.setOffset(((OffsetItem) value).minutes);
                            return;
                        }
                    }
                    items
                            .add(new CallsheetRule(
                                    ((CallsheetRule) AppState.document.printSettings.getCallsheet().getCategoryRules(categoryIndex)
                                            .get(row)).getName(), ((OffsetItem) value).minutes));
                }

            } else {
                // readOnly column 0 also reaches this branch, but isCellEditable stops the table
                // from editing that cell.
                if (col == 0)
                    ((CallsheetRule) items.get(row)).setName((String) value);
                else
                    ((CallsheetRule) items.get(row)).setOffset(((OffsetItem) value).minutes);
            }
        }

        public boolean isCellEditable(int row, int col) {
            /* return false to lock cells */
            if (readOnly && col == 0)
                return false;
            return true;
        }
    }
}
