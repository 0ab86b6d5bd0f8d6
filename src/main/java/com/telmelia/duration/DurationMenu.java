/*
 * Builds a popup of duration choices in minutes, in steps of 15, or 5 when fine steps are on, for
 * 14 hours, with one submenu per hour.
 */
package com.telmelia.duration;

import com.soltetix.Messages;
import com.telmelia.AppState;
import com.telmelia.TimeFormat;
import com.telmelia.ui.ClickCloseMenu;
import com.telmelia.ui.SmallMenuItem;

import javax.swing.JPopupMenu;

public class DurationMenu extends JPopupMenu {

	public DurationMenu() {

		int increment = 15;
		if (AppState.settings.fineSteps) {
			increment = 5;
		}

		ClickCloseMenu sub = new ClickCloseMenu("< 1 "
				+ Messages.getString("StdAbkuerzung"));

		// With increment 15 there are 14*4 = 56 items. A new submenu starts at i = 4, 8, … (60,
		// 120, … minutes), so the first one, labelled "< 1" plus the hour abbreviation, holds 0 to
		// 45; the i > 3 test stops a split at i = 0.
		for (int i = 0; i < 14 * (60 / increment); i++) {
			if (i % (60 / increment) == 0 && i > 3) {
				add(sub);
				sub = new ClickCloseMenu(TimeFormat.formatDuration(i * increment));
			}
			sub.add(new SmallMenuItem(new DurationAction(TimeFormat
					.formatDuration(i * increment), increment * i)));
		}
		add(sub);
	}
}
