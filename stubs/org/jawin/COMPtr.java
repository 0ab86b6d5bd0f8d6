/* Stand-in for Jawin (org.jawin): the base of a COM interface pointer. This host has no COM. */
package org.jawin;

public abstract class COMPtr {

	public abstract int getIIDToken();
}
