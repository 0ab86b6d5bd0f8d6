/* Stand-in for Jawin (org.jawin): the registry of proxy classes by interface id. It only hands out
   tokens, since this host has no COM to call through them. */
package org.jawin;

import java.util.ArrayList;
import java.util.List;

public class IdentityManager {

	private static final List<GUID> registered = new ArrayList<GUID>();

	public static synchronized int registerProxy(GUID iid, Class<?> proxy) {
		registered.add(iid);
		return registered.size();
	}
}
