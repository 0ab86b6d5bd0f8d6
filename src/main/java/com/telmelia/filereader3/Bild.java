/*
 * Models one row of a shooting schedule. A row is either a scene, with number, day, pages, mood,
 * location, cast, extras, effect lists, synopsis and extra columns, or a day divider or blank row
 * flagged by isTagteiler or isLeerzeile. Cast and extras live in fixed arrays of 1000 with
 * separate counts, while effects sit in ten lists chosen by a day index. Several methods read
 * global AppState: the constructor takes defaults from it, the sort methods order against its
 * master lists, and getDatum adds Tag days to its shooting start, which the text builders use to
 * flag blocked roles. Scene numbers are compared through the inner CBildnummer parser.
 */
package com.telmelia.filereader3;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.Collator;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.regex.Pattern;

public class Bild  implements Serializable {

    /**
     * A fixed id lets streams written earlier still match this class; layout differences between
     * file versions are handled in readObject instead.
     */
    static final long serialVersionUID = 6486644018634373942L;
    
    /**
     * Day offset from the shooting start; getDatum adds it as calendar days, so 0 is the start
     * date itself.
     */
    protected int Tag;
    protected boolean isTagteiler = false; // es handelt sich um einen Tagteiler
    protected boolean isLeerzeile = false; 
    protected boolean AutoText = true;
    protected CLString TagteilerText = new CLString();

    /**
     * Scene number kept as free text; CBildnummer splits it into parts when VergleicheBildNrMit
     * orders rows.
     */
    protected String nr;
    /**
     * Index into AppState.Sprach.Stimmungen; the constructor defaults it to the last entry.
     */
    protected int Stimmung;    
    /**
     * Page count with fractions; getSeitentext renders the fractional part in eighths.
     */
    protected double Seiten;
    public int Vorstopp;
    protected Motiv motiv;

    /**
     * Only the first AnzDarsteller slots are in use; add and remove keep them packed with no gaps
     * and refuse to go past 1000.
     */
    protected CRolle[] Darsteller = new CRolle[1000];
    protected int AnzDarsteller;
 
    /**
     * Same packed layout as Darsteller, counted by AnzKomp; names may begin with a head count that
     * getAnzKompImBild reads.
     */
    protected CRolle[] Komp = new CRolle[1000];
    protected int AnzKomp;

    // je Index eine eigene FX-Liste; aeltere Dateien werden beim Laden auf 10 Listen erweitert
    protected CFilmDingArrayList itsFXList[] = new CFilmDingArrayList[10];

    //Handlung, Synopsis

    protected CLString synopsis = new CLString();
    
    protected String Spieltag;
    
    protected CLString ZSpalten[] = new CLString[5]; // die Zusatzspalten

    /**
     * Relies on AppState.ZuLadendeDateiVersion being set to the file's version before the stream
     * is read. For versions 1 and 2 the stored array holds six lists, so those six are kept and
     * slots 6 to 9 get empty lists, letting clone, addFX and the other index-based methods use all
     * ten; other versions keep the array as read.
     */
    private synchronized void  readObject(java.io.ObjectInputStream stream) throws IOException, ClassNotFoundException {
                
        stream.defaultReadObject();
        switch (AppState.ZuLadendeDateiVersion) {
            case 1: // aeltere Dateien: von 6 auf 10 Listen erweitern
            case 2:
                CFilmDingArrayList[] fd = itsFXList;
                itsFXList = new CFilmDingArrayList[10];
                for (int i=0; i<6; i++) { itsFXList[i] = fd[i]; }
                for (int i=6; i<10; i++) { itsFXList[i] = new CFilmDingArrayList(); }
                break;
        }    
    } 

  
    /**
     * Writes only the default field layout, so readObject needs no extra reads for this class.
     */
    private synchronized void writeObject(java.io.ObjectOutputStream stream) throws IOException {
        stream.defaultWriteObject();
    }  
    
