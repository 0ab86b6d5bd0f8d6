/*
 * Holds the options for printing a callsheet. These are display flags, a distribution mode taken
 * from the VERTEILER_ART constants, rule lists and timetable flags for fourteen categories, and an
 * ordered list of working-time rules. The constructor fills all of these with defaults, including
 * fixed rule lists built from localized labels. toXml adds CallsheetRules, PrintTimetables and
 * WorkingTimes children to the superclass's element. loadSettings reads those children back after
 * fromXml, replacing the constructor's defaults.
 */
package com.telmelia.print;

import com.telmelia.model.CallsheetRule;
import com.soltetix.Messages;
import com.xml.XmlName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;

/**
 * This class contains the print settings for a callsheet.
 */
public class CallsheetPrintSettings extends CategorizedPrintSettings implements Serializable {
	
	/**
	 * Allowed values for VerteilerArt; the field defaults to VERTEILER_ART_1.
	 */
	public static final int VERTEILER_ART_0 = 0;
	public static final int VERTEILER_ART_1 = 1;
	public static final int VERTEILER_ART_2 = 2;
	public static final int VERTEILER_ART_3 = 3;
	
	/**
	 * Holds one of the VERTEILER_ART constants, although the setter stores any int it is given
	 * without checking.
	 */
	@XmlName("VerteilerArt")
	private int VerteilerArt = VERTEILER_ART_1;
	
	@XmlName("StandardVerteiler")
	private String StandardVerteiler = "";
	
	@XmlName("ProductionOffice")
	private boolean ProductionOffice = true;
	@XmlName("ProductionTitle")
    private boolean ProductionTitle = true;
    @XmlName("HeadTeam")
    private boolean HeadTeam = true;
    @XmlName("SetAddresses")
    private boolean SetAddresses = true;
    @XmlName("Sun")
    private boolean Sun = true;
    @XmlName("PrintWorkingTimes")
    private boolean PrintWorkingTimes = true;
	
    /** The working times. */
    private List<CallsheetRule> workingTimes = new ArrayList<CallsheetRule>();
    
    @XmlName("PrintBlockingTimeConflicts")
    private boolean PrintBlockingTimeConflicts = true;
    
    @XmlName("PrintMoodColors")
    private boolean PrintMoodColors = true;
    @XmlName("PrintComments")
    private boolean PrintComments = true;
    @XmlName("PrintScenes")
    private boolean PrintScenes = true;
    @XmlName("PrintShootingTimeForScenes")
    private boolean PrintShootingTimeForScenes = false;
    @XmlName("PrintSetContacts")
    private boolean PrintSetContacts = true;
	
    /** The rules for the different categories. */
    private ArrayList<CallsheetRule>[] categoryRules = new ArrayList[] {
	    	new ArrayList<CallsheetRule>(),
	    	new ArrayList<CallsheetRule>(0),
	    	new ArrayList<CallsheetRule>(0),
	    	new ArrayList<CallsheetRule>(0),
	    	new ArrayList<CallsheetRule>(0),
	    	new ArrayList<CallsheetRule>(0),
	    	new ArrayList<CallsheetRule>(0),
	    	new ArrayList<CallsheetRule>(0),
	    	new ArrayList<CallsheetRule>(0),
	    	new ArrayList<CallsheetRule>(0),
	    	new ArrayList<CallsheetRule>(0),
	    	new ArrayList<CallsheetRule>(0),
	    	new ArrayList<CallsheetRule>(0),
	    	new ArrayList<CallsheetRule>(0)
	    };

    /** Whether to print a timetable for each category. */
    private boolean[] timetableFlags = new boolean[14];
	
    @XmlName("CallsheetForNextDay")
    private boolean CallsheetForNextDay = true;
	
	@XmlName("TimeTables")
    private boolean TimeTables = true;
	
