/*
 * Prints a planning calendar as PDF pages: one column per day, one row per motif set or category
 * object, with a dot and ID on each day that uses the row, lines joining those days, and a date
 * header above the columns. It also holds the calendar print options, kept in step with
 * CalendarPrintSettings. setIndex loads the controls from the settings with listeners muted, and
 * actionPerformed or stateChanged writes every control back. buildDocument must first fill the
 * shared fields w, h, days and items, because the page index helpers read them. It then tiles the
 * grid over as many pages as it needs, across and down.
 */
package com.telmelia.print;

import com.soltetix.Messages;
import com.util.GraphicsUtils;
import com.telmelia.AppState;
import com.telmelia.MainFrame;
import com.telmelia.model.DateRange;
import com.telmelia.model.FilmObject;
import com.telmelia.model.MotifSet;
import com.telmelia.model.Resource;
import com.telmelia.model.Scene;
import com.telmelia.support.LayoutHelper;
import com.lowagie.text.BadElementException;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.PdfContentByte;

import java.awt.BasicStroke;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.TimeZone;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Acts as the listener for its own check boxes (ActionListener) and spinners (ChangeListener), so
 * both kinds of change reach the same save path.
 */
public class CalendarPrintPanel extends PrintPanel implements ActionListener, Serializable, ChangeListener {

    protected GridBagLayout layout = new GridBagLayout();
    protected JPanel panel = new JPanel(layout);
    protected JCheckBox repeatAbbrevBox = new JCheckBox(Messages.getString("KuerzelInJederSpalteWiederholen"),true); //$NON-NLS-1$
    protected JCheckBox showTurnDaysBox = new JCheckBox(Messages.getString("AnzDrehtageAngeben"), true); //$NON-NLS-1$
    protected JCheckBox blockedTimesBox = new JCheckBox(Messages.getString("Sperrzeiten"),true);//$NON-NLS-1$
    protected JCheckBox repeatLabelsBox = new JCheckBox(Messages.getString("BeschriftungenWiederholen"),false); //$NON-NLS-1$
    /**
     * The initial spinner values are read from the current settings while fields are set up, so
     * AppState.document and its print settings must exist before the panel is built. Zero is an
     * allowed value, which is why the index helpers divide by Math.max(1, ...).
     */
    protected JSpinner leftMarginSpinner = new JSpinner(new SpinnerNumberModel(getSettings().getWidthFirstColumn(),0,1000,5));
    protected JSpinner columnWidthSpinner = new JSpinner(new SpinnerNumberModel(getSettings().getColumnWidth(),0,200,5));
    protected JSpinner rowHeightSpinner = new JSpinner(new SpinnerNumberModel(getSettings().getRowHeight(),0,200,5));

    /**
     * Width and height in points of the drawable area left after the page margins, the header
     * table and a 10-point gap. buildDocument sets them and the index helpers read them.
     */
    int w, h;
    /**
     * One entry per day-break row in the print range, in column order.
     */
    ArrayList<DayInfo> days;
    /**
     * Printed rows in order, including heading rows and blank spacer rows, whose item is null.
     */
    ArrayList<RowInfo> items;

    /**
     * Width of the slot at the right edge of the label column that holds the day count; the row
     * name is narrowed by this much when counts are printed.
     */
    protected static final int POINTS_PER_DEFAULT_COLUMN = 20;

    /**
     * A dash of 1 and a gap of 3 with round caps gives a dotted line, used for connections that
     * fall outside the span from dayOneDate to dayLastDate.
     */
    float[] pattern = new float[]{1f, 3f};
    BasicStroke dashed = new BasicStroke(1f, BasicStroke.CAP_ROUND,
	    BasicStroke.JOIN_MITER, 1f, pattern, 0f);
    BasicStroke solid = new BasicStroke(1f);


