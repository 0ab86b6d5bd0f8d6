/*
 * Gives Java code typed access to a COM automation object through Jawin: apart from getIIDToken,
 * each method forwards to one dispatch member named with a trailing underscore, either boxing int
 * and boolean arguments into the Object array that invokeN takes or reading a property with get.
 * Calls that return an interface build an empty typed wrapper and move the returned pointer into
 * it with stealUnknown. Each Async variant returns void and passes its sink and asyncContext
 * through by position.
 */
package com.telmelia.wmi;

import org.jawin.COMException;
import org.jawin.COMPtr;
import org.jawin.DispatchPtr;
import org.jawin.GUID;
import org.jawin.IdentityManager;

public class WmiObject extends DispatchPtr {

	/**
	 * Passed to the base class by the String and GUID constructors and registered with
	 * IdentityManager below.
	 */
	public static final GUID interfaceGuid = new GUID("{d962db84-d4bb-11d1-8B09-00600806D9B6}");

	/**
	 * Must follow interfaceGuid: static fields initialize in textual order, and a forward
	 * reference here would not compile.
	 */
	public static final int IID_TOKEN =	IdentityManager.registerProxy(interfaceGuid, WmiObject.class);

	/**
	 * Makes a wrapper with no pointer; the result-building methods in this package create one this
	 * way before stealUnknown fills it.
	 */
	public WmiObject() {
	}

	public WmiObject(String name) throws COMException {
		super(name, interfaceGuid);
	}

	public WmiObject(GUID guid) throws COMException {
		super(guid, interfaceGuid);
	}

	public WmiObject(COMPtr source) throws COMException {
		super(source);
	}

	public int getIIDToken() {
		return IID_TOKEN;
	}

	public WmiObjectPath putInstance(int flags, DispatchPtr context) throws COMException {
		// Created before the call, so if invokeN throws, the empty wrapper is just dropped.
		WmiObjectPath nwmi = new WmiObjectPath();
		DispatchPtr dp = (DispatchPtr)invokeN("Put_", new Object[]{new Integer(flags), context});
		nwmi.stealUnknown(dp);
		return nwmi;
	}

	public void putInstanceAsync(DispatchPtr sink, int flags, DispatchPtr context, DispatchPtr asyncContext) throws COMException {
		// Returns void; sink goes first and asyncContext last, both forwarded unchanged.
		invokeN("PutAsync_", new Object[]{sink, new Integer(flags), context, asyncContext});
	}

	public void deleteInstance(int flags, DispatchPtr context) throws COMException {
		invokeN("Delete_", new Object[]{new Integer(flags), context});
	}

	public void deleteInstanceAsync(DispatchPtr sink, int flags, DispatchPtr context, DispatchPtr asyncContext) throws COMException {
		invokeN("DeleteAsync_", new Object[]{sink, new Integer(flags), context, asyncContext});
	}

	public WmiObjectCollection getInstances(int flags, DispatchPtr context) throws COMException {
		WmiObjectCollection nwmi = new WmiObjectCollection();
		// flags is boxed because invokeN's argument array holds Objects; context follows in second
		// position.
		DispatchPtr dp = (DispatchPtr)invokeN("Instances_", new Object[]{new Integer(flags), context});
		nwmi.stealUnknown(dp);
		return nwmi;
	}

	public void getInstancesAsync(DispatchPtr sink, int flags, DispatchPtr context, DispatchPtr asyncContext) throws COMException {
		invokeN("InstancesAsync_", new Object[]{sink, new Integer(flags), context, asyncContext});
	}

	public WmiObjectCollection getSubclasses(int flags, DispatchPtr context) throws COMException {
		WmiObjectCollection nwmi = new WmiObjectCollection();
		DispatchPtr dp = (DispatchPtr)invokeN("Subclasses_", new Object[]{new Integer(flags), context});
		nwmi.stealUnknown(dp);
		return nwmi;
	}

	public void getSubclassesAsync(DispatchPtr sink, int flags, DispatchPtr context, DispatchPtr asyncContext) throws COMException {
		invokeN("SubclassesAsync_", new Object[]{sink, new Integer(flags), context, asyncContext});
	}

	public WmiObjectCollection getAssociators(String assocClass, String resultClass, String resultRole, String role, boolean classesOnly, boolean schemaOnly, String requiredAssocQualifier, String requiredQualifier, int flags, DispatchPtr context) throws COMException {
		WmiObjectCollection nwmi = new WmiObjectCollection();
		// Ten arguments go out positionally: four strings, two booleans boxed with new Boolean,
		// two more strings, the boxed flags and context. Swapping two same-typed strings would
		// still compile but change which value each position receives.
		DispatchPtr dp = (DispatchPtr)invokeN("Associators_", new Object[]{assocClass, resultClass, resultRole, role, new Boolean(classesOnly), new Boolean(schemaOnly), requiredAssocQualifier, requiredQualifier, new Integer(flags), context});
		nwmi.stealUnknown(dp);
		return nwmi;
	}

	public void getAssociatorsAsync(DispatchPtr sink, String assocClass, String resultClass, String resultRole, String role, boolean classesOnly, boolean schemaOnly, String requiredAssocQualifier, String requiredQualifier, int flags, DispatchPtr context, DispatchPtr asyncContext) throws COMException {
		// The same ten arguments as getAssociators, with sink at the front and asyncContext at the
		// end, twelve in all.
		invokeN("AssociatorsAsync_", new Object[]{sink, assocClass, resultClass, resultRole, role, new Boolean(classesOnly), new Boolean(schemaOnly), requiredAssocQualifier, requiredQualifier, new Integer(flags), context, asyncContext});
	}

