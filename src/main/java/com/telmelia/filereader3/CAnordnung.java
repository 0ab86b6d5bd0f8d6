package com.telmelia.filereader3;

import java.awt.Rectangle;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

// In dieser Klasse sollen alle Informationen zu einem bestimmten Drehfolgen
// Modus hinterlegt werden (nicht direkt an den Bildobjekten)
public class CAnordnung extends ArrayList implements Serializable {

    
    static final long serialVersionUID = 308575961019285390L; // dient beim Laden zur Erkennung,
    // ob die Struktur verändert wurde oder nicht
    
    public String Name; // der Name der Anordnung
    public Rectangle VisibleRect; // beim Speichern: welcher Ausschnitt ist gerade sichtbar
    public int firstRow,lastRow; // fuer aeltere Dateiversionen
    public transient boolean[] Markierung;
    // bei aelteren Dateiversionen aus firstRow und lastRow uebernommen
    
    public CAnordnung() {
        super(); 
        Name="";
        VisibleRect = new Rectangle();
        // Die Liste beginnt mit einem Tagteiler fuer Tag 0
        Bild tmp=new Bild();
        tmp.isTagteiler=true;
        tmp.setTag(0);
        this.add(tmp);
        Markierung = new boolean[this.size()];
        Markierung[0] = true;
    } // Konstruktor
    
    /**
     * Must mirror writeObject. Version 3 reads the marks written after the default fields.
     * Versions 1 and 2 mark rows firstRow to lastRow inclusive. Any other version leaves
     * Markierung null.
     */
    private synchronized void  readObject(java.io.ObjectInputStream stream) throws IOException, ClassNotFoundException {
        stream.defaultReadObject();
        switch (AppState.ZuLadendeDateiVersion) {
            case 3: 
                Markierung = (boolean[])stream.readObject();
                break;
            case 1:
            case 2:   
                Markierung = new boolean[this.size()];
                for (int i = 0; i < this.size(); i++) 
                    if (i>=firstRow && i <= lastRow) Markierung[i] = true;
                    else Markierung[i] = false;
                break;
        }
    } 

  
    private synchronized void writeObject(java.io.ObjectOutputStream stream) throws IOException {
        stream.defaultWriteObject();
        // Always written, but readObject reads it back only for version 3.
        stream.writeObject(Markierung);
    }  

    // macht die protected Methode removeRange von aussen zugaenglich
    public void removeRange2(int i1,int i2) {
        // Removes i1 inclusive up to i2 exclusive.
        this.removeRange(i1,i2);
    }
    
    public Bild getBild(int i) {
        Bild res;
        res=(Bild)this.get(i);
        return  res;
    }
    
    // macht den aktuellen Namen als String sichtbar
    
    @Override
    public String toString() {
        return Name;
    }
    
    // zum Nachproduzieren von Aenderungen -> Vergleich
    // 
    @Override
    public boolean equals(Object xy) {
        // Markierung, firstRow and lastRow are not part of the comparison.
        if (!(xy instanceof CAnordnung)) return false;
        
        CAnordnung CA=(CAnordnung)xy;        
        
        return (super.equals(CA) &&
                Name.equals(CA.Name) &&
                VisibleRect.equals(CA.VisibleRect));
    }
}
