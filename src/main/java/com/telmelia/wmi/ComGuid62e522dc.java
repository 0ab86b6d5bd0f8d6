/*
 * Publishes a single COM GUID through one public static final field.
 */
package com.telmelia.wmi;

import org.jawin.GUID;

public class ComGuid62e522dc {

  public final static GUID guid = new GUID("{62e522dc-8cf3-40a8-8B2E-37D595651E40}");
}
