/*
 * One cell of a schedule layout: an ordered list of layout elements plus font size, bold, upper
 * case, alignment, a border and a separator string. buildText walks the elements for one scene
 * under the print item's settings and appends column values, category lists, custom text,
 * separators and line breaks. It then trims stray separators and newlines, and buildCategoryText
 * supplies the text for each category element. toElement and parse write and read the cell as XML,
 * handing each element to its own toXml and to LayoutElement.parse. Scene times and blocking
 * markers read the shared AppState.document and its selected scenario.
 */
package com.telmelia.print.layoutabletable.schedule;

import com.telmelia.LocalizedFormats;
import com.telmelia.AppState;
import com.telmelia.TimeFormat;
import com.telmelia.model.DateRange;
import com.telmelia.model.FilmObject;
import com.telmelia.model.Scene;
import com.telmelia.print.PrintItem;
import com.telmelia.support.LayoutHelper;
import com.soltetix.Messages;
import com.xml.XmlFieldSerializer;
import com.xml.XmlName;

import java.awt.FlowLayout;
import java.awt.Insets;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

public class Cell2 implements Serializable {
    @XmlName("FontSize")
    private int FontSize = 8;
    @XmlName("Bold")
    private boolean Bold = false;
    @XmlName("UpperCase")
    private boolean UpperCase = false;
    @XmlName("Align")
    private int Align = FlowLayout.LEFT;

    /**
     * Inserted by limiter elements and stripped from both ends of the built text. It is not an
     * annotated field, so toElement and parse handle it themselves as the Limiter child; the
     * default stays when a saved cell has no Limiter.
     */
    private String separator = "; ";

    /**
     * List order is output order: buildText appends each element's text in this sequence.
     */
    private ArrayList<LayoutElement> contents = new ArrayList<LayoutElement>();
    /**
     * Border widths as top, left, bottom, right; they are written as the Border child, which parse
     * requires.
     */
    private Insets border = new Insets(0, 0, 0, 0);

