/*
 * Collects groups of paragraph cells and renders them as an iText PDF or RTF table. Callers
 * construct it with a column count, set the column widths, add CellRow groups with the same column
 * count, then call toPdfTable or toRtfTable. A group's cells run left to right and wrap to a new
 * line every columnCount cells. Each cell's padding values act as the widths of its internal
 * borders. Empty cells with no border to their left are merged into that neighbour by colspan:
 * always in the PDF export, and in the RTF export only for single-line groups.
 */
package com.telmelia.print.layoutabletable;

import com.lowagie.text.BadElementException;
import com.lowagie.text.Cell;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Rectangle;
import com.lowagie.text.Table;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.rtf.table.RtfBorderGroup;
import com.lowagie.text.rtf.table.RtfCell;

import java.awt.Color;
import java.util.ArrayList;

public class LayoutableTableExporter
{
	private int columnCount = 0;
	/**
	 * Both exports pass these relative widths to setWidths, so set them before exporting.
	 */
	private float[] columnWidths;
	private ArrayList<CellRow> rowGroups = new ArrayList<CellRow>();
	
	public LayoutableTableExporter(int columnCount)
	{
		this.columnCount = columnCount;
	}
	
	public void setColumnWidths(float[] columnWidths)
	{
		this.columnWidths = columnWidths;
	}
	
	/**
	 * Each group becomes an inner columnCount-wide table, kept together on a page, inside a cell
	 * of a one-column outer table. That outer cell draws a width-1 frame around the group, and
	 * splitRows decides whether outer rows may break across pages.
	 */
	public PdfPTable toPdfTable(boolean fixedHeight, boolean splitRows) throws DocumentException
	{
		PdfPTable table = new PdfPTable(1);
		table.setWidthPercentage(100);
		table.setSplitRows(splitRows);
		
		PdfPTable table2 = null;
		PdfPCell cell = null;
		
		PdfPCell cellToAdd = null;
		ParagraphCell paragraph = null;

		for(CellRow row : rowGroups)
		{
			cell = new PdfPCell();
			table2 = new PdfPTable(columnCount);
			table2.setWidthPercentage(100);
			table2.setWidths(columnWidths);
			table2.setKeepTogether(true);
			
			for(int i = 0; i < row.cells.size(); i++)
			{
				paragraph = row.cells.get(i);
				
				cellToAdd = new PdfPCell();
				cellToAdd.setBorderWidth(0);
				cellToAdd.setBorderColor(Color.black);
				cellToAdd.setBackgroundColor(paragraph.background);
				
				// Only internal borders are set. For example, with 3 columns and six cells, cell 4
				// gets left, top and right borders but no bottom, since it sits in the last line;
				// outer edges come from the enclosing frame.
				if(i % row.columnCount != 0) cellToAdd.setBorderWidthLeft(paragraph.padding.left);
				if(i >= row.columnCount) cellToAdd.setBorderWidthTop(paragraph.padding.top); // top
				if(i % row.columnCount != row.columnCount - 1) cellToAdd.setBorderWidthRight(paragraph.padding.right);
				if(i < row.cells.size() - row.columnCount) cellToAdd.setBorderWidthBottom(paragraph.padding.bottom);
				
				if(fixedHeight) cellToAdd.setFixedHeight(paragraph.height);
				else
				{
					cellToAdd.setMinimumHeight(paragraph.height);
					cellToAdd.setNoWrap(false);
				}
				
				cellToAdd.setVerticalAlignment(Element.ALIGN_TOP);
				cellToAdd.setPaddingBottom(3);
				cellToAdd.setPaddingTop(3);
				cellToAdd.setPaddingLeft(2);
				cellToAdd.setPaddingRight(2);
				cellToAdd.setUseBorderPadding(true);
				cellToAdd.setUseAscender(true);
				cellToAdd.setUseDescender(true);
				
				paragraph.paragraph.setAlignment(paragraph.alignment);
				
				// compute colspan
				int colSpan = 1;
				// Extends the span over following cells in the same line that are empty and have
				// no border between them; for example, A, empty, empty with zero padding in a
				// 3-column line gives A colspan 3. The same-line test comes first, so a following
				// line is never inspected.
				for(int p = i+1; i / row.columnCount == p / row.columnCount && row.cells.get(p).paragraph.isEmpty() && row.cells.get(p).padding.left == 0 && row.cells.get(p-1).padding.right == 0; p++)
					colSpan++;

				cellToAdd.setColspan(colSpan);
				
				// Skips empty cells absorbed by a left neighbour's span; a first-column cell is
				// always added.
				if(paragraph.paragraph.isEmpty() && i % row.columnCount != 0 && paragraph.padding.left <= 0 && (i <= 0 || row.cells.get(i - 1).padding.right <= 0)) continue;
				
				cellToAdd.addElement(paragraph.paragraph);
				
				table2.addCell(cellToAdd);
			}

			cell.setPadding(0);
			cell.setBorderWidth(1);
			cell.addElement(table2);
			table.addCell(cell);
		}
		
		return table;
	}
	
