/*
 * Holds one fixed COM GUID, created once when the class loads.
 */
package com.telmelia.wmi;

import org.jawin.GUID;

public class WbemServicesIds {
	public final static GUID guid = new GUID("{04b83d5d-21ae-11d2-8B33-00600806D9B6}");
}
