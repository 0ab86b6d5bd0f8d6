/*
 * Declares one public static GUID constant; nothing else is declared.
 */
package com.telmelia.wmi;

import org.jawin.GUID;

public class WmiInterfaceId8c6854bc {
	public static final GUID interfaceId = new GUID("{8c6854bc-de4b-11d3-B390-00105A1F473A}");
}
