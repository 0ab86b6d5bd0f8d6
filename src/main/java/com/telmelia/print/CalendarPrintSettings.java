/*
 * Holds the options for printing a calendar: flags for what to print, sizes for the first column,
 * the first row and the day cells, and whether labels repeat. Each field carries an @XmlName
 * label. The class writes itself out through the superclass's toXml under the element name
 * Calendar. loadSettings builds a fresh instance and hands the element to fromXml.
 */
package com.telmelia.print;

import com.xml.XmlName;

import java.io.Serializable;

import org.jdom.Element;

/**
 * This class contains the print settings for a calendar.
 */
public class CalendarPrintSettings extends PrintSettings implements Serializable {
	
	/** Print number of days. */
	@XmlName("PrintNumberOfDays")
	private boolean PrintNumberOfDays = true;
	
	/** Print ids. */
	@XmlName("PrintIds")
	private boolean PrintIds = false;

	/** Print blocking times. */
	@XmlName("PrintBlockingTimes")
	private boolean PrintBlockingTimes = false;
	
	/**
	 * Width of the leading column, 145 by default. It is kept apart from columnWidth, which sizes
	 * the day columns.
	 */
	@XmlName("WidthFirstColumn")
	private int WidthFirstColumn = 145;
	
	/**
	 * Height of the top row, 50 by default. It is kept apart from rowHeight, which sizes the day
	 * rows.
	 */
	@XmlName("HeightFirstRow")
	private int HeightFirstRow = 50;
	
	/** Width of day columns. */
	@XmlName("ColumnWidth")
	private int columnWidth = 35;

	/** Height of day rows. */
	@XmlName("RowHeight")
	private int rowHeight = 25;
	
	/** Whether to repeat the labels. */
	@XmlName("RepeatLabels")
	private boolean RepeatLabels = false;
	
	@Override
	public Element toXml() {
		Element xml = super.toXml();
		// Renames the element the superclass built, so the stored element is named after this
		// settings type.
		xml.setName("Calendar");
		return xml;
	}
	
	/**
	 * xml reconstructor.
	 * @param element The xml element.
	 * @return The settings.
	 */
	public static PrintSettings loadSettings(Element element, int version) {
		// Because this starts from a new instance, any value that fromXml does not set keeps the
		// default declared above.
		CalendarPrintSettings ls = new CalendarPrintSettings();
		ls.fromXml(element, version);
		return ls;
	}
	
	public boolean isPrintNumberOfDays() {
		return PrintNumberOfDays;
	}

	public void setPrintNumberOfDays(boolean printNumberOfDays) {
		PrintNumberOfDays = printNumberOfDays;
	}

	public boolean isPrintIds() {
		return PrintIds;
	}

	public void setPrintIds(boolean printIds) {
		PrintIds = printIds;
	}

	public boolean isPrintBlockingTimes() {
		return PrintBlockingTimes;
	}

	public void setPrintBlockingTimes(boolean printBlockingTimes) {
		PrintBlockingTimes = printBlockingTimes;
	}

	public int getWidthFirstColumn() {
		return WidthFirstColumn;
	}

	public void setWidthFirstColumn(int widthFirstColumn) {
		WidthFirstColumn = widthFirstColumn;
	}

	public int getHeightFirstRow() {
		return HeightFirstRow;
	}

	public void setHeightFirstRow(int heightFirstRow) {
		HeightFirstRow = heightFirstRow;
	}

	public int getColumnWidth() {
		return columnWidth;
	}

	public void setColumnWidth(int columnWidth) {
		this.columnWidth = columnWidth;
	}

	public int getRowHeight() {
		return rowHeight;
	}

	public void setRowHeight(int rowHeight) {
		this.rowHeight = rowHeight;
	}

	public boolean isRepeatLabels() {
		return RepeatLabels;
	}

	public void setRepeatLabels(boolean repeatLabels) {
		RepeatLabels = repeatLabels;
	}
}
