/*
 * Wraps a COM dispatch object that yields events one call at a time and exposes its security
 * settings. nextEvent calls NextEvent with a timeout and getSecurity reads the Security_ property;
 * each moves the returned dispatch pointer into a new typed proxy with stealUnknown.
 */
package com.telmelia.wmi;

import org.jawin.COMException;
import org.jawin.COMPtr;
import org.jawin.DispatchPtr;
import org.jawin.GUID;
import org.jawin.IdentityManager;

public class WbemEventSource extends DispatchPtr {

  public final static GUID iid = new GUID("{27d54d92-0ebe-11d2-8B22-00600806D9B6}");
  public final static int IID_TOKEN = IdentityManager.registerProxy(iid, WbemEventSource.class);

  public WbemEventSource() {}

  public WbemEventSource(String progId) throws COMException {
    super(progId, iid);
  }

  public WbemEventSource(GUID clsId) throws COMException {
    super(clsId, iid);
  }

  public WbemEventSource(COMPtr unknown) throws COMException {
    super(unknown);
  }

  public int getIIDToken() {
    return IID_TOKEN;
  }

  public WmiObjectAlias nextEvent(int timeout) throws COMException {
    WmiObjectAlias ret = new WmiObjectAlias();
    // The timeout is boxed as Integer; the result is cast to DispatchPtr before its pointer is
    // moved.
    ret.stealUnknown((DispatchPtr)invokeN("NextEvent", new Object[] { new Integer(timeout) }));
    return ret;
  }

  public WmiSecurity getSecurity() throws COMException {
    WmiSecurity ret = new WmiSecurity();
    ret.stealUnknown((DispatchPtr)get("Security_"));
    return ret;
  }
}
