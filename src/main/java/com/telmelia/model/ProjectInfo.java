/*
 * Project-wide settings of a document. They cover production texts and the daylight-saving flag,
 * which XmlFieldSerializer handles through their @XmlName tags, plus location coordinates,
 * customized strings, 16 mood color schemes, day-break and comment styles, auto-added resources
 * and a start time for new day breaks. toXml writes the explicit child elements first and the
 * annotated fields last. fromXml builds a default instance through the constructor and overwrites
 * it from the elements, so the optional parts keep their defaults when absent.
 */
package com.telmelia.model;

import com.soltetix.Messages;
import com.xml.XmlFieldSerializer;
import com.xml.XmlName;
import com.telmelia.CoordinateTable;
import com.telmelia.Coordinates;
import com.telmelia.LocalizedFormats;
import com.telmelia.support.ErrorDialog;

import java.awt.Color;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import org.jdom.Element;

public class ProjectInfo implements Serializable{
	static final long serialVersionUID = 435088790912348899L;

	@XmlName("ProductionTitle")
	private String prodTitel="";

	@XmlName("ProductionOfficeAddress")
	private String prodBueroAdresse="";

	@XmlName("Production")
	private String prod="";
    
	@XmlName("ProductionNr")
	private String prodNr="";

	@XmlName("Version")
	private String version="";
	
	/**
	 * Replaced in the constructor by the table entry that matches the localized default city and
	 * country, if one exists.
	 */
	private Coordinates coordinates = CoordinateTable.DEFAULT_COORDINATES;
	
	@XmlName("DaylightSavingTime")
	private boolean sommerzeit=true;
	
	private Hashtable<String, String> customizedStrings=new Hashtable<String, String>();
	
	private List<ColorScheme> moodStyles;
	
	/**
	 * These initial schemes are replaced by resetStyles during construction.
	 */
	private ColorScheme dayBreakStyle=new ColorScheme();
	private ColorScheme commentStyle=new ColorScheme();

	/**
	 * Holds film objects and sets alike; they are written as resource reference elements and
	 * resolved again by parseResource.
	 */
	private List<Resource> autoAddScenes=new ArrayList<Resource>();

	/**
	 * Null means unset, and it is written to XML only when set.
	 */
	private Date startTimeNewDayBreak=null;
	
	public ProjectInfo(){
		moodStyles=new ArrayList<ColorScheme>();
		String standardOrt=Messages.getString("StandardOrtSonne");
		String standardLand=Messages.getString("StandardLandSonne");
		// Compares country and city case-insensitively; with no match the CoordinateTable default
		// stays.
		for (Coordinates c:CoordinateTable.coordinates) {
			if (c.getCountry().toLowerCase().equals(standardLand.toLowerCase())
					&& c.getCity().toLowerCase().equals(standardOrt.toLowerCase())) {
				this.coordinates=c;
				break;
			}
		}
		resetStyles();
	}
	
	public void resetStyles(){
		dayBreakStyle=new ColorScheme(Color.white, Color.black);
		commentStyle=new ColorScheme(Color.black, Color.white);
		// Refills exactly 16 mood schemes indexed by mood number, and toXml writes indexes 0 to
		// 15, so the list must keep at least 16 entries; the day-break and comment styles are
		// reset as well.
		moodStyles.clear();
		moodStyles.add(new ColorScheme(Color.black, Color.white));
		moodStyles.add(new ColorScheme(Color.black, new Color(87, 176, 226)));
		moodStyles.add(new ColorScheme(Color.black, Color.white));
		moodStyles.add(new ColorScheme(Color.black, Color.white));
		moodStyles.add(new ColorScheme(Color.black, Color.white));
		moodStyles.add(new ColorScheme(Color.black, new Color(247, 236, 142)));
		moodStyles.add(new ColorScheme(Color.white, new Color( 0,  46, 69)));
		moodStyles.add(new ColorScheme(Color.black, Color.white));
        moodStyles.add(new ColorScheme(Color.black, Color.white));
        moodStyles.add(new ColorScheme(Color.black, Color.white));
        moodStyles.add(new ColorScheme(Color.black, Color.white));
        moodStyles.add(new ColorScheme(Color.white, Color.darkGray));
        moodStyles.add(new ColorScheme(Color.black, Color.white));
        moodStyles.add(new ColorScheme(Color.black, Color.white));
        moodStyles.add(new ColorScheme(Color.black, Color.white));
        moodStyles.add(new ColorScheme(Color.black, Color.white));
    }

    public Element toXml(){
    	Element e=new Element("ProjectInfos");
    	
    	e.addContent(new Element("Version").addContent(version));

    	e.addContent(coordinates.toXml());
    	
    	Element ecustomizedStrings=new Element("CustomizedStrings");
		String key;
		// Each key becomes an element name, so keys must be valid XML names for the written
		// document to load again.
		Enumeration<String> enumeration=customizedStrings.keys();
		while (enumeration.hasMoreElements()) {
			key=enumeration.nextElement().toString();
			ecustomizedStrings.addContent(new Element(key).addContent(customizedStrings.get(key)));
		}
    	e.addContent(ecustomizedStrings);
    	
    	Element emstyles=new Element("MoodStyles");
    	Element ms;
    	// Writes moods 0 to 15 with their number in the Id attribute, which fromXml uses to find
    	// the slot.
    	for(int i=0;i<16;i++){
    		ms=new Element("MoodStyle");
    		ms.setAttribute("Id",i+"");
    		ms.addContent(moodStyles.get(i).toXmlElements());
    		emstyles.addContent(ms);
    	}
    	e.addContent(emstyles);
    	
    	e.addContent(new Element("DayBreakStyle").addContent(dayBreakStyle.toXmlElements()));
    	e.addContent(new Element("CommentStyle").addContent(commentStyle.toXmlElements()));
    	
    	Element autoAddScenes = new Element("AutoAddNewScene");
	      for (Resource r:this.autoAddScenes)
	    	  autoAddScenes.addContent(r.toElement(r.getIndex()));
	      e.addContent(autoAddScenes);
    	
	      if (startTimeNewDayBreak!=null)
	    	  e.addContent(new Element("StartTimeNewDayBreak").addContent(LocalizedFormats.isoDateTimeFormat.format(startTimeNewDayBreak)));
	    	  
	      // Annotated fields are appended last as further children of the same element.
	      XmlFieldSerializer.writeAnnotatedFields(e, this);
    	return e;
    }

