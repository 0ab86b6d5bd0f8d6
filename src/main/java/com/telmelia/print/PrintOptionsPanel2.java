/*
 * Builds the shooting-times print options and the PDF they produce: one entry per motif set and
 * per object of each of 14 categories, listing the shooting days it appears on, a day count,
 * optional blocking times with conflicts, and optionally its scenes. The checkboxes mirror the
 * ShootingTimesSettings held in AppState.document.printSettings. setIndex copies the settings into
 * the boxes while suppressDepth is raised, which makes actionPerformed return early, and
 * actionPerformed copies the boxes back. buildDocument reads those settings and
 * MainFrame.printDialog's selection to choose which groups to emit, reusing one Table for every
 * group.
 */
package com.telmelia.print;

import com.telmelia.AppState;
import com.telmelia.LocalizedFormats;
import com.telmelia.MainFrame;
import com.telmelia.model.FilmObject;
import com.telmelia.model.MotifSet;
import com.telmelia.model.Scene;
import com.telmelia.sort.Comparators.PictureNumberComparator;
import com.telmelia.support.LayoutHelper;
import com.lowagie.text.BadElementException;
import com.lowagie.text.Cell;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Rectangle;
import com.lowagie.text.Table;
import com.soltetix.Messages;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class PrintOptionsPanel2 extends PrintPanel implements ActionListener, Serializable
{
	protected GridLayout gridLayout = new GridLayout(0, 1, 0, 0);
	protected GridBagLayout gridBagLayout = new GridBagLayout();
	protected JPanel panel = new JPanel(gridBagLayout);

	/**
	 * These initial check states are replaced by the stored settings each time setIndex runs.
	 */
	protected JCheckBox showConflicts = new JCheckBox(Messages.getString("SperrzeitKonflikteAngeben"), true);
	protected JCheckBox showBlockTimes = new JCheckBox(Messages.getString("Sperrzeiten"), true);
	protected JCheckBox showPictures = new JCheckBox(Messages.getString("BilderAngeben"), true);
	protected JCheckBox singlePage = new JCheckBox(Messages.getString("1Ding1Seite"), false);
	protected JLabel categoryLabel = new JLabel(Messages.getString("Kategorien") + ": ");

	/**
	 * Places the controls in rows 2 to 7 of previewPanel and registers this panel as listener on
	 * all four checkboxes, so any toggle goes through actionPerformed.
	 */
	public PrintOptionsPanel2()
	{
		title = Messages.getString("Drehzeiten");

		// grid x, y, width, height, weight x, weight y
		LayoutHelper.addToGrid(previewPanel, previewLayout, showPictures, 0, 2, 1, 1, 0, 0, GridBagConstraints.HORIZONTAL, new Insets(15, 15, 0, 5), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(previewPanel, previewLayout, showBlockTimes, 0, 3, 1, 1, 0, 0, GridBagConstraints.HORIZONTAL, new Insets(2, 15, 0, 5), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(previewPanel, previewLayout, showConflicts, 0, 4, 1, 1, 0, 0, GridBagConstraints.HORIZONTAL, new Insets(2, 15, 0, 5), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(previewPanel, previewLayout, singlePage, 0, 5, 1, 1, 0, 0, GridBagConstraints.HORIZONTAL, new Insets(2, 15, 0, 5), GridBagConstraints.NORTHWEST);
		// The larger top inset of 25 separates the category chooser from the checkbox column above
		// it.
		LayoutHelper.addToGrid(previewPanel, previewLayout, categoryLabel, 0, 6, 1, 1, 0, 0, GridBagConstraints.NONE, new Insets(25, 15, 0, 5), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(previewPanel, previewLayout, columnPanel, 0, 7, 1, 1, 0, 0, GridBagConstraints.NONE, new Insets(2, 15, 0, 5), GridBagConstraints.NORTHWEST);

		showConflicts.addActionListener(this);
		singlePage.addActionListener(this);
		showBlockTimes.addActionListener(this);
		showPictures.addActionListener(this);
	}

	/**
	 * Replaces the stored settings object, so defaults come from the ShootingTimesSettings
	 * constructor and later getSettings calls see the new object.
	 */
	@Override
	public void resetLayout()
	{
		AppState.document.printSettings.setShootingTimes(new ShootingTimesSettings());
	}

	/**
	 * Reads from the document on every call rather than caching, so settings replaced by
	 * resetLayout or another document take effect immediately.
	 */
	@Override
	public ShootingTimesSettings getSettings()
	{
		return AppState.document.printSettings.getShootingTimes();
	}

	@Override
	public void setIndex(int n)
	{
		super.setIndex(n);

		// A counter rather than a flag, so nested suppressing calls only re-enable handling once
		// the outermost one decrements it.
		suppressDepth++;

		columnPanel.removeAll();

		// Offers column checks 6 to 21 except 7, and only those the editor shows; for example, if
		// the editor shows 6, 7 and 9, checks 6 and 9 are added. buildDocument reads index 6 for
		// motif sets and 8 + i for category i.
		for (int i = 6; i < 22; i++)
			if (i != 7 && AppState.document.editorSettings.visibility.isShown(i) == true)
				columnPanel.add(columnChecks[i]);

		// With a selection the category checks are hidden, because buildDocument then ignores
		// isColumnPrinted and uses elementIndex instead.
		columnPanel.setVisible(MainFrame.printDialog.selectedItems == null);
		categoryLabel.setVisible(MainFrame.printDialog.selectedItems == null);

		showConflicts.setSelected(getSettings().isPrintBlockingTimeConflicts());
		showBlockTimes.setSelected(getSettings().isPrintBlockingTimes());
		showPictures.setSelected(getSettings().isPrintScenes());

		singlePage.setSelected(getSettings().isPageBreak());

		suppressDepth--;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// Skips the write-back while setIndex is loading the boxes from the settings.
		if (suppressDepth > 0)
			return;

		// All four flags are written whatever box fired the event, so the settings always match
		// the whole panel.
		getSettings().setPrintBlockingTimeConflicts(showConflicts.isSelected());
		getSettings().setPrintBlockingTimes(showBlockTimes.isSelected());
		getSettings().setPrintScenes(showPictures.isSelected());
		getSettings().setPageBreak(singlePage.isSelected());

		super.actionPerformed(e);
	}

	/**
	 * Opens the given document, fills it and closes it before returning the same instance, so the
	 * caller must pass one that is not yet open.
	 */
	@Override
	public Document buildDocument(int type, boolean renderForScreen, Document document) throws DocumentException, BadElementException
	{
		document.open();

		// With scenes printed, each object adds an info cell and a scenes cell, so every row holds
		// exactly two cells.
		Table table = new Table(getSettings().isPrintScenes() ? 2 : 1);
		table.setWidth(100);
		table.getDefaultCell().setHorizontalAlignment(Element.ALIGN_LEFT);
		table.getDefaultCell().setVerticalAlignment(Element.ALIGN_TOP);
		table.setPadding(3);
		table.setBorder(Rectangle.NO_BORDER);
		table.setCellsFitPage(true);
		table.getDefaultCell().setBorder(Rectangle.NO_BORDER);

		// The picture-number-sorted shooting scenes are used only for the motif sets' scenes text;
		// categories format against the whole selectedScenario.
		ArrayList<Scene> scenes = new ArrayList<Scene>();

		for (Scene filmScene : AppState.document.selectedScenario)
			if (filmScene.isShootingScene())
				scenes.add(filmScene);

		Collections.sort(scenes, new PictureNumberComparator());

		// Motiv Gruppen
		if ((getSettings().isColumnPrinted(6) && AppState.document.sets.size() > 0 && MainFrame.printDialog.selectedItems == null) ||
				(MainFrame.printDialog.selectedItems != null && MainFrame.printDialog.elementIndex == -1))
		{
			if (getSettings().isPageBreak() == false)
			{
				// The count in parentheses is the size of the full set list, also when only a
				// selection is printed.
				Paragraph paragraph = new Paragraph(Messages.getString("Drehzeiten") + " " + Messages.getString("Motive").toUpperCase() + " (" + AppState.document.sets.size() + ")", getSettings().getFontTitle());
				paragraph.setSpacingBefore(20);
				document.add(paragraph);
			}

			for (MotifSet motifSet : MainFrame.printDialog.selectedItems == null ? AppState.document.sets : (java.util.List<MotifSet>) (java.util.List) MainFrame.printDialog.selectedItems)
			{
				int dayCount = 0;
				String firstDay = "";
				String lastDay = "";

				// In page-break mode the table is cleared per object, so each page carries a
				// single row.
				if (getSettings().isPageBreak())
				{
					table.deleteAllRows();
				}

				Cell cell = new Cell();
				cell.setBorderWidthBottom(1);
				cell.setBorderWidthLeft(0);
				cell.setBorderWidthRight(0);
				cell.setBorderWidthTop(0);

				cell.add(new Paragraph(motifSet.getName(), getSettings().getFontBold()));
				StringBuffer blockTimes = new StringBuffer();

				// Walks from the first block start up to, but excluding, the last block end; dates
				// come from the matching scene's getDatum.
				for (int j = AppState.document.selectedScenario.findFirstBlockStart(); j < AppState.document.selectedScenario.findLastBlockEnd(); j++)
				{
					if (AppState.document.selectedScenario.get(j).getSet() == motifSet)
					{
						String date = LocalizedFormats.dateFormat.format(AppState.document.selectedScenario.get(j).getDatum());

						// An empty firstDay means no shooting day has been found yet for this
						// object.
						if (firstDay.length() == 0)
							firstDay = date;

						lastDay = date;

						if (getSettings().isPrintBlockingTimeConflicts() && motifSet.isBlockedDuring(AppState.document.selectedScenario.getDateRange(j)))
							date = date + " (" + Messages.getString("Gesperrt") + "!)";

						blockTimes.append(date + ", ");
						dayCount++;

						// skip the remaining scenes of the same shooting day
						while (j < AppState.document.selectedScenario.size() - 1)
						{
							if (AppState.document.selectedScenario.get(j).isDayBreak() == false)
								j++;
							else
								break;
						}
					}
				}

				// The trailing ", " is removed only when at least one date was appended.
				if (dayCount > 0)
				{
					blockTimes = LayoutHelper.removeSuffix(blockTimes, ", ");
				}

				cell.add(new Paragraph(blockTimes.toString(), getSettings().getFontNormal()));
				cell.add(new Paragraph(dayCountText(dayCount, firstDay, lastDay), getSettings().getFontNormal()));

				if (getSettings().isPrintBlockingTimes())
				{
					// An empty paragraph acts as a spacer before the blocking-time text.
					cell.add(new Paragraph());

					if (motifSet.getBlockedTimes().size() > 0)
					{
						cell.add(new Paragraph(Messages.getString("Sperrzeiten") + ":", getSettings().getFontNormal()));
						cell.add(new Paragraph(motifSet.formatBlockingTimes(), getSettings().getFontNormal()));
					}
					else
						cell.add(new Paragraph(Messages.getString("KeineSperrzeiten"), getSettings().getFontNormal()));
				}

				table.addCell(cell);

				if (getSettings().isPrintScenes())
				{
					Cell cell1 = new Cell();
					cell1.setHorizontalAlignment(Element.ALIGN_LEFT);
					cell1.setBorderWidthBottom(1);
					cell1.setBorderWidthLeft(0);
					cell1.setBorderWidthRight(0);
					cell1.setBorderWidthTop(0);

					String scenesText = motifSet.formatItems(scenes, false);

					if (scenesText.length() != 0)
					{
						cell1.add(new Paragraph(Messages.getString("Bilder") + ":", getSettings().getFontNormal()));
						cell1.add(new Paragraph(scenesText, getSettings().getFontNormal()));
					}

					// The scenes cell is added even when scenesText is empty, keeping two cells
					// per row.
					table.addCell(cell1);
				}

				// Each object's table goes out on its own page right after its row is built.
				if (getSettings().isPageBreak())
				{
					document.add(table);
					document.newPage();
				}
			}

			if (getSettings().isPageBreak() == false)
			{
				// In continuous mode the whole group's rows are added as one table after the loop.
				document.add(table);
			}
		}

		// Category i is read from categories[i], its print column is 8 + i, and it matches scenes
		// through filmObjects[i].
		for (int i = 0; i < 14; i++)
		{
			// Clears rows left from the motif-set section or the previous category, because the
			// same table instance is reused.
			table.deleteAllRows();

			if ((getSettings().isColumnPrinted(8 + i) && AppState.document.categories[i].size() > 0 && MainFrame.printDialog.selectedItems == null) ||
					(MainFrame.printDialog.selectedItems != null && MainFrame.printDialog.elementIndex == i))
			{
				if (getSettings().isPageBreak() == false)
				{
					Paragraph paragraph = new Paragraph(Messages.getString("Drehzeiten") + " " + Messages.getString("ColumnName" + (8 + i)).toUpperCase() + " (" + AppState.document.categories[i].size() + ")", getSettings().getFontTitle());
					paragraph.setSpacingBefore(20);
					document.add(paragraph);
				}

				for (FilmObject filmObject : MainFrame.printDialog.selectedItems == null ? AppState.document.categories[i] : (java.util.List<FilmObject>) (java.util.List) MainFrame.printDialog.selectedItems)
				{
					int dayCount = 0;
					String firstDay = "";
					String lastDay = "";

					if (getSettings().isPageBreak())
					{
						table.deleteAllRows();
					}

					Cell cell = new Cell();
					cell.setBorderWidthBottom(1);
					cell.setBorderWidthLeft(0);
					cell.setBorderWidthRight(0);
					cell.setBorderWidthTop(0);

					cell.add(new Paragraph(filmObject.label(), getSettings().getFontBold()));
					StringBuffer blockTimes = new StringBuffer();

					// Uses the same day-by-day walk as the motif-set loop, but matches when the
					// scene's filmObjects[i] contains this object.
					for (int j = AppState.document.selectedScenario.findFirstBlockStart(); j < AppState.document.selectedScenario.findLastBlockEnd(); j++)
					{
						if (AppState.document.selectedScenario.get(j).filmObjects[i].contains(filmObject))
						{
							String date = LocalizedFormats.dateFormat.format(AppState.document.selectedScenario.get(j).getDatum());

							if (firstDay.length() == 0)
								firstDay = date;

							lastDay = date;

							if (getSettings().isPrintBlockingTimeConflicts() && filmObject.isBlockedDuring(AppState.document.selectedScenario.getDateRange(j)))
								date = date + " (" + Messages.getString("Gesperrt") + "!)";

							blockTimes.append(date + ", ");
							dayCount++;

							// skip the remaining scenes of the same shooting day
							while (j < AppState.document.selectedScenario.size() - 1)
							{
								if (AppState.document.selectedScenario.get(j).isDayBreak() == false)
									j++;
								else
									break;
							}
						}
					}

					if (dayCount > 0)
					{
						blockTimes = LayoutHelper.removeSuffix(blockTimes, ", ");
					}

					cell.add(new Paragraph(blockTimes.toString(), getSettings().getFontNormal()));
					cell.add(new Paragraph(dayCountText(dayCount, firstDay, lastDay), getSettings().getFontNormal()));
					
					if (getSettings().isPrintBlockingTimes())
					{
						cell.add(new Paragraph());

						if (filmObject.getBlockedTimes().size() > 0)
						{
							cell.add(new Paragraph(Messages.getString("Sperrzeiten") + ":", getSettings().getFontNormal()));
							cell.add(new Paragraph(filmObject.formatBlockingTimes(), getSettings().getFontNormal()));
						}
						else
							cell.add(new Paragraph(Messages.getString("KeineSperrzeiten"), getSettings().getFontNormal()));
					}

					table.addCell(cell);

					if (getSettings().isPrintScenes())
					{
						Cell cell1 = new Cell();
						cell1.setHorizontalAlignment(Element.ALIGN_LEFT);
						cell1.setBorderWidthBottom(1);
						cell1.setBorderWidthLeft(0);
						cell1.setBorderWidthRight(0);
						cell1.setBorderWidthTop(0);

						// Unlike the motif-set branch, scenes are formatted from selectedScenario
						// in its own order, not from the sorted list.
						String scenesText = filmObject.formatItems(AppState.document.selectedScenario, false);

						if (scenesText.length() != 0)
						{
							cell1.add(new Paragraph(Messages.getString("Bilder") + ":", getSettings().getFontNormal()));
							cell1.add(new Paragraph(scenesText, getSettings().getFontNormal()));
						}

						table.addCell(cell1);
					}

					if (getSettings().isPageBreak())
					{
						document.add(table);
						document.newPage();
					}
				}

				if (getSettings().isPageBreak() == false)
				{
					document.add(table);
				}
			}
		}

		// Marks the page as not empty so that closing the document still yields a page when no
		// group was printed.
		pdfWriter.setPageEmpty(false);
		document.close();

		return document;
	}

	/**
	 * Builds the parenthesised summary from message keys. For 0 the result is "(0 " + Drehtage +
	 * ")". For 1 it is "(1 " + Drehtag + ")". For 3 it adds the first and last day: "(3 " +
	 * Drehtage + ", " + ErsterDrehtag + ": first, " + LetzterDrehtag + ": last)". A negative count
	 * gives an empty string.
	 */
	public String dayCountText(int dayCount, String firstDay, String lastDay)
	{
		StringBuffer text = new StringBuffer();
		
		if (dayCount == 1)
		{
			text.append("(" + dayCount + " " + Messages.getString("Drehtag") + ")");
		}

		if (dayCount == 0)
		{
			text.append("(" + dayCount + " " + Messages.getString("Drehtage") + ")");
		}

		if (dayCount > 1)
		{
			text.append("(" + dayCount + " " + Messages.getString("Drehtage") + ", ");
			text.append(Messages.getString("ErsterDrehtag") + ": " + firstDay + ", ");
			text.append(Messages.getString("LetzterDrehtag") + ": " + lastDay + ")");
		}
		return text.toString();
	}
}
