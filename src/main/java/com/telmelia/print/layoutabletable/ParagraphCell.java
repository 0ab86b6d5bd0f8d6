/*
 * Holds one iText Paragraph plus alignment, height, background and padding for a single table
 * cell. toPdfCell builds an iText PdfPCell with these settings. The alignment constants are the
 * iText Element values, so they pass straight into iText.
 */
package com.telmelia.print.layoutabletable;

import com.lowagie.text.Element;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfPCell;

import java.awt.Color;
import java.awt.Insets;

/**
 * Enthält alle Informationen zum Darstellen in der Tabelle. Text, Ausrichtung und Hintergrund. Kann Daten 
 * in Objekte konvertieren um mit iText PDF PdfPTable darzustellen.
 */
public class ParagraphCell
{
   public static final int ALIGN_LEFT = Element.ALIGN_LEFT;
   public static final int ALIGN_CENTER = Element.ALIGN_CENTER;
   public static final int ALIGN_RIGHT = Element.ALIGN_RIGHT;
   
   public Paragraph paragraph;
   public int height;
   public Color background = Color.white;
   public int alignment = ALIGN_LEFT;
   public Insets padding = new Insets(0, 0, 0, 0);
   
   /**
    ** Konstruktor.
    */
   public ParagraphCell(Paragraph paragraph)
   {
      this.paragraph = paragraph;
   }
   
   public void setPadding(Insets padding)
   {
      this.padding = padding;
   }
   
   public void setAlignment(int alignment)
   {
      this.alignment = alignment;
   }
   
   public void setHeight(int height)
   {
      this.height = height;
   }
   
   public void setBackground(Color background)
   {
      this.background = background;
   }
   
   public PdfPCell toPdfCell()
   {
      PdfPCell cell = new PdfPCell();
      cell.setHorizontalAlignment(this.alignment);
      cell.setBackgroundColor(this.background);
      cell.setFixedHeight(this.height);
      // In iText's composite mode, where content is added with addElement, the paragraph's own
      // alignment applies instead of the cell's. The shared paragraph is changed in place here.
      this.paragraph.setAlignment(this.alignment);
      cell.addElement(this.paragraph);
      
      return cell;
   }
}
