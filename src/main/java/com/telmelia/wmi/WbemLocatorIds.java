/*
 * Holds one fixed COM GUID, created once when the class loads.
 */
package com.telmelia.wmi;

import org.jawin.GUID;

public class WbemLocatorIds {
	public final static GUID guid = new GUID("{d269bf5c-d9c1-11d3-B38F-00105A1F473A}");
}
