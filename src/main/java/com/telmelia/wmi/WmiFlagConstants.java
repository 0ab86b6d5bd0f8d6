/*
 * Holds seven int constants, 0 to 6, each named after its own value.
 */
package com.telmelia.wmi;

public class WmiFlagConstants {
	public static final int ZERO	= 0;
	public static final int ONE	= 1;
	public static final int TWO	= 2;
	public static final int THREE	= 3;
	public static final int FOUR	= 4;
	public static final int FIVE	= 5;
	public static final int SIX	= 6;
}