    /**
     * Places the title, the range panel, the four check boxes, the category check box panel and
     * three labelled spinners in rows 1 and 5 to 12 of the preview grid.
     */
    public CalendarPrintPanel() {
	super();
	this.title = Messages.getString("Kalender");//$NON-NLS-1$
	markedImagesButton.setText(Messages.getString("NurAusgewaehlteTage")); //$NON-NLS-1$
	LayoutHelper.addToGrid(previewPanel, previewLayout, rangePanel, 0, 1, 3, 1, 0.0, 0,
		GridBagConstraints.NONE, new Insets(10, 15, 0, 5),
		GridBagConstraints.NORTHWEST);
	LayoutHelper.addToGrid(previewPanel, previewLayout, repeatAbbrevBox, 0, 5, 3, 1, 1.0, 0,
		GridBagConstraints.HORIZONTAL, new Insets(15, 15, 0, 15),
		GridBagConstraints.NORTHWEST);
	LayoutHelper.addToGrid(previewPanel, previewLayout, showTurnDaysBox, 0, 6, 3, 1, 1.0, 0,
		GridBagConstraints.HORIZONTAL, new Insets(2, 15, 0, 15),
		GridBagConstraints.NORTHWEST);
	LayoutHelper.addToGrid(previewPanel, previewLayout, blockedTimesBox, 0, 7, 3, 1, 1.0, 0,
		GridBagConstraints.HORIZONTAL, new Insets(2, 15, 0, 15),
		GridBagConstraints.NORTHWEST);
	LayoutHelper.addToGrid(previewPanel, previewLayout, repeatLabelsBox, 0, 8, 3, 1, 1.0, 0,
		GridBagConstraints.HORIZONTAL, new Insets(2, 15, 0, 15),
		GridBagConstraints.NORTHWEST);
	LayoutHelper.addToGrid(previewPanel, previewLayout, new JLabel(Messages.getString("Kategorien") + ": "), 0, 9, 3,//$NON-NLS-1$ //$NON-NLS-2$
		1, 0.0, 0, GridBagConstraints.NONE, new Insets(15, 15, 0, 15),
		GridBagConstraints.NORTHWEST);
	LayoutHelper.addToGrid(previewPanel, previewLayout, columnPanel, 0, 10, 3, 1, 0.0, 0,
		GridBagConstraints.NONE, new Insets(2, 15, 15, 15),
		GridBagConstraints.NORTHWEST);
	LayoutHelper.addToGrid(previewPanel, previewLayout, new JLabel(Messages.getString("linkerBeschriftungsrand")), 0, 11, 1, 1, 1.0, //$NON-NLS-1$
		0, GridBagConstraints.NONE, new Insets(2, 15, 0, 15),
		GridBagConstraints.NORTHWEST);
	LayoutHelper.addToGrid(previewPanel, previewLayout, leftMarginSpinner, 0, 12, 1, 1, 0.0, 0,
		GridBagConstraints.NONE, new Insets(2, 15, 0, 15),
		GridBagConstraints.NORTHWEST);
	LayoutHelper.addToGrid(previewPanel, previewLayout, new JLabel(Messages.getString("Spaltenbreite")), 1, 11, 1, 1, 1.0, //$NON-NLS-1$
		0, GridBagConstraints.NONE, new Insets(2, 15, 0, 15),
		GridBagConstraints.NORTHWEST);
	LayoutHelper.addToGrid(previewPanel, previewLayout, columnWidthSpinner, 1, 12, 1, 1, 0.0, 0,
		GridBagConstraints.NONE, new Insets(2, 15, 15, 15),
		GridBagConstraints.NORTHWEST);
	LayoutHelper.addToGrid(previewPanel, previewLayout, new JLabel(Messages.getString("Zeilenhoehe")), 2, 11, 1, 1, 1.0,0, //$NON-NLS-1$
		GridBagConstraints.NONE, new Insets(2, 15, 0, 15),
		GridBagConstraints.NORTHWEST);
	LayoutHelper.addToGrid(previewPanel, previewLayout, rowHeightSpinner, 2, 12, 1, 1, 0.0, 0,
		GridBagConstraints.NONE, new Insets(2, 15, 15, 15),
		GridBagConstraints.NORTHWEST);

	// Every control ends in actionPerformed: the check boxes directly, the spinners through
	// stateChanged.
	repeatAbbrevBox.addActionListener(this);
	showTurnDaysBox.addActionListener(this);
	blockedTimesBox.addActionListener(this);
	leftMarginSpinner.addChangeListener(this);
	rowHeightSpinner.addChangeListener(this);
	columnWidthSpinner.addChangeListener(this);
	repeatLabelsBox.addActionListener(this);

	// The generic elements panel is hidden because this layout is set only through the controls
	// above.
	elementsPanel.setVisible(false);
    }

    @Override
    public void resetLayout() {
	// Swaps in a fresh CalendarPrintSettings, so every calendar option returns to its constructor
	// default.
	AppState.document.printSettings.setCalendar(new CalendarPrintSettings());
    }

    @Override
    public CalendarPrintSettings getSettings() {
	// Fetched from the current document on each call rather than cached, so a replacement made by
	// resetLayout is seen at once.
	return AppState.document.printSettings.getCalendar();
    }

