/*
 * Layout element holding literal text that Cell2.buildText copies into the cell unchanged. The
 * text is not an annotated field, so it is stored by hand as a Text child wrapped in "&" on both
 * ends, and parse strips that wrapping.
 */
package com.telmelia.print.layoutabletable.schedule;

import com.soltetix.Messages;
import com.xml.XmlFieldSerializer;

import java.io.Serializable;

import org.jdom.Element;

public class CustomTextElement extends LayoutElement implements Serializable {
    public String text = null;

    public CustomTextElement() {

    }

    public CustomTextElement(String text) {
        this.text = text;
    }

    @Override
    public Element toXml() {
        Element root = new Element("CustomText");
        // The "&" wrapping matches the cell separator's; its edge spaces are not bare whitespace
        // in the XML text.
        root.addContent(new Element("Text").addContent("&" + text + "&"));
        XmlFieldSerializer.writeAnnotatedFields(root, this);
        return root;
    }

    public static CustomTextElement parse(Element node) {
        CustomTextElement result = new CustomTextElement();
        // Without a Text child the text stays null; text that lacks the wrapping is read as is.
        if (node.getChild("Text") != null) {
            String sep = node.getChildText("Text");
            // remove special symbols
            if (sep.startsWith("&") && sep.endsWith("&")) {
                result.text = sep.substring(1, sep.length() - 1);
            } else {
                result.text = sep;
            }
        }
        XmlFieldSerializer.readAnnotatedFields(node, result);
        return result;
    }

    @Override
    public String getDisplayName() {
        return Messages.getString("CustomText") + ":";
    }
}
