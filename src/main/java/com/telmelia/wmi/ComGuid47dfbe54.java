/*
 * Publishes a single COM GUID through one public static final field.
 */
package com.telmelia.wmi;

import org.jawin.GUID;

public class ComGuid47dfbe54 {

  public final static GUID guid = new GUID("{47dfbe54-cf76-11d3-B38F-00105A1F473A}");
}
