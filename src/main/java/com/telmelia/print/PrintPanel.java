/*
 * An abstract Swing panel holding the controls every print tab shares: a PDF preview with toolbar,
 * print-range radio buttons, an element filter, up to 27 column check boxes, and buttons for
 * layout settings and defaults. Each subclass supplies the PrintSettings object through
 * getSettings and the report body through buildDocument. setIndex copies the settings into the
 * widgets, and actionPerformed copies the widgets back; both end by calling schedulePreview.
 * schedulePreview renders on a fresh background thread through renderPdf. renderPdf sets up the
 * page, margins and writer, then calls buildDocument, which must open and close the document.
 * suppressDepth is shared with subclasses to stop writes back into the settings while widgets are
 * being loaded.
 */
package com.telmelia.print;

import com.soltetix.Messages;
import com.telmelia.AppState;
import com.telmelia.Telmelia;
import com.telmelia.MainFrame;
import com.telmelia.ElementChooserDialog;
import com.telmelia.ReportHost;
import com.telmelia.ui.ElementButton;
import com.telmelia.ui.PdfViewerPanel;
import com.telmelia.support.LayoutHelper;
import com.lowagie.text.BadElementException;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.ExceptionConverter;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfPageEventHelper;
import com.lowagie.text.pdf.PdfWriter;
import com.lowagie.text.pdf.RandomAccessFileOrArray;
import com.lowagie.text.rtf.RtfWriter2;
import com.lowagie.text.rtf.table.RtfBorder;
import com.lowagie.text.rtf.table.RtfBorderGroup;
import com.lowagie.text.rtf.table.RtfCell;

import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;

abstract public class PrintPanel extends JPanel implements ReportHost, ActionListener {

    /**
     * A counter, not a flag, so nested load sections, such as a subclass setIndex around the base
     * setIndex, can each raise and lower it; actionPerformed does nothing while it is above zero.
     */
    public int suppressDepth = 0;

    public static final int DEFAULT_LIMIT = 10;

    /**
     * The index last passed to setIndex; the layout and defaults buttons pass it back to setIndex
     * to reload the widgets.
     */
    public int currentIndex = -1;

    protected String title = ""; //$NON-NLS-1$

    protected JPanel previewPanel;
    protected GridBagLayout previewLayout;

    protected JPanel optionsPanel;
    protected GridBagLayout optionsLayout;

    public PdfViewerPanel previewPane = new PdfViewerPanel();

    /**
     * One check box per column number 0 to 26; the column number is the index used in
     * isColumnPrinted and setColumnPrinted.
     */
    protected JCheckBox[] columnChecks = new JCheckBox[27];

    /**
     * Five check boxes per row, with as many rows as needed.
     */
    protected JPanel columnPanel = new JPanel(new GridLayout(0, 5, 0, 0));

    private GridBagLayout rangeLayout = new GridBagLayout();

    protected JPanel rangePanel = new JPanel(rangeLayout);

    protected ButtonGroup rangeGroup = new ButtonGroup();

    protected JRadioButton allImagesButton = new JRadioButton(Messages
            .getString("alleBilder")); //$NON-NLS-1$

    protected JRadioButton timeRangeButton = new JRadioButton(Messages
            .getString("nurDrehzeitraum")); //$NON-NLS-1$

    protected JRadioButton markedImagesButton = new JRadioButton(Messages
            .getString("nurMarkierteBilder")); //$NON-NLS-1$

    protected JPanel elementsPanel = new JPanel(new FlowLayout(
            FlowLayout.LEFT, 0, 0));

    protected JCheckBox elementsCheck = new JCheckBox(Messages
            .getString("nurWennElementeEnthalten") + ":  "); //$NON-NLS-1$ //$NON-NLS-2$

    protected ElementButton elementsButton = new ElementButton();

    protected JCheckBox truncateCheck = new JCheckBox(Messages
            .getString("InhaltAbschneiden")); //$NON-NLS-1$

    protected JButton defaultsButton = new JButton(Messages
            .getString("Standardwerte")); //$NON-NLS-1$

    protected JButton layoutButton = new JButton(Messages
            .getString("Layouteinstellungen") + "..."); //$NON-NLS-1$ //$NON-NLS-2$

    abstract public PrintSettings getSettings();

    /**
     * Set by renderPdf for PDF output only and read by subclasses in buildDocument; for RTF output
     * it keeps whatever writer the last PDF render left.
     */
    protected PdfWriter pdfWriter;

