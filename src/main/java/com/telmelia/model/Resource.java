/*
 * Models a schedulable resource: a name, a comment, up to two contacts, a head-team flag,
 * callsheet rules, and a sorted set of blocked hours. Every blocking method truncates to the whole
 * hour in GMT and stores one Date per blocked hour. The availability check, the text formatter and
 * XML export read that set back, merging consecutive hours into ranges, and readXml expands those
 * ranges into single hours again. Usage queries walk AppState.document.selectedScenario and call
 * the abstract appliesTo on each scene. They count or list each day once by jumping ahead to the
 * next day-break scene. Custom serialization writes the transient blocked set as a count followed
 * by millisecond values.
 */
package com.telmelia.model;

import com.telmelia.AppState;
import com.telmelia.LocalizedFormats;
import com.telmelia.StringMatcher;
import com.telmelia.support.ErrorDialog;
import com.telmelia.support.LayoutHelper;
import com.soltetix.Messages;
import com.util.DateTruncator;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import java.util.TreeSet;

import org.jdom.Element;

/**
 * Subclasses supply appliesTo, formatItems, WieOftVerwendet and the XML element builders;
 * FilmObject and MotifSet instances are returned as Resources by parseResource, and matches
 * fulfils StringMatcher for text search.
 */
public abstract class Resource implements StringMatcher, Serializable {

	
	/**
	 * The -1 default is overwritten by the constructor; getIndex is the only reader shown.
	 */
	private int index = -1;
	private String name = "";
	
	/**
	 * Optional; the describe methods return "" when the corresponding contact is null, and XML
	 * stores each contact only by its id.
	 */
	private Contact contact1 = null;
	private Contact contact2 = null;
	
	/**
	 * A free-text field.
	 */
	private String comment = "";
	
	/**
	 * Tracks all points in time during which this
	 * resource is blocked (i.e. not available during) in 
	 * the time series.  The Date objects are stored
	 * as GMT times.
	 */
	private transient TreeSet<Date> blockedTimes = new TreeSet<Date>();
	private boolean headTeam=false;
	
	/**
	 * Not transient, so default serialization carries it; readXml appends to it rather than
	 * replacing it.
	 */
	private ArrayList<CallsheetRule> callsheetRules = new ArrayList<CallsheetRule>();
	
	/**
	 * Static scratch objects shared by every Resource; isBlockedDuring overwrites both on each
	 * call instead of allocating new ones.
	 */
	private static DateRange periodHelper = new DateRange();
	private static Calendar scratchCalendar = new GregorianCalendar();
	
	public Resource(int index) {
		this.index = index;
	}

	/**
	 * Writes the blocked-time count and then each entry as epoch milliseconds; readObject must
	 * read them back in exactly this order.
	 */
	private void writeObject(ObjectOutputStream oos) throws IOException {
		oos.defaultWriteObject();
		oos.writeInt(blockedTimes.size());
		Date date;
		for (Iterator it = blockedTimes.iterator(); it.hasNext();) {
			date = (Date) it.next();
			oos.writeLong(date.getTime());
		}		
	}
	
    private void readObject( java.io.ObjectInputStream ois ) throws java.io.IOException, ClassNotFoundException {
    	ois.defaultReadObject();
    	
    	// Because blockedTimes is transient, its initializer does not run during deserialization
    	// and it arrives null, so the else branch builds a new set before the entries are read.
    	if (this.blockedTimes != null) {
    		this.blockedTimes.clear();
    	}
    	else {
    		this.blockedTimes = new TreeSet<Date>();
    	}
    	
    	int size = ois.readInt();
    	for (int i = 0; i < size; i++) {
    		this.blockedTimes.add(new Date(ois.readLong()));
    	}
    	
    }
    
	public boolean isHeadTeam() {
		return headTeam;
	}

	public void setHeadTeam(boolean headTeam) {
		this.headTeam = headTeam;
	}

	/**
	 * Only minutes and smaller fields are zeroed, so the 24 blocked hours start at the given hour;
	 * for 14:30 GMT this adds 14:00 through 13:00 of the next day, and end (14:00 next day) is
	 * excluded.
	 */
	public void blockDay(Date date) {
		Calendar start = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
		start.setTime(date);
		start.set(Calendar.MINUTE, 0);
		start.set(Calendar.SECOND, 0);
		start.set(Calendar.MILLISECOND, 0);
		
		Calendar end = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
		end.setTime(date);
		end.set(Calendar.MINUTE, 0);
		end.set(Calendar.SECOND, 0);
		end.set(Calendar.MILLISECOND, 0);
		end.add(Calendar.DATE, 1);
		
		Calendar temp = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
		temp.setTime(start.getTime());
		while (temp.before(end)) {
			blockedTimes.add(temp.getTime());
			temp.add(Calendar.HOUR_OF_DAY, 1);
		}
	}
	
