/*
 * Reads and writes a COM object's Value and Name properties by dispatch name through Jawin's get
 * and put.
 */
package com.telmelia.wmi;

import org.jawin.COMException;
import org.jawin.COMPtr;
import org.jawin.DispatchPtr;
import org.jawin.GUID;
import org.jawin.IdentityManager;
import org.jawin.Variant;

public class WmiNamedValue extends DispatchPtr {

	public static final GUID interfaceGuid = new GUID("{76a64164-cb41-11d1-8B02-00600806D9B6}");

	public static final int IID_TOKEN =	IdentityManager.registerProxy(interfaceGuid, WmiNamedValue.class);

	public WmiNamedValue() {
	}

	public WmiNamedValue(String name) throws COMException {
		super(name, interfaceGuid);
	}

	public WmiNamedValue(GUID guid) throws COMException {
		super(guid, interfaceGuid);
	}

	public WmiNamedValue(COMPtr source) throws COMException {
		super(source);
	}

	public int getIIDToken() {
		return IID_TOKEN;
	}

	public Object getValue() throws COMException {
		return get("Value");
	}

	/**
	 * Takes a Variant array, while getValue returns a plain Object, so reads and writes use
	 * different Java types.
	 */
	public void setValue(Variant[] value) throws COMException {
		put("Value", value);
	}

	public String getName() throws COMException {
		String nwmi;
		Object o = get("Name");
		// The cast assumes Name comes back as a String; another type throws ClassCastException,
		// while null is returned as is.
		nwmi = (String)o;
		return nwmi;
	}
}
