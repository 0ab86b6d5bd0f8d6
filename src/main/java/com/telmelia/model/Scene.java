/*
 * Models one row of a shooting schedule, whose private kind makes it a scene to shoot, a day
 * break, a comment row, or a start or end of shooting marker. Every field is transient and is
 * stored by hand, in one fixed order, by writeObject and readObject, and XML is handled separately
 * by toXml and fromXml. fromXml turns set names and film object ids back into the shared instances
 * held in the lists the caller passes. Most display methods, such as the label, date and
 * linked-text builders, read the global AppState.document, so that document and its
 * selectedScenario must be loaded before they are called.
 */
package com.telmelia.model;

import com.soltetix.Messages;
import com.telmelia.AppState;
import com.telmelia.LocalizedFormats;
import com.telmelia.StringMatcher;
import com.telmelia.support.ErrorDialog;
import com.telmelia.support.LayoutHelper;

import java.awt.Component;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

import javax.swing.JOptionPane;

import org.jdom.Element;

/**
 * Kind-specific behaviour is chosen by the private kind field; the static create methods are the
 * only way shown to get a row that is not a shooting scene.
 */
public class Scene implements StringMatcher, Serializable {
    private static final long serialVersionUID = -4277494595990971153L;
    /**
     * createComment sets LEERZEILE, createDayBreak sets TAGTEILER, createStartShooting sets
     * DREHBEGINN and createEndShooting sets DREHENDE; BILD is the shooting-scene kind.
     */
    private enum SceneKind {
        BILD, TAGTEILER, LEERZEILE, DREHBEGINN, DREHENDE
    }
    /**
     * Defaults to BILD, so a plain new Scene, and fromXml given an unknown element name, yield a
     * shooting scene.
     */
    private transient SceneKind kind = SceneKind.BILD; // fields are written by writeObject/readObject
    /**
     * Day offset from the selected scenario's shooting start date; getDatum adds it as whole days.
     */
    protected transient int tag;
    /**
     * Null means the day break has no start time, in which case getEndTime returns null and
     * formatDate shows no time range.
     */
    protected transient Date startTime=null;
    public transient String scriptDay = "";
    /**
     * Five free extra columns, set to "" by the constructor; toXml calls length() on each one, so
     * an entry must not be set to null.
     */
    protected transient String[] zColumns = new String[5];
    private transient boolean autoText=true; // show the day label instead of the day break text
    /**
     * Holds the day break text for day breaks and the comment text for comment rows.
     */
    protected transient String text = "";
    protected transient String nr = "";
    protected transient int mood=15;
    public transient int duration=0;
    /**
     * Page count in eighths of a page; getSeitentext formats it, for example 2.375 as "2 3/8".
     */
    public transient float pages=0;
    public transient int preStop=0;
    public transient boolean showDayNumber=true;
    /**
     * Starts as true, so getDayLabel shows the day-off text until this is cleared.
     */
    public transient boolean dayOff=true;
    public transient int dayIndex=0;

    private transient boolean visible=true;
    protected transient MotifSet set;
    /**
     * One set per film object category, 14 in all; the index matches AppState.document.categories,
     * Resource.getIndex() and the FilmObject0 to FilmObject13 XML children, and slot 1 is the one
     * counted by getAnzKompImBild.
     */
    @SuppressWarnings("unchecked")
    public transient Set<FilmObject> filmObjects[]=new SerializableHashSet[14];
    {
        // The instance initializer runs before every constructor body, so each new Scene,
        // including those built by clone and fromXml, starts with 14 empty sets.
        filmObjects[0]=new SerializableHashSet<FilmObject>();
        filmObjects[1]=new SerializableHashSet<FilmObject>();
        filmObjects[2]=new SerializableHashSet<FilmObject>();
        filmObjects[3]=new SerializableHashSet<FilmObject>();
        filmObjects[4]=new SerializableHashSet<FilmObject>();
        filmObjects[5]=new SerializableHashSet<FilmObject>();
        filmObjects[6]=new SerializableHashSet<FilmObject>();
        filmObjects[7]=new SerializableHashSet<FilmObject>();
        filmObjects[8]=new SerializableHashSet<FilmObject>();
        filmObjects[9]=new SerializableHashSet<FilmObject>();
        filmObjects[10]=new SerializableHashSet<FilmObject>();
        filmObjects[11]=new SerializableHashSet<FilmObject>();
        filmObjects[12]=new SerializableHashSet<FilmObject>();
        filmObjects[13]=new SerializableHashSet<FilmObject>();
    }
    protected transient String synopsis = "";
    public transient DateRange scheduleEntry = null;

