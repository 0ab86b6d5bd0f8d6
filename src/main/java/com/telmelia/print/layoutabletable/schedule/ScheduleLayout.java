/*
 * Top-level description of a printed schedule table: column widths plus a list of rows, each
 * holding cells. createDefault builds a preset layout of three rows and four columns. toElement
 * and fromElement save and load the whole tree as XML, and rows and cells serialize themselves.
 */
package com.telmelia.print.layoutabletable.schedule;

import com.xml.XmlFieldSerializer;

import java.awt.Insets;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

public class ScheduleLayout implements Serializable {
    public List<Row> rows = new ArrayList<Row>(); // rows of table
    /**
     * One width per column; every row of the default layout has exactly this many cells.
     */
    public List<Float> widths = new ArrayList<Float>(); // widths - size is equal to column count

    public int getWidthCount() {
        return widths.size();
    }

    public int getRowCount() {
        return rows.size();
    }

    public Row getRow(int row) {
        return rows.get(row);
    }

    /**
     * Looks up the row first, then the cell within it; an index out of range in either list throws
     * IndexOutOfBoundsException.
     */
    public Cell2 getCell(int row, int col) {
        Row r = rows.get(row);
        return r.getCells().get(col);
    }

    public float getWidth(int col) {
        return widths.get(col).floatValue();
    }

    /**
     * Preset layout with widths 20, 20, 30 and 30. Row one holds scene fields, then mood and set,
     * then categories 0 and 1, then the remaining categories with the z columns. Row two holds the
     * synopsis, and row three is empty. Cells have bottom borders throughout.
     */
    public static ScheduleLayout createDefault() {
        ScheduleLayout result = new ScheduleLayout();

        result.widths = new ArrayList<Float>();
        result.widths.add(new Float(20));
        result.widths.add(new Float(20));
        result.widths.add(new Float(30));
        result.widths.add(new Float(30));

        // first row:
        {
            Row currentRow = new Row();

            // first cell: column name and content:
            Cell2 cell1 = new Cell2();
            // Insets order is top, left, bottom, right, so this cell gets width 1 at bottom and
            // right; the fourth cell of the row drops the right one.
            cell1.setBorder(new Insets(0, 0, 1, 1));
            // Shooting day, scene id, prestop, pages and duration, each with its column name and
            // one per line.
            cell1.getContents().add(new ColumnElement(2, true));
            cell1.getContents().add(new LineBreakElement());
            cell1.getContents().add(new ColumnElement(0, true));
            cell1.getContents().add(new LineBreakElement());
            cell1.getContents().add(new ColumnElement(3, true));
            cell1.getContents().add(new LineBreakElement());
            cell1.getContents().add(new ColumnElement(4, true));
            cell1.getContents().add(new LineBreakElement());
            cell1.getContents().add(new ColumnElement(5, true));
            cell1.getContents().add(new LineBreakElement());
            currentRow.getCells().add(cell1);
            // second cell:
            Cell2 cell2 = new Cell2();
            // Mood and set, in upper case and without column names.
            cell2.setUpperCase(true);
            cell2.setBorder(new Insets(0, 0, 1, 1));
            cell2.getContents().add(new ColumnElement(1, false));
            cell2.getContents().add(new LineBreakElement());
            cell2.getContents().add(new ColumnElement(6, false));
            currentRow.getCells().add(cell2);
            // add third cell:
            Cell2 cell3 = new Cell2();
            cell3.setBorder(new Insets(0, 0, 1, 1));
            // The true flag lists the entries of categories 0 and 1 one per line.
            cell3.getContents().add(new CategoryElement(0, true));
            cell3.getContents().add(new LineBreakElement());
            cell3.getContents().add(new CategoryElement(1, true));
            currentRow.getCells().add(cell3);

            // add fourth cell - categories and z-columns
            Cell2 cell4 = new Cell2();
            cell4.setBorder(new Insets(0, 0, 1, 0));
            // add all categories except 0 and 1, + add linebreak:
            for (int i = 2; i < 14; i++) {
                cell4.getContents().add(new CategoryElement(i, true));
                cell4.getContents().add(new LineBreakElement());
            }
            // add all z-columns
            for (int i = 23; i < 27; i++) {
                cell4.getContents().add(new ColumnElement(i, true));
                cell4.getContents().add(new LineBreakElement());
            }
            currentRow.getCells().add(cell4);

            result.rows.add(currentRow);
        }
        // second row:
        {
            Row scr = new Row();
            //first cell:
            Cell2 cell1 = new Cell2();
            cell1.setBorder(new Insets(0, 0, 1, 0));
            // Column 7 is the synopsis; the other three cells of this row stay empty apart from
            // their bottom border.
            cell1.getContents().add(new ColumnElement(7, false));
            scr.getCells().add(cell1);

            // fill three cells with 1pt line to the bottom
            for (int i = 0; i < 3; i++) {
                Cell2 cell = new Cell2();
                cell.setBorder(new Insets(0, 0, 1, 0));
                scr.getCells().add(cell);
            }

            result.rows.add(scr);
        }
        // add empty row
        {
            Row scr = new Row();

            // fill four cells
            for (int i = 0; i < 4; i++) {
                Cell2 c = new Cell2();
                c.setBorder(new Insets(0, 0, 1, 0));
                scr.getCells().add(c);
            }

            result.rows.add(scr);
        }

        return result;
    }

    public Element toElement() {
        Element root = new Element("ShootingScheduleLayout");
        XmlFieldSerializer.writeAnnotatedFields(root, this);

        Element widthsNode = new Element("Widths");
        for (int i = 0; i < widths.size(); i++) {
            // Widths are written as Column0, Column1 and so on; fromElement reads them back by
            // position, ignoring the tag names.
            widthsNode.addContent(new Element("Column" + i).addContent(widths.get(i) + ""));
        }
        root.addContent(widthsNode);

        Element rowsNode = new Element("Rows");
        for (Row r : rows) {
            rowsNode.addContent(r.toElement());
        }
        root.addContent(rowsNode);
        return root;
    }

    /**
     * Reads a layout written by toElement. The Widths and Rows children are required. Widths are
     * appended to the list, which starts empty for a new instance. Rows are parsed with the
     * document version so that version 4 cell contents are converted.
     */
    public static ScheduleLayout fromElement(Element node, int documentVersion) {
        ScheduleLayout result = new ScheduleLayout();
        XmlFieldSerializer.readAnnotatedFields(node, result);

        List widthsEntries = node.getChild("Widths").getChildren();
        // create widths
        for(int i =0; i < widthsEntries.size(); i++) {
            // Float.parseFloat throws on a width that is not a number.
            result.widths.add(Float.parseFloat(((Element)widthsEntries.get(i)).getText()));
        }
        List rowsEntries = node.getChild("Rows").getChildren();
        result.rows.clear();
        for(Iterator itRow = rowsEntries.iterator(); itRow.hasNext(); ) {
            Element e = (Element)itRow.next();
            result.rows.add(Row.parse(e, documentVersion));
        }
        return result;
    }
}
