/*
 * Named print layout that extends CategorizedPrintSettings with blocking-time and shooting-time
 * flags and a ScheduleLayout for shooting schedules. toXml appends the schedule layout's element
 * to the superclass's XML. fromXml first lets the superclass read its part, then reads the layout
 * from a ShootingScheduleLayout child.
 */
package com.telmelia.print;

import com.xml.XmlName;
import com.telmelia.print.layoutabletable.schedule.ScheduleLayout;
import org.jdom.Element;

public abstract class PrintItem extends CategorizedPrintSettings {
	@XmlName("Name")					private String Name = "";
	@XmlName("PrintBlockingTimes")		private boolean PrintBlockingTimes = true;
	@XmlName("PrintShootingTimes")		private boolean PrintShootingTimes = false;
	
	/**
	 * Starts as a default layout, so getShootingScheduleLayout returns non-null unless a caller
	 * sets null.
	 */
	private ScheduleLayout shootingScheduleLayout2 = new ScheduleLayout();

	
	public PrintItem(String name)	{
		this.Name = name;
	}
	
	@Override
	public Element toXml()	{
		Element xml = super.toXml();
		
		xml.addContent(getShootingScheduleLayout().toElement());
		
		return xml;
	}
	
	@Override
	public void fromXml(Element xml, int version)	{
		super.fromXml(xml, version);
		
		Element eScheduleLayout = xml.getChild("ShootingScheduleLayout");
		// Without that child the current layout is kept, such as the default one from
		// construction.
		if(eScheduleLayout != null)
			shootingScheduleLayout2 = ScheduleLayout.fromElement(eScheduleLayout, version);
	}
	
	public ScheduleLayout getShootingScheduleLayout() {
		return shootingScheduleLayout2;
	}

	public void setShootingScheduleLayout(ScheduleLayout shootingScheduleLayout) {
		this.shootingScheduleLayout2 = shootingScheduleLayout;
	}
	
	public boolean getPrintBlockingTimes() {
		return PrintBlockingTimes;
	}

	public void setPrintBlockingTimes(boolean PrintBlockingTimes) {
		this.PrintBlockingTimes = PrintBlockingTimes;
	}

	public boolean getPrintShootingTimes() {
		return PrintShootingTimes;
	}

	public void setPrintShootingTimes(boolean PrintShootingTimes) {
		this.PrintShootingTimes = PrintShootingTimes;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}
	
	@Override
	public String toString() {
		return Name;
	}
}
