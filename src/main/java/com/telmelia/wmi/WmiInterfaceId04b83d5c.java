/*
 * Declares one public static GUID constant; the class holds nothing else.
 */
package com.telmelia.wmi;

import org.jawin.GUID;

public class WmiInterfaceId04b83d5c {
	public static final GUID interfaceId = new GUID("{04b83d5c-21ae-11d2-8B33-00600806D9B6}");
}
