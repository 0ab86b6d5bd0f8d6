package com.telmelia.ui;

import com.telmelia.support.LayoutHelper;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * Small drop-down arrow shown on table header and row header cells.
 */
@SuppressWarnings("serial")
public class TabArrowButton extends JLabel {

	public static ImageIcon arrowNormalIcon = LayoutHelper.loadIcon("tabarrow.png");
	public static ImageIcon arrowMouseoverIcon = LayoutHelper.loadIcon("tabarrow_h.png");
	public static ImageIcon arrowOnlyIcon = LayoutHelper.loadIcon("tabarrow_only.png");

	public TabArrowButton() {
		super(arrowNormalIcon);
		// placed under null layouts: size itself
		setSize(getPreferredSize());
	}
}