    @Override
    public void setIndex(int index) {
	super.setIndex(index);
	// Spinner setValue fires stateChanged. Without the counter, setting leftMarginSpinner would
	// save the still-old column width and row height spinner values over the settings before they
	// are loaded.
	suppressDepth ++;
	columnPanel.removeAll();
	// i = -1 adds check box 6 (motif sets) and i = 0..13 adds check boxes 8..21, the same order
	// that buildRowInfos uses for its row groups.
	for (int i = -1; i < 14; i++) {
	    if (AppState.document.editorSettings.visibility.isShown(8+i))
		columnPanel.add (columnChecks[i<0?6:8+i]);
	}
	showTurnDaysBox.setSelected(getSettings().isPrintNumberOfDays());
	blockedTimesBox.setSelected(getSettings().isPrintBlockingTimes());
	repeatLabelsBox.setSelected(getSettings().isRepeatLabels());
	repeatAbbrevBox.setSelected(getSettings().isPrintIds());
	leftMarginSpinner.setValue(getSettings().getWidthFirstColumn());
	rowHeightSpinner.setValue(getSettings().getRowHeight());
	columnWidthSpinner.setValue(getSettings().getColumnWidth());
	// The "only selected days" choice is offered only while the main table has a selection, since
	// printing range 2 reads that selection.
	markedImagesButton.setEnabled(MainFrame.table.getSelectedRowCount() > 0);
	suppressDepth --;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
	// Changes caused by setIndex itself are ignored.
	if (suppressDepth > 0) {
	    return;
	}
	getSettings().setPrintNumberOfDays(showTurnDaysBox.isSelected());
	getSettings().setPrintIds(repeatAbbrevBox.isSelected());
	getSettings().setPrintBlockingTimes(blockedTimesBox.isSelected());
	getSettings().setRepeatLabels(repeatLabelsBox.isSelected());
	// These casts hold because each SpinnerNumberModel was built from int values.
	getSettings().setWidthFirstColumn(((Integer)leftMarginSpinner.getValue()).intValue());
	getSettings().setColumnWidth(((Integer)columnWidthSpinner.getValue()).intValue());
	getSettings().setRowHeight(((Integer)rowHeightSpinner.getValue()).intValue());
	// Saving runs before the superclass handling, so anything it does next sees the new settings.
	super.actionPerformed(e);
    }

