/*
 * Turns a string into HTML text by swapping the markup characters, listed accented Latin-1
 * letters, a few symbols and every space for named character entities, and copying every other
 * character unchanged.
 */
package com.telmelia.support;

public class HtmlEscaper {

	/**
	 * Works one char at a time, e.g. "a<b c" becomes "a&lt;b&nbsp;c". A null argument throws
	 * NullPointerException at s.length().
	 */
	public static final String escape(String s) {
		StringBuffer buf = new StringBuffer();
		int len = s.length();
		for (int i = 0; i < len; i++) {
			char c = s.charAt(i);
			switch (c) {
			case '<':
				buf.append("&lt;");
				break;
			case '>':
				buf.append("&gt;");
				break;
			case '&':
				buf.append("&amp;");
				break;
			case '"':
				buf.append("&quot;");
				break;
			case '\u00c0':
				buf.append("&Agrave;");
				break;
			case '\u00c2':
				buf.append("&Acirc;");
				break;
			case '\u00c4':
				buf.append("&Auml;");
				break;
			case '\u00c5':
				buf.append("&Aring;");
				break;
			case '\u00c6':
				buf.append("&AElig;");
				break;
			case '\u00c7':
				buf.append("&Ccedil;");
				break;
			case '\u00c8':
				buf.append("&Egrave;");
				break;
			case '\u00c9':
				buf.append("&Eacute;");
				break;
			case '\u00ca':
				buf.append("&Ecirc;");
				break;
			case '\u00cb':
				buf.append("&Euml;");
				break;
			case '\u00cf':
				buf.append("&Iuml;");
				break;
			case '\u00d4':
				buf.append("&Ocirc;");
				break;
			case '\u00d6':
				buf.append("&Ouml;");
				break;
			case '\u00d8':
				buf.append("&Oslash;");
				break;
			case '\u00d9':
				buf.append("&Ugrave;");
				break;
			case '\u00db':
				buf.append("&Ucirc;");
				break;
			case '\u00dc':
				buf.append("&Uuml;");
				break;
			case '\u00df':
				buf.append("&szlig;");
				break;
			case '\u00e0':
				buf.append("&agrave;");
				break;
			case '\u00e2':
				buf.append("&acirc;");
				break;
			case '\u00e4':
				buf.append("&auml;");
				break;
			case '\u00e5':
				buf.append("&aring;");
				break;
			case '\u00e6':
				buf.append("&aelig;");
				break;
			case '\u00e7':
				buf.append("&ccedil;");
				break;
			case '\u00e8':
				buf.append("&egrave;");
				break;
			case '\u00e9':
				buf.append("&eacute;");
				break;
			case '\u00ea':
				buf.append("&ecirc;");
				break;
			case '\u00eb':
				buf.append("&euml;");
				break;
			case '\u00ef':
				buf.append("&iuml;");
				break;
			case '\u00f4':
				buf.append("&ocirc;");
				break;
			case '\u00f6':
				buf.append("&ouml;");
				break;
			case '\u00f8':
				buf.append("&oslash;");
				break;
			case '\u00f9':
				buf.append("&ugrave;");
				break;
			case '\u00fb':
				buf.append("&ucirc;");
				break;
			case '\u00fc':
				buf.append("&uuml;");
				break;
			case '\u00aE':
				buf.append("&reg;");
				break;
			case '\u00A9':
				buf.append("&copy;");
				break;
			case '\u20AC':
				buf.append("&euro;");
				break;
			// Every space becomes a non-breaking space, so runs of spaces keep their width in HTML
			// and lines do not wrap there.
			case ' ':
				buf.append("&nbsp;");
				break;
			default:
				buf.append(c);
			}
		}
		return buf.toString();

	}
}