    /**
     * Fields are written in a fixed order that readObject must repeat exactly; a field added to
     * one method has to be added to the other in the same position.
     */
    private void writeObject(ObjectOutputStream o) throws IOException {
        o.writeObject(kind);
        o.writeObject(nr);
        o.writeObject(scriptDay);
        o.writeInt(mood);
        o.writeInt(tag);
        o.writeObject(startTime);
        o.writeBoolean(showDayNumber);
        o.writeInt(duration);
        o.writeFloat(pages);
        o.writeInt(preStop);
        o.writeObject(text);
        o.writeBoolean(autoText);
        o.writeObject(set);
        o.writeObject(scheduleEntry);
        o.writeInt(dayIndex);
        o.writeBoolean(dayOff);
        o.writeObject(synopsis);
        o.writeBoolean(visible);
        // Exactly 14 film object sets and 5 extra columns are written, matching the loop counts in
        // readObject.
        for (int k=0;k<14;k++) o.writeObject(filmObjects[k]);
        for (int i=0;i<5;i++) o.writeObject(zColumns[i]);
    }

    @SuppressWarnings("unchecked")
    private void readObject(ObjectInputStream o) throws IOException, ClassNotFoundException {
        // Reads back in the same order writeObject used; a mismatch would throw a
        // ClassCastException or load values into the wrong fields.
        kind = (SceneKind) (o.readObject());
        nr = (String) (o.readObject());
        scriptDay = (String) (o.readObject());
        mood = o.readInt();
        tag = o.readInt();
        startTime = (Date) (o.readObject());
        showDayNumber = o.readBoolean();
        duration = o.readInt();
        pages = o.readFloat();
        preStop = o.readInt();
        text = (String) (o.readObject());
        autoText = o.readBoolean();
        set = (MotifSet) (o.readObject());
        scheduleEntry = (DateRange) (o.readObject());
        dayIndex = o.readInt();
        dayOff = o.readBoolean();
        synopsis = (String) (o.readObject());
        visible = o.readBoolean();

        // Deserialization does not run the field initializers or the instance initializer of this
        // class, so both arrays would be null here without being rebuilt.
        filmObjects=new SerializableHashSet[14];
        for (int k=0;k<14;k++) filmObjects[k] = (SerializableHashSet<FilmObject>)(o.readObject());
        zColumns = new String[5];
        for (int i = 0; i < 5; i++)
            zColumns[i] = (String) (o.readObject());
    }

    /**
     * A new String[5] holds nulls, so each extra column is filled with "" to keep toXml and
     * getZSpalte callers away from null.
     */
    public Scene() {
        tag = 0;
        for (int i = 0; i < 5; i++)
            zColumns[i] = "";
    }

    @Override
    public Object clone() {
        Scene s = new Scene();
        s.showDayNumber = showDayNumber;
        s.dayOff = dayOff;
        s.dayIndex = dayIndex;
        s.scheduleEntry = scheduleEntry==null?null:(DateRange)scheduleEntry.clone();
        s.tag = tag;
        s.kind = kind;
        s.setStartTime(getStartTime());
        s.setAutoText(isAutoText());
        s.text = text;
        s.setSceneId(getSceneId());
        s.setStimmung(getStimmung());
        s.scriptDay = scriptDay;
        s.preStop = preStop;
        s.setPages(getPages());
        s.setDuration(getDuration());
        s.setSet(getSet());
        s.setSynopsis(getSynopsis());
        s.setVisible(isVisible());
        // special treatment for s.filmObjects:
        for (int k=0;k<14;k++)
            for (FilmObject os : filmObjects[k])
                s.filmObjects[k].add(os); // just same reference copies!
        for (int i = 0; i < 5; i++)
            s.setZSpalte(i, getZSpalte(i));
        return s;
    }

