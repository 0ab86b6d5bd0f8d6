package com.telmelia.support;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.TableCellEditor;

/**
* The TextAreaCellEditor is a table cell editor that edits the value in a
* JTextArea inside a scroll pane.
*/

public class TextAreaCellEditor
	extends AbstractCellEditor
	implements TableCellEditor {

		/**
		 * One text area is shared by all edits. Each call refills it and wraps it in a new scroll
		 * pane.
		 */
		JTextArea textArea = new JTextArea();

		/*----------
		* Constructor
		*----------
		*/
		public TextAreaCellEditor() {


		}

		/*----------
		* getCellEditorValue
		*----------
		*/
		public Object getCellEditorValue() {
			return textArea.getText();
		}

		/*----------
		* getTableCellEditorComponent
		*----------
		*/
		public Component getTableCellEditorComponent(
							JTable table, Object value,
							boolean isSelected, int row, int column) {
			// The cell value is cast to String, so any other type throws here.
			textArea.setText((String) value);
			return new JScrollPane(textArea);
		}
	}
