/*
 * Builds the print dialog's legend tab and the legend document for the shooting schedule, listing
 * the entries of up to 14 categories, which map to columns 8 to 21, in borderless three-column
 * tables. The settings live in the shared document's PrintLegend, and resetLayout swaps in a fresh
 * one. setIndex refreshes the controls from those settings while suppressDepth is raised, and
 * actionPerformed writes the cast checkbox back only when it is zero. buildDocument reads the same
 * settings and the print dialog's selection, where a non-null selectedItems restricts output to
 * the category at elementIndex.
 */
package com.telmelia.print;

import com.soltetix.Messages;
import com.telmelia.AppState;
import com.telmelia.MainFrame;
import com.telmelia.support.LayoutHelper;
import com.telmelia.model.FilmObject;
import com.lowagie.text.BadElementException;
import com.lowagie.text.Cell;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Table;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * <p>Das Drucken Legende Panel.</p>
 *
 */
public class LegendPagePanel extends PrintPanel implements ActionListener, Serializable {

	protected GridBagLayout layout = new GridBagLayout();
	protected JPanel panel = new JPanel(layout);
	
	protected JCheckBox occupancyBox = new JCheckBox(Messages.getString("MitBesetzung"), true);
	protected JLabel categoryLabel = new JLabel(Messages.getString("Kategorien") + ": ");
	
