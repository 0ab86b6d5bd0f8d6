/*
 * Access restrictions stored with a document: a flag for each of 27 table columns, six feature
 * flags and a password. toXml writes the column flags as Column0 to Column26 under LockedColumns
 * and the remaining fields through XmlFieldSerializer by their @XmlName tags. fromXml builds an
 * all-false instance and fills it in the same order.
 */
package com.telmelia.model;

import com.xml.XmlFieldSerializer;
import com.xml.XmlName;

import java.io.Serializable;

import org.jdom.Element;

/**
 * Enthält Daten, welche Zugriffe durch verschiedene Benutzer erlaubt und verhindert werden.
 */
public class SecuritySettings implements Serializable{
	static final long serialVersionUID=-7410901928876588218L;
	/**
	 * Indexed by column number 0 to 26; the array is public and is also reachable through
	 * isSpalten and setSpalten.
	 */
	public boolean[] spalten=new boolean[27];
	
	@XmlName("Schedule")
	private boolean drehplan=false;
	@XmlName("Print")
	private boolean drucken=false;
	@XmlName("Export")
	private boolean export=false;
	@XmlName("Linkmanager")
	private boolean linkmanager=false;
	@XmlName("CommentText")
	private boolean bannerText=false;
	@XmlName("DayBreak")
	private boolean tagteiler=false;
	
	@XmlName("Password")
	private String passwort="";
	
	public SecuritySettings(){
		for(int i=0;i<27;i++)
			spalten[i]=false;
	}
	
	public Element toXml(){
		Element element=new Element("Security");
		
		Element eLockedColumn=new Element("LockedColumns");
		for(int i=0;i<27;i++)
			eLockedColumn.addContent(new Element("Column"+i).addContent(spalten[i]?"true":"false"));
		element.addContent(eLockedColumn);
		
		XmlFieldSerializer.writeAnnotatedFields(element, this);
		return element;
	}
	
	public static SecuritySettings fromXml(Element element){
		SecuritySettings securitySettings=new SecuritySettings();
		
		// LockedColumns must be present; a missing ColumnN child gives null text, which
		// Boolean.parseBoolean turns into false.
		Element elem2 = element.getChild("LockedColumns");
		for (int i=0;i<27;i++)
			securitySettings.spalten[i]=Boolean.parseBoolean(elem2.getChildText("Column"+i));
		// The annotated flags and the password are read from the same element after the column
		// flags.
		XmlFieldSerializer.readAnnotatedFields(element, securitySettings);
		return securitySettings;
	}
	
	public boolean isBannerText() {
		return bannerText;
	}
	public void setBannerText(boolean bannerText) {
		this.bannerText = bannerText;
	}
	public boolean isTagteiler() {
		return tagteiler;
	}
	public void setTagteiler(boolean tagteiler) {
		this.tagteiler = tagteiler;
	}
	public boolean isExport() {
		return export;
	}
	public void setExport(boolean export) {
		this.export = export;
	}
	public boolean isLinkmanager() {
		return linkmanager;
	}
	public void setLinkmanager(boolean linkmanager) {
		this.linkmanager = linkmanager;
	}
	public String getPasswort() {
		return passwort;
	}
	public void setPasswort(String passwort) {
		this.passwort = passwort;
	}
	public boolean isDrucken() {
		return drucken;
	}
	public void setDrucken(boolean drucken) {
		this.drucken = drucken;
	}
	public boolean isDrehplan() {
		return drehplan;
	}
	public void setDrehplan(boolean drehplan) {
		this.drehplan = drehplan;
	}

	/**
	 * i must be between 0 and 26, or the array access throws.
	 */
	public boolean isSpalten(int i) {
		return spalten[i];
	}

	public void setSpalten(int i, boolean b) {
		this.spalten[i] = b;
	}
}
