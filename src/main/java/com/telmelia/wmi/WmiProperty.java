/*
 * Jawin dispatch proxy for the COM interface iid that can also read the Value property of the
 * object it wraps.
 */
package com.telmelia.wmi;

import org.jawin.COMException;
import org.jawin.COMPtr;
import org.jawin.DispatchPtr;
import org.jawin.GUID;
import org.jawin.IdentityManager;

/** ISWbemProperty */
public class WmiProperty extends DispatchPtr {

  public final static GUID iid = new GUID("{1a388f98-d4ba-11d1-8b09-00600806d9b6}");
  public final static int IID_TOKEN = IdentityManager.registerProxy(iid, WmiProperty.class);

  public WmiProperty() {}

  public WmiProperty(String progId) throws COMException {
    super(progId, iid);
  }

  public WmiProperty(GUID clsId) throws COMException {
    super(clsId, iid);
  }

  public WmiProperty(COMPtr unknown) throws COMException {
    super(unknown);
  }

  public int getIIDToken() {
    return IID_TOKEN;
  }

  /**
   * Reads the dispatch property named Value; COM failures surface as COMException, and
   * WmiQueryHelper turns the result into trimmed text.
   */
  public Object getValue() throws COMException {
    return get("Value");
  }
}
