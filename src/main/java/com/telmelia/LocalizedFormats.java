/*
 * Holds application-wide localization state: the message bundle, a locale list, the platform's
 * menu-shortcut modifier, a highlight color and a set of shared date formats. localize looks keys
 * up in the bundle and falls back to the key itself. initFormats builds every date format; the
 * format fields stay null until it has run, and three patterns come from Messages keys, so it must
 * run once messages are available.
 */
package com.telmelia;

import com.soltetix.Messages;

import java.awt.Color;
import java.awt.Toolkit;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.TimeZone;

/**
 * Werkzeugklasse um Zugriff auf die Lokalisierten Formate und Strings
 * zu bieten
 */
public class LocalizedFormats {
	/**
	 * Internes Hilfsobjekt für stinge, die lokaliziert werden sollen
	 *
	 */
	public static LocalStrings tools = new LocalStrings();
	
	/**
	 * Default-Locales bzw. Sprachen
	 */
	public static Locale[] locales = { Locale.US, Locale.UK, Locale.GERMAN };
	
	/**
	 * Standart-Language bzw. Local für die Anwendung
	 */
	public static Locale defaultLocale = locales[0];
	
	/**
	 * Resource-Bundle für die Lokalisierung der Messages
	 */
	public static ResourceBundle bundle;
	
	/**
	 * Datumsformate
	 */
	public static DateFormat dateFormat;
	public static DateFormat dayDateFormat;
	public static DateFormat dateTimeFormat;
	public static DateFormat dateTimeFormatAlt;
	public static DateFormat longDateFormat;
	public static DateFormat weekdayFormat;
	public static DateFormat monthYearFormat;
	public static DateFormat dayMonthFormat;
	public static DateFormat timeFormat;
	public static DateFormat longDateTimeFormat;
	public static DateFormat isoDateTimeFormat;
	/**
	 * The two fields declared as SimpleDateFormat are built from explicit patterns in initFormats.
	 */
	public static SimpleDateFormat compactDateTimeFormat;
	public static SimpleDateFormat blockedHoursFormat;
	
	// Auslesen des Control-Keys für die verschiedenen Betriebssysteme (Meta bzw. Control)
	public static int menuShortcutKeyMask = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
	
	public static final Color highlightColor = new Color(158, 50, 25);
	
	/**
	 * localize-Methode für die Messages. Diese reagiert auf nicht gesetzte Texte entsprechend
	 * :-)
	 */
	public static String localize(String key) {
		// A missing key is registered with the Messages handler, reported through it when active
		// or else printed to standard output, and the key itself is returned, so localize("Foo")
		// without an entry yields "Foo".
		try {
			return bundle.getString(key);
		} catch (MissingResourceException e) {
			
			Messages.getHandler().registerKey(key);
			
			if (Messages.getHandler().isActive()) {
				Messages.reportError("Resource-String: " + key + " not found! Err 3982", e);
			} else {
				System.out.println("Resource-String: " + key + " not found. Err. 3847");
			}

			return key;
		}
	}
	
	
	/**
	 * Initialisiert die Datumsformate.
	 */
	public static void initFormats() {
		// Style-based formats take the JVM default locale at the time this runs, so the locale
		// should be set before calling.
		dateFormat = DateFormat.getDateInstance(DateFormat.FULL);

		// Most formats are pinned to GMT; dateTimeFormatAlt and compactDateTimeFormat keep the
		// default time zone, so the same Date can print differently in them.
		dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

		dateTimeFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM,
				DateFormat.MEDIUM);
		dateTimeFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
		dateTimeFormatAlt = DateFormat.getDateTimeInstance(DateFormat.MEDIUM,
				DateFormat.MEDIUM);

		// Pattern taken from the message texts, so it can differ per language.
		dayDateFormat = new SimpleDateFormat(Messages
				.getString("TagteilerDatumsFormat"));
		dayDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
		
		weekdayFormat = new SimpleDateFormat(Messages
				.getString("WochentagFormat"));
		weekdayFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
		
		// Fixed pattern: full month name and two-digit year.
		monthYearFormat = new SimpleDateFormat("MMMM yy");
		monthYearFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
		
		dayMonthFormat = new SimpleDateFormat("dd.MM.");
		dayMonthFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
		
		// Uses the locale's SHORT date style.
		longDateFormat = DateFormat.getDateInstance(DateFormat.SHORT);

		longDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
		timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT);
		timeFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
		longDateTimeFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT,
				DateFormat.SHORT);
		
		longDateTimeFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
		// Fixed, locale-independent pattern with a 24-hour clock.
		isoDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		isoDateTimeFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

		// Twelve digits without separators: four for the year and two each for month, day, hour
		// and minute; left in the default time zone.
		compactDateTimeFormat = new SimpleDateFormat("yyyyMMddHHmm");
		blockedHoursFormat = new SimpleDateFormat(Messages
				.getString("StundenAnzeigeSperrzeiten"));
		blockedHoursFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
	}
}
