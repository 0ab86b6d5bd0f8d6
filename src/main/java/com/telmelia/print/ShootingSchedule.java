/*
 * Print settings for a shooting schedule: seven option fields tagged with XML names, per-category
 * and per-column print flags, and a table layout of rows of cells with one width per cell. The
 * constructor sets those flags and builds a two-row default layout. create(Style) starts from that
 * object and either keeps the default layout or replaces its widths and rows with a preset. toXml
 * renames the element built by the superclass. loadSettings runs the constructor defaults first
 * and then applies fromXml.
 */
package com.telmelia.print;

import com.telmelia.print.layoutabletable.schedule.CategoryElement;
import com.telmelia.print.layoutabletable.schedule.Cell2;
import com.telmelia.print.layoutabletable.schedule.ColumnElement;
import com.telmelia.print.layoutabletable.schedule.LimiterElement;
import com.telmelia.print.layoutabletable.schedule.Row;
import com.telmelia.print.layoutabletable.schedule.SceneTimeElement;
import com.soltetix.Messages;
import com.xml.XmlName;

import java.awt.Insets;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

import org.jdom.Element;

public class ShootingSchedule extends PrintItem implements Serializable {
	/**
	 * Selects the preset that create() builds; STYLE_KLASSISCH keeps the constructor's default
	 * layout.
	 */
	public enum Style {
		STYLE_KLASSISCH, STYLE_NEU, STYLE_EINZEILIG
	}

	@XmlName("PrintComments") private boolean PrintComments = true; 
	@XmlName("PrintBlockingTimesInDayBreak") private boolean PrintBlockingTimesInDayBreak = false; 
	@XmlName("PrintMoodColors") private boolean PrintMoodColors = true; 
	@XmlName("DayBreakBeforeDay") private boolean DayBreakBeforeDay = true; 
	@XmlName("DayBreakAfterDay") private boolean DayBreakAfterDay = false; 
	@XmlName("RowHeightDayBreaksAndComments") private int RowHeightDayBreaksAndComments = 15; 
	@XmlName("FontSizeDayBreaksAndComments") private int FontSizeDayBreaksAndComments = 8;
	
	public ShootingSchedule(String name) {
		super(name);
		
		// Default Options
		for (int i = 0; i < 14; i++) {
			getCategory(i).setPrintId(i == 0);
			getCategory(i).setPrintCount(i == 1);
			getCategory(i).setPrintCategory(i>0 && i!=13);
			getCategory(i).setPrintName(i==13);
			setColumnPrinted(8 + i, i!=12);
		}
		// Column 5 is turned off after the loop, yet it still ends the second row's combined cell.
		setColumnPrinted(5, false);

		// default layout
		getShootingScheduleLayout().widths = new ArrayList<>(Arrays.asList(7f, 5f, 5f, 41f, 42f));
		getShootingScheduleLayout().rows.clear();
		
		// Row 1: column 0 in bold, column 1, column 3 with alignment 2, column 6 upper-cased, then
		// categories 0 and 1 joined by a limiter. The last two cells get a left inset of 1.
		Row row1 = new Row();
		Cell2 cell = new Cell2();
		cell.getContents().add(new ColumnElement(0, false));
		cell.setBold(true);
		row1.getCells().add(cell);
		cell = new Cell2();
		cell.getContents().add(new ColumnElement(1, false));
		row1.getCells().add(cell);
		cell = new Cell2();
		cell.getContents().add(new ColumnElement(3, false));
		cell.setAlign(2);
		row1.getCells().add(cell);
		cell = new Cell2();
		cell.getContents().add(new ColumnElement(6, false));
		cell.setUpperCase(true);
		cell.setBorder(new Insets (0, 1, 0, 0));
		row1.getCells().add(cell);
		cell = new Cell2();
		cell.getContents().add(new CategoryElement(0, false));
		cell.getContents().add(new LimiterElement());
		cell.getContents().add(new CategoryElement(1, false));
		cell.setBorder(new Insets (0, 1, 0, 0));
		row1.getCells().add(cell);
		getShootingScheduleLayout().rows.add(row1);
		
		// Row 2 uses the same five-cell grid: columns 2 and 4, the scene time with alignment 2,
		// column 7, and one combined cell.
		Row row2 = new Row();
		cell = new Cell2();
		cell.getContents().add(new ColumnElement(2, false));
		row2.getCells().add(cell);
		cell = new Cell2();
		cell.getContents().add(new ColumnElement(4, false));
		row2.getCells().add(cell);
		cell = new Cell2();
		cell.getContents().add(new SceneTimeElement());
		cell.setAlign(2);
		row2.getCells().add(cell);
		cell = new Cell2();
		cell.getContents().add(new ColumnElement(7, false));
		cell.setBorder(new Insets (0, 1, 0, 0));
		row2.getCells().add(cell);
		// The combined cell lists categories 2 to 13 and columns 22 to 26, each followed by a
		// limiter, which makes 17 element-limiter pairs. Column 5 closes the list, so the cell has
		// no trailing limiter.
		cell = new Cell2();
		for (int i = 2; i < 14; i++) {
			cell.getContents().add(new CategoryElement(i, false));
			cell.getContents().add(new LimiterElement());
		}
		for (int i = 0; i < 5; i++) {
			cell.getContents().add(new ColumnElement(22 + i, false));
			cell.getContents().add(new LimiterElement());
		}
		cell.getContents().add(new ColumnElement(5, false));
		cell.setBorder(new Insets (0, 1, 0, 0));
		row2.getCells().add(cell);
		getShootingScheduleLayout().rows.add(row2);
	}
	
