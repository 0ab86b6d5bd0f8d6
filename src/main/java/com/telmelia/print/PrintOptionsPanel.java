/*
 * Swing panel that edits the current breakdown layout and renders it into an iText document as a
 * grid of per-scene cells. setIndex loads the widgets from
 * AppState.document.printSettings.getCurrent(), and actionPerformed writes them back;
 * suppressDepth keeps the refresh from echoing into the settings. buildDocument gets scenes from
 * getPrintableRecords, either once for all scenes or once per resource in per-element mode, and
 * places them with addLayoutTable. Each scene becomes one cell from createCell, filled from the
 * layout's ShootingScheduleLayout rows.
 */
package com.telmelia.print;

import com.telmelia.AppState;
import com.telmelia.MainFrame;
import com.telmelia.model.FilmObject;
import com.telmelia.model.MotifSet;
import com.telmelia.model.Resource;
import com.telmelia.model.Scene;
import com.telmelia.print.categories.CategoryEditButton;
import com.telmelia.print.layoutabletable.CellRow;
import com.telmelia.print.layoutabletable.LayoutManagerDialog;
import com.telmelia.print.layoutabletable.LayoutableTableExporter;
import com.telmelia.print.layoutabletable.ParagraphCell;
import com.telmelia.print.layoutabletable.schedule.Cell2;
import com.telmelia.print.layoutabletable.schedule.Row;
import com.telmelia.print.layoutabletable.schedule.ScheduleLayout;
import com.telmelia.sort.Comparators.PictureNumberComparator;
import com.telmelia.support.LayoutHelper;
import com.soltetix.Messages;
import com.util.GraphicsUtils;
import com.lowagie.text.BadElementException;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Font;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PrintOptionsPanel extends LayoutPanel implements ActionListener, Serializable, ChangeListener	{
	protected GridBagLayout layoutManager = new GridBagLayout();
	protected JPanel panel2 = new JPanel(layoutManager);
	
	protected JRadioButton byPictureNumber = new JRadioButton(Messages.getString("Bildnummer"));
	protected JRadioButton byRotationOrder = new JRadioButton(Messages.getString("Drehreihenfolge"));
	protected ButtonGroup sortGroup = new ButtonGroup();
	
	

	/**
	 * Both spinners are bounded 1 to 10 and start from the current settings when the panel is
	 * built, so AppState.document must already exist by then; later values come from setIndex.
	 */
	protected JSpinner rowsSpinner = new JSpinner(new SpinnerNumberModel(AppState.document.printSettings.getCurrent().getRowsPerPage(), 1, 10 , 1));
	protected JSpinner columnsSpinner = new JSpinner(new SpinnerNumberModel(AppState.document.printSettings.getCurrent().getColumnsPerPage(), 1, 10, 1));
	protected ButtonGroup displayGroup = new ButtonGroup();
	private CategoryEditButton categoriesButton = new CategoryEditButton(this);
	
	protected JPanel columnsPanel = new JPanel(new GridLayout(0, 4, 0, 0));
	/**
	 * Indexed by column number: only slots 6 to 21 are filled, and slot 7's box is created but
	 * never placed in a panel or given this listener.
	 */
	protected JCheckBox[] columnBoxes = new JCheckBox[22];
	 

	protected JLabel columnsLabel = new JLabel(Messages.getString("FuerKategorien") + ":");
	
	/**
	 * When set, getColumnItems returns this list as it is instead of rebuilding it from the column
	 * flags.
	 */
	public ArrayList<Resource> cachedColumns = null;
			
	int cellWidth;
	int cellHeight;
	
	/**
	 * Fixed by the constructor: true prints a titled block per resource, false prints all matching
	 * scenes once.
	 */
	boolean excerptPerElement = false;
	
	/**
	 * Snapshot of getSettings() taken in buildDocument; addLayoutTable reads its column and row
	 * counts, so it only holds meaningful values during a build.
	 */
	BreakdownSettings currentLayout;

	public PrintOptionsPanel(boolean excerptPerElement)	{
		this.excerptPerElement = excerptPerElement;
		if(this.excerptPerElement)
			title = Messages.getString("AuszuegeProElement");
		else
			title = Messages.getString("Bildauszuege");
		
		// Column numbers 6 to 21 are the ids used by isColumnFlag and by the ColumnName message
		// keys; clicking a box forwards through stateChanged to actionPerformed.
		for(int f=6; f<22; f++)	{
			final int finalIndex = f;
			columnBoxes[f] = new JCheckBox(new AbstractAction(Messages.getString("ColumnName"+f))	{
				public void actionPerformed(ActionEvent e)	{
					stateChanged(new ChangeEvent(columnBoxes[finalIndex]));	
				}
			});
			if(f!=7)	{
				columnsPanel.add(columnBoxes[f]);
				columnBoxes[f].addActionListener(this);
			}
		}
		sortGroup.add(byPictureNumber);
		sortGroup.add(byRotationOrder);
		
		// The column chooser is only added in per-element mode, the only mode where buildDocument
		// turns column flags into resources.
		if(this.excerptPerElement) 	{
			LayoutHelper.addToGrid(previewPanel, previewLayout, columnsLabel, 	0,0,3,1,  0,0,GridBagConstraints.HORIZONTAL,  new Insets(15,15,0,15) , GridBagConstraints.NORTHWEST);
			LayoutHelper.addToGrid(previewPanel, previewLayout, columnsPanel, 	0,1,3,1,  0,0,GridBagConstraints.HORIZONTAL,  new Insets(2,15,0,15) , GridBagConstraints.NORTHWEST);
		}
		
		LayoutHelper.addToGrid(previewPanel, previewLayout, panel,0,2,3,1, 0,0,GridBagConstraints.NONE , new Insets(15,10,5,5), GridBagConstraints.NORTHWEST);
		
		LayoutHelper.addToGrid(previewPanel, previewLayout, rangePanel, 		0,5,3,1,  0,0,GridBagConstraints.NONE,  new Insets(2,10,0,15), GridBagConstraints.NORTHWEST);
		
		LayoutHelper.addToGrid(previewPanel, previewLayout, new JLabel(Messages.getString("SortierenNach")+":"), 0,7,3,1,  0,0,GridBagConstraints.HORIZONTAL,  new Insets(10,15,0,15), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(previewPanel, previewLayout, byPictureNumber, 0,8,3,1, 1,0,GridBagConstraints.HORIZONTAL , new Insets(2,15,0,15), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(previewPanel, previewLayout, byRotationOrder, 0,9,3,1, 1,0,GridBagConstraints.HORIZONTAL , new Insets(2,15,0,15), GridBagConstraints.NORTHWEST);
		
		LayoutHelper.addToGrid(previewPanel, previewLayout, new JLabel(Messages.getString("Anzeigen")+":"), 0,10,3,1,  0,0,GridBagConstraints.HORIZONTAL,  new Insets(10,15,5,5), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(previewPanel, previewLayout, this.columnPanel, 0,11,3,1, 0,0,GridBagConstraints.HORIZONTAL,  new Insets(0,15,0,10), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(previewPanel, previewLayout, categoriesButton, 0,12,3,1, 0,0, GridBagConstraints.NONE , new Insets(15,15,15,15), GridBagConstraints.NORTHWEST);
		
		LayoutHelper.addToGrid(previewPanel, previewLayout, new JLabel(Messages.getString("Spalten") + ":"), 0,15,1,1,  0,0,GridBagConstraints.NONE,  new Insets(10,15,0,15), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(previewPanel, previewLayout, columnsSpinner, 0,16,1,1,  0,0, GridBagConstraints.NONE , new Insets(5,15,2,15), GridBagConstraints.NORTHWEST);
		
		LayoutHelper.addToGrid(previewPanel, previewLayout, new JLabel(Messages.getString("Zeilen") + ":"), 1,15,1,1,  0,0, GridBagConstraints.NONE, new Insets(10,15,0,15), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(previewPanel, previewLayout, rowsSpinner, 1,16,1,1,  0,0,GridBagConstraints.NONE, new Insets(5,15,2,15), GridBagConstraints.NORTHWEST);
		
		byPictureNumber.addActionListener(this);
		byRotationOrder.addActionListener(this);
		
		columnsSpinner.addChangeListener(this);
		rowsSpinner.addChangeListener(this);
		
		if(excerptPerElement) elementsPanel.setVisible(false);
		layoutCombo.addActionListener(new ActionListener()	{
			@Override
			public void actionPerformed(ActionEvent e) {
				// setIndex raises suppressDepth while it refills the combo, because removeAllItems
				// and addItem fire this listener and would otherwise switch the current layout in
				// the middle of the refill.
				if(suppressDepth>0) return;
				
				BreakdownSettings newLayout = (BreakdownSettings)layoutCombo.getSelectedItem();
				if(newLayout!=null)
					AppState.document.printSettings.setCurrent(newLayout);
				
				// Reloads every widget from the layout that is now current.
				setIndex(currentIndex);
			}
		});
		manageButton.addActionListener(new ActionListener()	{
			@Override
			public void actionPerformed(ActionEvent e)	{
				if(suppressDepth>0) return;
				
				// The factory gives the dialog new layouts with an empty name; the dialog is
				// handed the list returned by getAll().
				LayoutManagerDialog dlg = new LayoutManagerDialog(MainFrame.printDialog, AppState.document.printSettings.getAll(), 
																		new LayoutManagerDialog.LayoutFactory()	{
					public PrintItem createLayout() {
						return new BreakdownSettings("");
					}
				});
				LayoutHelper.centerWindow(dlg);
				dlg.setVisible(true);
				
				// Refreshes afterwards so the combo lists the layouts as they are after the
				// dialog.
				setIndex(currentIndex);
			}
		});
	}
	
	@Override
	public void resetLayout()	{
		// One preset is offered per BreakdownStyle value, with the first as default; cancelling
		// returns null and changes nothing.
		BreakdownSettings[] presets = new BreakdownSettings[BreakdownSettings.BreakdownStyle.values().length];
		for(int i=0; i<BreakdownSettings.BreakdownStyle.values().length; i++)
			presets[i] = BreakdownSettings.forStyle(BreakdownSettings.BreakdownStyle.values()[i]);
		
		BreakdownSettings newSettings = (BreakdownSettings) JOptionPane.showInputDialog(this, Messages.getString("BitteLayoutZumResetWaehlen"), Messages.getString("Zurücksetzen"), JOptionPane.PLAIN_MESSAGE, null, presets, presets[0]);
		if(newSettings==null) return;
		
		// The preset takes the current layout's slot in the list, so its position is kept: with
		// [A, B, C] and B current, the list becomes [A, preset, C] and the preset becomes current.
		int pos = AppState.document.printSettings.getAll().indexOf(AppState.document.printSettings.getCurrent());
		AppState.document.printSettings.setCurrent(newSettings);
		AppState.document.printSettings.getAll().set(pos, newSettings);
	}
	
	@Override
	public BreakdownSettings getSettings() {
		return AppState.document.printSettings.getCurrent();
	}
	
	@Override
	public void setIndex(int index)	{
		super.setIndex(index);
		
		// While the depth is above zero, stateChanged, actionPerformed and both button/combo
		// listeners return at once. This stops the setSelected, addItem and setValue calls below
		// from writing partly refreshed widget values back into the settings.
		suppressDepth++;
			columnsPanel.removeAll();
			// The panel is rebuilt so it shows only the columns visible in the editor settings; a
			// box is ticked only when its flag is set and the box is enabled.
			for(int f=6; f<22; f++)
				if(f!=7)	{
					columnBoxes[f].setSelected(getSettings().isColumnFlag(f) && columnBoxes[f].isEnabled());
					if(AppState.document.editorSettings.visibility.isShown(f))
						columnsPanel.add(columnBoxes[f]);
				}
		
			// When the print dialog has explicit selected items, buildDocument uses those instead
			// of the column flags, so the chooser is hidden.
			columnsLabel.setVisible(MainFrame.printDialog.selectedItems==null);
			columnsPanel.setVisible(MainFrame.printDialog.selectedItems==null);
			
			layoutCombo.removeAllItems();
			for(BreakdownSettings layout : AppState.document.printSettings.getAll())
				layoutCombo.addItem(layout);
			layoutCombo.setSelectedItem(getSettings());
			
			byPictureNumber.setSelected(AppState.document.printSettings.getCurrent().isChronologicalOrder());
			byRotationOrder.setSelected(!AppState.document.printSettings.getCurrent().isChronologicalOrder());
			markedImagesButton.setEnabled(MainFrame.table.getSelectedRowCount()>0);
			
			columnsSpinner.setValue(new Integer(AppState.document.printSettings.getCurrent().getColumnsPerPage()));
			rowsSpinner.setValue(new Integer(AppState.document.printSettings.getCurrent().getRowsPerPage()));
		suppressDepth--;
	}
	
	public void stateChanged(ChangeEvent e)	{
		// Spinner and checkbox changes become an action event, so all writing back happens in
		// actionPerformed.
		if(suppressDepth>0) return;
		
		actionPerformed(new ActionEvent(e.getSource(), 0, ""));
	}
	
	
	@Override
	public void actionPerformed(ActionEvent e) {
		if(suppressDepth>0) return;
		
		// Every widget is written back on any change, not only the one that fired: flags 6 to 21,
		// sort order, then columns and rows per page.
		for(int f=6; f<22; f++)
			getSettings().setColumnFlag(f, columnBoxes[f].isSelected());
		AppState.document.printSettings.getCurrent().setChronologicalOrder(byPictureNumber.isSelected());
		
		AppState.document.printSettings.getCurrent().setColumnsPerPage(((Integer)columnsSpinner.getValue()).intValue());
		AppState.document.printSettings.getCurrent().setRowsPerPage(((Integer)rowsSpinner.getValue()).intValue());
		
		super.actionPerformed(e);
	}
	
	public ArrayList<Resource> getColumnItems()	{
		// Without a cached list, a new one is built in flag order. Column 6 adds every motif set,
		// and column f from 8 up adds every film object of category f-8; for example, flags 6 and
		// 9 give all motif sets followed by category 1's objects.
		if(cachedColumns!=null)
			return cachedColumns;
		
		ArrayList<Resource> items = new ArrayList<Resource>();
		for(int f=6; f<22; f++) {
			if(!getSettings().isColumnFlag(f)) continue;
			
			// column 6 lists the motif sets, the others the film objects of a category
			if(f == 6)
				for(MotifSet m : AppState.document.sets)
					items.add(m);
			else
				for(FilmObject o : AppState.document.categories[f-8]) 
					items.add(o);
		}
		return items;
	}
	
	
	@Override
	public Document buildDocument(int type, boolean renderForScreen, Document document) throws DocumentException, BadElementException 	{
		// The document is opened here and closed on both return paths below.
		document.open();
		
		currentLayout = getSettings();
		
		ArrayList<Resource> columnItems = new ArrayList<Resource>();
		// In per-element mode, items selected in the print dialog take precedence over the column
		// flags.
		if(excerptPerElement)	{
			if(MainFrame.printDialog.selectedItems!=null)
				for(Object o : MainFrame.printDialog.selectedItems)
					columnItems.add((Resource)o);
			else
				columnItems = getColumnItems();
		}
		
		// Only type 0 renders the layout; any other type gets a single notice phrase.
		if(type!=0)	{
			document.add(new Phrase("Only printable on a printer or as PDF!"));
			document.close();
			return document;
		}
		
		cellWidth = (int)document.getPageSize().getWidth() - currentLayout.getPageMargins().left - currentLayout.getPageMargins().right;
		// Height left for the cell grid is the page height minus the top and bottom margins, the
		// header table's height and 10 more points. For example, 842 - 36 - 50 - 36 - 10 = 710 for
		// an 842-point page, 36-point margins and a 50-point header; createCell divides this by
		// rows per page.
		cellHeight = (int)document.getPageSize().getHeight() -  currentLayout.getPageMargins().top 
							- (int)createHeaderTable(pdfWriter, document).getTotalHeight() 
							- currentLayout.getPageMargins().bottom-10;
		
		// hasContent becomes true once any scene list is non-empty and then stays true.
		boolean hasContent = false;
		if(excerptPerElement)	{
			for(Resource resource : columnItems)	{
				 ArrayList<Scene> sceneList = getPrintableRecords(resource);
				addLayoutTable(document, sceneList, resource);
				if(!hasContent && sceneList.size()<=0) hasContent = false; else hasContent = true;
			}
		}	else	{
			ArrayList<Scene> sceneList = getPrintableRecords(null);
			addLayoutTable(document, sceneList, null);
			if(!hasContent && sceneList.size()<=0) hasContent = false; else hasContent = true;
		}
		
		// With no scenes at all, the page is marked as not empty so that iText still emits a page
		// when the document is closed.
		if(!hasContent)
			pdfWriter.setPageEmpty(false);

		document.close();
		return document;
	}
	
	public void addLayoutTable(Document document, List<Scene> records, Resource resource) throws DocumentException {
		// The column count comes from the current settings and the widths from currentLayout,
		// which is the same object during buildDocument. Each column gets 100/columns as its
		// relative width (33 each for 3 columns), which splits the width equally.
		PdfPTable table = new PdfPTable(AppState.document.printSettings.getCurrent().getColumnsPerPage());
		table.setWidthPercentage(100);
		
		int[] widths = new int[currentLayout.getColumnsPerPage()];
		for(int i=0; i<currentLayout.getColumnsPerPage(); i++) 
			widths[i] = 100/currentLayout.getColumnsPerPage();
		
		table.setWidths(widths);
		table.setSplitLate(true);
		table.setSplitRows(true);
		
		// The loop runs past the last scene until f is a multiple of the column count, padding the
		// final row with empty cells: 5 scenes in 2 columns create cells for f = 0..5, and the
		// sixth is empty.
		for(int f=0; f<records.size() || f%currentLayout.getColumnsPerPage()!=0; f++)	{
			if(f<records.size())
				table.addCell(createCell(records.get(f), resource));
			else
				table.addCell(createCell((Scene)null, (Resource)null));
			
			// After each full page of columns × rows cells, the table is flushed and a new page is
			// started, but never after the last scene, so no blank page follows. With 2×2 and 5
			// scenes the break comes after f = 3; with exactly 4 scenes there is none.
			if((f+1)%(currentLayout.getColumnsPerPage()*currentLayout.getRowsPerPage())==0 && f < records.size()-1)	{
				document.add(table);
				table.deleteBodyRows();
				document.newPage();
			}
		}
		
		document.add(table);
	}

	public PdfPCell createCell(Scene r, Resource resource) throws DocumentException	{
		PdfPCell cell = new PdfPCell();
		// Integer share of cellHeight per row, for example 710 / 2 rows = 355 points.
		cell.setMinimumHeight(cellHeight/AppState.document.printSettings.getCurrent().getRowsPerPage());
		cell.setBorder(PdfPCell.NO_BORDER);
		cell.setBorderWidth(0);
		
		// A null scene gives the blank filler cell, which has only the minimum height.
		if(r!=null) {
			ScheduleLayout layout = getSettings().getShootingScheduleLayout();
			
			// The column count comes from the layout's first row, so the layout needs at least one
			// row.
			int cols = layout.rows.get(0).getCells().size();
			LayoutableTableExporter table = new LayoutableTableExporter(cols);
			table.setColumnWidths(GraphicsUtils.toFloatArray(layout.widths));
			
			// Every cell, both the optional title line and all layout rows, goes into this one
			// CellRow, which is then added as a single row group.
			CellRow header = new CellRow(cols);
			// In per-element mode the first cell holds the localized title followed by the
			// resource's toString(), and cols - 1 empty cells complete that line.
			if(excerptPerElement)	{
				ParagraphCell headerCell = new ParagraphCell(new Paragraph(Messages.getString("BildauszuegeFuer") + " " + resource.toString(), AppState.document.printSettings.getCurrent().getFontNormal()));
				headerCell.setHeight(15);
				headerCell.setAlignment(0);
				headerCell.setPadding(new Insets(0,0,1,0));
				header.addCell(headerCell);
				
				for(int c2=0; c2<layout.rows.get(0).getCells().size()-1; c2++)	{
					ParagraphCell cell2 = new ParagraphCell(new Paragraph("", AppState.document.printSettings.getCurrent().getFontNormal()));
					cell2.setHeight(15);
					cell2.setAlignment(0);
					cell2.setPadding(new Insets(0,0,1,0));
					header.addCell(cell2);
				}
			}
			
			for(Row row : layout.rows)	{
				for(Cell2 cell2 : row.getCells()) {
					// Each layout cell renders its text for scene r with the current settings,
					// upper-cased if the cell asks for it, in the shared base font at the cell's
					// size, bold or normal.
					String cellContents = (cell2.isUpperCase() ? cell2.buildText(r, getSettings(), false).toUpperCase() : 
																	cell2.buildText(r, getSettings(), false));
					Font font = new Font(PrintSettings.loadBaseFont(), cell2.getFontSize(), 
																				cell2.isBold() ? Font.BOLD : Font.NORMAL, Color.black);
					ParagraphCell paragraphCell = new ParagraphCell(new Paragraph(cellContents, font));
					paragraphCell.setHeight(row.getRowHeight());
					paragraphCell.setAlignment(cell2.getAlign());
					paragraphCell.setPadding(cell2.getBorder());
					header.addCell(paragraphCell);
				}				
			}
			
			table.addRowGroup(header);
			PdfPTable pdfTable = table.toPdfTable(false, true);
			pdfTable.setExtendLastRow(true);
			cell.addElement(pdfTable);
		}
		
		return cell;
	}
	
	/**
	 * Builds one category's text for scene r from up to three parts in order: count, category
	 * label, then one line per matching object. For example, with all parts on and objects A (id
	 * 7) and B (no id), the result is "2 <label>:\nA (7)\nB"; an empty category gives an empty
	 * paragraph.
	 */
	public Paragraph createColumnParagraph(int category, Scene r) {
		BreakdownSettings settings = getSettings();
		StringBuffer buf = new StringBuffer();

		if(r.filmObjects[category].size()>0) {
			if(settings.getCategory(category).getPrintCount()) {
				// For category 1 with the extras option on, the count comes from getAnzKompImBild
				// instead, and a value of 0 prints nothing.
				if(category==1 && settings.getCountExtras())	{
					int komp = r.getAnzKompImBild();
					buf.append(komp>0 ? komp : "");
				}	else
					buf.append(r.filmObjects[category].size());
			}
			
			if(settings.getCategory(category).getPrintCategory()) {
				if(settings.getCategory(category).getPrintCount() && buf.length()>0)
					buf.append(" ");
				buf.append(Messages.getString("ColumnName" + (8+category)));
			}
			
			// The colon and line break only appear when a count or label was written first.
			if(settings.getCategory(category).getPrintName() || settings.getCategory(category).getPrintId()) {
				if(buf.length()>0)
					buf.append(":\n");
				
				// Objects are listed in the document's category order, not the scene's, and only
				// those the scene contains are included.
				for(FilmObject o : AppState.document.categories[category]) {
					if(!r.filmObjects[category].contains(o)) continue;
					
					if(settings.getCategory(category).getPrintName())
						buf.append(o.getName());	
					
					// An id goes in brackets after a non-empty name, or stands alone when names
					// are off or the name is empty; empty ids are skipped.
					if(settings.getCategory(category).getPrintId() && o.getId().length()>0)	{
						if(settings.getCategory(category).getPrintName() && o.getName().length()>0)
							buf.append(" (" + o.getId()+")");
						else
							buf.append(o.getId());
					}
					buf.append("\n");
				}
				// Drops the line break left after the last object.
				buf = LayoutHelper.removeSuffix(buf, "\n");
			}
		}
		
		return new Paragraph(buf.toString(), settings.getFontNormal());
	}
	
	public PdfPCell createDefaultCell() {
		PdfPCell cell = new PdfPCell();
		cell.setPadding(2);
		cell.setPaddingBottom(4);
		cell.setVerticalAlignment(PdfPCell.ALIGN_TOP);
		cell.setNoWrap(false);
	
		return cell;
	}
	
	/**
	 * Collects the selected scenario's shooting scenes for one resource, or for all resources when
	 * r is null, in scenario order unless they are sorted at the end.
	 */
	public ArrayList<Scene> getPrintableRecords(Resource r)	{
		ArrayList<Scene> out = new ArrayList<Scene>();
		
		int start = 0;
		int end = AppState.document.selectedScenario.size()-1;
		// The time range option narrows the rows to those from the first block start through the
		// last block end, inclusive.
		if(timeRangeButton.isSelected())	{
			start = AppState.document.selectedScenario.findFirstBlockStart();
			end = AppState.document.selectedScenario.findLastBlockEnd();
		}
		
		for(int row=start; row<=end; row++)	{
			if(!AppState.document.selectedScenario.get(row).isShootingScene()) continue;
			
			// The marked-images option keeps only rows selected in the main table; the scenario
			// index is passed straight to isRowSelected.
			if(markedImagesButton.isSelected() && !MainFrame.table.isRowSelected(row)) continue;
			
			// With no resource, every remaining scene is kept. A resource with a negative index is
			// compared by identity against the scene's set; any other resource is looked up in the
			// scene's filmObjects list at its index.
			if(r==null)
				out.add(AppState.document.selectedScenario.get(row));
			else if(r.getIndex()<0) {
				if(AppState.document.selectedScenario.get(row).getSet()==r)
					out.add(AppState.document.selectedScenario.get(row));
			}	else	{
				if(AppState.document.selectedScenario.get(row).filmObjects[r.getIndex()].contains(r))
					out.add(AppState.document.selectedScenario.get(row));
			}
		}
		
		// Otherwise scenario order is kept, which is what byRotationOrder selects.
		if(byPictureNumber.isSelected())
			Collections.sort(out, new PictureNumberComparator());
		
		return out;
	}
	
	
}