    public int getDrehtagIndex() {
        return dayIndex;
    }

    public boolean isDayBreak() {
        return kind == SceneKind.TAGTEILER;
    }

    public boolean isComment() {
        return kind == SceneKind.LEERZEILE;
    }

    /**
     * Adds parseLeadingNumber of every object in category 1; for example, two objects returning 3
     * and 2 give 5.
     */
    public int getAnzKompImBild() {
        int sum = 0;
        for (FilmObject kc : filmObjects[1])
            sum += kc.parseLeadingNumber();
        return sum;
    }

    /**
     * For a day break, returns its date from getDatum and, when time is requested, a start time is
     * set and AppState.unsavedCount is not 2, a time range such as "(08:00-09:30)" for a start of
     * 08:00 and a duration of 90; any other row returns its synopsis.
     */
    public String formatDate(boolean time) {
        if (isDayBreak()) {
            String s = LocalizedFormats.dayDateFormat.format(getDatum());
          if (time && getStartTime()!=null && AppState.unsavedCount!=2) {
                s +="  (" + LocalizedFormats.timeFormat.format(getStartTime());
                // With a duration of 0 only the start time is shown, as in "(08:00)".
                if (getDuration() > 0) {
                    s+="-"+LocalizedFormats.timeFormat.format(getEndTime());
                }
                s+=")";
            }
            return s;
        } else
            return getSynopsis();
    }

    /**
     * Adds duration minutes to the start time; 08:00 plus 90 gives 09:30, and the result is null
     * for rows that are not day breaks or have no start time.
     */
    public Date getEndTime() {
        if (!isDayBreak())
            return null;
        if (getStartTime()==null)
            return null;
        Calendar cal = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
        cal.setTime(getStartTime());
        cal.add(Calendar.MINUTE, getDuration());
        return cal.getTime();
    }

    /**
     * Shooting start date of the selected scenario plus tag days, so a tag of 0 is the first day
     * and 3 is three days later; with a GMT calendar each added day is exactly 24 hours.
     */
    public Date getDatum() {
        Calendar cal = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
        cal.setTime(AppState.document.selectedScenario.getShootingStartDate());
        cal.add(Calendar.DAY_OF_MONTH, getTag());
        return cal.getTime();
    }

    /**
     * With markConflict, a set blocked during scheduleEntry gets " (!)" added to its name; without
     * a set the label is empty.
     */
    public String getSetLabel(boolean markConflict) {
        if (set == null)
            return "";
        else {
            if (markConflict && set.isBlockedDuring(scheduleEntry)) {
                    return set.getName()+" (!)"; // short conflict text
            } else {
                return set.getName();
            }
        }
    }

    /**
     * A blocked set is drawn orange when AppState.unsavedCount is not 2 and the set is not fully
     * blocked on this scene's date, and red otherwise; an unblocked set is plain HTML.
     */
    public String getHtmlLabel(boolean markConflict) {
        if (set == null)
            return "";
        else {
            // Finds this scene's position in the selected scenario so the scene at that position
            // supplies the date used in the full-day check.
            int myIndex = AppState.document.selectedScenario.indexOf(this);
            if (markConflict && set.isBlockedDuring(scheduleEntry)) {
                Scene scene = AppState.document.selectedScenario.get(myIndex);
                if (AppState.unsavedCount!=2 && !set.isDayFullyBlocked(scene.getDatum()))
                    return "<html><font color='FF6600'><b>" + set.getName() + "</b></font></html>"; // orange
                else
                    return "<html><font color='FF0000'><b>" + set.getName() + "</b></font></html>"; // red
            } else {
                return "<html>" + set.getName() + "</html>";
            }
        }
    }