    @Override
    public Document buildDocument(int type, boolean renderForScreen, Document document) throws DocumentException, BadElementException {
	CalendarPrintSettings settings = getSettings();
	// Only the sizes come from the settings; the family is always Helvetica.
	java.awt.Font bodyFont = new java.awt.Font("Helvetica", java.awt.Font.PLAIN, (int) settings.getFontNormal().getSize());
	java.awt.Font headingFont = new java.awt.Font("Helvetica", java.awt.Font.BOLD, (int) settings.getFontBold().getSize());

	document.open();

	// Only type 0 draws the calendar. Any other type gets a one-line notice and a closed document.
	if (type != 0) {
	    document.add (new Phrase("Only printable on a printer or as PDF!"));
	    document.close();
	    return document;
	}

	PdfContentByte cb = pdfWriter.getDirectContent();

	// The header table's height is taken off the vertical space available for the grid.
	int headerHeight = (int) createHeaderTable(pdfWriter, document).getTotalHeight();
	w = (int) document.getPageSize().getWidth() - settings.getPageMargins().left - settings.getPageMargins().right;
	h = h = (int) document.getPageSize().getHeight() - settings.getPageMargins().top - headerHeight - settings.getPageMargins().bottom - 10;
	days = buildDayInfos();
	items = buildRowInfos();

	// For example, 50 rows of 20 points plus 2 × 100 for the heading band is 1200 points; over h =
	// 700 that gives ceil(1.71) = 2 page rows. The 2.0 forces floating-point division so ceil can
	// round up.
	int numberOfPagesY = (int) Math.ceil((settings.getRowHeight() * items.size() + 2.0 * settings.getHeightFirstRow()) / h);
	int numberOfPagesX = (int) Math.ceil((settings.getColumnWidth() * days.size() + 2.0 * settings.getWidthFirstColumn()) / w);

	// yOffset is the top of the first item row on pages that show the date band. xOffset is the
	// left of the first day column on pages that show the label column. xOffset2 is the grid top
	// without the band, and it is also where the header text and vertical lines start.
	int yOffset = settings.getPageMargins().top + headerHeight + 10 + settings.getHeightFirstRow();
	int xOffset = settings.getPageMargins().left + settings.getWidthFirstColumn();
	int xOffset2 = settings.getPageMargins().top + headerHeight + 10;

	// The first working day is the row after the first block start, and the last is the block end
	// row. Days outside this span get dotted connections, and its edges get bold vertical lines.
	Date dayOneDate = AppState.document.selectedScenario.get(AppState.document.selectedScenario.findFirstBlockStart() + 1).getDatum();
	Date dayLastDate = AppState.document.selectedScenario.get(AppState.document.selectedScenario.findLastBlockEnd()).getDatum();

	// Pages are emitted across each page row first, then down.
	for (int yPage = 0; yPage < numberOfPagesY; yPage++) {
	    for (int xPage = 0; xPage < numberOfPagesX; xPage++) {
		// Each page gets its own Graphics2D over the direct content, disposed before the page
		// break.
		Graphics2D g2 = cb.createGraphicsShapes(document.getPageSize().getWidth(), document.getPageSize().getHeight());

		int startRow = firstRowIndex(yPage);
		int endRow = lastRowIndex(yPage);
		int startColumn = firstColumnIndex(xPage);
		int endColumn = lastColumnIndex(xPage);

		g2.setFont(headingFont);
		int textHeight = g2.getFontMetrics().getHeight();

		// Moves the baseline up so text sits centred in the row. For example, a row height of 20,
		// a text height of 12 and a descent of 3 give -(8)/2 - 3 = -7.
		int textYOffset = -1 * (settings.getRowHeight() - textHeight) / 2 - g2.getFontMetrics().getDescent();
		// Without repeating, labels appear only on the first and the last horizontal page.
		if (xPage == 0 || xPage == numberOfPagesX -1 || settings.isRepeatLabels()) {
		    for (int i = startRow; i <= endRow; i++) {
			int xOffset3 = settings.getPageMargins().left;
			// On the last horizontal page without repeating, labels go at the right edge of the
			// area, after the day columns.
			if (!settings.isRepeatLabels() && xPage > 0) {
			    xOffset3 = w - settings.getWidthFirstColumn() + settings.getPageMargins().left;
			}
			// Heading rows are drawn bold; spacer rows draw their empty label.
			if (items.get(i).item == null) {
			    g2.setFont(headingFont);
			    LayoutHelper.drawString(g2, items.get(i).label, xOffset3, (yPage == 0 || settings.isRepeatLabels() ? yOffset : xOffset2) + (i - startRow) * settings.getRowHeight() + settings.getRowHeight() + textYOffset, settings.getWidthFirstColumn());

			} else {
			    g2.setFont(bodyFont);
			    LayoutHelper.drawString(g2, items.get(i).item.toString(), xOffset3, (yPage == 0 || settings.isRepeatLabels() ? yOffset : xOffset2) + (i - startRow) * settings.getRowHeight() + settings.getRowHeight() + textYOffset, settings.getWidthFirstColumn() - (settings.isPrintNumberOfDays() ? POINTS_PER_DEFAULT_COLUMN : 0));
			    // The count goes only on the first horizontal page, centred in the 20-point slot
			    // that ends at xOffset. A count 10 points wide starts (20 - 10) / 2 = 5 points
			    // into the slot.
			    if (settings.isPrintNumberOfDays() && xPage == 0) {
				String dayCount = items.get(i).item.countMatchingInRange(items.get(i).index) + "";
				LayoutHelper.drawString(g2, dayCount, xOffset - POINTS_PER_DEFAULT_COLUMN + (POINTS_PER_DEFAULT_COLUMN - g2.getFontMetrics().stringWidth(dayCount)) / 2, (yPage == 0 || settings.isRepeatLabels() ? yOffset : xOffset2) + (i - startRow) * settings.getRowHeight() + settings.getRowHeight() + textYOffset, POINTS_PER_DEFAULT_COLUMN);
			    }
			}
		    }
		}
		for (int i = startRow; i <= endRow; i++) {

		    if (items.get(i).item != null) {

			for (int j = startColumn; j <= endColumn; j++) {
			    Date currDate = days.get(j).date;

			    // draw stripes for blocking times
			    if (settings.isPrintBlockingTimes() && items.get(i).item.isBlockedDuring(DateRange.forDay(currDate))) {
				// Two diagonals inset by 2 points draw a cross over the blocked day's cell.
				g2.setColor(java.awt.Color.darkGray);
				g2.drawLine((xPage == 0 || settings.isRepeatLabels() ? xOffset : settings.getPageMargins().left) + (j - startColumn) * settings.getColumnWidth() + 2, (yPage == 0 || settings.isRepeatLabels() ? yOffset : xOffset2) + (i - startRow) * settings.getRowHeight() + 2,
					(xPage == 0 || settings.isRepeatLabels() ? xOffset : settings.getPageMargins().left) + (j - startColumn) * settings.getColumnWidth() + settings.getColumnWidth() - 2, (yPage == 0 || settings.isRepeatLabels() ? yOffset : xOffset2) + (i - startRow) * settings.getRowHeight() + settings.getRowHeight());
				g2.drawLine((xPage == 0 || settings.isRepeatLabels() ? xOffset : settings.getPageMargins().left) + (j - startColumn) * settings.getColumnWidth() + 2, (yPage == 0 || settings.isRepeatLabels() ? yOffset : xOffset2) + (i - startRow) * settings.getRowHeight() + settings.getRowHeight(),
					(xPage == 0 || settings.isRepeatLabels() ? xOffset : settings.getPageMargins().left) + (j - startColumn) * settings.getColumnWidth() + settings.getColumnWidth() - 2, (yPage == 0 || settings.isRepeatLabels() ? yOffset : xOffset2) + (i - startRow) * settings.getRowHeight() + 2);
			    }
			    // A day that uses the row's resource gets a dot, an optional ID and half-lines
			    // toward its neighbours. Otherwise a plain line crosses the cell if the day lies
			    // between the row's first and last dates.
			    if (days.get(j).items.contains(items.get(i).item)) {
				g2.setColor(java.awt.Color.darkGray);

				// startDate and endDate bound the row inclusively, so no line leaves the first or
				// the last day.
				if (!days.get(j).date.before(items.get(i).startDate) && !days.get(j).date.after(items.get(i).endDate)) {
				    // Right half-line from the cell centre to the right edge, drawn for every day
				    // before endDate. It is dotted outside the working span or on the last working
				    // day, since it then leads out of the span.
				    if (days.get(j).date.before(items.get(i).endDate)) {
					if (currDate.before(dayOneDate) || currDate.after(dayLastDate) || currDate.equals(dayLastDate)) {
					    g2.setStroke(dashed);
					}
					g2.drawLine((xPage == 0 || settings.isRepeatLabels() ? xOffset : settings.getPageMargins().left) + (j - startColumn) * settings.getColumnWidth() + (int) (0.5 * settings.getColumnWidth()), (yPage == 0 || settings.isRepeatLabels() ? yOffset : xOffset2) + (i - startRow) * settings.getRowHeight() + (int) (0.5 * settings.getRowHeight()) + 2,
						(xPage == 0|| settings.isRepeatLabels() ? xOffset : settings.getPageMargins().left) + (j - startColumn) * settings.getColumnWidth() + settings.getColumnWidth(), (yPage == 0 || settings.isRepeatLabels() ? yOffset : xOffset2) + (i - startRow) * settings.getRowHeight() + (int) (0.5 * settings.getRowHeight()) + 2);
					g2.setStroke(solid);
				    }
				    // Left half-line from the left edge to the centre, drawn for every day after
				    // startDate. It is dotted outside the span or on the first working day. A day
				    // in between gets both halves, making an unbroken line.
				    if (days.get(j).date.after(items.get(i).startDate)) {
					if (currDate.after(dayLastDate) || currDate.before(dayOneDate) || currDate.equals(dayOneDate)) {
					    g2.setStroke(dashed);
					}
					g2.drawLine((xPage == 0 || settings.isRepeatLabels() ? xOffset : settings.getPageMargins().left) + (j - startColumn) * settings.getColumnWidth(), (yPage == 0 || settings.isRepeatLabels() ? yOffset : xOffset2) + (i - startRow) * settings.getRowHeight() + (int) (0.5 * settings.getRowHeight()) + 2,
						(xPage == 0 || settings.isRepeatLabels() ? xOffset : settings.getPageMargins().left) + (j - startColumn) * settings.getColumnWidth() + (int) (0.5 * settings.getColumnWidth()), (yPage == 0 || settings.isRepeatLabels() ? yOffset : xOffset2) + (i - startRow) * settings.getRowHeight() + (int) (0.5 * settings.getRowHeight()) + 2);
					g2.setStroke(solid);
				    }
				}

				g2.setColor(java.awt.Color.darkGray);
				// The nested min calls give a dot diameter no larger than 8 points, the row height
				// or the column width.
				int maxDiameter = GraphicsUtils.min(GraphicsUtils.min(8, settings.getRowHeight()), settings.getColumnWidth());
				g2.fillOval((int) ((xPage == 0 || settings.isRepeatLabels() ? xOffset : settings.getPageMargins().left) + (j - startColumn) * settings.getColumnWidth() + 0.5 * settings.getColumnWidth() - maxDiameter / 2), (int) ((yPage == 0 || settings.isRepeatLabels() ? yOffset : xOffset2) + (i - startRow) * settings.getRowHeight() + 0.5 * settings.getRowHeight() - maxDiameter / 2) + 2, maxDiameter, maxDiameter);
				g2.setColor(java.awt.Color.black);
				if (settings.isPrintIds()) {
				    // Set rows show their name and all other rows their ID. The cast relies on
				    // buildRowInfos adding only MotifSet or FilmObject items.
				    String text = items.get(i).item instanceof MotifSet ? items.get(i).item.getName() : ((FilmObject)items.get(i).item).getId();
				    FontMetrics metrics = g2.getFontMetrics();
				    // Characters are dropped from the end until the text plus a dot's width fits
				    // the column. For example, a 30-point ID in a 20-point column is cut until
				    // text+"." measures 20 or less, or until it is empty.
				    if (metrics.stringWidth(text) > settings.getColumnWidth()) {
					StringBuffer s = new StringBuffer(text);
					while (s.length() > 0 && metrics.stringWidth(s.toString()+".") > settings.getColumnWidth()) {
					    s.deleteCharAt(s.length()-1);
					}
					text = s.toString();
				    }
				    // Centres the ID in the column; its baseline is the bottom of the row.
				    int offset2 = (settings.getColumnWidth() - metrics.stringWidth(text)) / 2;
				    g2.setFont(bodyFont);
				    g2.drawString(text, (xPage == 0 || settings.isRepeatLabels() ? xOffset : settings.getPageMargins().left) + (j - startColumn) * settings.getColumnWidth() + offset2, (yPage == 0 || settings.isRepeatLabels() ? yOffset : xOffset2) + (i - startRow) * settings.getRowHeight() + settings.getRowHeight());
				}

			    } // end if fits into day
			    else { // draw line through the day
				// The day does not use the resource but lies inside its date range, so a
				// full-width line crosses the cell, dotted outside the working span. The null
				// check skips resources without a start date.
				if (items.get(i).startDate != null && !days.get(j).date.before(items.get(i).startDate) && !days.get(j).date.after(items.get(i).endDate)) {
				    if (currDate.before(dayOneDate) || currDate.after(dayLastDate)) {
					g2.setStroke(dashed);
				    }
				    g2.setColor(java.awt.Color.darkGray);
				    g2.drawLine((xPage == 0 || settings.isRepeatLabels() ? xOffset : settings.getPageMargins().left) + (j - startColumn) * settings.getColumnWidth(), (yPage == 0 || settings.isRepeatLabels() ? yOffset : xOffset2) + (i - startRow) * settings.getRowHeight() + (int) (0.5 * settings.getRowHeight()) + 2,
					    (xPage == 0 || settings.isRepeatLabels() ? xOffset : settings.getPageMargins().left) + (j - startColumn) * settings.getColumnWidth() + settings.getColumnWidth(), (yPage == 0 || settings.isRepeatLabels() ? yOffset : xOffset2) + (i - startRow) * settings.getRowHeight() + (int) (0.5 * settings.getRowHeight()) + 2);
				    g2.setColor(java.awt.Color.black);
				    g2.setStroke(solid);
				}
			    }
			}
		    } // end if is no divider

		    // Every row except blank spacer rows gets a light grey rule one font descent below its
		    // bottom, across the whole width w.
		    g2.setColor(java.awt.Color.lightGray);
		    if (!(items.get(i).item == null && items.get(i).label.length() == 0)) {
			g2.drawLine(settings.getPageMargins().left, (yPage == 0 || settings.isRepeatLabels() ? yOffset : xOffset2) + (i - startRow) * settings.getRowHeight() + g2.getFontMetrics().getDescent() + settings.getRowHeight(), w + settings.getPageMargins().left, (yPage == 0 || settings.isRepeatLabels() ? yOffset : xOffset2) + (i - startRow) * settings.getRowHeight() + g2.getFontMetrics().getDescent() + settings.getRowHeight());

		    }
		} // end for rows
		
		g2.setColor(java.awt.Color.black);
		
		for (int j = startColumn; j <= endColumn; j++) {
		    // Date headers appear only on the top page row unless labels repeat; the vertical grid
		    // lines are drawn on every page.
		    if (yPage == 0 || settings.isRepeatLabels()) {
			// Each part is formatted in GMT, so the printed weekday and date do not shift with the
			// machine's time zone.
			SimpleDateFormat format = new SimpleDateFormat("EE"); //$NON-NLS-1$
			format.setTimeZone(TimeZone.getTimeZone("GMT"));
			String text = format.format(days.get(j).date);
			format = new SimpleDateFormat("dd"); //$NON-NLS-1$
			format.setTimeZone(TimeZone.getTimeZone("GMT"));
			String day = format.format(days.get(j).date);
			format = new SimpleDateFormat("MM"); //$NON-NLS-1$
			format.setTimeZone(TimeZone.getTimeZone("GMT"));
			String month = format.format(days.get(j).date);
			format = new SimpleDateFormat("yy"); //$NON-NLS-1$
			format.setTimeZone(TimeZone.getTimeZone("GMT"));
			String year = format.format(days.get(j).date);

			g2.setFont(bodyFont);
			int offset = (settings.getColumnWidth() - g2.getFontMetrics().stringWidth(text)) / 2;
			LayoutHelper.drawString(g2, text, (xPage == 0 || settings.isRepeatLabels() ? xOffset : settings.getPageMargins().left)
				+ (j - startColumn) * settings.getColumnWidth() + offset, xOffset2
				+ g2.getFontMetrics().getHeight(), settings.getColumnWidth());

			text = LayoutHelper.fillPlaceholders(Messages.getString("_KalenderDatumErsteZeileXXX"), new String[] { day, month, year }); //$NON-NLS-1$
			offset = (settings.getColumnWidth() - g2.getFontMetrics().stringWidth(text)) / 2;
			LayoutHelper.drawString(g2, text, (xPage == 0 || settings.isRepeatLabels() ?  xOffset : settings.getPageMargins().left)
				+ (j - startColumn) * settings.getColumnWidth() + offset, xOffset2
				+ 2 * g2.getFontMetrics().getHeight(), settings.getColumnWidth());
			text = LayoutHelper.fillPlaceholders(Messages.getString("_KalenderDatumZweiteZeileXXX"), new String[] { day, month, year }); //$NON-NLS-1$
			offset = (settings.getColumnWidth() - g2.getFontMetrics().stringWidth(text)) / 2;
			LayoutHelper.drawString(g2, text, (xPage == 0 || settings.isRepeatLabels() ? xOffset : settings.getPageMargins().left)
				+ (j - startColumn) * settings.getColumnWidth() + offset, xOffset2
				+ 3 * g2.getFontMetrics().getHeight(), settings.getColumnWidth());
			text = LayoutHelper.fillPlaceholders(Messages.getString("_KalenderDatumDritteZeileXXX"), new String[] { day, month, year }); //$NON-NLS-1$
			offset = (settings.getColumnWidth() - g2.getFontMetrics().stringWidth(text)) / 2;
			LayoutHelper.drawString(g2, text, (xPage == 0 || settings.isRepeatLabels() ? xOffset : settings.getPageMargins().left)
				+ (j - startColumn) * settings.getColumnWidth() + offset, xOffset2
				+ 4 * g2.getFontMetrics().getHeight(), settings.getColumnWidth());

			// turnIndex stays -1 for days off and days outside the block bounds, so only shooting
			// days are numbered.
			if (days.get(j).turnIndex >= 0) {
			    text = LayoutHelper.fillPlaceholders(Messages.getString("_XDT"), new String[]{days.get(j).turnIndex+""}); //$NON-NLS-1$
			    offset = (settings.getColumnWidth() - g2.getFontMetrics().stringWidth(text)) / 2;
			    LayoutHelper.drawString(g2, text, (xPage == 0 || settings.isRepeatLabels() ? xOffset : settings.getPageMargins().left)
				    + (j - startColumn) * settings.getColumnWidth() + offset, xOffset2
				    + 6 * g2.getFontMetrics().getHeight(), settings.getColumnWidth());
			}
		    }
		    g2.setColor(java.awt.Color.lightGray);
		    // A 2-point line marks the left edge of the first working day and of the column after
		    // the last one, framing the working span.
		    if(days.get(j).date.equals(dayOneDate) || (j > 0 && days.get(j-1).date.equals(dayLastDate))) {
			g2.setStroke(new BasicStroke(2f));
		    }
		    g2.drawLine((xPage == 0 || settings.isRepeatLabels() ? xOffset : settings.getPageMargins().left) + (j - startColumn) * settings.getColumnWidth(), xOffset2, (xPage == 0 || settings.isRepeatLabels() ? xOffset : settings.getPageMargins().left) + (j - startColumn) * settings.getColumnWidth(), h + xOffset2);
		    g2.setStroke(new BasicStroke(1f));
		    // The last column on the page also gets its right border, drawn bold when it is the
		    // last working day.
		    if(j == endColumn) {
			if(days.get(j).date.equals(dayLastDate)) {
			    g2.setStroke(new BasicStroke(2f));
			}
			g2.drawLine((xPage == 0 || settings.isRepeatLabels() ? xOffset : settings.getPageMargins().left) + (j - startColumn) * settings.getColumnWidth() + settings.getColumnWidth(), xOffset2, (xPage == 0 || settings.isRepeatLabels() ? xOffset : settings.getPageMargins().left) + (j - startColumn) * settings.getColumnWidth() + settings.getColumnWidth(), h + xOffset2);
		    }
		    g2.setStroke(new BasicStroke(1f));
		    g2.setColor(java.awt.Color.black);
		}
		g2.dispose();
		document.newPage();

	    }
	}
	document.close();

	return document;
    }


