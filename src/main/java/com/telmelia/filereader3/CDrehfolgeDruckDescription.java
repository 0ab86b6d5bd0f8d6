/*
 * Carries printing options as plain public fields: a print-all flag, a firstBild to lastBild
 * range, 24 column switches that the constructor turns on, flags about extras and blocked times,
 * and page margins.
 */
package com.telmelia.filereader3;

import java.awt.Insets;
import java.io.Serializable;

public class CDrehfolgeDruckDescription implements Serializable {
    
    public boolean AllesDrucken=true;
    public boolean[] spalten = new boolean[24];
    public int firstBild=0,lastBild=0;
    public boolean KompZaehlen=true;
    public boolean KompKuerzelAngeben=false;
    public boolean SperrzeitenImTagteiler=false;
    public boolean Sperrzeitkonflikte=true;
    public Insets Rand=new Insets(40,45,60,24);
    
    public CDrehfolgeDruckDescription() {
        for (int i=0;i<24;i++) spalten[i]=true;
    }
}
