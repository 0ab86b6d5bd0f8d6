/*
 * Builds the print panel and the document for the shooting schedule. Swing check boxes and
 * spinners mirror the fields of the ShootingSchedule currently selected in
 * AppState.document.printSettings. setIndex copies the settings into the controls while
 * suppressDepth is raised. actionPerformed copies every control back into the settings before
 * passing the event to the base panel. buildDocument walks the selected scenario over the chosen
 * range and turns each scene into a table row group: layout-driven cells for shooting scenes,
 * buildTagteilerRow for comments and buildDrehplanRow for day dividers, with describeColumn
 * supplying per-category text, and writes the table as PDF or RTF.
 */
package com.telmelia.print;

import com.telmelia.AppState;
import com.telmelia.Telmelia;
import com.telmelia.LocalizedFormats;
import com.telmelia.MainFrame;
import com.telmelia.TimeFormat;
import com.telmelia.licence.LicenseKeys;
import com.telmelia.model.DateRange;
import com.telmelia.model.FilmObject;
import com.telmelia.model.Scene;
import com.telmelia.print.categories.CategoryEditButton;
import com.telmelia.print.layoutabletable.CellRow;
import com.telmelia.print.layoutabletable.LayoutManagerDialog;
import com.telmelia.print.layoutabletable.LayoutableTableExporter;
import com.telmelia.print.layoutabletable.ParagraphCell;
import com.telmelia.print.layoutabletable.schedule.Cell2;
import com.telmelia.print.layoutabletable.schedule.Row;
import com.telmelia.print.layoutabletable.schedule.ScheduleLayout;
import com.telmelia.support.LayoutHelper;
import com.soltetix.Messages;
import com.util.GraphicsUtils;
import com.lowagie.text.BadElementException;
import com.lowagie.text.Cell;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Font;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class DrehplanPrintPanel  extends LayoutPanel implements ActionListener,  Serializable, ChangeListener{


	protected GridLayout optionsGridLayout = new GridLayout(0,4,0,0);
	protected GridBagLayout gridBagLayout2 = new GridBagLayout();
	protected JCheckBox sperrzeitConflictBox = new JCheckBox(Messages.getString("SperrzeitKonflikteAngeben"), true);
	protected JCheckBox commentLinesBox = new JCheckBox(Messages.getString("Kommentarzeilen"),true);
	protected JCheckBox dividerBeforeBox = new JCheckBox(Messages.getString("TagteilerDavor"), true);
	protected JCheckBox dividerAfterBox = new JCheckBox(Messages.getString("TagteilerDanach"), true);
	protected JCheckBox sperrzeitInDividerBox = new JCheckBox(Messages.getString("SperrzeitenImTagteiler"), true);
	protected JCheckBox moodColorsBox = new JCheckBox(Messages.getString("Stimmungsfarben"), true);
	protected JCheckBox disponierteTimesBox = new JCheckBox(Messages.getString("DisponierteUhrzeitenDrucken"), true);
	
	protected ButtonGroup buttonGroup = new ButtonGroup();
	private GridBagLayout panelLayout = new GridBagLayout();
	private JPanel optionsPanel2 = new JPanel(panelLayout);
	private JLabel dividerCommentLabel = new JLabel(Messages.getString("TagteilerUndKommentarzeilen")+":");
	private JLabel fontSizeLabel = new JLabel(Messages.getString("Schriftgroesse")+":");
	/**
	 * Font size for dividers and comment rows starts at 12 and is limited to 6 through 50 in steps
	 * of 1, so getValue yields the Integer that actionPerformed casts to.
	 */
	private JSpinner fontSizeSpinner = new JSpinner(new SpinnerNumberModel(12,6,50,1));
	private JLabel lineHeightLabel = new JLabel(Messages.getString("Zeilenhoehe")+":");
	/**
	 * Row height for dividers and comment rows starts at 20 and is limited to 3 through 200.
	 */
	private JSpinner lineHeightSpinner = new JSpinner(new SpinnerNumberModel(20,3,200,1));
	private CategoryEditButton categoriesButton = new CategoryEditButton(this);
	
	public DrehplanPrintPanel() {
		super();
		title = Messages.getString("Drehplan");
		
		LayoutHelper.addToGrid(previewPanel, previewLayout, panel, 0, 0, 1,1, 1, 0, GridBagConstraints.NONE, new Insets(15, 10, 5, 5), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(previewPanel, previewLayout, rangePanel, 0, 2, 3,1, 0, 0, GridBagConstraints.NONE, new Insets(5, 10, 5, 5), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(previewPanel, previewLayout, dividerBeforeBox, 0, 7, 3, 1, 1, 0, GridBagConstraints.HORIZONTAL, new Insets(5, 15, 0, 5), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(previewPanel, previewLayout, dividerAfterBox, 0, 8, 3, 1, 1, 0, GridBagConstraints.HORIZONTAL, new Insets(0, 15, 0, 5), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(previewPanel, previewLayout, sperrzeitConflictBox, 0, 9, 3, 1, 1, 0, GridBagConstraints.HORIZONTAL, new Insets(0, 15, 0, 5), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(previewPanel, previewLayout, sperrzeitInDividerBox, 0, 10, 3,1, 1, 0, GridBagConstraints.HORIZONTAL, new Insets(0, 15, 0, 5), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(previewPanel, previewLayout, commentLinesBox, 0, 11, 3,1, 1, 0, GridBagConstraints.HORIZONTAL, new Insets(0, 15, 0, 5), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(previewPanel, previewLayout, moodColorsBox, 0, 12, 3,1, 1, 0, GridBagConstraints.HORIZONTAL, new Insets(0, 15, 0, 5), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(previewPanel, previewLayout, truncateCheck, 0, 13, 3, 1, 1, 0, GridBagConstraints.HORIZONTAL, new Insets(0, 15, 5, 5), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(previewPanel, previewLayout, optionsPanel2, 0, 14, 3,1, 0, 0, GridBagConstraints.NONE, new Insets(5, 15, 5, 5), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(previewPanel, previewLayout, columnPanel, 0, 16, 3,1, 1, 0, GridBagConstraints.HORIZONTAL, new Insets(5, 15, 0, 15), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(previewPanel, previewLayout, disponierteTimesBox, 0, 17, 3,1, 1, 0, GridBagConstraints.HORIZONTAL, new Insets(0, 15, 5, 15), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(previewPanel, previewLayout, categoriesButton, 0, 19, 3, 1, 1, 0, GridBagConstraints.NONE, new Insets(5, 10, 15, 5), GridBagConstraints.NORTHWEST);

		// In the nested grid the heading spans five columns on row 0, and the two label/spinner
		// pairs sit side by side on row 1.
		LayoutHelper.addToGrid(optionsPanel2, panelLayout, dividerCommentLabel, 0, 0, 5,1, 0, 0, GridBagConstraints.NONE, new Insets(0, 5, 2, 2), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(optionsPanel2, panelLayout, fontSizeLabel, 0, 1, 1,1, 0, 0, GridBagConstraints.NONE, new Insets(2, 15, 2, 2), GridBagConstraints.WEST);
		LayoutHelper.addToGrid(optionsPanel2, panelLayout, fontSizeSpinner, 1, 1, 1,1, 0, 0, GridBagConstraints.NONE, new Insets(2, 2, 5, 5), GridBagConstraints.WEST);
		LayoutHelper.addToGrid(optionsPanel2, panelLayout, lineHeightLabel, 2, 1, 1,1, 0, 0, GridBagConstraints.NONE, new Insets(2, 25, 5, 2), GridBagConstraints.WEST);
		LayoutHelper.addToGrid(optionsPanel2, panelLayout, lineHeightSpinner, 3, 1, 1,1, 0, 0, GridBagConstraints.NONE, new Insets(2, 2, 5, 2), GridBagConstraints.WEST);


		// All these controls share one handler, which writes the whole control state back at once,
		// so it does not matter which control fired.
		sperrzeitConflictBox.addActionListener(this);
		sperrzeitInDividerBox.addActionListener(this);
		dividerBeforeBox.addActionListener(this);
		dividerAfterBox.addActionListener(this);
		commentLinesBox.addActionListener(this);
		moodColorsBox.addActionListener(this);
		disponierteTimesBox.addActionListener(this);
		allImagesButton.addActionListener(this);
		markedImagesButton.addActionListener(this);
		timeRangeButton.addActionListener(this);
		// Spinners report ChangeEvents, which stateChanged turns into the same actionPerformed
		// path.
		fontSizeSpinner.addChangeListener(this);
		lineHeightSpinner.addChangeListener(this);

		layoutCombo.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// setIndex refills this combo, which fires action events; the guard keeps those
				// events from overwriting the selected schedule or re-entering setIndex.
				if(suppressDepth>0) return;
				ShootingSchedule schedule = (ShootingSchedule) layoutCombo.getSelectedItem();
				if(schedule!=null)
					AppState.document.printSettings.setSelectedSchedule(schedule);
				// Reloads every control from the newly selected schedule.
				setIndex(currentIndex);
			}
		});

		manageButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent arg0) {
				if (suppressDepth > 0)
					return;
				// The dialog works on the document's schedule list itself, and the factory
				// supplies new entries as ShootingSchedule objects with an empty name.
				LayoutManagerDialog dlg = new LayoutManagerDialog(MainFrame.printDialog, AppState.document.printSettings.getScheduleList(), new LayoutManagerDialog.LayoutFactory() {
					@Override
					public PrintItem createLayout() {
						return new ShootingSchedule("");
					}
				});
				LayoutHelper.centerWindow(dlg);
				dlg.setVisible(true);
				// reset combo box
				setIndex(currentIndex);
			}
		});
		allImagesButton.setSelected(true);
	}

	
	@Override
	public void resetLayout() {
		// Offers one fresh schedule per Style value as a reset template, with the first one
		// preselected.
		Vector<ShootingSchedule> schedules = new Vector<ShootingSchedule>(4);
		for(int i=0; i<ShootingSchedule.Style.values().length; i++) schedules.add(ShootingSchedule.create(ShootingSchedule.Style.values()[i]));
		ShootingSchedule resetLayout = (ShootingSchedule) JOptionPane.showInputDialog(this, 
			Messages.getString("BitteLayoutZumResetWaehlen"),
				Messages.getString("Zurücksetzen"), JOptionPane.PLAIN_MESSAGE, null, schedules.toArray(), schedules.get(0));
		// Cancelling the dialog leaves the settings untouched.
		if(resetLayout==null)
			return;
		// The position must be looked up before the selection changes, because afterwards indexOf
		// would search for the new template, which is not yet in the list.
		int index = AppState.document.printSettings.getScheduleList().indexOf(AppState.document.printSettings.getSelectedSchedule());
		AppState.document.printSettings.setSelectedSchedule(resetLayout);
		// The chosen template replaces the old schedule in place, so the list order and the combo
		// position stay the same.
		AppState.document.printSettings.getScheduleList().set(index, resetLayout);
	}

	@Override
	public ShootingSchedule getSettings() {
		// Reads the selection anew on each call, so once the combo changes it, every getter and
		// setter call in this class targets the new schedule.
		return AppState.document.printSettings.getSelectedSchedule();
	}
	@Override
	public void setIndex(int i) {
		super.setIndex(i);
		// Raised while the controls are set from code, so the listeners and actionPerformed ignore
		// the events this causes; it is lowered again at the end.
		suppressDepth++;
		sperrzeitConflictBox.setSelected(getSettings().getPrintBlockingTimes());
		moodColorsBox.setSelected(getSettings().getPrintMoodColors());
		commentLinesBox.setSelected(getSettings().getPrintComments());
		sperrzeitInDividerBox.setSelected(getSettings().getPrintBlockingTimesInDayBreak());
		dividerBeforeBox.setSelected(getSettings().getDayBreakBeforeDay());
		dividerAfterBox.setSelected(getSettings().getDayBreakAfterDay());
		disponierteTimesBox.setSelected(getSettings().getPrintShootingTimes());
		LicenseKeys.markProComponent(disponierteTimesBox);
		// Rebuilding the combo from the list picks up schedules that were added, removed or reset
		// since the last call.
		layoutCombo.removeAllItems();
		for(ShootingSchedule s: AppState.document.printSettings.getScheduleList()) 
			layoutCombo.addItem(s);
		layoutCombo.setSelectedItem(getSettings());
		// Printing only marked scenes needs a selection in the main table, because buildDocument
		// then takes its range from that selection.
		markedImagesButton.setEnabled(Telmelia.mainWindow.table.getSelectedRowCount()>0);
		lineHeightSpinner.setValue(getSettings().getRowHeightDayBreaksAndComments());
		fontSizeSpinner.setValue(getSettings().getFontSizeDayBreaksAndComments());
		// Content truncation is offered only for indices 0 and 4; buildDocument likewise applies
		// truncation only for types 0 and 4.
		truncateCheck.setVisible(i==0 || i==4);
		
		suppressDepth--;
	}
	@Override
	public void actionPerformed(ActionEvent event) {
		if(suppressDepth>0) return;
		// Every control is copied, not just the event source, so settings and controls stay
		// identical after any single change.
		getSettings().setPrintBlockingTimes(sperrzeitConflictBox.isSelected());
		getSettings().setPrintMoodColors(moodColorsBox.isSelected());
		getSettings().setPrintComments(commentLinesBox.isSelected());
		getSettings().setPrintBlockingTimesInDayBreak(sperrzeitInDividerBox.isSelected());
		getSettings().setDayBreakBeforeDay(dividerBeforeBox.isSelected());
		getSettings().setDayBreakAfterDay(dividerAfterBox.isSelected());
		getSettings().setPrintShootingTimes(disponierteTimesBox.isSelected());
		getSettings().setFontSizeDayBreaksAndComments((Integer)fontSizeSpinner.getValue());
		getSettings().setRowHeightDayBreaksAndComments((Integer)lineHeightSpinner.getValue());
		super.actionPerformed(event);
	}

	public void stateChanged(ChangeEvent arg0) {
		// Wraps the spinner change as an ActionEvent with id 0, so spinners use the same
		// write-back path as the check boxes.
		actionPerformed(new ActionEvent(arg0.getSource(), 0, ""));
	}

	
	/**
	 * Builds the text for category column col of a scene, empty when the scene has no objects
	 * there. Each part is switched on by the category settings: a count, the category name from
	 * message key "ColumnName" plus 8+col, then the scene's objects as name, id or "name (id)",
	 * each flagged "(!)" when blocked during the scene's date range. Example with count, category
	 * and names on and objects A and B in column 0: "2 ", the ColumnName8 text, then ": A, B".
	 */
	public String describeColumn(int col, Scene scene) {
		
		
		
		boolean blocked = false;
		ShootingSchedule settings = getSettings();
		StringBuffer b = new StringBuffer();
		if(scene.filmObjects[col].size()>0) {
			if(settings.getCategory(col).getPrintCount()) {
				// extras: print the number in frame instead of the number of entries
				if(col==1 && getSettings().getCountExtras()) {
					// With extras counting on, column 1 shows getAnzKompImBild instead of the
					// number of objects, and shows nothing when that value is 0.
					int anzKomp =  scene.getAnzKompImBild();
					b.append(anzKomp>0?anzKomp:"");
				}
				else
					b.append(scene.filmObjects[col].size());
			}
			
			if(settings.getCategory(col).getPrintCategory()) {
				if(settings.getCategory(col).getPrintCount() && b.length()>0)
					b.append(" ");
				b.append(Messages.getString("ColumnName"+(8+col)));
			}
			
			if(settings.getCategory(col).getPrintName() || settings.getCategory(col).getPrintId()) {
				if(b.length()>0)
					b.append(": ");
				// Iterating the document's category list rather than the scene's keeps objects in
				// document order; the contains check drops those not in this scene.
				for(FilmObject o: AppState.document.categories[col]) {
					if(!scene.filmObjects[col].contains(o))
						continue;
					if(settings.getCategory(col).getPrintName())
						b.append(o.getName());
					if(settings.getCategory(col).getPrintId() && o.getId().length()>0) {
						// The id goes in parentheses only after a non-empty name; otherwise it
						// stands alone.
						if(settings.getCategory(col).getPrintName() && o.getName().length()>0)
							b.append(" ("+o.getId()+")");
						else
							b.append(o.getId());
					}
					if(getSettings().getPrintBlockingTimes()) {
						boolean isBlocked = o.isBlockedDuring(AppState.document.selectedScenario.getDateRange(
								AppState.document.selectedScenario.indexOf(scene)));
						if(isBlocked) { 
							b.append("(!)");
							blocked=true;
						}
					}
					// Every listed object gets a trailing separator, and removeSuffix below cuts
					// the last one.
					b.append(", ");
				}
			}
			// When no listed object was flagged, a single "(!)" still marks the column if any
			// object in the scene is blocked, for example when names and ids are not printed.
			if(getSettings().getPrintBlockingTimes() && !blocked)
				for(FilmObject o: scene.filmObjects[col]) 
					if(o.isBlockedDuring(AppState.document.selectedScenario.getDateRange( AppState.document.selectedScenario.indexOf(scene)))) {
						b.append("(!)");
						break;
					}
			b = LayoutHelper.removeSuffix(b, ", ");
		}
	    return b.toString();
	}
	public CellRow buildTagteilerRow(Scene sc, int cols) {
		StringBuffer tagText = new StringBuffer();
		// Text colour comes from the comment style through adjustColorMono and is forced to black
		// when mood colours are off.
		Color fc = adjustColorMono(AppState.document.projectInfos.getCommentStyle().getTextColor()); 
		
			if(!getSettings().getPrintMoodColors())
				fc = Color.black;
			Font tagfont = new Font(PrintSettings.loadBaseFont(), getSettings().getFontSizeDayBreaksAndComments(), com.lowagie.text.Font.BOLD, fc);
			Font textfont = new Font(PrintSettings.loadBaseFont(), getSettings().getFontSizeDayBreaksAndComments(), com.lowagie.text.Font.NORMAL, fc);
			Paragraph p = new Paragraph();
			
			StringBuffer b = new StringBuffer();
			// Checks the 14 categories, whose print switches are columns 8 through 21; non-empty
			// descriptions are joined by "; " and the last separator is removed.
			for(int i=0; i<14; i++) {
				if(getSettings().isColumnPrinted(8+i)) {
					String s = describeColumn(i, sc);
					b.append(s.length()>0?s+"; ":"");
				}
			}
			b = LayoutHelper.removeSuffix(b, "; ");
			if(b.length()>0) {
				// Three leading spaces set the category text apart from the divider text before
				// it.
				b.insert(0, "   "); 
				b.append("");
			}
				// With shooting times on, the row starts with the scene's start time and ": ", but
				// only when the scenario has a start for this scene.
				if (getSettings().getPrintShootingTimes()) {
					DateRange range = AppState.document.selectedScenario.getDateRange(AppState.document.selectedScenario.indexOf(sc));
					if(range!=null && range.getStart()!=null) {
						p.add(new Phrase(LocalizedFormats.timeFormat.format(range.getStart())+": ",textfont));
					}	
				}
			
			p.add(new Phrase(sc.getTagteilerText(), tagfont));
			// The duration is shown only when column 5 is printed and the scene has a positive
			// duration.
			if(getSettings().isColumnPrinted(5) && sc.getDuration()>0)
				p.add(new Phrase(" ("+TimeFormat.formatDuration(sc.getDuration())+") ", textfont));
			p.add(new Phrase(b.toString(), textfont));
			// The paragraph fills the first cell; the other cols-1 cells get a blank paragraph so
			// the row matches the table's column count.
			CellRow row = new CellRow(cols);
			ParagraphCell c = new ParagraphCell(p);
			c.setHeight(getSettings().getRowHeightDayBreaksAndComments());
			c.setAlignment(Cell.ALIGN_CENTER);
			if(getSettings().getPrintMoodColors()) {
				fc = adjustColor(AppState.document.projectInfos.getCommentStyle().getBackgroundColor());
				c.setBackground(fc);
			}
			row.addCell(c);
			for(int i=1; i<cols; i++)
				row.addCell(new ParagraphCell(new Paragraph(" ", textfont)));
			return row;
				
	}
	
	/**
	 * Builds a day divider row for sc: pre true gives the divider before a day's scenes, false the
	 * closing one after them, whose title carries "Ende".
	 */
	public CellRow buildDrehplanRow(Scene sc, int cols, boolean pre) {
		CellRow row = new CellRow(cols);
		Font dayfont = new Font(PrintSettings.loadBaseFont(), getSettings().getFontSizeDayBreaksAndComments(), com.lowagie.text.Font.BOLD, 
				adjustColorMono(AppState.document.projectInfos.getDayBreakStyle().getTextColor()));
		Font datafont = new Font(PrintSettings.loadBaseFont(), getSettings().getFontSizeDayBreaksAndComments(), com.lowagie.text.Font.NORMAL, 
				adjustColorMono(AppState.document.projectInfos.getDayBreakStyle().getTextColor()));
		Paragraph p = new Paragraph();
		String title = "";
		// Automatic titles: a dated day becomes either a day-off title or the filled "_XDrehtag"
		// text with the day index, and an undated one gets an empty title, or just "Ende " when
		// closing. Non-automatic dividers use their own text.
		if(sc.isAutoText()) {
			if (AppState.document.selectedScenario.hasDateRange(AppState.document.selectedScenario.indexOf(sc))) {
				if (sc.dayOff)
					title = Messages.getString("Drehfrei")+": ";
				else
					title = (pre ? "" : Messages.getString("Ende") + " ")
							+ LayoutHelper.fillPlaceholders(Messages
									.getString("_XDrehtag"), new String[] { sc
									.getDrehtagIndex()
									+ "" }) + ": ";
			} else {
				if (pre)
					title = "";
	            else  
	            	title = Messages.getString("Ende")+" ";
			}
		}
		else {
			 title +=sc.getTagteilerText()+ ": ";
		}
		String startSpace = title + sc.formatDate(getSettings().getPrintShootingTimes());
		p.add(new Phrase(startSpace, dayfont));
		StringBuffer row2 = new StringBuffer();
		// Pre-stop and pages appear only once per day: on the opening divider when dividers before
		// days are printed, otherwise on the closing one.
		if(sc.showDayNumber && (!getSettings().getDayBreakBeforeDay() || pre)) {
			if(getSettings().isColumnPrinted(3) && sc.getPreStop()!=0)
				row2.append("    "+ Messages.getString("Vorstopp")+": "+LayoutHelper.formatDuration(sc.getPreStop()));
			if(getSettings().isColumnPrinted(4) && sc.getPages()!=0) {
				// The singular label is used for exactly 1 or 0.125 pages, the plural for any
				// other non-zero value.
				if(sc.getPages()!=1 && sc.getPages()!=0.125)
					row2.append("    "+sc.getSeitentext()+" "+Messages.getString("Seiten"));
				else row2.append("    "+sc.getSeitentext()+" "+Messages.getString("Seite"));
			}
		}
		// Lists the ids of all objects in all 14 categories that are blocked during this divider's
		// date range, e.g. ids A and B give "  <A, B>"; the substring drops the last ", ".
		if(getSettings().getPrintBlockingTimesInDayBreak()) {
			String blockers = "";
			for(int i=0; i<14; i++) {
				for(FilmObject o: AppState.document.categories[i]) 
					if(o.isBlockedDuring(AppState.document.selectedScenario.getDateRange(AppState.document.selectedScenario.indexOf(sc))))
						blockers += o.getId()+", ";
			}
			if(blockers.length()>0) 
				row2.append("  <"+blockers.substring(0, blockers.length()-2)+">");
		}
		p.add(new Phrase(row2.toString(), datafont));
		ParagraphCell c = new ParagraphCell(p);
		c.setHeight(getSettings().getRowHeightDayBreaksAndComments());
		c.setAlignment(Cell.ALIGN_CENTER);
		// Unlike shooting and comment rows, the divider background is set whatever the mood colour
		// setting is, and its padding is zero.
		c.setBackground(adjustColor(AppState.document.projectInfos.getDayBreakStyle().getBackgroundColor()));
		c.setPadding(new Insets(0,0,0,0));
		row.addCell(c);
		for(int i=1; i<cols; i++)
			row.addCell(new ParagraphCell(new Paragraph(" ", datafont)));
		
		return row;
	}
	

	// modes 0 and 4 produce a PDF table, all others an RTF table
	@Override
	public Document buildDocument(int type, boolean renderForScreen, Document doc)
			throws DocumentException, BadElementException {
		ShootingSchedule settings = getSettings();
		doc.open();
		// Range 0 is the whole scenario, range 1 runs from just after the first block start to the
		// last block end, and any other value runs from the first to the last selected table row,
		// all inclusive.
		int min=0, max=0;
		
		if (settings.getPrintingRange() == 0) {
			min = 0;
			max = AppState.document.selectedScenario.size() - 1;
		} else if (getSettings().getPrintingRange() == 1) {
			min = AppState.document.selectedScenario.findFirstBlockStart() + 1;
			max = AppState.document.selectedScenario.findLastBlockEnd();
		} else {
			min = Telmelia.mainWindow.table.getSelectedRow();
			max = Telmelia.mainWindow.table.getSelectionModel()
					.getMaxSelectionIndex();
		}
		ScheduleLayout layout = getSettings().getShootingScheduleLayout();
		// The first layout row's cell count sets the column count for every row of the table,
		// divider and comment rows included.
		int cols = layout.rows.get(0).getCells().size();
		LayoutableTableExporter tbl = new LayoutableTableExporter(cols);
		tbl.setColumnWidths(GraphicsUtils.toFloatArray(layout.widths));
		for(int i = min; i<=max; i++) {
			Scene sc = AppState.document.selectedScenario.get(i);
			if(sc.isShootingScene()) {
				if(!settings.isItemPrintable(sc)) 
					continue;

				// All layout rows of one scene go into a single CellRow, which is added as one row
				// group.
				CellRow row = new CellRow(cols);
				for(Row r: layout.rows) {
					for(Cell2 cell: r.getCells()) {
						// Text colour follows the scene's mood style unless mood colours are off,
						// and the background is set only when they are on.
						Color fc = adjustColorMono(AppState.document.projectInfos.getMoodStyle(sc.getStimmung()).getTextColor()); 
						if(!settings.getPrintMoodColors())
							fc = Color.black;
						ParagraphCell c = new ParagraphCell(new Paragraph(cell.isUpperCase() ? cell.buildText(sc, getSettings(), false).toUpperCase() :
							cell.buildText(sc, getSettings(), false),
								new Font(PrintSettings.loadBaseFont(), (float)cell.getFontSize(), cell.isBold() ? 
								com.lowagie.text.Font.BOLD: com.lowagie.text.Font.NORMAL, fc)));
						c.setHeight(r.getRowHeight());
						c.setAlignment(cell.getAlign());
						if(settings.getPrintMoodColors())
						c.setBackground(adjustColor(AppState.document.projectInfos.getMoodStyle(sc.getStimmung()).getBackgroundColor()));
						c.setPadding(cell.getBorder());
						row.addCell(c);
					}
				}
				tbl.addRowGroup(row);
			} 
			else if(sc.isComment()) {
				if(getSettings().getPrintComments() && settings.isItemPrintable(sc) && sc.isVisible())
					tbl.addRowGroup(buildTagteilerRow(sc, cols));
			}
			else if(sc.isDayBreak()) {
               // A day break first closes the previous day; the i>min check keeps a break at the
               // start of the range from closing a day outside it.
               if(getSettings().getDayBreakAfterDay() && i>min) {
				   Scene previousScene = AppState.document.selectedScenario.getDayBreakAbove(i); 
				   if(previousScene!=null && settings.isItemPrintable(previousScene))
					   tbl.addRowGroup(buildDrehplanRow(previousScene, cols, false));
			   }
					
			   // When closing dividers are printed too, a continuation day break gets no opening
			   // divider, and items that are not printable are skipped.
			   if(getSettings().getDayBreakBeforeDay() && 
					   (!getSettings().getDayBreakAfterDay() || 
							   !AppState.document.selectedScenario.isContinuation(i))) {
				    if(!settings.isItemPrintable(sc))
				    	continue;
				    
				   tbl.addRowGroup(buildDrehplanRow(sc, cols, true));
			   }
			}
		}
		// The last day in the range still needs its closing divider when the range ends on a
		// non-break scene that is either the scenario's last scene or is followed by a day break.
		if(getSettings().getDayBreakAfterDay() 
				&& !AppState.document.selectedScenario.get(max).isDayBreak()
				&& (max==AppState.document.selectedScenario.size()-1 
						||AppState.document.selectedScenario.get(max+1).isDayBreak())){
				Scene previousScene = AppState.document.selectedScenario.getDayBreakAbove(max);
					if(settings.isItemPrintable(previousScene)) 
					tbl.addRowGroup(buildDrehplanRow(previousScene, cols, false));
		}
		
		// Content is truncated only when the setting is on and the output is rendered for the
		// screen.
		if(type==0 || type==4)
			doc.add(tbl.toPdfTable(settings.isTruncateContent() && renderForScreen, true));
		else
			doc.add(tbl.toRtfTable());
		// Marks the page as non-empty, so closing the document still writes it.
		pdfWriter.setPageEmpty(false);
		doc.close();
		tbl = null;
		return doc;
	}

}
