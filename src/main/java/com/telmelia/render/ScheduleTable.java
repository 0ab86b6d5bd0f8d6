package com.telmelia.render;

import com.soltetix.Messages;
import com.telmelia.AppState;
import com.telmelia.Telmelia;
import com.telmelia.LocalizedFormats;
import com.telmelia.TimeFormat;
import com.telmelia.model.Scene;
import com.telmelia.model.Scenario;
import com.telmelia.support.ErrorDialog;
import com.telmelia.support.LayoutHelper;
import com.telmelia.support.Platform;
import com.telmelia.support.RowRange;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

/**
 * A table with drag&drop and multiple selection support.
 */
public class ScheduleTable extends JTable
{
	public static final int EDGE_MARGIN = 300;

	public static final Color GRAY_BLUE = new Color(100, 100, 140);
	public static final Color RED = new Color(198, 5, 5);

	/** Are we dragging? */
	protected static boolean dragging = false;
	/** Row where the dragged rows will be dropped */
	protected static int dropRow = -1;
	/** Row where the drop indicator was painted last */
	protected static int lastDropRow = -1;
	/**
	 * Drop indicator rectangles in the main table and the comment table.
	 */
	protected static Rectangle dropRectLeft = new Rectangle(), dropRectRight = new Rectangle();

	/** Row where the mouse was pressed last */
	protected static int dragAnchorRow;

	/** Timer for automatic table scrolling. */
	protected Timer autoScrollTimer = new Timer(50, new AutoScroller());

	/** Mouse position of the last drag event, used for automatic scrolling. */
	protected static int pressX;
	/**
	 * Drag state is static, so the main table and the comment table share a single drag. These
	 * fields hold the last drag position in table coordinates for AutoScroller.
	 */
	protected static int pressY;


	/**
	 * Scrolls both tables together while a drag pointer is held above or below the viewport,
	 * driven by autoScrollTimer.
	 */
	class AutoScroller implements ActionListener
	{
		public void actionPerformed(ActionEvent evt)
		{
			Rectangle visibleRect = Telmelia.mainWindow.scrollPane.getViewport().getViewRect();

			// Mouse outside the visible area horizontally? Don't scroll.
			if(pressX - visibleRect.getX() < 0)
				return;
			if(pressX - visibleRect.getX() >= visibleRect.getWidth())
				return;

			// Vertical distance of the mouse from the view, measured from its bottom when below it.
			int pressYUsed = (int) (pressY - visibleRect.getY());
			// Below the view, the distance is measured from the bottom edge; above it, the value
			// is negative. With the view at y = 100 and height 400, pressY 550 gives 50 (scrolled
			// as 150), and pressY 80 gives -20.
			if(pressYUsed >= visibleRect.getHeight())
				pressYUsed = (int) (pressYUsed - visibleRect.getHeight());

			// Mouse inside the visible area vertically? No need to scroll.
			if(pressY - visibleRect.getY() - visibleRect.getHeight() < 0 && pressY - visibleRect.getY() > 0)
				return;
			// We're at the top of the table and want to move up? Bad idea!
			if(visibleRect.getY() == 0 && pressYUsed < 0)
				return;
			// We're at the bottom of the table and want to move down? Bad idea!
			if(visibleRect.getY() == Telmelia.mainWindow.table.getHeight() - visibleRect.getHeight() && pressYUsed > 0)
				return;

			// Scroll down three times as fast.
			if(pressYUsed > 0) 
				pressYUsed *= 3;

			visibleRect.setLocation((int) visibleRect.getX(), (int) visibleRect.getY() + pressYUsed);
			Telmelia.mainWindow.table.scrollRectToVisible(visibleRect);
			// The comment table gets the same rectangle so its rows stay lined up with the main
			// table.
			Telmelia.mainWindow.commentTable.scrollRectToVisible(visibleRect);

			// This shifts the stored pointer by the scrolled amount, so its distance from the view
			// edge, and with it the speed, stays the same on every 50 ms tick until the mouse
			// moves.
			pressY += pressYUsed;
		}
	}

	/** Reference to this table for the inner classes. */
	final JTable table = this;
	/** cache of selected scenes during dragging */
	public ArrayList<Scene> draggedRows = new ArrayList<Scene>();
	/** Detect recursive valueChanged() calls. */
	public static int selectionDepth = 0;
	/** A delayed reduction of the selection to the clicked row is pending. */
	public static boolean pendingReduce = false;
	/** Indices of the selected rows in the film data list */
	public static Set selectedIndices = new HashSet();

