package com.telmelia.print;

import com.soltetix.Messages;
import com.telmelia.AppState;
import com.telmelia.MainFrame;
import com.telmelia.LocalizedFormats;
import com.telmelia.common.sort.SceneComparator;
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
		
		LayoutHelper.addComponent(previewPanel, previewLayout, contactsBox, 0, 2,
				1, 1, 0.0, 0.0, GridBagConstraints.HORIZONTAL,
				new Insets(15, 15, 0, 5), GridBagConstraints.NORTHWEST);
		
		LayoutHelper.addComponent(previewPanel, previewLayout, addressBox, 0, 3,
				1, 1, 0.0, 0.0, GridBagConstraints.HORIZONTAL,
				new Insets(2, 15, 0, 5), GridBagConstraints.NORTHWEST);
		
		LayoutHelper.addComponent(previewPanel, previewLayout, moodColorsBox, 0, 4,
				1, 1, 0.0, 0.0, GridBagConstraints.HORIZONTAL,
				new Insets(2, 15, 0, 5), GridBagConstraints.NORTHWEST);
		
		LayoutHelper.addComponent(previewPanel, previewLayout, shootingDaysBox, 0, 5,
				1, 1, 0.0, 0.0, GridBagConstraints.HORIZONTAL,
				new Insets(2, 15, 0, 5), GridBagConstraints.NORTHWEST);
		
		LayoutHelper.addComponent(previewPanel, previewLayout, blockingConflictsBox, 0, 6,
				1, 1, 0.0, 0.0, GridBagConstraints.HORIZONTAL,
				new Insets(2, 15, 0, 5), GridBagConstraints.NORTHWEST);
		
		LayoutHelper.addComponent(previewPanel, previewLayout, oneMotifPerPageBox, 0, 7,
				1, 1, 0.0, 0.0, GridBagConstraints.HORIZONTAL,
				new Insets(2, 15, 0, 5), GridBagConstraints.NORTHWEST);
		
		contactsBox.addActionListener(this);
		addressBox.addActionListener(this);
		moodColorsBox.addActionListener(this);
		shootingDaysBox.addActionListener(this);
		oneMotifPerPageBox.addActionListener(this);
		blockingConflictsBox.addActionListener(this);
	}
	
	@Override
	public void resetLayout() {
		AppState.document.printSettings.setSetListSettings(new PrintSetList());
	}
	
	@Override
	public PrintSetList getSettings() {
		return AppState.document.printSettings.getSetListSettings();
	}
	
	@Override
	public void setIndex(int index) {
		super.setIndex(index);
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
	public Document buildDocument(int version, boolean removeMarks, Document pdfDocument) throws DocumentException, BadElementException {
		pdfDocument.open();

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
		
		Cell gapCell = new Cell();
		gapCell.setBorderWidthBottom(1);
		gapCell.setBorderWidthLeft(0);
		gapCell.setBorderWidthRight(0);
		gapCell.setBorderWidthTop(0);
		
		gapCell.add(new Phrase(" ", getSettings().getTextFont()));
		
		if (!getSettings().isPageBreak()) {
			pdfDocument.add(new Paragraph(Messages.getString("Motivliste"), getSettings().getTitleFont()));
		}
		
		for (MotifSet set : AppState.document.sets) {
			if (MainFrame.printDialog.selectedItems != null && MainFrame.printDialog.selectedIndex == -1 && !MainFrame.printDialog.selectedItems.contains(set)) {
				continue;
			}
			
			// scenes of this set, grouped by mood and kept sorted
			ArrayList[] picturesByMoodColor = new ArrayList[16];
			for (int i = 0; i < picturesByMoodColor.length; i++) {
				picturesByMoodColor[i] = new ArrayList<>();
			}
			for (int i = 0; i < AppState.document.scenes.size(); i++) {
				if (AppState.document.scenes.get(i).getSet() != null && AppState.document.scenes.get(i).getSet().equals(set)) {
					int position;
					for (position = 0; position < picturesByMoodColor[AppState.document.scenes.get(i).getStimmung()].size()
							&& new SceneComparator().compare(AppState.document.scenes.get(i),
									(Scene) picturesByMoodColor[AppState.document.scenes.get(i).getStimmung()].get(position)) > 0; position++) {}
					picturesByMoodColor[AppState.document.scenes.get(i).getStimmung()].add(position, AppState.document.scenes.get(i));
				}
			}
			
			Cell setNameCell = createCell(0, 0, 1, 0);
			setNameCell.add(new Paragraph(set.getName(), getSettings().getHeadingFont()));
			if (!set.Verwendet() && set.getName().length() > 0) {
				setNameCell.add(new Paragraph("(" + Messages.getString("nichtVerwendet") + ")", getSettings().getTextFont()));
			}
			if (getSettings().isPrintAddress()) {
				setNameCell.add(new Paragraph(set.getAddress(-1), getSettings().getTextFont()));
			}
			table.addCell(setNameCell);
			
			if (getSettings().isPrintContacts()) {
				Cell contactsCell = createCell(0, 0, 1, 0);
				contactsCell.add(new Paragraph(set.getContacts(), getSettings().getTextFont()));
				table.addCell(contactsCell);
			}
			
			if (set.Verwendet()) {
				Cell infoCell = createCell(0, 0, 1, 0);
				
				StringBuffer buf = new StringBuffer();
				
				if (getSettings().isPrintShootingDays()) {
					infoCell.add(new Phrase(Messages.getString("Drehtage"), getSettings().getTextFont()));
					infoCell.add(new Phrase(": ", getSettings().getTextFont()));

					for (int i = 0; i < AppState.document.scenes.size(); i++) {
						Scene picture = AppState.document.scenes.get(i);
						if (picture.isComment() || picture.isDayBreak()) {
							continue;
						}
						if (picture.getSet() != null && picture.getSet().equals(set)) {
							if (getSettings().isPrintBlockingTimes() && picture.getSet().hasBlockingConflict(AppState.document.scenes.getShootingDay(i))) {
								buf.append(LocalizedFormats.longDateFormat.format(picture.getDatum()) + " (!), ");
							} else {
								buf.append(LocalizedFormats.longDateFormat.format(picture.getDatum()) + ", ");
							}
							
							while (i < AppState.document.scenes.size() && !picture.isDayBreak()) {
								i++;
							}
						}
					}
					
					buf = LayoutHelper.removeTrailing(buf, ", ");
				}
				
				infoCell.add(new Paragraph(buf.toString(), getSettings().getTextFont()));
				
				if (getSettings().isPrintMoodsAndScenes()) {
					for (int i = 0; i < picturesByMoodColor.length; i++) {
						if (picturesByMoodColor[i].size() == 0) continue;
						infoCell.add(new Phrase(Messages.getString("Mood" + i), getSettings().getTextFont()));
						infoCell.add(new Phrase(": ", getSettings().getTextFont()));
						
						buf = new StringBuffer();
						for (Iterator iter = picturesByMoodColor[i].iterator(); iter.hasNext();) {
							Scene pic = (Scene) iter.next();
							buf.append(pic.getSceneId());
							buf.append(", ");
						}
				
						buf = LayoutHelper.removeTrailing(buf, ", ");
						infoCell.add(new Paragraph(buf.toString(), getSettings().getTextFont()));
					}
				}
							
				table.addCell(infoCell);
			} else {
				table.addCell(gapCell);
			}
			
			if (!getSettings().isPrintContacts()) {
				table.addCell(gapCell);
			}
			
			if (getSettings().isPageBreak()) {
				pdfDocument.add(table);
				pdfDocument.newPage();
				table.deleteAllRows();
			}
		}

		if (!getSettings().isPageBreak()) {
			pdfDocument.add(table);
		}
		
		pdfWriter.setPageEmpty(false);
		pdfDocument.close();
		return pdfDocument;
	}
}
