/*
 * Print settings for a set list: five boolean switches for blocking times, moods and scenes,
 * shooting days, contacts and address, each on by default. toXml renames the inherited element to
 * SetList. loadSettings builds an instance with those defaults and then applies fromXml with the
 * stored format version.
 */
package com.telmelia.print;

import com.xml.XmlName;

import java.io.Serializable;

import org.jdom.Element;

public class PrintSetList extends PrintSettings implements Serializable
{

	@XmlName("PrintBlockingTimes")
	private boolean PrintBlockingTimes;
	@XmlName("PrintMoodsAndScenes")
	private boolean PrintMoodsAndScenes;
	@XmlName("PrintShootingDays")
	private boolean PrintShootingDays;
	@XmlName("PrintContacts")
	private boolean PrintContacts;
	@XmlName("PrintAddress")
	private boolean PrintAddress;

	public PrintSetList()
	{
		super();
		PrintBlockingTimes=true;
		PrintMoodsAndScenes=true;
		PrintShootingDays=true;
		PrintContacts=true;
		PrintAddress=true;
	}
	@Override
	public Element toXml()
	{
		Element e=super.toXml();
		e.setName("SetList"); //$NON-NLS-1$
		return e;
	}
	/**
	 * Declared to return the base type PrintSettings, so a caller that needs the set-list getters
	 * must cast the result to PrintSetList.
	 */
	public static PrintSettings loadSettings(Element e,int version)
	{
		PrintSetList s=new PrintSetList();
		s.fromXml(e,version);
		return s;
		
	}
	public boolean isPrintBlockingTimes()
	{
		return PrintBlockingTimes;
	}
	public void setPrintBlockingTimes(boolean printblockingtimes)
	{
		this.PrintBlockingTimes=printblockingtimes;
	}
	public boolean isPrintMoodsAndScenes()
	{
		return PrintMoodsAndScenes;
	}
	public void setPrintMoodsAndScenes(boolean printmoodsandscenes)
	{
		this.PrintMoodsAndScenes=printmoodsandscenes;
	}
	public boolean isPrintShootingDays()
	{
		return PrintShootingDays;
	}
	public void setPrintShootingDays(boolean printshootingdays)
	{
		this.PrintShootingDays=printshootingdays;
	}
	public boolean isPrintContacts()
	{
		return PrintContacts;
	}
	public void setPrintContacts(boolean printcontacts)
	{
		this.PrintContacts=printcontacts;
	}
	public boolean isPrintAddress()
	{
		return PrintAddress;
	}
	public void setPrintAddress(boolean printaddress)
	{
		this.PrintAddress=printaddress;
	}
}