	/**
	 * Every preset inherits the constructor's category and column flags. The row and cell made
	 * here are replaced in each branch that builds rows.
	 */
	static public ShootingSchedule create(Style s) {
		ShootingSchedule ss = new ShootingSchedule("");
		// presets
		Row row = new Row();
		Cell2 cell = new Cell2();
		switch (s) {
		// Single-row landscape preset: nine widths (10 + 20 + 5 + 5 + 5 + 5 + 20 + 25 + 5 = 100)
		// for nine cells. Every cell after the first has a left inset of 1.
		case STYLE_EINZEILIG:
			ss.setName(Messages.getString("DrehplanStyle3"));
			ss.setPortrait(false);
			ss.getShootingScheduleLayout().widths = new ArrayList<>(Arrays.asList(10f, 20f, 5f, 5f, 5f, 5f, 20f, 25f, 5f));
			ss.getShootingScheduleLayout().rows.clear();
			// row 1
			row = new Row();
			cell = new Cell2();
			cell.getContents().add(new ColumnElement(0, false));
			cell.setBold(true);
			row.getCells().add(cell);
			cell = new Cell2();
			cell.getContents().add(new ColumnElement(6, false));
			cell.setUpperCase(true);
			cell.setBorder(new Insets (0, 1, 0, 0));
			row.getCells().add(cell);
			cell = new Cell2();
			cell.getContents().add(new ColumnElement(1, false));
			cell.setBorder(new Insets (0, 1, 0, 0));
			row.getCells().add(cell);
			cell = new Cell2();
			cell.getContents().add(new ColumnElement(4, false));
			cell.setBorder(new Insets (0, 1, 0, 0));
			row.getCells().add(cell);
			cell = new Cell2();
			cell.getContents().add(new ColumnElement(3, false));
			cell.setBorder(new Insets (0, 1, 0, 0));
			row.getCells().add(cell);
			cell = new Cell2();
			cell.getContents().add(new ColumnElement(5, false));
			cell.setBorder(new Insets (0, 1, 0, 0));
			row.getCells().add(cell);
			cell = new Cell2();
			cell.getContents().add(new ColumnElement(7, false));
			cell.setBorder(new Insets (0, 1, 0, 0));
			row.getCells().add(cell);
			// Unlike the default layout, this combined cell starts at category 0 and keeps a
			// limiter after its last column.
			cell = new Cell2();
			for (int i = 0; i < 14; i++) {
				cell.getContents().add(new CategoryElement(i, false));
				cell.getContents().add(new LimiterElement());
			}
			for (int i = 0; i < 5; i++) {
				cell.getContents().add(new ColumnElement(22 + i, false));
				cell.getContents().add(new LimiterElement());
			}
			cell.setBorder(new Insets (0, 1, 0, 0));
			row.getCells().add(cell);
			cell = new Cell2();
			cell.getContents().add(new ColumnElement(2, false));
			cell.setBorder(new Insets (0, 1, 0, 0));
			row.getCells().add(cell);
			ss.getShootingScheduleLayout().rows.add(row);
			
			break;
		// Only the name is set; the two-row layout from the constructor is kept.
		case STYLE_KLASSISCH:
			ss.setName(Messages.getString("DrehplanStyle1"));
			break;
		// Two-row preset with four widths (8 + 7 + 45 + 40 = 100) and four cells in each row. Row
		// 2 joins columns 3, 4 and 5 with limiters, each created with the true flag.
		case STYLE_NEU:
			ss.setName(Messages.getString("DrehplanStyle2"));
			ss.getShootingScheduleLayout().widths = new ArrayList<>(Arrays.asList(8f, 7f, 45f, 40f));
			ss.getShootingScheduleLayout().rows.clear();
			
			// 1st row
			row = new Row();
			cell = new Cell2();
			cell.getContents().add(new ColumnElement(0, false));
			cell.setBold(true);
			row.getCells().add(cell);
			cell = new Cell2();
			cell.getContents().add(new SceneTimeElement());
			cell.setAlign(2);
			row.getCells().add(cell);
			cell = new Cell2();
			cell.getContents().add(new ColumnElement(6, false));
			cell.setUpperCase(true);
			cell.setBorder(new Insets (0, 1, 0, 0));
			row.getCells().add(cell);
			cell = new Cell2();
			cell.getContents().add(new ColumnElement(7, false));
			cell.setBorder(new Insets (0, 1, 0, 0));
			row.getCells().add(cell);
			ss.getShootingScheduleLayout().rows.add(row);
			
			// 2nd row
			row = new Row();
			cell = new Cell2();
			cell.getContents().add(new ColumnElement(2, false));
			row.getCells().add(cell);
			cell = new Cell2();
			cell.getContents().add(new ColumnElement(1, false));
			cell.setAlign(2);
			row.getCells().add(cell);
			cell = new Cell2();
			cell.getContents().add(new ColumnElement(3, true));
			cell.getContents().add(new LimiterElement());
			cell.getContents().add(new ColumnElement(4, true));
			cell.getContents().add(new LimiterElement());
			cell.getContents().add(new ColumnElement(5, true));
			cell.setBorder(new Insets (0, 1, 0, 0));
			row.getCells().add(cell);
			cell = new Cell2();
			for (int i = 0; i < 14; i++) {
				cell.getContents().add(new CategoryElement(i, false));
				cell.getContents().add(new LimiterElement());
			}
			for (int i = 0; i < 5; i++) {
				cell.getContents().add(new ColumnElement(22 + i, false));
				cell.getContents().add(new LimiterElement());
			}
			// This combined cell gets both a top and a left inset of 1, where the other bordered
			// cells get only the left one.
			cell.setBorder(new Insets (1, 1, 0, 0));
			row.getCells().add(cell);
			ss.getShootingScheduleLayout().rows.add(row);
			
			
			break;
		}
		
		return ss;
	}

