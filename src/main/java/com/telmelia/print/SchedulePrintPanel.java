/*
 * Builds a Swing options panel for a schedule print and renders that schedule into a PDF, one
 * vertical strip per scenario entry. The check boxes and spinners are loaded from the shared
 * vertical-strip settings in setIndex and written back on every action or spinner change in
 * actionPerformed. buildDocument collects the scenes, day breaks, comments and shooting start or
 * end markers to print. It then builds one wide table whose first column comes from
 * createHeaderCell and whose other columns come from createBlockCell, createTagCell, createDayCell
 * or createDrehCell, and draws it page by page in column slices. The fields settings, pageWidth,
 * contentTop and remainingHeight are shared state set during rendering and read by the cell
 * builders, so the header cell has to be built before any strip cell.
 */
package com.telmelia.print;

import com.telmelia.AppState;
import com.telmelia.Telmelia;
import com.telmelia.model.FilmObject;
import com.telmelia.model.Scene;
import com.telmelia.print.categories.CategoryEditButton;
import com.telmelia.support.LayoutHelper;
import com.telmelia.TimeFormat;
import com.lowagie.text.BadElementException;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Font;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public class SchedulePrintPanel extends PrintItemBase implements java.awt.event.ActionListener, java.io.Serializable, javax.swing.event.ChangeListener {
    protected java.awt.GridBagLayout layout = new java.awt.GridBagLayout();
    protected JPanel panel = new JPanel(layout);
    /**
     * All six check boxes start checked here; setIndex later overwrites their states from the
     * stored settings, and each one reports to actionPerformed.
     */
    protected javax.swing.JCheckBox conflictsBox = new JCheckBox(com.soltetix.Messages.getString("SperrzeitKonflikteAngeben"), true);
    protected javax.swing.JCheckBox commentLinesBox = new JCheckBox(com.soltetix.Messages.getString("Kommentarzeilen"), true);
    protected javax.swing.JCheckBox dividerBeforeBox = new JCheckBox(com.soltetix.Messages.getString("TagteilerDavor"), true);
    protected javax.swing.JCheckBox dividerAfterBox = new JCheckBox(com.soltetix.Messages.getString("TagteilerDanach"), true);
    protected javax.swing.JCheckBox extrasCountBox = new JCheckBox(com.soltetix.Messages.getString("AnzahlKomparsen"), true);
    protected javax.swing.JCheckBox moodColorsBox = new JCheckBox(com.soltetix.Messages.getString("Stimmungsfarben"), true);
    /**
     * SpinnerNumberModel throws IllegalArgumentException when its initial value lies outside the
     * minimum and maximum, so the stored values must be within 1..500, 1..200, 1..500 and 1..100
     * for these four spinners when the panel is built. They are read through getSettings while
     * fields initialise, so the application document and its print settings must already exist at
     * construction.
     */
    protected javax.swing.JSpinner borderWidthSpinner = new JSpinner(new SpinnerNumberModel(getSettings().getWidthFirstColumn(), 1, 500, 5));
    protected javax.swing.JSpinner columnWidthSpinner = new JSpinner(new SpinnerNumberModel(getSettings().getStripWidth(), 1, 200, 1));
    protected javax.swing.JSpinner synopsisHeightSpinner = new JSpinner(new SpinnerNumberModel(getSettings().getSynopsisCellHeight(), 1, 500, 5));
    /**
     * setIndex and actionPerformed pair this spinner with the character cell height, which sizes
     * each row of the character grid in the strips and the header.
     */
    protected javax.swing.JSpinner cellHeightSpinner = new JSpinner(new SpinnerNumberModel(getSettings().getCellHeight(), 1, 100, 1));
    protected javax.swing.ButtonGroup buttonGroup = new ButtonGroup();
    private CategoryEditButton categoriesButton = new CategoryEditButton(this);

    /**
     * Places the widgets on the inherited preview grid and registers this panel as the listener of
     * every control. The four size labels share grid row 30 and their spinners row 31, one pair
     * per grid column 0 to 3, so each label sits directly above its spinner.
     */
    public SchedulePrintPanel() {
        title = com.soltetix.Messages.getString("VertikaleStaebchen");
        com.telmelia.support.LayoutHelper.addToGrid(previewPanel, previewLayout, rangePanel, 0, 2, 4, 1, 0, 0, GridBagConstraints.NONE, new Insets(10, 10, 5, 5), GridBagConstraints.NORTHWEST);
        com.telmelia.support.LayoutHelper.addToGrid(previewPanel, previewLayout, conflictsBox, 0, 6, 4, 1, 0, 0, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 5), GridBagConstraints.NORTHWEST);
        com.telmelia.support.LayoutHelper.addToGrid(previewPanel, previewLayout, dividerBeforeBox, 0, 7, 4, 1, 0, 0, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 5), GridBagConstraints.NORTHWEST);
        com.telmelia.support.LayoutHelper.addToGrid(previewPanel, previewLayout, dividerAfterBox, 0, 8, 4, 1, 0, 0, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 5), GridBagConstraints.NORTHWEST);
        com.telmelia.support.LayoutHelper.addToGrid(previewPanel, previewLayout, commentLinesBox, 0, 9, 4, 1, 0, 0, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 5), GridBagConstraints.NORTHWEST);
        com.telmelia.support.LayoutHelper.addToGrid(previewPanel, previewLayout, extrasCountBox, 0, 10, 4, 1, 0, 0, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 5), GridBagConstraints.NORTHWEST);
        com.telmelia.support.LayoutHelper.addToGrid(previewPanel, previewLayout, moodColorsBox, 0, 11, 4, 1, 0, 0, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 5, 10), GridBagConstraints.NORTHWEST);
        com.telmelia.support.LayoutHelper.addToGrid(previewPanel, previewLayout, new javax.swing.JLabel(com.soltetix.Messages.getString("Anzeigen") + ":"), 0, 15, 4, 1, 0, 0, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 5, 10), GridBagConstraints.NORTHWEST);
        com.telmelia.support.LayoutHelper.addToGrid(previewPanel, previewLayout, columnPanel, 0, 16, 4, 1, 0, 0, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 5, 10), GridBagConstraints.NORTHWEST);
        com.telmelia.support.LayoutHelper.addToGrid(previewPanel, previewLayout, new javax.swing.JLabel(com.soltetix.Messages.getString("linkerBeschriftungsrand") + ":"), 0, 30, 1, 1, 0, 0, GridBagConstraints.NONE, new Insets(15, 15, 0, 15), GridBagConstraints.NORTHWEST);
        com.telmelia.support.LayoutHelper.addToGrid(previewPanel, previewLayout, borderWidthSpinner, 0, 31, 1, 1, 0, 0, GridBagConstraints.NONE, new Insets(2, 15, 2, 15), GridBagConstraints.NORTHWEST);
        com.telmelia.support.LayoutHelper.addToGrid(previewPanel, previewLayout, new javax.swing.JLabel(com.soltetix.Messages.getString("Spaltenbreite") + ":"), 1, 30, 1, 1, 0, 0, GridBagConstraints.NONE, new Insets(15, 15, 0, 15), GridBagConstraints.NORTHWEST);
        com.telmelia.support.LayoutHelper.addToGrid(previewPanel, previewLayout, columnWidthSpinner, 1, 31, 1, 1, 0, 0, GridBagConstraints.NONE, new Insets(2, 15, 2, 15), GridBagConstraints.NORTHWEST);
        com.telmelia.support.LayoutHelper.addToGrid(previewPanel, previewLayout, new javax.swing.JLabel(com.soltetix.Messages.getString("ZellenHoehe") + ":"), 2, 30, 1, 1, 0, 0, GridBagConstraints.NONE, new Insets(15, 15, 0, 15), GridBagConstraints.NORTHWEST);
        com.telmelia.support.LayoutHelper.addToGrid(previewPanel, previewLayout, cellHeightSpinner, 2, 31, 1, 1, 0, 0, GridBagConstraints.NONE, new Insets(2, 15, 2, 15), GridBagConstraints.NORTHWEST);
        com.telmelia.support.LayoutHelper.addToGrid(previewPanel, previewLayout, new javax.swing.JLabel(com.soltetix.Messages.getString("SynopsisHoehe") + ":"), 3, 30, 1, 1, 0, 0, GridBagConstraints.NONE, new Insets(15, 15, 0, 15), GridBagConstraints.NORTHWEST);
        com.telmelia.support.LayoutHelper.addToGrid(previewPanel, previewLayout, synopsisHeightSpinner, 3, 31, 1, 1, 0, 0, GridBagConstraints.NONE, new Insets(2, 15, 2, 15), GridBagConstraints.NORTHWEST);
        com.telmelia.support.LayoutHelper.addToGrid(previewPanel, previewLayout, categoriesButton, 0, 40, 4, 1, 0, 0, GridBagConstraints.NONE, new Insets(25, 10, 15, 5), GridBagConstraints.NORTHWEST);
        // Check boxes report through ActionListener and spinners through ChangeListener; both
        // routes end in actionPerformed, which stores every widget value at once.
        conflictsBox.addActionListener(this);
        extrasCountBox.addActionListener(this);
        moodColorsBox.addActionListener(this);
        dividerBeforeBox.addActionListener(this);
        dividerAfterBox.addActionListener(this);
        commentLinesBox.addActionListener(this);

        allImagesButton.addActionListener(this);
        markedImagesButton.addActionListener(this);
        timeRangeButton.addActionListener(this);
        borderWidthSpinner.addChangeListener(this);
        columnWidthSpinner.addChangeListener(this);
        cellHeightSpinner.addChangeListener(this);
        synopsisHeightSpinner.addChangeListener(this);
        allImagesButton.setSelected(true);
    }

    @Override
    public void resetLayout() {
        AppState.document.printSettings.setVerticalStrips(new VerticalStripPrintSettings());
    }

    @Override
    public VerticalStripPrintSettings getSettings() {
        return AppState.document.printSettings.getVerticalStrips();
    }

    @Override
    public void setIndex(int index) {
        super.setIndex(index);
        suppressDepth++;
        conflictsBox.setSelected(getSettings().isPrintBlockingTimes());
        commentLinesBox.setSelected(getSettings().isPrintComments());
        dividerBeforeBox.setSelected(getSettings().isDayBreakBeforeDay());
        dividerAfterBox.setSelected(getSettings().isDayBreakAfterDay());
        extrasCountBox.setSelected(getSettings().isExtraColumn());
        moodColorsBox.setSelected(getSettings().isUseMoodColors());
        // The marked-scenes option is offered only when the main window's table has at least one
        // selected row, since that range reads the table selection in buildDocument.
        markedImagesButton.setEnabled(Telmelia.mainWindow.table.getSelectedRowCount() > 0);
        borderWidthSpinner.setValue(getSettings().getWidthFirstColumn());
        columnWidthSpinner.setValue(getSettings().getStripWidth());
        cellHeightSpinner.setValue(getSettings().getCharacterCellHeight());
        synopsisHeightSpinner.setValue(getSettings().getSynopsisCellHeight());
        suppressDepth--;
    }

    public void stateChanged(javax.swing.event.ChangeEvent e) {
        // Spinner changes are forwarded as an ActionEvent with the same source, id 0 and an empty
        // command, so both kinds of control share one write-back path.
        if (suppressDepth > 0) return;
        actionPerformed(new java.awt.event.ActionEvent(e.getSource(), 0, ""));
    }

    @Override
    public void actionPerformed(java.awt.event.ActionEvent event) {
        if (suppressDepth > 0) return;
        getSettings().setPrintBlockingTimes(conflictsBox.isSelected());
        getSettings().setPrintComments(commentLinesBox.isSelected());
        getSettings().setDayBreakBeforeDay(dividerBeforeBox.isSelected());
        getSettings().setDayBreakAfterDay(dividerAfterBox.isSelected());
        getSettings().setExtraColumn(extrasCountBox.isSelected());
        getSettings().setUseMoodColors(moodColorsBox.isSelected());

        // The spinner models were built from int values, so getValue returns Integer and these
        // casts hold; the Integer is unboxed when passed on.
        getSettings().setWidthFirstColumn(((Integer) borderWidthSpinner.getValue()).intValue());
        getSettings().setStripWidth((Integer) columnWidthSpinner.getValue());
        getSettings().setCharacterCellHeight((Integer) cellHeightSpinner.getValue());
        getSettings().setSynopsisCellHeight((Integer) synopsisHeightSpinner.getValue());


        super.actionPerformed(event);
    }

    /**
     * Shared state for one rendering pass. settings is cached from getSettings, pageWidth is the
     * printable width and contentTop is the height left for the strip table below the page header.
     * remainingHeight is the height left for the character grid after the fixed rows. The cell
     * builders read these fields, so they only hold meaningful values after buildDocument has set
     * them.
     */
    protected VerticalStripPrintSettings settings;
    protected int pageWidth;
    protected int contentTop;
    protected int remainingHeight;

    /**
     * Builds the text for one film-object category of a scene, shown inside the synopsis cell, and
     * returns an empty string when the scene holds no object of that category. Otherwise the text
     * can hold a count, the category label, and a comma-separated list of names and/or ids, each
     * followed by "(!)" when the object is blocked during the scene's date range. Example with
     * count, label, names and ids on, objects X with id 7 and Y without id, Y blocked: "2 <label>:
     * X (7), Y(!)". It also refreshes the settings field.
     */
    public String buildColumnText(int columnType, Scene scene) {
        boolean conflicts = false;
        settings = getSettings();
        StringBuffer description = new StringBuffer();
        if (scene.filmObjects[columnType].size() > 0) {

            if (settings.getCategory(columnType).getPrintCount()) {
                // For category 1 with extras counting on, the count comes from getAnzKompImBild
                // instead of the list size. Nothing is appended when that number is zero or less,
                // so the category label then starts without a leading space.
                if (columnType == 1 && getSettings().getCountExtras()) { //spalte 1 ist spalte der komparsen
                    int anzKomp = scene.getAnzKompImBild();
                    description.append(anzKomp > 0 ? anzKomp : "");
                } else {
                    description.append(scene.filmObjects[columnType].size());
                }
            }
            if (settings.getCategory(columnType).getPrintCategory()) {
                if (settings.getCategory(columnType).getPrintCount() && description.length() > 0) description.append(" ");
                // Category labels are message keys offset by 8, so category i uses "ColumnName" +
                // (8 + i); the same offset ties category i to printed column 8 + i in the synopsis
                // loops.
                description.append(com.soltetix.Messages.getString("ColumnName" + (8 + columnType)));
            }
            if (settings.getCategory(columnType).getPrintName() || settings.getCategory(columnType).getPrintId()) {
                // The ": " separator is added only when a count or label comes before the list.
                if (description.length() > 0) description.append(": ");
                Iterator iterator = scene.filmObjects[columnType].iterator();
                while (iterator.hasNext()) {
                    FilmObject filmObject = (FilmObject) iterator.next();
                    if (settings.getCategory(columnType).getPrintName()) description.append(filmObject.getName());
                    // An id is shown in parentheses after a non-empty printed name, and bare
                    // otherwise; empty ids are skipped entirely.
                    if (settings.getCategory(columnType).getPrintId() && filmObject.getId().length() > 0) {
                        if (settings.getCategory(columnType).getPrintName() && filmObject.getName().length() > 0) {
                            description.append(" (" + filmObject.getId() + ")");
                        } else {
                            description.append(filmObject.getId());
                        }
                    }
                    if (getSettings().isPrintBlockingTimes()) {
                        // The date range is taken from the selected scenario at this scene's
                        // position; conflicts records that at least one marker was written inside
                        // the list.
                        if (filmObject.isBlockedDuring(AppState.document.selectedScenario.getDateRange(AppState.document.selectedScenario.indexOf(scene)))) {
                            description.append("(!)");
                            conflicts = true;
                        }
                    }
                    // Every entry, the last included, gets a trailing ", "; the final separator is
                    // handed to removeSuffix after the loops.
                    description.append(", ");
                }
            }
            // mark a conflict once when none was marked next to a listed entry
            if (getSettings().isPrintBlockingTimes() && !conflicts) {
                // When the list was printed and no marker was written, this scan checks the same
                // condition and finds nothing. A marker is therefore added here only when names
                // and ids were both off. The break limits it to a single "(!)" for the first
                // blocked object.
                for (Iterator i = scene.filmObjects[columnType].iterator(); i.hasNext();) {
                    FilmObject f = (FilmObject) i.next();
                    if (f.isBlockedDuring(AppState.document.selectedScenario.getDateRange(AppState.document.selectedScenario.indexOf(scene)))) {
                        description.append("(!)");
                        break;
                    }
                }
            }
            description = com.telmelia.support.LayoutHelper.removeSuffix(description, ", ");
        }
        return description.toString();
    }

    @Override
    public Document buildDocument(int type, boolean renderForScreen, Document doc) throws DocumentException, BadElementException {
        settings = getSettings();
        doc.open();
        // Any other type receives only a notice phrase; the document is still opened and closed,
        // so callers get a finished document either way.
        if (type != 0) {
            doc.add(new Phrase("Only printable on a printer or as PDF!"));
            doc.close();
            return doc;
        }
        int first;
        int last;
        // Range 0 takes the whole scenario. Range 1 takes the rows strictly between the indexes
        // returned by findFirstBlockStart and findLastBlockEnd. Any other value takes the main
        // table selection from its first selected row to its highest selected index, including
        // unselected rows in between.
        if (getSettings().getPrintingRange() == 0) { // alle
            first = 0;
            last = AppState.document.selectedScenario.size() - 1;
        } else if (getSettings().getPrintingRange() == 1) {
            first = AppState.document.selectedScenario.findFirstBlockStart() + 1;
            last = AppState.document.selectedScenario.findLastBlockEnd() - 1;
        } else {
            first = Telmelia.mainWindow.table.getSelectedRow();
            last = Telmelia.mainWindow.table.getSelectionModel().getMaxSelectionIndex();
        }
        // al collects Scene entries in print order; a day-break scene may be added twice, once
        // before and once after its day.
        ArrayList al = new ArrayList();
        Scene dayBreak = null;
        for (int i = first; i <= last; i++) {

            // A row qualifies when it is a shooting scene, a shooting start or end marker, or a
            // visible comment while comment printing is on. Rows that fail isItemPrintable are
            // dropped, and the continue also skips the day-break handling below for that row.
            if ((AppState.document.selectedScenario.get(i).isShootingScene() || AppState.document.selectedScenario.get(i).isStartShooting() || AppState.document.selectedScenario.get(i).isEndShooting()) || (AppState.document.selectedScenario.get(i).isComment() && settings.isPrintComments() && AppState.document.selectedScenario.get(i).isVisible())) {
                if (!settings.isItemPrintable(AppState.document.selectedScenario.get(i))) {
                    continue;
                }
                al.add(AppState.document.selectedScenario.get(i));
            }
            // Day breaks are buffered. The pending one in dayBreak is emitted when the next break
            // arrives, if the after-day option is on, which places it after the scenes of its day.
            // Example with both options on and rows B1, s1, s2, B2, s3: the list becomes B1, s1,
            // s2, B1, B2, s3, and B2 is added again after the loop.
            if (AppState.document.selectedScenario.get(i).isDayBreak()) {
                if (dayBreak != null && settings.isDayBreakAfterDay()) {
                    if (settings.isItemPrintable(dayBreak)) al.add(dayBreak);
                    dayBreak = null;
                }
                // A day-off break is emitted once in place when either day-break option is on. It
                // never becomes pending, so it is not repeated after the day.
                if (((Scene) AppState.document.selectedScenario.get(i)).dayOff && (settings.isDayBreakAfterDay() || settings.isDayBreakBeforeDay())) {
                    if (settings.isItemPrintable(AppState.document.selectedScenario.get(i))) al.add(AppState.document.selectedScenario.get(i));
                } else {
                    if (settings.isDayBreakBeforeDay() && settings.isItemPrintable(AppState.document.selectedScenario.get(i)))
                        al.add(AppState.document.selectedScenario.get(i));
                    dayBreak = AppState.document.selectedScenario.get(i);
                }
            }
        }
        // Flushes the break still pending after the last row, so the final day is also closed when
        // the after-day option is on.
        if (dayBreak != null && settings.isDayBreakAfterDay()) {
            if (settings.isItemPrintable(dayBreak)) al.add(dayBreak);
        }

        // pageWidth and contentTop are the page size minus the margins. contentTop also subtracts
        // the measured header table and a further 10 points, leaving the height available to the
        // strip table. Both must be set before createHeaderCell runs.
        pageWidth = (int) doc.getPageSize().getWidth() - settings.getPageMargins().left - settings.getPageMargins().right;
        contentTop = (int) doc.getPageSize().getHeight() - settings.getPageMargins().top - (int) createHeaderTable(pdfWriter, doc).getTotalHeight() - settings.getPageMargins().bottom - 10;

        // One column per collected entry plus the header column at index 0; since the cell count
        // equals the column count, everything lands in a single row.
        PdfPTable t = new PdfPTable(al.size() + 1);
        // Slices are drawn straight onto the writer's direct content at absolute positions,
        // outside the document flow, so page breaks are handled by the loop below.
        PdfContentByte directByteContent = pdfWriter.getDirectContent();
        float[] widths = new float[al.size() + 1];
        // Example: first-column width 150, strip width 20 and three entries give widths {150, 20,
        // 20, 20}. The locked total width makes these absolute widths rather than shares of the
        // page.
        Arrays.fill(widths, settings.getStripWidth());
        widths[0] = settings.getWidthFirstColumn();
        t.setWidths(widths);
        t.setWidthPercentage(widths, new Rectangle(pageWidth, contentTop));
        t.setTotalWidth(widths);
        t.setLockedWidth(true);
        // The header cell has to come first: createHeaderCell computes remainingHeight from
        // contentTop, and the tag and shooting-marker cells built next read that value.
        t.addCell(createHeaderCell());
        t.setHorizontalAlignment(PdfPTable.ALIGN_LEFT);
        for (int i = 0; i < al.size(); i++) {
            Scene s = ((Scene) al.get(i));
            // Every collected entry matches one of these branches, because the collection loop
            // admits only these kinds; when an entry fits several, the first matching branch wins.
            if (s.isDayBreak() == true) {
                // head is true for the first entry and whenever the previous entry's getTag
                // differs from this break's; createTagCell can add its prefix only when head is
                // false.
                t.addCell(createTagCell(s, (i == 0 || (i > 0 && ((Scene) al.get(i - 1)).getTag() != s.getTag()))));
            } else if (s.isShootingScene()) {
                t.addCell(createBlockCell(s));
            } else if (s.isComment()) {
                t.addCell(createDayCell(s));
            } else if (s.isStartShooting() || s.isEndShooting()) {
                t.addCell(createDrehCell(s));
            }
        }
        // rows counts table columns already written. writeSelectedRows takes column start and end
        // first, then row start and end (0 to -1 covers all rows), so each page prints a vertical
        // slice of columns.
        int rows = 0;
        int firstPageRows = (pageWidth - settings.getWidthFirstColumn()) / settings.getStripWidth();
        int restPageRows = (pageWidth) / settings.getStripWidth();
        // The first page holds (pageWidth - first-column width) / strip width strips beside the
        // header; later pages hold pageWidth / strip width. Example: pageWidth 770, first column
        // 150, strip 20 and 100 entries give 31 and 38 strips per page, and ceil((100 - 31) / 38)
        // + 1 = 3 pages.
        int pages = (int) java.lang.Math.ceil(((double) al.size() - (double) firstPageRows) / (double) restPageRows) + 1;
        for (int i = 0; i < pages; i++) {
            int h = pageWidth;
            if (i == 0) {
                h -= settings.getWidthFirstColumn();
            }
            // The first slice gets one extra column for the header itself. With the numbers above,
            // page 0 writes columns 0 to 32, page 1 writes columns 32 to 70 and page 2 writes
            // columns 70 to 108, covering all 101 columns.
            int cells = h / settings.getStripWidth();
            if (i == 0) {
                cells += 1;
            }
            // Each slice is drawn at the left margin with its top at bottom margin plus
            // contentTop, because PDF y coordinates grow upward from the bottom edge.
            t.writeSelectedRows(rows, rows + cells, 0, -1, settings.getPageMargins().left, settings.getPageMargins().bottom + contentTop, directByteContent);
            rows += cells;
            // A new page is started after every slice, the last one included.
            doc.newPage();
        }
        doc.close();
        return doc;
    }

    /**
     * Builds one shooting-scene strip as a one-column inner table wrapped in a single unpadded
     * cell. Rows are added top to bottom: number and mood, columns 2 to 5, the rotated set name,
     * the character grid, the extras count, then the rotated synopsis. remainingHeight is reset to
     * contentTop and reduced by every fixed row, including the extras and synopsis rows drawn
     * below the grid, so the grid fills only what is left.
     */
    public PdfPCell createBlockCell(Scene scene) {
        PdfPCell cell = new PdfPCell();
        PdfPTable t = new PdfPTable(1);
        t.setWidthPercentage(100f);
        Color bgColor = Color.white;
        Color fontColor = Color.black;
        if (settings.isUseMoodColors() == true) {
            bgColor = adjustColor(AppState.document.projectInfos.getMoodStyle(scene.getStimmung()).getBackgroundColor());
            fontColor = adjustColorMono(AppState.document.projectInfos.getMoodStyle(scene.getStimmung()).getTextColor());
        }
        // Fonts are copied from the settings before recoloring, so the shared font objects keep
        // their own color.
        Font font = new Font(settings.getFontNormal());
        font.setColor(fontColor);
        remainingHeight = contentTop;
        if (settings.isColumnPrinted(0) || settings.isColumnPrinted(1)) {
            PdfPCell subCell = createBaseCell();
            Font boldFont = new Font(settings.getFontBold());
            boldFont.setColor(fontColor);
            // The number and mood share one cell: one cell height with only the number, two once
            // the mood is printed. Example with cell height 15 and both printed: the cell is 30
            // high, and remainingHeight drops by 15 inside the mood branch and by 15 after it.
            subCell.setFixedHeight(settings.getCellHeight());
            if (settings.isColumnPrinted(0)) { // bildnummer
                Paragraph p = new Paragraph(scene.getSceneId(), boldFont);
                p.setAlignment(Paragraph.ALIGN_CENTER);
                subCell.addElement(p);
            }
            if (settings.isColumnPrinted(1)) { // stimmung
                subCell.setFixedHeight(settings.getCellHeight() * 2);
                Paragraph p = new Paragraph(com.soltetix.Messages.getString("Mood" + scene.getStimmung()), font);
                p.setAlignment(Paragraph.ALIGN_CENTER);
                remainingHeight -= settings.getCellHeight();
                subCell.addElement(p);
            }
            subCell.setBackgroundColor(bgColor);
            remainingHeight -= settings.getCellHeight();
            t.addCell(subCell);
        }
        if (settings.isColumnPrinted(2)) { // spieltag
            PdfPCell subCell = createBaseCell();
            if (scene.getSpieltag() != null && scene.getSpieltag().length() > 0) {
                Paragraph p = new Paragraph(scene.getSpieltag(), font);
                p.setAlignment(Paragraph.ALIGN_CENTER);
                subCell.addElement(p);
            }
            subCell.setFixedHeight(settings.getCellHeight());
            subCell.setBackgroundColor(bgColor);
            remainingHeight -= settings.getCellHeight();
            t.addCell(subCell);
        }
        if (settings.isColumnPrinted(3)) { // tageszeit
            PdfPCell subCell = createBaseCell();
            if (scene.getPreStop() != 0) {
                Paragraph p = new Paragraph(LayoutHelper.formatDuration(scene.getPreStop()), font);
                p.setAlignment(Paragraph.ALIGN_CENTER);
                subCell.addElement(p);
            }
            subCell.setFixedHeight(settings.getCellHeight());
            subCell.setBackgroundColor(bgColor);
            remainingHeight -= settings.getCellHeight();
            t.addCell(subCell);
        }
        if (settings.isColumnPrinted(4)) { // seitenanteil
            PdfPCell subCell = createBaseCell();
            if (scene.getPages() != 0) {
                Paragraph p = new Paragraph(scene.getSeitentext(), font);
                p.setAlignment(Paragraph.ALIGN_CENTER);
                subCell.addElement(p);
            }
            subCell.setBackgroundColor(bgColor);
            subCell.setFixedHeight(settings.getCellHeight());
            remainingHeight -= settings.getCellHeight();
            t.addCell(subCell);
        }
        if (settings.isColumnPrinted(5)) { // drehzeit
            PdfPCell subCell = createBaseCell();
            if (scene.getDuration() != 0) {
                Paragraph p = new Paragraph(TimeFormat.formatDuration(scene.getDuration()), font);
                p.setAlignment(Paragraph.ALIGN_CENTER);
                subCell.addElement(p);
            }
            subCell.setFixedHeight(settings.getCellHeight());
            subCell.setBackgroundColor(bgColor);
            remainingHeight -= settings.getCellHeight();
            t.addCell(subCell);
        }

        if (settings.isColumnPrinted(6)) { // set
            PdfPCell subCell = createBaseCell();
            if (scene.getSet() != null) {
                subCell.addElement(new Paragraph(scene.getSet().getName().toUpperCase(), font));
            }
            // Rotating by 90 degrees runs the set name along the strip's length; the row uses the
            // separate set cell height.
            subCell.setRotation(90);
            subCell.setFixedHeight(settings.getSetCellHeight());
            subCell.setBackgroundColor(bgColor);
            remainingHeight -= settings.getSetCellHeight();
            t.addCell(subCell);
        }
        if (settings.isColumnPrinted(7)) { // synopsis etc
            // The synopsis and extras rows are subtracted here, before the grid is sized, even
            // though they are added after it.
            remainingHeight -= settings.getSynopsisCellHeight();
        }
        if (settings.isExtraColumn()) { // anzahl komparsen
            remainingHeight -= settings.getCellHeight();
        }

        if (settings.isColumnPrinted(8)) { // characters
            // Both operands are int, so the division already truncates; characters is the number
            // of whole grid rows that fit. Example: remainingHeight 412 and character cell height
            // 15 give 27 rows.
            int characters = (int) java.lang.Math.floor(remainingHeight / settings.getCharacterCellHeight());
            for (int i = 0; i < characters; i++) {
                String description = "";
                PdfPCell subCell = createBaseCell();
                subCell.setBackgroundColor(bgColor);
                subCell.setNoWrap(false);
                subCell.setPadding(0);
                subCell.setVerticalAlignment(subCell.ALIGN_MIDDLE);
                subCell.setFixedHeight(settings.getCharacterCellHeight());
                subCell.setHorizontalAlignment(subCell.ALIGN_CENTER);
                // Category-0 entries are laid out column-major to match the header grid: row i
                // holds entries i, i + characters, i + 2·characters and so on. The strip shows the
                // ids of those entries that this scene contains, joined by ", ", so each id sits
                // level with its label in the header. Example with 27 rows: row 3 checks entries
                // 3, 30 and 57.
                for (int j = 0; (j * characters + i) < AppState.document.categories[0].size(); j++) {
                    if (scene.filmObjects[0].contains(AppState.document.categories[0].get(j * characters + i))) {
                        description += (description.length() > 0 ? ", " : "") + AppState.document.categories[0].get(j * characters + i).getId();
                    }
                }
                Paragraph p = new Paragraph(description, settings.getFontSmall());
                p.setExtraParagraphSpace(0);
                p.setSpacingBefore(0);
                p.setSpacingAfter(0);
                p.setAlignment(Paragraph.ALIGN_CENTER);
                subCell.addElement(p);
                t.addCell(subCell);
            }
        }
        if (settings.isExtraColumn()) { // anzahl komparsen
            PdfPCell subCell = createBaseCell();
            subCell.setBackgroundColor(bgColor);
            // A top border of width 2 separates the extras row from the grid above it; nothing is
            // written when the count is zero or less.
            subCell.setBorderWidthTop(2);
            int anzKomp = scene.getAnzKompImBild();
            if (anzKomp > 0) {
                Paragraph p = new Paragraph(anzKomp + "", font);
                p.setAlignment(Paragraph.ALIGN_CENTER);
                subCell.addElement(p);
            }
            subCell.setFixedHeight(settings.getCellHeight());
            t.addCell(subCell);
        }

        if (settings.isColumnPrinted(7)) { // synopsis etc
            PdfPCell subCell = createBaseCell();
            subCell.setBackgroundColor(bgColor);
            subCell.addElement(new Paragraph(scene.getSynopsis(), font));

            // The second synopsis paragraph gathers the texts of categories 1 to 13 whose printed
            // column 8 + i is on. It then adds the five extra fields for printed columns 22 to 26
            // with their message labels. Every part ends with "; ". Example: category text "2
            // <label>" and extra field 0 holding "rain" build "2 <label>; <label22>: rain; "
            // before removeSuffix.
            StringBuffer description = new StringBuffer();
            for (int i = 1; i < 14; i++) {
                if (getSettings().isColumnPrinted(8 + i)) {
                    String tx = buildColumnText(i, scene);
                    description.append((tx.length() > 0 ? tx + "; " : ""));
                }
            }
            for (int i = 0; i < 5; i++) {
                if (scene.getZSpalte(i).length() > 0 && getSettings().isColumnPrinted(22 + i))
                    description.append((com.soltetix.Messages.getString("ColumnName" + (22 + i)) + ": " + scene.getZSpalte(i) + "; "));
            }
            description = com.telmelia.support.LayoutHelper.removeSuffix(description, "; ");
            subCell.addElement(new Paragraph(description.toString(), font));
            subCell.setRotation(90);
            subCell.setFixedHeight(settings.getSynopsisCellHeight());
            t.addCell(subCell);
        }

        t.setHorizontalAlignment(t.ALIGN_CENTER);
        // The inner table goes into an unpadded, top-aligned outer cell, so every strip starts at
        // the top of the table row.
        cell.addElement(t);
        cell.setPadding(0);
        cell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
        cell.setVerticalAlignment(PdfPCell.ALIGN_TOP);
        return cell;
    }

    /**
     * Builds the column for a day break. Its top rows repeat the fixed rows of a scene strip with
     * the same heights, but only columns 3 to 5 show content. The first two rows drop inner
     * borders so they read as one block. A single rotated cell over the character-grid area then
     * carries the day text, followed by empty extras and synopsis rows. remainingHeight is only
     * read here, so it holds whatever createHeaderCell or createBlockCell last set.
     */
    public PdfPCell createTagCell(Scene scene, boolean head) {
        PdfPCell cell = new PdfPCell();
        PdfPTable t = new PdfPTable(1);
        t.setWidthPercentage(100f);
        Color bgColor = Color.white;
        Color fontColor = Color.black;
        if (settings.isUseMoodColors() == true) {
            // Colors come from the day-break style instead of a mood style.
            bgColor = adjustColor(AppState.document.projectInfos.getDayBreakStyle().getBackgroundColor());
            fontColor = adjustColorMono(AppState.document.projectInfos.getDayBreakStyle().getTextColor());
        }
        Font font = new Font(settings.getFontNormal());
        font.setColor(fontColor);
        Font boldFont = new Font(settings.getFontBold());
        boldFont.setColor(fontColor);

        if (settings.isColumnPrinted(0) || settings.isColumnPrinted(1)) { // bildnummer
            PdfPCell subCell = createBaseCell();
            subCell.setBorderWidthBottom(0);
            subCell.setFixedHeight(settings.getCellHeight());
            if (settings.isColumnPrinted(1)) {
                subCell.setFixedHeight(settings.getCellHeight() * 2);
            }
            subCell.setBackgroundColor(bgColor);
            t.addCell(subCell);
        }
        if (settings.isColumnPrinted(2)) { // spieltag
            PdfPCell subCell = createBaseCell();
            subCell.setBorderWidthBottom(0);
            subCell.setBorderWidthTop(0);
            subCell.setFixedHeight(settings.getCellHeight());
            subCell.setBackgroundColor(bgColor);
            t.addCell(subCell);
        }
        if (settings.isColumnPrinted(3)) { // tageszeit
            PdfPCell subCell = createBaseCell();
            if (scene.getPreStop() != 0) {
                Paragraph p = new Paragraph(LayoutHelper.formatDuration(scene.getPreStop()), font);
                p.setAlignment(Paragraph.ALIGN_CENTER);
                subCell.addElement(p);
            }
            subCell.setBackgroundColor(bgColor);
            subCell.setFixedHeight(settings.getCellHeight());
            t.addCell(subCell);
        }
        if (settings.isColumnPrinted(4)) { // seitenanteil
            PdfPCell subCell = createBaseCell();
            if (scene.getPages() != 0) {
                Paragraph p = new Paragraph(scene.getSeitentext(), font);
                p.setAlignment(Paragraph.ALIGN_CENTER);
                subCell.addElement(p);
            }
            subCell.setBackgroundColor(bgColor);
            subCell.setFixedHeight(settings.getCellHeight());
            t.addCell(subCell);
        }
        if (settings.isColumnPrinted(5)) { // drehzeit
            PdfPCell subCell = createBaseCell();
            if (scene.getDuration() != 0) {
                Paragraph p = new Paragraph(TimeFormat.formatDuration(scene.getDuration()), font);
                p.setAlignment(Paragraph.ALIGN_CENTER);
                subCell.addElement(p);
            }
            subCell.setBackgroundColor(bgColor);
            subCell.setFixedHeight(settings.getCellHeight());
            t.addCell(subCell);
        }
        if (settings.isColumnPrinted(6)) { // set
            PdfPCell subCell = createBaseCell();
            subCell.setBackgroundColor(bgColor);
            subCell.setFixedHeight(settings.getSetCellHeight());
            t.addCell(subCell);
        }

        // tag text
        PdfPCell subCell = createBaseCell();
        subCell.setBackgroundColor(bgColor);
        // The tall cell's height is snapped down to whole character rows, so its bottom lines up
        // with the grid of neighbouring strips. Example: remainingHeight 412 and row height 15
        // give 27 × 15 = 405.
        subCell.setFixedHeight(((int) java.lang.Math.floor(remainingHeight / settings.getCharacterCellHeight())) * settings.getCharacterCellHeight());
        String tagText = "";
        // Auto text with a date range gives either a day-off message or a shooting-day message
        // whose placeholder is filled with getDrehtagIndex. Auto text without a date range gives
        // only the optional prefix, without ": ". Otherwise the break's own text is used. In the
        // auto cases, non-head entries get an extra message prefix. The formatted date is appended
        // in every case.
        if (scene.isAutoText()) {
            if (AppState.document.selectedScenario.hasDateRange(AppState.document.selectedScenario.indexOf(scene))) {
                if (scene.dayOff) {
                    tagText = com.soltetix.Messages.getString("Drehfrei") + ": ";
                } else {
                    tagText = (head ? "" : com.soltetix.Messages.getString("Ende") + " ") + LayoutHelper.fillPlaceholders(com.soltetix.Messages.getString("_XDrehtag"), new String[]{scene.getDrehtagIndex() + ""}) + ": ";
                }
            } else {
                tagText = (head ? "" : com.soltetix.Messages.getString("Ende") + " ");
            }
        } else {
            tagText += scene.getTagteilerText() + ": ";
        }
        // formatDate receives whether column 5 is printed.
        Paragraph p = new Paragraph(tagText + scene.formatDate(settings.isColumnPrinted(5)), boldFont);
        p.setAlignment(Paragraph.ALIGN_CENTER);
        subCell.addElement(p);
        subCell.setRotation(90);
        t.addCell(subCell);
        if (settings.isExtraColumn()) { // anzahl komparsen
            subCell = createBaseCell();
            subCell.setBackgroundColor(bgColor);
            subCell.setBorderWidthTop(2);
            subCell.setFixedHeight(settings.getCellHeight());
            t.addCell(subCell);
        }
        if (settings.isColumnPrinted(7)) { // synopsis etc
            subCell = createBaseCell();
            subCell.setBackgroundColor(bgColor);
            subCell.setRotation(90);
            subCell.setFixedHeight(settings.getSynopsisCellHeight());
            t.addCell(subCell);
        }

        cell.addElement(t);
        cell.setPadding(0);
        cell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
        cell.setVerticalAlignment(PdfPCell.ALIGN_TOP);
        return cell;
    }

    /**
     * Builds the column for a shooting start or end marker: one rotated cell with the spaced-out,
     * upper-cased message in bold black on white, whatever the mood-color option says. contentTop
     * - remainingHeight is the height of all non-grid rows, so the cell is as tall as a full strip
     * minus the leftover below the grid's last whole row. Example: contentTop 500, remainingHeight
     * 412 and row height 15 give 88 + 405 = 493.
     */
    public PdfPCell createDrehCell(Scene scene) {
        PdfPCell cell = new PdfPCell();
        PdfPTable t = new PdfPTable(1);
        t.setWidthPercentage(100f);
        Color bgColor = Color.white;
        Color fontColor = Color.black;
        Font font = new Font(settings.getFontBold());
        font.setColor(fontColor);
        PdfPCell subCell = createBaseCell();

        Paragraph p = new Paragraph((scene.isStartShooting() ? LayoutHelper.spaceOut(com.soltetix.Messages.getString("Drehbeginn").toUpperCase()) : LayoutHelper.spaceOut(com.soltetix.Messages.getString("Drehende").toUpperCase())), font);
        p.setAlignment(Paragraph.ALIGN_CENTER);
        subCell.addElement(p);
        subCell.setRotation(90);
        subCell.setBackgroundColor(bgColor);
        int characters = (int) java.lang.Math.floor(remainingHeight / settings.getCharacterCellHeight());
        subCell.setFixedHeight((contentTop - remainingHeight) + characters * settings.getCharacterCellHeight());
        t.addCell(subCell);

        cell.addElement(t);
        cell.setPadding(0);
        cell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
        cell.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
        return cell;
    }

    /**
     * Builds the column for a comment row with comment-style colors, mirroring the strip layout.
     * It has empty fixed rows (the duration row shows the comment's duration) and a character grid
     * of contained category-0 ids. Below come the extras count and a rotated cell with the
     * comment's day text and category texts.
     */
    public PdfPCell createDayCell(Scene scene) {
        PdfPCell cell = new PdfPCell();
        PdfPTable t = new PdfPTable(1);
        t.setWidthPercentage(100f);
        Color bgColor = Color.white;
        Color fontColor = Color.black;
        if (settings.isUseMoodColors() == true) {
            bgColor = adjustColor(AppState.document.projectInfos.getCommentStyle().getBackgroundColor());
            fontColor = adjustColorMono(AppState.document.projectInfos.getCommentStyle().getTextColor());
        }
        Font font = new Font(settings.getFontNormal());
        font.setColor(fontColor);
        // A local counter, derived the same way as remainingHeight in createBlockCell, so building
        // a comment column leaves the shared remainingHeight as the previous builder left it.
        int availableHeight = contentTop;
        if (settings.isColumnPrinted(0) || settings.isColumnPrinted(1)) { // bildnummer
            PdfPCell subCell = createBaseCell();
            subCell.setBackgroundColor(bgColor);
            subCell.setBorderWidthBottom(0);
            subCell.setFixedHeight(settings.getCellHeight());
            if (settings.isColumnPrinted(1)) {
                subCell.setFixedHeight(settings.getCellHeight() * 2);
                availableHeight -= settings.getCellHeight();
            }
            availableHeight -= settings.getCellHeight();
            t.addCell(subCell);
        }
        if (settings.isColumnPrinted(2)) { // spieltag
            PdfPCell subCell = createBaseCell();
            subCell.setBorderWidthBottom(0);
            subCell.setBorderWidthTop(0);
            subCell.setBackgroundColor(bgColor);
            subCell.setFixedHeight(settings.getCellHeight());
            availableHeight -= settings.getCellHeight();
            t.addCell(subCell);
        }
        if (settings.isColumnPrinted(3)) { // tageszeit
            PdfPCell subCell = createBaseCell();
            subCell.setBorderWidthBottom(0);
            subCell.setBorderWidthTop(0);
            subCell.setBackgroundColor(bgColor);
            subCell.setFixedHeight(settings.getCellHeight());
            availableHeight -= settings.getCellHeight();
            t.addCell(subCell);
        }
        if (settings.isColumnPrinted(4)) { // seitenanteil
            PdfPCell subCell = createBaseCell();
            subCell.setBorderWidthBottom(0);
            subCell.setBorderWidthTop(0);
            subCell.setBackgroundColor(bgColor);
            subCell.setFixedHeight(settings.getCellHeight());
            availableHeight -= settings.getCellHeight();
            subCell.setBorderWidthBottom(0);
            t.addCell(subCell);
        }
        if (settings.isColumnPrinted(5)) { // drehzeit
            PdfPCell subCell = createBaseCell();
            subCell.setBorderWidthBottom(0);
            subCell.setBorderWidthTop(0);
            subCell.setBackgroundColor(bgColor);
            if (scene.getDuration() != 0) subCell.addElement(new Paragraph(TimeFormat.formatDuration(scene.getDuration()), font));
            subCell.setFixedHeight(settings.getCellHeight());
            availableHeight -= settings.getCellHeight();
            t.addCell(subCell);
        }
        if (settings.isColumnPrinted(6)) { // set
            PdfPCell subCell = createBaseCell();
            subCell.setBorderWidthTop(0);
            subCell.setBackgroundColor(bgColor);
            subCell.setRotation(90);
            subCell.setFixedHeight(settings.getSetCellHeight());
            availableHeight -= settings.getSetCellHeight();
            t.addCell(subCell);
        }
        if (settings.isColumnPrinted(7)) { // synopsis etc
            availableHeight -= settings.getSynopsisCellHeight();
        }
        if (settings.isExtraColumn()) { // anzahl komparsen
            availableHeight -= settings.getCellHeight();
        }
        if (settings.isColumnPrinted(8)) { // characters
            // Same column-major lookup as in createBlockCell, but the cells use the normal font
            // and the default cell padding.
            int characters = (int) java.lang.Math.floor(availableHeight / settings.getCharacterCellHeight());
            for (int i = 0; i < characters; i++) {
                String description = "";
                PdfPCell subCell = createBaseCell();
                subCell.setBackgroundColor(bgColor);
                subCell.setFixedHeight(settings.getCharacterCellHeight());
                for (int j = 0; (j * characters + i) < AppState.document.categories[0].size(); j++) {
                    if (scene.filmObjects[0].contains(AppState.document.categories[0].get(j * characters + i))) {
                        description += (description.length() > 0 ? ", " : "") + AppState.document.categories[0].get(j * characters + i).getId();
                    }
                }
                Paragraph p = new Paragraph(description, font);
                p.setAlignment(Paragraph.ALIGN_CENTER);
                subCell.addElement(p);
                t.addCell(subCell);
            }
        }
        if (settings.isExtraColumn()) { // anzahl komparsen
            PdfPCell subCell = createBaseCell();
            subCell.setBorderWidthTop(2);
            subCell.setBackgroundColor(bgColor);
            int anzKomp = scene.getAnzKompImBild();
            if (anzKomp > 0) {
                Paragraph p = new Paragraph(anzKomp + "", font);
                p.setAlignment(Paragraph.ALIGN_CENTER);
                subCell.addElement(p);
            }
            subCell.setFixedHeight(settings.getCellHeight());
            t.addCell(subCell);

        }
        if (settings.isColumnPrinted(7)) { // synopsis etc
            PdfPCell subCell = createBaseCell();
            // The synopsis cell starts with getTagteilerText in place of a synopsis, then the same
            // category and extra-field summary as in createBlockCell.
            subCell.addElement(new Paragraph(scene.getTagteilerText(), font));
            subCell.setBackgroundColor(bgColor);
            StringBuffer description = new StringBuffer();
            for (int i = 1; i < 14; i++) {
                if (getSettings().isColumnPrinted(8 + i)) {
                    String tx = buildColumnText(i, scene);
                    description.append((tx.length() > 0 ? tx + "; " : ""));
                }
            }
            for (int i = 0; i < 5; i++) {
                if (scene.getZSpalte(i).length() > 0 && getSettings().isColumnPrinted(22 + i))
                    description.append((com.soltetix.Messages.getString("ColumnName" + (22 + i)) + ": " + scene.getZSpalte(i) + "; "));
            }
            description = com.telmelia.support.LayoutHelper.removeSuffix(description, "; ");
            subCell.addElement(new Paragraph(description.toString(), font));
            subCell.setRotation(90);
            subCell.setFixedHeight(settings.getSynopsisCellHeight());
            t.addCell(subCell);
        }

        cell.addElement(t);
        cell.setPadding(0);
        cell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
        cell.setVerticalAlignment(PdfPCell.ALIGN_TOP);
        return cell;
    }

    /**
     * Builds the header column. It holds right-aligned labels for the fixed rows, an inner table
     * listing every category-0 entry in a column-major grid, the extras label and an empty
     * synopsis row. It sets remainingHeight for the grid, which createTagCell and createDrehCell
     * later read, and it needs settings, pageWidth and contentTop from buildDocument.
     */
    public PdfPCell createHeaderCell() {
        PdfPCell cell = new PdfPCell();
        PdfPTable t = new PdfPTable(1);
        // setWidths declares DocumentException, so the width setup is wrapped; on failure the
        // stack trace is printed and building continues.
        try {
            t.setWidths(new float[]{settings.getWidthFirstColumn()});
            t.setTotalWidth(new float[]{settings.getWidthFirstColumn()});
            t.setWidthPercentage(new float[]{settings.getWidthFirstColumn()}, new Rectangle(pageWidth, contentTop));
            t.setLockedWidth(true);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        int height = 0;
        // height adds up the fixed rows as they are built: one cell height for each printed number
        // or mood, one for each of columns 2 to 5, and the set cell height.
        if (settings.isColumnPrinted(0) || settings.isColumnPrinted(1)) {
            PdfPCell subCell = createBaseCell();
            if (settings.isColumnPrinted(0)) {
                Paragraph p = new Paragraph(com.soltetix.Messages.getString("Bild"), settings.getFontBold());
                p.setAlignment(Paragraph.ALIGN_RIGHT);
                height += settings.getCellHeight();
                subCell.addElement(p);
            }
            if (settings.isColumnPrinted(1)) {
                Paragraph p = new Paragraph(com.soltetix.Messages.getString("I/AT/N"), settings.getFontNormal());
                p.setAlignment(Paragraph.ALIGN_RIGHT);
                subCell.addElement(p);
                subCell.setFixedHeight(settings.getCellHeight() * 2);
                height += settings.getCellHeight();
            }
            t.addCell(subCell);
        }
        if (settings.isColumnPrinted(2)) {
            PdfPCell subCell = createBaseCell();
            Paragraph p = new Paragraph(com.soltetix.Messages.getString("ColumnName" + 2), settings.getFontBold());
            p.setAlignment(Paragraph.ALIGN_RIGHT);
            subCell.addElement(p);
            height += settings.getCellHeight();
            subCell.setFixedHeight(settings.getCellHeight());
            t.addCell(subCell);
        }
        if (settings.isColumnPrinted(3)) {
            PdfPCell subCell = createBaseCell();
            Paragraph p = new Paragraph(com.soltetix.Messages.getString("ColumnName" + 3), settings.getFontBold());
            p.setAlignment(Paragraph.ALIGN_RIGHT);
            subCell.addElement(p);
            height += settings.getCellHeight();

            subCell.setFixedHeight(settings.getCellHeight());
            t.addCell(subCell);
        }
        if (settings.isColumnPrinted(4)) {
            PdfPCell subCell = createBaseCell();
            Paragraph p = new Paragraph(com.soltetix.Messages.getString("ColumnName" + 4), settings.getFontBold());
            p.setAlignment(Paragraph.ALIGN_RIGHT);
            subCell.addElement(p);
            height += settings.getCellHeight();

            subCell.setFixedHeight(settings.getCellHeight());
            t.addCell(subCell);
        }
        if (settings.isColumnPrinted(5)) {
            PdfPCell subCell = createBaseCell();
            Paragraph p = new Paragraph(com.soltetix.Messages.getString("ColumnName" + 5), settings.getFontBold());
            p.setAlignment(Paragraph.ALIGN_RIGHT);
            subCell.addElement(p);
            height += settings.getCellHeight();

            subCell.setFixedHeight(settings.getCellHeight());
            t.addCell(subCell);
        }
        if (settings.isColumnPrinted(6)) {
            PdfPCell subCell = createBaseCell();
            height += settings.getSetCellHeight();
            subCell.setFixedHeight(settings.getSetCellHeight());
            t.addCell(subCell);
        }
        // remainingHeight is contentTop minus the fixed rows above the grid and the synopsis and
        // extras rows below it. Example: contentTop 500, six rows of 15 (90), set cell 100,
        // synopsis 150 and extras 15 leave 145.
        remainingHeight = contentTop - height -
                (settings.isColumnPrinted(7) ? settings.getSynopsisCellHeight() : 0) -
                (settings.isExtraColumn() ? settings.getCellHeight() : 0);
        // characters

        if (settings.isColumnPrinted(8) && AppState.document.categories[0].size() > 0) {
            // characters is how many grid rows fit, and columns is how many side-by-side columns
            // hold all entries. Example: 25 entries and 10 rows give 3 columns, each a third of
            // the first-column width. Row i lists entries i, i + 10 and i + 20, and a slot past
            // the last entry stays empty.
            int characters = (int) java.lang.Math.floor(remainingHeight / settings.getCharacterCellHeight());
            int columns = (int) java.lang.Math.ceil((double) AppState.document.categories[0].size() / characters);
            PdfPTable innerTable = new PdfPTable(columns);
            float[] widths = new float[columns];
            Arrays.fill(widths, (float) settings.getWidthFirstColumn() / (float) columns);
            try {
                innerTable.setWidths(widths);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            innerTable.setTotalWidth(settings.getWidthFirstColumn());
            for (int i = 0; i < characters; i++) {
                // The loop runs while j·characters < size, which yields exactly `columns` cells
                // per row, empty slots included, so every inner row is complete.
                for (int j = 0; j * characters < AppState.document.categories[0].size(); j++) {
                    PdfPCell aCell = createBaseCell();
                    if (j * characters + i < AppState.document.categories[0].size()) {
                        Paragraph p = new Paragraph(AppState.document.categories[0].get(j * characters + i).label(), settings.getFontNormal());
                        p.setSpacingBefore(0);
                        p.setSpacingAfter(0);
                        p.setKeepTogether(false);
                        aCell.addElement(p);
                    }
                    aCell.setPadding(1);
                    aCell.setNoWrap(false);
                    aCell.setFixedHeight(settings.getCharacterCellHeight());

                    innerTable.addCell(aCell);
                }
            }

            // The whole inner grid sits in one cell of the header column.
            t.addCell(new PdfPCell(innerTable));
        }
        if (settings.isExtraColumn()) {
            // spalte fuer anzahl komparsen
            PdfPCell subCell = createBaseCell();
            // The width-2 top border matches the extras row drawn in the strips.
            subCell.setBorderWidthTop(2);
            Paragraph p = new Paragraph(com.soltetix.Messages.getString("AnzahlKomparsen"), settings.getFontBold());
            p.setAlignment(Paragraph.ALIGN_RIGHT);
            subCell.addElement(p);
            subCell.setFixedHeight(settings.getCellHeight());
            subCell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
            t.addCell(subCell);
        }
        if (settings.isColumnPrinted(7)) { // synopsis etc
            // An empty row at the synopsis height, matching the synopsis rows of the strips.
            PdfPCell subCell = createBaseCell();
            height += settings.getSynopsisCellHeight();
            subCell.setFixedHeight(settings.getSynopsisCellHeight());
            t.addCell(subCell);
        }

        cell.addElement(t);
        cell.setPadding(0);
        cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
        cell.setVerticalAlignment(PdfPCell.ALIGN_TOP);
        return cell;
    }

    /**
     * Shared defaults for every inner cell: centered both ways with padding 3. Callers then
     * override heights, borders, colors, padding and rotation as needed.
     */
    public PdfPCell createBaseCell() {
        PdfPCell cell = new PdfPCell();
        cell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
        cell.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
        cell.setPadding(3);
        return cell;
    }
}
