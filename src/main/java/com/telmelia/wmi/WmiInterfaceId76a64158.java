/*
 * Holds a single public static GUID constant; no other members.
 */
package com.telmelia.wmi;

import org.jawin.GUID;

public class WmiInterfaceId76a64158 {
	public static final GUID interfaceId = new GUID("{76a64158-cb41-11d1-8B02-00600806D9B6}");
}
