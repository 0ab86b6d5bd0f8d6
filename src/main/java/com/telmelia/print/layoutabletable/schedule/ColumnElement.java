/*
 * Layout element that refers to one printable column by number, with a flag to print the column's
 * localized name before its value. Cell2.buildText resolves 0 to 7 to fixed scene fields and other
 * numbers to z columns. It is stored under the ContentOfColumn tag through the annotated-field
 * serializer.
 */
package com.telmelia.print.layoutabletable.schedule;

import com.soltetix.Messages;
import com.xml.XmlFieldSerializer;
import com.xml.XmlName;

import java.io.Serializable;

import org.jdom.Element;

public class ColumnElement extends LayoutElement implements Serializable {
    @XmlName("Column")
    public int column = 0;
    @XmlName("PrintColumnName")
    public boolean printColumnName = false;

    public ColumnElement() {
    }

    public ColumnElement(int column, boolean printColumnName) {
        this.column = column;
        this.printColumnName = printColumnName;
    }

    @Override
    public Element toXml() {
        Element root = new Element("ContentOfColumn");
        XmlFieldSerializer.writeAnnotatedFields(root, this);
        return root;
    }

    public static ColumnElement parse(Element node) {
        ColumnElement result = new ColumnElement();
        XmlFieldSerializer.readAnnotatedFields(node, result);
        return result;
    }

    @Override
    public String getDisplayName() {
        return Messages.getString("ColumnName" + column);
    }
}