	/**
	 * Constructor.
	 */
	public ScheduleTable(DefaultTableModel dataModel, TableColumnModel columnModel)
	{
		super(dataModel, columnModel);
		setOpaque(false);

		getTableHeader().setReorderingAllowed(true);
		getTableHeader().setFont(getTableHeader().getFont().deriveFont(10.0f));
		getTableHeader().setAlignmentX(JLabel.CENTER_ALIGNMENT);

		// Don't start editing when typing.
		putClientProperty("JTable.autoStartsEdit", Boolean.FALSE); 

		setShowGrid(false);
		getColumnModel().setColumnMargin(0);
		setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		setColumnSelectionAllowed(false);
		setRowMargin(0);
		setRowSelectionAllowed(true);
		setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		// Repeats until MOUSE_RELEASED, or MOUSE_ENTERED while not editing, stops it.
		autoScrollTimer.setRepeats(true);

		addKeyListener(new java.awt.event.KeyListener()
		{
			public void keyTyped(KeyEvent e)
			{
				// Typed characters never reach the table; editing starts only through
				// handleCellClick.
				e.consume();
			}

			public void keyPressed(KeyEvent e)
			{
				int row = table.getSelectedRow();
				int column = table.convertColumnIndexToModel(table.getSelectedColumn());
				Point p = new Point(table.getCellRect(row, table.convertColumnIndexToView(column), false).getLocation());

				switch(e.getKeyCode())
				{
				// Tab wraps between the tables. The last main column leads to the first comment
				// column of the next row, and the last comment column leads to main column 0.
				case KeyEvent.VK_TAB:
					if(e.isShiftDown())
					{
						if(table == Telmelia.mainWindow.commentTable && table.getSelectedColumn() == table.getColumnCount() - 1)
						{
							Telmelia.mainWindow.table.requestFocus();
							Telmelia.mainWindow.table.setColumnSelectionInterval(Telmelia.mainWindow.table.getColumnCount() - 1, Telmelia.mainWindow.table.getColumnCount() - 1);

							// Steps back a row only when not already on the first row.
							if(Telmelia.mainWindow.table.getSelectedRow() > 0)
								Telmelia.mainWindow.table.setRowSelectionInterval(Telmelia.mainWindow.table.getSelectedRow() - 1, Telmelia.mainWindow.table.getSelectedRow() - 1);
							e.consume();
						}
						else if(table == Telmelia.mainWindow.table && table.getSelectedColumn() == 0)
						{
							Telmelia.mainWindow.commentTable.requestFocus();
							Telmelia.mainWindow.commentTable.setColumnSelectionInterval(0, 0);
							e.consume();
						}
					}
					else
					{
						if(table == Telmelia.mainWindow.commentTable && table.getSelectedColumn() == table.getColumnCount() - 1)
						{
							Telmelia.mainWindow.table.requestFocus();
							Telmelia.mainWindow.table.setColumnSelectionInterval(0, 0);
							e.consume();
						}
						else if(table == Telmelia.mainWindow.table && table.getSelectedColumn() == table.getColumnCount() - 1)
						{
							Telmelia.mainWindow.commentTable.requestFocus();
							Telmelia.mainWindow.commentTable.setColumnSelectionInterval(0, 0);

							// Advances only when not already on the last row.
							if(Telmelia.mainWindow.commentTable.getSelectedRow() < Telmelia.mainWindow.commentTable.getRowCount() - 1)
								Telmelia.mainWindow.commentTable.setRowSelectionInterval(Telmelia.mainWindow.commentTable.getSelectedRow() + 1, Telmelia.mainWindow.commentTable.getSelectedRow() + 1);

							e.consume();
						}
					}
					break;
				// Enter commits a running edit, or otherwise acts like a click on the selected
				// cell.
				case KeyEvent.VK_ENTER:
					if(table.isEditing())
					{
						table.getCellEditor(row, column).stopCellEditing();

						e.consume();
					}
					else
					{
						Telmelia.mainWindow.handleCellClick(p, row, column);
						e.consume();
					}
					break;

				// Backspace or del pressed --> delete.
				case KeyEvent.VK_BACK_SPACE:
				case KeyEvent.VK_DELETE:
					// Deletion goes through the window's delete action with this table as the
					// event source.
					Telmelia.mainWindow.deleteAction.actionPerformed(new ActionEvent(table, 0, ""));
					e.consume();
					break;

				case KeyEvent.VK_LEFT:
					// Left moves into the comment table only without Ctrl.
					if(!e.isControlDown())
						if(table == Telmelia.mainWindow.table && table.getSelectedColumn() == 0)
						{
							Telmelia.mainWindow.commentTable.requestFocus();
							Telmelia.mainWindow.commentTable.setColumnSelectionInterval(0, 0);
						}
					break;

				case KeyEvent.VK_RIGHT:
					if(table == Telmelia.mainWindow.commentTable && table.getSelectedColumn() == table.getColumnCount() - 1)
					{
						Telmelia.mainWindow.table.requestFocus();
						Telmelia.mainWindow.table.setColumnSelectionInterval(0, 0);
					}
					break;
				}
			}

			public void keyReleased(KeyEvent e)
			{
			}
		});

		getSelectionModel().addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent event)
			{
				// Rebuilt before the recursion guard so nested events also see the latest
				// selection. The entries are positions in indexCache.list, not table rows.
				selectedIndices.clear();

				// With nothing selected, both bounds are -1 and nothing is added.
				for(int row = table.getSelectionModel().getMinSelectionIndex(); row <= table.getSelectionModel().getMaxSelectionIndex(); row++)
					if(table.isRowSelected(row))
						selectedIndices.add(Integer.valueOf(AppState.document.indexCache.list.indexOf(AppState.document.selectedScenario.get(row))));

				if(Telmelia.mainWindow != null)
					Telmelia.mainWindow.rowFinder.repaint();

				// Changing row heights and sharing the selection model below fire further
				// selection events. Nested calls only refresh selectedIndices and the row finder.
				if(selectionDepth > 0)
					return;

				selectionDepth++;

				// The main window may not exist yet.
				if(Telmelia.mainWindow != null)
				{
					// Reset every row to the default row height in both tables.
					for(int r = 0; r < AppState.document.selectedScenario.size(); r++)
					{
						// Every row goes back to the default height, so at most the selected row
						// is ever enlarged. Heights are set on both tables to keep rows aligned.
						if(table.getRowHeight(r) != AppState.document.editorSettings.getRowHeight())
						{
							table.setRowHeight(r, AppState.document.editorSettings.getRowHeight());
							Telmelia.mainWindow.commentTable.setRowHeight(r, AppState.document.editorSettings.getRowHeight());
							Telmelia.mainWindow.table.setRowHeight(r, AppState.document.editorSettings.getRowHeight());
						}
					}

					// Get the other table to the same state as the one the user is clicking on.
					if(table == Telmelia.mainWindow.table)
						Telmelia.mainWindow.commentTable.setSelectionModel(table.getSelectionModel());
					else
						Telmelia.mainWindow.table.setSelectionModel(table.getSelectionModel());
				}

				// Adjust row height if one of the target columns has multiple rows in its current scene.
				if(Telmelia.mainWindow != null && AppState.document.editorSettings.isGrouped())
					if(table.getSelectedRow() >= 0 && (AppState.document.selectedScenario.get(table.getSelectedRow()).isShootingScene() || AppState.document.selectedScenario.get(table.getSelectedRow()).isComment()))
					{
						// Row height fits the tallest visible object column. With a font height of
						// 15 and 3 lines, this gives 15 * 3 + 5 = 50, which is raised to 60.
						int maxRowsInColumn = 1;
						int tempRowsInColumn;

						// filmObjects[i] is paired with visibility column 8 + i.
						for(int i = 0; i < 14; i++)
						{
							tempRowsInColumn = AppState.document.selectedScenario.get(table.getSelectedRow()).filmObjects[i].size();

							// The second column needs one extra line.
							if(i == 1)
								tempRowsInColumn++;

							// Don't heed row height if column is not visible.
							if(!AppState.document.editorSettings.visibility.isShown(8 + i))
								tempRowsInColumn = 1;

							if(tempRowsInColumn > maxRowsInColumn)
								maxRowsInColumn = tempRowsInColumn;
						}

						// Five extra pixels of padding.
						int requiredPixels = table.getFontMetrics(table.getFont()).getHeight() * maxRowsInColumn + 5;

						if(requiredPixels < 60)
							requiredPixels = 60;

						// Applied to both tables so the enlarged row lines up.
						Telmelia.mainWindow.table.setRowHeight(table.getSelectedRow(), requiredPixels);
						Telmelia.mainWindow.commentTable.setRowHeight(table.getSelectedRow(), requiredPixels);
					}

				if(Telmelia.mainWindow != null && Telmelia.mainWindow.inspector.isVisible())
					Telmelia.mainWindow.inspector.refresh();

				if(Telmelia.mainWindow != null && Telmelia.mainWindow.columnDialog.isVisible())
					Telmelia.mainWindow.columnDialog.updateButtonStates();

				// Every path after the increment must reach this line. A return added in between
				// would leave all later events treated as nested.
				selectionDepth--;
			}
		});
	}

	public void paintComponent(Graphics g)
	{
		super.paintComponent(g);
	}

	/** Saves the view position, column, and the current selection. */
	public void saveViewState()
	{
		// Always reads from the main table, whichever instance is called.
		AppState.document.visibleRect = Telmelia.mainWindow.table.getVisibleRect();
		AppState.document.selectedRows = Telmelia.mainWindow.table.getSelectionFlags();
		AppState.document.selectedColumn = Telmelia.mainWindow.table.getSelectedColumn();
	}

	/** Restores view position, column, and the current selection. */
	public void restoreViewState()
	{
		// Restore old view position.
		Telmelia.mainWindow.table.scrollRectToVisible(AppState.document.visibleRect);

		// Restore the old selection.
		Telmelia.mainWindow.table.selectRows(AppState.document.selectedRows);

		// Restore old column (only if it is still valid).
		if(AppState.document.selectedColumn > -1 && AppState.document.selectedColumn < Telmelia.mainWindow.table.getColumnCount())
			Telmelia.mainWindow.table.setColumnSelectionInterval(AppState.document.selectedColumn, AppState.document.selectedColumn);
	}

	/** 
	 * Selects *only* the flagged shooting scenes of the given list,
	 * at their positions in the current scenario.
	 */
	public void restoreSelectedRows(boolean[] selected, Scenario list)
	{
		// The flags index into list, not the current scenario. Each flagged shooting scene is
		// located again with indexOf.
		ListSelectionModel model = Telmelia.mainWindow.table.getSelectionModel();
		model.clearSelection();

		for(int i = 0; i < selected.length; i++)
			if(selected[i] && list.get(i).isShootingScene())
			{
				int correctIndex = AppState.document.selectedScenario.indexOf(list.get(i));
				model.addSelectionInterval(correctIndex, correctIndex);
			}

		// An empty result falls back to the first row, so the selection is never left empty.
		if(model.getMinSelectionIndex() == -1)
			model.addSelectionInterval(0, 0);
	}

	/**
	 * The flags are indexed by table row. If none are set, row 0 is selected.
	 */
	public void selectRows(boolean[] selected)
	{
		ListSelectionModel model = Telmelia.mainWindow.table.getSelectionModel();
		model.clearSelection();

		for(int i = 0; i < selected.length; i++)
			if(selected[i])
				model.addSelectionInterval(i, i);

		if(model.getMinSelectionIndex() == -1)
			model.addSelectionInterval(0, 0);
	}

	public boolean[] getSelectionFlags()
	{
		ListSelectionModel model = getSelectionModel();
		boolean[] selectionFlags = new boolean[getRowCount()];

		// Regard a selection of none as if the first scene were selected.
		boolean atLeastOneSceneSelected = false;

		for(int i = 0; i < selectionFlags.length; i++)
		{
			selectionFlags[i] = model.isSelectedIndex(i);
			atLeastOneSceneSelected |= selectionFlags[i];
		}

		// An empty selection is recorded as the first row, matching the fallback in selectRows.
		if(!atLeastOneSceneSelected)
			selectionFlags[0] = true;

		return selectionFlags;
	}

	/** Replaces the default mouse handling. */
	protected void processMouseEvent(MouseEvent mouseEvent)
	{
		// super is not called, so MouseListeners added to this table get no events.
		handleMouse(mouseEvent);
	}

	/** Replaces the default mouse motion handling. */
	protected void processMouseMotionEvent(MouseEvent mouseEvent)
	{
		handleMouse(mouseEvent);
	}

	/**
	 * Repaints over the directly painted indicator and nulls the rectangles, which later code
	 * checks before erasing.
	 */
	protected void clearDropIndicator()
	{
		// Finish dragging, clean up.
		if(dropRectLeft != null)
		{
			Telmelia.mainWindow.table.paintImmediately(dropRectLeft);
			Telmelia.mainWindow.commentTable.paintImmediately(dropRectRight);
			dropRectLeft = null;
			dropRectRight = null;
		}

		lastDropRow = -1;
		dragging = false;
	}

	/**
	 * Handles selection, popup menu and drag&drop of rows.
	 */
	protected void handleMouse(MouseEvent mouseEvent)
	{
		Point p = mouseEvent.getPoint();
		int modelColumn = convertColumnIndexToModel(columnAtPoint(p));
		int column = columnAtPoint(p);
		int row = rowAtPoint(p);
		int minSelectedIndex = getSelectionModel().getMinSelectionIndex();
		int maxSelectedIndex = getSelectionModel().getMaxSelectionIndex();
		// Kept so the editing column can be restored after a drop.
		int col = getEditingColumn();
		getEditingRow();
		ListSelectionModel listSelectionModel = table.getSelectionModel();

		if(mouseEvent.isPopupTrigger())
		{
			// Stop any running edit first.
			Telmelia.mainWindow.stopEditing();
			setEditingColumn(column);
			setEditingRow(row);

			// Raising selectionDepth makes valueChanged skip row heights and table syncing for
			// these changes.
			selectionDepth++;

			// For right-click immediate display of popup menu.
			if(!table.isRowSelected(row))
				table.setRowSelectionInterval(row, row);

			if(!table.isColumnSelected(column))
				table.setColumnSelectionInterval(column, column);

			selectionDepth--;
			Telmelia.mainWindow.handleCellClick(p, row, modelColumn);

			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

			return;
		}
		else if(SwingUtilities.isLeftMouseButton(mouseEvent))
		{
			switch(mouseEvent.getID())
			{
			// Mouse clicked.
			case MouseEvent.MOUSE_CLICKED:
			{
				// Any click cancels a pending delayed reduce. The second click of a double click
				// arrives within the 300 ms, so the timer then does nothing.
				pendingReduce = false;

				if(mouseEvent.getClickCount() == 2)
				{
					// Double click: stop editing and handle the clicked cell.
					Telmelia.mainWindow.stopEditing();
					setEditingColumn(column);
					setEditingRow(row);

					Telmelia.mainWindow.handleCellClick(p, row, modelColumn);

					setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				}
				else
				{
					// Columns in which a click on a selected row selects that row alone at once.
					boolean reduceAtOnce = modelColumn == 0 || modelColumn == 2 || modelColumn == 7 || modelColumn >= 22 || (AppState.document.selectedScenario.get(row).isComment() && modelColumn < 8);

					// Plain click on an already selected row: reduce the selection to this row.
					if(listSelectionModel.isSelectedIndex(row) && !mouseEvent.isShiftDown() && !(Platform.isMacOS() && mouseEvent.isMetaDown()) && !mouseEvent.isAltDown() && !(!Platform.isMacOS() && mouseEvent.isControlDown()))
					{
						// Reached only for a plain click on a row that is already selected.
						// MOUSE_PRESSED leaves such a selection intact so the whole group can be
						// dragged; the click afterwards narrows it.
						if(reduceAtOnce)
						{
							draggedRows.clear();
							table.setRowSelectionInterval(row, row);
						}
						else
						{
							// Reduce it after a short delay unless a double click follows.
							Timer timer = new Timer(0, new ActionListener()
							{
								public void actionPerformed(ActionEvent e)
								{
									if(!pendingReduce)
										return;

									draggedRows.clear();
									table.setRowSelectionInterval(row, row);
								}
							});

							// The 300 ms delay leaves room for a double click to cancel the
							// reduce.
							timer.setInitialDelay(300);
							timer.setRepeats(false);
							pendingReduce = true;
							timer.start();
						}
					}
				}
				break;
			}

			// Mouse pressed: update the selection.
			case MouseEvent.MOUSE_PRESSED:
				// Finish any cell editing.
				Telmelia.mainWindow.stopEditing();

				// Hide these dialogs.
				Telmelia.mainWindow.moodMenu.setVisible(false);
				Telmelia.mainWindow.preStopMenu.setVisible(false);
				Telmelia.mainWindow.pageCountMenu.setVisible(false);
				Telmelia.mainWindow.durationMenu.setVisible(false);

				// Needed for shift selection.
				table.requestFocus();
				// The comment table always selects model column 0; the main table selects the
				// clicked column.
				table.setColumnSelectionInterval(table.convertColumnIndexToView(table == Telmelia.mainWindow.commentTable ? 0 : modelColumn), table.convertColumnIndexToView(table == Telmelia.mainWindow.commentTable ? 0 : modelColumn));

				// Needed for shift selection / drag&drop.
				dragAnchorRow = row;

				if(mouseEvent.isShiftDown())
				{
					draggedRows.clear();

					// Shift extends from the clicked row to the far end of the current selection,
					// not from a fixed anchor.
					if(row <= minSelectedIndex)
					{
						// With alt, extend the selection up to the day break.
						if(mouseEvent.isAltDown())
						{
							int firstBreak = row;

							// This walk has no lower bound, so it relies on a day break at or
							// above the row.
							while(!AppState.document.selectedScenario.get(firstBreak).isDayBreak())
								firstBreak--;

							table.setRowSelectionInterval(firstBreak, maxSelectedIndex);
						}
						else
						{
							table.setRowSelectionInterval(row, maxSelectedIndex);
						}
					}
					else
					{
						// With alt, extend the selection to the end of the day.
						if(mouseEvent.isAltDown())
						{
							int lastBreak = row;

							// The walk stops before the next day break, so a day runs from its
							// leading day break up to, but not including, the next one.
							while(lastBreak < table.getRowCount() - 1 && !AppState.document.selectedScenario.get(lastBreak + 1).isDayBreak())
								lastBreak++;

							table.setRowSelectionInterval(minSelectedIndex, lastBreak);
						}
						else
						{
							table.setRowSelectionInterval(minSelectedIndex, row);
						}
					}
				}
				// Multiple selection.
				else if((Platform.isMacOS() && mouseEvent.isMetaDown()) || (!Platform.isMacOS() && mouseEvent.isControlDown()))
				{
					// Fill the cache with the current selection if it is empty.
					if(draggedRows.size() == 0)
						for(int i = minSelectedIndex; i <= maxSelectedIndex; i++)
							if(listSelectionModel.isSelectedIndex(i))
								draggedRows.add(AppState.document.selectedScenario.get(i));

					// Force adjustment of dragged rows.
					if(listSelectionModel.isSelectedIndex(row))
					{
						// With alt, deselect the whole day.
						if(mouseEvent.isAltDown())
						{
							int firstBreak = row;

							while(!AppState.document.selectedScenario.get(firstBreak).isDayBreak())
								firstBreak--;

							int lastBreak = row;

							while(lastBreak < table.getRowCount() - 1 && !AppState.document.selectedScenario.get(lastBreak + 1).isDayBreak())
								lastBreak++;

							listSelectionModel.removeSelectionInterval(firstBreak, lastBreak);
							// subList's end is exclusive, hence lastBreak + 1 to match the
							// inclusive selection interval.
							draggedRows.removeAll(AppState.document.selectedScenario.subList(firstBreak, lastBreak + 1));
						}
						// Single row selection.
						else
						{
							draggedRows.remove(AppState.document.selectedScenario.get(row));
							listSelectionModel.removeSelectionInterval(row, row);
						}
					}
					else
					{
						// With alt, select the whole day.
						if(mouseEvent.isAltDown())
						{
							int firstBreak = row;

							while(!AppState.document.selectedScenario.get(firstBreak).isDayBreak())
								firstBreak--;

							int lastBreak = row;

							while(lastBreak < table.getRowCount() - 1 && !AppState.document.selectedScenario.get(lastBreak + 1).isDayBreak())
								lastBreak++;

							listSelectionModel.addSelectionInterval(firstBreak, lastBreak);
							draggedRows.addAll(AppState.document.selectedScenario.subList(firstBreak, lastBreak + 1));
						}
						// Single row selection.
						else
						{
							table.getSelectionModel().addSelectionInterval(row, row);
							draggedRows.add(AppState.document.selectedScenario.get(row));
						}
					}
				}
				// Just select the newly clicked row if it wasn't already selected before.
				else if(!listSelectionModel.isSelectedIndex(row))
				{
					// Forget the previously cached rows.
					draggedRows.clear();

					// With alt, select the whole day.
					if(mouseEvent.isAltDown())
					{
						int firstBreak = row;

						while(!AppState.document.selectedScenario.get(firstBreak).isDayBreak())
							firstBreak--;

						int lastBreak = row;

						while(lastBreak < table.getRowCount() - 1 && !AppState.document.selectedScenario.get(lastBreak + 1).isDayBreak())
							lastBreak++;

						table.setRowSelectionInterval(firstBreak, lastBreak);
					}
					else
					{
						table.setRowSelectionInterval(row, row);
					}
				}
				break;

			// Mouse dragged: check the drag and paint the drop indicator.
			case MouseEvent.MOUSE_DRAGGED:
			{
				// This gives the gap nearest the pointer, using half of row 0's height. With rows
				// 20 px high, y = 45 becomes 35, which is row 1, so dropRow is 2 (the gap at y =
				// 40). y = 25 becomes 15, which is row 0, so dropRow is 1.
				dropRow = 1 + rowAtPoint(new Point(p.x, (int) (p.y - getCellRect(0, 0, true).getHeight() / 2)));

				// Allow dropping at the top of the table.
				if(p.y >= 0 && p.y < getCellRect(0, 0, true).getHeight() / 2)
					dropRow = 0;

				// No repaint while the gap is unchanged. Release resets lastDropRow so the first
				// gap of the next drag is painted.
				if(dropRow == lastDropRow)
					return;

				int firstDayStart = AppState.document.selectedScenario.findFirstBlockStart();
				int lastDayEnd = AppState.document.selectedScenario.findLastBlockEnd();

				// These checks run once per drag, before dragging is set. Later drag events skip
				// them.
				if(!dragging)
				{
					if(dragAnchorRow == dropRow) // Not moved to another row yet?
						return;
					// No dragging while security.isDrehplan() is true.
					if(AppState.document.security.isDrehplan())
						return;
					if(!TimeFormat.isValidSelection(table.getSelectionModel(), null))
						return;

					// Multiple selection
					if((Platform.isMacOS() && mouseEvent.isMetaDown()) || (!Platform.isMacOS() && mouseEvent.isControlDown()))
						return;

					// Avoid dragging day break or scene to itself.
					if(table.getSelectedRowCount() == 1 && (row == minSelectedIndex || row == minSelectedIndex - 1))
					{
						clearDropIndicator();
						return;
					}

					// The shooting start and end markers may only be moved alone.
					if((getSelectionModel().isSelectedIndex(firstDayStart) || getSelectionModel().isSelectedIndex(lastDayEnd)) && getSelectedRowCount() > 1)
					{
						Toolkit.getDefaultToolkit().beep();
						new ErrorDialog(Messages.getString("DrehzeitmarkerNurAlleineVerschiebbar"));
						clearDropIndicator();
						return;
					}

					// Shooting start selected: the next selected row must be a day break.
					if(getSelectionModel().isSelectedIndex(firstDayStart))
						for(int i = firstDayStart + 1; i <= maxSelectedIndex + 1 && i < AppState.document.selectedScenario.size(); i++)
							if(getSelectionModel().isSelectedIndex(i))
							{
								if(AppState.document.selectedScenario.get(i).isDayBreak())
									break;

								clearDropIndicator();
								return;
							}

					// Row after the shooting start selected: the next unselected row must be a day break.
					if(getSelectionModel().isSelectedIndex(firstDayStart + 1))
						for(int i = AppState.document.selectedScenario.findFirstBlockStart() + 2; i <= maxSelectedIndex + 1 && i < AppState.document.selectedScenario.size(); i++)
							if(!table.getSelectionModel().isSelectedIndex(i))
							{
								if(AppState.document.selectedScenario.get(i).isDayBreak())
									break;

								clearDropIndicator();
								return;
							}

					// Row after the shooting end selected: the next unselected row must be a day break.
					if(table.getSelectionModel().isSelectedIndex(AppState.document.selectedScenario.findLastBlockEnd() + 1))
						for(int k = AppState.document.selectedScenario.findLastBlockEnd() + 2; k <= maxSelectedIndex + 1 && k < AppState.document.selectedScenario.size(); k++)
							if(!table.getSelectionModel().isSelectedIndex(k))
							{
								if(AppState.document.selectedScenario.get(k).isDayBreak())
									break;

								clearDropIndicator();
								return;
							}

					// Day break at the very beginning?
					if(table.getSelectionModel().isSelectedIndex(0) && AppState.document.selectedScenario.get(0).isDayBreak())
					{
						for(int i = 1; i < AppState.document.selectedScenario.size(); i++)
							if(!table.getSelectionModel().isSelectedIndex(i))
							{
								if(!AppState.document.selectedScenario.get(i).isDayBreak() && AppState.document.selectedScenario.findFirstBlockStart() != i)
								{
									clearDropIndicator();
									return;
								}

								break;
							}
					}
				}

				dragging = true;

				// Show the drag cursor.
				Telmelia.mainWindow.table.setCursor(new Cursor(Cursor.HAND_CURSOR));
				Telmelia.mainWindow.commentTable.setCursor(new Cursor(Cursor.HAND_CURSOR));
				// Stored for AutoScroller. The timer starts only when the pointer leaves the
				// viewport vertically.
				pressX = mouseEvent.getX();
				pressY = mouseEvent.getY();
				Rectangle visibleRect = Telmelia.mainWindow.scrollPane.getViewport().getViewRect();

				// Mouse pointer outside the visible area? Start automatic scrolling.
				if(!autoScrollTimer.isRunning() && !Telmelia.mainWindow.table.isEditing() && (mouseEvent.getY() < visibleRect.getY() || mouseEvent.getY() > visibleRect.getY() + visibleRect.getHeight()))
					autoScrollTimer.start();

				// Nothing selected? Nothing to drop.
				if(minSelectedIndex == -1 || maxSelectedIndex == -1)
					return;

				if(dropRow < 0)
					dropRow = 0;

				// size() itself is a valid gap, after the last row. Anything beyond that is
				// clamped.
				if(dropRow > AppState.document.selectedScenario.size())
					dropRow = AppState.document.selectedScenario.size() - 1;

				// Keep the shooting markers in order.
				if(getSelectionModel().isSelectedIndex(firstDayStart) && dropRow >= lastDayEnd + 1)
					dropRow = lastDayEnd;

				// The start marker cannot pass the end marker, and the end marker cannot go above
				// the row after the start marker.
				if(getSelectionModel().isSelectedIndex(lastDayEnd) && dropRow < firstDayStart + 1)
					dropRow = firstDayStart + 1;

				// Moving a shooting marker? Then move it to the nearest day break.
				int higherBreak = 0, lowerBreak = 0;

				// A moved marker snaps to the nearest day break, and a tie goes down. With dropRow
				// 10 and breaks at 7 and 12, it snaps to 12.
				if(minSelectedIndex == firstDayStart)
					if(!AppState.document.selectedScenario.get(dropRow).isDayBreak())
					{
						// Search up...
						for(int i = dropRow; i >= 0; i--)
							if(AppState.document.selectedScenario.get(i).isDayBreak())
							{
								higherBreak = i;
								break;
							}

						// ...and down.
						for(int i = dropRow; i < AppState.document.selectedScenario.size(); i++)
							if(AppState.document.selectedScenario.get(i).isDayBreak())
							{
								lowerBreak = i;
								break;
							}

						if(Math.abs(higherBreak - dropRow) < Math.abs(lowerBreak - dropRow))
							dropRow = higherBreak;
						else
							dropRow = lowerBreak;
					}

				if(minSelectedIndex == lastDayEnd && dropRow < AppState.document.selectedScenario.size())
					if(!AppState.document.selectedScenario.get(dropRow).isDayBreak())
					{
						// Search up...
						for(int i = dropRow; i >= 0; i--)
							if(AppState.document.selectedScenario.get(i).isDayBreak())
							{
								higherBreak = i;
								break;
							}

						// ...and down.
						for(int i = dropRow; i <= AppState.document.selectedScenario.size(); i++)
							if(i == AppState.document.selectedScenario.size() || AppState.document.selectedScenario.get(i).isDayBreak())
							{
								// For the end marker, the end of the list also counts as a break.
								lowerBreak = i;
								break;
							}

						if(Math.abs(higherBreak - dropRow) < Math.abs(lowerBreak - dropRow))
							dropRow = higherBreak;
						else
							dropRow = lowerBreak;
					}

				// Not above the shooting start marker?
				if(!AppState.document.selectedScenario.get(minSelectedIndex).isDayBreak())
					if(!AppState.document.selectedScenario.get(minSelectedIndex).isStartShooting())
						if(dropRow == 0)
						{
							clearDropIndicator();
							return;
						}

				// The gap right under the start marker accepts only a selection that begins with a
				// day break.
				if(dropRow > 0 && AppState.document.selectedScenario.get(dropRow - 1).isStartShooting() && !AppState.document.selectedScenario.get(minSelectedIndex).isDayBreak())
				{
					clearDropIndicator();
					return;
				}

				// Not below the shooting end marker?
				if(dropRow > 0 && AppState.document.selectedScenario.get(dropRow - 1).isEndShooting() && !AppState.document.selectedScenario.get(minSelectedIndex).isDayBreak())
				{
					clearDropIndicator();
					return;
				}

				// Erase the old drop indicator.
				if(dropRectLeft != null && lastDropRow != dropRow)
				{
					Telmelia.mainWindow.table.paintImmediately(dropRectLeft);
					Telmelia.mainWindow.commentTable.paintImmediately(dropRectRight);
				}

				lastDropRow = dropRow;
				// The indicator is a 6 px band centred on the top edge of the drop row, with a 2
				// px inner line starting 4 px into the band. It is drawn on both tables at the
				// same row so they stay in step.
				dropRectLeft = Telmelia.mainWindow.table.getCellRect(dropRow, 0, true);
				dropRectRight = Telmelia.mainWindow.commentTable.getCellRect(dropRow, 0, true);
				dropRectLeft.setRect(dropRectLeft.getX(), dropRectLeft.getY() - 3, Telmelia.mainWindow.table.getWidth(), 3 * 2);
				dropRectRight.setRect(dropRectRight.getX(), dropRectRight.getY() - 3, Telmelia.mainWindow.commentTable.getWidth(), 3 * 2);

				// The indicator is painted straight onto the tables, not in paintComponent, so any
				// repaint of that area wipes it. Erasing therefore works by repainting
				// dropRectLeft and dropRectRight.
				Graphics2D graphics2DLeft = (Graphics2D) Telmelia.mainWindow.table.getGraphics();
				Graphics2D graphics2DRight = (Graphics2D) Telmelia.mainWindow.commentTable.getGraphics();

				// Paint the outer rectangle.
				graphics2DLeft.setColor(LocalizedFormats.highlightColor.brighter());
				graphics2DRight.setColor(LocalizedFormats.highlightColor.brighter());
				graphics2DLeft.fillRect((int) dropRectLeft.getX(), (int) dropRectLeft.getY(), (int) dropRectLeft.getWidth(), 6);
				graphics2DRight.fillRect((int) dropRectRight.getX(), (int) dropRectRight.getY(), (int) dropRectRight.getWidth(), 6);

				// Paint smaller inner rectangle.
				graphics2DLeft.setColor(LocalizedFormats.highlightColor);
				graphics2DRight.setColor(LocalizedFormats.highlightColor);
				graphics2DLeft.fillRect((int) dropRectLeft.getX(), (int) dropRectLeft.getY() + 4, (int) dropRectLeft.getWidth(), 2);
				graphics2DRight.fillRect((int) dropRectRight.getX(), (int) dropRectRight.getY() + 4, (int) dropRectRight.getWidth(), 2);

				// Clean up.
				graphics2DLeft.dispose();
				graphics2DRight.dispose();
				break;
			}

			// Mouse released: drop the dragged rows.
			case MouseEvent.MOUSE_RELEASED:
				// Stop automatic scrolling.
				autoScrollTimer.stop();

				if(dragging)
				{
					dragging = false;
					// the next drag may end on the same row
					lastDropRow = -1;
					table.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					Rectangle visibleRect = Telmelia.mainWindow.scrollPane.getViewport().getViewRect();

					// Released outside the visible area? Just erase the drop indicator.
					if(pressY - visibleRect.getY() < 0 || pressY - visibleRect.getY() >= visibleRect.getHeight())
					{
						Telmelia.mainWindow.table.paintImmediately(dropRectLeft);
						Telmelia.mainWindow.commentTable.paintImmediately(dropRectRight);
						return;
					}

					// Cancel dragging, we're in multiple selection mode.
					if((Platform.isMacOS() && mouseEvent.isMetaDown()) || (!Platform.isMacOS() && mouseEvent.isControlDown()))
					{
						Telmelia.mainWindow.table.paintImmediately(dropRectLeft);
						Telmelia.mainWindow.commentTable.paintImmediately(dropRectRight);
						return;
					}

					// Allow dropping at the top of the table.
					if(p.y >= 0 && p.y < getCellRect(0, 0, true).getHeight() / 2)
						dropRow = 0;

					if(dropRow < 0 || dropRow > AppState.document.selectedScenario.size()) // Dropped outside of table?
						return;

					boolean keepClickOrder = false; // true == keep the click order, false == schedule order

					// Click order is possible only when the click cache holds as many rows as are
					// selected.
					if(draggedRows.size() > 0 && draggedRows.size() == getSelectedRowCount())
					{
						// Order setting: 0 == click order, 1 == schedule order, else ask.
						switch(AppState.settings.insertMode)
						{
						case 0:
							keepClickOrder = true;
							break;

						case 1:
							keepClickOrder = false;
							break;

						default:
						{
							// Ask the user in which order to move the rows.
							String[] possibleValues = {Messages.getString("Abbrechen"), Messages.getString("NachDrehplan"), Messages.getString("NachAnklick")};

							// Index 0 cancels, 1 keeps schedule order and 2 keeps click order;
							// click order is the default button.
							int result = LayoutHelper.showReversedOptionDialog(Telmelia.mainWindow, Messages.getString("DragNDropWelcheReihenfolgeFrage"), "", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, possibleValues, possibleValues[2]);

							// Abort.
							if(result == 0)
								return;

							keepClickOrder = result == 2;
							break;
						}
						}

						// Keep the click order only if every selected row was clicked.
						if(keepClickOrder)
						{
							// A selected row missing from the cache forces schedule order.
							for(int i = listSelectionModel.getMinSelectionIndex(); i <= listSelectionModel.getMaxSelectionIndex(); i++)
								if(table.isRowSelected(i) && !draggedRows.contains(AppState.document.selectedScenario.get(i)))
								{
									keepClickOrder = false;
									break;
								}
						}
					}

					if(!keepClickOrder)
					{
						// Collect the selected rows in schedule order.
						draggedRows = new ArrayList<Scene>();

						for(int i = minSelectedIndex; i <= maxSelectedIndex; i++)
							if(listSelectionModel.isSelectedIndex(i))
								draggedRows.add(AppState.document.selectedScenario.get(i));
					}

					// Only a day break or the shooting start may be dropped at the very top.
					if(dropRow == 0 && !draggedRows.get(0).isDayBreak() && !draggedRows.get(0).isStartShooting())
					{
						Toolkit.getDefaultToolkit().beep();
						new ErrorDialog(Messages.getString("HinterDrehbeginnMussTagteiler"));
						return;
					}

					// Right after the shooting start only a day break may be dropped.
					if(dropRow == AppState.document.selectedScenario.findFirstBlockStart() + 1 && !draggedRows.get(0).isDayBreak())
					{
						Toolkit.getDefaultToolkit().beep();
						new ErrorDialog(Messages.getString("HinterDrehbeginnMussTagteiler"));
						return;
					}

					// Right after the shooting end only a day break may be dropped.
					if(dropRow == AppState.document.selectedScenario.findLastBlockEnd() + 1 && !draggedRows.get(0).isDayBreak())
					{
						Toolkit.getDefaultToolkit().beep();
						new ErrorDialog(Messages.getString("HinterDrehendeMussTagteiler"));
						return;
					}

					// How many rows above our selected rows?
					int rowsAbove = 0;

					// Selected rows above the gap are removed before inserting, so the gap moves
					// up by their count. With rows 2, 3 and 5 selected and dropRow 6, rowsAbove is
					// 3 and the rows go in at 3, which holds the old row 6 once the three are
					// gone.
					for(int i = minSelectedIndex; i < dropRow; i++)
						if(listSelectionModel.isSelectedIndex(i))
							rowsAbove++;

					// These rows are removed before inserting, so the drop row moves up.
					dropRow -= rowsAbove;

					// Called before the list changes. The label key depends on whether the first
					// selected row is the first block start, the last block end or neither.
					AppState.save(LayoutHelper.fillPlaceholders(Messages.getString("_XVerschieben"), new String[]{Messages.getString(minSelectedIndex == AppState.document.selectedScenario.findFirstBlockStart() ? "Drehbeginn" : minSelectedIndex == AppState.document.selectedScenario.findLastBlockEnd() ? "Drehende" : "Elemente")}));
					// Removal must come before insertion, or the adjusted dropRow points at the
					// wrong row.
					AppState.document.selectedScenario.removeAll(draggedRows);

					// This runs after removal and before insertion, so the date comes from the row
					// that will follow the moved start marker.
					if(draggedRows.get(0).isStartShooting())
						AppState.document.selectedScenario.setShootingStartDate(AppState.document.selectedScenario.get(dropRow).getDatum());

					// Rows go in back to front at the same index, so they end up in draggedRows
					// order: C, then B, then A at index 3 gives A, B, C at rows 3 to 5. If the
					// first row is appended, the list grows past dropRow and the later rows land
					// in front of it, so the order still holds.
					for(int i = draggedRows.size() - 1; i >= 0; i--)
					{
						if(dropRow >= AppState.document.selectedScenario.size())
							AppState.document.selectedScenario.add(draggedRows.get(i));
						else
							AppState.document.selectedScenario.add(dropRow, draggedRows.get(i));
					}

					// The scenes list has changed, so fire a complete data change.
					AppState.document.selectedScenario.recalculate();
					Telmelia.mainWindow.tableModel.fireTableDataChanged();

					// Clear selection.
					Telmelia.mainWindow.table.clearSelection();
					Telmelia.mainWindow.commentTable.clearSelection();

					// Select the moved rows.
					table.setRowSelectionInterval(dropRow, dropRow + draggedRows.size() - 1);

					draggedRows.clear();
					// Both tables scroll to one rectangle built from the main table's geometry.
					Telmelia.mainWindow.table.scrollRectToVisible(new Rectangle(0, (int) Telmelia.mainWindow.table.getCellRect(Telmelia.mainWindow.table.getSelectedRow(), 0, true).getY(), Telmelia.mainWindow.table.getWidth(), Telmelia.mainWindow.table.getRowHeight()));
					Telmelia.mainWindow.commentTable.scrollRectToVisible(new Rectangle(0, (int) Telmelia.mainWindow.table.getCellRect(Telmelia.mainWindow.table.getSelectedRow(), 0, true).getY(), Telmelia.mainWindow.table.getWidth(), Telmelia.mainWindow.table.getRowHeight()));
					Telmelia.mainWindow.table.requestFocus();
					// This restores the editing column captured when the event arrived.
					table.setEditingRow(table.getSelectedRow());
					table.setEditingColumn(col);
					Telmelia.mainWindow.table.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					Telmelia.mainWindow.commentTable.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

					if(Telmelia.mainWindow.columnDialog.isVisible())
						Telmelia.mainWindow.columnDialog.refreshAll();
				}

				break;

			// Mouse entered the table.
			case MouseEvent.MOUSE_ENTERED:
				// The pointer is back inside, so automatic scrolling ends.
				Telmelia.mainWindow.stopEditing();

				// Stop automatic scrolling unless the table is editing.
				if(!table.isEditing())
					autoScrollTimer.stop();

				break;

			default:
				// No action required.
				break;
			}
		}
	}

	/**
	 * Returns the selected range of rows without the shooting markers and selects it.
	 * If the selection can't be used, offers to use all rows instead.
	 * Returns null if cancelled or if there are fewer than two rows.
	 */
	public RowRange getMoveRange()
	{
		int start = getSelectionModel().getMinSelectionIndex();
		int stop = getSelectionModel().getMaxSelectionIndex();
		int dayBreakStart = AppState.document.selectedScenario.findFirstBlockStart();
		int dayBreakStop = AppState.document.selectedScenario.findLastBlockEnd();

		// Nothing to move with fewer than two rows.
		if(AppState.document.selectedScenario.size() < 2)
			return null;

		// Keep the shooting start and end markers out of the range.
		if(start == dayBreakStart)
			start += 2;
		// A marker is skipped together with the row after it. With markers at 0 and 20 and a
		// selection of 0 to 21, the range becomes 2 to 19.
		if(start == dayBreakStart + 1)
			start++;

		if(stop == dayBreakStart)
			stop--;
		if(stop == dayBreakStart + 1)
			stop -= 2;

		if(start == dayBreakStop)
			start += 2;
		if(start == dayBreakStop + 1)
			start++;

		if(stop == dayBreakStop)
			stop--;
		if(stop == dayBreakStop + 1)
			stop -= 2;

		// This falls back to the whole list if the range is empty, a single row, inverted, out of
		// bounds, or holds unselected rows, meaning stop - start + 1 exceeds the selected count.
		if(start < 0 || stop < 0 || start >= getRowCount() || stop >= getRowCount() || start == stop || start > stop || stop - start + 1 > getSelectedRowCount())
		{
			String[] possibleValues = {Messages.getString("Abbrechen"), Messages.getString("FuerAlle")};

			int pressedButton = LayoutHelper.showReversedOptionDialog(Telmelia.mainWindow, Messages.getString("GesamtenDrehplanSortierenFrage"), "", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, possibleValues, possibleValues[1]);

			// Abort moving or adjust selection to whole scenes list.
			if(pressedButton == 0)
				return null;

			// Only the start marker at 0 and the end marker at the last row are stepped over here.
			start = 0;
			stop = AppState.document.selectedScenario.size() - 1;

			// Adjust movable selection again.
			if(start == AppState.document.selectedScenario.findFirstBlockStart())
				start += 2;
			if(stop == AppState.document.selectedScenario.findLastBlockEnd())
				stop--;
		}

		// The returned range is also selected.
		setRowSelectionInterval(start, stop);
		return new RowRange(start, stop);
	}

	/** Left-aligned label on a light gray background. */
	class LabelRenderer implements TableCellRenderer
	{
		/**
		 * A new label is built per call. Values must be Strings or null, and selection and focus
		 * do not change the look.
		 */
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			JLabel label = new JLabel((String) value);
			label.setHorizontalAlignment(JLabel.LEFT);
			label.setFont(label.getFont().deriveFont(11.0f));
			label.setBackground(Color.lightGray);
			label.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
			label.setOpaque(true);

			return label;
		}
	}
}