    @Override
    public Object clone() {
        Bild b=new Bild();
        b.Tag=Tag;
        b.isTagteiler=isTagteiler;
        b.isLeerzeile = isLeerzeile;
        b.AutoText=AutoText; 
        b.TagteilerText=(CLString)TagteilerText.clone();        
        b.setnr(this.getnr());
        b.setStimmung(getStimmung());
        b.Spieltag=this.Spieltag;
        b.Vorstopp=Vorstopp;
        b.setSeiten(getSeiten());
        b.setmotiv(getmotiv());
        b.setsynopsis(this.getsynopsis());
        for (int i=0;i<AnzDarsteller;i++)
            b.Darsteller[i]=Darsteller[i]; 
        b.AnzDarsteller=AnzDarsteller;
        for (int i=0;i<AnzKomp;i++)
            b.Komp[i]=Komp[i]; 
        b.AnzKomp=AnzKomp;
        for (int i=0;i<10;i++)
            for (int j=0;j<itsFXList[i].size();j++)        
                b.itsFXList[i].add(itsFXList[i].getFD(j));
        for (int i=0; i<5; i++) { 
            b.setZSpalte(i,getZSpalte(i));
        }
        return b;
    }
    
    // Konstruktor
    public Bild() {
        Tag=0;
        isTagteiler=false; // es handelt sich um keine Drehtag-Trennung
        isLeerzeile = false; // handelt es sich um eine reine Leerzeile
        nr="";        
        // Reads AppState.Sprach, so the language data must be loaded before any Bild is created;
        // motiv likewise starts as the shared AppState.Nullmotiv.
        Stimmung=AppState.Sprach.Stimmungen.length-1;        
        Vorstopp=0;
        motiv=AppState.Nullmotiv;
        Spieltag="";
        Seiten=0.0;
        AnzDarsteller=0;
        AnzKomp=0;
        for (int i=0;i<10;i++)
            itsFXList[i] = new CFilmDingArrayList();        
        for (int i=0; i<5; i++) { ZSpalten[i] = new CLString(); }
    }
    
    public int getDrehtagIndex() {
        // Always 0 in this class.
        return 0;
    }
    //--------------------------------------------------    
    // liefert die Anzahl der Komp im Bild (ensprechend ihrer im Name
    // gesetzten Anzahl)
    
    public int getAnzKompImBild() {
        // Sums the number in front of the first space of each extras name: "12 Passanten" adds 12,
        // while "Passanten" (no space) or "viele Leute" (not a number) add nothing. Example: "12
        // Passanten" and "3 Polizisten" give 15.
        int res=0,idx;
        for (int i=0;i<AnzKomp;i++) {
            idx=Komp[i].getName().indexOf(" ");
            if (idx >=0) {
                try {
                    res+=Integer.parseInt(Komp[i].getName().substring(0,idx).trim());                    
                } catch (NumberFormatException e) {
                    // do nothing
                }
            };                
        };
        return res;
    };

    //--------------------------------------------------    
    // liefert die eingegebenen Handlung
    public String getSynopsisText() {
        return getsynopsis();
    }

    public Date getDatum() {
        Calendar cal;
        cal = new GregorianCalendar();
        // Adds Tag calendar days to AppState.Infos.Drehbeginn, so Tag 3 yields the date three days
        // after the start; AppState.Infos must be set.
        cal.setTime(AppState.Infos.Drehbeginn);
        cal.add(Calendar.DATE,getTag());
        return cal.getTime();
    }
    // Darsteller zum Bild hinzufügen, löschen, prüfen, einen String aus dem Namenstext erzeugen und Array sortieren     
    //------------------------------------------   
    public void OrdneDarsteller() {
        boolean Geaendert; CRolle temp;
        // Bubble sort: repeats passes swapping neighbours whose getIndex against the global
        // AppState.Darsteller list is out of order, until a pass makes no swap, so the cast
        // follows the master list order.
        do {
          Geaendert=false;
          for (int r=0;r<AnzDarsteller-1;r++)
            if (Darsteller[r].getIndex(AppState.Darsteller,AppState.AnzDarsteller) > Darsteller[r+1].getIndex(AppState.Darsteller,AppState.AnzDarsteller))
            {  temp=Darsteller[r];Darsteller[r]=Darsteller[r+1];Darsteller[r+1]=temp;
               Geaendert=true;
            };
        } while (Geaendert);
    };