    /**
     * Concatenates the output of every content element for one scene, then cleans the result. The
     * compressed flag only affects two things. For the set column, blocking detail is asked for
     * only when compressed is false and blocking times are printed. The flag is also passed to
     * buildCategoryText as its ignoreCompressMode argument.
     */
    public String buildText(Scene scene, PrintItem pi, boolean compressed) {
        String s = "";
        for (LayoutElement element : getContents()) {
            if (element instanceof LineBreakElement) {
                s += "\n";
            } else if (element instanceof LimiterElement) {
                // A limiter adds the separator only if the text does not already end with it, so
                // consecutive limiters, or limiters around empty columns, yield one separator
                // instead of several.
                if (!s.endsWith(getSeparator())) {
                    s += getSeparator();
                }
            } else if (element instanceof CustomTextElement) {
                s += ((CustomTextElement) element).text;
            } else if (element instanceof SceneTimeElement) {

                // The start time is appended only when every link is present: shooting times are
                // enabled, the scene is found in the selected scenario, a day break above it has a
                // start time, and its date range has a start. Otherwise nothing is added.
                if (pi.getPrintShootingTimes()) {
                    int index = AppState.document.selectedScenario.indexOf(scene);

                    if (index >= 0) {
                        Scene ds = AppState.document.selectedScenario.getDayBreakAbove(index);
                        if (ds != null) {
                            if (ds.getStartTime() != null) {
                                DateRange dr = AppState.document.selectedScenario.getDateRange(index);

                                if(dr != null) {
                                    if(dr.getStart() != null) {
                                        s += LocalizedFormats.timeFormat.format(dr.getStart());
                                    }
                                }
                            }
                        }
                    }
                }
            } else if (element instanceof ColumnElement) {
                // Columns 0 to 7 are fixed scene fields. Each is appended only when the print item
                // enables that column and the scene value is non-empty or positive. When
                // printColumnName is set, the localized column name and ": " go in front.
                int column = ((ColumnElement) element).column;
                boolean printColumnName = ((ColumnElement) element).printColumnName;
                switch (column) {
                    case 0: // scene id
                        if (pi.isColumnPrinted(0) && scene.getSceneId().length() > 0) {
                            if (printColumnName) {
                                s += Messages.getString("ColumnName" + column) + ": ";
                            }
                            s += scene.getSceneId();
                        }
                        break;
                    case 1: // mood
                        // Mood values of 15 or more are never printed; lower values are looked up
                        // as message keys Mood0, Mood1 and so on.
                        if (pi.isColumnPrinted(1) && scene.getStimmung() < 15) {
                            if (printColumnName) {
                                s += Messages.getString("ColumnName" + column) + ": ";
                            }
                            s += Messages.getString("Mood" + scene.getStimmung());
                        }
                        break;
                    case 2: // shooting day
                        if (pi.isColumnPrinted(2) && scene.getSpieltag() != null && scene.getSpieltag().length() > 0) {
                            if (printColumnName) {
                                s += Messages.getString("ColumnName" + column) + ": ";
                            }
                            s += scene.getSpieltag();
                        }
                        break;
                    case 3: // prestop
                        if (pi.isColumnPrinted(3) && scene.getPreStop() > 0) {
                            if (printColumnName) {
                                s += Messages.getString("ColumnName" + column) + ": ";
                            }
                            s += LayoutHelper.formatDuration(scene.getPreStop());
                        }
                        break;
                    case 4: // pages
                        if (pi.isColumnPrinted(4) && scene.getPages() > 0) {
                            if (printColumnName) {
                                s += Messages.getString("ColumnName" + column) + ": ";
                            }
                            s += scene.getSeitentext();
                        }
                        break;
                    case 5: // duration
                        if (pi.isColumnPrinted(5) && scene.getDuration() > 0) {
                            if (printColumnName) {
                                s += Messages.getString("ColumnName" + column) + ": ";
                            }
                            s += TimeFormat.formatDuration(scene.getDuration());
                        }
                        break;
                    case 6: // set
                        if (pi.isColumnPrinted(6) && scene.getSet() != null) {
                            if (printColumnName) {
                                s += Messages.getString("ColumnName" + column) + ": ";
                            }
                            s += scene.getSetLabel(!compressed && pi.getPrintBlockingTimes());
                        }
                        break;
                    case 7: { // synopsis
                        if (pi.isColumnPrinted(7) && scene.getSynopsis().length() > 0) {
                            if (printColumnName) {
                                s += Messages.getString("ColumnName" + column) + ": ";
                            }
                            s += scene.getSynopsis();
                        }
                    }
                    break;
                    default: { // z columns
                        // Any other column number is read as a z column counted from 22, so column
                        // 23 reads getZSpalte(1). The z value is fetched before the print check.
                        int z = column - 22;
                        if (scene.getZSpalte(z).length() > 0 && pi.isColumnPrinted(column)) {
                            if (printColumnName) {
                                s += Messages.getString("ColumnName" + column) + ": ";
                            }
                            s += scene.getZSpalte(z);
                        }
                    }
                }
            } else if (element instanceof CategoryElement) {
                int category = ((CategoryElement) element).category;
                // Category n is switched on by print column 8 + n, the same offset used for its
                // label key.
                if (pi.isColumnPrinted(8 + category)) {
                    s += buildCategoryText(category, scene, pi, ((CategoryElement) element).lineBreak, compressed);
                }
            }
        }
        // Cleanup order: separators are stripped from both ends first, then runs of three or more
        // newlines shrink to two, then leading and trailing newlines go. With separator "; ", the
        // text "; A; ; " becomes "A". The length checks keep an empty separator from looping
        // forever, since every string starts and ends with "". Because separators are handled
        // before newlines, "A; \n" ends as "A; ".
        while (getSeparator().length() > 0 && s.startsWith(getSeparator())) {
            s = s.substring(getSeparator().length());
        }
        while (getSeparator().length() > 0 && s.endsWith(getSeparator())) {
            s = s.substring(0, s.length() - getSeparator().length());
        }
        while (s.contains("\n\n\n")) {
            s = s.replace("\n\n\n", "\n\n");
        }
        while (s.startsWith("\n")) {
            s = s.substring(1);
        }
        while (s.endsWith("\n")) {
            s = s.substring(0, s.length() - 1);
        }
        return s.toString();
    }

