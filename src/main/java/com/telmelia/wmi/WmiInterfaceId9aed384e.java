/*
 * Holds one shared static GUID constant and no other members.
 */
package com.telmelia.wmi;

import org.jawin.GUID;

public class WmiInterfaceId9aed384e {
	public static final GUID interfaceId = new GUID("{9aed384e-ce8b-11d1-8B05-00600806D9B6}");
}
