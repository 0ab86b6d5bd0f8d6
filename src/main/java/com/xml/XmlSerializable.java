/*
 * Contract for converting an object to and from a JDOM element.
 */
package com.xml;

import org.jdom.Element;

public interface XmlSerializable {

	public Element toXml ();
	
	public void fromXml ( Element e, int fileVersion );
	
}
