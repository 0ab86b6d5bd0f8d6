/*
 * Layout element with no data that places the scene's planned shooting start time at its position
 * in a cell. Cell2.buildText prints it only when shooting times are enabled and the scenario
 * supplies a start. It is stored as a ShootingTimeOfScene tag.
 */
package com.telmelia.print.layoutabletable.schedule;

import com.soltetix.Messages;
import com.xml.XmlFieldSerializer;

import java.io.Serializable;

import org.jdom.Element;

public class SceneTimeElement extends LayoutElement implements Serializable {
    @Override
    public Element toXml() {
        Element root = new Element("ShootingTimeOfScene");
        XmlFieldSerializer.writeAnnotatedFields(root, this);
        return root;
    }

    public static SceneTimeElement parse(Element node) {
        SceneTimeElement result = new SceneTimeElement();
        XmlFieldSerializer.readAnnotatedFields(node, result);
        return result;
    }

    @Override
    public String getDisplayName() {
        return Messages.getString("DisponierteUhrzeitVonSzenen");
    }
}