    @SuppressWarnings("unchecked")
	public static ProjectInfo fromXml(Element e, ArrayList<MotifSet> motifSetList, ArrayList<FilmObject>[] props){
		ProjectInfo pi = new ProjectInfo();

		// Coordinates and StartTimeNewDayBreak are optional, while CustomizedStrings, MoodStyles,
		// DayBreakStyle and CommentStyle must be present.
		if (e.getChild("Coordinates") != null)
			pi.coordinates = Coordinates.fromXml(e.getChild("Coordinates"));
		
		for(Element el:(List<Element>)e.getChild("CustomizedStrings").getChildren()){
			pi.customizedStrings.put(el.getName(), el.getText());
		}
		List<Element> emstyles=e.getChild("MoodStyles").getChildren("MoodStyle");
		int stimmung;
		for(Element el:emstyles){
			stimmung=Integer.parseInt(el.getAttributeValue("Id"));
			// Loads into the default scheme already in that slot, so the Id must be between 0 and
			// 15; moods absent from the XML keep their defaults.
			pi.moodStyles.get(stimmung).loadFromXml(el);
		}
		pi.dayBreakStyle.loadFromXml(e.getChild("DayBreakStyle"));
		pi.commentStyle.loadFromXml(e.getChild("CommentStyle"));
		
		if (e.getChild("StartTimeNewDayBreak")!=null)
			try {
				pi.startTimeNewDayBreak = LocalizedFormats.isoDateTimeFormat.parse(e.getChildText("StartTimeNewDayBreak"));
			} catch (Exception e1) {
				// A bad time string shows an error dialog and leaves the start time null, and
				// loading then continues.
				new ErrorDialog("Error: Could not parse StartTimeNewDayBreak. Error 93411");
			}
		
		// AutoAddscenes
		int index=-1;
		Element eSet;
		Element r=e.getChild("AutoAddNewScene");
		if(r!=null)
			for (Object o:r.getChildren()) {
				eSet=(Element) o;
				if (eSet.getName().startsWith("FilmObject"))
					index=Integer.parseInt(eSet.getName().replace("FilmObject", ""));
				// Children are added in document order, each resolved from its "Set" or
				// "FilmObject" plus row element name.
				pi.autoAddScenes.add(Resource.parseResource(eSet, motifSetList, props)); // sets (<Set>) too
			}

		// Runs after the explicit parts, so the production texts and the daylight-saving flag are
		// taken from their tagged elements.
		XmlFieldSerializer.readAnnotatedFields(e, pi);
		return pi;
    }

	public boolean isSommerzeit() {
		return sommerzeit;
	}

	public void setSommerzeit(boolean sommerzeit) {
		this.sommerzeit = sommerzeit;
	}

	public ColorScheme getCommentStyle() {
		return commentStyle;
	}

	public void setCommentStyle(ColorScheme commentStyle) {
		this.commentStyle = commentStyle;
	}

	public String getProd() {
		return prod;
	}

	public void setProd(String prod) {
		this.prod = prod;
	}

	public String getProdNr() {
		return prodNr;
	}

	public void setProdNr(String prodNr) {
		this.prodNr = prodNr;
	}

	public String getProdBueroAdresse() {
		return prodBueroAdresse;
	}

	public void setProdBueroAdresse(String prodBueroAdresse) {
		this.prodBueroAdresse = prodBueroAdresse;
	}

	public String getProdTitel() {
		return prodTitel;
	}

	public void setProdTitel(String prodTitel) {
		this.prodTitel = prodTitel;
	}

	public ColorScheme getDayBreakStyle() {
		return dayBreakStyle;
	}

	public void setDayBreakStyle(ColorScheme dayBreakStyle) {
		this.dayBreakStyle = dayBreakStyle;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public Coordinates getCoordinates() {
		return coordinates;
	}

	public void setCoordinates(Coordinates coordinates) {
		this.coordinates = coordinates;
	}

	public Date getStartTimeNewDayBreak() {
		return startTimeNewDayBreak;
	}

	public void setStartTimeNewDayBreak(Date startTimeNewDayBreak) {
		this.startTimeNewDayBreak = startTimeNewDayBreak;
	}

	public void setMoodStyle(int id, ColorScheme style) {
		// id is a mood number from 0 to 15; an index outside the list throws.
		this.moodStyles.set(id, style);
	}
	
	public ColorScheme getMoodStyle(int id) {
		return this.moodStyles.get(id);
	}

	public Hashtable<String, String> getCustomizedStrings() {
		return customizedStrings;
	}

	public List<Resource> getAutoAddScenes() {
		return autoAddScenes;
	}

	public void setAutoAddScenes(List<Resource> autoAddScenes) {
		this.autoAddScenes = autoAddScenes;
	}
}
