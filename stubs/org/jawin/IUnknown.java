/* Stand-in for Jawin (org.jawin): a plain IUnknown pointer. This host has no COM. */
package org.jawin;

public class IUnknown extends COMPtr {

	public int getIIDToken() {
		return 0;
	}
}
