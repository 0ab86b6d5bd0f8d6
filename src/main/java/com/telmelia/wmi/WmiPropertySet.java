/*
 * Wraps a COM property collection whose members can be read, counted, enumerated, added and
 * removed by dispatch name. Add and Item results are wrapped as WmiProperty objects through
 * stealUnknown, while Remove returns nothing.
 */
package com.telmelia.wmi;

import org.jawin.COMException;
import org.jawin.COMPtr;
import org.jawin.DispatchPtr;
import org.jawin.GUID;
import org.jawin.IUnknown;
import org.jawin.IdentityManager;

public class WmiPropertySet extends DispatchPtr {

	public static final GUID interfaceGuid = new GUID("{dea0a7b2-d4ba-11d1-8B09-00600806D9B6}");

	public static final int IID_TOKEN =	IdentityManager.registerProxy(interfaceGuid, WmiPropertySet.class);

	public WmiPropertySet() {
	}

	public WmiPropertySet(String name) throws COMException {
		super(name, interfaceGuid);
	}

	public WmiPropertySet(GUID guid) throws COMException {
		super(guid, interfaceGuid);
	}

	public WmiPropertySet(COMPtr source) throws COMException {
		super(source);
	}

	public int getIIDToken() {
		return IID_TOKEN;
	}

	public IUnknown getEnumerator() throws COMException {
		return (IUnknown)get("_NewEnum");
	}

	public WmiProperty getItem(String name, int flags) throws COMException {
		WmiProperty nwmi = new WmiProperty();
		DispatchPtr dp = (DispatchPtr)invokeN("Item", new Object[]{name, new Integer(flags)});
		nwmi.stealUnknown(dp);
		return nwmi;
	}

	public int getCount() throws COMException {
		int nwmi;
		Object o = get("Count");
		// Unboxing assumes Count comes back as an Integer; any other type throws
		// ClassCastException.
		nwmi = ((Integer)o).intValue();
		return nwmi;
	}

	public WmiProperty add(String name, int type, boolean isArray, int flags) throws COMException {
		WmiProperty nwmi = new WmiProperty();
		// Arguments are boxed in this order, name, type, isArray, flags, since invokeN matches
		// them by position.
		DispatchPtr dp = (DispatchPtr)invokeN("Add", new Object[]{name, new Integer(type), new Boolean(isArray), new Integer(flags)});
		nwmi.stealUnknown(dp);
		return nwmi;
	}

	public void remove(String name, int flags) throws COMException {
		// Any value Remove returns is discarded; failures surface as the declared COMException.
		invokeN("Remove", new Object[]{name, new Integer(flags)});
	}
}