	/**
	 * Mirrors blockDay and removes the same 24 hourly entries that blockDay would add for this
	 * date.
	 */
	public void unblockDay(Date date) {
		Calendar start = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
		start.setTime(date);
		start.set(Calendar.MINUTE, 0);
		start.set(Calendar.SECOND, 0);
		start.set(Calendar.MILLISECOND, 0);
		
		Calendar end = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
		end.setTime(date);
		end.set(Calendar.MINUTE, 0);
		end.set(Calendar.SECOND, 0);
		end.set(Calendar.MILLISECOND, 0);
		end.add(Calendar.DATE, 1);
		
		Calendar temp = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
		temp.setTime(start.getTime());
		while (temp.before(end)) {
			blockedTimes.remove(temp.getTime());
			temp.add(Calendar.HOUR_OF_DAY, 1);
		}
	}
	
	/**
	 * Truncates to the hour so the entry equals the keys produced by the other blocking methods;
	 * adding an hour that is already present leaves the set unchanged.
	 */
	public void blockHour(Date date) {
		Calendar temp = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
		temp.setTime(date);
		temp.set(Calendar.MINUTE, 0);
		temp.set(Calendar.SECOND, 0);
		temp.set(Calendar.MILLISECOND, 0);
		
		blockedTimes.add(temp.getTime());
	}

	/**
	 * Removes the single hour containing date, truncated the same way blockHour truncates it.
	 */
	public void removeSperrzeit(Date date) {
		Calendar temp = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
		temp.setTime(date);
		temp.set(Calendar.MINUTE, 0);
		temp.set(Calendar.SECOND, 0);
		temp.set(Calendar.MILLISECOND, 0);
		
		blockedTimes.remove(temp.getTime());
	}
	
	/**
	 * Both ends are truncated to the hour and the end hour is exclusive: 09:15–12:40 blocks 09:00,
	 * 10:00 and 11:00. If start and end fall in the same hour, nothing is added.
	 */
	public void blockPeriod(DateRange dr) {
		Calendar start = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
		start.setTime(dr.getStart());
		start.set(Calendar.MINUTE, 0);
		start.set(Calendar.SECOND, 0);
		start.set(Calendar.MILLISECOND, 0);
		
		Calendar end = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
		end.setTime(dr.getEnd());
		end.set(Calendar.MINUTE, 0);
		end.set(Calendar.SECOND, 0);
		end.set(Calendar.MILLISECOND, 0);
		
		Calendar temp = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
		temp.setTime(start.getTime());
		while (temp.before(end)) {
			blockedTimes.add(temp.getTime());
			temp.add(Calendar.HOUR_OF_DAY, 1);
		}
	}
	
	/**
	 * Uses the same truncation and exclusive end as blockPeriod, so passing an identical range
	 * removes exactly the hours that blockPeriod added.
	 */
	public void unblockPeriod(DateRange dr) {
		Calendar start = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
		start.setTime(dr.getStart());
		start.set(Calendar.MINUTE, 0);
		start.set(Calendar.SECOND, 0);
		start.set(Calendar.MILLISECOND, 0);
		
		Calendar end = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
		end.setTime(dr.getEnd());
		end.set(Calendar.MINUTE, 0);
		end.set(Calendar.SECOND, 0);
		end.set(Calendar.MILLISECOND, 0);
		
		Calendar temp = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
		temp.setTime(start.getTime());
		while (temp.before(end)) {
			blockedTimes.remove(temp.getTime());
			temp.add(Calendar.HOUR_OF_DAY, 1);
		}
	}
	
	/**
	 * Walks the sorted hours in ascending order, treats each one as a one-hour period and asks
	 * DateRange.overlaps whether it meets dr; it returns true at the first overlap and false when
	 * none of the hours does.
	 */
	public boolean isBlockedDuring(DateRange dr) {
		Date testblock;
		for (Iterator it = blockedTimes.iterator(); it.hasNext();) {
			testblock = (Date) it.next();
			/*
			 * Test if testblock is within DateRange dr
			 */
			if (testblock.getTime()+3600000 >= dr.getStart().getTime()) { // Only test blocks that end at or after the start of the range
				if (testblock.after(dr.getEnd())) {
					/* Blocks are sorted, so this block and all following ones
					 * start after the range.  There is no reason to keep on 
					 * testing... */
					break;
				}
				else {
					// Normalize the block start before building its one-hour period.
					scratchCalendar.setTime(DateTruncator.truncateToMinutes(testblock));
					periodHelper.setStart(scratchCalendar.getTime());
					
					// The end is start plus one hour minus one millisecond, so a 10:00 block
					// covers 10:00:00.000–10:59:59.999 and stops before the next hour begins.
					scratchCalendar.add(Calendar.HOUR_OF_DAY, 1);
					scratchCalendar.add(Calendar.MILLISECOND, -1);
					periodHelper.setEnd(scratchCalendar.getTime());
					if (periodHelper.overlaps(dr)) {
						return true;
					}
				}
			}
		}
		
		return false;
	}
	
