/*
 * Holds four print flags for categories and converts them to and from a JDOM element named
 * Category. The field-by-field work is left to XmlFieldSerializer, which is given the element and
 * the object whose XmlName-annotated fields it handles. toXml2 writes an instance out, and fromXml
 * builds a new instance and fills it from an element.
 */
package com.telmelia;

import com.xml.XmlFieldSerializer;
import com.xml.XmlName;

import java.io.Serializable;

import org.jdom.Element;

/**
 * Enthaelt Einstellungen, die sich auf "Kategorie" beziehen.
 */
public class CategorySettings implements Serializable
{
	/**
	 * By default only the id flag starts true; the other three start false.
	 */
	@XmlName("PrintCategory") private boolean printCategory = false;
	@XmlName("PrintId") private boolean printId = true;
	@XmlName("PrintCount") private boolean printCount = false;
	@XmlName("PrintName") private boolean printName = false;

	/**
	 * Erzeugt ein Element, das den Objektbaum beinhaltet.
	 */
	public Element toXml2()
	{
		Element e = new Element("Category");
		
		XmlFieldSerializer.writeAnnotatedFields(e, this);
		
		return e;
	}

	/**
	 * XML --> Objekt
	 */
	public static CategorySettings fromXml(Element e)
	{
		// A fresh instance carries these field defaults before the element's values are read into
		// it.
		CategorySettings c = new CategorySettings();
		
		XmlFieldSerializer.readAnnotatedFields(e, c);
		
		return c;
	}

	public boolean getPrintCategory()
	{
		return printCategory;
	}

	public void setPrintCategory(boolean printCategory)
	{
		this.printCategory = printCategory;
	}

	public boolean getPrintId()
	{
		return printId;
	}

	public void setPrintId(boolean printId)
	{
		this.printId = printId;
	}

	public boolean getPrintCount()
	{
		return printCount;
	}

	public void setPrintCount(boolean printCount)
	{
		this.printCount = printCount;
	}

	public boolean getPrintName()
	{
		return printName;
	}

	public void setPrintName(boolean printName)
	{
		this.printName = printName;
	}
	
}
