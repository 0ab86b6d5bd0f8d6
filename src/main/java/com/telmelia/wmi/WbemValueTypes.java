/*
 * Pairs value-type names with int codes. The codes do not follow name order: int16Type is 0x2
 * while int8Type is 0x10.
 */
package com.telmelia.wmi;

public class WbemValueTypes {
	public final static int int8Type = 0x10;
	public final static int uint8Type = 0x11;
	public final static int int16Type = 0x2;
	public final static int uint16Type = 0x12;
	public final static int int32Type = 0x3;
	public final static int uint32Type = 0x13;
	public final static int int64Type = 0x14;
	public final static int uint64Type = 0x15;
	public final static int float32Type = 0x4;
	public final static int float64Type = 0x5;
	public final static int boolType = 0xb;
	public final static int stringType = 0x8;
	/**
	 * These three codes have no type name, so each is named by its decimal value: 0x65 is 101.
	 */
	public final static int typeCode101 = 0x65;
	public final static int typeCode102 = 0x66;
	public final static int typeCode103 = 0x67;
	public final static int objectType = 0xd;
}
