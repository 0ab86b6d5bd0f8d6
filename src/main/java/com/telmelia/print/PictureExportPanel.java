/*
 * A Swing panel that sets options for, and renders, a PDF with one section for motif sets and one
 * for each of 14 categories, pairing each item with the text its formatItems gives for the
 * shooting scenes. Its two checkboxes write the mood and one-per-page options into the document's
 * ScenesPerElementSettings through actionPerformed. setIndex reloads those boxes from the settings
 * while suppressDepth is raised, so those changes are not written back. buildDocument gathers the
 * shooting scenes sorted by picture number and then writes the sections chosen by the
 * printed-column flags, or, when the print dialog has selected items, by its elementIndex.
 */
package com.telmelia.print;

import com.telmelia.AppState;
import com.telmelia.MainFrame;
import com.telmelia.support.LayoutHelper;
import com.telmelia.model.FilmObject;
import com.telmelia.model.MotifSet;
import com.telmelia.model.Scenario;
import com.telmelia.sort.Comparators.PictureNumberComparator;
import com.soltetix.Messages;

import com.lowagie.text.BadElementException;
import com.lowagie.text.Cell;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Rectangle;
import com.lowagie.text.Table;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.util.Collections;
import java.util.Iterator;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class PictureExportPanel extends PrintPanel implements ActionListener, Serializable
{
	protected GridBagLayout layout;
	protected JPanel panel;
	protected JCheckBox moodsBox, onePerPageBox;
	protected JLabel categoriesLabel;
	public PictureExportPanel()
	{
		layout=new GridBagLayout();
		panel=new JPanel(layout);
		moodsBox=new JCheckBox(Messages.getString("StimmungenAngeben"),true); //$NON-NLS-1$
		onePerPageBox=new JCheckBox(Messages.getString("1Ding1Seite"),false); //$NON-NLS-1$
		categoriesLabel=new JLabel(Messages.getString("Kategorien")+": "); //$NON-NLS-1$ //$NON-NLS-2$
		title=Messages.getString("BilderProElement"); //$NON-NLS-1$
		// Replaces the inherited column checkboxes with those for columns 6 to 21, skipping 7;
		// setIndex rebuilds the same set and filters it by editor visibility.
		columnPanel.removeAll();
		for (int t=6;t<22;t++)
			{
				if (t!=7)
					columnPanel.add(columnChecks[t]);
			}
		columnPanel.setBorder(null);
		
		// Places the controls in rows 2, 5, 6 and 7 of column 0 in the inherited preview grid.
		LayoutHelper.addToGrid(previewPanel,previewLayout,moodsBox,0,2,1,1,0,0,GridBagConstraints.HORIZONTAL,new Insets(15,15,0,5),GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(previewPanel,previewLayout,onePerPageBox,0,5,1,1,0,0,GridBagConstraints.HORIZONTAL,new Insets(2,15,0,5),GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(previewPanel,previewLayout,categoriesLabel,0,6,1,1,0,0,GridBagConstraints.NONE,new Insets(25,15,0,5),GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(previewPanel,previewLayout,columnPanel,0,7,1,1,0,0,GridBagConstraints.NONE,new Insets(2,15,0,5),GridBagConstraints.NORTHWEST);
		
		onePerPageBox.addActionListener(this);
		moodsBox.addActionListener(this);
	}
	@Override
	public void resetLayout()
	{
		// Replaces the shared settings object with a new default one, and getSettings returns that
		// new instance from then on.
		AppState.document.printSettings.setScenesPerElement(new ScenesPerElementSettings());
	}
	@Override
	public ScenesPerElementSettings getSettings()
	{
		// The settings live on the shared document rather than in this panel, so each call reads
		// whatever object is current.
		return AppState.document.printSettings.getScenesPerElement();
	}
	@Override
	public void setIndex(int s)
	{
		super.setIndex(s);
		// While suppressDepth is above zero, actionPerformed returns early, so the box changes
		// made here are not copied back into the settings.
		suppressDepth++;
		columnPanel.removeAll();
		for (int t=6;t<22;t++)
		{
			if (t!=7&&AppState.document.editorSettings.visibility.isShown(t))
				columnPanel.add(columnChecks[t]);
		}
		// The column choices and the categories label apply only when the dialog has no selected
		// items; with a selection, buildDocument follows elementIndex instead.
		columnPanel.setVisible(MainFrame.printDialog.selectedItems==null);
		categoriesLabel.setVisible(MainFrame.printDialog.selectedItems==null);
		moodsBox.setSelected(getSettings().getDruckeStimmungen());
		onePerPageBox.setSelected(getSettings().isPageBreak());
		suppressDepth--;
	}
	@Override
	public void actionPerformed(ActionEvent e)
	{
		if (suppressDepth>0)
			return;
		getSettings().setDruckeStimmungen(moodsBox.isSelected());
		getSettings().setPageBreak(onePerPageBox.isSelected());
		// The settings are stored before the superclass handler runs, so anything it triggers sees
		// the new values.
		super.actionPerformed(e);
	}
	
	@Override
	public Document buildDocument(int type,boolean renderForScreen,Document pdfDoc) throws DocumentException, BadElementException
	{
		// Opened here and closed before returning; the caller gets the same Document object back.
		pdfDoc.open();
    	
		// One two-column table is reused by every section, with the item name on the left and its
		// picture text on the right; its rows are cleared between sections and, in page-break
		// mode, between items.
		Table table=new Table(2);
		table.setWidth(100);
		table.getDefaultCell().setHorizontalAlignment(Element.ALIGN_LEFT);
		table.getDefaultCell().setVerticalAlignment(Element.ALIGN_TOP);
		table.setPadding(3);
		table.setBorder(Table.NO_BORDER);
		table.setCellsFitPage(true);
		table.getDefaultCell().setBorder(Rectangle.NO_BORDER);
    	Cell cell;
    	// scenes to be listed, sorted by picture number
    	Scenario scenario=new Scenario();
    	scenario.clear();
    	for (int t=0;t<AppState.document.selectedScenario.size();t++)
    		if (AppState.document.selectedScenario.get(t).isShootingScene())
    			scenario.add(AppState.document.selectedScenario.get(t));
    	Collections.sort(scenario,new PictureNumberComparator());
		// The sets section prints when column 6 is on, sets exist and nothing is selected, or when
		// items are selected and elementIndex is -1; in that case the selected items are cast to
		// MotifSet.
		if ((getSettings().isColumnPrinted(6)&&AppState.document.sets.size()>0&&MainFrame.printDialog.selectedItems==null)||
			(MainFrame.printDialog.selectedItems!=null&&MainFrame.printDialog.elementIndex==-1))
		{
			// In page-break mode the heading is left out and each item gets its own page;
			// otherwise a heading with the count comes before a single table for the whole
			// section.
			if (!getSettings().isPageBreak())
			{
				String elementName=Messages.getString("Motive").toUpperCase(); //$NON-NLS-1$
				Paragraph paragraph=new Paragraph(elementName+" ("+AppState.document.sets.size()+")",getSettings().getFontTitle());  //$NON-NLS-1$ //$NON-NLS-2$
    			paragraph.setSpacingBefore(20);
    			pdfDoc.add(paragraph);
    		}
			Iterator<?> iterator=(MainFrame.printDialog.selectedItems==null?AppState.document.sets.iterator():MainFrame.printDialog.selectedItems.iterator());
			while (iterator.hasNext())
			{	
				MotifSet motif=(MotifSet)iterator.next();
				// Clearing the table per item means each page holds only that item's row.
				if (getSettings().isPageBreak())
				{
					table.deleteAllRows();
				}
				{
					cell=new Cell();
					cell.setBorderWidthBottom(1);
					cell.setBorderWidthLeft(0);
					cell.setBorderWidthRight(0);
					cell.setBorderWidthTop(0);
					cell.add(new Paragraph(motif.getName(),getSettings().getFontBold()));
        			table.addCell(cell);
        			cell=new Cell();
        			cell.setHorizontalAlignment(Element.ALIGN_LEFT);
					cell.setBorderWidthBottom(1);
					cell.setBorderWidthLeft(0);
					cell.setBorderWidthRight(0);
					cell.setBorderWidthTop(0);
					String string=motif.formatItems(scenario,getSettings().getDruckeStimmungen());
					// When the item's text is empty, the right cell stays empty but still draws
					// its bottom rule, so the row lines up.
					if (string.length()!=0)
					{
						cell.add(new Paragraph(Messages.getString("Bilder")+":",getSettings().getFontNormal())); //$NON-NLS-1$ //$NON-NLS-2$
						cell.add(new Paragraph(string,getSettings().getFontNormal()));
					}
        			table.addCell(cell);
				}
				if (getSettings().isPageBreak())
					{pdfDoc.add(table);pdfDoc.newPage();}
			}
			// Outside page-break mode the whole section's table is added once, followed by a page
			// break.
			if (!getSettings().isPageBreak())
				{pdfDoc.add(table);pdfDoc.newPage();}
		}
		// Category s maps to column 8+s, so categories 0 to 13 use columns 8 to 21 and the message
		// keys ColumnName8 to ColumnName21; with a selection, only the category equal to
		// elementIndex prints.
		for (int s=0;s<14;s++)
		{
			// Removes the rows left by the previous section, such as the sets table, which is not
			// cleared after being added.
			table.deleteAllRows();
			if ((getSettings().isColumnPrinted(8+s)&&AppState.document.categories[s].size()>0&&MainFrame.printDialog.selectedItems==null)||
				(MainFrame.printDialog.selectedItems!=null&&MainFrame.printDialog.elementIndex==s))
			{
				if (!getSettings().isPageBreak())
				{
					String elementName=Messages.getString("BilderProElement")+" "+Messages.getString("ColumnName"+(8+s)).toUpperCase(); //$NON-NLS-1$ //$NON-NLS-2$
					Paragraph paragraph=new Paragraph(elementName+" ("+AppState.document.categories[s].size()+")",getSettings().getFontTitle());  //$NON-NLS-1$ //$NON-NLS-2$
	    			paragraph.setSpacingBefore(20);
	    			pdfDoc.add(paragraph);
	    		}
				Iterator<?> iterator=(MainFrame.printDialog.selectedItems==null?AppState.document.categories[s].iterator():MainFrame.printDialog.selectedItems.iterator());
				while (iterator.hasNext())
				{	
					FilmObject obj=(FilmObject)iterator.next();
					if (getSettings().isPageBreak())
					{
						table.deleteAllRows();
					}
					{
					    cell=new Cell();
						cell.setBorderWidthBottom(1);
						cell.setBorderWidthLeft(0);
						cell.setBorderWidthRight(0);
						cell.setBorderWidthTop(0);
						cell.add(new Paragraph(obj.label(),getSettings().getFontBold()));
	        			table.addCell(cell);
	        			cell=new Cell();
	        			cell.setHorizontalAlignment(Element.ALIGN_LEFT);
						cell.setBorderWidthBottom(1);
						cell.setBorderWidthLeft(0);
						cell.setBorderWidthRight(0);
						cell.setBorderWidthTop(0);
						String string=obj.formatItems(scenario,getSettings().getDruckeStimmungen());
						if (string.length()!=0)
						{
							cell.add(new Paragraph(Messages.getString("Bilder")+":",getSettings().getFontNormal())); //$NON-NLS-1$ //$NON-NLS-2$
							cell.add(new Paragraph(string,getSettings().getFontNormal()));
						}
	        			table.addCell(cell);
					}
					if (getSettings().isPageBreak())
						{pdfDoc.add(table);pdfDoc.newPage();}
				}
				if (!getSettings().isPageBreak())
					{pdfDoc.add(table);pdfDoc.newPage();}
			}
		}
        // Marks the page as used, so closing still succeeds when no section added content;
        // otherwise iText reports that the document has no pages.
        pdfWriter.setPageEmpty(false);
    	pdfDoc.close();
    	return pdfDoc;
	} 
}
