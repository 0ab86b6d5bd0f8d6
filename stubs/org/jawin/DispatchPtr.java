/* Stand-in for Jawin (org.jawin): an IDispatch pointer. This host has no COM, so creating a COM object or
   calling through one throws COMException, which the callers treat as "WMI not available". An empty pointer
   (the no-argument constructor) can be made, as the wmi wrappers do before they take over a result. */
package org.jawin;

public class DispatchPtr extends COMPtr {

	public DispatchPtr() {
	}

	public DispatchPtr(String progId, GUID iid) throws COMException {
		throw unavailable();
	}

	public DispatchPtr(GUID clsid, GUID iid) throws COMException {
		throw unavailable();
	}

	public DispatchPtr(COMPtr unknown) throws COMException {
		throw unavailable();
	}

	public int getIIDToken() {
		return 0;
	}

	public Object get(String name) throws COMException {
		throw unavailable();
	}

	public void put(String name, Object value) throws COMException {
		throw unavailable();
	}

	public Object invokeN(String name, Object[] args) throws COMException {
		throw unavailable();
	}

	public void stealUnknown(COMPtr source) throws COMException {
		throw unavailable();
	}

	private static COMException unavailable() {
		return new COMException("Jawin/WMI not available");
	}
}
