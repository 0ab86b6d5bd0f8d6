/*
 * Splits a string into its maximal runs of ASCII digits and of other characters, one run per
 * nextSegment call, with position carrying progress between calls; "a12b" yields "a", "12", "b",
 * then null.
 */
package com.telmelia.support;

public class SegmentReader {
	private int position = 0;

	private String text = "";

	public SegmentReader(String text) {
		this.text = text;

	}

	/**
	 * Returns the next run of digits or non-digits, or null at the end.
	 */
	public String nextSegment() {
		if (text.length() <= position) {
			return null;
		}
		boolean loop = true;
		int type = 0;
		int lookAhead = 0;
		while (loop) {
			if (position + lookAhead >= text.length()) {
				loop = false;
			} else {
				String zeichen = text.substring(position + lookAhead,
						position + lookAhead + 1);
				lookAhead++;
				int stype = zeichen.matches("[0-9]{1,1}") ? 1 : 2;
				if (type == 0) {
					type = stype;
				}

				// The char that changed type was already counted, so the decrement leaves it to
				// start the next run.
				if (type != stype) {
					loop = false;
					lookAhead--;
				}
			}

		}
		String segment = text.substring(position, position + lookAhead);
		position += lookAhead;
		return segment;
	}
}
