/*
 * Renders columns 8 to 21 of the selected row when the router applies selected-row highlighting.
 * It uses a plain opaque JLabel with white, top-aligned text over a background taken from
 * CellRenderer's shared palettes, so CellRenderer.refresh must have filled palettes first. Borders
 * follow the showRightEdge setting read when the instance is created.
 */
package com.telmelia.render;

import com.telmelia.AppState;
import com.telmelia.model.Scene;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

@SuppressWarnings("serial")
public class PlainCellRenderer implements TableCellRenderer {

	public JLabel label = new JLabel();
	public Border border = BorderFactory.createCompoundBorder(
			BorderFactory.createMatteBorder(0, 0, 1, AppState.settings.showRightEdge ? 1 : 0, ScheduleTable.GRAY_BLUE), BorderFactory.createEmptyBorder(
					2, 2, 2, 2));
	protected Border selectedBorder = BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0, 0, 1, AppState.settings.showRightEdge ? 1 : 0,
			ScheduleTable.GRAY_BLUE), BorderFactory.createMatteBorder(2, 2, 2, 2, Color.white));

	public PlainCellRenderer() {
		label.setOpaque(true);
		label.setForeground(Color.white);
		label.setVerticalAlignment(SwingConstants.TOP);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		label.setText((String) value);
		Scene scene = (Scene) AppState.document.selectedScenario.get(row);
		// The scene's mood indexes palettes, and showDayNumber together with isSelected picks one
		// of the four variants, as in CellRenderer. The text stays white in every case, even when
		// the row is unselected.
		if (scene.showDayNumber && !isSelected)
			label.setBackground(CellRenderer.palettes[scene.getStimmung()].normalBackground);
		else if (!scene.showDayNumber && !isSelected)
			label.setBackground(CellRenderer.palettes[scene.getStimmung()].normalStripe);
		else if (scene.showDayNumber && isSelected)
			label.setBackground(CellRenderer.palettes[scene.getStimmung()].selectedBackground);
		else if (!scene.showDayNumber && isSelected)
			label.setBackground(CellRenderer.palettes[scene.getStimmung()].selectedStripe);
		// Focus alone decides the inner white frame, whether or not the cell is selected.
		if (hasFocus)
			label.setBorder(selectedBorder);
		else
			label.setBorder(border);
		return label;
	}
}