	/**
	 * Default constructor.
	 */
	public CallsheetPrintSettings() {
		// Fourteen categories, indexed 0 to 13, matching the sizes of categoryRules and
		// timetableFlags; getCategory is provided by the superclass.
		for (int i = 0; i < 14; i++) {
			getCategory(i).setPrintCategory(false);
			// Only category 1 prints a count, every category except 1 prints its name, and ids are
			// printed for categories 1 to 13.
			getCategory(i).setPrintCount(i == 1);
			getCategory(i).setPrintId(i > 0 && i != 21);
			getCategory(i).setPrintName(i != 1);
			
			// Replaces the list made by the field initializer, so each category holds only the
			// defaults added below.
			categoryRules[i] = new ArrayList<CallsheetRule>();
			// Categories 0 and 1 share four rules in the order Ankunft, Kostuem, Maske,
			// Drehfertig. Category 0 also gets an Abholung rule in front, giving it five. Every
			// other category gets a single Ankunft rule with 30.
			if (i == 0 || i == 1) {
				if (i == 0) {
					categoryRules[i].add(new CallsheetRule(Messages.getString("Abholung"), 120));
				}
				categoryRules[i].add(new CallsheetRule(Messages.getString("Ankunft"), 60));
				categoryRules[i].add(new CallsheetRule(Messages.getString("Kostuem"), 60));
				categoryRules[i].add(new CallsheetRule(Messages.getString("Maske"), 30));
				categoryRules[i].add(new CallsheetRule(Messages.getString("Drehfertig"), 0));
			} else {
				categoryRules[i].add(new CallsheetRule(Messages.getString("Ankunft"), 30));
			}
			
			// Timetables are on by default for categories 0 to 11 and off for 12 and 13.
			timetableFlags[i] = i != 12 && i != 13;
		}
		
		// Ten working-time rules in a fixed order. toXml writes them in list order, and
		// loadSettings keeps the order it reads.
		workingTimes.add(new CallsheetRule(Messages.getString("Regie"), 45));
		workingTimes.add(new CallsheetRule(Messages.getString("Kamera"), 45));
		workingTimes.add(new CallsheetRule(Messages.getString("AL"), 90));
		workingTimes.add(new CallsheetRule(Messages.getString("Licht"), 90));
		workingTimes.add(new CallsheetRule(Messages.getString("Maske"), 90));
		workingTimes.add(new CallsheetRule(Messages.getString("Kostuem"), 90));
		workingTimes.add(new CallsheetRule(Messages.getString("Ton"), 30));
		workingTimes.add(new CallsheetRule(Messages.getString("Catering"), 90));
		workingTimes.add(new CallsheetRule(Messages.getString("DrehbeginnFuerArbeitszeiten"), 0));
		workingTimes.add(new CallsheetRule(Messages.getString("Mittagspause"), -300));

		// Column 20 is hidden by default for callsheets.
		setColumnPrinted(20, false);
	}
	
	@Override
	public Element toXml() {
		Element xml = super.toXml();
		xml.setName("Callsheet");
		
		Element rulesXml = new Element("CallsheetRules");
		// Writes a CategoryN element for each of the 14 categories, even when its rule list is
		// empty, so loadSettings finds every index.
		for (int i = 0; i < 14; i++) {
			Element categoryXml = new Element("Category" + i);
			if (categoryRules[i].size() > 0) {
				for (CallsheetRule rule : categoryRules[i]) {
					categoryXml.addContent(rule.toElement());
				}
			}
			rulesXml.addContent(categoryXml);
		}
		xml.addContent(rulesXml);
				
		Element ttXml = new Element("PrintTimetables");
		for (int i = 0; i < 14; i++) {
			// Each timetable flag is stored as the text true or false under the same CategoryN
			// name used for the rules.
			ttXml.addContent(new Element("Category" + i).addContent(isPrintTimetable(i) ? "true" : "false"));
		}
		xml.addContent(ttXml);

		Element workXml = new Element("WorkingTimes");
		for (CallsheetRule rule : workingTimes) {
			workXml.addContent(rule.toElement());
		}
		xml.addContent(workXml);
		
		return xml;
	}
	
	/**
	 * xml reconstructor.
	 * @param element The xml element.
	 * @return The settings.
	 */
	public static PrintSettings loadSettings(Element element, int version) {
		// fromXml handles the base settings. The category rules, timetable flags and working times
		// carry no @XmlName, so they are read separately below.
		CallsheetPrintSettings cs = new CallsheetPrintSettings();
		cs.fromXml(element, version);
		
		// The constructor already filled every category with default rules. Clearing them first
		// keeps the stored rules from being added on top of those defaults.
		for (int i = 0; i < 14; i++) {
			cs.categoryRules[i] = new ArrayList<CallsheetRule>();
		}
		Element rulesElement = element.getChild("CallsheetRules");
		// Expects the layout toXml writes: a CallsheetRules child holding Category0 to Category13.
		// A category element with no CallsheetRule children yields an empty list.
		for (int i = 0; i < 14; i++) {
			Element categoryElement = rulesElement.getChild("Category" + i);
			for (Element eRule : (List<Element>) categoryElement.getChildren("CallsheetRule")) {
				cs.categoryRules[i].add(CallsheetRule.fromElement(eRule));
			}
		}

		Element eTT = element.getChild("PrintTimetables");
		for (int i = 0; i < 14; i++) {
			// Boolean.parseBoolean gives true only for the text true in any letter case. Missing
			// or other text turns that timetable off.
			cs.setPrintTimetable(i, Boolean.parseBoolean(eTT.getChildText("Category" + i)));
		}

		// The ten default working times are discarded, so the result holds exactly the rules
		// stored under WorkingTimes, in document order.
		cs.workingTimes = new ArrayList<CallsheetRule>();
		Element eWork = element.getChild("WorkingTimes");
		for (Element eRule : (List<Element>) eWork.getChildren("CallsheetRule")) {
			cs.workingTimes.add(CallsheetRule.fromElement(eRule));
		}
		
		return cs;
	}
	