    /**
     * Walks the document's category list rather than this scene's set, so objects appear in
     * category order; each linked object gets its label when lineBr is set and its id otherwise,
     * and conflicts are coloured as in getHtmlLabel.
     */
    public String getLinkedHtml(int filmObjectsIndex, boolean markConflict, boolean lineBr) {
        StringBuffer out = new StringBuffer("<html>");
        // Category 1 starts with the summed count, for example "5: ", followed by a line break
        // when lineBr is set.
        if (filmObjectsIndex==1) {
            int anz = getAnzKompImBild();
            if (anz>0) {
                out.append(anz+": ");
                if (lineBr) out.append("<br>");
            }
        }
        for (FilmObject os : AppState.document.categories[filmObjectsIndex]) {
            if (filmObjects[filmObjectsIndex].contains(os)) {
                int myIndex = AppState.document.selectedScenario.indexOf(this);
                String s = "";
                String endTag = "";
                if (markConflict) {
                    if (os.isBlockedDuring(scheduleEntry)) {
                        Scene scene = AppState.document.selectedScenario.get(myIndex);
                        if (AppState.unsavedCount!=2 && !os.isDayFullyBlocked(scene.getDatum()))
                            s = "<font color='FF6600'><b>"; // orange
                        else
                            s = "<font color='FF0000'><b>"; // red
                        endTag = "</b></font>";
                    }
                }
                if (lineBr) out.append("<nobr>");
                out.append(s);
                if (lineBr)
                    out.append(os.label());
                else
                    out.append(os.getId());
                out.append(endTag);

                if (lineBr) out.append("</nobr>");
                if (lineBr)
                    out.append("<br>");
                else
                   out.append(", ");
            }
        }
        // Every entry ends with a separator, so the trailing ", " and "<br>" are handed to
        // LayoutHelper.removeSuffix before the closing tag is added.
        LayoutHelper.removeSuffix(out, ", ");
        LayoutHelper.removeSuffix(out, "<br>");
        return  out + "</html>";
    }

    /**
     * Plain-text version of getLinkedHtml: blocked objects get "(!)", or "(!!)" when
     * AppState.unsavedCount is not 2 and the object is fully blocked on this scene's date.
     */
    public String getLinkedText(int filmObjectsIndex, boolean markConflict, boolean lineBr) {
        String text = "";
        if (filmObjectsIndex==1) {
            int anz = getAnzKompImBild();
            if (anz>0) {
                text += anz+": ";
            }
        }
        for (FilmObject os : AppState.document.categories[filmObjectsIndex]) {
            if (filmObjects[filmObjectsIndex].contains(os)) {
                int myIndex = AppState.document.selectedScenario.indexOf(this);
                if (markConflict) {
                    if (os.isBlockedDuring(scheduleEntry)) {
                        Scene scene = AppState.document.selectedScenario.get(myIndex);
                        String exclamation="!";
                        if (AppState.unsavedCount!=2) {
                            if (os.isDayFullyBlocked(scene.getDatum()))
                                exclamation = "!!";
                            else
                                exclamation = "!";
                        }
                        if (lineBr)
                            text += os.label() + "("+exclamation+") " + "\n";
                        else
                            text += os.getId() + "("+exclamation+"), ";
                        // Skips the plain append below so a blocked object is listed only once.
                        continue;
                    }
                }
                if (lineBr)
                    text += os.label() + " \n";
                else
                    text += os.getId() + ", ";
            }
        }
        // Each entry ends with two separator characters, so cutting the last two trims the final
        // one; "A, B, " becomes "A, B", and a lone count prefix "5: " becomes "5".
        if (text.length()==0) return "";
        else return text.substring(0,text.length()-2); // remove ", " at end
    }

    public void setSceneId(String nr) {
        this.nr = nr;
    }

    public String getSceneId() {
        return nr;
    }

    public void setStimmung(int s) {
        this.mood = s;
    }

    public int getStimmung() {
        return mood;
    }

    public float getPages() {
        return pages;
    }

    public void setPages(float seiten) {
        this.pages = seiten;
    }

    /**
     * The whole part is printed only when pages is at least 1, and the fraction is cut down to
     * whole eighths; 2.375 gives "2 3/8", 0.5 gives "4/8", 3.0 gives "3", and 0.3 gives "2/8".
     */
    public String getSeitentext() {
        float s = pages;
        String out="";
        if (s!=0 && !(s<1)) out = ""+ (int)s;

        int achtel = (int) ((s-Math.floor(s))/0.125f);
        if (achtel==0) return out;

        if (s>1) out+=" ";
        return out + achtel+"/8";
    }

    public void setSet(MotifSet drehort) {
        this.set = drehort;
    }