	@Override
	public Element toXml() {
		// The superclass element and its content are kept; only the element name changes.
		Element e = super.toXml();
		e.setName("ShootingSchedule");
		return e;
	}

	@Override
	public void fromXml(Element e, int context) {
		super.fromXml(e, context);
	}
	
	/**
	 * Creates an instance with an empty name, applies e through fromXml with the given context,
	 * and returns it typed as PrintSettings.
	 */
	static public PrintSettings loadSettings(Element e, int context) {
		ShootingSchedule ss = new ShootingSchedule("");
		ss.fromXml(e, context);
		return ss;
	}

	public boolean getPrintComments() {
		return PrintComments;
	}

	public void setPrintComments(boolean printComments) {
		this.PrintComments = printComments;
	}

	public boolean getPrintBlockingTimesInDayBreak() {
		return PrintBlockingTimesInDayBreak;
	}

	public void setPrintBlockingTimesInDayBreak(boolean printBlockingTimesInDayBreak) {
		this.PrintBlockingTimesInDayBreak = printBlockingTimesInDayBreak;
	}

	public boolean getPrintMoodColors() {
		return PrintMoodColors;
	}

	public void setPrintMoodColors(boolean moodColors) {
		this.PrintMoodColors = moodColors;
	}

	public boolean getDayBreakBeforeDay() {
		return DayBreakBeforeDay;
	}

	public void setDayBreakBeforeDay(boolean breakBeforeDay) {
		this.DayBreakBeforeDay = breakBeforeDay;
	}

	public boolean getDayBreakAfterDay() {
		return DayBreakAfterDay;
	}

	public void setDayBreakAfterDay(boolean breakAfterDay) {
		this.DayBreakAfterDay = breakAfterDay;
	}

	public int getRowHeightDayBreaksAndComments() {
		return RowHeightDayBreaksAndComments;
	}

	/**
	 * No range check is made; any int passes straight through.
	 */
	public void setRowHeightDayBreaksAndComments(int rowHeightDayBreaksAndComments) {
		this.RowHeightDayBreaksAndComments = rowHeightDayBreaksAndComments;
	}

	public int getFontSizeDayBreaksAndComments() {
		return FontSizeDayBreaksAndComments;
	}

	public void setFontSizeDayBreaksAndComments(int fontSizeDayBreaksAndComments) {
		this.FontSizeDayBreaksAndComments = fontSizeDayBreaksAndComments;
	}
}
