package com.telmelia.model;

import java.util.Enumeration;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

/**
 * The shown columns of the main table; identifiers are Integer column numbers.
 */
public class ColumnModel extends DefaultTableColumnModel {
	private static final long serialVersionUID = 1L;

	/** True if the column with this number is in the model */
	public boolean isShown(int col) {
		for (TableColumn c : tableColumns)
			if (Integer.valueOf(col).equals(c.getIdentifier()))
				return true;
		return false;
	}

	/** Serialise a copy without the table's listeners (the undo stream must not take the UI along) */
	private Object writeReplace() {
		ColumnModel copy = new ColumnModel();
		for (Enumeration<TableColumn> e = getColumns(); e.hasMoreElements();)
			copy.tableColumns.addElement(e.nextElement());
		copy.setColumnMargin(getColumnMargin());
		return copy;
	}
}
