package com.telmelia.print.layoutabletable;

import java.util.ArrayList;

/**
 * Enthält eine Sammlung von ParagraphCell Objekten, die zusammen eine Zeile bilden.
 */
public class CellRow
{
   /**
    * The column count is only stored. addCell does not check the number of cells against it.
    */
   int columnCount = 0;
   public ArrayList<ParagraphCell> cells = new ArrayList<ParagraphCell>();
   
   /**
    ** Konstruktor.
    */
   public CellRow(int columnCount)
   {
      this.columnCount = columnCount;
   }
   
   public void addCell(ParagraphCell cell)
   {
      this.cells.add(cell);
   }
}
