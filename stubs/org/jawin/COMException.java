/* Stand-in for Jawin (org.jawin), the Windows COM bridge, which no package registry serves.
   This host has no COM: see DispatchPtr. */
package org.jawin;

public class COMException extends Exception {

	public COMException(String message) {
		super(message);
	}
}