    //------------------------------------------   
    // benötigt den Drehbeginn des Drehplans, da überprüft wird, ob
    // die Rollen zum Zeitpunkt des Filmtages gesperrt sind
    
    public String getDarstellerText(boolean inColor) {
        // Joins the short names with ", " and cuts the trailing separator; with inColor, a role
        // blocked on this scene's date gets "(!)", e.g. "AB, CD(!)". No cast gives an empty
        // string.
        String res="";        
        for (int i=0;i<AnzDarsteller;i++) {
            if (Darsteller[i].isSperrzeit(getDatum()) && inColor) 
                res+=Darsteller[i].getKuerzel()+"(!), ";
            else
                res+=Darsteller[i].getKuerzel()+", ";
        }
        if (res.length()==0) return ""; else
            return res.substring(0,res.length()-2);
    };
    
    public boolean addDarsteller(CRolle Rolle) {
        // Fails when all 1000 slots are taken or the same object (compared with ==) is already
        // present; a new role goes at the end.
        if (AnzDarsteller==1000) return false;
        if (isDarsteller(Rolle)) return false;
        Darsteller[AnzDarsteller]=Rolle;
        AnzDarsteller++;        
        return true;      
    };
    
    public boolean removeDarsteller(CRolle Rolle) {
        if (AnzDarsteller==0) return false;
        // Moves the later entries one slot left and clears the freed last slot, keeping the order
        // and the packed layout.
        int idx=getDarstellerIndex(Rolle);
        if (idx==-1) return false;
        for (int i=idx;i<AnzDarsteller-1;i++)
            Darsteller[i]=Darsteller[i+1];
        Darsteller[AnzDarsteller-1]=null;
        AnzDarsteller--;        
        return true;      
    };
    
    // liefert -1, wenn die Rolle nicht enthalten ist
    public int getDarstellerIndex(CRolle Rolle) {        
        // Identity comparison, so an equal but distinct CRolle object is not found.
        for (int i=0; i<AnzDarsteller;i++)
            if (Darsteller[i]==Rolle) return i;
        return -1;
    };    
    
    public boolean isDarsteller(CRolle Rolle) {        
        return getDarstellerIndex(Rolle)!=-1;
    };
   //--------------------------------------------------
   // Komparsen zum Bild hinzufügen, löschen, prüfen, einen String aus dem Namenstext erzeugen und Array sortieren     

    // ordnet die Komparsen
    public void OrdneKomp() {
        boolean Geaendert; CRolle temp;
        // Same bubble sort as OrdneDarsteller, ordered against AppState.Komp.
        do {
          Geaendert=false;
          for (int r=0;r<AnzKomp-1;r++)
            if (Komp[r].getIndex(AppState.Komp,AppState.AnzKomp) > Komp[r+1].getIndex(AppState.Komp,AppState.AnzKomp))
            {  temp=Komp[r];Komp[r]=Komp[r+1];Komp[r+1]=temp;
               Geaendert=true;
            };
        } while (Geaendert);
    };
    
    public String getKompText(boolean inColor) {
        String res=""; 
        // Puts the head count in front only when it is above zero, e.g. "15: P, PO"; otherwise
        // only the short names remain.
        int anz=getAnzKompImBild();
        if (anz>0) res+=anz+": "; 
        return res+getKompKuerzelText(inColor);        
    };
    public String getKompKuerzelText(boolean inColor) {
        // Same joining and "(!)" marking as getDarstellerText.
        String res="";
        for (int i=0;i<AnzKomp;i++)
            if (Komp[i].isSperrzeit(getDatum()) && inColor) 
                res+=Komp[i].getKuerzel()+"(!), ";
            else
                res+=Komp[i].getKuerzel()+", ";
        if (res.length()==0) return ""; else
            return res.substring(0,res.length()-2);
    };
    
