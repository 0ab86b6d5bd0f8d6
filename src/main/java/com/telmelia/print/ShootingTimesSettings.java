/*
 * Print settings that add three boolean flags, each true by default and tagged with an XmlName, to
 * the base PrintSettings. toXml keeps the superclass output but renames its element, and
 * loadSettings rebuilds an instance by running fromXml on a new object.
 */
package com.telmelia.print;

import java.io.Serializable;

import com.xml.XmlName;

import org.jdom.Element;

public class ShootingTimesSettings extends PrintSettings implements Serializable {

    public ShootingTimesSettings()
    {

    }

    @Override
    public Element toXml()
    {
        Element e = super.toXml();
        // Renaming after the base call keeps the base content and changes only the element name.
        e.setName("ShootingTimes");
        return e;
    }

    public static PrintSettings loadSettings(
            Element e, int version)
    {
        ShootingTimesSettings settings = new ShootingTimesSettings();
        // The version is passed through so fromXml can read elements written in older layouts.
        settings.fromXml(e, version);
        return settings;
    }

    @XmlName("PrintBlockingTimeConflicts")
    private boolean PrintBlockingTimeConflicts = true;

    public boolean isPrintBlockingTimeConflicts() { return PrintBlockingTimeConflicts; }
    public void setPrintBlockingTimeConflicts(boolean val) { PrintBlockingTimeConflicts = val; }


    @XmlName("PrintBlockingTimes")
    private boolean PrintBlockingTimes = true;

    public boolean isPrintBlockingTimes() { return PrintBlockingTimes; }
    public void setPrintBlockingTimes(boolean val) { PrintBlockingTimes = val; }


    @XmlName("PrintScenes")
    private boolean PrintScenes = true;

    public boolean isPrintScenes() { return PrintScenes; }
    public void setPrintScenes(boolean val) { PrintScenes = val; }


}
