/*
 * Renders the selected scenario's scenes as a shooting list into an iText document, driven by the
 * ShootingListLayout stored in AppState.document.printSettings. buildDocument picks a range of
 * scenes, opens a new page with a day header at each printable day break, holds back that day's
 * closing row until the next day break or the end, and adds one table per printable scene.
 * formatCategoryText supplies the text of each category block in those tables. getSettings reads
 * the layout anew on every call, so resetLayout takes effect on the next build, and suppressDepth
 * lets setIndex change the marked-images button without actionPerformed reacting.
 */
package com.telmelia.print;

import com.telmelia.AppState;
import com.telmelia.CategorySettings;
import com.telmelia.Telmelia;
import com.telmelia.MainFrame;
import com.telmelia.TimeFormat;
import com.telmelia.model.FilmObject;
import com.telmelia.model.Scene;
import com.telmelia.print.categories.CategoryEditButton;
import com.telmelia.support.ErrorDialog;
import com.telmelia.support.LayoutHelper;
import com.lowagie.text.BadElementException;
import com.lowagie.text.Cell;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.Table;
import com.soltetix.Messages;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class DrehfolgePrintTab extends PrintItemBase implements ActionListener, Serializable {
	/**
	 * Builds a heading (count and/or category name, ending in a colon when objects follow) and
	 * then one line per object. For example, with count, category and name on, index 3 and two
	 * objects: "2 " + ColumnName11 + ":" + "\n" + "nameA\n" + "nameB\n".
	 */
	public String formatCategoryText(Scene scene, int index, CategorySettings settings) {
		String result = "";
		if (settings.getPrintCount()) {
			// Index 1 with countExtras uses getAnzKompImBild, and a count of zero or less prints
			// nothing; every other index prints the list size, even 0.
			if (index == 1 && getSettings().getCountExtras()) {
				int c = scene.getAnzKompImBild();
				if (c > 0)
					result += c;
			} else {
				result += scene.filmObjects[index].size();
			}
		}
		if (settings.getPrintCategory()) {
			if (result.length() > 0)
				result += " ";
			// The key is offset by 8 because category j is column 8 + j in the column switches
			// that buildDocument checks.
			result += Messages.getString("ColumnName" + (index + 8));
		}
		if (result.length() > 0 && (settings.getPrintId() || settings.getPrintName()))
			result += ":";
		
		String result2 = "";
		if (settings.getPrintId() || settings.getPrintName()) {
			// Walks the document's category list rather than the scene's, so objects print in
			// document order and only those the scene also holds are listed.
			for (FilmObject fo : AppState.document.categories[index]) {
				if (!scene.filmObjects[index].contains(fo))
					continue;
				String line = "";
				if (settings.getPrintId())
					line += fo.getId();
				// The " - " separator appears only when an id was written and the name is
				// non-empty.
				if (line.length() > 0 && settings.getPrintName() && fo.getName().length() > 0)
					line += " - ";
				if (settings.getPrintName())
					line += fo.getName();
				// Every object line ends in a newline, so a non-empty list always ends with "\n".
				result2 += line + "\n";
			}
		}
		// The heading and the list are joined by a newline only when both exist; otherwise the
		// result is whichever one is present, or "".
		if (result.length() > 0 && result2.length() > 0)
			result += "\n";
		result += result2;
		return result;
	}
	
	protected GridLayout gridLayout = new GridLayout(0, 3, 0, 0);
	protected GridBagLayout bagLayout = new GridBagLayout();
	protected JPanel panel = new JPanel(bagLayout);
	private CategoryEditButton categoriesButton = new CategoryEditButton(this);
	
	public DrehfolgePrintTab() {
		super();
		this.title = Messages.getString("Drehfolge");
		// The base class's preview grid gets, from top to bottom, rows 2, 15, 16 and 20: the range
		// panel, the "show" label, the column panel and the category button.
		LayoutHelper.addToGrid(this.previewPanel, this.previewLayout, this.rangePanel, 0, 2, 1, 1, 0, 0, GridBagConstraints.NONE, new Insets(10, 15, 5, 15), GridBagConstraints.NORTHWEST);
	    LayoutHelper.addToGrid(this.previewPanel, this.previewLayout, new JLabel(Messages.getString("Anzeigen") + ":"), 0, 15, 1, 1, 0, 0, GridBagConstraints.HORIZONTAL, new Insets(20, 15, 5, 15), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(this.previewPanel, this.previewLayout, this.columnPanel, 0, 16, 1, 1, 0, 0, GridBagConstraints.HORIZONTAL, new Insets(0, 15, 15, 15), GridBagConstraints.NORTHWEST);
	   	LayoutHelper.addToGrid(this.previewPanel, this.previewLayout, this.categoriesButton, 0, 20, 1, 1, 0, 0, GridBagConstraints.NONE, new Insets(0, 15, 15, 15), GridBagConstraints.NORTHWEST);
	    // Routes the three range buttons to this tab's actionPerformed, which passes them on to
	    // the base class unless suppressed.
	    this.allImagesButton.addActionListener(this);
	    this.markedImagesButton.addActionListener(this);
	    this.timeRangeButton.addActionListener(this);
	}
	
	@Override
	public void resetLayout() {
		// Replaces the stored layout with a fresh default; later getSettings calls return the new
		// object.
		AppState.document.printSettings.setShootingList(new ShootingListLayout());
	}
	
   @Override
   public ShootingListLayout getSettings() {
	   return AppState.document.printSettings.getShootingList();
   }
     
	@Override
	public void setIndex(int index) {
		super.setIndex(index);
		// The counter is raised around the change so that actionPerformed ignores events triggered
		// while enabling the button; marked images can be chosen only while the main table has a
		// selection.
		this.suppressDepth++;
		this.markedImagesButton.setEnabled(Telmelia.mainWindow.table.getSelectedRowCount() > 0);
		this.suppressDepth--;
	}

	public void actionPerformed(ActionEvent evt) {
		// Any positive suppressDepth swallows the event before the base handler sees it.
		if (this.suppressDepth > 0)	return;
		super.actionPerformed(evt);
	 }
  
	/**
	 * Builds the header row of a shooting day. The end-of-day variant leaves
	 * the pre-stop, pages and duration cells empty.
	 */
	public Table buildDrehtagTable(Scene scene, boolean isEndOfDay) {
		try {
			Table table = new Table(5);
			try {
				// The five values are relative widths (sum 105); a DocumentException here is
				// ignored and the table is still built.
				table.setWidths(new int[] {15, 40, 15, 15, 20});
			} catch (DocumentException e) {}
			table.setWidth(100);
			table.getDefaultCell().setHorizontalAlignment(Cell.ALIGN_LEFT);
			table.getDefaultCell().setVerticalAlignment(Cell.ALIGN_TOP);
			table.getDefaultCell().setBorderWidth(0);
			table.getDefaultCell().setBorder(Cell.NO_BORDER);
			table.setPadding(3);
			table.setBorderWidthBottom(1);
			table.setBorderWidthLeft(0);
			table.setBorderWidthRight(0);
			table.setBorderWidthTop(1);
			table.getDefaultCell().setBorderWidthLeft(0);
			table.getDefaultCell().setBorderWidthRight(0);
			table.getDefaultCell().setBorderWidthTop(1);
			table.getDefaultCell().setBorderWidthBottom(1);
			table.setTableFitsPage(true);

			// The end-of-day variant prefixes the first cell with the "Ende" text and a space.
			String s = "";
			if (isEndOfDay)
				s = Messages.getString("Ende") + " ";
			if (scene.isAutoText()) {
				// An auto-text scene gets the day label filled with getDrehtagIndex only when the
				// scenario has a date range at its position; otherwise an empty cell keeps the
				// date in column two.
				if (AppState.document.selectedScenario.hasDateRange(AppState.document.selectedScenario.indexOf(scene))) {
					String filmday = LayoutHelper.fillPlaceholders(Messages.getString("_XDrehtag"), new String[] {scene.getDrehtagIndex() + ""});
					table.addCell(new Cell(new Phrase(s + filmday, getSettings().getFontBold())));
				}
				else {
					table.addCell(new Cell());
				}
			}
			else {
				table.addCell(new Cell(new Phrase(s + scene.getTagteilerText(), getSettings().getFontBold())));
			}
			// formatDate receives the duration column switch (column 5), the same call the scene
			// rows use.
			Cell c3 = new Cell(new Phrase(scene.formatDate(getSettings().isColumnPrinted(5)), getSettings().getFontBold()));
			table.addCell(c3);

			if (isEndOfDay) {
				table.addCell(new Cell());
				table.addCell(new Cell());
			}
			else {
				Cell c4 = new Cell();
				// Each optional cell is added even when its column is off, so the header's cell
				// positions stay fixed.
				if (getSettings().isColumnPrinted(3))
					c4.add(new Phrase(Messages.getString("Vorstopp") + ": " + LayoutHelper.formatDuration(scene.getPreStop()), getSettings().getFontNormal()));
				table.addCell(c4);

				Cell c5 = new Cell();
				if (getSettings().isColumnPrinted(4))
					c5.add(new Phrase(Messages.getString("Seiten") + ": " + scene.getSeitentext(), getSettings().getFontNormal()));
				table.addCell(c5);

				Cell c6 = new Cell();
				if (getSettings().isColumnPrinted(5))
					c6.add(new Phrase(Messages.getString("Dauer") + ": " + TimeFormat.formatDuration(scene.getDuration()), getSettings().getFontNormal()));
				table.addCell(c6);
			}

			return table;
		}
		catch (BadElementException e) {
			// After the dialog the method returns null, which buildDocument passes straight to
			// document.add.
			new ErrorDialog("Error BadElementException. Code 7112");
			return null;
		}
	}

	@Override
	public Document buildDocument(int type, boolean renderForScreen, Document document) throws DocumentException, BadElementException {
		// The caller supplies the document; this method opens and closes it.
		document.open();
		
		int i1 = 0;
		int i2 = 0;
		
		// Range 0 is the whole scenario; range 1 runs strictly inside the first block start and
		// last block end (start 4, end 20 gives scenes 5 to 19); any other value uses the main
		// table selection from its first row to its highest selected index.
		if (getSettings().getPrintingRange() == 0) {
			i1 = 0;
			i2 = AppState.document.selectedScenario.size() - 1;
		}
		else if (getSettings().getPrintingRange() == 1) {
			i1 = AppState.document.selectedScenario.findFirstBlockStart() + 1;
			i2 = AppState.document.selectedScenario.findLastBlockEnd() - 1;
		}
		else {
			i1 = MainFrame.table.getSelectedRow();
			i2 = MainFrame.table.getSelectionModel().getMaxSelectionIndex();
		}

		// Holds the current day's closing row; it is written when the next day break arrives or
		// after the loop, so each day is closed before the next one opens.
		Table tableDayEnd = null;
		for (int i = i1; i <= i2; i++) {
			Scene scene = AppState.document.selectedScenario.get(i);
			// Start-shooting, end-shooting and comment rows produce no output at all.
			if (scene.isStartShooting() || scene.isEndShooting() || scene.isComment())	continue;
			
			if (scene.isDayBreak()) {
				if (tableDayEnd != null) {
					document.add(tableDayEnd);
					tableDayEnd = null;
				}
				// Days off and non-printable breaks start no page and leave tableDayEnd null, so
				// their day gets no closing row.
				if (!scene.dayOff && getSettings().isItemPrintable(scene)) {
					document.newPage();
					document.add(buildDrehtagTable(scene, false));
					tableDayEnd = buildDrehtagTable(scene, true);
				}
				continue;
			}

			if (!getSettings().isItemPrintable(scene))	continue;

			// Two logical rows across nine columns: spans 1+1+3+1+1+1+1 in the first row and 2+3+4
			// in the second, each adding up to 9.
			Table table = new Table(9);
			table.setWidths(new int[] {10, 10, 10, 20, 20, 10, 10, 12, 10});
			table.setWidth(100);
			table.getDefaultCell().setHorizontalAlignment(Cell.ALIGN_LEFT);
			table.getDefaultCell().setVerticalAlignment(Cell.ALIGN_TOP);
			table.setPadding(3);
			table.getDefaultCell().setBorder(Cell.NO_BORDER);
			table.setBorder(0);
			table.setCellsFitPage(true);
			table.setTableFitsPage(true);

			Cell c1 = createBorderedCell(0, 0, 0, 0);
			if (getSettings().isColumnPrinted(0)) 
				c1.addElement(new Paragraph(scene.getSceneId(), getSettings().getFontBold()));
			table.addCell(c1);

			Cell c2 = new Cell();
			if (getSettings().isColumnPrinted(1)) 
				c2.addElement(new Paragraph(Messages.getString("Mood" + scene.getStimmung()), getSettings().getFontNormal()));
			table.addCell(c2);
			
			Cell c3 = new Cell();
			c3.setColspan(3);
			if (getSettings().isColumnPrinted(6) && scene.getSet() != null) 
				c3.addElement(new Paragraph(scene.getSet().getName().toUpperCase(), getSettings().getFontBold()));
			if (getSettings().isColumnPrinted(7)) 
				c3.addElement(new Paragraph(scene.formatDate(getSettings().isColumnPrinted(5)), getSettings().getFontNormal()));
			table.addCell(c3);

			Cell c4 = new Cell();
			// The pre-stop, pages, duration and Spieltag cells are filled only when their column
			// is on and the value is positive or non-empty, but they are always added to keep the
			// grid aligned.
			if (getSettings().isColumnPrinted(3) && scene.getPreStop() > 0) {
				c4.addElement(new Paragraph(Messages.getString("Vorstopp") + ":", getSettings().getFontNormal()));
				c4.addElement(new Paragraph(LayoutHelper.formatDuration(scene.getPreStop()), getSettings().getFontNormal()));
			}
			table.addCell(c4);

			Cell c5 = new Cell();
			if (getSettings().isColumnPrinted(4) && scene.getPages() > 0) {
				c5.addElement(new Paragraph(Messages.getString("Seiten") + ":", getSettings().getFontNormal()));
				c5.addElement(new Paragraph(scene.getSeitentext(), getSettings().getFontNormal()));
			}
			table.addCell(c5);

			Cell c6 = new Cell();
			if (getSettings().isColumnPrinted(5) && scene.getDuration() > 0) {
				c6.addElement(new Paragraph(Messages.getString("Dauer") + ":", getSettings().getFontNormal()));
				c6.addElement(new Paragraph(TimeFormat.formatDuration(scene.getDuration()), getSettings().getFontNormal()));
			}
			table.addCell(c6);

			Cell c7 = new Cell();
			if (getSettings().isColumnPrinted(2) && scene.getSpieltag() != null && scene.getSpieltag().length() > 0) {
				c7.addElement(new Paragraph(Messages.getString("Spieltag") + ":", getSettings().getFontNormal()));
				c7.addElement(new Paragraph(scene.getSpieltag(), getSettings().getFontNormal()));
			}
			table.addCell(c7);

			Cell c8 = new Cell();
			c8.setBorderWidthBottom(1);
			c8.setColspan(2);
			// Categories 0 and 1 share this cell; n records whether an earlier entry printed text,
			// so a newline phrase separates consecutive entries.
			for (int n = 0, j = 0; j <= 1; j++) {
				if (scene.filmObjects[j].size() > 0 && getSettings().isColumnPrinted(8 + j)) {
					if (n != 0)
						c8.addElement(new Phrase("\n", getSettings().getFontNormal()));
					String text = formatCategoryText(scene, j, getSettings().getCategory(j));
					if (text.length() > 0) {
						c8.addElement(new Paragraph(text, getSettings().getFontNormal()));
						n = 1;
					}
				}
			}
			table.addCell(c8);

			Cell c9 = new Cell();
			c9.setBorderWidthBottom(1);
			c9.setColspan(3);
			// Categories 2 to 13 map to columns 10 to 21; n is reset after each separator so an
			// empty entry never adds a second one.
			for (int n = 0, j = 2; j < 14; j++) {
				if (scene.filmObjects[j].size() > 0 && getSettings().isColumnPrinted(8 + j)) {
					if (n != 0) {
						c9.addElement(new Phrase("\n", getSettings().getFontNormal()));
						n = 0;
					}
					String text = formatCategoryText(scene, j, getSettings().getCategory(j));
					if (text.length() > 0) {
						c9.addElement(new Paragraph(text, getSettings().getFontNormal()));
						n = 1;
					}
				}
			}
			table.addCell(c9);
			
			Cell c10 = new Cell();
			c10.setBorderWidthBottom(1);
			c10.setColspan(4);
			// The five extra fields are columns 22 to 26 and are labelled with the matching
			// ColumnName key; each is followed by a newline phrase.
			for (int j = 0; j < 5; j++) {
				if (getSettings().isColumnPrinted(8 + 14 + j) && scene.getZSpalte(j).length() > 0) {
					Paragraph paragraph = new Paragraph();
					paragraph.add(new Phrase(Messages.getString("ColumnName" + (8 + 14 + j)) + ": ", getSettings().getFontNormal()));
					paragraph.add(new Phrase(scene.getZSpalte(j), getSettings().getFontNormal()));
					c10.addElement(paragraph);
					c10.addElement(new Phrase("\n", getSettings().getFontNormal()));
				}
			}
			table.addCell(c10);

			table.setCellsFitPage(true);
			table.setTableFitsPage(true);
			document.add(table);
		}
		
		if (tableDayEnd != null)
			document.add(tableDayEnd);

		// Marks the current page as non-empty, so closing succeeds even when the range added no
		// content.
		pdfWriter.setPageEmpty(false);

		document.close();
		return document;
	}
}
