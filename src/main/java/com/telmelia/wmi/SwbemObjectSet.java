/*
 * Wraps a COM dispatch collection registered under its own interfaceId, giving enumeration,
 * indexed access, a count, and add, remove, refresh and reconnect members. Calls follow the object
 * wrapper's pattern: box the arguments, call invokeN or get by member name, and move any returned
 * interface into a typed wrapper with stealUnknown.
 */
package com.telmelia.wmi;

import org.jawin.COMException;
import org.jawin.COMPtr;
import org.jawin.DispatchPtr;
import org.jawin.GUID;
import org.jawin.IUnknown;
import org.jawin.IdentityManager;

public class SwbemObjectSet extends DispatchPtr {
    /**
     * This must stay above IID_TOKEN, which reads it during static initialization.
     */
    public final static GUID interfaceId = new GUID("{14d8250e-d9c2-11d3-B38F-00105A1F473A}");
    public final static int IID_TOKEN = IdentityManager.registerProxy(interfaceId, SwbemObjectSet.class);

    public SwbemObjectSet() {
        super();
    }

    public SwbemObjectSet(String progId) throws COMException {
        super(progId, interfaceId);
    }

    public SwbemObjectSet(GUID clsid) throws COMException {
        super(clsid, interfaceId);
    }

    public SwbemObjectSet(COMPtr other) throws COMException {
        super(other);
    }

    public int getIIDToken() {
        return IID_TOKEN;
    }

    /**
     * The enumerator is only cast to IUnknown, not wrapped, so the caller gets the object exactly
     * as get returned it.
     */
    public IUnknown getEnumerator() throws COMException {
        return (IUnknown) get("_NewEnum");
    }

    /**
     * index is sent as a boxed Integer, and each call builds a fresh WbemRefreshableItem wrapper.
     */
    public WbemRefreshableItem getItem(int index) throws COMException {
        WbemRefreshableItem result = new WbemRefreshableItem();
        result.stealUnknown((DispatchPtr) invokeN("Item", new Object[] { new Integer(index) }));
        return result;
    }

    /**
     * Count is unboxed directly, so a null or non-Integer value throws.
     */
    public int getCount() throws COMException {
        return ((Integer) get("Count")).intValue();
    }

    /**
     * The index array becomes one element of the argument array, so it travels as a single
     * argument rather than being spread out.
     */
    public WbemRefreshableItem add(Object[] index, String displayName, int flags, DispatchPtr objWbemNamedValueSet) throws COMException {
        WbemRefreshableItem result = new WbemRefreshableItem();
        result.stealUnknown((DispatchPtr) invokeN("Add", new Object[] { index, displayName, new Integer(flags), objWbemNamedValueSet }));
        return result;
    }

    public WbemRefreshableItem addEnum(Object[] index, String displayName, int flags, DispatchPtr objWbemNamedValueSet) throws COMException {
        WbemRefreshableItem result = new WbemRefreshableItem();
        result.stealUnknown((DispatchPtr) invokeN("AddEnum", new Object[] { index, displayName, new Integer(flags), objWbemNamedValueSet }));
        return result;
    }

    public void remove(int lEnumPos, int flags) throws COMException {
        invokeN("Remove", new Object[] { new Integer(lEnumPos), new Integer(flags) });
    }

    public void refresh(int flags) throws COMException {
        invokeN("Refresh", new Object[] { new Integer(flags) });
    }

    public boolean isAutoReconnect() throws COMException {
        return ((Boolean) get("AutoReconnect")).booleanValue();
    }

    /**
     * The property is set with put rather than invokeN, and the boolean is passed as it is.
     */
    public void setAutoReconnect(boolean autoReconnect) throws COMException {
        put("AutoReconnect", autoReconnect);
    }

    public void deleteAll() throws COMException {
        invokeN("DeleteAll", new Object[] {});
    }
}