    public boolean addKomp(CRolle Rolle) {
        // Same 1000 limit and identity check as addDarsteller.
        if (AnzKomp==1000) return false;
        if (isKomp(Rolle)) return false;
        Komp[AnzKomp]=Rolle;
        AnzKomp++;        
        return true;      
    };
    
    public boolean removeKomp(CRolle Rolle) {
        if (AnzKomp==0) return false;
        int idx=getKompIndex(Rolle);
        if (idx==-1) return false;
        for (int i=idx;i<AnzKomp-1;i++)
            Komp[i]=Komp[i+1];
        Komp[AnzKomp-1]=null;
        AnzKomp--;        
        return true;      
    };
    
    // liefert -1, wenn die Rolle nicht enthalten ist
    public int getKompIndex(CRolle Rolle) {        
        for (int i=0; i<AnzKomp;i++)
            if (Komp[i]==Rolle) return i;
        return -1;
    };    
    
    public boolean isKomp(CRolle Rolle) {        
        return getKompIndex(Rolle)!=-1;
    };
    
// SpecialFX zum Bild hinzufügen, löschen, etc.
    public void OrdneFX(int TageIndex) {
        boolean Geaendert;
        // Sorts one effects list by the positions of its entries in AppState.FXList[TageIndex]; an
        // out-of-order pair is swapped by removing the second and reinserting it at r. An entry
        // missing from the global list gets indexOf -1 and moves to the front. TageIndex must be 0
        // to 9.
        do {
          Geaendert=false;        
          for (int r=0;r<itsFXList[TageIndex].size()-1;r++) {
            if (AppState.FXList[TageIndex].indexOf(itsFXList[TageIndex].getFD(r)) > AppState.FXList[TageIndex].indexOf(itsFXList[TageIndex].getFD(r+1)))
            {  
              itsFXList[TageIndex].add(r,itsFXList[TageIndex].remove(r+1));      
               Geaendert=true;
            }
          }
        } while (Geaendert);
    }

// TageIndex gibt an, in welchem FXList gesucht werden soll
    public String getFXText(int TageIndex, boolean inColor) {
        // Same joining and "(!)" marking as getDarstellerText, for the list chosen by TageIndex.
        String res="";
        for (int i=0;i<itsFXList[TageIndex].size();i++)
            if (itsFXList[TageIndex].getFD(i).isSperrzeit(getDatum()) && inColor) 
                res+=itsFXList[TageIndex].getFD(i).getKuerzel()+"(!), ";
            else
                res+=itsFXList[TageIndex].getFD(i).getKuerzel()+", "; 
        if (res.length()==0) return ""; else
            return res.substring(0,res.length()-2);
    };
    
    //------------------------------------------    
    public boolean addFX(int TageIndex,CFilmDing FXObj) {
        // Fails on a list that already holds 1000 entries or already contains the object.
        if (itsFXList[TageIndex].size()==1000) return false;
        if (itsFXList[TageIndex].contains(FXObj)) return false;
        itsFXList[TageIndex].add(FXObj);
        return true;
    };    
    
    //------------------------------------------   
    public boolean removeFX(int TageIndex,CFilmDing FXObj) {
        if (itsFXList[TageIndex].size()==0) return false;
        int idx=itsFXList[TageIndex].indexOf(FXObj);  
        if (idx==-1) return false;
        itsFXList[TageIndex].remove(idx);
        return true;
    };
    
    //------------------------------------------   
    public void setnr(String S) {nr = S;};
    public String getnr() {return nr;};
        //------------------------------------------   
    public void setStimmung(int S) {Stimmung = S ;};
    public int getStimmung() {return Stimmung;};
    
