package com.telmelia;

import com.telmelia.print.PrintPanel;

/**
 * A tab of the print dialog.
 */
public interface ReportHost {

	/** The print panel currently shown */
	PrintPanel getPrintSettings();

	void setIndex(int index);
}
