package com.telmelia.render;

import com.telmelia.AppState;
import com.telmelia.model.ColorScheme;
import com.telmelia.support.LayoutHelper;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

/**
 * Renders comment rows in the comment colours of the project.
 */
public class SceneTableCellRenderer implements TableCellRenderer {

	public JLabel label = new JLabel();
	public Border border = BorderFactory.createCompoundBorder(
			BorderFactory.createMatteBorder(0, 0, 1, AppState.settings.showRightEdge ? 1 : 0, ScheduleTable.GRAY_BLUE), BorderFactory.createEmptyBorder(
					2, 2, 2, 2));
	protected Border selectedBorder = BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0, 0, 1, AppState.settings.showRightEdge ? 1 : 0,
			ScheduleTable.GRAY_BLUE), BorderFactory.createMatteBorder(2, 2, 2, 2, Color.white));

	public SceneTableCellRenderer() {
		label.setOpaque(true);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		label.setText((String) value);
		ColorScheme style = AppState.document.projectInfos.getCommentStyle();
		if (isSelected) {
			label.setBackground(LayoutHelper.blend(style.getBackgroundColor(), ScheduleTable.RED, 0.7f));
			label.setForeground(Color.white);
		} else {
			label.setBackground(style.getBackgroundColor());
			label.setForeground(style.getTextColor());
		}
		if (hasFocus)
			label.setBorder(selectedBorder);
		else
			label.setBorder(border);
		return label;
	}
}
