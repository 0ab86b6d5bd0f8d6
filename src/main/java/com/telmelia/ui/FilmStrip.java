/*
 * Draws the scenes of the document's index cache as a row of colored cells, one per scene, and
 * lets the mouse select the matching rows in the main table. paint sizes and centers the cells and
 * stores cellWidth and offset, which cellIndexAt then uses to map a mouse x to a cell. The mouse
 * listeners keep hoverIndex current and pass presses and drags to handleClick. handleClick changes
 * the main table's selection model, while paint reads ScheduleTable.selectedIndices to highlight
 * cells. Rows are translated between table order (selectedScenario) and strip order (the index
 * cache list) with indexOf.
 */
package com.telmelia.ui;

import com.telmelia.Telmelia;
import com.telmelia.AppState;
import com.telmelia.MainFrame;
import com.telmelia.model.Scene;
import com.telmelia.render.ScheduleTable;
import com.telmelia.support.LayoutHelper;
import com.telmelia.support.Platform;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JPanel;

public class FilmStrip extends JPanel {
	
	/**
	 * Width of one cell in pixels, recomputed on every paint and capped at 15; it stays 0 until
	 * the first paint with a non-empty list, and while it is 0 cellIndexAt returns -1.
	 */
	private int cellWidth;
	/**
	 * Strip index of the cell under the pointer, or -1 once the pointer leaves the strip; it can
	 * be out of range, so every reader bound-checks it.
	 */
	private int hoverIndex = -1;
	private static Image backgroundImage = LayoutHelper.loadIcon("bg_panel_bottom.png").getImage();
	
	/**
	 * Left x of the first cell, chosen so the cells are centered; set by paint and read by
	 * cellIndexAt and the hover label.
	 */
	private int offset = 0;
	
	public void paint(Graphics gr) {
		Graphics2D g = (Graphics2D) gr;
		g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);
		
		int height = getHeight();
		int width = getWidth();

		// Integer division spreads the width across the scenes; when the list is empty the
		// previous cellWidth is kept.
		if (AppState.document.indexCache.list.size() > 0) {
			cellWidth =  (int) Math.floor(width) / AppState.document.indexCache.list.size();				
		}
		
		if (cellWidth > 15)
			cellWidth = 15;
		
		// Example: width 300 and 10 scenes give 30, capped to 15, so offset = (300 - 150) / 2 =
		// 75.
		offset = (width - cellWidth * AppState.document.indexCache.list.size()) / 2;
			
		g.drawImage(backgroundImage, 0, 0, getWidth(), getHeight(), null);
		
		if (AppState.document.indexCache.list.size() > 0) {
			g.setColor(new Color(180, 180, 180));
			// Gray backing behind all cells, leaving the bottom 18 pixels uncovered.
			g.fillRoundRect(offset - 1, 0, cellWidth * AppState.document.indexCache.list.size() + 2, height - 18, 3, 3);
		}
		
		
		int x = offset;
		
		int rectHeight;
		
		for (int i = 0; i < AppState.document.indexCache.list.size(); i++) {
			Scene scene = AppState.document.indexCache.list.get(i);

			// Hovered or selected cells are drawn 8 pixels taller than the rest and get a gray
			// halo one pixel wider.
			if (hoverIndex == i || ScheduleTable.selectedIndices.contains(i)) {
				rectHeight = height - 7;
			} else {
				rectHeight = height - 15;
			}

			if (hoverIndex == i || ScheduleTable.selectedIndices.contains(i)) {
				g.setColor(new Color(180, 180, 180));
				g.fillRoundRect(x, -4, cellWidth + 1, rectHeight + 1, 4, 4);
			}
			
			// The fill comes from the palette for the scene's getStimmung value; scenes with
			// showDayNumber use the background colors, others the stripe colors, each in a
			// selected and a normal variant.
			if (ScheduleTable.selectedIndices.contains(i)) {
				if (scene.showDayNumber) {
		            g.setColor(MainFrame.cellRenderer.defaultRenderer.palettes[scene.getStimmung()].selectedBackground);
				} else {
					g.setColor(MainFrame.cellRenderer.defaultRenderer.palettes[scene.getStimmung()].selectedStripe);
				}
	        } else {
	            if (scene.showDayNumber) {
					g.setColor(MainFrame.cellRenderer.defaultRenderer.palettes[scene.getStimmung()].normalBackground);
				} else {
		            g.setColor(MainFrame.cellRenderer.defaultRenderer.palettes[scene.getStimmung()].normalStripe);
				}
	        }
			// Starting at y = -4 pushes the rounded top corners above the panel edge, so only the
			// bottom ends show rounded.
			g.fillRoundRect(x + 1, -4, cellWidth - 1, rectHeight, 4, 4);
			
			x += cellWidth;
		}
		
