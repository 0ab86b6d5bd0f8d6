/*
 * Lets an object render itself as a JDOM Element for XML output.
 */
package com.telmelia.support;

import org.jdom.Element;

public interface XmlExportable {
	public Element toElement();
}
