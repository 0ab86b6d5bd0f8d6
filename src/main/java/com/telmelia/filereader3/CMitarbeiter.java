/*
 * A serializable pair of a function and a person's name.
 */
package com.telmelia.filereader3;

import java.io.Serializable;

public class CMitarbeiter implements Serializable
{ String Funktion;
  String Name;

  public CMitarbeiter(String Funktion, String Name)
  { this.Funktion = Funktion;
    this.Name = Name;
  }
}
