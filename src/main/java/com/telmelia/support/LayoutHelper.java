package com.telmelia.support;

import com.telmelia.Telmelia;
import com.telmelia.AppState;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.StringTokenizer;
import java.util.TimeZone;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JTree;

import org.jdom.Element;

public class LayoutHelper {

	public static String toHexString(byte b) {

		// Maps the signed byte to 0..255, e.g. -1 becomes 127 + 128 = 255, printed "FF".
		int halfbyte = (b & 0x7F) + (b < 0 ? 128 : 0);
		// Pads to two digits, so 10 prints as "0A".
		String zeros = halfbyte < 16 ? "0" : "";
		return zeros + Integer.toHexString(halfbyte).toUpperCase();
	}

	/**
	 * Creates a md5 checksum from any string.
	 */
	public static String do_checksum(String text) {
		StringBuffer hexString;

		try {

			hexString = new StringBuffer();
			MessageDigest md = MessageDigest.getInstance("MD5");

			md.update(text.getBytes(), 0, text.length());
			byte[] digest = md.digest();

			for (int i = 0; i < digest.length; i++) {

				hexString.append(toHexString(digest[i]));
			}

			return hexString.toString();

		} catch (NoSuchAlgorithmException e) {

			e.printStackTrace();
		}

		return "";
	}

	public static void expandAllRows(JTree tree) {

		// getRowCount is re-read on each pass, so rows revealed by an expansion are visited too
		// and every level ends up open.
		for (int i = 0; i < tree.getRowCount(); i++) {

			tree.expandRow(i);
		}
	}

