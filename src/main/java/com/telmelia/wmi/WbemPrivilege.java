/*
 * Wraps a COM dispatch object for one privilege, reading its name, display name and numeric
 * identifier and reading or toggling whether it is enabled. Each accessor is a late-bound property
 * get or put by name, so every call reaches the COM object and may throw COMException.
 */
package com.telmelia.wmi;

import org.jawin.COMException;
import org.jawin.COMPtr;
import org.jawin.DispatchPtr;
import org.jawin.GUID;
import org.jawin.IdentityManager;

public class WbemPrivilege extends DispatchPtr {

  public final static GUID iid = new GUID("{26ee67bd-5804-11d2-8B4A-00600806D9B6}");
  public final static int IID_TOKEN = IdentityManager.registerProxy(iid, WbemPrivilege.class);

  public WbemPrivilege() {}

  public WbemPrivilege(String progId) throws COMException {
    super(progId, iid);
  }

  public WbemPrivilege(GUID clsId) throws COMException {
    super(clsId, iid);
  }

  public WbemPrivilege(COMPtr unknown) throws COMException {
    super(unknown);
  }

  public int getIIDToken() {
    return IID_TOKEN;
  }

  public boolean isEnabled() throws COMException {
    return ((Boolean)get("IsEnabled")).booleanValue();
  }

  /**
   * Writing IsEnabled is the only setter; Name, DisplayName and Identifier are read-only here.
   */
  public void setEnabled(boolean enabled) throws COMException {
    put("IsEnabled", enabled);
  }

  public String getName() throws COMException {
    return (String)get("Name");
  }

  public String getDisplayName() throws COMException {
    return (String)get("DisplayName");
  }

  public int getIdentifier() throws COMException {
    return ((Integer)get("Identifier")).intValue();
  }
}
