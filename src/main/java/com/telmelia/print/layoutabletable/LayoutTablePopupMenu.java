/*
 * A context menu for editing a schedule layout's table grid: inserting, deleting and moving rows
 * and columns, cutting, copying and pasting single cells, and setting a row's minimum height.
 * Before the menu is shown, setSelection must receive the model and the clicked row and column,
 * and setView must supply the panel, since each action reads these fields and calls view.refresh()
 * after changing the model. Column edits keep the widths list and every row's cell list the same
 * length and at the same indexes. normalizeColumnWidths then pulls the widths back to a total of
 * 100. Cut and copy store the cell as an element in the static LayoutableTablePanel.rootElement,
 * which paste reads back.
 */
package com.telmelia.print.layoutabletable;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

import com.telmelia.print.layoutabletable.schedule.Cell2;
import com.telmelia.print.layoutabletable.schedule.Row;
import com.telmelia.print.layoutabletable.schedule.ScheduleLayout;
import com.soltetix.Messages;
import com.util.GraphicsUtils;

public class LayoutTablePopupMenu extends JPopupMenu {
	/**
	 * Upper bound applied to any height typed into the minimum-row-height dialog.
	 */
	public static final int MAX_ROW_HEIGHT = 500;
	/*
	Vars
	 */
	private JMenuItem insertRowBelowItem = new JMenuItem(new InsertRowBelowAction());
	private JMenuItem insertRowAboveItem = new JMenuItem(new InsertRowAboveAction());
	private JMenuItem moveRowDownItem = new JMenuItem(new MoveRowDownAction());
	private JMenuItem moveRowUpItem = new JMenuItem(new MoveRowUpAction());
	private JMenuItem deleteRowItem = new JMenuItem(new DeleteRowAction());
	private JMenuItem insertColumnBeforeItem = new JMenuItem(new InsertColumnBeforeAction());
	private JMenuItem insertColumnAfterItem = new JMenuItem(new InsertColumnAfterAction());
	private JMenuItem moveColumnLeftItem = new JMenuItem(new MoveColumnLeftAction());
	private JMenuItem moveColumnRightItem = new JMenuItem(new MoveColumnRightAction());
	private JMenuItem deleteColumnItem = new JMenuItem(new DeleteColumnAction());
	private JMenuItem cutCellItem = new JMenuItem(new CutCellAction());
	private JMenuItem copyCellItem = new JMenuItem(new CopyCellAction());
	private JMenuItem pasteCellItem = new JMenuItem(new PasteCellAction());
	private JMenuItem setMinRowHeightItem = new JMenuItem(new SetMinRowHeightAction());
	
	private ScheduleLayout model = null;
	/**
	 * Row and column indexes of the clicked cell; -1 means no row or column is selected, which
	 * hides the items that need one.
	 */
	private int row = -1;
	private int selectedColumn = -1;
	private LayoutableTablePanel view = null;
	
	public LayoutTablePopupMenu() {
		super();
		
		add(setMinRowHeightItem);
		
		add(cutCellItem);
		add(copyCellItem);
		add(pasteCellItem);
		add(new JSeparator());
		add(insertRowAboveItem);
		add(insertRowBelowItem);
		add(insertColumnBeforeItem);
		add(insertColumnAfterItem);
		add(new JSeparator());
		add(deleteRowItem);
		add(deleteColumnItem);
		add(new JSeparator());
		add(moveRowUpItem);
		add(moveRowDownItem);
		add(moveColumnLeftItem);
		add(moveColumnRightItem);
	}
	
