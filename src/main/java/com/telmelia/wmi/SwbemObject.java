/*
 * Wraps a COM dispatch interface, registered under interfaceId, so Java code can call its members
 * by name. Each wrapper method packs its Java arguments into an Object array, boxing ints and
 * booleans, and calls invokeN with the member name, or reads a property with get. Methods that
 * return another interface create an empty typed wrapper and move the returned pointer into it
 * with stealUnknown. The ...Async variants ignore any result and only forward the caller's sink
 * and asyncContext objects.
 */
package com.telmelia.wmi;

import org.jawin.COMException;
import org.jawin.COMPtr;
import org.jawin.DispatchPtr;
import org.jawin.GUID;
import org.jawin.IdentityManager;

public class SwbemObject extends DispatchPtr {
    /**
     * This must be built before IID_TOKEN because static fields initialize in textual order and
     * registerProxy reads it. Moved below, it would still be null when registered.
     */
    public final static GUID interfaceId = new GUID("{269ad56a-8a67-4129-BC8C-0506DCFE9880}");
    /**
     * Registering at class load links this GUID to this class in IdentityManager, and getIIDToken
     * hands back the resulting token.
     */
    public final static int IID_TOKEN = IdentityManager.registerProxy(interfaceId, SwbemObject.class);

    /**
     * Creates an empty wrapper with no interface yet, which is how the methods below use it before
     * filling it through stealUnknown.
     */
    public SwbemObject() {
        super();
    }

    /**
     * Creates a COM object from a ProgID and asks it for interfaceId; the GUID constructor below
     * does the same from a class id.
     */
    public SwbemObject(String progId) throws COMException {
        super(progId, interfaceId);
    }

    public SwbemObject(GUID clsid) throws COMException {
        super(clsid, interfaceId);
    }

    /**
     * Wraps an interface that another COMPtr already holds instead of creating a new object.
     */
    public SwbemObject(COMPtr other) throws COMException {
        super(other);
    }

    public int getIIDToken() {
        return IID_TOKEN;
    }

    /**
     * Forwards to Put_. The array order must match the member's parameters because invokeN passes
     * them by position. The Java name overloads the inherited property setter put, so the two are
     * told apart only by parameter types.
     */
    public WmiObjectPath put(int flags, DispatchPtr context) throws COMException {
        WmiObjectPath result = new WmiObjectPath();
        // The raw result is cast to DispatchPtr, so a result of any other type throws
        // ClassCastException here before it is wrapped.
        result.stealUnknown((DispatchPtr) invokeN("Put_", new Object[] { new Integer(flags), context }));
        return result;
    }

    /**
     * invokeN's return value is discarded. sink and asyncContext go through unchanged as the first
     * and last arguments, the same layout every ...Async method here uses.
     */
    public void putAsync(DispatchPtr sink, int flags, DispatchPtr context, DispatchPtr asyncContext) throws COMException {
        invokeN("PutAsync_", new Object[] { sink, new Integer(flags), context, asyncContext });
    }

    public void delete(int flags, DispatchPtr context) throws COMException {
        invokeN("Delete_", new Object[] { new Integer(flags), context });
    }

    public void deleteAsync(DispatchPtr sink, int flags, DispatchPtr context, DispatchPtr asyncContext) throws COMException {
        invokeN("DeleteAsync_", new Object[] { sink, new Integer(flags), context, asyncContext });
    }

    /**
     * Same wrap pattern as put, but the returned interface goes into a WmiObjectCollection;
     * subclasses below does the same with Subclasses_.
     */
    public WmiObjectCollection instances(int flags, DispatchPtr context) throws COMException {
        WmiObjectCollection result = new WmiObjectCollection();
        result.stealUnknown((DispatchPtr) invokeN("Instances_", new Object[] { new Integer(flags), context }));
        return result;
    }

    public void instancesAsync(DispatchPtr sink, int flags, DispatchPtr context, DispatchPtr asyncContext) throws COMException {
        invokeN("InstancesAsync_", new Object[] { sink, new Integer(flags), context, asyncContext });
    }

    public WmiObjectCollection subclasses(int flags, DispatchPtr context) throws COMException {
        WmiObjectCollection result = new WmiObjectCollection();
        result.stealUnknown((DispatchPtr) invokeN("Subclasses_", new Object[] { new Integer(flags), context }));
        return result;
    }

    public void subclassesAsync(DispatchPtr sink, int flags, DispatchPtr context, DispatchPtr asyncContext) throws COMException {
        invokeN("SubclassesAsync_", new Object[] { sink, new Integer(flags), context, asyncContext });
    }

    /**
     * All ten values are sent in declared order, with the two flags boxed as Boolean and the
     * strings placed as given, including null ones.
     */
    public WmiObjectCollection associators(String assocClass, String resultClass, String role, String resultRole, boolean classesOnly, boolean schemaOnly, String asClass,
            String asProp, int flags, DispatchPtr context) throws COMException {
        WmiObjectCollection result = new WmiObjectCollection();
        result
                .stealUnknown((DispatchPtr) invokeN("Associators_", new Object[] { assocClass, resultClass, role, resultRole, new Boolean(classesOnly), new Boolean(schemaOnly),
                        asClass, asProp, new Integer(flags), context }));
        return result;
    }

    public void associatorsAsync(DispatchPtr sink, String assocClass, String resultClass, String role, String resultRole, boolean classesOnly, boolean schemaOnly,
            String asClass, String asProp, int flags, DispatchPtr context, DispatchPtr asyncContext) throws COMException {
        invokeN("AssociatorsAsync_", new Object[] { sink, assocClass, resultClass, role, resultRole, new Boolean(classesOnly), new Boolean(schemaOnly), asClass, asProp,
                new Integer(flags), context, asyncContext });
    }

