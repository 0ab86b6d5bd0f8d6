/*
 * Declares a single public static GUID constant; nothing else here.
 */
package com.telmelia.wmi;

import org.jawin.GUID;

public class WmiInterfaceIdB54d66e9 {
	public static final GUID interfaceId = new GUID("{b54d66e9-2287-11d2-8B33-00600806D9B6}");
}