    /**
     * Rows before this page's first row take yPage × h points, less the heading band once per
     * earlier page when labels repeat, or once in all otherwise. With h = 700, a band of 100 and
     * rows of 20: page 1 starts at row 30 either way, and page 2 at row 60 (repeating) or 65. Page
     * 0 gives -100 / 20 = -5, clamped to 0.
     */
    public int firstRowIndex(int yPage) {
	int offset = (yPage * h);
	if (getSettings().isRepeatLabels()) {
	    offset = offset - getSettings().getHeightFirstRow()*yPage;
	} else {
	    offset = offset - getSettings().getHeightFirstRow();
	}
	int index = offset / Math.max(1, getSettings().getRowHeight());
	if (index < 0) {
	    index = 0;
	}
	return index;
    }

    /**
     * One before the next page's first row, capped at the last item. For example, page 0 above
     * ends at row 29: 30 rows of 20 fill 700 - 100 points.
     */
    public int lastRowIndex(int yPage) {
	int index = firstRowIndex(yPage+1) - 1;
	if (index > items.size() -1) {
	    index = items.size() -1;
	}
	return index;
    }

    /**
     * Same arithmetic as firstRowIndex, using w, the label column width and the column width.
     */
    public int firstColumnIndex(int xPage) {
	int offset = (xPage * w);
	if (getSettings().isRepeatLabels()) {
	    offset = offset - getSettings().getWidthFirstColumn()*xPage;
	}  else {
	    offset= offset - getSettings().getWidthFirstColumn();
	}
	int index = offset / Math.max(1, getSettings().getColumnWidth());
	if (index < 0) {
	    index = 0;
	}
	return index;
    }