	/**
	 * If, and only if, a block exists for every hour of
	 * this day, it returns true.
	 * @param date A day.
	 * @return True, if every hour of the day is blocked.
	 */
	public boolean isDayFullyBlocked(Date date) {
		// Iterate hour by hour, checking for each hour if
		// it is blocked.  If, for any hour of the day, it
		// is NOT blocked, return false.
		Calendar cal = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
		cal.setTime(date);
		for (int i = 0; i < 24; i++) {
			// Only the hour field changes, so the minute, second and millisecond of date are kept;
			// the lookup therefore succeeds only if those are zero, as in the stored entries.
			cal.set(Calendar.HOUR_OF_DAY, i);
			if (!blockedTimes.contains(cal.getTime())) {
				return false;
			}
		}
		return true;
	}
	
	
	/**
	 * Returns null when nothing is blocked. Otherwise it returns runs of consecutive blocked hours
	 * as comma-separated ranges, with each range end exclusive.
	 */
	public String formatBlockingTimes() {
		
		if (blockedTimes.size() == 0) {
			return null;
		}
		else if (blockedTimes.size() == 1) {
			// A single hour prints as its start and start plus one hour, for example 10:00-11:00.
			Calendar c = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
			c.setTime((Date) blockedTimes.first());
			c.add(Calendar.HOUR, 1);
			return LocalizedFormats.longDateTimeFormat.format((Date) blockedTimes.first()) + "-" + LocalizedFormats.longDateTimeFormat.format(c.getTime());
		}
		
		
		StringBuffer buff = new StringBuffer();
		
		Date start = null, end = null;
		
		Calendar c1 = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
		c1.setTime(blockedTimes.first());
		start = blockedTimes.first();
		// c1 steps one hour at a time. start marks the first hour of the current run, end the
		// latest contiguous hour, and start == null means it is searching for the next run. The
		// step to last+1h finds no entry, which closes the final run, and then the loop condition
		// ends the loop.
		while (!c1.getTime().after(blockedTimes.last())) {
			
			c1.add(Calendar.HOUR_OF_DAY, 1);
			
			if (start == null) {
				if (blockedTimes.contains(c1.getTime())) {
					start = c1.getTime();
				}
				continue;
			}
			else {
				if (blockedTimes.contains(c1.getTime())) {
					end = c1.getTime();
					continue;
				}
			}
			
			// Must be an end time, ...
			// So compile and reset...
			Calendar c2 = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
			// The run's exclusive end is one hour after its last hour; a one-hour run has no end,
			// so start is used instead.
			if (end != null) {
				c2.setTime(end);
			}
			else {
				c2.setTime(start);
			}
			c2.add(Calendar.HOUR_OF_DAY, 1);
			
			Calendar s = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
			s.setTime(start);
			s.set(Calendar.SECOND, 0);
			s.set(Calendar.MILLISECOND, 0);
			
			c2.set(Calendar.SECOND, 0);
			c2.set(Calendar.MILLISECOND, 0);
			
			
			// A run that both starts and ends at midnight covers whole days, so only dates are
			// printed; any other run prints full date-times.
			if ((s.get(Calendar.HOUR_OF_DAY) == 0 && s.get(Calendar.MINUTE) == 0) && (c2.get(Calendar.HOUR_OF_DAY) == 0 && c2.get(Calendar.MINUTE) == 0)) {
				String date1 = LocalizedFormats.longDateFormat.format((Date) start);
				
				Calendar c3 = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
				c3.setTime(c2.getTime());
				// Subtracting one millisecond moves an exclusive midnight end back onto the last
				// covered day. For a single day 00:00–24:00, both strings match and the date
				// appears once.
				c3.add(Calendar.MILLISECOND, -1);
				String date2 = LocalizedFormats.longDateFormat.format(c3.getTime());
				if (date1.equals(date2)) {
					buff.append(date1);
				}
				else {
					buff.append(date1 + "-" + date2);
				}
			}
			else {
				String date1 = LocalizedFormats.longDateTimeFormat.format((Date) start);
				String date2 = LocalizedFormats.longDateTimeFormat.format(c2.getTime());
				buff.append(date1 + "-" + date2);
			}
			buff.append(", ");
			
			// Resetting both markers makes the next iterations look for the start of a new run.
			start = null;
			end = null;
		}
		
		return LayoutHelper.removeSuffix(buff, ", ").toString();
	}

