/*
 * Provides the option checkboxes for printing the set list and renders that list as a PDF table.
 * The checkboxes mirror a PrintSetList held in AppState.document.printSettings. setIndex copies
 * the stored values into the boxes while suppressDepth blocks feedback. actionPerformed copies
 * every box back before passing the event to the superclass. buildDocument reads the same settings
 * with the document's sets and selected scenario, writing one three-cell row per set, either all
 * in one titled table or one set per page.
 */
package com.telmelia.print;

import com.soltetix.Messages;
import com.telmelia.AppState;
import com.telmelia.MainFrame;
import com.telmelia.LocalizedFormats;
import com.telmelia.sort.Comparators.PictureNumberComparator;
import com.telmelia.model.MotifSet;
import com.telmelia.model.Scene;
import com.telmelia.support.LayoutHelper;
import com.lowagie.text.BadElementException;
import com.lowagie.text.Cell;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.Table;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * This class implements the motiv list print settings panel.
 */
public class MotivListPrinter extends PrintPanel implements ActionListener, Serializable {
	
	/** The layouter for the panel. */
	protected GridBagLayout layout = new GridBagLayout();
	
	/** A panel using this layout. */
	protected JPanel panel = new JPanel(layout);
	
	/**
	 * The six checkboxes map one to one onto PrintSetList flags: contacts, address, moods and
	 * scenes, shooting days, blocking conflicts and page break.
	 */
	protected JCheckBox contactsBox = new JCheckBox(Messages.getString("Kontaktinformationen"), true);
	
	protected JCheckBox addressBox = new JCheckBox(Messages.getString("Adresse"), true);

	protected JCheckBox moodColorsBox = new JCheckBox(Messages.getString("StimmungenUndBilder"), true);
	
	protected JCheckBox shootingDaysBox = new JCheckBox(Messages.getString("Drehtage"), true);
	
	protected JCheckBox blockingConflictsBox = new JCheckBox(Messages.getString("SperrzeitkonflikteAnzeigen"), true);
	
	protected JCheckBox oneMotifPerPageBox = new JCheckBox(Messages.getString("1Motiv1Seite"), false);
	
	/**
	 * Default constructor.
	 */
	public MotivListPrinter() {
		super();
		
		title = Messages.getString("Motivliste");
		
		// Places the checkboxes in column 0, rows 2 to 7, of the superclass's preview panel; the
		// first one gets a larger top inset.
		LayoutHelper.addToGrid(previewPanel, previewLayout, contactsBox, 0, 2,
				1, 1, 0.0, 0.0, GridBagConstraints.HORIZONTAL,
				new Insets(15, 15, 0, 5), GridBagConstraints.NORTHWEST);
		
		LayoutHelper.addToGrid(previewPanel, previewLayout, addressBox, 0, 3,
				1, 1, 0.0, 0.0, GridBagConstraints.HORIZONTAL,
				new Insets(2, 15, 0, 5), GridBagConstraints.NORTHWEST);
		
		LayoutHelper.addToGrid(previewPanel, previewLayout, moodColorsBox, 0, 4,
				1, 1, 0.0, 0.0, GridBagConstraints.HORIZONTAL,
				new Insets(2, 15, 0, 5), GridBagConstraints.NORTHWEST);
		
		LayoutHelper.addToGrid(previewPanel, previewLayout, shootingDaysBox, 0, 5,
				1, 1, 0.0, 0.0, GridBagConstraints.HORIZONTAL,
				new Insets(2, 15, 0, 5), GridBagConstraints.NORTHWEST);
		
		LayoutHelper.addToGrid(previewPanel, previewLayout, blockingConflictsBox, 0, 6,
				1, 1, 0.0, 0.0, GridBagConstraints.HORIZONTAL,
				new Insets(2, 15, 0, 5), GridBagConstraints.NORTHWEST);
		
		LayoutHelper.addToGrid(previewPanel, previewLayout, oneMotifPerPageBox, 0, 7,
				1, 1, 0.0, 0.0, GridBagConstraints.HORIZONTAL,
				new Insets(2, 15, 0, 5), GridBagConstraints.NORTHWEST);
		
		// All six boxes share this panel as listener, and actionPerformed writes every box on each
		// event, not just the one clicked.
		contactsBox.addActionListener(this);
		addressBox.addActionListener(this);
		moodColorsBox.addActionListener(this);
		shootingDaysBox.addActionListener(this);
		oneMotifPerPageBox.addActionListener(this);
		blockingConflictsBox.addActionListener(this);
	}
	
	@Override
	public void resetLayout() {
		// Discards the stored set-list options by installing a new PrintSetList with its defaults.
		AppState.document.printSettings.setSetList(new PrintSetList());
	}
	