	/**
	 * Hides each item whose action could not apply to this selection. A row or column insert is
	 * offered only while the model has fewer than 15 rows or columns. A delete is offered only
	 * when more than one row or column would remain.
	 */
	public void setSelection(ScheduleLayout model, int row, int column) {
		this.model = model;
		this.row = row;
		this.selectedColumn = column;
		// Child 4 is the first separator, added after setMinRowHeightItem and the three clipboard
		// items, so it disappears together with the row-dependent items above it.
		getComponent(4).setVisible(this.row >= 0);
		setMinRowHeightItem.setVisible(this.row >= 0);
		insertRowBelowItem.setVisible(this.row >= 0 && this.model.getRowCount() < 15);
		insertRowAboveItem.setVisible(this.row >= 0 && this.model.getRowCount() < 15);
		insertColumnAfterItem.setVisible(this.selectedColumn >= 0 && this.model.getWidthCount() < 15);
		insertColumnBeforeItem.setVisible(this.selectedColumn >= 0 && this.model.getWidthCount() < 15);
		
		deleteRowItem.setVisible(this.row >= 0 && this.model.rows.size() > 1);
		deleteColumnItem.setVisible(this.selectedColumn >= 0 && this.model.widths.size() > 1);
		
		moveRowUpItem.setVisible(this.row > 0);
		moveRowDownItem.setVisible(this.row >= 0 && this.row < this.model.rows.size() - 1);
		moveColumnLeftItem.setVisible(this.selectedColumn > 0);
		moveColumnRightItem.setVisible(this.selectedColumn >= 0 && this.selectedColumn < this.model.widths.size() - 1);
		
		cutCellItem.setVisible(this.row >= 0 && this.selectedColumn >= 0);
		copyCellItem.setVisible(this.row >= 0 && this.selectedColumn >= 0);
		// Paste also needs something already cut or copied into the shared rootElement.
		pasteCellItem.setVisible(this.row >= 0 && this.selectedColumn >= 0 && LayoutableTablePanel.rootElement != null);
	}

	public void setView(LayoutableTablePanel view) {
		this.view = view;
	}
	
	/**
	 * Uses whole-unit steps. Example: [15, 50, 50] totals 115, and five passes of minus one give
	 * [10, 45, 45], which totals 100.
	 */
	public void normalizeColumnWidths() {
		//normalize column width
		float total = 0;
		for (Float width : model.widths)
			total += width;
		
		// Only widths above 5 shrink, so narrow columns keep their size while the wider ones give
		// up space.
		while (total > 100) {
			total = 0;
			for (int i = 0 ; i < model.getWidthCount() ; i++) {
				if (model.widths.get(i) > 5)
					model.widths.set(i, model.getWidth(i) - 1);
				total += model.getWidth(i);
			}
		}
		// Each pass widens every column by one. Example: after deleting a column, [40, 50] totals
		// 90 and reaches [45, 55] after five passes.
		while (total < 100) {
			total = 0;
			for (int i = 0 ; i < model.getWidthCount() ; i++) {
				model.widths.set(i, model.getWidth(i) + 1);
				total += model.getWidth(i);
			}
		}
		// Fractional widths can overshoot in the loop above. Example: [33.5, 33.5] stops at [50.5,
		// 50.5], which totals 101, so the last width is reduced by 1 to 49.5.
		if (total != 100)
			model.widths.set(model.getWidthCount() - 1, model.getWidth(model.getWidthCount() - 1) + (100F - total));
	}
	
	
	/*
	Actions
	 */
	class InsertRowBelowAction extends AbstractAction { 
	    public InsertRowBelowAction() {
	    	super(Messages.getString("ZeileUnterhalbEinfügen"));
		}
	    /**
	     * The new row gets one empty cell per column, so it matches the width list.
	     */
	    public void actionPerformed(ActionEvent event) {
	    	Row newRow = new Row();
	    	for (int i = 0 ; i < model.widths.size() ; i++)
	    		newRow.getCells().add(new Cell2());
	    	// The row is inserted directly below the selected one, and that index is then
	    	// selected.
	    	model.rows.add(row + 1, newRow);
	    	view.refresh();
	    	view.getTable().setRowSelectionInterval(row + 1, row + 1);
	    }
	}
	class InsertRowAboveAction extends AbstractAction { 
	    public InsertRowAboveAction() {
	    	super(Messages.getString("ZeileOberhalbEinfügen"));
		}
	    public void actionPerformed(ActionEvent event) {
	    	Row newRow = new Row();
	    	for (int i = 0 ; i < model.widths.size() ; i++)
	    		newRow.getCells().add(new Cell2());
	    	
	    	// Inserting at the selected index pushes the selected row down by one, so reselecting
	    	// `row` highlights the new row.
	    	if (row >= 0) {
	    		model.rows.add(row, newRow);
	    	}
	    	view.refresh();
	    	view.getTable().setRowSelectionInterval(row, row);
	    }
	}
	
