/*
 * Layout element with no data of its own that marks where Cell2.buildText inserts the cell's
 * separator, unless the text already ends with one. It is stored as a Limiter tag; version 4
 * documents produce it from the %Limiter token.
 */
package com.telmelia.print.layoutabletable.schedule;

import com.soltetix.Messages;
import com.xml.XmlFieldSerializer;

import java.io.Serializable;

import org.jdom.Element;

public class LimiterElement extends LayoutElement implements Serializable {
    @Override
    public Element toXml() {
        Element root = new Element("Limiter");
        XmlFieldSerializer.writeAnnotatedFields(root, this);
        return root;
    }

    public static LimiterElement parse(Element node) {
        LimiterElement result = new LimiterElement();
        XmlFieldSerializer.readAnnotatedFields(node, result);
        return result;
    }

    @Override
    public String getDisplayName() {
        return Messages.getString("Limiter");
    }
}
