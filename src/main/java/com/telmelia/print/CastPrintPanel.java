/*
 * Builds the printable list of resources for the document's sets and each of its 14 categories,
 * and adds check boxes for blocking times, private addresses and one-entry-per-page output to the
 * base print panel. The check boxes and the inherited column check boxes are loaded from the
 * document's shared team-list settings in setIndex and written back in actionPerformed, which then
 * asks the base panel for a new preview. buildDocument is called back by the base renderPdf with a
 * document whose writer is already attached. When the print dialog has a selection, only that
 * selection is printed, and the category check boxes are hidden.
 */
package com.telmelia.print;

import com.telmelia.AppState;
import com.telmelia.MainFrame;
import com.telmelia.model.Resource;
import com.telmelia.support.LayoutHelper;
import com.soltetix.Messages;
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

public class CastPrintPanel extends PrintPanel implements ActionListener, Serializable {
    protected GridBagLayout layout = new GridBagLayout();
    protected JPanel optionsPanel3 = new JPanel(layout);
    protected JCheckBox privateAddressesCheck = new JCheckBox(Messages
            .getString("PrivatadressenDerDarsteller"), true);
    protected JCheckBox blockingTimesCheck = new JCheckBox(Messages
            .getString("Sperrzeiten"), true);
    protected JCheckBox singlePageCheck = new JCheckBox(Messages
            .getString("1Ding1Seite"), false);
    /**
     * Shown and hidden together with columnPanel, since both only matter when the print dialog has
     * no selected items.
     */
    protected JLabel categoriesLabel = new JLabel(Messages.getString("Kategorien")
            + ": ");
    /**
     * Places the extra controls in rows 3 to 7 of the inherited preview panel; columnPanel is
     * first put on screen here, in row 7. The listeners are registered after layout so each toggle
     * runs actionPerformed below.
     */
    public CastPrintPanel()
    {
        super();
        title = Messages.getString("Stabliste");
        LayoutHelper.addToGrid(previewPanel, previewLayout, blockingTimesCheck, 0, 3, 1, 1,
                0.0, 0.0, GridBagConstraints.HORIZONTAL, new Insets(15, 15, 0, 5), GridBagConstraints.NORTHWEST);
        LayoutHelper.addToGrid(previewPanel, previewLayout, privateAddressesCheck, 0, 4, 1, 1,
                0.0, 0.0, GridBagConstraints.HORIZONTAL, new Insets(2, 15, 0, 5), GridBagConstraints.NORTHWEST);
        LayoutHelper.addToGrid(previewPanel, previewLayout, singlePageCheck, 0, 5, 1, 1, 0.0, 0.0,
                GridBagConstraints.HORIZONTAL, new Insets(2, 15, 0, 5), GridBagConstraints.NORTHWEST);
        LayoutHelper.addToGrid(previewPanel, previewLayout, categoriesLabel, 0, 6, 1, 1, 0.0, 0.0,
                GridBagConstraints.NONE, new Insets(25, 15, 0, 5), GridBagConstraints.NORTHWEST);
        LayoutHelper.addToGrid(previewPanel, previewLayout, columnPanel, 0, 7, 1, 1, 0.0, 0.0,
                GridBagConstraints.NONE, new Insets(2, 15, 0, 5), GridBagConstraints.NORTHWEST);
        privateAddressesCheck.addActionListener(this);
        singlePageCheck.addActionListener(this);
        blockingTimesCheck.addActionListener(this);
    }

    @Override
    public void resetLayout() {
        // Replaces the settings object held by the document itself, so every later getSettings
        // call sees the fresh defaults; the panel keeps no copy of its own.
        AppState.document.printSettings.setTeamList(new TeamListPrintSettings());
    }

    @Override
    public TeamListPrintSettings getSettings()
    {
        // Narrows the return type so callers get the team-list getters such as
        // isPrintBlockingTimes without a cast.
        return AppState.document.printSettings.getTeamList();
    }

    @Override
    public void setIndex(int index) {
        super.setIndex(index);
        // Raised around the widget updates so that actionPerformed, if it is reached meanwhile,
        // returns without copying half-loaded widgets back into the settings.
        ++suppressDepth;
        // The base setIndex has just filled columnPanel with every shown column; this narrows it
        // to the columns buildDocument can print.
        columnPanel.removeAll();
        // Columns 6 to 21 without 7 match buildDocument's mapping: index -1 uses column 6, and
        // category index i uses column 8+i, so category 13 gives column 21.
        for (int e=6; e<22; ++e)
            if (e != 7 && AppState.document.editorSettings.visibility.isShown(e))
                columnPanel.add(columnChecks[e]);
        // Category choices only apply when printing whole categories; with a selection,
        // buildDocument ignores the column flags.
        columnPanel.setVisible(MainFrame.printDialog.selectedItems==null);
        categoriesLabel.setVisible(MainFrame.printDialog.selectedItems==null);
        blockingTimesCheck.setSelected(getSettings().isPrintBlockingTimes());
        privateAddressesCheck.setSelected(getSettings().isPrintCast());
        singlePageCheck.setSelected(getSettings().isPageBreak());
        --suppressDepth;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        if (suppressDepth>0)
            return;
        // The settings are updated before the base call because the base method schedules the
        // preview, which reads these flags.
        getSettings().setPrintCast(privateAddressesCheck.isSelected());
        getSettings().setPrintBlockingTimes(blockingTimesCheck.isSelected());
        getSettings().setPageBreak(singlePageCheck.isSelected());
        super.actionPerformed(e);
    }