	/**
	 * Core predicate behind every scenario scan here: whether scene fo involves this resource for
	 * the given role.
	 */
	public abstract boolean appliesTo(Scene fo, int role);
	
	public abstract String formatItems(List<Scene> items, boolean detailed);
	
	public abstract int WieOftVerwendet();
	
	/** Orders resources by descending usage count. */
	public static class UsageComparator implements Comparator<Resource> {
		public int compare(Resource mo1, Resource mo2) {
			// Subtracting in the order second minus first sorts by descending usage; counts of 5
			// and 2 give -3, so the more-used resource comes first.
			return mo2.WieOftVerwendet() - mo1.WieOftVerwendet();
		}
	}
	
	/** Orders resources by the first date on which they are used; unused ones come last. */
	public static class FirstDateComparator implements Comparator<Resource> {
		public int compare(Resource mo1, Resource mo2) {
			Date d1 = null;
			// Tries roles -1 through 13 in turn and keeps the first date that is found. This is
			// the first date for the lowest matching role, not the earliest date across all roles.
			for (int i = -1; i < 14; i++) {
				d1 = mo1.firstDateIn(i);
				if (d1 != null) {
					break;
				}
			}
			
			Date d2 = null;
			for (int i = -1; i < 14; i++) {
				d2 = mo2.firstDateIn(i);
				if (d2 != null) {
					break;
				}
			}
			// Resources with no date in any role sort after those with a date, and two such
			// resources compare equal.
			if (d1 == null && d2 == null) {
				return 0;
			}
			else if (d1 ==null) {
				return 1;
			}
			else if (d2 == null) {
				return -1;
			}
			return d1.compareTo(d2);
		}
	}
	
	/** Orders resources by name. */
	public static class NameComparator implements Comparator<Resource> {
		public int compare(Resource mo1, Resource mo2) {
			// Uses String.compareTo, so the ordering is case-sensitive.
			return mo1.getName().compareTo(mo2.getName());
		}
	}
	
	/**
	 * Lists one date per matching day across the whole selected scenario, optionally marked as
	 * blocked when the scene's scheduleEntry overlaps a blocked hour.
	 */
	public String formatDates(boolean block, int role) {
		StringBuffer buff = new StringBuffer();
		
		for (int i = 0, count = 0; i < AppState.document.selectedScenario.size(); i++) {
			if (appliesTo(AppState.document.selectedScenario.get(i), role)) {
				count++;
				// count reaches 7 on the seventh date, so the first line holds six dates and each
				// later line seven. The ", " separator stays before the line break.
				if (count > 6) {
					count = 0;
					buff.append("\n");
				}
				buff.append(LocalizedFormats.longDateFormat.format(((Scene) AppState.document.selectedScenario.get(i)).getDatum()));
				if (block) {
					if (this.isBlockedDuring(((Scene) AppState.document.selectedScenario.get(i)).scheduleEntry)) {
						buff.append(" (" + Messages.getString("Gesperrt") + "!)");
					}
				}
				buff.append(", ");
				
				/* To aviod erronous counts, advance to the next day
				 * break or the end of the scenario time series.
				 */ 
				while (i < AppState.document.selectedScenario.size() && !AppState.document.selectedScenario.get(i).isDayBreak()) {
					// The scan stops on the day-break scene, and the for-loop increment then steps
					// past it, so the rest of that day is never tested.
					i += 1;
				}
			}
			
		}
		return LayoutHelper.removeSuffix(buff, ", ").toString();
	}
	
