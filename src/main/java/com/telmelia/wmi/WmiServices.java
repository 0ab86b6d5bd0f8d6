package com.telmelia.wmi;

import org.jawin.GUID;
import org.jawin.IdentityManager;

/**
 * ISWbemServices, as WbemLocator.connectServer returns it: the members of WbemServices (ISWbemServicesEx,
 * which only adds Put/PutAsync) under the ISWbemServices interface id.
 */
public class WmiServices extends WbemServices {

  public final static GUID iid = new GUID("{76a6415c-cb41-11d1-8b02-00600806d9b6}");
  public final static int IID_TOKEN = IdentityManager.registerProxy(iid, WmiServices.class);

  public int getIIDToken() {
    return IID_TOKEN;
  }
}