	public int getVerteilerArt() {
		return VerteilerArt;
	}

	public void setVerteilerArt(int verteilerArt) {
		VerteilerArt = verteilerArt;
	}

	public String getStandardVerteiler() {
		return StandardVerteiler;
	}

	public void setStandardVerteiler(String standardVerteiler) {
		StandardVerteiler = standardVerteiler;
	}

	public boolean isProductionOffice() {
		return ProductionOffice;
	}

	public void setProductionOffice(boolean productionOffice) {
		ProductionOffice = productionOffice;
	}

	public boolean isProductionTitle() {
		return ProductionTitle;
	}

	public void setProductionTitle(boolean productionTitle) {
		ProductionTitle = productionTitle;
	}

	public boolean isHeadTeam() {
		return HeadTeam;
	}

	public void setHeadTeam(boolean headTeam) {
		HeadTeam = headTeam;
	}

	public boolean isSetAddresses() {
		return SetAddresses;
	}

	public void setSetAddresses(boolean setAddresses) {
		SetAddresses = setAddresses;
	}

	public boolean isSun() {
		return Sun;
	}

	public void setSun(boolean sun) {
		Sun = sun;
	}

	public boolean isPrintWorkingTimes() {
		return PrintWorkingTimes;
	}

	public void setPrintWorkingTimes(boolean printWorkingTimes) {
		PrintWorkingTimes = printWorkingTimes;
	}
	
	public boolean isPrintBlockingTimeConflicts() {
		return PrintBlockingTimeConflicts;
	}

	public void setPrintBlockingTimeConflicts(boolean printBlockingTimeConflicts) {
		PrintBlockingTimeConflicts = printBlockingTimeConflicts;
	}

	public boolean isPrintMoodColors() {
		return PrintMoodColors;
	}

	public void setPrintMoodColors(boolean printMoodColors) {
		PrintMoodColors = printMoodColors;
	}

	public boolean isPrintComments() {
		return PrintComments;
	}

	public void setPrintComments(boolean printComments) {
		PrintComments = printComments;
	}

	public boolean isPrintScenes() {
		return PrintScenes;
	}

	public void setPrintScenes(boolean printScenes) {
		PrintScenes = printScenes;
	}

	public boolean isPrintShootingTimeForScenes() {
		return PrintShootingTimeForScenes;
	}

	public void setPrintShootingTimeForScenes(boolean printShootingTimeForScenes) {
		PrintShootingTimeForScenes = printShootingTimeForScenes;
	}

	public boolean isPrintSetContacts() {
		return PrintSetContacts;
	}

	public void setPrintSetContacts(boolean printSetContacts) {
		PrintSetContacts = printSetContacts;
	}

	public boolean isCallsheetForNextDay() {
		return CallsheetForNextDay;
	}

	public void setCallsheetForNextDay(boolean callsheetForNextDay) {
		CallsheetForNextDay = callsheetForNextDay;
	}

	public boolean isTimeTables() {
		return TimeTables;
	}

	public void setTimeTables(boolean timeTables) {
		TimeTables = timeTables;
	}

	/**
	 * i must be 0 to 13; any other index throws ArrayIndexOutOfBoundsException, and the setter
	 * below behaves the same.
	 */
	public boolean isPrintTimetable(int i) {
		return timetableFlags[i];
	}
	
	public void setPrintTimetable(int i, boolean printTimetable) {
		timetableFlags[i] = printTimetable;
	}

	/**
	 * Returns the live list, so a caller that edits it changes these settings directly.
	 */
	public List<CallsheetRule> getWorkingTimes() {
		return workingTimes;
	}

	public void setWorkingTimes(List<CallsheetRule> workingTimes) {
		this.workingTimes = workingTimes;
	}
	
	/**
	 * Returns the stored list for category i (0 to 13) itself, not a copy, so edits appear in the
	 * next toXml.
	 */
	public ArrayList<CallsheetRule> getCategoryRules(int i) {
		return categoryRules[i];
	}

	/**
	 * Keeps the given list reference for category i, so later changes the caller makes to that
	 * list affect these settings.
	 */
	public void setCategoryRules(int i, ArrayList<CallsheetRule> categoryRules) {
		this.categoryRules[i] = categoryRules;
	}
}