	@Override
	public PrintSetList getSettings() {
		return AppState.document.printSettings.getSetList();
	}
	
	@Override
	public void setIndex(int index) {
		super.setIndex(index);
		// Kept above zero during the updates, so actionPerformed returns early and does not write
		// half-loaded box states back into the settings.
		suppressDepth++;
			
		blockingConflictsBox.setSelected(getSettings().isPrintBlockingTimes());
		contactsBox.setSelected(getSettings().isPrintContacts());
		addressBox.setSelected(getSettings().isPrintAddress());
		moodColorsBox.setSelected(getSettings().isPrintMoodsAndScenes());
		shootingDaysBox.setSelected(getSettings().isPrintShootingDays());
		oneMotifPerPageBox.setSelected(getSettings().isPageBreak());
		
		suppressDepth--;
	}
	
	@Override
	public void actionPerformed(ActionEvent ev) {
		if (suppressDepth > 0) return;
		
		getSettings().setPrintBlockingTimes(blockingConflictsBox.isSelected());
		getSettings().setPrintAddress(addressBox.isSelected());
		getSettings().setPrintMoodsAndScenes(moodColorsBox.isSelected());
		getSettings().setPrintContacts(contactsBox.isSelected());
		getSettings().setPrintShootingDays(shootingDaysBox.isSelected());
		getSettings().setPageBreak(oneMotifPerPageBox.isSelected());
		
		super.actionPerformed(ev);
	}
	
