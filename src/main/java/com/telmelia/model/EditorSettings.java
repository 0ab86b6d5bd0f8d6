/*
 * Holds the view settings of one document: preferred widths of the 27 main-table columns, which of
 * them are shown and in what order, row height, font size, display flags, fonts derived from the
 * font size, and the object manager's column widths and selection state. The column objects are
 * transient and are built by buildColumns from two int arrays (widths by column number, and shown
 * column numbers in display order) in the constructor, in readObject and in fromXml2. Java
 * serialization, toXml and fromXml2 carry only these arrays. applyChanges hands the live column
 * model and fonts to the static tables of MainFrame, while refreshViews only repaints them.
 */
package com.telmelia.model;

import com.soltetix.Messages;
import com.telmelia.MainFrame;
import com.xml.XmlFieldSerializer;
import com.xml.XmlName;

import java.awt.Font;
import java.awt.Rectangle;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

import org.jdom.Element;

/**
 * Per-document settings of the main table (columns, row height, fonts, flags) and the view state of the object manager.
 */
public class EditorSettings implements Serializable {
	/**
	 * Java serialization compares this number when reading, and it rejects a stream written under
	 * another value.
	 */
	static final long serialVersionUID = -2718496637418240712L;
	/**
	 * Default preferred widths indexed by column number; buildColumns reads entries 0 to 26, so
	 * the array must keep at least 27.
	 */
	private static final int[] DEFAULT_WIDTHS = { 40, 40, 47, 56, 56, 56, 178, 236, 120, 90, 90, 90, 90, 90, 90, 90, 90, 90, 90, 90, 90, 90, 90, 90, 90, 90, 90 };

	/** Visible columns of the main table in display order (column 0 is never part of it). Rebuilt on deserialization, so the table listeners stay out of undo. */
	public transient ColumnModel visibility;
	/** The 27 columns, identifier and model index = column number. */
	public transient ColumnWidth[] tableColumns;

	@XmlName("RowHeight") private int rowHeight = 22;
	@XmlName("Fontsize") private int fontSize = 11;
	@XmlName("ShowWeekends") private boolean weekendHighlighted = true;
	@XmlName("ShowBlockingTimeConflicts") private boolean conflictCheckEnabled = true;
	@XmlName("ShowBlockedDaysInDayBreak") private boolean blockedDaysInDayBreak = true;
	@XmlName("HighlightSelectedRow") private boolean selectedRowHighlighted = true;
	@XmlName("ExpandSelectedRow") private boolean grouped = true;

	/**
	 * Derived from fontSize by deriveFonts; they are not transient, so default serialization
	 * stores the Font objects and readObject does not derive them again.
	 */
	private Font boldFont, plainFont, titleFont, italicFont, headerFont, commentFont;

	// object manager view state
	public int[] motifColumnWidths = { 150, 150, 150, 150, 200, 120 };
	public int[] simpleColumnWidths = { 80, 150, 200, 120, 100 };
	public int[] objectColumnWidths = { 80, 150, 150, 150, 200, 120, 100 };
	public int objectMode = -1;
	public boolean[] selectedRows = new boolean[0];
	public Rectangle visibleRect = new Rectangle();
	public int listIndex = 0;
	public int tabIndex = 0;

	/**
	 * Defaults: every column gets its DEFAULT_WIDTHS width and columns 1 to 26 are shown in number
	 * order, so column 0 is built but not visible.
	 */
	public EditorSettings() {
		int[] shown = new int[26];
		for (int i = 0; i < shown.length; i++)
			shown[i] = i + 1;
		buildColumns(DEFAULT_WIDTHS, shown);
		deriveFonts();
	}

	/**
	 * Creates fresh column objects and a fresh ColumnModel in place of the old ones; a table still
	 * holding the old model keeps it until applyChanges runs. Every entry of shown must lie in
	 * 0..26 and widths needs 27 entries, or an ArrayIndexOutOfBoundsException follows.
	 */
	private void buildColumns(int[] widths, int[] shown) {
		tableColumns = new ColumnWidth[27];
		for (int i = 0; i < 27; i++) {
			tableColumns[i] = new ColumnWidth();
			tableColumns[i].setModelIndex(i);
			tableColumns[i].setIdentifier(Integer.valueOf(i));
			tableColumns[i].setHeaderValue(Messages.getString("ColumnName" + i));
			tableColumns[i].setPreferredWidth(widths[i]);
		}
		visibility = new ColumnModel();
		for (int c : shown)
			visibility.addColumn(tableColumns[c]);
	}

	/**
	 * Reads the column numbers back from the Integer identifiers set in buildColumns, in current
	 * display order, so a column the user has dragged appears at its new position.
	 */
	private int[] shownColumns() {
		int[] shown = new int[visibility.getColumnCount()];
		for (int i = 0; i < shown.length; i++)
			shown[i] = ((Integer) visibility.getColumn(i).getIdentifier()).intValue();
		return shown;
	}

	private int[] columnWidths() {
		int[] widths = new int[27];
		for (int i = 0; i < 27; i++)
			widths[i] = tableColumns[i].getPreferredWidth();
		return widths;
	}