	public WmiObjectCollection getReferences(String resultClass, String role, boolean classesOnly, boolean schemaOnly, String requiredQualifier, int flags, DispatchPtr context) throws COMException {
		WmiObjectCollection nwmi = new WmiObjectCollection();
		// Seven positional arguments; resultClass and role are both Strings, so the compiler does
		// not check their order.
		DispatchPtr dp = (DispatchPtr)invokeN("References_", new Object[]{resultClass, role, new Boolean(classesOnly), new Boolean(schemaOnly), requiredQualifier, new Integer(flags), context});
		nwmi.stealUnknown(dp);
		return nwmi;
	}

	public void getReferencesAsync(DispatchPtr sink, String resultClass, String role, boolean classesOnly, boolean schemaOnly, String requiredQualifier, int flags, DispatchPtr context, DispatchPtr asyncContext) throws COMException {
		invokeN("ReferencesAsync_", new Object[]{sink, resultClass, role, new Boolean(classesOnly), new Boolean(schemaOnly), requiredQualifier, new Integer(flags), context, asyncContext});
	}

	public WmiObjectAlias execMethod(String methodName, DispatchPtr inParameters, int flags, DispatchPtr context) throws COMException {
		// The result is wrapped as WmiObjectAlias, a separately registered proxy class, not as
		// WmiObject.
		WmiObjectAlias nwmi = new WmiObjectAlias();
		DispatchPtr dp = (DispatchPtr)invokeN("ExecMethod_", new Object[]{methodName, inParameters, new Integer(flags), context});
		nwmi.stealUnknown(dp);
		return nwmi;
	}

	public void execMethodAsync(DispatchPtr sink, String methodName, DispatchPtr inParameters, int flags, DispatchPtr context, DispatchPtr asyncContext) throws COMException {
		invokeN("ExecMethodAsync_", new Object[]{sink, methodName, inParameters, new Integer(flags), context, asyncContext});
	}

	public WmiObjectAlias cloneObject() throws COMException {
		WmiObjectAlias nwmi = new WmiObjectAlias();
		// Clone_ takes no arguments, so an empty Object array is sent rather than null.
		DispatchPtr dp = (DispatchPtr)invokeN("Clone_", new Object[]{});
		nwmi.stealUnknown(dp);
		return nwmi;
	}

	public String getObjectText(int flags) throws COMException {
		String nwmi;
		Object o = invokeN("GetObjectText_", new Object[]{new Integer(flags)});
		// The String cast assumes GetObjectText_ returns text; null passes through, and other
		// types throw ClassCastException.
		nwmi = (String)o;
		return nwmi;
	}

	/**
	 * Like spawnInstance, sends only the boxed flags and wraps the answer as WmiObjectAlias.
	 */
	public WmiObjectAlias spawnDerivedClass(int flags) throws COMException {
		WmiObjectAlias nwmi = new WmiObjectAlias();
		DispatchPtr dp = (DispatchPtr)invokeN("SpawnDerivedClass_", new Object[]{new Integer(flags)});
		nwmi.stealUnknown(dp);
		return nwmi;
	}

	public WmiObjectAlias spawnInstance(int flags) throws COMException {
		WmiObjectAlias nwmi = new WmiObjectAlias();
		DispatchPtr dp = (DispatchPtr)invokeN("SpawnInstance_", new Object[]{new Integer(flags)});
		nwmi.stealUnknown(dp);
		return nwmi;
	}

	public boolean compareTo(DispatchPtr other, int flags) throws COMException {
		boolean nwmi;
		Object o = invokeN("CompareTo_", new Object[]{other, new Integer(flags)});
		// Unboxing assumes CompareTo_ answers with a Boolean; a null result would throw
		// NullPointerException here.
		nwmi = ((Boolean)o).booleanValue();
		return nwmi;
	}

	public WmiQualifierSet getQualifiers() throws COMException {
		WmiQualifierSet nwmi = new WmiQualifierSet();
		// Qualifiers_ is read as a property with get, not invoked, so no argument array is built.
		DispatchPtr dp = (DispatchPtr)get("Qualifiers_");
		nwmi.stealUnknown(dp);
		return nwmi;
	}

	public WmiPropertySet getProperties() throws COMException {
		WmiPropertySet nwmi = new WmiPropertySet();
		DispatchPtr dp = (DispatchPtr)get("Properties_");
		nwmi.stealUnknown(dp);
		return nwmi;
	}

	public WbemObjectCollection getMethods() throws COMException {
		WbemObjectCollection nwmi = new WbemObjectCollection();
		// Methods_ is wrapped as WbemObjectCollection, while the collection methods above use
		// WmiObjectCollection.
		DispatchPtr dp = (DispatchPtr)get("Methods_");
		nwmi.stealUnknown(dp);
		return nwmi;
	}

	public Object getDerivation() throws COMException {
		// Returned without a cast, so callers must check the runtime type themselves.
		return get("Derivation_");
	}

	public WmiObjectPath getPath() throws COMException {
		WmiObjectPath nwmi = new WmiObjectPath();
		DispatchPtr dp = (DispatchPtr)get("Path_");
		nwmi.stealUnknown(dp);
		return nwmi;
	}

	public WmiSecurity getSecurity() throws COMException {
		WmiSecurity nwmi = new WmiSecurity();
		DispatchPtr dp = (DispatchPtr)get("Security_");
		nwmi.stealUnknown(dp);
		return nwmi;
	}
}