    /**
     * Capped at the last day, so a partly filled last page does not index past days.
     */
    public int lastColumnIndex(int xPage) {
	int index = firstColumnIndex(xPage+1) - 1;
	if (index > days.size() -1) {
	    index = days.size() -1;
	}
	return index;
    }

    /**
     * Motif sets come first, then the categories in index order. Each group has a blank spacer, a
     * heading and one row per entry, and groups that are switched off or empty are left out.
     */
    public ArrayList<RowInfo> buildRowInfos() {
	ArrayList<RowInfo> items = new ArrayList<RowInfo> ();
	for (int i = -1; i < 14; i++) {
	    // The set group always starts with a spacer; its rows carry index -1.
	    if (i < 0 && getSettings().isColumnPrinted(6) && AppState.document.sets.size() > 0) {
		items.add(new RowInfo(""));
		items.add(new RowInfo(Messages.getString("ColumnName6"))); //$NON-NLS-1$
		for (MotifSet set : AppState.document.sets) {
			items.add(new RowInfo(set, i));
		}
	    }
	    if (i >= 0 && getSettings().isColumnPrinted(8+i) && AppState.document.categories[i].size() > 0) {
		// Category groups get a spacer only when something is printed before them.
		if (items.size() > 0) {
		    items.add(new RowInfo(""));
		}
		items.add(new RowInfo(Messages.getString("ColumnName"+(8+i)))); //$NON-NLS-1$
		for (FilmObject item : AppState.document.categories[i]) {
		    items.add(new RowInfo(item, i));
		}
	    }
	}
	return items;
    }

