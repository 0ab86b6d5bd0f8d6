/*
 * Calls a COM automation object's ConnectServer method and reads its Security_ property by
 * dispatch name through Jawin's DispatchPtr. Each returned interface pointer is moved into a new
 * typed wrapper with stealUnknown.
 */
package com.telmelia.wmi;

import org.jawin.COMException;
import org.jawin.COMPtr;
import org.jawin.DispatchPtr;
import org.jawin.GUID;
import org.jawin.IdentityManager;

public class WbemLocator extends DispatchPtr {

	public static final GUID interfaceGuid = new GUID("{76a6415b-cb41-11d1-8B02-00600806D9B6}");

	/**
	 * Computed once, when the class loads; getIIDToken returns this token for the registered GUID
	 * and class.
	 */
	public static final int IID_TOKEN =	IdentityManager.registerProxy(interfaceGuid, WbemLocator.class);

	public WbemLocator() {
	}

	public WbemLocator(String name) throws COMException {
		super(name, interfaceGuid);
	}

	public WbemLocator(GUID guid) throws COMException {
		super(guid, interfaceGuid);
	}

	public WbemLocator(COMPtr source) throws COMException {
		super(source);
	}

	public int getIIDToken() {
		return IID_TOKEN;
	}

	public WmiServices connectServer(String server, String namespace, String user, String password, String locale, String authority, int securityFlags, DispatchPtr context) throws COMException {
		WmiServices nwmi = new WmiServices();
		// invokeN takes an Object array, so securityFlags is boxed; arguments are passed
		// positionally in exactly this order.
		DispatchPtr dp = (DispatchPtr)invokeN("ConnectServer", new Object[]{server, namespace, user, password, locale, authority, new Integer(securityFlags), context});
		nwmi.stealUnknown(dp);
		return nwmi;
	}

	public WmiSecurity getSecurity() throws COMException {
		WmiSecurity nwmi = new WmiSecurity();
		DispatchPtr dp = (DispatchPtr)get("Security_");
		nwmi.stealUnknown(dp);
		return nwmi;
	}
}
