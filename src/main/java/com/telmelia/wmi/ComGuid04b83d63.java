/*
 * Holds one fixed COM GUID in a public static final field.
 */
package com.telmelia.wmi;

import org.jawin.GUID;

public class ComGuid04b83d63 {

  public final static GUID guid = new GUID ("{04b83d63-21ae-11d2-8B33-00600806D9B6}");
}
