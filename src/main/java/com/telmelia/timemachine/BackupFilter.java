/*
 * Accepts only regular files whose names parse with the compact date-time format; directories and
 * unparsable names are rejected.
 */
package com.telmelia.timemachine;

import java.io.File;
import java.io.FilenameFilter;
import java.text.ParseException;
import java.util.Date;

public class BackupFilter implements FilenameFilter {

	public boolean accept(final File dir, final String name) {
		try {
			final Date subdir = com.telmelia.LocalizedFormats.compactDateTimeFormat.parse(name);
			return new File(dir, name).isFile() && subdir != null;
		} catch (ParseException e) {
			return false;
		}
	}

}