	/**
	 * Same as formatDates, but limited to the scenario's first block start through last block end
	 * (inclusive) and using <br> for line breaks.
	 */
	public String formatDatesHtml(boolean block, int role) {
		StringBuffer buff = new StringBuffer();
		
		int en = AppState.document.selectedScenario.findLastBlockEnd();
		for (int i = AppState.document.selectedScenario.findFirstBlockStart(), count = 0; i <= en; i++) {
			if (appliesTo(AppState.document.selectedScenario.get(i), role)) {
				count++;
				if (count > 6) {
					count = 0;
					buff.append("<br>");
				}
				buff.append(LocalizedFormats.longDateFormat.format(((Scene) AppState.document.selectedScenario.get(i)).getDatum()));
				if (block) {
					if (this.isBlockedDuring(((Scene) AppState.document.selectedScenario.get(i)).scheduleEntry)) {
						buff.append(" (" + Messages.getString("Gesperrt") + "!)");
					}
				}
				buff.append(", ");
				
				/* To aviod erronous counts, advance to the next day
				 * break or the end of the scenario time series.
				 */ 
				while (i < en && !AppState.document.selectedScenario.get(i).isDayBreak()) {
					i += 1;
				}
			}
			
		}
		return LayoutHelper.removeSuffix(buff, ", ").toString();
	}
	
	
	/**
	 * Builds a multi-line description of contact1. Address and communication details are left out
	 * for role 0 unless the team list's print-cast setting is on.
	 */
	public String describeContacts(int role) {
		if (contact1 == null) {
			return "";
		}
		
		StringBuffer buff = new StringBuffer();
		if (contact1.getName().length() > 0) {
			buff.append(contact1.getName() + "\n");
		}
		
		if (this instanceof MotifSet) {
			if (contact1.getDescription().length() > 0) {
				buff.append(contact1.getDescription() + "\n");
			}
		}
		
		// For role 0, address and contact details are only added
		// if the contact preferences allow it
		if (role != 0
			|| AppState.document.printSettings.getTeamList().isPrintCast()) {
			if (contact1.getAddress().length() > 0) {
				buff.append(contact1.getAddress() + "\n");
			}
			if (contact1.getPhone().length() > 0) {
				buff.append(Messages.getString("Tel") + ": "
						+ contact1.getPhone() + "\n");
			}
			if (contact1.getFax().length() > 0) {
				buff.append(Messages.getString("Fax") + ": "
						+ contact1.getFax() + "\n");
			}
			if (contact1.getMobile().length() > 0) {
				buff.append(Messages.getString("Mobil") + ": "
						+ contact1.getMobile() + "\n");
			}
			if (contact1.getEmail().length() > 0) {
				buff.append(Messages.getString("Email") + ": "
						+ contact1.getEmail() + "\n");
			}
			if (contact1.getWebsite().length() > 0) {
				buff.append(Messages.getString("Website") + ": "
						+ contact1.getWebsite() + "\n");
			}
		}
		
		// The trailing newline is trimmed first, so the header check below sees an empty buffer
		// when no field contributed text.
		StringBuffer temp = LayoutHelper.removeSuffix(buff, "\n");
		
		// The header depends on type and role: Location for a MotifSet, Besetzung for role 0, none
		// for role 12, and Ansprechpartner otherwise.
		if (temp.length() > 0) {
			if (this instanceof MotifSet) {
				temp.insert(0, Messages.getString("Location") + ":\n");
			}
			else if (role == 0) {
				temp.insert(0, Messages.getString("Besetzung") + ":\n");
			} else if (role == 12) {
				// No header for role 12
			}
			else
				temp.insert(0, Messages.getString("Ansprechpartner") + ":\n");
		}
		return temp.toString();
	}
	
	/**
	 * Like describeContacts but for contact2 with all details always included; only a MotifSet
	 * gets a header.
	 */
	public String describeContact2() {
		if (contact2 == null) {
			return "";
		}
		
		StringBuffer buff = new StringBuffer();
		if (contact2.getName().length() > 0) {
			buff.append(contact2.getName() + "\n");
		}
		
		if (this instanceof MotifSet) {
			if (contact2.getDescription().length() > 0) {
				buff.append(contact2.getDescription() + "\n");
			}
		}
		
		if (contact2.getAddress().length() > 0) {
			buff.append(contact2.getAddress() + "\n");
		}
		if (contact2.getPhone().length() > 0) {
			buff.append(Messages.getString("Tel") + ": " + contact2.getPhone() + "\n");
		}
		if (contact2.getFax().length() > 0) {
			buff.append(Messages.getString("Fax") + ": " + contact2.getFax() + "\n");
		}
		if (contact2.getMobile().length() > 0) {
			buff.append(Messages.getString("Mobil") + ": " + contact2.getMobile() + "\n");
		}
		if (contact2.getEmail().length() > 0) {
			buff.append(Messages.getString("Email") + ": " + contact2.getEmail() + "\n");
		}
		if (contact2.getWebsite().length() > 0) {
			buff.append(Messages.getString("Website") + ": " + contact2.getWebsite() + "\n");
		}
		
		StringBuffer temp = LayoutHelper.removeSuffix(buff, "\n");
		
		if (temp.length() > 0) {
			if (this instanceof MotifSet) {
				temp.insert(0, Messages.getString("Ansprechpartner") + ":\n");
			}
		}
		return temp.toString();
	}
	
