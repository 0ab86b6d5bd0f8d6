/* Stand-in for Jawin (org.jawin): a COM GUID in its braced text form. Never throws, for the wmi classes
   create their GUIDs in static initialisers. */
package org.jawin;

public class GUID {

	private final String text;

	public GUID(String text) {
		this.text = text;
	}

	public String toString() {
		return text;
	}
}