	/**
	 * With fontSize 11 this gives plain, bold and italic at 11, a bold title at 13 and a header
	 * that is always 10; commentFont is the same object as italicFont.
	 */
	private void deriveFonts() {
		plainFont = new Font("Dialog", Font.PLAIN, fontSize);
		boldFont = plainFont.deriveFont(Font.BOLD);
		italicFont = plainFont.deriveFont(Font.ITALIC);
		titleFont = plainFont.deriveFont(Font.BOLD, fontSize + 2f);
		headerFont = plainFont.deriveFont(10f);
		commentFont = italicFont;
	}

	// columns go into the stream as numbers only
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
		out.writeObject(columnWidths());
		out.writeObject(shownColumns());
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		// Java evaluates arguments left to right, so the first object read is the widths array and
		// the second the shown columns, matching the order in writeObject.
		buildColumns((int[]) in.readObject(), (int[]) in.readObject());
	}

	/** Pushes header names, visible columns, widths, row height and fonts to the main table. */
	public void applyChanges() {
		for (int i = 0; i < 27; i++)
			tableColumns[i].setHeaderValue(Messages.getString("ColumnName" + i));
		// The table uses this ColumnModel object itself, so column moves in the table change
		// visibility directly, and shownColumns later saves them.
		MainFrame.table.setColumnModel(visibility);
		MainFrame.table.setRowHeight(rowHeight);
		MainFrame.commentTable.setRowHeight(rowHeight);
		MainFrame.table.setFont(plainFont);
		MainFrame.commentTable.setFont(plainFont);
		MainFrame.table.getTableHeader().setFont(headerFont);
		MainFrame.cellRenderer.refresh();
	}

	public void refreshViews() {
		MainFrame.table.getTableHeader().repaint();
		MainFrame.table.repaint();
		MainFrame.commentTable.repaint();
	}

	/**
	 * The output holds the annotated fields, a Columns element with Column0 to Column26 taken from
	 * each ColumnWidth, and a ColumnModel element listing the shown numbers in display order; for
	 * example, columns 1 and 3 give two Column children with the texts 1 and 3.
	 */
	public Element toXml() {
		Element e = new Element("EditorSettings");
		XmlFieldSerializer.writeAnnotatedFields(e, this);
		Element columns = new Element("Columns");
		for (int i = 0; i < 27; i++)
			columns.addContent(tableColumns[i].toXml().setName("Column" + i));
		e.addContent(columns);
		Element model = new Element("ColumnModel");
		for (int c : shownColumns())
			model.addContent(new Element("Column").addContent(c + ""));
		e.addContent(model);
		return e;
	}

	/** Reads v4 (converter, Reader.getEditorEinstellungen) and v5 files: same elements. */
	@SuppressWarnings("unchecked")
	public static EditorSettings fromXml2(Element e, int fileVersion) {
		EditorSettings s = new EditorSettings();
		XmlFieldSerializer.readAnnotatedFields(e, s);
		int[] widths = new int[27];
		Element columns = e.getChild("Columns");
		// All 27 Column children, each with a Width child, are required; a missing one or
		// non-numeric text makes this loop throw.
		for (int i = 0; i < 27; i++)
			widths[i] = Integer.parseInt(columns.getChild("Column" + i).getChildText("Width"));
		List<Element> model = e.getChild("ColumnModel").getChildren("Column");
		int[] shown = new int[model.size()];
		for (int i = 0; i < shown.length; i++)
			shown[i] = Integer.parseInt(model.get(i).getText().trim());
		s.buildColumns(widths, shown);
		// Fonts are derived after the fields are read, so they follow the stored font size.
		s.deriveFonts();
		return s;
	}

	public int getRowHeight() {
		return rowHeight;
	}

	public void setRowHeight(int rowHeight) {
		this.rowHeight = rowHeight;
	}

	public int getFontSize() {
		return fontSize;
	}

	/**
	 * Stores the number only; the fonts change size only when deriveFonts runs, which happens in
	 * the constructor and in fromXml2.
	 */
	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
	}

	public boolean isWeekendHighlighted() {
		return weekendHighlighted;
	}

	public boolean isConflictCheckEnabled() {
		return conflictCheckEnabled;
	}

	public boolean isSelectedRowHighlighted() {
		return selectedRowHighlighted;
	}

	public boolean isGrouped() {
		return grouped;
	}

	public Font getBoldFont() {
		return boldFont;
	}

	public void setBoldFont(Font boldFont) {
		this.boldFont = boldFont;
	}

	public Font getPlainFont() {
		return plainFont;
	}

	public void setPlainFont(Font plainFont) {
		this.plainFont = plainFont;
	}

	public Font getTitleFont() {
		return titleFont;
	}

	public void setTitleFont(Font titleFont) {
		this.titleFont = titleFont;
	}

	public Font getItalicFont() {
		return italicFont;
	}

	public void setItalicFont(Font italicFont) {
		this.italicFont = italicFont;
	}

	public Font getHeaderFont() {
		return headerFont;
	}

	public void setHeaderFont(Font headerFont) {
		this.headerFont = headerFont;
	}

	public Font getCommentFont() {
		return commentFont;
	}

	public void setCommentFont(Font commentFont) {
		this.commentFont = commentFont;
	}
}
