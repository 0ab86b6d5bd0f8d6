/*
 * Holds a start and an end Date, both inclusive; forDay builds the range of one whole GMT day, and
 * overlaps tests two ranges for a shared instant.
 */
package com.telmelia.model;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * A period between two points in time, both ends inclusive.
 */
public class DateRange implements Serializable, Cloneable {
	private static final long serialVersionUID = 1L;

	private Date start;
	private Date end;

	public DateRange() {
	}

	public DateRange(Date start, Date end) {
		this.start = start;
		this.end = end;
	}

	/** The whole GMT day of d */
	public static DateRange forDay(Date d) {
		Calendar c = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
		c.setTime(d);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		Date dayStart = c.getTime();
		c.add(Calendar.DAY_OF_MONTH, 1);
		// The end is the day's last millisecond (23:59:59.999), so the ranges of two consecutive
		// days do not overlap.
		c.add(Calendar.MILLISECOND, -1);
		return new DateRange(dayStart, c.getTime());
	}

	public boolean overlaps(DateRange other) {
		// Inclusive ends: ranges that only touch at one instant still overlap. Both ranges need
		// non-null ends.
		return !start.after(other.end) && !end.before(other.start);
	}

	@Override
	public DateRange clone() {
		// Copies the mutable Date objects so changing the clone's dates cannot change this range.
		return new DateRange(start == null ? null : (Date) start.clone(), end == null ? null : (Date) end.clone());
	}

	public Date getStart() {
		return start;
	}

	public void setStart(Date start) {
		this.start = start;
	}

	public Date getEnd() {
		return end;
	}

	public void setEnd(Date end) {
		this.end = end;
	}
}
