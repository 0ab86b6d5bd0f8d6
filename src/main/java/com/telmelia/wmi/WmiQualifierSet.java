/*
 * Jawin dispatch proxy for the COM interface with id iid, constructed from a ProgID, a class id or
 * an existing COM pointer. It has no members beyond construction and getIIDToken.
 */
package com.telmelia.wmi;

import org.jawin.COMException;
import org.jawin.COMPtr;
import org.jawin.DispatchPtr;
import org.jawin.GUID;
import org.jawin.IdentityManager;

/** ISWbemQualifierSet */
public class WmiQualifierSet extends DispatchPtr {

  public final static GUID iid = new GUID("{9b16ed16-d3df-11d1-8b08-00600806d9b6}");
  /**
   * Registered at class initialization; getIIDToken returns it.
   */
  public final static int IID_TOKEN = IdentityManager.registerProxy(iid, WmiQualifierSet.class);

  public WmiQualifierSet() {}

  public WmiQualifierSet(String progId) throws COMException {
    super(progId, iid);
  }

  public WmiQualifierSet(GUID clsId) throws COMException {
    super(clsId, iid);
  }

  public WmiQualifierSet(COMPtr unknown) throws COMException {
    super(unknown);
  }

  public int getIIDToken() {
    return IID_TOKEN;
  }
}