    /**
     * Same as associators with a shorter list: here resultProp comes after the two booleans rather
     * than before them.
     */
    public WmiObjectCollection references(String resultClass, String role, boolean classesOnly, boolean schemaOnly, String resultProp, int flags, DispatchPtr context)
            throws COMException {
        WmiObjectCollection result = new WmiObjectCollection();
        result.stealUnknown((DispatchPtr) invokeN("References_", new Object[] { resultClass, role, new Boolean(classesOnly), new Boolean(schemaOnly), resultProp,
                new Integer(flags), context }));
        return result;
    }

    public void referencesAsync(DispatchPtr sink, String resultClass, String role, boolean classesOnly, boolean schemaOnly, String resultProp, int flags, DispatchPtr context,
            DispatchPtr asyncContext) throws COMException {
        invokeN("ReferencesAsync_", new Object[] { sink, resultClass, role, new Boolean(classesOnly), new Boolean(schemaOnly), resultProp, new Integer(flags), context,
                asyncContext });
    }

    /**
     * inParams is forwarded as given. The result is wrapped as a WmiObjectAlias, as are the
     * results of cloneObject and both spawn methods.
     */
    public WmiObjectAlias execMethod(String methodName, DispatchPtr inParams, int flags, DispatchPtr context) throws COMException {
        WmiObjectAlias result = new WmiObjectAlias();
        result.stealUnknown((DispatchPtr) invokeN("ExecMethod_", new Object[] { methodName, inParams, new Integer(flags), context }));
        return result;
    }

    public void execMethodAsync(DispatchPtr sink, String methodName, DispatchPtr inParams, int flags, DispatchPtr context, DispatchPtr asyncContext) throws COMException {
        invokeN("ExecMethodAsync_", new Object[] { sink, methodName, inParams, new Integer(flags), context, asyncContext });
    }

    /**
     * Clone_ takes no arguments, so an empty array is sent.
     */
    public WmiObjectAlias cloneObject() throws COMException {
        WmiObjectAlias result = new WmiObjectAlias();
        result.stealUnknown((DispatchPtr) invokeN("Clone_", new Object[] {}));
        return result;
    }

    /**
     * The result is cast straight to String, so any other type throws ClassCastException.
     */
    public String getObjectText(int flags) throws COMException {
        return (String) invokeN("GetObjectText_", new Object[] { new Integer(flags) });
    }

    public WmiObjectAlias spawnDerivedClass(int flags) throws COMException {
        WmiObjectAlias result = new WmiObjectAlias();
        result.stealUnknown((DispatchPtr) invokeN("SpawnDerivedClass_", new Object[] { new Integer(flags) }));
        return result;
    }

    public WmiObjectAlias spawnInstance(int flags) throws COMException {
        WmiObjectAlias result = new WmiObjectAlias();
        result.stealUnknown((DispatchPtr) invokeN("SpawnInstance_", new Object[] { new Integer(flags) }));
        return result;
    }

    /**
     * The result is unboxed with no check first: a null result throws NullPointerException and a
     * non-Boolean one throws ClassCastException.
     */
    public boolean compareTo(DispatchPtr objWbemObject, int flags) throws COMException {
        return ((Boolean) invokeN("CompareTo_", new Object[] { objWbemObject, new Integer(flags) })).booleanValue();
    }

    /**
     * Underscore-suffixed properties are read with get rather than invokeN and then wrapped the
     * same way as method results.
     */
    public WmiQualifierSet getQualifiers() throws COMException {
        WmiQualifierSet result = new WmiQualifierSet();
        result.stealUnknown((DispatchPtr) get("Qualifiers_"));
        return result;
    }

    public WmiPropertySet getProperties() throws COMException {
        WmiPropertySet result = new WmiPropertySet();
        result.stealUnknown((DispatchPtr) get("Properties_"));
        return result;
    }

    /**
     * Unlike the collection methods above, this one wraps the result in WbemObjectCollection.
     */
    public WbemObjectCollection getMethods() throws COMException {
        WbemObjectCollection result = new WbemObjectCollection();
        result.stealUnknown((DispatchPtr) get("Methods_"));
        return result;
    }

    /**
     * The raw property value is returned without wrapping or casting, so the caller must check its
     * type.
     */
    public Object getDerivation() throws COMException {
        return get("Derivation_");
    }

    public WmiObjectPath getPath() throws COMException {
        WmiObjectPath result = new WmiObjectPath();
        result.stealUnknown((DispatchPtr) get("Path_"));
        return result;
    }

    public WmiSecurity getSecurity() throws COMException {
        WmiSecurity result = new WmiSecurity();
        result.stealUnknown((DispatchPtr) get("Security_"));
        return result;
    }

    /**
     * The value Refresh_ returns is ignored.
     */
    public void refresh(int flags, DispatchPtr context) throws COMException {
        invokeN("Refresh_", new Object[] { new Integer(flags), context });
    }

    public WmiPropertySet getSystemProperties() throws COMException {
        WmiPropertySet result = new WmiPropertySet();
        result.stealUnknown((DispatchPtr) get("SystemProperties_"));
        return result;
    }

    /**
     * objectFormat and flags are boxed and sent before context, the same order setFromText uses
     * after its text argument.
     */
    public String getText(int objectFormat, int flags, DispatchPtr context) throws COMException {
        return (String) invokeN("GetText_", new Object[] { new Integer(objectFormat), new Integer(flags), context });
    }

    public void setFromText(String objectText, int objectFormat, int flags, DispatchPtr context) throws COMException {
        invokeN("SetFromText_", new Object[] { objectText, new Integer(objectFormat), new Integer(flags), context });
    }
}
