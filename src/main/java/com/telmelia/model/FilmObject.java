/*
 * A scheduled resource that has an id string besides its name. It finds itself in the 14 per-scene
 * rows of the current document's selected scenario, so it can count its uses, list scene ids and
 * test a single row. It writes itself to XML in two forms: a bare id reference under a
 * row-numbered element, or a full summary that fromXml reads back. The nested comparators order
 * objects by name, by id with a numeric suffix, or by use count with the highest first.
 */
package com.telmelia.model;

import com.soltetix.Messages;
import com.telmelia.AppState;
import com.telmelia.StringMatcher;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jdom.Element;

public class FilmObject extends Resource implements StringMatcher, Serializable{
	private static final long serialVersionUID = 5136254733650048022L;
	/**
	 * Empty by default, so label and nameWithId fall back to the name alone; it is the text of the
	 * toElement reference and the Id child of the summary.
	 */
	private String id="";


    public FilmObject(int index){
    	super(index);
    	
    }

    @Override
    public FilmObject clone(){
        // Blocked times and callsheet rules get shallow copies of their collections, so adding to
        // or removing from the clone's lists leaves this object's lists alone; an empty contact
        // becomes null in the clone.
        FilmObject fo=new FilmObject(getIndex());
        fo.setName(getName());
        fo.id=id;
        fo.setBlockedTimes((TreeSet)getBlockedTimes().clone());
        fo.setContact1(getContact1()!=null && getContact1().isEmpty()?null:getContact1());
        fo.setContact2(getContact2()!=null && getContact2().isEmpty()?null:getContact2());
        fo.setCallsheetRules((ArrayList)getCallsheetRules().clone());
        fo.setHeadTeam(isHeadTeam());
        fo.setComment(getComment());
        return fo;
    }

    /**
     * Matches by reference, not equals, and scans only the first length entries; returns -1 when
     * the object is not among them.
     */
    public int indexIn(FilmObject fos[],int length){
        for(int i=0;i<length;i++)
            if(fos[i]==this)
                return i;
        return -1;
    }

    /**
     * Example: id "A1" and name "Chair" give "A1 - Chair"; id "A1" with an empty name gives "A1 -
     * "; both empty give the localized empty marker in parentheses.
     */
    public String label(){
        String out="";
        if(getId().length()>0) out+=getId()+" - ";
        if(getName().length()>0) out+=getName();
        if(out.length()==0) return "("+Messages.getString("leer")+")";
        return out;
    }

    @Override
    public String toString(){
        return label();
    }

    /**
     * Name first, then id: "Chair (A1) " keeps a trailing space, and with an empty name the result
     * is " (A1) ".
     */
    public String nameWithId(){
        String out="";
        if(getName().length()>0) out+=getName();
        if(getId().length()>0) out+=" ("+getId()+") ";
        if(out.length()>0) return out;
        return "("+Messages.getString("leer")+")";
    }

    public void setId(String s){
        id=s;
    }

    public String getId(){
        return id;
    }

    public static class NameComparator implements Comparator<FilmObject>{
        public int compare(FilmObject arg0, FilmObject arg1) {
             return arg0.getName().compareTo(arg1.getName());
        }
    }

    public static class IdComparator implements Comparator<FilmObject>{
        public int compare(FilmObject arg0, FilmObject arg1) {
            // Splits each id into the shortest prefix and its trailing digits, so equal prefixes
            // compare by number: "A9" against "A10" gives 9-10 = -1, which puts A9 first where
            // plain string order would put it after.
            Pattern p=Pattern.compile("(.*?)([0-9]*)");
            Matcher m0=p.matcher(arg0.getId());
            Matcher m1=p.matcher(arg1.getId());
            if(m0.matches() && m1.matches()){
                if(m0.group(1).equals(m1.group(1))){
                    // ids without a numeric suffix cannot be compared numerically
                    if(m0.group(2).isEmpty() || m1.group(2).isEmpty())
                        return m0.group(2).compareTo(m1.group(2));
                    return Integer.parseInt(m0.group(2))-Integer.parseInt(m1.group(2));
                }
                else{
                    // Different prefixes order by the prefix text alone, so "B1" sorts after
                    // "A99".
                    return m0.group(1).compareTo(m1.group(1));
                }
            }
            else
                return arg0.getId().compareTo(arg1.getId());
        }
    }

