/*
 * Jawin dispatch proxy typed by iid. The ProgID and class-id constructors pass iid to DispatchPtr,
 * while the COMPtr constructor wraps the given pointer without it.
 */
package com.telmelia.wmi;

import org.jawin.COMException;
import org.jawin.COMPtr;
import org.jawin.DispatchPtr;
import org.jawin.GUID;
import org.jawin.IdentityManager;

/** ISWbemPrivilegeSet (the privileges of a WmiSecurity) */
public class WmiObjectSet extends DispatchPtr {

  public final static GUID iid = new GUID("{26ee67bf-5804-11d2-8b4a-00600806d9b6}");
  /**
   * Token from registering iid for this class at class initialization, returned by getIIDToken.
   */
  public final static int IID_TOKEN = IdentityManager.registerProxy(iid, WmiObjectSet.class);

  public WmiObjectSet() {}

  public WmiObjectSet(String progId) throws COMException {
    super(progId, iid);
  }

  public WmiObjectSet(GUID clsId) throws COMException {
    super(clsId, iid);
  }

  public WmiObjectSet(COMPtr unknown) throws COMException {
    super(unknown);
  }

  public int getIIDToken() {
    return IID_TOKEN;
  }
}