    /**
     * A private lock object, so code outside this class cannot take it.
     */
    private final Object renderLock = new Object();

    public PrintPanel() {
        super();

        GridBagLayout l = new GridBagLayout();
        setLayout(l);

        optionsLayout = new GridBagLayout();
        optionsPanel = new JPanel(optionsLayout);

        // The three range buttons sit side by side in row 1, with the element filter spanning all
        // three columns below them.
        LayoutHelper.addToGrid(rangePanel, rangeLayout, allImagesButton, 0, 1, 1,
                1, 0, 0, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), GridBagConstraints.NORTHWEST);
        LayoutHelper.addToGrid(rangePanel, rangeLayout, timeRangeButton, 1, 1,
                1, 1, 0, 0, GridBagConstraints.NONE,
                new Insets(5, 5, 0, 5), GridBagConstraints.NORTHWEST);
        LayoutHelper.addToGrid(rangePanel, rangeLayout, markedImagesButton, 2, 1, 1, 1, 0,
                0, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), GridBagConstraints.NORTHWEST);
        LayoutHelper.addToGrid(rangePanel, rangeLayout, elementsPanel, 0, 2, 3, 1, 0, 0,
                GridBagConstraints.NONE, new Insets(0, 5, 0, 5), GridBagConstraints.NORTHWEST);

        rangePanel.setBorder(BorderFactory.createTitledBorder(Messages
                .getString("Druckbereich") + ":")); //$NON-NLS-1$ //$NON-NLS-2$
        // Grouped so selecting one range clears the others; actionPerformed reads which one is on.
        rangeGroup.add(allImagesButton);
        rangeGroup.add(timeRangeButton);
        rangeGroup.add(markedImagesButton);

        elementsPanel.add(elementsCheck);
        elementsPanel.add(elementsButton);

        // The preview spans both columns of the options panel, with its toolbar beneath it and the
        // two buttons in row 3.
        LayoutHelper.addToGrid(optionsPanel, optionsLayout, previewPane, 0, 0, 2, 1, 0,
                0, GridBagConstraints.BOTH, new Insets(15, 15, 0, 15), GridBagConstraints.NORTH);
        LayoutHelper.addToGrid(optionsPanel, optionsLayout, previewPane
                .getToolbar(), 0, 1, 2, 1, 0, 0, GridBagConstraints.NONE,
                new Insets(2, 10, 5, 10), GridBagConstraints.NORTH);

        LayoutHelper.addToGrid(optionsPanel, optionsLayout, layoutButton, 0, 3, 1, 1, 1, 0,
                GridBagConstraints.NONE, new Insets(0, 10, 5, 10), GridBagConstraints.NORTHEAST);
        LayoutHelper.addToGrid(optionsPanel, optionsLayout, defaultsButton, 1, 3, 1, 1, 1, 0,
                GridBagConstraints.NONE, new Insets(0, 10, 5, 10),
                GridBagConstraints.NORTHWEST);

        previewPane.setToolTipText(Messages.getString("VorschauToolTip")); //$NON-NLS-1$

        previewLayout = new GridBagLayout();
        previewPanel = new JPanel(previewLayout);

        // Preview controls on the left and the options panel on the right.
        LayoutHelper.addToGrid(this, l, previewPanel, 0, 0, 1, 1, 1, 1,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.NORTHWEST);
        LayoutHelper.addToGrid(this, l, optionsPanel, 1, 0, 1, 1, 1, 1,
                GridBagConstraints.BOTH, new Insets(0, 10, 0, 0), GridBagConstraints.NORTHEAST);

        // The progress label is only attached to the layered pane when the panel already has a
        // root pane at construction; it is put in layer 300.
        if (getRootPane()!=null)
            getRootPane().getLayeredPane().add(previewPane.progressLabel, new Integer(300));

        // Every check box gets a fixed 90-pixel width at its own preferred height, so the
        // five-column grid lines up whatever the label length.
        for (int i = 0; i < 27; i++) {
            columnChecks[i] = new JCheckBox(Messages.getString("ColumnName" + i)); //$NON-NLS-1$
            int height = (int)columnChecks[i].getPreferredSize().getHeight();
            columnChecks[i].setMaximumSize(new Dimension(90, height));
            columnChecks[i].setPreferredSize(new Dimension(90, height));
            columnChecks[i].setMinimumSize(new Dimension(90, height));
            columnChecks[i].addActionListener(this);
            // All 27 are added at first; setIndex rebuilds the panel with only the shown columns.
            columnPanel.add(columnChecks[i]);
        }

        allImagesButton.addActionListener(this);
        timeRangeButton.addActionListener(this);
        truncateCheck.addActionListener(this);
        elementsCheck.addActionListener(this);
        markedImagesButton.addActionListener(this);

        // After confirmation, resets the settings, reloads the widgets and renders a new preview
        // directly on the event thread. A dialog result of 0 leaves everything unchanged.
        defaultsButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                String[] choices = new String[] { 
                        Messages.getString("Abbrechen"), 
                        Messages.getString("Zuruecksetzen") };
                if (LayoutHelper.showReversedOptionDialog(MainFrame.printDialog, 
                        Messages.getString("LayoutZuruecksetzenFrage"), 
                        Messages.getString("Bestaetigung"), 0, JOptionPane.QUESTION_MESSAGE, 
                        null, choices, choices[0])==0)
                    return;
                resetLayout();
                setIndex(currentIndex);
                try {
                    // The second argument is true for dialog formats 0 and 4, which turns on the
                    // page header event; a failed render is only printed as a stack trace.
                    previewPane.setDocument(renderPdf(
                                0, MainFrame.printDialog.format==0
                            || MainFrame.printDialog.format==4));

                } catch (Exception mx) {
                    mx.printStackTrace();
                }
            }
        });

        layoutButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The dialog edits the panel's settings object; once setVisible returns, setIndex
                // reloads the widgets and schedules a preview.
                PrintLayoutDialog layout = new PrintLayoutDialog(
                        MainFrame.printDialog);                    
                layout.populateFrom(getSettings(), currentIndex);
                LayoutHelper.centerWindow(layout);
                layout.setVisible(true);
                setIndex(currentIndex);
            }
        });

        elementsButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The picker is given the settings' print-item list and edits that list; the count
                // is read back after setVisible returns.
                ElementChooserDialog picker =
                    new ElementChooserDialog(MainFrame.printDialog, true);

                picker.showAt(0, null, elementsButton, 
                        elementsButton.getWidth()+10, 0,
                        getSettings().getPrintItems(), true);
                picker.setVisible(true);

                int count = getSettings().getPrintItems().size();
                // Label example: a count of 1 uses the "Element" text, and 0 or 2 and more use
                // "Elemente".
                elementsButton.setText(count+" "+(count
                            == 1 ? Messages.getString("Element")
                            : Messages.getString("Elemente")));
                // The check box is set under suppressDepth, and the active flag is then written
                // directly from the count, so an empty item list always turns the filter off.
                ++suppressDepth;
                elementsCheck.setSelected(count > 0);
                --suppressDepth;
                getSettings().setActive(count > 0);

                PrintPanel.this.schedulePreview();

            }
        });
    }

    public PrintPanel getPrintSettings() { return this; }

    abstract public Document buildDocument(int type, boolean renderForScreen, Document document) 
        throws DocumentException, BadElementException;

    /**
     * Renders the full report into memory and returns it as a byte buffer. Type 0 writes PDF and
     * type 1 writes RTF; any other type attaches no writer. renderForScreen only controls whether
     * the page header event is installed.
     */
    public ByteBuffer renderPdf(int type, boolean renderForScreen) throws IOException,
            DocumentException {
        // one render at a time: they share pdfWriter (a lock on the panel itself deadlocks with AWT)
        synchronized (renderLock) {
            // The cursor shows busy for the whole render and is set back just before the result is
            // returned.
            setCursor(new Cursor(Cursor.WAIT_CURSOR));

            // Set up the document properties
            ByteArrayOutputStream os = new ByteArrayOutputStream(10000000);

            // The paper size gives portrait dimensions; for landscape, width and height are
            // swapped, so a page 595 wide and 842 high becomes 842 wide and 595 high.
            Document document = new Document(getSettings().getPaperSize().toPdfRectangle());
            if (!getSettings().isPortrait())
                document.setPageSize(new com.lowagie.text.Rectangle((int)(getSettings().getPaperSize().getBounds().getHeight()),
                                    (int) (getSettings().getPaperSize().getBounds().getWidth())));

            // The header is built once here only to measure its height. The top margin becomes the
            // configured margin plus that height plus 10 points, so body text starts below the
            // header drawn by PageHeaderEvent.
            PdfPTable headerTable = createHeaderTable(null, document);
            document.setMargins(getSettings().getPageMargins().left, 
                    getSettings().getPageMargins().right, 
                    getSettings().getPageMargins().top + headerTable.getTotalHeight()
                    +10f, getSettings().getPageMargins().bottom);

            switch (type) {
            case 0:
                // Stored in the field so buildDocument can reach the writer.
                pdfWriter = PdfWriter.getInstance(document, os);
                if (renderForScreen)
                    pdfWriter.setPageEvent(new PageHeaderEvent());
                break;
            case 1:
                RtfWriter2.getInstance(document, os);
                break;
            }

            // The subclass adds the content and closes the document, which flushes the writer into
            // os; only after that are the bytes complete.
            document = buildDocument(type, renderForScreen, document);

            byte[] buffer = os.toByteArray();

            // Wraps the bytes to obtain a ByteBuffer over them for the preview pane.
            RandomAccessFileOrArray pdfData = new RandomAccessFileOrArray(buffer);

            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            return pdfData.getNioByteBuffer();
        }
    }

    /**
     * Renders one preview on a background thread and hands it to the preview pane.
     */
    class PreviewRenderer implements Runnable
    {
        public void run()
        {
            try {
                previewPane.progressLabel.setVisible(true);
                ByteBuffer rendered = PrintPanel.this.renderPdf(0,
                            MainFrame.printDialog.format==0
                            || MainFrame.printDialog.format==4);
                // A newer schedulePreview call replaces previewThread, so a render that finishes
                // after being replaced leaves the pane and progress label alone. The interrupt in
                // schedulePreview does not stop renderPdf itself, which is why this check is
                // needed.
                if (Thread.currentThread() == previewThread) {
                    previewPane.setDocument(rendered);
                    previewPane.progressLabel.setVisible(false);
                }
            }
            catch (Exception e2) { e2.printStackTrace(); }
        }
    }

    /**
     * Volatile because it is written on the event thread and read by each render thread in the
     * check above.
     */
    protected volatile Thread previewThread;

    /**
     * Installed by renderPdf only for PDF output when renderForScreen is true; draws the header at
     * the end of every page.
     */
    class PageHeaderEvent extends PdfPageEventHelper {
        public void onEndPage(PdfWriter writer, Document document) {
            PdfPTable table = createHeaderTable(writer, document);
            // writeSelectedRows places the table's top edge at the given y. With top margin m + h
            // + 10 for a header of height h, y is page height minus m, so the header's top sits at
            // the configured margin and the body begins 10 points below the header.
            table.writeSelectedRows(0, -1,
                    document.leftMargin(),
                    document.getPageSize().getHeight()-document.topMargin()
                    +table.getTotalHeight()+10f,
                    writer.getDirectContent());
        }
    }

    /**
     * Builds a two-column table with the header text on the left and the page number or a blank on
     * the right, stretched across the space between the left and right margins. writer may be
     * null, as in the measuring call from renderPdf.
     */
    public PdfPTable createHeaderTable(PdfWriter writer, Document document)
    {
        try {
            Rectangle rect = document.getPageSize();
            PdfPTable table = new PdfPTable(2);
            table.getDefaultCell().setBorder(PdfPCell.TOP);
            table.setTotalWidth(
                    rect.getWidth()
                    - document.leftMargin()
                    - document.rightMargin());
            // Relative widths: 80 percent of the table for the text and 20 percent for the page
            // number.
            table.setWidths(new int[] { 80, 20 });

            Paragraph p = new Paragraph();
            p.setAlignment(Paragraph.ALIGN_LEFT);

            java.util.Calendar cal = new GregorianCalendar(TimeZone
                    .getDefault());

            // With no pattern, the date uses the default short date and time format of the default
            // locale.
            SimpleDateFormat format = new SimpleDateFormat();

            String header = title;

            // A custom header replaces the whole composed text. Otherwise each extra part is
            // joined with " - ", and only while the text so far is not empty, so an empty title
            // keeps the header empty.
            if (getSettings().isShowCustomHeader())
                header = getSettings().getCustomHeader();
            else {
                if (header.length()>0 && AppState.document.projectInfos.getProdTitel().length()>0)
                    header += " - "+AppState.document.projectInfos.getProdTitel();
                if (header.length()>0 && getSettings().isPrintFileName())
                    header += " - "+AppState.document.file.getName();
                if (header.length()>0 && getSettings().isPrintBoardName())
                    header += " - "+AppState.document.selectedScenario.getName();
                if (header.length()>0 && AppState.document.projectInfos.getVersion().length()>0)
                    header += " - "
                        +Messages.getString("Version")+": "+AppState.document.projectInfos.getVersion();
            }
            // The date is added after a custom header too, but again only to a non-empty header.
            if (getSettings().isPrintDate() && header.length()>0)
                header += " - "+format.format(cal.getTime());

            p.add(new Phrase(header, getSettings().getFontNormal()));
            PdfPCell header2 = new PdfPCell(p);
            header2.setHorizontalAlignment(Element.ALIGN_LEFT);
            header2.setBorder(0);
            table.addCell(header2);

            if (getSettings().isPrintPageNumbers()) {
                PdfPCell footer = new PdfPCell(new Phrase(Messages
                            .getString("Seite")
                        + " "
                        + (writer != null ? writer.getCurrentPageNumber() : 453),
                        getSettings().getFontNormal()));
                footer.setHorizontalAlignment(Element.ALIGN_RIGHT);
                footer.setBorder(0);
                table.addCell(footer);
            }
            else {
                // A blank cell keeps the row at two cells when page numbers are off.
                PdfPCell footer = new PdfPCell(new Phrase(" ", getSettings().getFontNormal()));
                footer.setBorder(0);
                table.addCell(footer);
            }

            return table;
        } catch (Exception ex) {
            // Checked exceptions are wrapped in an unchecked one, so the method can also be called
            // from onEndPage, which declares none.
            throw new ExceptionConverter(ex);
        }
    }

    /**
     * Copies every widget's state into the settings, marks the main window as modified and
     * schedules a new preview. Subclasses write their own fields first and then call this.
     */
    public void actionPerformed(ActionEvent e)
    {
        if (suppressDepth>0)
            return;

        for (int i=0; i<27; ++i) {
            // Only visible check boxes are written, so flags for hidden columns keep their stored
            // values.
            if (columnChecks[i].isVisible())
                getSettings().setColumnPrinted(i, columnChecks[i].isSelected());
        }

        // The range is saved as 0, 1 or 2; when no button is selected, the value falls back to 2.
        if (allImagesButton.isSelected())
            getSettings().setPrintingRange(0);
        else if (timeRangeButton.isSelected())
            getSettings().setPrintingRange(1);
        else
            getSettings().setPrintingRange(2);

        getSettings().setActive(elementsCheck.isSelected());
        getSettings().setTruncateContent(truncateCheck.isSelected());
        Telmelia.mainWindow.markModified();
        schedulePreview();
    }

    /**
     * Loads the settings into the widgets under suppressDepth and then schedules a preview.
     * Subclasses extend it and must call it first, since it sets currentIndex and rebuilds
     * columnPanel.
     */
    public void setIndex(int index) {
        ++suppressDepth;
        currentIndex = index;

        columnPanel.removeAll();
        for (int i=0; i<27; ++i) {
            if (AppState.document.editorSettings.visibility.isShown(i))
                columnPanel.add(columnChecks[i]);
            // Selection is set for all 27 boxes, shown or not; a box shows as ticked only when its
            // column is printed and the box is enabled.
            columnChecks[i].setSelected(
                getSettings().isColumnPrinted(i) && columnChecks[i].isEnabled());
        }

        allImagesButton.setSelected(getSettings().getPrintingRange() == 0);
        timeRangeButton.setSelected(getSettings().getPrintingRange() == 1);
        markedImagesButton.setSelected(getSettings().getPrintingRange() == 2);

        elementsCheck.setSelected(getSettings().isActive());
        int count = getSettings().getPrintItems().size();
        
        elementsButton.setText(count+" "+(count == 1 ? Messages
                    .getString("Element") : Messages
                    .getString("Elemente")));

        truncateCheck.setSelected(getSettings().isTruncateContent());
        --suppressDepth;
        schedulePreview();
    }

    abstract public void resetLayout();

    /**
     * Starts a render only when this panel is the selected tab of its parent JTabbedPane and, if
     * that tab pane sits inside another JTabbedPane, when it is selected there too. A panel whose
     * parent is not a JTabbedPane never starts a preview.
     */
    public void schedulePreview() {
        Container parent = getParent(); 
        if (parent instanceof JTabbedPane) {

            JTabbedPane tabs = (JTabbedPane) parent;
            if (tabs.getSelectedComponent() != this)
                return;

            Container parent2 = tabs.getParent();
            if (parent2 instanceof JTabbedPane
                    && ((JTabbedPane) parent2).getSelectedComponent() != tabs)
                return;

            try {

                // The old thread is interrupted and replaced; PreviewRenderer's identity check
                // drops its result if it finishes later.
                if (previewThread!=null && previewThread.isAlive())
                    previewThread.interrupt();
                previewThread = new Thread(new PreviewRenderer());
                previewThread.start();
            } catch (Exception e) {
                // If the thread cannot be started, the preview is cleared.
                previewPane.setDocument(null);
                e.printStackTrace();
            } 
        }
    }


    /**
     * Each argument above 0 adds a single black RTF border line of width 1 on that side. The same
     * numbers are also set as plain border widths, so a caller passing 0 or 1 gets matching RTF
     * and generic borders.
     */
    public com.lowagie.text.Cell createBorderedCell(int top, int left, int bottom, int right)
    {
        RtfCell cell = new RtfCell();
        RtfBorderGroup bord = new RtfBorderGroup();
        if (top>0) bord.addBorder(Rectangle.TOP, RtfBorder.BORDER_SINGLE, 1, Color.black);
        if (bottom>0) bord.addBorder(Rectangle.BOTTOM, RtfBorder.BORDER_SINGLE, 1, Color.black);
        if (left>0) bord.addBorder(Rectangle.LEFT, RtfBorder.BORDER_SINGLE, 1, Color.black);
        if (right>0) bord.addBorder(Rectangle.RIGHT, RtfBorder.BORDER_SINGLE, 1, Color.black);
        cell.setBorders(bord);
        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell.setBorderWidthBottom(bottom);
        cell.setBorderWidthLeft(left);
        cell.setBorderWidthRight(right);
        cell.setBorderWidthTop(top);
        return cell;
    }

    /**
     * Makes a borderless-looking cell filled with color. All four RTF borders are always added; a
     * side with width 0 uses the fill color instead of black. Overlong text is cut with "..." and
     * the text is centered vertically.
     */
    public com.lowagie.text.Cell createColoredCell(int top, int left, int bottom, int right, Color color)
    {
        com.lowagie.text.Cell cell = new RtfCell();
        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell.setShowTruncation("...");
        cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell.setUseDescender(true);
        cell.setUseAscender(true);
        cell.setBackgroundColor(color);
        cell.setBorder(0);
        cell.setBorderWidth(0f);
        RtfCell dcell = (RtfCell)cell;
        RtfBorderGroup bord = new RtfBorderGroup();
        bord.addBorder(Rectangle.TOP, RtfBorder.BORDER_SINGLE, top,
                top>0 ? Color.black : color);

        bord.addBorder(Rectangle.BOTTOM, RtfBorder.BORDER_SINGLE, bottom,
                bottom>0 ? Color.black : color);

        bord.addBorder(Rectangle.LEFT, RtfBorder.BORDER_SINGLE, left,
                left>0 ? Color.black : color);

        bord.addBorder(Rectangle.RIGHT, RtfBorder.BORDER_SINGLE, right,
                right>0 ? Color.black : color);
        dcell.setBackgroundColor(color);
        dcell.setInTable(true);
        dcell.setBorders(bord);
        cell.setUseBorderPadding(false);
        cell.setBorderWidthBottom(bottom);
        cell.setBorderWidthLeft(left);
        cell.setBorderWidthRight(right);
        cell.setBorderWidthTop(top);
        return cell;
    }

    /**
     * Grayscale is applied before brightening, so with both options set a color is first made gray
     * and then lightened.
     */
    public Color adjustColor(Color col)
    {
        if (this.getSettings().isBlackAndWhite())
            col = LayoutHelper.toGrayscale(col);
        if (getSettings().isSaveInk())
            col = LayoutHelper.brighten(col);
        return col;
    }

    /**
     * Like adjustColor but ignores the save-ink option, so only the black-and-white setting
     * changes the color.
     */
    public Color adjustColorMono(Color col)
    {
        if (this.getSettings().isBlackAndWhite())
            col = LayoutHelper.toGrayscale(col);
        return col;
    }
}