	@Override
	public Document buildDocument(int type, boolean renderForScreen, Document pdfDocument) throws DocumentException, BadElementException {
		// The document must be open before content is added; this method closes it again at the
		// end.
		pdfDocument.open();

		// Each set adds exactly three cells, one row. These are the name, then the contacts if
		// shown, then the info or a gap cell, then a gap cell when contacts are off. For example,
		// with contacts off, a used set gives name, info, gap.
		Table table = new Table(3);
		table.setWidth(100);
		table.getDefaultCell().setHorizontalAlignment(Element.ALIGN_LEFT);
		table.getDefaultCell().setVerticalAlignment(Element.ALIGN_TOP);
		table.getDefaultCell().setBorderWidthBottom(1);
		table.getDefaultCell().setBorderWidthLeft(0);
		table.getDefaultCell().setBorderWidthRight(0);
		table.getDefaultCell().setBorderWidthTop(0);
		table.setPadding(3);
		table.setBorder(0);
		table.setCellsFitPage(true);
		table.getDefaultCell().setBorder(0);
		
		// A blank cell with only a bottom border, reused wherever a row slot has no content.
		Cell gapCell = new Cell();
		gapCell.setBorderWidthBottom(1);
		gapCell.setBorderWidthLeft(0);
		gapCell.setBorderWidthRight(0);
		gapCell.setBorderWidthTop(0);
		
		gapCell.add(new Phrase(" ", getSettings().getFontNormal()));
		
		// With one set per page, the title is left out.
		if (!getSettings().isPageBreak()) {
			pdfDocument.add(new Paragraph(Messages.getString("Motivliste"), getSettings().getFontTitle()));
		}
		
		for (MotifSet set : AppState.document.sets) {
			// When the print dialog has a selection and elementIndex is -1, only the selected sets
			// are printed; otherwise every set is.
			if (MainFrame.printDialog.selectedItems != null && MainFrame.printDialog.elementIndex == -1 && !MainFrame.printDialog.selectedItems.contains(set)) {
				continue;
			}
			
			// scenes of this set, grouped by mood and kept sorted
			ArrayList[] picturesByMoodColor = new ArrayList[16];
			// One list per mood index from 0 to 15; a scene whose getStimmung is outside that
			// range throws here.
			for (int i = 0; i < picturesByMoodColor.length; i++) {
				picturesByMoodColor[i] = new ArrayList<>();
			}
			for (int i = 0; i < AppState.document.selectedScenario.size(); i++) {
				if (AppState.document.selectedScenario.get(i).getSet() != null && AppState.document.selectedScenario.get(i).getSet().equals(set)) {
					int position;
					// This is an insertion sort. The position advances while the new scene
					// compares greater than the entry there, so each list stays ascending under
					// PictureNumberComparator. For example, inserting 5 into [3, 7] stops at
					// position 1, giving [3, 5, 7]. A scene equal to an entry goes before it.
					for (position = 0; position < picturesByMoodColor[AppState.document.selectedScenario.get(i).getStimmung()].size()
							&& new PictureNumberComparator().compare(AppState.document.selectedScenario.get(i),
									(Scene) picturesByMoodColor[AppState.document.selectedScenario.get(i).getStimmung()].get(position)) > 0; position++) {}
					picturesByMoodColor[AppState.document.selectedScenario.get(i).getStimmung()].add(position, AppState.document.selectedScenario.get(i));
				}
			}
			
			Cell setNameCell = createBorderedCell(0, 0, 1, 0);
			setNameCell.add(new Paragraph(set.getName(), getSettings().getFontBold()));
			// The not-used note is skipped for sets with an empty name.
			if (!set.Verwendet() && set.getName().length() > 0) {
				setNameCell.add(new Paragraph("(" + Messages.getString("nichtVerwendet") + ")", getSettings().getFontNormal()));
			}
			if (getSettings().isPrintAddress()) {
				setNameCell.add(new Paragraph(set.describeContacts(-1), getSettings().getFontNormal()));
			}
			table.addCell(setNameCell);
			
			if (getSettings().isPrintContacts()) {
				Cell contactsCell = createBorderedCell(0, 0, 1, 0);
				contactsCell.add(new Paragraph(set.describeContact2(), getSettings().getFontNormal()));
				table.addCell(contactsCell);
			}
			
			if (set.Verwendet()) {
				Cell infoCell = createBorderedCell(0, 0, 1, 0);
				
				StringBuffer buf = new StringBuffer();
				
				if (getSettings().isPrintShootingDays()) {
					infoCell.add(new Phrase(Messages.getString("Drehtage"), getSettings().getFontNormal()));
					infoCell.add(new Phrase(": ", getSettings().getFontNormal()));

					// Adds one date per day segment that contains this set. After a match, i runs
					// on to the next day break, so the rest of that day is skipped. For example,
					// scenes A(set), B(set), break, C(set) give two dates, taken from A and C.
					for (int i = 0; i < AppState.document.selectedScenario.size(); i++) {
						Scene picture = AppState.document.selectedScenario.get(i);
						if (picture.isComment() || picture.isDayBreak()) {
							continue;
						}
						if (picture.getSet() != null && picture.getSet().equals(set)) {
							// With blocking conflicts enabled, a date on which the set is blocked
							// during that scene's date range is marked with (!).
							if (getSettings().isPrintBlockingTimes() && picture.getSet().isBlockedDuring(AppState.document.selectedScenario.getDateRange(i))) {
								buf.append(LocalizedFormats.longDateFormat.format(picture.getDatum()) + " (!), ");
							} else {
								buf.append(LocalizedFormats.longDateFormat.format(picture.getDatum()) + ", ");
							}
							
							while (i < AppState.document.selectedScenario.size() && !AppState.document.selectedScenario.get(i).isDayBreak()) {
								i++;
							}
						}
					}
					
					// Drops the separator left after the last date.
					buf = LayoutHelper.removeSuffix(buf, ", ");
				}
				
				infoCell.add(new Paragraph(buf.toString(), getSettings().getFontNormal()));
				
				if (getSettings().isPrintMoodsAndScenes()) {
					// Only moods that have scenes for this set are printed. Each gets the
					// localized label Mood0 to Mood15 and a comma list of scene ids.
					for (int i = 0; i < picturesByMoodColor.length; i++) {
						if (picturesByMoodColor[i].size() == 0) continue;
						infoCell.add(new Phrase(Messages.getString("Mood" + i), getSettings().getFontNormal()));
						infoCell.add(new Phrase(": ", getSettings().getFontNormal()));
						
						buf = new StringBuffer();
						for (Iterator iter = picturesByMoodColor[i].iterator(); iter.hasNext();) {
							Scene pic = (Scene) iter.next();
							buf.append(pic.getSceneId());
							buf.append(", ");
						}
				
						buf = LayoutHelper.removeSuffix(buf, ", ");
						infoCell.add(new Paragraph(buf.toString(), getSettings().getFontNormal()));
					}
				}
							
				table.addCell(infoCell);
			} else {
				table.addCell(gapCell);
			}
			
			if (!getSettings().isPrintContacts()) {
				table.addCell(gapCell);
			}
			
			// In page-break mode, each set's row is written and the page ended, then the table is
			// emptied and reused for the next set.
			if (getSettings().isPageBreak()) {
				pdfDocument.add(table);
				pdfDocument.newPage();
				table.deleteAllRows();
			}
		}

		if (!getSettings().isPageBreak()) {
			pdfDocument.add(table);
		}
		
		// Marks the current page as having content, so closing still produces a page even when no
		// row was written.
		pdfWriter.setPageEmpty(false);
		pdfDocument.close();
		return pdfDocument;
	}
}
