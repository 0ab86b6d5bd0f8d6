/*
 * Wraps a COM dispatch object that gets, deletes, lists, queries and stores objects, follows their
 * associations and references, runs their methods, opens event queries and exposes security
 * settings. Each operation except getSecurity comes as a pair: the plain form calls the named COM
 * method and, except for delete, moves the returned dispatch pointer into a new typed proxy with
 * stealUnknown, while the Async form calls the Async method with sink first and stubs last and
 * returns nothing. In every call the int parameter named name is boxed as an Integer and placed
 * just before context.
 */
package com.telmelia.wmi;

import org.jawin.COMException;
import org.jawin.COMPtr;
import org.jawin.DispatchPtr;
import org.jawin.GUID;
import org.jawin.IdentityManager;

public class WbemServices extends DispatchPtr {

  /**
   * Interface ID requested when binding by ProgID or class ID.
   */
  public final static GUID iid = new GUID("{d2f68443-85dc-427e-91D8-366554CC754C}");
  /**
   * Registers this class as the proxy for iid once, at class load.
   */
  public final static int IID_TOKEN = IdentityManager.registerProxy(iid, WbemServices.class);

  public WbemServices() {}

  public WbemServices(String progId) throws COMException {
    super(progId, iid);
  }

  public WbemServices(GUID clsId) throws COMException {
    super(clsId, iid);
  }

  public WbemServices(COMPtr unknown) throws COMException {
    super(unknown);
  }

  public int getIIDToken() {
    return IID_TOKEN;
  }

  /**
   * Calls Get with path, the boxed int and context, then moves the single result into a
   * WmiObjectAlias.
   */
  public WmiObjectAlias getObject(String path, int name, DispatchPtr context) throws COMException {
    WmiObjectAlias ret = new WmiObjectAlias();
    ret.stealUnknown((DispatchPtr)invokeN("Get", new Object[] { path, new Integer(name), context }));
    return ret;
  }

  /**
   * Returns nothing: sink goes first and stubs last in the argument array, with the same middle
   * arguments as getObject.
   */
  public void getObjectAsync(DispatchPtr sink, String path, int name, DispatchPtr context, DispatchPtr stubs) throws COMException {
    invokeN("GetAsync", new Object[] { sink, path, new Integer(name), context, stubs });
  }

  /**
   * Delete has no result to wrap, so the call's return value is discarded.
   */
  public void deleteObject(String path, int name, DispatchPtr context) throws COMException {
    invokeN("Delete", new Object[] { path, new Integer(name), context });
  }

  public void deleteObjectAsync(DispatchPtr sink, String path, int name, DispatchPtr context, DispatchPtr stubs) throws COMException {
    invokeN("DeleteAsync", new Object[] { sink, path, new Integer(name), context, stubs });
  }

  /**
   * InstancesOf and SubclassesOf take the same three arguments and both wrap their result as a
   * WmiObjectCollection.
   */
  public WmiObjectCollection instancesOf(String path, int name, DispatchPtr context) throws COMException {
    WmiObjectCollection ret = new WmiObjectCollection();
    ret.stealUnknown((DispatchPtr)invokeN("InstancesOf", new Object[] { path, new Integer(name), context }));
    return ret;
  }

  public void instancesOfAsync(DispatchPtr sink, String path, int name, DispatchPtr context, DispatchPtr stubs) throws COMException {
    invokeN("InstancesOfAsync", new Object[] { sink, path, new Integer(name), context, stubs });
  }

  public WmiObjectCollection subclassesOf(String path, int name, DispatchPtr context) throws COMException {
    WmiObjectCollection ret = new WmiObjectCollection();
    ret.stealUnknown((DispatchPtr)invokeN("SubclassesOf", new Object[] { path, new Integer(name), context }));
    return ret;
  }

  public void subclassesOfAsync(DispatchPtr sink, String path, int name, DispatchPtr context, DispatchPtr stubs) throws COMException {
    invokeN("SubclassesOfAsync", new Object[] { sink, path, new Integer(name), context, stubs });
  }

  /**
   * ExecQuery takes both path and query strings ahead of the int and context.
   */
  public WmiObjectCollection execQuery(String path, String query, int name, DispatchPtr context) throws COMException {
    WmiObjectCollection ret = new WmiObjectCollection();
    ret.stealUnknown((DispatchPtr)invokeN("ExecQuery", new Object[] { path, query, new Integer(name), context }));
    return ret;
  }

  public void execQueryAsync(DispatchPtr sink, String path, String query, int name, DispatchPtr context, DispatchPtr stubs) throws COMException {
    invokeN("ExecQueryAsync", new Object[] { sink, path, query, new Integer(name), context, stubs });
  }

