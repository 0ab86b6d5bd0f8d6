/*
 * Layout element with no data that makes Cell2.buildText append a newline at its position. Runs of
 * three or more newlines are later collapsed to two, and breaks at either end of the cell are
 * dropped. It is stored as a LineBreak tag.
 */
package com.telmelia.print.layoutabletable.schedule;

import com.soltetix.Messages;
import com.xml.XmlFieldSerializer;

import java.io.Serializable;

import org.jdom.Element;

public class LineBreakElement extends LayoutElement implements Serializable {
    @Override
    public Element toXml() {
        Element root = new Element("LineBreak");
        XmlFieldSerializer.writeAnnotatedFields(root, this);
        return root;
    }

    public static LineBreakElement parse(Element node) {
        LineBreakElement result = new LineBreakElement();
        XmlFieldSerializer.readAnnotatedFields(node, result);
        return result;
    }

    @Override
    public String getDisplayName() {
        return Messages.getString("Zeilenumbruch");
    }
}
