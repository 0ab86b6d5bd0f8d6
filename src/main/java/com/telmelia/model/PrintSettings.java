/*
 * Keeps every print layout of a document: a list of shooting schedules with one selected, a list
 * of breakdowns with one current, and one instance of each of nine further layouts. getPrintables
 * flattens them into one list, and toElement writes that list in order, with the selections saved
 * as list positions. fromElement starts from defaults, replaces each part whose element name it
 * recognises, and restores the selections, falling back to the first entry.
 */
package com.telmelia.model;

import com.telmelia.print.BreakdownSettings;
import com.telmelia.print.CalendarPrintSettings;
import com.telmelia.print.CallsheetPrintSettings;
import com.telmelia.print.PrintLegend;
import com.telmelia.print.PrintSetList;
import com.telmelia.print.ScenesPerElementSettings;
import com.telmelia.print.ShootingListLayout;
import com.telmelia.print.ShootingSchedule;
import com.telmelia.print.ShootingTimesSettings;
import com.telmelia.print.TeamListPrintSettings;
import com.telmelia.print.VerticalStripPrintSettings;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jdom.Element;

/**
 * All print layouts of a document (each one a com.telmelia.print.PrintSettings).
 */
public class PrintSettings implements Serializable {
	static final long serialVersionUID = 7203614452389185537L;

	private ArrayList<ShootingSchedule> scheduleList = new ArrayList<ShootingSchedule>();
	/**
	 * Saved by its position in scheduleList; a schedule that is not in the list is written as -1
	 * and read back as the first one.
	 */
	private ShootingSchedule selectedSchedule;
	private ArrayList<BreakdownSettings> all = new ArrayList<BreakdownSettings>();
	/**
	 * Saved by its position in all, with the same -1 fallback as selectedSchedule.
	 */
	private BreakdownSettings current;
	private VerticalStripPrintSettings verticalStrips = new VerticalStripPrintSettings();
	private ShootingListLayout shootingList = new ShootingListLayout();
	private PrintLegend legend = new PrintLegend();
	private ShootingTimesSettings shootingTimes = new ShootingTimesSettings();
	private TeamListPrintSettings teamList = new TeamListPrintSettings();
	private PrintSetList setList = new PrintSetList();
	private ScenesPerElementSettings scenesPerElement = new ScenesPerElementSettings();
	private CalendarPrintSettings calendar = new CalendarPrintSettings();
	private CallsheetPrintSettings callsheet = new CallsheetPrintSettings();

	/** defaults: one shooting schedule and one breakdown per style, the first ones selected */
	public PrintSettings() {
		// Creates one default per enum value in declaration order and selects index 0, so each
		// enum needs at least one value or get(0) throws.
		for (ShootingSchedule.Style s : ShootingSchedule.Style.values())
			scheduleList.add(ShootingSchedule.create(s));
		for (BreakdownSettings.BreakdownStyle s : BreakdownSettings.BreakdownStyle.values())
			all.add(BreakdownSettings.forStyle(s));
		selectedSchedule = scheduleList.get(0);
		current = all.get(0);
	}

	public List<com.telmelia.print.PrintSettings> getPrintables() {
		// The order is schedules, then breakdowns, then the nine single layouts. On reading, only
		// the order among schedules and among breakdowns matters, since the saved selections are
		// positions within those lists.
		List<com.telmelia.print.PrintSettings> list = new ArrayList<com.telmelia.print.PrintSettings>(scheduleList);
		list.addAll(all);
		list.addAll(Arrays.<com.telmelia.print.PrintSettings>asList(verticalStrips, shootingList, legend, shootingTimes, teamList,
				setList, scenesPerElement, calendar, callsheet));
		return list;
	}

	public Element toElement() {
		Element e = new Element("PrintSettings");
		// Example: selecting the third schedule gives 2; indexOf returns -1 when the object is not
		// in the list.
		e.setAttribute("SelectedSchedule", scheduleList.indexOf(selectedSchedule) + "");
		e.setAttribute("CurrentBreakdown", all.indexOf(current) + "");
		for (com.telmelia.print.PrintSettings p : getPrintables())
			e.addContent(p.toXml());
		return e;
	}