  /**
   * Passes eleven arguments in parameter order, boxing the two boolean flags between role and kel.
   */
  public WmiObjectCollection associatorsOf(String path, String assocClass, String resultClass, String resultRole, String role, boolean classesOnly,
                                           boolean schemaOnly, String kel, String propertyList, int name, DispatchPtr context) throws COMException {
    WmiObjectCollection ret = new WmiObjectCollection();
    ret.stealUnknown((DispatchPtr)invokeN("AssociatorsOf", new Object[] { path, assocClass, resultClass, resultRole, role,
                                                                          new Boolean(classesOnly), new Boolean(schemaOnly), kel,
                                                                          propertyList, new Integer(name), context }));
    return ret;
  }

  /**
   * Sends the eleven arguments of associatorsOf with sink in front and stubs at the end, thirteen
   * in all.
   */
  public void associatorsOfAsync(DispatchPtr sink, String path, String assocClass, String resultClass, String resultRole, String role,
                                 boolean classesOnly, boolean schemaOnly, String kel, String propertyList, int name, DispatchPtr context,
                                 DispatchPtr stubs) throws COMException {
    invokeN("AssociatorsOfAsync", new Object[] { sink, path, assocClass, resultClass, resultRole, role,
                                                 new Boolean(classesOnly), new Boolean(schemaOnly), kel,
                                                 propertyList, new Integer(name), context, stubs });
  }


  /**
   * Eight arguments, in the order of associatorsOf with assocClass, resultRole and propertyList
   * left out.
   */
  public WmiObjectCollection referencesTo(String path, String resultClass, String role, boolean classesOnly,
                                          boolean schemaOnly, String kel, int name, DispatchPtr context) throws COMException {
    WmiObjectCollection ret = new WmiObjectCollection();
    ret.stealUnknown(
        (DispatchPtr)invokeN("ReferencesTo", new Object[] {
        path, resultClass, role, new Boolean(classesOnly), new Boolean(schemaOnly), kel, new Integer(name),
        context
    }));
    return ret;
  }

  /**
   * Sends the eight arguments of referencesTo with sink before them and stubs after.
   */
  public void referencesToAsync(DispatchPtr sink, String path, String resultClass, String role, boolean classesOnly,
                                boolean schemaOnly, String kel, int name, DispatchPtr context, DispatchPtr stubs) throws COMException {
    invokeN("ReferencesToAsync", new Object[] { sink, path, resultClass, role, new Boolean(classesOnly),
                                                new Boolean(schemaOnly), kel, new Integer(name), context, stubs });
  }

  /**
   * Wraps the result as a WbemEventSource, from which nextEvent then reads one event per call.
   */
  public WbemEventSource execNotificationQuery(String path, String query, int name, DispatchPtr context) throws COMException {
    WbemEventSource ret = new WbemEventSource();
    ret.stealUnknown((DispatchPtr)invokeN("ExecNotificationQuery", new Object[] { path, query, new Integer(name), context }));
    return ret;
  }

  public void execNotificationQueryAsync(DispatchPtr sink, String path, String query, int name, DispatchPtr context, DispatchPtr stubs) throws COMException {
    invokeN("ExecNotificationQueryAsync", new Object[] { sink, path, query, new Integer(name), context, stubs });
  }

  /**
   * inParms sits between query and the int; the result is one WmiObjectAlias rather than a
   * collection.
   */
  public WmiObjectAlias execMethod(String path, String query, DispatchPtr inParms, int name, DispatchPtr context) throws COMException {
    WmiObjectAlias ret = new WmiObjectAlias();
    ret.stealUnknown((DispatchPtr)invokeN("ExecMethod", new Object[] { path, query, inParms, new Integer(name), context }));
    return ret;
  }

  public void execMethodAsync(DispatchPtr sink, String path, String query, DispatchPtr inParms, int name, DispatchPtr context, DispatchPtr stubs) throws COMException {
    invokeN("ExecMethodAsync", new Object[] { sink, path, query, inParms, new Integer(name), context, stubs });
  }

  /**
   * Security_ is read as a property, the same way WbemEventSource.getSecurity reads it.
   */
  public WmiSecurity getSecurity() throws COMException {
    WmiSecurity ret = new WmiSecurity();
    ret.stealUnknown((DispatchPtr)get("Security_"));
    return ret;
  }

  /**
   * Sends the object array with the boxed int and context and wraps the result as a WmiObjectPath.
   */
  public WmiObjectPath putObject(Object[] obj, int name, DispatchPtr context) throws COMException {
    WmiObjectPath ret = new WmiObjectPath();
    ret.stealUnknown((DispatchPtr)invokeN("Put", new Object[] { obj, new Integer(name), context }));
    return ret;
  }

  /**
   * The dispatch arguments run sink, obj, int, context, stubs, matching the other Async calls
   * rather than this method's parameter order.
   */
  public void putObjectAsync(Object[] obj, Object[] stubs, int name, DispatchPtr context, DispatchPtr sink) throws COMException {
    invokeN("PutAsync", new Object[] { sink, obj, new Integer(name), context, stubs });
  }
}
