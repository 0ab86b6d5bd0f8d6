/*
 * Holds the shooting list's print settings, which are CategorizedPrintSettings with their own
 * defaults and are saved as an XML element named "ShootingList".
 */
package com.telmelia.print;

import java.io.Serializable;

import org.jdom.Element;

/** Settings for creating the shooting list.
 */
public class ShootingListLayout extends CategorizedPrintSettings implements Serializable{


    
    
    public ShootingListLayout() {
        super();
        setColumnPrinted(20, false);
        for(int i=0; i<14; i++) {
            getCategory(i).setPrintCategory(true);
            getCategory(i).setPrintCount(false);
            getCategory(i).setPrintId(false);
            getCategory(i).setPrintName(true);
        }
        // Of all categories, only column 1 also prints a count by default.
        getCategory(1).setPrintCount(true);
    }
    
    
    
    @Override
    public Element toXml() {
    	Element e = super.toXml();
    	e.setName("ShootingList");
    	return e;
    }
    
    public static PrintSettings loadSettings(Element e, int schemaVersion) {
    	// Starts from the constructor's defaults, then overlays the values read from e.
    	ShootingListLayout sl = new ShootingListLayout();
    	sl.fromXml(e, schemaVersion);
    	return sl;
    }
}
