package com.telmelia.model;

import java.io.Serializable;

import javax.swing.table.TableColumn;

import org.jdom.Element;

public class ColumnWidth extends TableColumn implements Serializable{
    
    public Element toXml(){
        Element col=new Element("Column");
        col.addContent(new Element("Width").addContent(getPreferredWidth()+""));
        return col;
    }
    
    public void loadXml(Element col){
        setPreferredWidth(Integer.parseInt(col.getChildText("Width")));
    }
}
