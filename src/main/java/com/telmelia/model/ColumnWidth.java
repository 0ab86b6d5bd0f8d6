package com.telmelia.model;

import com.soltetix.Messages;

import java.io.Serializable;

import javax.swing.table.TableColumn;

import org.jdom.Element;

public class ColumnWidth extends TableColumn implements Serializable{
    
    public Element toXml(){
        Element col=new Element("Column");
        col.addContent(new Element("Width").addContent(getPreferredWidth()+""));
        return col;
    }
    
    /** The name the open document gives the column (its customized strings): columns are built before the document is opened */
    @Override
    public Object getHeaderValue(){
        return Messages.getString("ColumnName"+getModelIndex());
    }
    
    public void loadXml(Element col){
        // Reads back the integer written by toXml. A missing or non-numeric Width child makes
        // parseInt throw NumberFormatException.
        setPreferredWidth(Integer.parseInt(col.getChildText("Width")));
    }
}
