/*
 * Holds a schedule's production header data: titles, contact fields, the shooting start, crew
 * entries as strings, free fields and a Stab list. Default serialization writes the string and
 * date fields, while writeObject appends the transient Stab list after them and readObject reads
 * it back only for file version 3.
 */
package com.telmelia.filereader3;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class CDrehplanInfos implements Serializable {

    static final long serialVersionUID = 435088790912348899L;
    
    String Produktionstitel="",ProdName="",
           ProdStr="",ProdPLZ="",ProdOrt="",ProdTel="",
           ProdFax="", ProdEmail="",
           ProdWebsite="",Version="",Drehbuchversion="";
    /**
     * Defaults to the time this object is created.
     */
    Date Drehbeginn=new Date();
    int KoordinatenOrt=203;
    boolean Sommerzeit=true;
    
    String Redaktion ="";
    String Produktion ="";
    String HerstellungsLtg ="";
    String ProduktionsLtg ="";
    String AufnahmeLtg ="";
    String Regie ="";
    String Kamera ="";
    String Ton ="";
    String Kostuembild ="";
    String Maske ="";
    String Produktionsdesign ="";
    String Szenenbild ="";
    String Zusatz ="";
    
    String Frei1 ="";
    String Frei2 ="";
    String Frei3 ="";
    String Frei4 ="";

    /**
     * Transient so the default pass skips it; writeObject and readObject handle it after the
     * default fields.
     */
    public transient ArrayList Stab=new ArrayList();

    private synchronized void  readObject(java.io.ObjectInputStream stream) throws IOException, ClassNotFoundException {
        stream.defaultReadObject();
        // AppState.ZuLadendeDateiVersion must be set before reading; files of any version other
        // than 3 carry no list, so an empty one is created, and the extra read must stay after
        // defaultReadObject to match writeObject's order.
        switch (AppState.ZuLadendeDateiVersion) {
            case 3 : 
                Stab = (ArrayList)stream.readObject(); 
                break;
            default :
                Stab = new ArrayList();
                break;
        }
    } 

    private synchronized void writeObject(java.io.ObjectOutputStream stream) throws IOException {
        stream.defaultWriteObject();
        stream.writeObject(Stab);
    }  

}