		// The label is centered over the hovered cell, then clamped to stay 10 pixels inside both
		// edges; e.g. a 100-wide label over cell 0 with offset 75 and cellWidth 15 starts at 75 -
		// 50 + 7 = 32.
		if (hoverIndex >= 0 && hoverIndex < AppState.document.indexCache.list.size()) {
			int stringWidth = g.getFontMetrics().stringWidth(AppState.document.indexCache.list.get(hoverIndex).toString());
			int stringHeight = g.getFontMetrics().getHeight();
			int ystringHeight = g.getFontMetrics().getAscent();
			int xbox = offset + hoverIndex * cellWidth - (stringWidth / 2) + cellWidth / 2;
			
			if (xbox < 10) {
				xbox = 10;
			}
			if (xbox + stringWidth + 10 > width) {
				xbox = width - stringWidth - 10;
			}
			
			// The box is drawn at 80% opacity with the text baseline at y = 15, and full opacity
			// is restored before the text.
			g.setComposite( AlphaComposite.getInstance(AlphaComposite.SRC_OVER,0.8f) );
			g.setColor(Color.darkGray);
			g.fillRoundRect(xbox - 5, 15 - ystringHeight, stringWidth + 10, stringHeight, 3, 3);
			g.setColor(Color.white);
			g.setComposite( AlphaComposite.getInstance(AlphaComposite.SRC_OVER,1) );
			g.drawString(AppState.document.indexCache.list.get(hoverIndex).toString(), xbox, 15);
		}
	}

	/**
	 * Returns the table row of the scene that follows the first selected row's scene in strip
	 * order, or -1 when nothing is selected or that scene is last.
	 */
	public int findNextRow() {
		if (MainFrame.table.getSelectedRowCount() == 0) {
			return -1;
		}

		int ix = AppState.document.indexCache.list.indexOf(AppState.document.selectedScenario.get(MainFrame.table.getSelectedRow()));

		if (ix == AppState.document.indexCache.list.size() - 1) {
			return -1;
		} else {
			return AppState.document.selectedScenario.indexOf(AppState.document.indexCache.list.get(ix + 1));
		}
	}
	
	/**
	 * Mirror of findNextRow: the row of the preceding scene in strip order, or -1 when nothing is
	 * selected or the scene is first.
	 */
	public int findPreviousRow() {
		if (MainFrame.table.getSelectedRowCount() == 0) {
			return -1;
		}

		int ix = AppState.document.indexCache.list.indexOf(AppState.document.selectedScenario.get(MainFrame.table.getSelectedRow()));

		if (ix == 0) {
			return -1;
		} else {
			return AppState.document.selectedScenario.indexOf(AppState.document.indexCache.list.get(ix - 1));
		}
	}
	

	/**
	 * Fixed height of 50; the large preferred and maximum widths let a layout stretch the strip,
	 * and 300 is the narrowest it asks for.
	 */
	public Dimension getPreferredSize() {
		return new Dimension(10000, 50);
	}

	public Dimension getMaximumSize() {
		return new Dimension(10000, 50);
	}

	public Dimension getMinimumSize() {
		return new Dimension(300, 50);
	}

	public FilmStrip() {
		setOpaque(true);
		setFont(getFont().deriveFont(10f));
		addMouseListener(new MouseAdapter() {
			// A press first moves focus to the main window, then selects using hoverIndex as the
			// last mouseMoved set it.
			public void mousePressed(MouseEvent e) {
				Telmelia.mainWindow.requestFocus();
				handleClick(e);
			}
			
			public void mouseExited(MouseEvent e) {
				hoverIndex = -1;
				repaint();
			}
		});
		
		addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseMoved(MouseEvent e) {
				hoverIndex = cellIndexAt(e.getPoint());
				repaint();
			}

			public void mouseDragged(MouseEvent e) {
				// hoverIndex is updated before handleClick because handleClick reads the cell from
				// it, so dragging across cells keeps selecting them.
				hoverIndex = cellIndexAt(e.getPoint());
				handleClick(e);
			}
		});
	}

	/**
	 * Maps a point to a strip index from the cellWidth and offset of the last paint; the result is
	 * not bounded, so callers check it against the list size.
	 */
	public int cellIndexAt(Point p) {
		if (cellWidth == 0)
			return -1; 
		return (p.x - offset) / cellWidth;
	}

	public void handleClick(MouseEvent e) {
		// Acts only over a cell: the scene's table row is found by indexOf and scrolled into view
		// vertically, keeping the table's current horizontal scroll.
		if (hoverIndex >= 0 && hoverIndex < AppState.document.indexCache.list.size()) {
			int row = AppState.document.selectedScenario.indexOf(AppState.document.indexCache.list.get(hoverIndex));

			Rectangle r = MainFrame.table.getCellRect(row, 0, true);
			r.x = MainFrame.table.getVisibleRect().x;
			MainFrame.table.scrollRectToVisible(r);
			// Meta on macOS or Control elsewhere toggles the row; an empty draggedRows is first
			// seeded with the scene of every selected row, so it keeps matching the selection
			// after the toggle.
			if ((Platform.isMacOS() && e.isMetaDown()) || (!Platform.isMacOS() && e.isControlDown())) {
				if (MainFrame.table.draggedRows.size() == 0) {
					for (int i = MainFrame.table.getSelectionModel().getMinSelectionIndex(); i <= MainFrame.table.getSelectionModel().getMaxSelectionIndex();i++) {
						if (MainFrame.table.isRowSelected(i)) {
							MainFrame.table.draggedRows.add(AppState.document.selectedScenario.get(i));
						}	
					}
				}
				
				if(MainFrame.table.getSelectionModel().isSelectedIndex(row)) {
					MainFrame.table.getSelectionModel().removeSelectionInterval(row, row);
					MainFrame.table.draggedRows.remove(AppState.document.selectedScenario.get(row));
				} else {
					MainFrame.table.getSelectionModel().addSelectionInterval(row, row);
					MainFrame.table.draggedRows.add(AppState.document.selectedScenario.get(row));
				}
			} else if (e.isShiftDown() && MainFrame.table.getSelectedRowCount() > 0) {
				
				// Shift extends the selection between the selected strip range and the clicked
				// cell: with cells 4 to 6 selected, shift-click on 8 adds 4..8, and on 2 adds
				// 2..5, cell 6 being selected already.
				MainFrame.table.draggedRows.clear();
				
				int start = firstSelectedIndex();
				int end = lastSelectedIndex();
				
				if (start >= 0) {
					if (hoverIndex < start) {
						for (int i = hoverIndex; i < end; i++) {
							row = AppState.document.selectedScenario.indexOf(AppState.document.indexCache.list.get(i));
							MainFrame.table.getSelectionModel().addSelectionInterval(row, row);
						}
					} else {
						for (int i = start; i <= hoverIndex; i++) {
							row = AppState.document.selectedScenario.indexOf(AppState.document.indexCache.list.get(i));
							MainFrame.table.getSelectionModel().addSelectionInterval(row, row);
						}
					}
				}
			} else {
				// A plain click replaces the selection with this single row.
				MainFrame.table.setRowSelectionInterval(row, row);
				MainFrame.table.draggedRows.clear();
			}
			repaint();
		}
	}

	/**
	 * Smallest strip index among the selected table rows, scanning only between the selection
	 * model's min and max; selected scenes missing from the strip are skipped, and -1 means none
	 * was found.
	 */
	public int firstSelectedIndex() {
		int val = -1;
		int row;
		
		for (int i = MainFrame.table.getSelectionModel().getMinSelectionIndex(); i <= MainFrame.table.getSelectionModel().getMaxSelectionIndex();i++) {
			if(MainFrame.table.isRowSelected(i)) {
				row = AppState.document.indexCache.list.indexOf(AppState.document.selectedScenario.get(i));
				if (row != -1) 
					if (row < val || val == -1) val = row;	
			}
		}

		return val;
	}
	
	/**
	 * Same scan as firstSelectedIndex, keeping the largest strip index instead.
	 */
	public int lastSelectedIndex() {
		int val = -1;
		int row;
		
		for (int i = MainFrame.table.getSelectionModel().getMinSelectionIndex(); i <= MainFrame.table.getSelectionModel().getMaxSelectionIndex();i++) {
			if(MainFrame.table.isRowSelected(i)) {
				row = AppState.document.indexCache.list.indexOf(AppState.document.selectedScenario.get(i));
				if (row != -1) 
					if (row > val || val == -1) val = row;	
			}
		}

		return val;
	}
}