	public LegendPagePanel() {
		title = Messages.getString("Drehplanlegende");
		
		// Rows 4, 6 and 7 of the inherited preview grid hold the cast option, the category caption
		// and the panel of category checkboxes.
		LayoutHelper.addToGrid(previewPanel, previewLayout, occupancyBox, 0, 4, 1, 1, 1, 0, GridBagConstraints.HORIZONTAL, new Insets(15, 15, 0, 5), GridBagConstraints.NORTHWEST);
		
		LayoutHelper.addToGrid(previewPanel, previewLayout, categoryLabel, 0, 6, 1, 1, 0, 0, GridBagConstraints.NONE, new Insets(15, 15, 0, 5), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(previewPanel, previewLayout, columnPanel, 0, 7, 1, 1, 0, 0, GridBagConstraints.NONE, new Insets(2, 15, 0, 5), GridBagConstraints.NORTHWEST);
		
		occupancyBox.addActionListener(this);
	}
	
	/**
	 * Druckeinstellungen zurücksetzen.
	 */
	@Override
	public void resetLayout() {
		// A new PrintLegend starts with cast printing off and columns 20 and 21 not printed.
		AppState.document.printSettings.setLegend(new PrintLegend());
	}
	
	/**
	 * Aktuelle Druckeinstellungen zurückgeben.
	 * 
	 * @return Druckeinstellungen.
	 */
	@Override
	public PrintLegend getSettings() {
		return AppState.document.printSettings.getLegend();
	}

	/**
	 * Initialisiert die Vorschau für Tab index.
	 * 
	 * @param index Vorschau Index.
	 */
	@Override
	public void setIndex(int index) {
		super.setIndex(index);
		
		// While suppressDepth is above zero, actionPerformed returns at once, so the control
		// updates below do not write back into the settings.
		suppressDepth++;
		
		// CheckBoxen
		columnPanel.removeAll();
		// Columns 8 to 21 are the 14 categories; only those visible in the editor get a checkbox.
		for (int i = 8; i < 22; ++i) {
			if (AppState.document.editorSettings.visibility.isShown(i)) {
				columnPanel.add(columnChecks[i]);
			}
		}
		// With a selection, the category choice is hidden because output is fixed to the selected
		// category.
		columnPanel.setVisible(MainFrame.printDialog.selectedItems == null);
		categoryLabel.setVisible(MainFrame.printDialog.selectedItems == null);
		occupancyBox.setSelected(getSettings().isPrintCast());
		// Category 0, column 8, is the only one that can show the cast, so the option follows that
		// column's checkbox.
		occupancyBox.setEnabled(columnChecks[8].isEnabled());
		
		suppressDepth--;
	}
	
	/**
	 * Stores the cast choice, then lets the base class handle the event.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		if (suppressDepth > 0) {
			return;
		}
		
		getSettings().setPrintCast(occupancyBox.isSelected());
		super.actionPerformed(e);
	}
	
	/**
	 * Dokument erstellen.
	 * 
	 * @param pageOffset	Seitennummer.
	 * 
	 * @param preview		Ist dieses Druckdokument für die Vorschau?
	 * 
	 * @param doc			Das Dokument selbst.
	 * 
	 * @return				Das Dokument doc.
	 * 
	 * @throws DocumentException
	 * @throws BadElementException
	 */
	@Override
	public Document buildDocument(int type, boolean renderForScreen, Document doc) throws DocumentException, BadElementException {
		doc.open();
		
		// Category i uses column i + 8, so i = 0 checks column 8 and i = 13 checks column 21.
		for (int i = 0; i < 14; ++i) {
			Table table = new Table(3);
			table.setWidth(50f);
			table.setAlignment(Element.ALIGN_LEFT);
			// Relative widths put the ID in 10 percent and the text in 80 percent of a table that
			// is half the page wide, with an empty 10 percent gap between them.
			table.setWidths(new int[] {10, 10, 80});
			table.getDefaultCell().setHorizontalAlignment(Element.ALIGN_LEFT);
			table.getDefaultCell().setVerticalAlignment(Element.ALIGN_TOP);
			table.setPadding(0f);
			table.setBorder(Table.NO_BORDER);
			table.setCellsFitPage(true);
			table.setTableFitsPage(true);
			table.getDefaultCell().setBorder(Table.NO_BORDER);
			
			List vectorCat = null;
			if (MainFrame.printDialog.selectedItems == null) {
				vectorCat = AppState.document.categories[i];
			} else {
				vectorCat = MainFrame.printDialog.selectedItems;
			}
			
			// Without a selection, a category prints if its column is enabled and it has entries,
			// and empty categories are skipped; with a selection, only the category at
			// elementIndex prints.
			if ((MainFrame.printDialog.selectedItems == null && getSettings().isColumnPrinted(i + 8) && vectorCat.size() > 0)
				|| (MainFrame.printDialog.selectedItems != null && MainFrame.printDialog.elementIndex == i)) {
				
				Cell cellCategory = createBorderedCell(0, 0, 0, 0);
				cellCategory.setHorizontalAlignment(Element.ALIGN_LEFT);
				cellCategory.setColspan(3);
				cellCategory.add(new Paragraph(Messages.getString("ColumnName" + (i + 8)).toUpperCase(), getSettings().getFontTitle()));
				table.addCell(cellCategory);
				
				Cell cellSpace = createBorderedCell(0, 0, 0, 0);
				// A non-breaking space gives the spacer row a line of height.
				cellSpace.add(new Paragraph("\u00a0"));
				cellSpace.setColspan(3);
				cellSpace.setHorizontalAlignment(Element.ALIGN_LEFT);
				table.addCell(cellSpace);
				
				for (int x = 0; x < vectorCat.size(); ++x) {
					FilmObject film = (FilmObject) vectorCat.get(x);
					
					if (MainFrame.printDialog.selectedItems == null || MainFrame.printDialog.selectedItems.contains(film)) {
						// ID
						Cell cellID = createBorderedCell(0, 0, 0, 0);
						cellID.setHorizontalAlignment(Element.ALIGN_RIGHT);
						cellID.add(new Paragraph(((FilmObject) film).getId(), getSettings().getFontNormal()));
						table.addCell(cellID);
						
						// leer
						table.addCell(createBorderedCell(0, 0, 0, 0));
						
						// Text
						String text = ((FilmObject) film).getName();
						// In category 0 with cast printing on, a non-empty contact name is
						// appended, so name A with contact B prints as "A - B".
						if (i == 0 && getSettings().isPrintCast() && ((FilmObject) film).getContact1() != null && ((FilmObject) film).getContact1().getName().length() > 0) {
							text += " - " + ((FilmObject) film).getContact1().getName();
						}
						Cell cellDesc = createBorderedCell(0, 0, 0, 0);
						cellDesc.add(new Paragraph(text, getSettings().getFontNormal()));
						table.addCell(cellDesc);
					}
				}
				
				doc.add(table);
				// The blank paragraph separates consecutive category tables.
				doc.add(new Paragraph(" "));
			}
		}
		
		// Marks the page as used so that closing still emits a page when no category qualified.
		pdfWriter.setPageEmpty(false);
		doc.close();
		
		return doc;
	}
}
