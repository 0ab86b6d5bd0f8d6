/*
 * Wraps a COM dispatch object for a named value carrying flags that say whether it is local,
 * propagates to subclasses or instances, is overridable and is amended. Each accessor maps to one
 * property by name through late-bound get or put. Name, IsLocal and IsAmended are only read; the
 * value and the two propagation flags and the override flag can also be written.
 */
package com.telmelia.wmi;

import org.jawin.COMException;
import org.jawin.COMPtr;
import org.jawin.DispatchPtr;
import org.jawin.GUID;
import org.jawin.IdentityManager;
import org.jawin.Variant;

public class WbemQualifier extends DispatchPtr {

  public final static GUID iid = new GUID("{79b05932-d3b7-11d1-8B06-00600806D9B6}");
  public final static int IID_TOKEN = IdentityManager.registerProxy(iid, WbemQualifier.class);

  public WbemQualifier() {}

  public WbemQualifier(String progId) throws COMException {
    super(progId, iid);
  }

  public WbemQualifier(GUID clsId) throws COMException {
    super(clsId, iid);
  }

  public WbemQualifier(COMPtr unknown) throws COMException {
    super(unknown);
  }

  public int getIIDToken() {
    return IID_TOKEN;
  }

  /**
   * Returns the raw value with no cast, so callers receive whatever object the library produced
   * for the property.
   */
  public Object getValue() throws COMException {
    return (Object)get("Value");
  }

  /**
   * Accepts only an array of Variants, so a single value must be wrapped in a one-element array.
   */
  public void setValue(Variant[] value) throws COMException {
    put("Value", value);
  }

  public String getName() throws COMException {
    return (String)get("Name");
  }

  public boolean isLocal() throws COMException {
    return ((Boolean)get("IsLocal")).booleanValue();
  }

  public boolean isPropagatesToSubclass() throws COMException {
    return ((Boolean)get("PropagatesToSubclass")).booleanValue();
  }

  public void setPropagatesToSubclass(boolean value) throws COMException {
    put("PropagatesToSubclass", value);
  }

  public boolean isPropagatesToInstance() throws COMException {
    return ((Boolean)get("PropagatesToInstance")).booleanValue();
  }

  public void setPropagatesToInstance(boolean value) throws COMException {
    put("PropagatesToInstance", value);
  }

  public boolean isOverridable() throws COMException {
    return ((Boolean)get("IsOverridable")).booleanValue();
  }

  public void setOverridable(boolean value) throws COMException {
    put("IsOverridable", value);
  }

  public boolean isAmended() throws COMException {
    return ((Boolean)get("IsAmended")).booleanValue();
  }
}
