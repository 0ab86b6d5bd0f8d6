package com.telmelia.support;

import java.awt.Component;
import java.awt.Container;

import javax.swing.Spring;
import javax.swing.SpringLayout;

/**
 * Grid arrangement for containers with a SpringLayout.
 */
public class GridUtil {

	/**
	 * Lays the first rows*cols children out in a grid, row by row: each column is as wide as its widest
	 * cell, each row as high as its tallest cell. The parent's size follows the grid.
	 */
	public static void makeCompactGrid(Container parent, int rows, int cols, int initialX, int initialY, int xPad, int yPad) {
		SpringLayout layout = (SpringLayout) parent.getLayout();

		Spring left = Spring.constant(initialX);
		for (int c = 0; c < cols; c++) {
			Spring columnWidth = Spring.constant(0);
			for (int r = 0; r < rows; r++)
				columnWidth = Spring.max(columnWidth, constraintsAt(layout, parent, r, c, cols).getWidth());
			for (int r = 0; r < rows; r++) {
				SpringLayout.Constraints cell = constraintsAt(layout, parent, r, c, cols);
				cell.setX(left);
				cell.setWidth(columnWidth);
			}
			left = Spring.sum(left, Spring.sum(columnWidth, Spring.constant(xPad)));
		}

		Spring top = Spring.constant(initialY);
		for (int r = 0; r < rows; r++) {
			Spring rowHeight = Spring.constant(0);
			for (int c = 0; c < cols; c++)
				rowHeight = Spring.max(rowHeight, constraintsAt(layout, parent, r, c, cols).getHeight());
			for (int c = 0; c < cols; c++) {
				SpringLayout.Constraints cell = constraintsAt(layout, parent, r, c, cols);
				cell.setY(top);
				cell.setHeight(rowHeight);
			}
			top = Spring.sum(top, Spring.sum(rowHeight, Spring.constant(yPad)));
		}

		SpringLayout.Constraints whole = layout.getConstraints(parent);
		whole.setConstraint(SpringLayout.EAST, left);
		whole.setConstraint(SpringLayout.SOUTH, top);
	}

	private static SpringLayout.Constraints constraintsAt(SpringLayout layout, Container parent, int row, int col, int cols) {
		Component child = parent.getComponent(row * cols + col);
		return layout.getConstraints(child);
	}
}
