/*
 * Holds one fixed COM GUID in a public static final field.
 */
package com.telmelia.wmi;

import org.jawin.GUID;

public class ComGuidD6bdafb2 {

  public final static GUID guid = new GUID("{d6bdafb2-9435-491f-BB87-6AA0F0BC31A2}");
}
