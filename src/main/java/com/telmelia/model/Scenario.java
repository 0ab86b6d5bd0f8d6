package com.telmelia.model;

import com.soltetix.Messages;
import com.telmelia.LocalizedFormats;
import com.telmelia.support.ErrorDialog;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

import org.jdom.Element;

/**
 * One shooting order: shooting scenes, day breaks, comments and the shooting start/end markers.
 * Shooting scenes are shared with the other scenarios, all other rows belong to this one.
 */
public class Scenario extends ArrayList<Scene> implements Serializable {
    private static final long serialVersionUID = 3160489775180240467L;

    private String name = Messages.getString("Drehfolge");
    private Date shootingStartDate = today();

    public Scenario() {
        add(Scene.createStartShooting());
        add(Scene.createDayBreak());
        add(Scene.createEndShooting());
        add(Scene.createDayBreak());
        recalculate();
    }

    /** today, 00:00 GMT (dates are GMT calendars holding wall-clock time) */
    private static Date today() {
        Calendar local = Calendar.getInstance();
        Calendar cal = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
        // clear() zeroes the time fields and only the local year, month and day carry over, so the
        // result is the local date at 00:00 GMT.
        cal.clear();
        cal.set(local.get(Calendar.YEAR), local.get(Calendar.MONTH), local.get(Calendar.DAY_OF_MONTH));
        return cal.getTime();
    }

