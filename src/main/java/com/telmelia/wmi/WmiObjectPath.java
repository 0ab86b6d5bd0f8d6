/*
 * Jawin dispatch proxy for the COM interface whose id is iid, created from a ProgID, a class id or
 * an existing COM pointer.
 */
package com.telmelia.wmi;

import org.jawin.COMException;
import org.jawin.COMPtr;
import org.jawin.DispatchPtr;
import org.jawin.GUID;
import org.jawin.IdentityManager;

/** ISWbemObjectPath */
public class WmiObjectPath extends DispatchPtr {

  public final static GUID iid = new GUID("{5791bc27-ce9c-11d1-97bf-0000f81e849c}");
  /**
   * Registered once when the class initializes, linking iid to this class; getIIDToken returns the
   * resulting token.
   */
  public final static int IID_TOKEN = IdentityManager.registerProxy(iid, WmiObjectPath.class);

  public WmiObjectPath() {}

  public WmiObjectPath(String progId) throws COMException {
    super(progId, iid);
  }

  public WmiObjectPath(GUID clsId) throws COMException {
    super(clsId, iid);
  }

  public WmiObjectPath(COMPtr unknown) throws COMException {
    super(unknown);
  }

  public int getIIDToken() {
    return IID_TOKEN;
  }
}