	class DeleteRowAction extends AbstractAction { 
	    public DeleteRowAction() {
	    	super(Messages.getString("ZeileLoeschen"));
		}
	    public void actionPerformed(ActionEvent event) {
	    	if (row < 0)
	    		return;
	    	model.rows.remove(row);
	    	view.refresh();
	    }
	}
	
	class DeleteColumnAction extends AbstractAction { 
	    public DeleteColumnAction() {
	    	super(Messages.getString("SpalteLoeschen"));
		}
	    public void actionPerformed(ActionEvent event) {
	    	// Refuses to remove the last column and ignores a selection outside the current width
	    	// list.
	    	if (selectedColumn < 0 || model.getWidthCount() < 2 || selectedColumn >= model.getWidthCount())
	    		return;

	    	// Removes the width and each row's cell at the same index so cells stay aligned with
	    	// their columns.
	    	model.widths.remove(selectedColumn);
	    	for (Row row : model.rows) {
	    		row.getCells().remove(selectedColumn);
	    	}
	    	
	    	// Without this step the remaining widths would total less than 100.
	    	normalizeColumnWidths();
	    	view.refresh();
	    }
	}
	
	class MoveRowUpAction extends AbstractAction { 
	    public MoveRowUpAction() {
	    	super(Messages.getString("ZeileNachObenVerschieben"));
		}
	    public void actionPerformed(ActionEvent event) {
	    	if (row < 1)
	    		return;
	    	// remove returns the row and shifts the rows below it up, so inserting at row - 1
	    	// swaps the row with its upper neighbour. Example: row 3 moves to index 2, and the old
	    	// row 2 moves to index 3.
	    	model.rows.add(row - 1, model.rows.remove(row));
	    	view.refresh();
	    	view.getTable().setRowSelectionInterval(row - 1, row - 1);
	    }
	}
	class MoveRowDownAction extends AbstractAction { 
	    public MoveRowDownAction() {
	    	super(Messages.getString("ZeileNachUntenVerschieben"));
		}
	    public void actionPerformed(ActionEvent event) {
	    	if (row >= model.rows.size() - 1)
	    		return;
	    	// Puts the removed row back one place lower, swapping it with the row that was below
	    	// it.
	    	model.rows.add(row + 1, model.rows.remove(row));
	    	view.getTable().setRowSelectionInterval(row + 1, row + 1);
	    	view.refresh();
	    }
	}
	
