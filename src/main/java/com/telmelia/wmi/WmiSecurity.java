/*
 * Wraps a COM security object. Two int properties, ImpersonationLevel and AuthenticationLevel, are
 * read and written by name, and Privileges is returned as a WmiObjectSet. The two int getters cast
 * the dispatch result to Integer, so a non-Integer value throws ClassCastException.
 */
package com.telmelia.wmi;

import org.jawin.COMException;
import org.jawin.COMPtr;
import org.jawin.DispatchPtr;
import org.jawin.GUID;
import org.jawin.IdentityManager;

public class WmiSecurity extends DispatchPtr {

	public static final GUID interfaceGuid = new GUID("{b54d66e6-2287-11d2-8B33-00600806D9B6}");

	public static final int IID_TOKEN =	IdentityManager.registerProxy(interfaceGuid, WmiSecurity.class);

	public WmiSecurity() {
	}

	public WmiSecurity(String name) throws COMException {
		super(name, interfaceGuid);
	}

	public WmiSecurity(GUID guid) throws COMException {
		super(guid, interfaceGuid);
	}

	public WmiSecurity(COMPtr source) throws COMException {
		super(source);
	}

	public int getIIDToken() {
		return IID_TOKEN;
	}

	public int getImpersonationLevel() throws COMException {
		int nwmi;
		Object o = get("ImpersonationLevel");
		nwmi = ((Integer)o).intValue();
		return nwmi;
	}

	public void setImpersonationLevel(int level) throws COMException {
		// The int is passed straight to put, with no range check on the Java side.
		put("ImpersonationLevel", level);
	}

	public int getAuthenticationLevel() throws COMException {
		int nwmi;
		Object o = get("AuthenticationLevel");
		nwmi = ((Integer)o).intValue();
		return nwmi;
	}

	public void setAuthenticationLevel(int level) throws COMException {
		put("AuthenticationLevel", level);
	}

	public WmiObjectSet getPrivileges() throws COMException {
		WmiObjectSet nwmi = new WmiObjectSet();
		// The pointer read from Privileges is moved into the empty WmiObjectSet by stealUnknown.
		DispatchPtr dp = (DispatchPtr)get("Privileges");
		nwmi.stealUnknown(dp);
		return nwmi;
	}
}