	/**
	 * Compares calendar dates in GMT rather than the local zone. Two instants on the same local
	 * day can therefore differ here.
	 */
	public static boolean isSameDay(Date d1, Date d2) {

		Calendar c1 = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
		c1.setTime(d1);
		Calendar c2 = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
		c2.setTime(d2);

		if (c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) && c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH) && c1.get(Calendar.DAY_OF_MONTH) == c2.get(Calendar.DAY_OF_MONTH)) {

			return true;

		} else {

			return false;
		}
	}

	/**
	 * Converts a duration in seconds into a nice m:ss or h:mm:ss form
	 */
	public static String formatDuration(int duration) {

		DecimalFormat decimalFormat = new DecimalFormat("00");

		int hours = 0;
		int minutes = 0;
		int seconds = 0;

		// E.g. 3725 s gives 1 h, 2 min, 5 s, formatted "1:02:05". 125 s gives "2:05" because hours
		// are omitted when zero.
		hours = duration / 60 / 60;
		minutes = (duration - hours * 60 * 60) / 60;
		seconds = duration - hours * 60 * 60 - minutes * 60;

		if (hours > 0) {

			return hours + ":" + decimalFormat.format(minutes) + ":" + decimalFormat.format(seconds);

		} else {

			return minutes + ":" + decimalFormat.format(seconds);
		}
	}

	/**
	 * Parses s, m:ss or h:mm:ss into seconds.
	 * 
	 * @return -1 on error, 0 if time was empty
	 */
	public static int parseDuration(String time) {

		StringTokenizer stringTokenizer = new StringTokenizer(time, ":");

		try {

			// "" gives 0 tokens and returns 0. Empty fields between colons are dropped, so "1::5"
			// reads as 65. More than three fields returns -1. Fields are not range-checked: "1:75"
			// gives 135.
			switch (stringTokenizer.countTokens()) {

			case 0:
				return 0;

			case 1:

				return Integer.parseInt(stringTokenizer.nextToken());

			case 2:

				return Integer.parseInt(stringTokenizer.nextToken()) * 60 + Integer.parseInt(stringTokenizer.nextToken());

			case 3:

				return Integer.parseInt(stringTokenizer.nextToken()) * 60 * 60 + Integer.parseInt(stringTokenizer.nextToken()) * 60 + Integer.parseInt(stringTokenizer.nextToken());
			}

		} catch (NumberFormatException exception) {

			return -1;
		}

		return -1;
	}

	/**
	 * Get the frame in which the component sits to caluclate the offset
	 */
	public static Point getFrameOffset(Component component) {

		Point result = new Point();

		// Starts from the parent, so the component itself is never tested. Returns (0,0) if no
		// JFrame encloses it.
		while (((component = component.getParent()) != null) && ((component instanceof javax.swing.JFrame) == false))
			;

		if (component != null) {

			javax.swing.JFrame frame = (javax.swing.JFrame) component;
			Point location = frame.getLocation();

			result.x += location.x;
			result.y += location.y;
		}

		return result;
	}

	/**
	 * The constraints take effect only if the container already uses this gridbag as its layout.
	 */
	public static void addToGrid(Container container, GridBagLayout gridbag, Component component, int gridx, int gridy, int gridwidth, int gridheight, double weightx, double weighty, int fill, Insets insets, int anchor) {

		GridBagConstraints c = new GridBagConstraints();
		c.fill = fill;

		c.gridx = gridx;
		c.gridy = gridy;
		c.gridwidth = gridwidth;
		c.gridheight = gridheight;
		c.weightx = weightx;
		c.weighty = weighty;
		c.insets = insets;
		c.anchor = anchor;

		gridbag.setConstraints(component, c);
		container.add(component);
	}

	/**
	 * Shifts ASCII letters 13 places within their case and copies everything else, so applying it
	 * twice restores the input.
	 */
	public static String rot13(String s) {

		int i;
		String s2 = "";

		for (i = 0; i < s.length(); i++) {

			char c = s.charAt(i);
			if (c >= 'a' && c <= 'm') {

				c += 13;

			} else if (c >= 'n' && c <= 'z') {

				c -= 13;

			} else if (c >= 'A' && c <= 'M') {

				c += 13;

			} else if (c >= 'A' && c <= 'Z') {

				c -= 13;
			}

			s2 += c;
		}

		return s2;
	}

	public static String replacePlaceholders(String text, String[] placeholders) {

		String result = text;

		// Goes from the highest index down so "%10" is replaced before "%1" can consume its
		// prefix.
		for (int i = placeholders.length - 1; i >= 0; i--) {

			result = result.replace("%" + (i + 1), placeholders[i]);
		}

		return result;
	}

	public static String fillPlaceholders(String text, String... args) {

		String[] placeholders = new String[args.length];

		for (int i = 0; i < args.length; i++) {

			placeholders[i] = args[i];
		}

		return replacePlaceholders(text, placeholders);
	}

	/**
	 * Converts a RGB Color Code into a hexadecimal color string (e.g. #ffffff or #000000).
	 * 
	 * @param color
	 *            A RGB Color Code
	 * @return A hexadecimal color string, e.g. #ffffff or #000000
	 */
	public static String toHexColor(Color color) {

		// Each channel becomes two lower-case hex digits, e.g. (255, 8, 0) gives "#ff0800". Alpha
		// is dropped.
		String hex = "#";
		String val = Integer.toHexString(color.getRed());

		if (val.length() < 2) {

			hex += "0" + val;

		} else {

			hex += val;
		}

		val = Integer.toHexString(color.getGreen());

		if (val.length() < 2) {

			hex += "0" + val;

		} else {

			hex += val;
		}

		val = Integer.toHexString(color.getBlue());

		if (val.length() < 2) {

			hex += "0" + val;

		} else {

			hex += val;
		}

		return hex;
	}

	public static void centerWindow(Window window) {

		window.setLocationRelativeTo(null);
	}

	/**
	 * Removes the suffix at most once, in place, and returns the same buffer.
	 */
	public static StringBuffer removeSuffix(StringBuffer buffer, String suffix) {

		if (buffer.length() < 2) {
			return buffer;
		}
		String temp = buffer.substring(buffer.length() - suffix.length(), buffer.length());

		if (temp.equals(suffix)) {

			buffer.delete(buffer.length() - suffix.length(), buffer.length());
		}

		return buffer;
	}

	/**
	 * Show selectable alternatives and return the selection. Similar to
	 * {@code JOptionPane.showOptionDialog()} but shows them in the opposite order
	 * for non Macs.
	 * 
	 * @param parentComponent
	 *            - the parent {@code Component} for the dialog
	 * @param message
	 *            - the object to display
	 * @param title
	 *            - the title string for the dialog
	 * @param optionType
	 *            - an int designating the options available on the dialog: YES_NO_OPTION, YES_NO_CANCEL_OPTION, or OK_CANCEL_OPTION
	 * @param messageType
	 *            - an int designating the desired message type: ERROR_MESSAGE, INFORMATION_MESSAGE, WARNING_MESSAGE, QUESTION_MESSAGE, or PLAIN_MESSAGE
	 * @param icon
	 *            - an icon to display in the dialog that helps the user identify the kind of message that is being displayed
	 * @param options
	 *            - an array of objects indicating the possible choices the user can make
	 * @param initialValue
	 *            - the object that represents the default selection for the dialog
	 * @return an int indicating the option selected by the user or {@code CLOSED_OPTION} if the user closed the dialog
	 * @see javax.swing.JOptionPane#showOptionDialog(Component, Object, String, int, int, Icon, Object[], Object)
	 */
	public static int showReversedOptionDialog(Component parentComponent, Object message, String title, int optionType, int messageType, Icon icon, Object[] options, Object initialValue) {

		Object[] tempOptions = new Object[options.length];

		if (Platform.isMacOS()) {

			tempOptions = options;

		} else {

			for (int i = 0; i < options.length; i++) {

				// Reverses the order, e.g. [Yes, No, Cancel] is shown as [Cancel, No, Yes].
				tempOptions[i] = options[options.length - i - 1];
			}
			;
		}

		int result = JOptionPane.showOptionDialog(parentComponent, message, title, optionType, messageType, icon, tempOptions, initialValue);

		if (Platform.isMacOS() || result == JOptionPane.CLOSED_OPTION) {

			return result;

		} else {

			// Maps the clicked index back to the caller's order. With 3 options, shown index 0
			// returns 2. CLOSED_OPTION (-1) is passed through unchanged.
			return tempOptions.length - result - 1;
		}
	}

	public static ImageIcon loadIcon(String filename) {

		// Resolved relative to the Telmelia class's package. A missing file shows an error and
		// yields an empty icon, never null.
		URL url = Telmelia.class.getResource("ressources/" + filename);
		if (url != null) {

			return new ImageIcon(url);

		} else {

			new ErrorDialog("Resource not found: '" + filename + "'. Code 332");
			return new ImageIcon();
		}
	}

	/**
	 * Copies a resource file to the temp directory
	 * 
	 * @param filename
	 * @return The copied file or null
	 */
	public static File extractResource(String filename) {

		// Overwrites any same-named file in the temp directory. A missing resource or a write
		// failure ends in the catch and returns null.
		InputStream is = Telmelia.class.getResourceAsStream("ressources/" + filename);
		File file = new File(System.getProperty("java.io.tmpdir") + AppState.fileSeparator + filename);
		int read;
		try {

			FileOutputStream fos = new FileOutputStream(file);
			read = is.read();

			while (read != -1) {

				fos.write(read);
				read = is.read();
			}

			fos.close();
			is.close();

			return file;

		} catch (Exception e) {

			System.out.println("Resource File '" + filename + "' not found. Code 29341");
			e.printStackTrace();
			return null;
		}
	}

	public static File findResourceFile(String filename) {

		// On Windows the file is looked for in a "resources" subfolder of the working directory,
		// elsewhere in the directory itself. If it is absent, the copy is extracted from the jar.
		String folder = System.getProperty("user.dir");
		if (Platform.isWindows()) {

			folder += AppState.fileSeparator + "resources";
		}

		File temp = new File(folder + AppState.fileSeparator + filename);

		if (temp.exists()) {

			return temp;

		} else {

			System.out.println("Ressource '" + temp.getAbsolutePath() + "' not found in Application Folder!" + "\nNow looking in jar resource folder. Code 23984");

			return extractResource(filename);
		}
	}

	/**
	 * Wraps plain text as HTML for the HtmlRenderer (escapes &, < and >)
	 */
	public static String toHtml(String text) {

		// "&" is replaced first so the entities produced for "<" and ">" are not escaped a second
		// time.
		return "<html>" + text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</html>";
	}

	public static String spaceOut(String text) {

		StringBuffer buffer = new StringBuffer(text);

		// Inserts from the end backwards so earlier indices stay valid, e.g. "abc" becomes "a b
		// c".
		for (int i = buffer.length() - 1; i > 0; i--) {

			buffer.insert(i, " ");
		}

		return buffer.toString();
	}

	public static void openFile(File file) {

		if (Platform.isMacOS()) {

			Runtime runtime = null;

			String[] commandArray = { "open", file.getAbsolutePath() };
			try {

				runtime.getRuntime().exec(commandArray);

			} catch (Exception e1) {

				new ErrorDialog("Could not open the file '" + file + "'.");
			}

		} else {

			try {
				Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler " + file.getAbsolutePath());

			} catch (Exception e1) {

				new ErrorDialog("Could not open the browser. Code 735");
			}
		}
	}

	/**
	 * The same as g.drawString() but cuts the string at x+nShrinkX
	 */
	public static void drawString(java.awt.Graphics g, String str, int x, int y, int nShrinkX) {

		FontMetrics fontMetrics = g.getFontMetrics();

		if (fontMetrics.stringWidth(str) > nShrinkX) {

			StringBuffer stringBuffer = new StringBuffer(str);

			// Drops one character at a time until the text plus "." fits. Nothing is drawn if even
			// one character plus "." is too wide.
			while (stringBuffer.length() > 0 && fontMetrics.stringWidth(stringBuffer.toString() + ".") > nShrinkX) {

				stringBuffer.deleteCharAt(stringBuffer.length() - 1);
			}

			if (stringBuffer.length() > 0) {

				g.drawString(stringBuffer.toString() + ".", x, y);
			}

		} else {

			g.drawString(str, x, y);
		}
	}

	/**
	 * Convenience function. Converts all items of the list into a jDom Element list.
	 */
	public Element buildElementList(String startTag, List<XmlExportable> arrayList) {

		Element result = new Element(startTag + "List");

		for (XmlExportable item : arrayList) {

			result.addContent(item.toElement());
		}

		return result;
	}

	public static Color toGrayscale(Color color) {

		// Unweighted average, e.g. (30, 60, 90) gives 60.
		int colorValue = (color.getRed() + color.getBlue() + color.getGreen()) / 3;

		return new Color(colorValue, colorValue, colorValue);
	}

	public static Color brighten(Color color) {

		float[] hsb = new float[3];

		Color.RGBtoHSB(color.getRed(), color.getGreen(), color.getBlue(), hsb);

		float hue = hsb[0];
		float saturation = hsb[1];
		float brightness;

		// Adds 0.2 to HSB brightness, capped at 1. Hue and saturation are kept.
		if (hsb[2] < 0.8) {

			brightness = (float) (hsb[2] + 0.2);

		} else {

			brightness = 1;
		}

		int newRgbInt = Color.HSBtoRGB(hue, saturation, brightness);

		return new Color(newRgbInt);
	}

	public static Color darken(Color color) {

		float[] hsb = new float[3];

		Color.RGBtoHSB(color.getRed(), color.getGreen(), color.getBlue(), hsb);

		float hue = hsb[0];
		float saturation = hsb[1];
		float brightness;

		// Subtracts 0.3 from HSB brightness, floored at 0.
		if (hsb[2] > 0.3) {

			brightness = (float) (hsb[2] - 0.3);

		} else {

			brightness = 0;
		}

		int newRgbInt = Color.HSBtoRGB(hue, saturation, brightness);

		return new Color(newRgbInt);
	}

	/**
	 * 
	 * @param c1 The background color
	 * @param c2 The foreground color
	 * @param ratio	The blending ratio. 0f = only background, 1f = only foreground 
	 */
	public static Color blend(Color c1, Color c2, float ratio) {

		// E.g. white over black at ratio 0.25 gives 255 * 0.25 = 63.75, rounded to 64 per channel.
		// Ratios outside 0..1 can push channels beyond 0..255, which Color rejects.
		return new Color(Math.round(c2.getRed() * ratio + c1.getRed() * (1 - ratio)), Math.round(c2.getGreen() * ratio + c1.getGreen() * (1 - ratio)), Math.round(c2.getBlue()
				* ratio + c1.getBlue() * (1 - ratio)));
	}
}
