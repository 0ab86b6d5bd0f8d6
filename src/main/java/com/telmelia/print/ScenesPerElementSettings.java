package com.telmelia.print;

import com.xml.XmlName;

import java.io.Serializable;

import org.jdom.Element;

public class ScenesPerElementSettings extends PrintSettings implements Serializable {
	
	@XmlName("DruckeStimmungen")
	private boolean DruckeStimmungen = false;
	

	/**
	 * Standardkonstruktor
	 */
	public ScenesPerElementSettings() {
		// Spalte 6 standardmaessig nicht drucken
		setColumnPrinted(6, false);
	}
	
	@Override
	public Element toXml() {
		Element root = super.toXml();
		// Replaces the element name chosen by super.toXml. The content stays as super.toXml wrote
		// it.
		root.setName("ScenesPerElement");
		return root;
	}
	
	/**
	 * Erzeugt und fuellt ein ScenesPerElementSettings-Objekt mit den im uebergebenen XML-Knoten gespeicherten Daten
	 * @param elem Knoten mit den Einstellungen
	 * @param fileVersionNumber Version des Programms, die die uebergebenen Daten erzeugt hat
	 * @return das erzeugte PrintSettings-Objekt
	 */
	public static PrintSettings loadSettings(Element elem, int fileVersionNumber) {
		// The constructor defaults apply first, including column 6 not printed. fromXml then
		// starts from those defaults instead of a blank object.
		ScenesPerElementSettings settings = new ScenesPerElementSettings();
		settings.fromXml(elem, fileVersionNumber);
		return settings;
	}

	/**
	 * @return the drucke Stimmungen
	 */
	public boolean getDruckeStimmungen() {
		return DruckeStimmungen;
	}

	/**
	 * @param druckeStimmungen the DruckeStimmungen to set
	 */
	public void setDruckeStimmungen(boolean druckeStimmungen) {
		this.DruckeStimmungen = druckeStimmungen;
	}
}
