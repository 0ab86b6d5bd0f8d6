/*
 * Configures the inherited label for each cell, with the cell value as text and colours from the
 * project's comment style, read anew on each call. A selected cell blends that background with
 * ScheduleTable.RED and uses white text.
 */
package com.telmelia.render;

import com.telmelia.AppState;
import com.telmelia.model.ColorScheme;
import com.telmelia.support.LayoutHelper;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;

/**
 * Renders comment rows in the comment colours of the project.
 */
@SuppressWarnings("serial")
public class SceneTableCellRenderer extends PlainCellRenderer {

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
		// The focused cell gets selectedBorder.
		label.setBorder(hasFocus ? selectedBorder : border);
		return label;
	}
}
