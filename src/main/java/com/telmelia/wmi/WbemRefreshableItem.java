/*
 * Wraps a COM dispatch object for one indexed entry, reading its index and whether it is set, and
 * the objects behind its Refresher, Object and ObjectSet properties. Each of those three getters
 * reads its property and moves the returned pointer into a new typed proxy with stealUnknown:
 * SwbemObjectSet, SwbemObject and WmiObjectCollection in turn. remove passes one boxed integer to
 * the COM Remove method.
 */
package com.telmelia.wmi;

import org.jawin.COMException;
import org.jawin.COMPtr;
import org.jawin.DispatchPtr;
import org.jawin.GUID;
import org.jawin.IdentityManager;

public class WbemRefreshableItem extends DispatchPtr {

  public final static GUID iid = new GUID("{5ad4bf92-daab-11d3-B38F-00105A1F473A}");
  public final static int IID_TOKEN = IdentityManager.registerProxy(iid, WbemRefreshableItem.class);

  public WbemRefreshableItem() {}

  public WbemRefreshableItem(String progId) throws COMException {
    super(progId, iid);
  }

  public WbemRefreshableItem(GUID clsId) throws COMException {
    super(clsId, iid);
  }

  public WbemRefreshableItem(COMPtr unknown) throws COMException {
    super(unknown);
  }

  public int getIIDToken() {
    return IID_TOKEN;
  }

  public int getIndex() throws COMException {
    return ((Integer)get("Index")).intValue();
  }

  public SwbemObjectSet getRefresher() throws COMException {
    SwbemObjectSet ret = new SwbemObjectSet();
    ret.stealUnknown((DispatchPtr)get("Refresher"));
    return ret;
  }

  public boolean isSet() throws COMException {
    return ((Boolean)get("IsSet")).booleanValue();
  }

  public SwbemObject getObject() throws COMException {
    SwbemObject ret = new SwbemObject();
    ret.stealUnknown((DispatchPtr)get("Object"));
    return ret;
  }

  public WmiObjectCollection getObjectSet() throws COMException {
    WmiObjectCollection ret = new WmiObjectCollection();
    ret.stealUnknown((DispatchPtr)get("ObjectSet"));
    return ret;
  }

  /**
   * The argument reaches Remove unchanged; its meaning is left to the COM object.
   */
  public void remove(int value) throws COMException {
    invokeN("Remove", new Object[] { new Integer(value) });
  }
}