    @Override
    public Document buildDocument(int type, boolean renderForScreen, Document document) throws DocumentException,
            BadElementException {

        // Opened here rather than in renderPdf, so this method owns both open and close.
        document.open();

        // Pass -1 prints the sets list, and passes 0 to 13 print the categories with the same
        // index.
        for (int index=-1; index<14; ++index) {

            com.lowagie.text.Table tab;
            // A fresh three-column table is made for each pass; for a printed entry each row holds
            // name and comment, contacts, and the second contact text.
            tab = new Table(3);
            tab.setWidth(100f);
            tab.getDefaultCell().setHorizontalAlignment(
                    Element.ALIGN_LEFT);
            tab.getDefaultCell()
                    .setVerticalAlignment(
                            Element.ALIGN_TOP);
            tab.setPadding(3f);
            tab.setBorder(0);
            // Keeps a cell from being split across two pages.
            tab.setCellsFitPage(true);
            tab.getDefaultCell().setBorder(0);

            List category;
            // With no selection the list depends on the pass; with a selection, every pass sees
            // the same selected list and the condition below picks the single pass to print it in.
            if (MainFrame.printDialog.selectedItems==null) {
                if (index<0)
                    category = AppState.document.sets;
                else
                    category = AppState.document.categories[index];
            }
            else {
                category = MainFrame.printDialog.selectedItems;
            }

            // Without a selection, a pass prints when its column is ticked and its list is not
            // empty. With a selection, only the pass whose index equals the dialog's elementIndex
            // prints, whatever the column flags.
            if ((getSettings().isColumnPrinted(index<0 ? 6 : 8+index) && category.size() > 0
                    && MainFrame.printDialog.selectedItems==null)
                    || (MainFrame.printDialog.selectedItems!=null && MainFrame.printDialog.elementIndex==index))
            {
                // The heading, for example "NAME (5)" for five entries, is left out in
                // one-per-page mode, where each entry stands alone on its page.
                if (!getSettings().isPageBreak()) {
                    Paragraph p = new Paragraph(Messages.getString("ColumnName"+(index<0?6:8+index)).toUpperCase()+" ("+category.size()+")",
                            getSettings().getFontTitle());
                    p.setSpacingBefore(20);
                    document.add(p);
                }

                for (int y = 0; y < category.size(); ++y) {

                    Resource resource = (Resource) category.get(y);

                    if (getSettings().isPageBreak()) {
                        // In one-per-page mode the table is reused for every entry, so the
                        // previous entry's rows must go before it is added to the document again.
                        tab.deleteAllRows();
                    }

                    // The row gets a bottom rule only when no blocking-times row follows;
                    // otherwise the rule is drawn under that second row.
                    com.lowagie.text.Cell cel = createBorderedCell(0, 0,
                            getSettings().isPrintBlockingTimes() ? 0 : 1, 0);

                    cel.setVerticalAlignment(Cell.ALIGN_TOP);
                    cel.add(new Paragraph(resource.getName(), getSettings()
                            .getFontBold()));
                    if (resource.getComment().length() > 0)
                        cel.add(new Paragraph(resource.getComment(),
                                getSettings().getFontNormal()));
                    tab.addCell(cel);

                    com.lowagie.text.Cell cel2 = createBorderedCell(
                            0,
                            0,
                            getSettings().isPrintBlockingTimes() ? 0
                                    : 1, 0);
                    cel2.setVerticalAlignment(Cell.ALIGN_TOP);

                    // The pass index is handed on, so the contact text may vary by the list being
                    // printed; -1 stands for the sets pass.
                    cel2.add(new Paragraph(resource.describeContacts(index), getSettings().getFontNormal()));
                    tab.addCell(cel2);

                    com.lowagie.text.Cell cel3 = createBorderedCell(
                            0,
                            0,
                            getSettings().isPrintBlockingTimes() ? 0
                                    : 1, 0);
                    cel3.setVerticalAlignment(Cell.ALIGN_TOP);

                    cel3.add(new Paragraph(resource.describeContact2(), getSettings().getFontNormal()));
                    tab.addCell(cel3);

                    // Adds a second row of three cells: the blocking-time text in the first
                    // column, then two empty cells so the row is complete, each with the bottom
                    // rule that closes the entry.
                    if (getSettings().isPrintBlockingTimes()) {
                        com.lowagie.text.Cell cel4 = createBorderedCell(
                                0, 0, 1, 0);

                        cel4.setVerticalAlignment(Cell.ALIGN_TOP);


                        // An empty paragraph is added before the text, giving a leading blank line
                        // within the cell.
                        cel4.add(new Paragraph());

                        if (resource.getBlockedTimes().size() > 0) {
                            cel4.add(new Paragraph(Messages
                                    .getString("Sperrzeiten")
                                    + ":", getSettings()
                                    .getFontNormal()));

                            cel4.add(new Paragraph(resource
                                    .formatBlockingTimes(),
                                    getSettings().getFontNormal()));
                        }
                        else {
                            cel4.add(new Paragraph(Messages
                                    .getString("KeineSperrzeiten"),
                                    getSettings().getFontNormal()));
                        }
                        tab.addCell(cel4);
                        tab.addCell(createBorderedCell(0, 0, 1, 0));
                        tab.addCell(createBorderedCell(0, 0, 1, 0));
                    }

                    // Each entry is written as its own one-entry table followed by a page break.
                    if (getSettings().isPageBreak()) {
                        document.add(tab);
                        document.newPage();
                    }
                }
                // In list mode the whole table for this pass is added once, after all its rows.
                if (!getSettings().isPageBreak())
                    document.add(tab);
             }
        }

        // Uses the writer stored by renderPdf; marking the page non-empty makes sure a page is
        // still emitted on close even when no pass added content.
        pdfWriter.setPageEmpty(false);
        document.close();

        return document;
    }
}
