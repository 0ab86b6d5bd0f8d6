/*
 * Holds one fixed COM GUID in a public static final field.
 */
package com.telmelia.wmi;

import org.jawin.GUID;

public class ComGuid5791bc26 {

  public final static GUID guid = new GUID ("{5791bc26-ce9c-11d1-97BF-0000F81E849C}");
}
