/*
 * Publishes a single COM GUID through one public static final field.
 */
package com.telmelia.wmi;

import org.jawin.GUID;

public class ComGuid26ee67be {

  public final static GUID guid = new GUID("{26ee67be-5804-11d2-8B4A-00600806D9B6}");
}
