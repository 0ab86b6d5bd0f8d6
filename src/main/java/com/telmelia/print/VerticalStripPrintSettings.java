package com.telmelia.print;

import com.xml.XmlName;

import java.io.Serializable;

import org.jdom.Element;

/**
 * This class contains the print settings for a vertical strips document.
 */
public class VerticalStripPrintSettings extends CategorizedPrintSettings implements Serializable {
	
	/** Print blocking times. */
	@XmlName("PrintBlockingTimes")
	private boolean PrintBlockingTimes = true;
	
	/** Print comments. */
	@XmlName("PrintComments")
	private boolean PrintComments = true;
	
	/** Print blocking times in day break. */
	@XmlName("PrintBlockingTimesInDayBreak")
	private boolean PrintBlockingTimesInDayBreak = false;
	
	/** Print extra column. */
	@XmlName("ExtraColumn")
	private boolean ExtraColumn = true;
	
	/** Use mood colors. */
	@XmlName("UseMoodColors")
	private boolean UseMoodColors = true;

	/** Print a day break before each shooting day. */
	@XmlName("DayBreakBeforeDay")
	private boolean DayBreakBeforeDay = true;
	
	/** Print a day break after each shooting day. */
	@XmlName("DayBreakAfterDay")
	private boolean DayBreakAfterDay = true;
	
	/** The width of a strip. */
	@XmlName("StripWidth")
	private int StripWidth = 30;
	
    /** The height of a cell. */
	@XmlName("CellHeight")
    private int CellHeight = 20;

    /** The height of a character cell. */
	@XmlName("CharacterCellHeight")
    private int CharacterCellHeight = 18;

    /** The height of a set cell. */
	@XmlName("SetCellHeight")
    private int SetCellHeight = 120;

    /** The height of a synopsis cell. */
	@XmlName("SynopsisCellHeight")
    private int SynopsisCellHeight = 200;
	
    /** The width of the first column. */
	@XmlName("WidthFirstColumn")
    private int WidthFirstColumn = 200;
    
	/**
	 * Default constructor.
	 */
	public VerticalStripPrintSettings() {
		// No category prints its flag, count or name. Only categories 2 to 12 print their ids.
		for (int i = 0; i < 14; i++) {
			getCategory(i).setPrintCategory(false);
			getCategory(i).setPrintCount(false);
			getCategory(i).setPrintId(i > 1 && i != 13);
			getCategory(i).setPrintName(false);
		}
		
		// Columns 20 and 22 to 26 start unprinted. Column 21 keeps the setting it inherits.
		setColumnPrinted(20, false);
		
		// The upper bound is exclusive, so this covers columns 22, 23, 24, 25 and 26.
		for (int i = 22; i < 27; i++) {
			setColumnPrinted(i, false);
		}
	}
	
	/**
	 * The superclass builds the element and this method only renames it to "VerticalStrips".
	 */
	@Override
	public Element toXml() {
		Element xml = super.toXml();
		xml.setName("VerticalStrips");
		return xml;
	}
	
	/**
	 * xml reconstructor.
	 * @param element The xml element.
	 * @return The settings.
	 */
	public static PrintSettings loadSettings(Element element, int version) {
		// The constructor's category and column defaults are set before fromXml applies the
		// element.
		VerticalStripPrintSettings ls = new VerticalStripPrintSettings();
		ls.fromXml(element, version);
		return ls;
	}
	
	public boolean isPrintBlockingTimes() {
		return PrintBlockingTimes;
	}

	public void setPrintBlockingTimes(boolean printBlockingTimes) {
		PrintBlockingTimes = printBlockingTimes;
	}

	public boolean isPrintComments() {
		return PrintComments;
	}

	public void setPrintComments(boolean printComments) {
		PrintComments = printComments;
	}

	public boolean isPrintBlockingTimesInDayBreak() {
		return PrintBlockingTimesInDayBreak;
	}

	public void setPrintBlockingTimesInDayBreak(boolean printBlockingTimesInDayBreak) {
		PrintBlockingTimesInDayBreak = printBlockingTimesInDayBreak;
	}
	
	public boolean isExtraColumn() {
		return ExtraColumn;
	}

	public void setExtraColumn(boolean extraColumn) {
		ExtraColumn = extraColumn;
	}

	/**
	 * Return whether to use the mood colors.
	 * @return Whether to use the mood colors.
	 */
	public boolean isUseMoodColors() {
		return UseMoodColors;
	}

	public void setUseMoodColors(boolean useMoodColors) {
		UseMoodColors = useMoodColors;
	}

	public boolean isDayBreakBeforeDay() {
		return DayBreakBeforeDay;
	}

	public void setDayBreakBeforeDay(boolean dayBreakBeforeDay) {
		DayBreakBeforeDay = dayBreakBeforeDay;
	}

	public boolean isDayBreakAfterDay() {
		return DayBreakAfterDay;
	}

	public void setDayBreakAfterDay(boolean dayBreakAfterDay) {
		DayBreakAfterDay = dayBreakAfterDay;
	}

	public int getStripWidth() {
		return StripWidth;
	}

	public void setStripWidth(int stripWidth) {
		StripWidth = stripWidth;
	}

	public int getCellHeight() {
		return CellHeight;
	}

	public void setCellHeight(int cellHeight) {
		CellHeight = cellHeight;
	}

	public int getCharacterCellHeight() {
		return CharacterCellHeight;
	}

	public void setCharacterCellHeight(int characterCellHeight) {
		CharacterCellHeight = characterCellHeight;
	}

	public int getSetCellHeight() {
		return SetCellHeight;
	}

	public void setSetCellHeight(int setCellHeight) {
		SetCellHeight = setCellHeight;
	}

	public int getSynopsisCellHeight() {
		return SynopsisCellHeight;
	}

	public void setSynopsisCellHeight(int synopsisCellHeight) {
		SynopsisCellHeight = synopsisCellHeight;
	}

	public int getWidthFirstColumn() {
		return WidthFirstColumn;
	}

	public void setWidthFirstColumn(int widthFirstColumn) {
		WidthFirstColumn = widthFirstColumn;
	}
}