	/**
	 * Counts the days within the scenario's current range on which this
	 * resource applies for the given role.  Each day is counted only once.
	 */					
	public int countMatchingInRange(int role) {
		int count = 0;
		
		// Both bounds come from the scenario's block markers, and en is inclusive.
		int en = AppState.document.selectedScenario.findLastBlockEnd();
		for (int i = AppState.document.selectedScenario.findFirstBlockStart(); i <= en; i++) {
			if (appliesTo(AppState.document.selectedScenario.get(i), role)) {
				count++;
				/* To aviod erronous counts, advance to the next day
				 * break or the end of the scenario time series.
				 */ 
				while (i < en && !AppState.document.selectedScenario.get(i).isDayBreak()) {
					i += 1;
				}
			}
		}
		return count;
	}
	
	/**
	 * Counts the days of the entire scenario on which this resource
	 * applies for the given role.  Each day is counted only once.
	 */		
	public int countMatching(int role) {
		int count = 0;
		
		for (int i = 0; i < AppState.document.selectedScenario.size(); i++) {
			if (appliesTo(AppState.document.selectedScenario.get(i), role)) {
				count++;
				/* To aviod erronous counts, advance to the next day
				 * break or the end of the scenario time series.
				 */ 
				while (i < AppState.document.selectedScenario.size() && !AppState.document.selectedScenario.get(i).isDayBreak()) {
					i += 1;
				}
			}
		}
		return count;
	}
	
	/**
	 * Returns the date of the first scene in the block range that applies, or null when none does.
	 */
	public Date firstMatchingDate(int role) {
		int start = AppState.document.selectedScenario.findFirstBlockStart();
		int end = AppState.document.selectedScenario.findLastBlockEnd();
		for (int i = start; i <= end; i++) {
			if (appliesTo(AppState.document.selectedScenario.get(i), role)) {
				return AppState.document.selectedScenario.get(i).getDatum();
			}
		}
		return null;
	}
	
	/**
	 * Scans backward from the scene before en down to st and returns the date of the first scene
	 * that applies.
	 */
	public Date lastMatchingDateInRange(int role) {
		int en = AppState.document.selectedScenario.findLastBlockEnd();
		int st = AppState.document.selectedScenario.findFirstBlockStart();
		for (int i = en - 1; i >= st; i--) {
			
			// 14-fache Wiederholungen:
			for (int j = 0; j < 14; j++) {
				if (appliesTo(AppState.document.selectedScenario.get(i), role)) {
					return AppState.document.selectedScenario.get(i).getDatum();
				}
			}
		}
		return null;
	}
	
	/**
	 * Unlike firstMatchingDate, this ignores the block range and scans the whole scenario in
	 * iteration order.
	 */
	public Date firstDateIn(int role) {
		for (Scene scene: AppState.document.selectedScenario) {
			if (appliesTo(scene, role)) {
				return scene.getDatum();
			}
		}
		return null;
	}
	
	/**
	 * Scans the whole scenario from its last scene backward and returns the latest applying
	 * scene's date, or null.
	 */
	public Date lastMatchingDate(int role) {
		for (int i = AppState.document.selectedScenario.size() - 1; i >= 0; i--) {
			if (appliesTo(AppState.document.selectedScenario.get(i), role)) {
				return AppState.document.selectedScenario.get(i).getDatum();
			}
		}
		return null;
	}
	
	public String getKontakt(int index) {
		return "";
	}
	
