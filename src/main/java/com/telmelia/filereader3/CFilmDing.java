/*
 * Holds a named film element with an abbreviation, sixteen contact slots and up to 200 blocked
 * dates kept in ascending order. addSperrzeit, removeSperrzeit and isSperrzeit compare dates by
 * calendar day through CKalender.gleicht, so the time of day is ignored. getText and getPMEintrag
 * build display strings, and WieOftVerwendet counts uses across the pictures of
 * AppState.aktAnordnung.
 */
package com.telmelia.filereader3;

import java.io.Serializable;
import java.util.Date;

public class CFilmDing implements IFilmObject, Serializable
{ static final long serialVersionUID = -3566151694086724679L;
  protected CLString Name = new CLString();
  protected String Kuerzel;
  /**
   * Sixteen slots indexed by feld, each starting as an empty string; setKontakt and getKontakt do
   * no range check, so a feld outside 0..15 throws.
   */
  protected String[] Kontakt;
  protected Date[] Sperrzeiten;
  /**
   * Number of filled entries at the front of Sperrzeiten; slots from this index on are unused.
   */
  public int AnzSperrzeiten;

  public CFilmDing()
  { Kontakt = new String[16];
    Sperrzeiten = new Date[200];
    Kuerzel = "";
    for (int j=0; j<16; j++) Kontakt[j] = "";
    AnzSperrzeiten = 0;
  }
  
  public Object clone()
  { CFilmDing FD = new CFilmDing();
    FD.Name = (CLString)Name.clone();
    FD.Kuerzel = Kuerzel;
    System.arraycopy(Kontakt,0,FD.Kontakt,0,16);
    // Only the used prefix is copied, and the clone shares the Date references rather than getting
    // new Date objects.
    System.arraycopy(Sperrzeiten,0,FD.Sperrzeiten,0,AnzSperrzeiten);
    FD.AnzSperrzeiten = AnzSperrzeiten;
    return FD;
  }
  
  public int getIndex(CFilmDing[] FD, int AnzFD)
  { for (int j=0; j<AnzFD; j++)
    { if (FD[j] == this) return j;
    }
    return -1;
  }
  
  public String getText()
  { String s = "";
    // Gives e.g. "K1 - Anna"; with no name just "K1 - ", and with neither the bracketed empty text
    // from the language settings.
    if (this.getKuerzel().length() > 0) s = this.getKuerzel() + " - ";
    if (this.getName().length() > 0) s = s + this.getName();
    if (s.length() == 0) s = "(" + AppState.Sprach.Leer.get() + ")";
    return s;
  }

  public String toString()
  { return getText();
  }
  
  public String getPMEintrag()
  { String s = "";
    if (Name.get().length() > 0) s = s + Name.get();
    if (getKuerzel().length() > 0) s = s + " (" + getKuerzel() + ") ";
    return s;
  }
  
  public void setName(String neu)
  { Name.set(neu);
  }
  
  public String getName()
  { return Name.get();
  }
  
  public void setKuerzel(String neu)
  { Kuerzel = neu;
  }
  
  public String getKuerzel()
  { return Kuerzel;
  }
  
  public void setKontakt(String neu, int feld) 
  { Kontakt[feld] = neu;
  }
  
  public String getKontakt(int feld)
  { return Kontakt[feld];
  }
  
  public int WieOftVerwendet()
  { int s = 0;
    for (int j=0; j<AppState.aktAnordnung.size(); j++)
    { for (int i=0; i<10; i++)
      { if (AppState.aktAnordnung.getBild(j).itsFXList[i].contains(this)) s++;
      }
    }
    return s;
  }
  
  public boolean addSperrzeit(java.util.Date sperrzeit)
  { if (AnzSperrzeiten >= 200) return false;
    // A second date on an already blocked day is rejected with false, as is any date once all 200
    // slots are full.
    if (isSperrzeit(sperrzeit)) return false;
    int j;
    // Walks from the end, moving later dates up one slot until it finds one not after the new
    // date; e.g. [1,5] plus 3 moves 5 to index 2 and stores 3 at index 1.
    for (j=AnzSperrzeiten-1; j>=0; j--)
    { if (!Sperrzeiten[j].after(sperrzeit))
      { Sperrzeiten[j+1] = sperrzeit;
        AnzSperrzeiten++;
        return true;
      }
      Sperrzeiten[j+1] = Sperrzeiten[j];
    }
    Sperrzeiten[0] = sperrzeit;
    AnzSperrzeiten++;
    return true;
  }
  
  public void removeSperrzeit(java.util.Date sperrzeit)
  { CKalender t1 = new CKalender();
    CKalender t2 = new CKalender();
    t2.setTime(sperrzeit);
    for (int j=0; j<AnzSperrzeiten; j++)
    { t1.setTime(Sperrzeiten[j]);
      if (t1.gleicht(t2))
      { for (int i=j; i<AnzSperrzeiten-1; i++)
        { Sperrzeiten[i] = Sperrzeiten[i+1];
        }
        Sperrzeiten[AnzSperrzeiten-1] = null;
        AnzSperrzeiten--;
        return;
      }
    }
  }
  
  public boolean isSperrzeit(java.util.Date zeit)
  { CKalender t0 = new CKalender();
    CKalender t1 = new CKalender();
    t0.setTime(zeit);
    for (int j=0; j<AnzSperrzeiten; j++)
    { t1.setTime(Sperrzeiten[j]);
      if (t1.gleicht(t0)) return true;
    }
    return false;
  }
  
  public Date getSperrzeit(int index)
  { return Sperrzeiten[index];
  }

}