    //-----------------------------------------------
    public double getSeiten() {return Seiten;};    
    //-----------------------------------------------
    public void setSeiten(double Wert) {Seiten = Wert ;};
        
    //-----------------------------------------------
    public String getSeitentext() {
        String res="";        
        // Whole pages are printed when Seiten is 0 or at least 1, then any fraction as eighths.
        // Examples: 0.0 gives "0", 0.5 gives "4/8", 1.25 gives "1 2/8", 2.0 gives "2".
        if ((Seiten==0.0) || !(Seiten<1.0)) {
            res+=(int)Seiten;
        }
        // The cast rounds down, so 0.3 gives 2 eighths since 0.3 / 0.125 = 2.4.
        int sechtel=(int)((Seiten-Math.floor(Seiten)) / 0.125);        
        if (sechtel==0) return res;
        // The space separates the fraction only when a whole number was printed before it.
        if (Seiten>1) res+=" ";
        res+=sechtel+"/8";
        return res;        
    };    
    
    //-----------------------------------------------
    public void setmotiv(Motiv M) {
        motiv=M;
    } 
    
    public Motiv getmotiv() {return motiv;};

     //--------------------------------------------------        
    public void setsynopsis(String S) {synopsis.set(S);} ;
    public String getsynopsis() {return synopsis.get();};
    
    public String getSpieltag() {return Spieltag;}     
    public void setSpieltag(String S) {Spieltag = S;};
    
    //--------------------------------------------------    
    public String getsynopsis(int Laenge) {
        // Cuts to Laenge characters and appends "...", so a 25-character synopsis with Laenge 10
        // comes back with 13 characters.
        if (getsynopsis().length()>Laenge)
            return getsynopsis().substring(0,Laenge)+"...";
        else 
            return getsynopsis();
    };
   
    //--------------------------------------------------    
    public void setTag(int T) {
                                Tag=T;};   
    public int getTag() {return Tag;};
    
    //--------------------------------------------------
    // evaluiert die Motivreihenfolge
    public int VergleicheMotivIndexMit(Bild xy) {
        // Returns -2 for null, and 2 when either row is a blank row or day divider or either
        // location index is -1; otherwise -1, 0 or 1 by location index order.
        if (xy==null) return -2;
        if (!isLeerzeile && !xy.isLeerzeile && !isTagteiler && !xy.isTagteiler) { 
          int MM1 = this.getmotiv().getIndex();        
          int MM2 = xy.getmotiv().getIndex();
          if (MM1 == -1 || MM2 == -1)
            return 2;
          else if (MM1 < MM2)
            return -1;
          else if (MM1 > MM2)
            return 1;
          else if (MM1 == MM2)
            return 0;
          else return -2;
        } else return 2;
    }

    // Dient zum Vergleich von Bildnummern
    class CBildnummer {
        /**
         * Sequence part before a separator; stays 0 when the number has none.
         */
        public int Folge;
        /**
         * Leading numeric part of the scene number.
         */
        public int Nummer;
        /**
         * Text left after the number, or the whole input when no number can be read.
         */
        public String Extra;       
        
        public void ZerlegeNummer(String S) {            
            // First tries the whole trimmed text as an integer; failing that, drops characters
            // from the end until the prefix parses and keeps the dropped tail in Extra. Example:
            // "12ab" tries "12a", then "12", giving Nummer 12 and Extra "ab". Text with no numeric
            // prefix, such as "a12", leaves Nummer unchanged and becomes Extra as a whole.
            boolean OK=false;
            try {
                 Nummer=Integer.parseInt(S.trim());
                 OK=true;
            } catch (NumberFormatException e) {
                // nichts
            }
            if (!OK) { 
                // Langer Text
                int LangerTextIndex=S.length();
                while (!OK && LangerTextIndex>0) {
                  try {
                    LangerTextIndex--;
                    Nummer=Integer.parseInt(S.substring(0,LangerTextIndex));
                    OK=true;
                  } catch (NumberFormatException e) {
                    // nichts
                  };
                };                                
                if (!OK)
                   Extra=S;
                else
                   Extra=S.substring(LangerTextIndex,S.length());
            };
        };
            