	/**
	 * Each group becomes one RTF table row. In multi-line groups, all paragraphs of a column stack
	 * in that column's single cell; for example, with 2 columns and 4 cells, cells 0 and 2 share
	 * the first cell, and the last line's alignment is the one kept.
	 */
	public Table toRtfTable() throws BadElementException
	{
		Table table = new Table(columnCount);
		table.setWidths(columnWidths);
		table.setWidth(100);
		table.getDefaultCell().setHorizontalAlignment(Element.ALIGN_LEFT);
		table.getDefaultCell().setVerticalAlignment(Element.ALIGN_CENTER);
		table.setPadding(3);
		table.setSpacing(-1);
		table.getDefaultCell().setUseAscender(true);
		table.getDefaultCell().setUseDescender(true);
		table.getDefaultCell().setBorder(0);
		table.getDefaultCell().setBorderWidthRight(0);
		table.getDefaultCell().setBorderWidthLeft(0);
		table.getDefaultCell().setBorderWidthTop(0);
		table.getDefaultCell().setBorderWidthBottom(0);
		table.setCellsFitPage(true);
		table.setBorder(0);
		
		RtfCell[] cellsToAdd;
		RtfBorderGroup borders = null;
		Cell cell;
		ParagraphCell paragraph;

		for(CellRow row : rowGroups)
		{
			cellsToAdd = new RtfCell[row.columnCount];
			
			for(int i = 0; i < row.columnCount; i++)
			{
				RtfCell cellToAdd = new RtfCell();
				cellsToAdd[i] = cellToAdd;
				cellToAdd.setShowTruncation("...");
				cellToAdd.setVerticalAlignment(Element.ALIGN_MIDDLE);
				cellToAdd.setUseDescender(true);
				cellToAdd.setUseAscender(true);
				
				paragraph = row.cells.get(i);
				
				cellToAdd.setBackgroundColor(paragraph.background);
				
				borders = new RtfBorderGroup();
				
				// left
				if(i % row.columnCount != 0) borders.addBorder(Rectangle.LEFT, 1, paragraph.padding.left, paragraph.padding.left > 0 ? Color.black : paragraph.background);
				else borders.addBorder(Rectangle.LEFT, 1, 1, Color.black);
				
				// top
				borders.addBorder(Rectangle.TOP, 1, 1, Color.black);

				// right
				if(i % row.columnCount < row.columnCount - 1) borders.addBorder(Rectangle.RIGHT, 1, paragraph.padding.right, paragraph.padding.right > 0 ? Color.black : paragraph.background);
				else borders.addBorder(Rectangle.RIGHT, 1, 1, Color.black);
				
				// bottom
				borders.addBorder(Rectangle.BOTTOM, 1, 1, Color.black);
				
				cellToAdd.setBackgroundColor(paragraph.background);
				cellToAdd.setInTable(true);

				cellToAdd.setBorders(borders);
			}
			
			for(int i = 0; i < row.cells.size(); i++)
			{
				cell = cellsToAdd[i % row.columnCount];

				cell.addElement(row.cells.get(i).paragraph);
				cell.setHorizontalAlignment(row.cells.get(i).alignment);
			}
			
			// Merging runs only for single-line groups, where cell i is column i.
			if(row.cells.size() == row.columnCount)
			{
				for(int i = 0; i < row.cells.size()-1; i++)
					for(int p = 1; i+p < row.columnCount && row.cells.get(i+p).paragraph.isEmpty() && row.cells.get(i+p-1).padding.right == 0 && row.cells.get(i+p).padding.left == 0; p++)
						cellsToAdd[i].setColspan(cellsToAdd[i].getColspan() + 1);

				// A cell spanning the whole row gets a plain black box instead of the per-side
				// borders.
				if(cellsToAdd[0].getColspan() == row.columnCount)
					cellsToAdd[0].setBorders(new RtfBorderGroup(Rectangle.TOP | Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT, 1, 1F, Color.BLACK)); 
			}

			for(int i = 0; i < row.columnCount; i++)
			{
				cellsToAdd[i].setVerticalAlignment(Element.ALIGN_TOP);
				
				// Skips cells absorbed into a left neighbour's span, using the same test as the
				// merge.
				if(row.cells.size() == row.columnCount && row.cells.get(i).paragraph.isEmpty() && row.cells.get(i).padding.left == 0 && i > 0 && row.cells.get(i-1).padding.right == 0) continue;
				
				table.addCell(cellsToAdd[i]);
			}
		}
		
		return table;
	}
	
	public void addRowGroup(CellRow rowGroup)
	{
		// Both exports build tables of this exporter's columnCount, so a group of any other width
		// is rejected.
		if(rowGroup.columnCount != columnCount) throw new IllegalArgumentException("Number of columns of rowgroup is different than CLayoutableTable's number of rows!");
		rowGroups.add(rowGroup);
	}
}
