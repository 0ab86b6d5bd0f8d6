/*
 * A call-sheet time kept as a name and a minute offset, with conversion to and from a JDOM
 * element.
 */
package com.telmelia.model;

import java.io.Serializable;
import java.util.Date;

import org.jdom.Element;

/**
 * A call-sheet time: name and minutes before shooting start (negative = after).
 */
public class CallsheetRule implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name = "";
	private int offset = 0;

	public CallsheetRule() {
	}

	public CallsheetRule(String name, int offsetMinutes) {
		this.name = name;
		this.offset = offsetMinutes;
	}

	/** The time offset minutes before d; null if d is null */
	public Date applyOffset(Date d) {
		if (d == null)
			return null;
		// 60000L keeps the product in long range. Example: an offset of 30 turns 08:00 into 07:30,
		// and -15 turns it into 08:15.
		return new Date(d.getTime() - offset * 60000L);
	}

	public Element toElement() {
		Element e = new Element("CallsheetRule");
		e.addContent(new Element("Name").addContent(name));
		e.addContent(new Element("Offset").addContent(offset + ""));
		return e;
	}

	public static CallsheetRule fromElement(Element e) {
		// Offset must be present and numeric once trimmed, or parsing throws; a missing Name child
		// leaves the name null.
		return new CallsheetRule(e.getChildText("Name"), Integer.parseInt(e.getChildText("Offset").trim()));
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}
}
