/*
 * Holds twenty-seven named int constants running from 1 to 27, each named after the value it
 * holds.
 */
package com.telmelia.wmi;

public class WbemEnumValues {
	/**
	 * For every N from 1 to 27, enumValueN equals N. As compile-time constants these values are
	 * copied into the code that uses them, so changing one means recompiling those callers.
	 */
	public final static int enumValue1 = 1;
	public final static int enumValue2 = 2;
	public final static int enumValue3 = 3;
	public final static int enumValue4 = 4;
	public final static int enumValue5 = 5;
	public final static int enumValue6 = 6;
	public final static int enumValue7 = 7;
	public final static int enumValue8 = 8;
	public final static int enumValue9 = 9;
	public final static int enumValue10 = 10;
	public final static int enumValue11 = 11;
	public final static int enumValue12 = 12;
	public final static int enumValue13 = 13;
	public final static int enumValue14 = 14;
	public final static int enumValue15 = 15;
	public final static int enumValue16 = 16;
	public final static int enumValue17 = 17;
	public final static int enumValue18 = 18;
	public final static int enumValue19 = 19;
	public final static int enumValue20 = 20;
	public final static int enumValue21 = 21;
	public final static int enumValue22 = 22;
	public final static int enumValue23 = 23;
	public final static int enumValue24 = 24;
	public final static int enumValue25 = 25;
	public final static int enumValue26 = 26;
	public final static int enumValue27 = 27;
}
