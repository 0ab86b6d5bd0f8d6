/*
 * Wraps a COM dispatch collection, exposing its count, an enumerator and lookup of one item.
 * getEnumerator returns the _NewEnum property as an IUnknown for enumeration, and getItem calls
 * Item with a path and flags, moving the result into a new WmiMethod proxy with stealUnknown.
 */
package com.telmelia.wmi;

import org.jawin.COMException;
import org.jawin.COMPtr;
import org.jawin.DispatchPtr;
import org.jawin.GUID;
import org.jawin.IUnknown;
import org.jawin.IdentityManager;

public class WbemObjectCollection extends DispatchPtr {

  public final static GUID iid = new GUID("{c93ba292-d955-11d1-8B09-00600806D9B6}");
  public final static int IID_TOKEN = IdentityManager.registerProxy(iid, WbemObjectCollection.class);

  public WbemObjectCollection() {}

  public WbemObjectCollection(String progId) throws COMException {
    super(progId, iid);
  }

  public WbemObjectCollection(GUID clsId) throws COMException {
    super(clsId, iid);
  }

  public WbemObjectCollection(COMPtr unknown) throws COMException {
    super(unknown);
  }

  public int getIIDToken() {
    return IID_TOKEN;
  }

  public IUnknown getEnumerator() throws COMException {
    return (IUnknown)get("_NewEnum");
  }

  public WmiMethod getItem(String path, int flags) throws COMException {
    WmiMethod ret = new WmiMethod();
    ret.stealUnknown((DispatchPtr)invokeN("Item", new Object[] { path, new Integer(flags) }));
    return ret;
  }

  /**
   * Count is fetched from the COM object on every call and never cached.
   */
  public int getCount() throws COMException {
    return ((Integer)get("Count")).intValue();
  }
}
