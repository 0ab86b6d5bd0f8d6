/*
 * A role: a CFilmDing that also names its actor in Schauspieler. clone copies the inherited fields
 * plus the actor, WieOftVerwendet counts uses per picture through isDarsteller and isKomp, and
 * getText adds the actor to the display text.
 */
package com.telmelia.filereader3;

import java.io.Serializable;

public class CRolle extends CFilmDing implements IFilmObject, Serializable
{ static final long serialVersionUID = -68355327059246704L;
  protected String Schauspieler = new String();
  
  public CRolle()
  {
  }

  public Object clone()
  { CRolle R = new CRolle();
    R.Name = (CLString)Name.clone();
    R.Kuerzel = Kuerzel;
    System.arraycopy(Kontakt,0,R.Kontakt,0,16);
    System.arraycopy(Sperrzeiten,0,R.Sperrzeiten,0,AnzSperrzeiten);
    R.AnzSperrzeiten = AnzSperrzeiten;
    R.Schauspieler = Schauspieler;
    return R;
  }
  
  public void setSchauspieler(String neu)
  { Schauspieler = neu;
  }
  
  public String getSchauspieler()
  { return Schauspieler;
  }
  
  public int WieOftVerwendet()
  { int s = 0;
    for (int j=0; j<AppState.aktAnordnung.size(); j++)
    { if (AppState.aktAnordnung.getBild(j).isDarsteller(this)) s++;
      if (AppState.aktAnordnung.getBild(j).isKomp(this)) s++;
    }
    return s;
  }
  
  public String getText()
  { String s = "";
    if (this.getKuerzel().length() > 0) s = this.getKuerzel() + " - ";
    if (this.getName().length() > 0) s = s + this.getName();
    // With a name present the actor goes in brackets, e.g. "R1 - Max (Eva)"; without a name the
    // actor follows directly, giving "R1 - Eva".
    if (this.getSchauspieler().length() > 0) 
    { if (this.getName().length() == 0) s = s + this.getSchauspieler();
      else s = s + " (" + this.getSchauspieler() + ")";
    }
    if (s.length() == 0) s = "(" + AppState.Sprach.Leer.get() + ")";
    return s;
  }

  public String getPMEintrag()
  { String s = "";
    if (Name.get().length() > 0) s = s + Name.get();
    if (this.getKuerzel().length() > 0) s = s + " (" + this.getKuerzel() + ") ";
    return s;
  }
}
