/*
 * Holds the legend's print settings: the inherited column flags plus the option to print the cast.
 * A new instance turns off columns 20 and 21, XML output uses the element name "Legend", and
 * loadSettings builds such a default before overlaying the stored values.
 */
package com.telmelia.print;

import com.xml.XmlName;

import java.io.Serializable;

import org.jdom.Element;

/**
 * <p>Druckeinstellungen für die Drehplanlegende.</p>
 */
public class PrintLegend extends PrintSettings
	implements Serializable {
	@XmlName("PrintCast")
	private boolean PrintCast = false;
	
	public PrintLegend() {
		setColumnPrinted(20, false);
		setColumnPrinted(21, false);
	}
	
	@Override
	public Element toXml() {
		Element elem = super.toXml();
		elem.setName("Legend");
		return elem;
	}
	
	public static PrintSettings loadSettings(Element settings, int version) {
		PrintLegend ps = new PrintLegend();
		ps.fromXml(settings, version);
		return ps;
	}

	public boolean isPrintCast() {
		return PrintCast;
	}

	public void setPrintCast(boolean printCast) {
		PrintCast = printCast;
	}
}
