package com.telmelia.print;

import com.xml.XmlName;

import java.io.Serializable;

import org.jdom.Element;

/**
 * This class contains the print settings for a team list document.
 */
public class TeamListPrintSettings extends PrintSettings implements Serializable {
	
	/** Print cast. */
	@XmlName("PrintCast")
	private boolean PrintCast = false;
	
	/** Print blocking times. */
	@XmlName("PrintBlockingTimes")
	private boolean PrintBlockingTimes = false;
	
	/**
	 * Default constructor.
	 */
	public TeamListPrintSettings() {
		// Column 6 starts unprinted for team lists.
		setColumnPrinted(6, false);
	}
	
	/**
	 * The superclass builds the element and this method only renames it to "TeamList".
	 * loadSettings does not check the name.
	 */
	@Override
	public Element toXml() {
		Element xml = super.toXml();
		xml.setName("TeamList");
		return xml;
	}

	/**
	 * xml reconstructor.
	 * @param element The xml element.
	 * @return The settings.
	 */
	public static PrintSettings loadSettings(Element element, int version) {
		// Constructor defaults, including the hidden column 6, are in place before fromXml applies
		// the element.
		TeamListPrintSettings ls = new TeamListPrintSettings();
		ls.fromXml(element, version);
		return ls;
	}
	
	public boolean isPrintCast() {
		return PrintCast;
	}

	public void setPrintCast(boolean printCast) {
		PrintCast = printCast;
	}

	public boolean isPrintBlockingTimes() {
		return PrintBlockingTimes;
	}

	public void setPrintBlockingTimes(boolean printBlockingTimes) {
		PrintBlockingTimes = printBlockingTimes;
	}
}
