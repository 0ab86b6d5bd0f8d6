/*
 * Jawin dispatch proxy bound to the interface id iid. The constructors attach it by ProgID, by
 * class id or to an existing COM pointer, and getIIDToken reports the token registered for this
 * class.
 */
package com.telmelia.wmi;

import org.jawin.COMException;
import org.jawin.COMPtr;
import org.jawin.DispatchPtr;
import org.jawin.GUID;
import org.jawin.IdentityManager;

/** ISWbemMethod */
public class WmiMethod extends DispatchPtr {

  public final static GUID iid = new GUID("{422e8e90-d955-11d1-8b09-00600806d9b6}");
  public final static int IID_TOKEN = IdentityManager.registerProxy(iid, WmiMethod.class);

  public WmiMethod() {}

  public WmiMethod(String progId) throws COMException {
    super(progId, iid);
  }

  public WmiMethod(GUID clsId) throws COMException {
    super(clsId, iid);
  }

  public WmiMethod(COMPtr unknown) throws COMException {
    super(unknown);
  }

  public int getIIDToken() {
    return IID_TOKEN;
  }
}
