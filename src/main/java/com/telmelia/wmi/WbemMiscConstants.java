/*
 * Defines one shared integer constant, Unset, with the value minus one.
 */
package com.telmelia.wmi;

public class WbemMiscConstants {

  public static final int Unset = -1;
}