    public static class UsageComparator implements Comparator<FilmObject>{
        public int compare(FilmObject arg0, FilmObject arg1) {
             // The reversed operands sort the most used objects first.
             return arg1.WieOftVerwendet()-arg0.WieOftVerwendet();
        }
    }

    @Override
    public int WieOftVerwendet(){
        // Counts every (entry, row) pair of the selected scenario that contains this object,
        // across all 14 rows and every entry, shooting or not; an entry counts twice if the object
        // sits in two of its rows.
        int c=0;
        for(int i=0;i<AppState.document.selectedScenario.size();i++){
            for(int j=0;j<14;j++){
                if(AppState.document.selectedScenario.get(i).filmObjects[j].contains(this))
                    c++;
            }
        }
        return c;
    }

    public int countScenes(){
        int c=0;
        for(int i=0;i<AppState.document.selectedScenario.size();i++){
            for(int j=0;j<14;j++){
                if(AppState.document.selectedScenario.get(i).filmObjects[j].contains(this)){
                     c++;
                     // After a hit, i jumps ahead to the next day-break entry (or to the last
                     // entry), so the remaining entries up to that break are not inspected for
                     // this object.
                     while(i<AppState.document.selectedScenario.size()-1 && !AppState.document.selectedScenario.get(i).isDayBreak())
                         i++;
                }
            }
        }
        return c;
    }

    /**
     * Reads the number before the first space of the name: "12 Chairs" gives 12, while "Chairs"
     * (no space) and "Big Chairs" (not a number) give 0.
     */
    public int parseLeadingNumber() {
    	int idx=getName().indexOf(" ");
    	if(idx<0)
    		return 0;
    	try {
    		return Integer.parseInt(getName().substring(0, idx).trim());
    	} catch (NumberFormatException e) {
    		return 0;
    	}
	}
    
    @Override
    public String formatItems(List<Scene> vh, boolean showScenesMood)
	{
		StringBuffer res = new StringBuffer();
		for (int i=0;i<vh.size();i++)
		{
			// Only shooting scenes are listed; each row of a scene that holds the object appends
			// that scene id again, followed by the localized mood name when requested.
			if (vh.get(i).isShootingScene())
				for (int j=0;j<14;j++)
					if (vh.get(i).filmObjects[j].contains(this))
						res.append(vh.get(i).getSceneId() + (showScenesMood?" (" + Messages.getString("Mood"+(vh.get(i).getStimmung())) +")":"") + ", " );
		}

		// Strips the last ", " separator: scenes 4 and 7 build "4, 7, " and return "4, 7"; with no
		// match the empty string is returned.
		if (res.length()>2)
			res.delete(res.length()-2, res.length());
		
		return res.toString();
	}
    
    @Override
    public boolean appliesTo(Scene scene, int rowId)
	{
    	// Negative row ids, the index that sets carry, have no filmObjects row, so they never
    	// apply.
    	if (rowId<0)
    		return false;
    	
   		return scene.filmObjects[rowId].contains(this);
	}
    

    @Override
    public boolean matches(CharSequence seq)
	{
		// Also matches when the lower-cased id contains the sequence, in addition to the
		// name-based match from Resource.
		return super.matches(seq) ||
				(id!=null && id.toLowerCase().contains(seq));
	}
    
    /**
	 * Writes out the id of the Resource to an Element.
	 * 
	 * @param rowId row index appended to the element's name
	 * @return Generated XML Element
	 */
	@Override
	public Element toElement(int rowId)
	{
		// The row goes into the element name: row 3 and id "A1" give
		// <FilmObject3>A1</FilmObject3>, and Link and ProjectInfo parse the number back out of
		// that name.
		Element element=new Element("FilmObject" + rowId);
		
		element.addContent(id);
		
		return element;
	}
	
	@Override
	public Element toSummaryElement()
	{
		Element element = new Element("FilmObject");
		element.addContent(new Element("Id").addContent(id));
		element.addContent(new Element("Name").addContent(getName()));
		// writeXml adds the Resource fields after Id and Name; fromXml reads the same shape back
		// through readXml.
		writeXml(element);
		
		return element;
	}

	public static FilmObject fromXml(Element element, List<Contact> cList, int rowId) {
		// The row id becomes the object's index, which chooses the filmObjects row it is looked up
		// in.
		FilmObject filmobject = new FilmObject(rowId);
		filmobject.setId(element.getChildText("Id"));
		filmobject.setName(element.getChildText("Name"));
		filmobject.readXml(element, cList);
		return filmobject;
	}
}
