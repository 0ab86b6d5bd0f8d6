/*
 * One row of a schedule layout: a height and an ordered list of cells. toElement writes the height
 * through the annotated-field serializer and each cell under a Cells child. parse reverses this
 * and passes the document version down to Cell2.parse so that older cell contents are converted.
 */
package com.telmelia.print.layoutabletable.schedule;

import com.xml.XmlFieldSerializer;
import com.xml.XmlName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

public class Row implements Serializable {
    @XmlName("RowHeight")
    private int RowHeight = 15;

    /**
     * Cell order is column order: ScheduleLayout.getCell uses the list index as the column.
     */
    private List<Cell2> cells = new ArrayList<Cell2>();

    public Element toElement() {
        Element root = new Element("Row");
        XmlFieldSerializer.writeAnnotatedFields(root, this);

        Element cellsNode = new Element("Cells");
        for (Cell2 cell : getCells()) {
            cellsNode.addContent(cell.toElement());
        }
        root.addContent(cellsNode);

        return root;
    }

    public static Row parse(Element node, int documentVersion) {
        Row result = new Row();

        XmlFieldSerializer.readAnnotatedFields(node, result);

        // Clears first, so the row holds only the parsed cells.
        result.getCells().clear();
        // The Cells child is required; without it the next line throws NullPointerException.
        Element cellsNode = node.getChild("Cells");
        for (Iterator it = cellsNode.getChildren().iterator(); it.hasNext(); ) {
            Element e = (Element) it.next();
            result.getCells().add(Cell2.parse(e, documentVersion));
        }

        return result;
    }

    public int getRowHeight() {
        return RowHeight;
    }

    public void setRowHeight(int rowHeight) {
        RowHeight = rowHeight;
    }

    public List<Cell2> getCells() {
        return cells;
    }

    public void setCells(List<Cell2> cells) {
        this.cells = cells;
    }
}