	public void setKontakt(String toBeSet, int index) {
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getName() {
		return name;
	}
	
	public abstract Element toElement(int role);
	
	/**
	 * Uses the same run detection as formatBlockingTimes but emits one BlockingTime element per
	 * run; returns null when the set is empty.
	 */
	public List<Element> getBlockingTimeElements() {
		List<Element> list = new ArrayList<Element>();
		
		if (blockedTimes.size() == 0) {
			return null;
		}
		else if (blockedTimes.size() == 1) {			
			// A lone hour is written with Start only, which readXml reads back as that single
			// hour.
			list.add(new Element("BlockingTime").addContent(new Element("Start").addContent(LocalizedFormats.isoDateTimeFormat.format((Date) blockedTimes.first()))));
			return list;
		}
				
		Date start = null, end = null;
		
		Calendar c1 = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
		c1.setTime(blockedTimes.first());
		start = blockedTimes.first();
		while (!c1.getTime().after(blockedTimes.last())) {
			
			c1.add(Calendar.HOUR_OF_DAY, 1);
			
			if (start == null) {
				if (blockedTimes.contains(c1.getTime())) {
					start = c1.getTime();
				}
				continue;
			}
			else {
				if (blockedTimes.contains(c1.getTime())) {
					end = c1.getTime();
					continue;
				}
			}
			
			// Must be an end time, ...
			// So compile and reset...
			Calendar c2 = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
			if (end != null) {
				c2.setTime(end);
			}
			else {
				c2.setTime(start);
			}
			c2.add(Calendar.HOUR_OF_DAY, 1);
			
			// Start is the run's first hour and End the exclusive hour after its last, so
			// readXml's loop up to End rebuilds exactly the same entries.
			Element blocking = new Element("BlockingTime");
			blocking.addContent(new Element("Start").addContent(LocalizedFormats.isoDateTimeFormat.format(start)));
			blocking.addContent(new Element("End").addContent(LocalizedFormats.isoDateTimeFormat.format(c2.getTime())));
			list.add(blocking);

			start = null;
			end = null;
		}
		
		return list;
	}

	public Contact getContact1() {
		return contact1;
	}

	public void setContact1(Contact contact1) {
		this.contact1 = contact1;
	}

	public Contact getContact2() {
		return contact2;
	}

	public void setContact2(Contact contact2) {
		this.contact2 = contact2;
	}

	public abstract Element toSummaryElement();
	
	/**
	 * Appends optional children to elem and writes each one only when it has content, so readXml
	 * must treat every child as optional.
	 */
	public void writeXml(Element elem) {
		if (comment != null && comment.length() > 0) {
			elem.addContent(new Element("Comment").addContent(comment));
		}
		
		if (this.blockedTimes.size() > 0) {
			// Reached only when the set is non-empty, so getBlockingTimeElements returns a list
			// here, not null.
			elem.addContent(new Element("BlockingTimes").addContent(this.getBlockingTimeElements()));
		}
		
		if (this.isHeadTeam()) {
			elem.addContent(new Element("IsHeadTeam"));
		}
		
		// Contacts are stored by id only; readXml resolves them against the contact list it is
		// given.
		if (this.getContact1() != null && !this.getContact1().isEmpty()) {
			elem.addContent(new Element("Contact1").addContent(this.getContact1().getId() + ""));
		}
		
		if (this.getContact2() != null && !this.getContact2().isEmpty()) {
			elem.addContent(new Element("Contact2").addContent(this.getContact2().getId() + ""));
		}
		
		if (callsheetRules.size() > 0) {
			Element rules = new Element("CallsheetRules");
			
			for (CallsheetRule rule: callsheetRules) {
				rules.addContent(rule.toElement());
			}
			elem.addContent(rules);
		}
	}
	
	/**
	 * Fills this resource from elem's children. Contacts are looked up by id in contacts; an id
	 * with no match leaves the current contact unchanged.
	 */
	public void readXml(Element element, List<Contact> contacts) {
		if (element.getChild("Comment") != null) {
			this.comment = element.getChildText("Comment");
		}
		
		if (element.getChild("BlockingTimes") != null) {
			List bl = element.getChild("BlockingTimes").getChildren("BlockingTime");
			try {
				Date start, end;
				for (Iterator it2 = bl.iterator(); it2.hasNext();) {
					Element time = (Element) it2.next();
					start = LocalizedFormats.isoDateTimeFormat.parse(time.getChildText("Start"));
					
					// A Start without End stands for one blocked hour.
					if (time.getChild("End") == null) {
						this.blockedTimes.add(start);
						continue;
					}
					
					end = LocalizedFormats.isoDateTimeFormat.parse(time.getChildText("End"));
					Calendar c = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
					c.setTime(start);
					// Adds hourly entries from Start up to but excluding End; 08:00 to 11:00 adds
					// 08:00, 09:00 and 10:00.
					while (c.getTime().before(end)) {
						this.blockedTimes.add(c.getTime());
						c.add(Calendar.HOUR_OF_DAY, 1);
					}
				}
			} catch (ParseException e) {
				new ErrorDialog("Error: Could not parse BlockingTime. (Code 45112)");
				e.printStackTrace();
			}
		}

		if (element.getChild("Contact1") != null) {
			// The text must be a plain integer, or Integer.parseInt throws NumberFormatException.
			int id = Integer.parseInt(element.getChild("Contact1").getText());
			for (Iterator<Contact> it2 = contacts.iterator(); it2.hasNext();) {
				Contact ct = it2.next();
				if (ct.getId() == id) {
					this.setContact1(ct);
					break;
				}
			}
		}
		
		if (element.getChild("Contact2") != null) {
			int id = Integer.parseInt(element.getChild("Contact2").getText());
			for (Iterator<Contact> it2 = contacts.iterator(); it2.hasNext();) {
				Contact ct = it2.next();
				if (ct.getId() == id) {
					this.setContact2(ct);
					break;
				}
			}
		}
		
		// The flag is set by the element's presence alone, so a missing IsHeadTeam resets it to
		// false.
		this.headTeam = element.getChild("IsHeadTeam") != null;
		
		if (element.getChild("CallsheetRules") != null) {
			List rules = element.getChild("CallsheetRules").getChildren("CallsheetRule");
			for (Iterator it2 = rules.iterator(); it2.hasNext();) {
				Element ele = (Element) it2.next();
				// Rules are appended to the existing list, so calling readXml twice would hold
				// both sets.
				callsheetRules.add(CallsheetRule.fromElement(ele));
			}
			
		}
	}

	/**
	 * Resolves a reference element into an existing object. A Set element is matched by name
	 * against motifs, any other element by id in one of the film object lists; returns null when
	 * nothing matches.
	 */
	public static Resource parseResource(Element ele, List<MotifSet> motifs, List<FilmObject>[] filmObjectLists) {
		Resource result = null;
		
		String id = ele.getText();
		// The element name selects the list: "FilmObject3" becomes index 3 and is looked up in
		// filmObjectLists[3], while "Set" becomes -1 and uses the motif branch.
		int index = ele.getName().equals("Set") ? -1 : Integer.parseInt(ele.getName().replace("FilmObject", ""));
						
		if (index < 0) {
			for (MotifSet motif: motifs) {
				if (motif.getName().equals(id)) {
					result = motif;
					break;
				}
			}
		}
		else {
			for (FilmObject o: filmObjectLists[index]) {
				if (o.getId().equals(id)) {
					result = o;
					break;
				}
			}
		}
		
		return result;
	}

	/**
	 * Recalculates both scenarios before collecting their day dates, then keeps the dates that
	 * occur in first but not in second.
	 */
	public TreeSet<Date> datesOnlyInFirst(int role, Scenario first, Scenario second) {		
		first.recalculate();
		HashSet<Date> set1 = collectDates(first, role);
		second.recalculate();
		HashSet<Date> set2 = collectDates(second, role);
		
		// A TreeSet returns the difference in ascending date order.
		TreeSet<Date> result = new TreeSet<Date>();
		for (Date d: set1) {
			if (!set2.contains(d))
				result.add(d);
		}
		
		return result;
		
	}
	
	/**
	 * Mirror of datesOnlyInFirst: the dates that occur in second but not in first.
	 */
	public TreeSet<Date> datesOnlyInSecond(int role, Scenario first, Scenario second) {		
		first.recalculate();
		HashSet<Date> set1 = collectDates(first, role);
		second.recalculate();
		HashSet<Date> set2 = collectDates(second, role);
		
		TreeSet<Date> result = new TreeSet<Date>();
		for (Date d: set2) {
			if (!set1.contains(d))
				result.add(d);
		}
		
		return result;
	}
	
	/**
	 * Collects the date of each day (taken from its day-break scene) on which an applying scene
	 * falls in the block range. A day-break scene must come at or before the first applying scene
	 * for daybreak to be set.
	 */
	public HashSet<Date> collectDates(Scenario scenario, int role) {
		HashSet<Date> set = new HashSet<Date>();
		
		int en = scenario.findLastBlockEnd();
		int st = scenario.findFirstBlockStart();
		
		Scene daybreak = null;
		for (int i = st; i <= en; i++) {
			if (scenario.get(i).isDayBreak()) {
				daybreak=scenario.get(i);
			}
			
			// A match records the current day's date and then skips to the next day break, so each
			// day is added at most once.
			if (appliesTo(scenario.get(i), role)) {
				set.add(daybreak.getDatum());
				while (i < en && !scenario.get(i).isDayBreak()) {
					i += 1;
				}
			}
			
			// After a skip, i rests on the next day-break scene; recording it here keeps daybreak
			// current, because the loop increment moves past that scene.
			if (scenario.get(i).isDayBreak()) {
				daybreak=scenario.get(i);
			}
		}	
	
		return set;
	}
	
	/**
	 * Name and comment are lowercased but soll is not, so these fields match only lowercase
	 * queries; contacts apply their own matching.
	 */
	public boolean matches(CharSequence soll) {
		return ((this.name != null && this.name.toLowerCase().contains(soll))
				|| (this.comment != null && this.comment.toLowerCase().contains(soll))
				|| (contact1 != null && contact1.matches(soll))
				|| (contact2 != null && contact2.matches(soll)));
	}
	
	/**
	 * Returns the live list, so callers' changes affect what writeXml writes.
	 */
	public ArrayList<CallsheetRule> getCallsheetRules() {
		return callsheetRules;
	}
	
	public int getIndex() {
		return index;
	}

	/**
	 * Returns the live set; setBlockedTimes likewise keeps the caller's set itself as the backing
	 * store.
	 */
	public TreeSet<Date> getBlockedTimes() {
		return this.blockedTimes;
	}
	
	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setBlockedTimes(TreeSet<Date> blockedTimes) {
		this.blockedTimes = blockedTimes;
	}

	public void setCallsheetRules(ArrayList<CallsheetRule> callsheetRules) {
		this.callsheetRules = callsheetRules;
	}
	
}