    /**
     * Returns the text for one category of the scene, or an empty string when the scene has no
     * objects in it. The text can hold an optional count, an optional category name, and the names
     * and/or ids of the objects. Each entry is followed by a newline when printLines is set, or by
     * ", " otherwise. A "(!)" marks blocked objects.
     */
    public String buildCategoryText(int category, Scene scene, PrintItem printItem, boolean printLines, boolean ignoreCompressMode) {
        boolean markerShown = false;
        // When ignoreCompressMode is set, markerShown starts true, which skips the scene-level
        // "(!)" check below. Otherwise it turns true once a per-object marker has been appended.
        if(ignoreCompressMode) {
            markerShown = true;
        }
        StringBuffer result = new StringBuffer("");
        if (scene.filmObjects[category].size() > 0) {
            if (printItem.getCategory(category).getPrintCount()) {
                // For category 1 with getCountExtras set, the count comes from getAnzKompImBild
                // instead of the list size, and a count of zero prints nothing.
                if(category == 1 && printItem.getCountExtras()) {
                    int count = scene.getAnzKompImBild();
                    result.append(count >0 ? count : "");
                } else {
                    result.append(scene.filmObjects[category].size());
                }
            }
            if (printItem.getCategory(category).getPrintCategory()) {
                // A space separates count and name only when a count was actually written.
                if (printItem.getCategory(category).getPrintCount() && result.length() > 0) {
                    result.append(" ");
                }
                result.append(Messages.getString("ColumnName" + (8 + category)));
            }
            if (printItem.getCategory(category).getPrintName() || printItem.getCategory(category).getPrintId()) {
                // ": " is added only if a count or name already precedes the entries; with
                // printLines the entries then start on their own line.
                if (result.length() > 0) {
                    result.append(": ");
                    if (printLines) {
                        result.append("\n");
                    }
                }
                // Get elements that this scene uses of the current category:
                for (FilmObject comp : AppState.document.categories[category]) {
                    // if this comp is used in the current scene:
                    if (!ignoreCompressMode && scene.filmObjects[category].contains(comp)) {
                        // This loop walks the document's full list for the category, so entries
                        // appear in document order, and it appends nothing when ignoreCompressMode
                        // is set.
                        if (printItem.getCategory(category).getPrintName()) {
                            result.append(comp.getName());
                        }
                        // An id is added only if non-empty. It goes in parentheses after a
                        // non-empty name and stands alone otherwise. For example, name "Anna" with
                        // id "7" gives "Anna (7)", and an empty name gives "7".
                        if (printItem.getCategory(category).getPrintId() && comp.getId().length() > 0) {
                            if (printItem.getCategory(category).getPrintName() && comp.getName().length() > 0) {
                                result.append(" (" + comp.getId() + ")");
                            } else {
                                result.append(comp.getId());
                            }
                        }
                        // The marker follows the very entry whose blocking overlaps the scene's
                        // date range in the selected scenario.
                        if (printItem.getPrintBlockingTimes() && comp.isBlockedDuring(AppState.document.selectedScenario.getDateRange(AppState.document.selectedScenario.indexOf(scene)))) {
                            result.append("(!)");
                            markerShown = true;
                        }
                        if (printLines) {
                            result.append("\n");
                        } else {
                            result.append(", ");
                        }
                    }
                }
                // With ignoreCompressMode set, entries come from the scene's own list in its
                // order, and no per-object blocking marker is added.
                if(ignoreCompressMode) {
                    for (FilmObject comp : scene.filmObjects[category]) {
                            if (printItem.getCategory(category).getPrintName()) {
                                result.append(comp.getName());
                            }
                            if (printItem.getCategory(category).getPrintId() && comp.getId().length() > 0) {
                                if (printItem.getCategory(category).getPrintName() && comp.getName().length() > 0) {
                                    result.append(" (" + comp.getId() + ")");
                                } else {
                                    result.append(comp.getId());
                                }
                            }
                            if (printLines) {
                                result.append("\n");
                            } else {
                                result.append(", ");
                            }
                        }
                }

            }
            // Scene-level fallback: if the selected schedule of the document's print settings
            // prints blocking times and no marker was shown yet, one "(!)" is appended when any
            // object of the category is blocked. This check reads the document settings, not
            // printItem.
            if(AppState.document.printSettings.getSelectedSchedule().getPrintBlockingTimes() && !markerShown) {
                boolean found = false;
                for (FilmObject comp : scene.filmObjects[category]) {
                    if(comp.isBlockedDuring(AppState.document.selectedScenario.getDateRange(AppState.document.selectedScenario.indexOf(scene)))) {
                        found = true;
                        break;
                    }
                }
                if(found) {
                    result.append("(!)");
                }
            }

            // Trims the ", " left after the last entry; newline separators from printLines are
            // left for buildText's final cleanup.
            result = LayoutHelper.removeSuffix(result, ", ");
        }
        return result.toString();
    }