	/** e may be null (v4 files from the v3 converter have no print settings): defaults */
	@SuppressWarnings("unchecked")
	public static PrintSettings fromElement(Element e, int version) {
		PrintSettings s = new PrintSettings();
		// For a null element, the constructor's defaults are returned unchanged.
		if (e == null)
			return s;
		ArrayList<ShootingSchedule> schedules = new ArrayList<ShootingSchedule>();
		ArrayList<BreakdownSettings> breakdowns = new ArrayList<BreakdownSettings>();
		// Children with any other name are ignored, and each single layout missing from the file
		// keeps its default.
		for (Element x : (List<Element>) e.getChildren()) {
			String n = x.getName();
			// Schedules and breakdowns are collected in file order, which is the order the
			// SelectedSchedule and CurrentBreakdown positions refer to.
			if (n.equals("ShootingSchedule"))
				schedules.add((ShootingSchedule) ShootingSchedule.loadSettings(x, version));
			else if (n.equals("Breakdown"))
				breakdowns.add((BreakdownSettings) BreakdownSettings.loadSettings(x, version));
			else if (n.equals("VerticalStrips"))
				s.verticalStrips = (VerticalStripPrintSettings) VerticalStripPrintSettings.loadSettings(x, version);
			else if (n.equals("ShootingList"))
				s.shootingList = (ShootingListLayout) ShootingListLayout.loadSettings(x, version);
			else if (n.equals("Legend"))
				s.legend = (PrintLegend) PrintLegend.loadSettings(x, version);
			else if (n.equals("ShootingTimes"))
				s.shootingTimes = (ShootingTimesSettings) ShootingTimesSettings.loadSettings(x, version);
			else if (n.equals("TeamList"))
				s.teamList = (TeamListPrintSettings) TeamListPrintSettings.loadSettings(x, version);
			else if (n.equals("SetList"))
				s.setList = (PrintSetList) PrintSetList.loadSettings(x, version);
			else if (n.equals("ScenesPerElement"))
				s.scenesPerElement = (ScenesPerElementSettings) ScenesPerElementSettings.loadSettings(x, version);
			else if (n.equals("Calendar"))
				s.calendar = (CalendarPrintSettings) CalendarPrintSettings.loadSettings(x, version);
			else if (n.equals("Callsheet"))
				s.callsheet = (CallsheetPrintSettings) CallsheetPrintSettings.loadSettings(x, version);
		}
		// A list is replaced only when the file had entries, so a file without schedules keeps the
		// default list rather than an empty one.
		if (schedules.size() > 0)
			s.scheduleList = schedules;
		if (breakdowns.size() > 0)
			s.all = breakdowns;
		s.selectedSchedule = pick(s.scheduleList, e.getAttributeValue("SelectedSchedule"));
		s.current = pick(s.all, e.getAttributeValue("CurrentBreakdown"));
		return s;
	}

	/**
	 * A null attribute gives 0, and so does an index outside the list: with 3 entries, 5 or -1
	 * both select the first. Non-numeric text throws NumberFormatException, and an empty list
	 * throws IndexOutOfBoundsException.
	 */
	private static <T> T pick(List<T> list, String index) {
		int i = index == null ? 0 : Integer.parseInt(index);
		return list.get(i >= 0 && i < list.size() ? i : 0);
	}

	/**
	 * Returns the live list, so changes to it are saved by toElement.
	 */
	public ArrayList<ShootingSchedule> getScheduleList() {
		return scheduleList;
	}

	public ShootingSchedule getSelectedSchedule() {
		return selectedSchedule;
	}

	/**
	 * The value is not checked against scheduleList; see selectedSchedule for how a value outside
	 * the list is saved.
	 */
	public void setSelectedSchedule(ShootingSchedule selectedSchedule) {
		this.selectedSchedule = selectedSchedule;
	}

	public ArrayList<BreakdownSettings> getAll() {
		return all;
	}

	public BreakdownSettings getCurrent() {
		return current;
	}

	public void setCurrent(BreakdownSettings current) {
		this.current = current;
	}

	public VerticalStripPrintSettings getVerticalStrips() {
		return verticalStrips;
	}

	public void setVerticalStrips(VerticalStripPrintSettings verticalStrips) {
		this.verticalStrips = verticalStrips;
	}

	public ShootingListLayout getShootingList() {
		return shootingList;
	}

	public void setShootingList(ShootingListLayout shootingList) {
		this.shootingList = shootingList;
	}

	public PrintLegend getLegend() {
		return legend;
	}

	public void setLegend(PrintLegend legend) {
		this.legend = legend;
	}

	public ShootingTimesSettings getShootingTimes() {
		return shootingTimes;
	}

	public void setShootingTimes(ShootingTimesSettings shootingTimes) {
		this.shootingTimes = shootingTimes;
	}

	public TeamListPrintSettings getTeamList() {
		return teamList;
	}

	public void setTeamList(TeamListPrintSettings teamList) {
		this.teamList = teamList;
	}

	public PrintSetList getSetList() {
		return setList;
	}

	public void setSetList(PrintSetList setList) {
		this.setList = setList;
	}

	public ScenesPerElementSettings getScenesPerElement() {
		return scenesPerElement;
	}

	public void setScenesPerElement(ScenesPerElementSettings scenesPerElement) {
		this.scenesPerElement = scenesPerElement;
	}

	public CalendarPrintSettings getCalendar() {
		return calendar;
	}

	public void setCalendar(CalendarPrintSettings calendar) {
		this.calendar = calendar;
	}

	public CallsheetPrintSettings getCallsheet() {
		return callsheet;
	}

	public void setCallsheet(CallsheetPrintSettings callsheet) {
		this.callsheet = callsheet;
	}
}
