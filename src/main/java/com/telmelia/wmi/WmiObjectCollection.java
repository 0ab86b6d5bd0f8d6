/*
 * Wraps a COM collection object. getCount reads Count, getItem and getItemByIndex look up members
 * by path or by index, and getEnumerator returns the _NewEnum object. Found members come back as
 * new WmiObjectAlias wrappers that take over the returned pointer via stealUnknown.
 */
package com.telmelia.wmi;

import org.jawin.COMException;
import org.jawin.COMPtr;
import org.jawin.DispatchPtr;
import org.jawin.GUID;
import org.jawin.IUnknown;
import org.jawin.IdentityManager;

public class WmiObjectCollection extends DispatchPtr {

	public static final GUID interfaceGuid = new GUID("{76a6415f-cb41-11d1-8B02-00600806D9B6}");

	public static final int IID_TOKEN =	IdentityManager.registerProxy(interfaceGuid, WmiObjectCollection.class);

	public WmiObjectCollection() {
	}

	public WmiObjectCollection(String name) throws COMException {
		super(name, interfaceGuid);
	}

	public WmiObjectCollection(GUID guid) throws COMException {
		super(guid, interfaceGuid);
	}

	public WmiObjectCollection(COMPtr source) throws COMException {
		super(source);
	}

	public int getIIDToken() {
		return IID_TOKEN;
	}

	public IUnknown getEnumerator() throws COMException {
		// The cast to IUnknown assumes _NewEnum yields an interface pointer rather than a plain
		// value.
		return (IUnknown)get("_NewEnum");
	}

	public WmiObjectAlias getItem(String path, int flags) throws COMException {
		WmiObjectAlias nwmi = new WmiObjectAlias();
		DispatchPtr dp = (DispatchPtr)invokeN("Item", new Object[]{path, new Integer(flags)});
		nwmi.stealUnknown(dp);
		return nwmi;
	}

	public int getCount() throws COMException {
		int nwmi;
		Object o = get("Count");
		// Unboxing assumes Count arrives as an Integer; a null result would throw
		// NullPointerException.
		nwmi = ((Integer)o).intValue();
		return nwmi;
	}

	public WmiSecurity getSecurity() throws COMException {
		WmiSecurity nwmi = new WmiSecurity();
		DispatchPtr dp = (DispatchPtr)get("Security_");
		nwmi.stealUnknown(dp);
		return nwmi;
	}

	public WmiObjectAlias getItemByIndex(int index) throws COMException {
		WmiObjectAlias nwmi = new WmiObjectAlias();
		// The index is boxed because invokeN only takes Object arguments.
		DispatchPtr dp = (DispatchPtr)invokeN("ItemIndex", new Object[]{new Integer(index)});
		nwmi.stealUnknown(dp);
		return nwmi;
	}
}