    /**
     * Writes the annotated fields (font size, bold, upper case, align), then the Border, Limiter
     * and Contents children in that order. parse reads the same children back.
     */
    public Element toElement() {
        Element root = new Element("Cell");
        XmlFieldSerializer.writeAnnotatedFields(root, this);

        Element borderNode = new Element("Border");
        borderNode.addContent(new Element("Top").addContent(getBorder().top + ""));
        borderNode.addContent(new Element("Left").addContent(getBorder().left + ""));
        borderNode.addContent(new Element("Bottom").addContent(getBorder().bottom + ""));
        borderNode.addContent(new Element("Right").addContent(getBorder().right + ""));
        root.addContent(borderNode);

        // The separator is wrapped in "&" on both ends, so its edge spaces are not bare whitespace
        // in the XML text; parse removes the wrapping.
        root.addContent(new Element("Limiter").addContent("&" + getSeparator() + "&"));

        Element contentNode = new Element("Contents");
        for (LayoutElement lay : getContents()) {
            contentNode.addContent(lay.toXml());
        }
        root.addContent(contentNode);

        return root;
    }

    /**
     * Rebuilds a cell from the element written by toElement. documentVersion is passed on to
     * LayoutElement.parse to choose the element format. A missing Border or Contents child, or a
     * non-integer border value, throws.
     */
    public static Cell2 parse(Element node, int documentVersion) {
        Cell2 result = new Cell2();
        XmlFieldSerializer.readAnnotatedFields(node, result);

        if (node.getChild("Limiter") != null) {
            String sep = node.getChildText("Limiter");
            // remove special symbols
            if (sep.startsWith("&") && sep.endsWith("&")) {
                result.setSeparator(sep.substring(1, sep.length() - 1));
            } else {
                result.setSeparator(sep);
            }
        }
        Element border = node.getChild("Border");
        result.getBorder().set(Integer.parseInt(border.getChildText("Top")),
                Integer.parseInt(border.getChildText("Left")),
                Integer.parseInt(border.getChildText("Bottom")),
                Integer.parseInt(border.getChildText("Right")));

        List contentNodes = node.getChild("Contents").getChildren();
        // Clears first, so the cell holds only the parsed elements.
        result.getContents().clear();
        for (Iterator it = contentNodes.iterator(); it.hasNext(); ) {
            Element e = (Element) it.next();
            LayoutElement lay = LayoutElement.parse(e, documentVersion);
            if (lay != null) {
                result.getContents().add(lay);
            } else {
                // An element that LayoutElement.parse cannot map aborts the whole parse and names
                // the XML tag.
                throw new NullPointerException("Cannot add NULL to Cell! Trying to convert: " + e.getName());
            }
        }

        return result;
    }

    public int getFontSize() {
        return FontSize;
    }

    public void setFontSize(int fontSize) {
        FontSize = fontSize;
    }

    public boolean isBold() {
        return Bold;
    }

    public void setBold(boolean bold) {
        Bold = bold;
    }

    public boolean isUpperCase() {
        return UpperCase;
    }

    public void setUpperCase(boolean upperCase) {
        UpperCase = upperCase;
    }

    public String getSeparator() {
        return separator;
    }

    public void setSeparator(String separator) {
        this.separator = separator;
    }

    /**
     * Returns the live list; createDefault and parse add to it directly.
     */
    public ArrayList<LayoutElement> getContents() {
        return contents;
    }

    public void setContents(ArrayList<LayoutElement> contents) {
        this.contents = contents;
    }

    /**
     * Returns the live Insets; parse sets its values in place.
     */
    public Insets getBorder() {
        return border;
    }

    public void setBorder(Insets border) {
        this.border = border;
    }

    public int getAlign() {
        return Align;
    }

    public void setAlign(int align) {
        Align = align;
    }
}