    /**
     * Range 1 covers the first block start to the last block end, range 2 the table selection, and
     * any other value the whole scenario.
     */
    public ArrayList<DayInfo> buildDayInfos() {
	ArrayList<DayInfo> days = new ArrayList<DayInfo> ();
	int firstRow = 0;
	int lastRow = AppState.document.selectedScenario.size() - 1;
	if (getSettings().getPrintingRange() ==1) {
	    firstRow = AppState.document.selectedScenario.findFirstBlockStart();
	    lastRow = AppState.document.selectedScenario.findLastBlockEnd();
	}
	if (getSettings().getPrintingRange() == 2) {
	    firstRow = MainFrame.table.getSelectionModel().getMinSelectionIndex();
	    // Walks back to the day break that starts the first selected day, so that day gets its own
	    // column; it stops at row 0 if there is none.
	    while (firstRow > 0 && !AppState.document.selectedScenario.get(firstRow).isDayBreak()) {
		firstRow--;
	    }
	    lastRow = MainFrame.table.getSelectionModel().getMaxSelectionIndex();
	}
	// Only day-break rows become columns; the scenes after them are gathered by DayInfo.
	for (int i = firstRow; i <= lastRow; i++) {
	    if (AppState.document.selectedScenario.get(i).isDayBreak()) {
		days.add(new DayInfo(i));
	    }
	}
	return days;
    }