        public CBildnummer(String S) {
            Folge=0;
            Nummer=0;
            Extra="";
            // jetzt versuchen, ob es eine r-Nummer oder eine b-Nummer ist
            // d.h. Bildnummer besteht evtl. aus mehreren Abschnitten die durch einen
            // Spezialzeichen getrennt werden.
                             
            Pattern NummerPattern=Pattern.compile("[-/;:_\\\\]");                
            // Splits on any of - / ; : _ or backslash. Two parts give Folge from the first and the
            // rest through ZerlegeNummer, e.g. "3-12b" gives Folge 3, Nummer 12, Extra "b"; a
            // non-numeric first part makes the whole trimmed text Extra. One part goes to
            // ZerlegeNummer alone, and any other count, e.g. "1-2-3", keeps the whole text as
            // Extra with zeros.
            String[] tokens=NummerPattern.split(S);
            switch (tokens.length) {
                case 2: 
                    /*b-Nummer finden? */ 
                    // zum Prüfen, ob Buchstabe oder Zahl
                    try {                         
                        Folge=Integer.parseInt(tokens[0].trim());// Folgenr.
                        ZerlegeNummer(tokens[1]);
                    } catch (NumberFormatException e) {// Adde auf Komplette Nr.
                        Extra=S.trim(); 
                    };
                    break;
                case 1: 
                    ZerlegeNummer(tokens[0]);
                    break;
                default:   
                    Extra=S.trim();
                    break;      
            }
        }
        

        // liefert 0, wenn beide Gleich sind
        // -1, wenn this kleiner
        // 1,  wenn this groesser
        public int VergleicheMit(CBildnummer xy) {
            // Orders by Folge, then Nummer, then Extra with the default-locale Collator. A number
            // without a separator has Folge 0, so "10" sorts before "2-5".
            if (Folge==xy.Folge) {
                if (Nummer==xy.Nummer) return Collator.getInstance().compare(Extra,xy.Extra);
                else return (Nummer>xy.Nummer) ? 1 : -1;                                                
            } else return (Folge>xy.Folge) ? 1 : -1;
                                    
        };
            
    };
    
    // macht einen Vergleich der Bildnummer von this mit xy
    // ergibt: -1 wenn this < xy, 0 wenn this = xy und 1 wenn this > xy
    // 2 wenn Vergleich nicht machbar (Semikolon, ...)
    // -2 wenn Fehler    
    public int VergleicheBildNrMit(Bild xy) {
        // Returns -2 for null and 2 when either row is a blank row or day divider; otherwise both
        // numbers are parsed, and when Folge and Nummer match the sign of the Collator result
        // decides.
        if (xy==null) return -2;
          if (!isLeerzeile && !xy.isLeerzeile && !isTagteiler && !xy.isTagteiler) { 
            CBildnummer BNr1 = new CBildnummer(getnr());        
            CBildnummer BNr2 = new CBildnummer(xy.getnr());
            return BNr1.VergleicheMit(BNr2);
          } else return 2;
        
    };
    
   public String getZSpalte(int i) {
      // i must be 0 to 4; the constructor creates the five holders.
      return ZSpalten[i].get();
   }
   
   public void setZSpalte(int i,String wert) { ZSpalten[i].set(wert); }

   // Dient fuer alle Zusatztexte, die zum Tag gesetzt werden koennen
   public void setTagteilerText(String S) {
       // Kept in its own holder, apart from synopsis; clone copies it over.
       TagteilerText.set(S);
   }
   
   public String getTagteilerText() {
       return TagteilerText.get();
   }

}
