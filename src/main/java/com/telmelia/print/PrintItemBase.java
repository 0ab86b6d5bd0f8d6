/*
 * Print panel whose subclasses must supply their CategorizedPrintSettings through getSettings.
 */
package com.telmelia.print;

public abstract class PrintItemBase extends PrintPanel {
	@Override
	public abstract CategorizedPrintSettings getSettings();
}
