/*
 * Serves as the table's single renderer and, for each row, hands the cell to one of nine
 * specialised renderers chosen by the scene's kind. For shooting scenes the choice also depends on
 * the model column. Day breaks, comments, start rows and end rows each have their own renderer.
 * refresh() replaces every renderer and is where fonts, palettes and background strips are built,
 * so it must run before rendering and again after font size or project colours change.
 */
package com.telmelia.render;

import com.telmelia.AppState;
import com.telmelia.MainFrame;
import com.telmelia.model.Scene;
import com.telmelia.support.LayoutHelper;

import java.awt.Component;
import java.awt.Font;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

@SuppressWarnings("serial")
public class CellRendererRouter implements TableCellRenderer {

	public CellRenderer defaultRenderer = new CellRenderer();
	public CellRenderer firstColumnRenderer = new CellRenderer();
	public HighlightCellRenderer elementRenderer = new HighlightCellRenderer();
	public ImageCellRenderer dayBreakRenderer = new ImageCellRenderer();
	public ImageCellRenderer weekendRenderer = new ImageCellRenderer();
	public SceneTableCellRenderer commentRenderer = new SceneTableCellRenderer();
	public ImageBackgroundRenderer startRenderer = new ImageBackgroundRenderer();
	public ImageBackgroundRenderer endRenderer = new ImageBackgroundRenderer();
	public PlainCellRenderer selectedRowRenderer = new PlainCellRenderer();

	public CellRendererRouter() {
		super();
		// Unlike the default border, the first column always draws a right edge, whatever
		// showRightEdge says.
		firstColumnRenderer.border = BorderFactory.createCompoundBorder(
				BorderFactory.createMatteBorder(0, 0, 1, 1, ScheduleTable.GRAY_BLUE), BorderFactory.createEmptyBorder(2, 2, 2, 2));
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		Scene scene = (Scene) AppState.document.selectedScenario.get(row);
		if (scene.isShootingScene()) {
			// The view column is converted to the model index so that routing stays correct when
			// the user reorders columns.
			int viewColumn = table.convertColumnIndexToModel(column);
			switch (viewColumn) {
				case 0:
					return firstColumnRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
				case 6:
					return elementRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
				case 8:
				case 9:
				case 10:
				case 11:
				case 12:
				case 13:
				case 14:
				case 15:
				case 16:
				case 17:
				case 18:
				case 19:
				case 20:
				case 21:
					// When selected-row highlighting is on, the cells of the row that
					// getSelectedRow returns (the first selected row) use the plain, top-aligned
					// renderer. Cells in any other row go to the highlight renderer.
					if (AppState.document.editorSettings.isSelectedRowHighlighted() && table.getSelectedRow() == row)
						return selectedRowRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
					else
						return elementRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
				default:
					return defaultRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			}
		} else if (scene.isDayBreak()) {
			if (AppState.document.editorSettings.isWeekendHighlighted()) {
				// The weekday is computed in GMT, so a date is judged by its GMT day. For example,
				// a date falling on a Saturday goes to weekendRenderer, whose unselected strips
				// carry a red tint.
				Calendar cal = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
				cal.setTime(scene.getDatum());
				int i = cal.get(Calendar.DAY_OF_WEEK);
				if (i == Calendar.SATURDAY || i == Calendar.SUNDAY)
					return weekendRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
				else
					return dayBreakRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			} else {
				return dayBreakRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			}
		} else if (scene.isComment()) {
			return commentRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		} else if (scene.isStartShooting()) {
			return startRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		} else {
			return endRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	}

	/**
	 * New instances are built instead of resetting the old ones, so fields set at construction are
	 * read again. These include borders that depend on showRightEdge and images loaded from
	 * resources.
	 */
	public void refresh() {
		defaultRenderer = new CellRenderer();
		firstColumnRenderer = new CellRenderer();
		elementRenderer = new HighlightCellRenderer();
		dayBreakRenderer = new ImageCellRenderer();
		weekendRenderer = new ImageCellRenderer();
		commentRenderer = new SceneTableCellRenderer();
		startRenderer = new ImageBackgroundRenderer();
		endRenderer = new ImageBackgroundRenderer();
		selectedRowRenderer = new PlainCellRenderer();
		// All fonts derive from the table font at the document's font size, and the first column
		// adds bold. The palette and image building below comes after this, since
		// CellRenderer.refresh measures the font.
		defaultRenderer.label.setFont(MainFrame.table.getFont().deriveFont((float)AppState.document.editorSettings.getFontSize()));
		firstColumnRenderer.label.setFont(defaultRenderer.label.getFont().deriveFont(Font.BOLD));
		elementRenderer.label.setFont(defaultRenderer.label.getFont());
		selectedRowRenderer.label.setFont(defaultRenderer.label.getFont());
		dayBreakRenderer.label.setFont(defaultRenderer.label.getFont());
		weekendRenderer.label.setFont(defaultRenderer.label.getFont());
		commentRenderer.label.setFont(defaultRenderer.label.getFont());
		startRenderer.label.setFont(defaultRenderer.label.getFont());
		endRenderer.label.setFont(defaultRenderer.label.getFont());
		// The end renderer swaps in its own background before buildImages, which stretches
		// whatever backgroundImage holds at that moment.
		endRenderer.backgroundImage = LayoutHelper.loadIcon("bg_endshooting.png").getImage();
		defaultRenderer.refresh();
		firstColumnRenderer.refresh();
		dayBreakRenderer.createImages(false);
		weekendRenderer.createImages(true);
		startRenderer.buildImages();
		endRenderer.buildImages();
	}
}
