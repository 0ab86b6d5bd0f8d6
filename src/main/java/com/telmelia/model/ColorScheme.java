/*
 * Holds a text and a background colour, black on white by default, and reads and writes them as
 * Foreground and Background XML children holding hex RGB.
 */
package com.telmelia.model;

import java.awt.Color;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;

/**
 * Text and background colour of a row style.
 */
public class ColorScheme implements Serializable {
	private static final long serialVersionUID = 1L;

	private Color textColor = Color.black;
	private Color backgroundColor = Color.white;

	public ColorScheme() {
	}

	public ColorScheme(Color textColor, Color backgroundColor) {
		this.textColor = textColor;
		this.backgroundColor = backgroundColor;
	}

	/** Foreground and Background as 6-digit hex */
	public List<Element> toXmlElements() {
		List<Element> list = new ArrayList<Element>();
		list.add(new Element("Foreground").addContent(toHex(textColor)));
		list.add(new Element("Background").addContent(toHex(backgroundColor)));
		return list;
	}

	public void loadFromXml(Element e) {
		// A missing child leaves the current colour, so old files keep the defaults.
		if (e.getChild("Foreground") != null)
			textColor = parseHex(e.getChildText("Foreground"));
		if (e.getChild("Background") != null)
			backgroundColor = parseHex(e.getChildText("Background"));
	}

	private static String toHex(Color c) {
		// The mask drops alpha, e.g. Color.red gives getRGB 0xffff0000 and is written as "ff0000".
		return String.format("%06x", c.getRGB() & 0xffffff);
	}

	private static Color parseHex(String s) {
		s = s.trim();
		if (s.startsWith("#"))
			s = s.substring(1);
		// A leading '#' is optional; malformed text throws NumberFormatException. The result is
		// always opaque.
		return new Color(Integer.parseInt(s, 16));
	}

	public Color getTextColor() {
		return textColor;
	}

	public void setTextColor(Color textColor) {
		this.textColor = textColor;
	}

	public Color getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(Color backgroundColor) {
		this.backgroundColor = backgroundColor;
	}
}