    /**
     * Routes spinner changes through actionPerformed so they are saved the same way as the check
     * boxes.
     */
    public void stateChanged(ChangeEvent e) {
	actionPerformed(new ActionEvent(e.getSource(), 0, ""));
    }

    /**
     * Describes one calendar column: the date of its day-break row, the resources used by that
     * day's scenes, and its shooting day number.
     */
    class DayInfo {
	public Date date = null;
	public HashSet<Resource> items = new HashSet<Resource>();
	public int turnIndex = -1;

	public DayInfo(int row) {
	    this.date = AppState.document.selectedScenario.get(row).getDatum();
	    // Numbered only when the day is not marked off and lies strictly between the first block
	    // start and the last block end.
	    if (!((Scene)AppState.document.selectedScenario.get(row)).dayOff && AppState.document.selectedScenario.findFirstBlockStart() < row && AppState.document.selectedScenario.findLastBlockEnd() > row) {
		turnIndex = AppState.document.selectedScenario.get(row).getDrehtagIndex();
	    }
	    // Scans the following scenes until the next day break or the end. The HashSet holds each
	    // set or film object once, however many scenes use it.
	    for (int i = row+1; i < AppState.document.selectedScenario.size() && !AppState.document.selectedScenario.get(i).isDayBreak(); i++) {
		Scene scene = AppState.document.selectedScenario.get(i);
		if (scene.getSet() != null) {
		    items.add(scene.getSet());
		}
		for (int j = 0; j < 14; j++) {
		    for (FilmObject item : scene.filmObjects[j]) {
			items.add(item);
		    }
		}
	    }
	}
    }

    /**
     * Either a printed resource row or, with item left null, a heading or blank spacer row given
     * only a label.
     */
    class RowInfo {
	public String label = null;
	public Resource item = null;
	public int index = 0; // category index, -1 for motif sets
	public Date fromDate, startDate;
	public Date toDate, endDate;

	public RowInfo (Resource item, int index) {
	    this.index = index;
	    this.item = item;
	    // The dates are computed once, from the resource for this category index. startDate and
	    // endDate bound the connecting lines in buildDocument.
	    startDate = this.item.firstDateIn(this.index);
	    endDate = this.item.lastMatchingDate(this.index);
	    fromDate = this.item.firstMatchingDate(this.index);
	    toDate = this.item.lastMatchingDateInRange(this.index);
	}

	/**
	 * An empty label makes a spacer row, which gets no separator line.
	 */
	public RowInfo (String label) {
	    this.label = label;
	}
    }


}
