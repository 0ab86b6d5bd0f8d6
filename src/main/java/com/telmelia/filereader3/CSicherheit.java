/*
 * Holds permission flags for 24 columns and for Drehplan, Drucken and Export, plus a Kennwort; all
 * flags start false and the Kennwort starts empty.
 */
package com.telmelia.filereader3;

import java.io.Serializable;

public class CSicherheit implements Serializable
{ public boolean[] Spalten;
  public boolean Drehplan;
  public boolean Drucken;
  public boolean Export;
  public String Kennwort;
  
  public CSicherheit()
  { Spalten = new boolean[24];
    for (int j=0; j<24; j++)
    {  Spalten[j] = false;
    }
    Drehplan = false;
    Drucken = false;
    Export = false;
    Kennwort = "";
  }
  
}
