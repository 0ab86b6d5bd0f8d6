/*
 * Layout element that stands for one category of film objects in a schedule cell. It carries the
 * category index and whether its entries go one per line. Both values are saved and restored
 * through the annotated-field serializer under the ContentOfCategory tag, which
 * LayoutElement.parse dispatches on.
 */
package com.telmelia.print.layoutabletable.schedule;

import com.soltetix.Messages;
import com.xml.XmlFieldSerializer;
import com.xml.XmlName;

import java.io.Serializable;

import org.jdom.Element;

public class CategoryElement extends LayoutElement implements Serializable {
    @XmlName("Category")
    public int category = 0;
    @XmlName("LineBreak")
    public boolean lineBreak = false;

    public CategoryElement() {
    }

    public CategoryElement(int category, boolean lineBreak) {
        this.category = category;
        this.lineBreak = lineBreak;
    }

    @Override
    public Element toXml() {
        Element root = new Element("ContentOfCategory");
        XmlFieldSerializer.writeAnnotatedFields(root, this);
        return root;
    }

    public static CategoryElement parse(Element node) {
        CategoryElement result = new CategoryElement();
        XmlFieldSerializer.readAnnotatedFields(node, result);
        return result;
    }

    @Override
    public String getDisplayName() {
        // Category labels share the column-name message keys, offset by 8, so category 0 reads
        // ColumnName8; Cell2 uses the same offset when it checks isColumnPrinted.
        return Messages.getString("ColumnName" + (8 + category));
    }
}