    public MotifSet getSet() {
        return set;
    }

    public void setSynopsis(String s) {
        this.synopsis = s;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public String getSpieltag() {
        return scriptDay;
    }

    public void setSpieltag(String d) {
        this.scriptDay = d;
    }

    /**
     * Cuts the synopsis to l characters and adds "..."; a synopsis of l characters or fewer is
     * returned whole.
     */
    public String getShortSynopsis(int l) {
        if (getSynopsis().length()>l)
            return getSynopsis().substring(0,l) + "...";
        else
            return getSynopsis();
    }


    public void setTag(int tag) {
        this.tag = tag;
    }

    public int getTag() {
        return tag;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Orders two shooting scenes by the position of their sets in AppState.document.sets,
     * returning -1, 0 or 1; it returns -2 for a null argument and 2 when either row is not a
     * shooting scene or a set is not found in that list.
     */
    public int compareScheduleTo(Scene s) {
        if (s == null)
            return -2;
        if (kind == SceneKind.BILD && s.kind == SceneKind.BILD) {
            int myId = AppState.document.sets.indexOf(getSet());
            int otherId = AppState.document.sets.indexOf(s.getSet());
            if (myId != -1 && otherId != -1) {
                if (myId < otherId)
                    return -1;
                else if (myId > otherId)
                    return 1;
                else if (myId == otherId)
                    return 0;
                else return -2;
            } else
                return 2;
        } else {
            return 2;
        }
    }

    public int getPreStop() {
        return preStop;
    }

    public void setPreStop(int preStop) {
        this.preStop = preStop;
    }

    public static Scene createComment() {
        Scene scene = new Scene();
        scene.kind = SceneKind.LEERZEILE;
        return scene;
    }

    public static Scene createDayBreak() {
        Scene scene = new Scene();
        scene.kind = SceneKind.TAGTEILER;
        return scene;
    }

    public static Scene createStartShooting() {
        Scene scene = new Scene();
        scene.kind = SceneKind.DREHBEGINN;
        return scene;
    }

    public static Scene createEndShooting() {
        Scene scene = new Scene();
        scene.kind = SceneKind.DREHENDE;
        return scene;
    }

    public boolean isStartShooting() {
        return kind == SceneKind.DREHBEGINN;
    }

    public boolean isEndShooting() {
        return kind == SceneKind.DREHENDE;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime=startTime;
    }

        public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public boolean isAutoText() {
        return autoText;
    }

    public void setAutoText(boolean autoText) {
        this.autoText = autoText;
    }

    @Override
    public String toString() {
        // Builds the list text for the row's kind: the id, set and a 20-character synopsis for
        // shooting scenes, the comment text for comment rows, and the date with a day label for
        // day breaks.
        if (isShootingScene())
            return getSceneId()
                    + (getSet() != null ? " - " + getSetLabel(false).toUpperCase() : "")
                    + (getSynopsis().length() > 0 ? " - " + getShortSynopsis(20) : "");
        else if (isComment())
            return Messages.getString("Kommentarzeile").toUpperCase() + ": " + getTagteilerText();
        else if (isStartShooting())
            return LayoutHelper.toHtml(Messages.getString("Drehbeginn").toUpperCase());
        else if (isEndShooting())
            return LayoutHelper.toHtml(Messages.getString("Drehende").toUpperCase());
        else if (isDayBreak()) {
            // When showDayNumber is off, only the date text is shown; otherwise the automatic day
            // label or the custom day break text comes first, followed by " - " and the date.
            String t = formatDate(true);
            if (!showDayNumber)
                return t;
            else
                if (isAutoText())
                    return getDayLabel().toUpperCase() + (t.length() > 0 ? " - " + t : "");
                else
                    return getTagteilerText().toUpperCase() + (t.length() > 0 ? " - " + t : "");
        } else
            return "ERROR 2293";
    }

    /**
     * Valid indexes are 0 to 4; any other index throws ArrayIndexOutOfBoundsException.
     */
    public String getZSpalte(int i) {
        return zColumns[i];
    }

    public void setZSpalte(int i, String value) {
        zColumns[i] = value;
    }

    public void setTagteilerText(String text) {
        this.text = text;
    }

    public String getTagteilerText() {
        return text;
    }

    /**
     * Empty when day numbers are hidden; otherwise it is the day-off message or the _XDrehtag
     * message with dayIndex filled in.
     */
    public String getDayLabel() {
        if (showDayNumber)
            if (isDayOff())
                return Messages.getString("Drehfrei");
            else
                return LayoutHelper.fillPlaceholders(Messages.getString("_XDrehtag"),new String[] {getDrehtagIndex() + ""});
        else
            return "";
    }

    public boolean isDayOff() {
        return dayOff;
    }

    /**
     * Among the five kinds, only BILD satisfies all four negations.
     */
    public boolean isShootingScene() {
        return !isDayBreak() && !isComment() && !isStartShooting() && !isEndShooting();
    }

    /**
     * Day breaks never match; the id, script day, synopsis, text, set name and film object names
     * are lowercased before the search, but the extra columns are compared as stored, so their
     * case must match the query.
     */
    public boolean matches(CharSequence charSequence) {
        if (isDayBreak())
            return false;
        if (nr!=null && nr.toLowerCase().contains(charSequence))
            return true;
        if (scriptDay!=null && scriptDay.toLowerCase().contains(charSequence))
            return true;
        if (synopsis!=null && synopsis.toLowerCase().contains(charSequence))
            return true;
        if (text!=null && text.toLowerCase().contains(charSequence))
            return true;
        if (set!=null && set.getName().toLowerCase().contains(charSequence))
            return true;
        for (int k=0;k<14;k++)
            for (FilmObject os : filmObjects[k])
                if (os.getName().toLowerCase().contains(charSequence))
                    return true;

        for (int i=0; i<5;i++)
            if (zColumns[i]!=null && zColumns[i].contains(charSequence))
                return true;
        return false;
    }

    /**
     * Applies the document's links when film object os is added to or removed from this scene: it
     * gathers the linked objects whose presence differs from selected, then adds or removes them
     * according to the add or remove mode, with force acting as mode 0 and mode 1 asking the user
     * first.
     */
    public void updateLinks(Component parent, Resource os, boolean selected, boolean force) {
        // Nothing is changed while AppState.unsavedCount is 2.
        if (AppState.unsavedCount==2)
            return;

        ArrayList<Resource> affectedObjects = new ArrayList<Resource>();

        // Let's update any other Resources that would be affected by the change that entry in this scene caused
        for (Link l : AppState.document.links) {
            // Links with no if-object cannot fire and are skipped.
            if (l.getIfObject()==null) continue;
            if ( ! l.getIfObject().equals(os)  ) // check object
                continue;
            for (Resource l2 : l.getThenObjects()) {
                if (l2.equals(l.getIfObject())) continue;
                // The object is already in the wanted state: present when selecting or absent when
                // deselecting.
                if (selected == filmObjects[l2.getIndex()].contains(l2)) continue; // already ok
                affectedObjects.add(l2);
            }
        }

        if (affectedObjects.size()>0) {
            if (selected) {
                int linkAddMode = AppState.settings.linkAddMode;
                if (force) linkAddMode = 0;
                // Picking the first option in the dialog becomes mode 0; any other answer,
                // including closing the dialog, becomes 2, which changes nothing.
                if (linkAddMode==1) { // 1=ask
                    StringBuffer cmp=new StringBuffer();
                    for (Resource affected : affectedObjects)
                        cmp.append(affected+"<br>");
                    String options[] = {Messages.getString("EbenfallsEinsetzen"),Messages.getString("NichtEinsetzen")};
                    int r = JOptionPane.showOptionDialog(null, LayoutHelper.fillPlaceholders(Messages.getString("_VerlinkteElementeEinsetzenFrage"), new String[] {os.toString(), cmp.toString(), toString()}), Messages.getString("LinkManager"), JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE,  LayoutHelper.loadIcon("linkmanager_icon.png"), options, options[0]);
                    if (r==0)
                        linkAddMode = 0; // 0=yes
                    else
                        linkAddMode = 2;
                }
                // Each affected resource is cast to FilmObject, so links must only point to
                // FilmObject instances, and getIndex() chooses which category set receives it.
                if (linkAddMode==0) { // 0=also add
                    for (Resource affected : affectedObjects)
                        if (!filmObjects[affected.getIndex()].contains(affected))
                            filmObjects[affected.getIndex()].add((FilmObject)affected);
                }
            } else { // deselect
                int linkRemoveMode = AppState.settings.linkRemoveMode;
                if (force) linkRemoveMode = 0;
                // Same dialog flow as for adding, using the remove mode and remove wording.
                if (linkRemoveMode==1) { // 1=ask
                    StringBuffer cmp=new StringBuffer();
                    for (Resource affected : affectedObjects)
                        cmp.append(affected+"<br>");
                    String options[] = {Messages.getString("EbenfallsLoeschen"),Messages.getString("NichtLoeschen")};
                    int r = JOptionPane.showOptionDialog(null, LayoutHelper.fillPlaceholders(Messages.getString("_VerlinkteElementeLoeschenFrage"), new String[] {os.toString(), cmp.toString(), toString()}), Messages.getString("LinkManager"), JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE, LayoutHelper.loadIcon("linkmanager_icon.png"), options, options[0]);
                    if (r==0)
                        linkRemoveMode = 0; // 0=yes
                    else
                        linkRemoveMode = 2;
                }
                if (linkRemoveMode==0) { //  0=also remove
                    for (Resource affected : affectedObjects)
                        if (filmObjects[affected.getIndex()].contains(affected))
                            filmObjects[affected.getIndex()].remove((FilmObject)affected);
                }
            }
        }
    }

    // save and load:

    public Element toXmlId() {
        // Only shooting scenes get an id element, a Scene element whose text is the id; every
        // other kind returns null.
        if (!isShootingScene()) return null;

        Element scene = new Element("Scene");
        scene.addContent(nr); // take jdom shortcut

        return scene;
    }

    public Element toXml() {
        // Start and end markers become empty elements; day breaks keep only AutoText, Text and
        // StartTime, so fromXml gives them default tag, dayIndex, dayOff and showDayNumber values.
        Element scene = null; // return can be null
        if (isShootingScene()) {
            scene = new Element("Scene");
            scene.addContent(new Element("Id").addContent(nr));
            scene.addContent(new Element("Mood").addContent(mood + ""));
            scene.addContent(new Element("ScriptDay").addContent(scriptDay));
            scene.addContent(new Element("PreStop").addContent(preStop + ""));
            scene.addContent(new Element("Pages").addContent(pages + ""));
            scene.addContent(new Element("Duration").addContent(duration+ ""));
            if (set != null)
                scene.addContent(new Element("Set").addContent(set.getName()));
            scene.addContent(new Element("Synopsis").addContent(synopsis + ""));
            // Empty extra columns are left out; fromXml then keeps the "" set by the constructor.
            for (int i = 0; i < 5; i++)
                if (zColumns[i].length() > 0)
                    scene.addContent(new Element("ExtraColumn" + i).addContent(zColumns[i]));
            // Each film object writes its own element for category k, which loadFilmObjects reads
            // back from children named FilmObject0 to FilmObject13.
            for (int k=0;k<14;k++)
              for (FilmObject obj : filmObjects[k]) {
                scene.addContent(obj.toElement(k));
            }
        } else if (isComment()) {
            scene = new Element("Comment");
            scene.addContent(new Element("Text").addContent(text));
            scene.addContent(new Element("Duration").addContent(duration + ""));
            scene.addContent(new Element("Visible").addContent(isVisible() +""));
            for (int k=0;k<14;k++)
              for (FilmObject obj : filmObjects[k]) {
                scene.addContent(obj.toElement(k));
            }
        } else if (isDayBreak()) {
            scene = new Element("DayBreak");
            scene.addContent(new Element("AutoText").addContent(autoText + ""));
            scene.addContent(new Element("Text").addContent(text));
            if (startTime!=null)
                scene.addContent(new Element("StartTime").addContent(LocalizedFormats.isoDateTimeFormat.format(startTime)));
        } else if (isStartShooting()) {
            scene = new Element("StartShooting");
        } else if (isEndShooting()) {
            scene = new Element("EndShooting");
        }
        return scene;
    }

    /**
     * For each category, looks up each FilmObjectk child's text as an id in list k and adds the
     * first matching shared instance; ids with no match are ignored, and filmObjectLists must hold
     * at least 14 lists.
     */
    public void loadFilmObjects(Element scene, List<FilmObject> filmObjectLists[]) {
        for (int k=0;k<14;k++) {
          for (Element e : (List<Element>)scene.getChildren("FilmObject"+k)) {
            String gruppenart = e.getText();
            for (FilmObject os : filmObjectLists[k])
                if (os.getId().equals(gruppenart)) {
                    this.filmObjects[k].add(os);
                    break;
                }
          }
        }
    }

    /**
     * The element name chooses the kind and the fields to read; set names and film object ids are
     * matched against the passed lists, so the lists must already be loaded.
     */
    public static Scene fromXml(Element in, List<MotifSet> drehorte, List<FilmObject> filmObjectLists[]) {
        Scene scene = new Scene();
        if (in.getName().equals("Scene")) {
            scene.kind=SceneKind.BILD;
            scene.nr = in.getChildText("Id");
            if (in.getChildText("Synopsis")!=null)
                scene.synopsis = in.getChildText("Synopsis");
            else
                scene.synopsis = "";
            // A missing ScriptDay gives "" instead of null.
            scene.scriptDay = in.getChildText("ScriptDay") == null ? "" : in.getChildText("ScriptDay"); // the v3 converter leaves it out when empty
            Element ps = in.getChild("PreStop");
            if (ps!=null)
                scene.preStop=Integer.parseInt(ps.getText());
            Element pages = in.getChild("Pages");
            if (pages!=null)
                scene.pages=Float.parseFloat(pages.getText());
            if (in.getChildText("Duration")!=null)
                scene.duration=Integer.parseInt(in.getChildText("Duration"));
            // Mood is required: a missing element makes Integer.parseInt throw
            // NumberFormatException, as any malformed number here does.
            scene.mood=Integer.parseInt(in.getChildText("Mood"));

            for (int i = 0; i < 5; i++) {
                Element zsp = in.getChild("ExtraColumn" + i);
                if (zsp != null)
                    scene.zColumns[i] = zsp.getText();
            }

            // The set is matched by exact name to the first MotifSet with that name; with no match
            // the scene keeps a null set.
            Element drehort = in.getChild("Set");
            if (drehort!=null) {
                String name = drehort.getText();
                for (MotifSet d : drehorte)
                    if (d.getName().equals(name)) {
                        scene.setSet(d); // Drehorte resolven
                        break;
                    }
            }
            scene.loadFilmObjects(in, filmObjectLists);
        }
        else if (in.getName().equals("DayBreak")) {
            scene.kind=SceneKind.TAGTEILER;
            // Boolean.parseBoolean returns false for a missing element, so a day break without
            // AutoText shows its custom text.
            scene.autoText=Boolean.parseBoolean(in.getChildText("AutoText"));
            scene.text=in.getChildText("Text") == null ? "" : in.getChildText("Text");
            try {
                // A start time that cannot be parsed only shows an error dialog; the day break is
                // still returned, without a start time.
                if (in.getChild("StartTime")!=null)
                    scene.startTime =LocalizedFormats.isoDateTimeFormat.parse(in.getChildText("StartTime"));
            } catch (ParseException e) {
                new ErrorDialog("Error: Could not parse DayBreak StartTime. Error 78811");
            }
        }
        else if (in.getName().equals("Comment")) {
            scene.kind=SceneKind.LEERZEILE;
            // Unlike a day break, a comment with no Text element keeps a null text.
            scene.text=in.getChildText("Text");
          if (in.getChildText("Duration")!=null)
            scene.duration=Integer.parseInt(in.getChildText("Duration"));
          if (in.getChildText("Visible")!=null)
                scene.setVisible(Boolean.parseBoolean(in.getChildText("Visible")));
            scene.loadFilmObjects(in, filmObjectLists);
        }
        else if (in.getName().equals("StartShooting")) {
            scene.kind=SceneKind.DREHBEGINN;
        }
        else if (in.getName().equals("EndShooting")) {
            scene.kind=SceneKind.DREHENDE;
        }
        return scene;
    }
}