    /** same name and start date, new list of the same rows */
    @Override
    public Scenario clone() {
        return (Scenario) super.clone();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Date getShootingStartDate() {
        return shootingStartDate;
    }

    public void setShootingStartDate(Date shootingStartDate) {
        this.shootingStartDate = shootingStartDate;
    }

    /** index of the shooting start marker, -1 if none */
    public int findFirstBlockStart() {
        for (int i = 0; i < size(); i++)
            if (get(i).isStartShooting())
                return i;
        return -1;
    }

    /** index of the shooting end marker, size() if none */
    public int findLastBlockEnd() {
        for (int i = 0; i < size(); i++)
            if (get(i).isEndShooting())
                return i;
        // Returning size() lets the bounds in hasDateRange and assignTags run to the end of the
        // list when the marker is missing.
        return size();
    }

    /** row lies strictly inside the shooting period */
    public boolean hasDateRange(int row) {
        return findFirstBlockStart() < row && row < findLastBlockEnd();
    }

    /** time slot of a row (set by computeDurations) */
    public DateRange getDateRange(int row) {
        return get(row).scheduleEntry;
    }

    /** index of the nearest day break above the row, -1 if none */
    public int indexOfDayBreakAbove(int row) {
        for (int i = row - 1; i >= 0; i--)
            if (get(i).isDayBreak())
                return i;
        return -1;
    }

    /** nearest day break above the row: the own day of a scene, the previous day of a day break */
    public Scene getDayBreakAbove(int row) {
        int i = indexOfDayBreakAbove(row);
        return i < 0 ? null : get(i);
    }

    /** rows of the day starting at the day break: shooting scenes, and comments if wanted */
    public ArrayList<Scene> getDayScenes(int dayBreakRow, boolean withComments) {
        ArrayList<Scene> scenes = new ArrayList<Scene>();
        // Stops at the first row that is neither a shooting scene nor a comment, such as the next
        // day break or a marker.
        for (int i = dayBreakRow + 1; i < size() && (get(i).isShootingScene() || get(i).isComment()); i++)
            if (withComments || get(i).isShootingScene())
                scenes.add(get(i));
        return scenes;
    }

    /** first call: slot start of the first row of the day that uses the object, null if none or the day has no start time */
    public Date findDate(FilmObject object, int category, int dayBreakRow) {
        // Reads scheduleEntry, so computeDurations must have run for the current row order.
        if (get(dayBreakRow).getStartTime() == null)
            return null;
        for (Scene s : getDayScenes(dayBreakRow, true))
            if (s.filmObjects[category].contains(object))
                return s.scheduleEntry.getStart();
        return null;
    }

    /** a day break never continues the previous day: every day break is a calendar day of its own */
    public boolean isContinuation(int dayBreakRow) {
        return false;
    }

    /** index of the shooting scene with this id, -1 if absent */
    public int indexOfScene(String id) {
        for (int i = 0; i < size(); i++)
            if (get(i).isShootingScene() && id.equals(get(i).getSceneId()))
                return i;
        return -1;
    }

    /** any shooting scene or comment has an entry in this table column */
    public boolean hasColumnEntries(int column) {
        for (Scene s : this)
            if ((s.isShootingScene() || s.isComment()) && hasEntry(s, column))
                return true;
        return false;
    }

    /** the scenario holds shooting scenes */
    public boolean hasEntries() {
        for (Scene s : this)
            if (s.isShootingScene())
                return true;
        return false;
    }

    private static boolean hasEntry(Scene s, int column) {
        switch (column) {
        case 0: return hasText(s.getSceneId());
        case 2: return hasText(s.scriptDay);
        case 3: return s.preStop != 0;
        case 4: return s.pages != 0;
        case 5: return s.duration != 0;
        case 6: return s.getSet() != null;
        case 7: return hasText(s.getSynopsis());
        default:
            // Columns 8 to 21 map to the 14 film object categories 0 to 13. From 22 on they map to
            // getZSpalte(0), getZSpalte(1), and so on.
            if (column >= 8 && column < 22)
                return s.filmObjects[column - 8].size() > 0;
            return column >= 22 && hasText(s.getZSpalte(column - 22)); // column 1 (mood) always has a value
        }
    }

    private static boolean hasText(String s) {
        return s != null && s.length() > 0;
    }

    /** dates, day numbers, times and sums of all rows, from this scenario's own start date */
    public void recalculate() {
        // Order matters: computeDurations turns the tags set by assignTags into dates.
        assignTags();
        computeDurations();
        computeFloats();
    }

    /**
     * Day tags: the first day break after the shooting start is day 0, the following ones 1, 2, ..., those above it -1, -2, ...;
     * every other row takes the tag of the nearest day break above. Also day numbers, days off and row shading.
     */
    public void assignTags() {
        int start = findFirstBlockStart(), end = findLastBlockEnd();
        // Searches from the row after the start marker, or from row 0 when there is none. zero is
        // size() when no day break follows.
        int zero = start + 1;
        while (zero < size() && !get(zero).isDayBreak())
            zero++;
        // Starts one lower for each day break above zero, so the increment at every day break
        // reaches 0 exactly at zero. With two day breaks above it the tags run -3, -2, -1, 0, and
        // rows before the first day break keep -3.
        int tag = -1;
        for (int i = 0; i < zero; i++)
            if (get(i).isDayBreak())
                tag--;
        int dayIndex = 0;
        for (int i = 0; i < size(); i++) {
            Scene s = get(i);
            boolean inPeriod = start < i && i < end;
            if (s.isDayBreak()) {
                tag++;
                // A day without shooting scenes is a day off. Comments alone do not count.
                s.dayOff = getDayScenes(i, false).isEmpty();
                // Working days inside the period are numbered from 1. Days off and days outside
                // the period get 0.
                s.dayIndex = inPeriod && !s.dayOff ? ++dayIndex : 0;
            }
            s.setTag(tag);
            s.showDayNumber = inPeriod;
        }
    }

    /**
     * Day sums of duration (minutes) and pre-stop (seconds), then the time slot of every row:
     * consecutive slots from the day's start time, or the whole day if the day has none.
     */
    public void computeDurations() {
        // Rows before the first day break belong to no day and are not summed.
        Scene day = null;
        for (Scene s : this) {
            if (s.isDayBreak()) {
                day = s;
                // The day break's own values are overwritten, so they end up holding the sums of
                // its day.
                day.duration = 0;
                day.preStop = 0;
            } else if (day != null && (s.isShootingScene() || s.isComment())) {
                day.duration += s.duration;
                day.preStop += s.preStop;
            }
        }
        Calendar cursor = null;
        for (Scene s : this) {
            // The row's day is the start date plus the tag in days, so tag -1 is the day before.
            Date date = dateOf(s.getTag());
            if (s.isDayBreak()) {
                // A day break without a start time leaves the rows of its day on whole-day slots.
                cursor = null;
                if (s.getStartTime() != null) {
                    Calendar time = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
                    time.setTime(s.getStartTime());
                    cursor = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
                    cursor.setTime(date);
                    // Only hour and minute of the start time are used. The day comes from the tag.
                    cursor.set(Calendar.HOUR_OF_DAY, time.get(Calendar.HOUR_OF_DAY));
                    cursor.set(Calendar.MINUTE, time.get(Calendar.MINUTE));
                    // The day break's slot covers the whole day sum: start 08:00 with 90 minutes
                    // gives 08:00 to 09:30.
                    s.scheduleEntry = range(cursor.getTime(), cursor.getTimeInMillis() + s.duration * 60000L);
                    continue;
                }
            } else if (cursor != null && (s.isShootingScene() || s.isComment())) {
                Date from = cursor.getTime();
                cursor.add(Calendar.MINUTE, s.duration);
                // Ends one millisecond before the next slot starts, so the inclusive ranges of
                // consecutive rows do not overlap: 08:00 plus 30 minutes gives 08:00:00.000 to
                // 08:29:59.999. A zero duration keeps end equal to start.
                s.scheduleEntry = range(from, Math.max(from.getTime(), cursor.getTimeInMillis() - 1));
                continue;
            }
            // Markers, rows before the first day break and rows of a day without a start time get
            // the whole GMT day.
            s.scheduleEntry = DateRange.forDay(date);
        }
    }

    /** page sums of the days */
    public void computeFloats() {
        Scene day = null;
        for (Scene s : this) {
            if (s.isDayBreak()) {
                day = s;
                day.pages = 0;
            } else if (day != null && s.isShootingScene()) {
                day.pages += s.pages;
            }
        }
    }

    private Date dateOf(int tag) {
        Calendar cal = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
        cal.setTime(shootingStartDate);
        cal.add(Calendar.DAY_OF_MONTH, tag);
        return cal.getTime();
    }

    private static DateRange range(Date start, long end) {
        DateRange r = new DateRange();
        r.setStart(start);
        r.setEnd(new Date(end));
        return r;
    }

    // save and load:

    public Element toElement() {
        Element e = new Element("Scenario");
        e.addContent(new Element("Id").addContent(name));
        e.addContent(new Element("ShootingStartDate").addContent(LocalizedFormats.isoDateTimeFormat.format(shootingStartDate)));
        for (Scene s : this)
            e.addContent(s.isShootingScene() ? s.toXmlId() : s.toXml());
        return e;
    }

    /** shooting scenes (<Scene>id</Scene>) are taken from the shared list, the other rows are read here */
    @SuppressWarnings("unchecked")
    public static Scenario fromElement(Element e, ArrayList<Scene> scenes, ArrayList<MotifSet> sets, ArrayList<FilmObject>[] categories) {
        Scenario scenario = new Scenario();
        // The constructor adds the four default rows. They are removed so only the file's rows
        // remain.
        scenario.clear();
        for (Element child : (List<Element>) e.getChildren()) {
            String kind = child.getName();
            if (kind.equals("Id")) {
                scenario.name = child.getText();
            } else if (kind.equals("ShootingStartDate")) {
                try {
                    scenario.shootingStartDate = LocalizedFormats.isoDateTimeFormat.parse(child.getText());
                } catch (ParseException ex) {
                    // On a parse error the start date stays today and loading goes on.
                    new ErrorDialog("Error: Could not parse the ShootingStartDate. Error 95273");
                }
            } else if (kind.equals("Scene")) {
                // The first scene with that id is taken. An id missing from the shared list drops
                // the row.
                for (Scene s : scenes)
                    if (child.getText().equals(s.getSceneId())) {
                        scenario.add(s);
                        break;
                    }
            } else {
                scenario.add(Scene.fromXml(child, sets, categories));
            }
        }
        // Tags, day sums and slots are rebuilt from the loaded rows and start date.
        scenario.recalculate();
        return scenario;
    }
}