	class InsertColumnBeforeAction extends AbstractAction { 
	    public InsertColumnBeforeAction() {
	    	super(Messages.getString("SpalteDavorEinfügen"));
		}
	    public void actionPerformed(ActionEvent event) {
	    	// Clamps the insert position to the list bounds before the new column is added in
	    	// front of it.
	    	int col = GraphicsUtils.clamp(selectedColumn, 0, model.getWidthCount() + 1);
	    	
	    	if (model.getWidthCount() > 15) 
	    		return;
	    	
	    	// A new column starts at 15, and normalization then takes the excess from the wider
	    	// columns. Example: [50, 50] becomes [15, 50, 50] and then [10, 45, 45].
	    	model.widths.add(col, 15F);
	    	normalizeColumnWidths();
	    	
	    	for (Row row : model.rows)
	    		row.getCells().add(col, new Cell2());
	    	view.refresh();
	    	view.getTable().setColumnSelectionInterval(col, col);
	    }
	}
	class InsertColumnAfterAction extends AbstractAction { 
	    public InsertColumnAfterAction() {
	    	super(Messages.getString("SpalteDanachEinfügen"));
		}
	    public void actionPerformed(ActionEvent event) {
	    	if (model.getWidthCount() > 15) 
	    		return;
	    	int col = GraphicsUtils.clamp(selectedColumn, 0, model.getWidthCount() + 1);
	    	
	    	if (model.getWidthCount() > 15) 
	    		return;
	    	
	    	// Inserts the width after the selected column, and the loop below inserts the cells at
	    	// the same col + 1 index.
	    	model.widths.add(col + 1, 15F);
	    	normalizeColumnWidths();
	    	
	    	for (Row row : model.rows)
	    		row.getCells().add(col + 1, new Cell2());
	    	view.refresh();
	    	view.getTable().setColumnSelectionInterval(col + 1, col + 1);
	    }
	}
	class MoveColumnRightAction extends AbstractAction { 
	    public MoveColumnRightAction() {
	    	super(Messages.getString("SpalteNachRechtsVerschieben"));
		}
	    public void actionPerformed(ActionEvent event) {
	    	if (selectedColumn >= model.widths.size() - 1)
	    		return;
	    	
	    	// Swaps the column with its right neighbour, first in the widths and then in every
	    	// row's cells, so widths and cells keep the same order.
	    	model.widths.add(selectedColumn + 1, model.widths.remove(selectedColumn));
	    	
	    	for (Row row : model.rows)
	    		row.getCells().add(selectedColumn + 1, row.getCells().remove(selectedColumn));
	    	view.refresh();
	    	view.getTable().setColumnSelectionInterval(selectedColumn + 1, selectedColumn + 1);
	    }
	}
	class MoveColumnLeftAction extends AbstractAction { 
	    public MoveColumnLeftAction() {
	    	super(Messages.getString("SpalteNachLinksVerschieben"));
		}
	    public void actionPerformed(ActionEvent event) {
	    	if (selectedColumn < 0)
	    		return;
	    	
	    	// Mirrors the right move, taking the column out and reinserting it one index to the
	    	// left.
	    	model.widths.add(selectedColumn - 1, model.widths.remove(selectedColumn));
	    	
	    	for (Row row : model.rows)
	    		row.getCells().add(selectedColumn - 1, row.getCells().remove(selectedColumn));
	    	view.refresh();
	    	view.getTable().setColumnSelectionInterval(selectedColumn - 1, selectedColumn - 1);
	    }
	}
	
	
	class CutCellAction extends AbstractAction { 
	    public CutCellAction() {
	    	super(Messages.getString("ZelleAusschneiden"));
		}
	    public void actionPerformed(ActionEvent event) {
	    	// The cell's element form goes to the shared clipboard, and the cell is replaced by an
	    	// empty one.
	    	LayoutableTablePanel.rootElement = ((Cell2) model.rows.get(row).getCells().get(selectedColumn)).toElement();
	    	model.rows.get(row).getCells().set(selectedColumn, new Cell2());
	    	view.refresh();
	    }
	}
	class CopyCellAction extends AbstractAction { 
	    public CopyCellAction() {
	    	super(Messages.getString("ZelleKopieren"));
		}
	    public void actionPerformed(ActionEvent event) {
	    	// Only the clipboard changes, so the table needs no refresh.
	    	LayoutableTablePanel.rootElement = ((Cell2) model.rows.get(row).getCells().get(selectedColumn)).toElement();
	    }
	}
	class PasteCellAction extends AbstractAction { 
	    public PasteCellAction() {
	    	super(Messages.getString("ZelleEinfuegen"));
		}
	    public void actionPerformed(ActionEvent event) {
	    	if (LayoutableTablePanel.rootElement == null)
	    		return;
	    	// Rebuilds a cell from the stored element. The element stays in rootElement, so later
	    	// pastes can reuse it.
	    	Cell2 cell = Cell2.parse(LayoutableTablePanel.rootElement, 5);
	    	model.rows.get(row).getCells().set(selectedColumn, cell);
	    	view.refresh();
	    }
	}
	
	
	class SetMinRowHeightAction extends AbstractAction { 
	    public SetMinRowHeightAction() {
	    	super(Messages.getString("MindestZeilenhoeheAendern") + "...");
		}
	    public void actionPerformed(ActionEvent event) {
	    	// The dialog is pre-filled with the row's current height and returns null when
	    	// cancelled.
	    	String str = JOptionPane.showInputDialog(Messages.getString("BitteNeueMindestZeilenhoeheEingeben"), 
	    		model.rows.get(row).getRowHeight());
	    	
	    	// A cancelled or empty input leaves the height unchanged.
	    	if (str == null || str.length() == 0)
	    		return;
	    	
	    	try {
	    		int val = Integer.parseInt(str);
	    		// Values above MAX_ROW_HEIGHT are capped, so 800 becomes 500. Non-numeric input is
	    		// caught below and returns without refreshing.
	    		if (val > MAX_ROW_HEIGHT)
	    			val = MAX_ROW_HEIGHT;
	    		model.rows.get(row).setRowHeight(val);
	    	} catch (NumberFormatException err) {
	    		return;
	    	}
	    	
	    	view.refresh();
	    }
	}
	
}
