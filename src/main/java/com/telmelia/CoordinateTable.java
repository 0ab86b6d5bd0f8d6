package com.telmelia;

import com.telmelia.support.ErrorDialog;
import com.soltetix.Messages;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.StringTokenizer;
import java.util.TimeZone;

/**
 * Enthaelt Koordinaten von Staedten, liest diese aus einer Textdatei ein
 * und speichert sie in der Klasse Coordinates ab.
 */
public class CoordinateTable
{
	/**
	 * Naeherungswert fuer Pi.
	 */
	public static final double PI_APPROX = 3.1415926536;
	// = PI_APPROX / 180
	public static final double DEGREES_TO_RADIANS = 0.01745329252;

	// -50 Bogenminuten im Bogenmass
	public static final double SUNRISE_ANGLE = -0.014544410433333333;

	/**
	 * Enthaelt die eingelesenen Ortskoordinaten.
	 */
	public static ArrayList<Coordinates> coordinates = new ArrayList<Coordinates>();

	/**
	 * Standardkoordinaten (London Greenwich), falls kein passender Ort
	 * gefunden wird.
	 */
	public final static Coordinates DEFAULT_COORDINATES = new Coordinates(
			"England", "London (Greenwich)", 51.29f, 0f, 0f);

	/**
	 * Liest die Koordinaten aus dem Stream ein und speichert sie in der Liste.
	 */
	public static boolean loadCoordinates(InputStream coordinatesFileInputStream)
	{
		try
		{
			CoordinateTable.coordinates.clear();
			
			BufferedReader coordinatesFile =
				new BufferedReader(new InputStreamReader(coordinatesFileInputStream, "UTF8"));
	
			if (!coordinatesFile.readLine().equals("COORDINATES"))
			{
				coordinatesFile.close();
				new ErrorDialog(Messages.getString("FehlerBeimKoordinatenEinlesen") + "\nCode:001");
				return false;
			}
	
	
			try
			{
				StringTokenizer stringTokenizer = new StringTokenizer(Objects.toString(coordinatesFile.readLine(), ""), "%");
				while (stringTokenizer.countTokens() == 5)
				{
					CoordinateTable.coordinates.add(new Coordinates(
							stringTokenizer.nextToken(),
							stringTokenizer.nextToken(),
							Float.parseFloat(stringTokenizer.nextToken()),
							Float.parseFloat(stringTokenizer.nextToken()),
							Float.parseFloat(stringTokenizer.nextToken())));
		
					stringTokenizer = new StringTokenizer(Objects.toString(coordinatesFile.readLine(), ""), "%");
				}
			} catch (NoSuchElementException e)
			{
				new ErrorDialog(Messages.getString("FehlerBeimKoordinatenEinlesen") + "\nCode:002");
			}
	
			coordinatesFile.close();
			
			return true;
		}
		catch (FileNotFoundException e)
		{
			new ErrorDialog("The file of the coordinates could not be found. Error 938");
			return false;
		}
		catch (Exception e)
		{
			new ErrorDialog("An error occured while reading the coordinates file. Error 312\n" + e.toString());
			return false;
		}
	}

	/**
	 * Liefert ein Array mit den Namen aller Orte, zu denen
	 * Koordinaten vorhanden sind.
	 */
	public String[] getCoordinateNames()
	{
		String[] j = new String[CoordinateTable.coordinates.size()];
		for (int i = 0; i < CoordinateTable.coordinates.size(); i++)
		{
			j[i] = CoordinateTable.coordinates.get(i).getCountry() + " - "
					+ CoordinateTable.coordinates.get(i).getCity();
		}
		return j;
	}

	/**
	 * Deklination der Sonne am gegebenen Tag des Jahres (Bogenmass).
	 */
	static double declination(int day0)
	{
		double declination0 = 0.40954 * Math.sin((0.0172 * (day0- 79.35)));

		return declination0;
	}

	/**
	 * Zeitdifferenz in Stunden zwischen Mittag und Sonnenauf- bzw. -untergang.
	 */
	static double hourAngle(double decl0, double lat0)
	{
		double hourAngle = 12 * Math.acos((Math.sin(SUNRISE_ANGLE) -  Math.sin(lat0) * Math.sin(decl0)) / (Math.cos(lat0) * Math.cos(decl0))) / PI_APPROX;

		return hourAngle;
	}

	/**
	 * Zeitgleichung in Stunden fuer den gegebenen Tag des Jahres.
	 */
	static double equationOfTime(int day0)
	{
		double equationOfTime = -0.1752 * Math.sin((0.03343 * day0+ 0.5474)) - 0.1340 * Math.sin((0.018234 * day0- 0.1939));

		return equationOfTime;
	}

	/**
	 * Mittag minus Zeitdifferenz und Zeitgleichung, in Stunden.
	 */
	static double sunriseHours(int day0, double lat0)
	{
		double decl = declination(day0);
		double timeDiff = hourAngle(decl, lat0);
		double utStd0 = 12 - timeDiff - equationOfTime(day0);

		return utStd0;
	}


	/**
	 * Mittag plus Zeitdifferenz minus Zeitgleichung, in Stunden.
	 */
	static double sunsetHours(int day0, double lat0)
	{
		double decl = declination(day0);
		double timeDiff = hourAngle(decl, lat0);
		double utStd0 = 12 + timeDiff - equationOfTime(day0);

		return utStd0;
	}

	/**
	 * Erhält Monat (0-basiert) und Jahr und antwortet den Tag des Jahres des
	 * letzten Sonntags bis zum 31. dieses Monats.
	 */
	public static int lastSundayDayOfYear(int month0, int year0)
	{
		Calendar calendar0 = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
		calendar0.set(year0, month0, 31);

		while (calendar0.get(GregorianCalendar.DAY_OF_WEEK) !=
			GregorianCalendar.SUNDAY)

			calendar0.add(GregorianCalendar.DATE, -1);

		return calendar0.get(GregorianCalendar.DAY_OF_YEAR);
	}

	/**
	 * Erhält ein Datum und die Koordinaten der Location, die man als
	 * Beobachter nimmt, und antwortet die daraus berechnete Uhrzeit in der
	 * Zeitzone des Ortes.
	 */
	public static Date sunsetTime(Date date0, Coordinates coordinates0)
	{
		double latitude = coordinates0.getLatitude();
		double longitude = coordinates0.getLongitude();

		Calendar calendar = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
		calendar.setTime(date0);

		int dayOfYear0 = calendar.get(Calendar.DAY_OF_YEAR);
		double ortszeitZonenZeit = coordinates0.getTimezone(); 
		double sunsetHours = sunsetHours(dayOfYear0, latitude * CoordinateTable.DEGREES_TO_RADIANS);

		double sunSetValue = sunsetHours - longitude / 15 + ortszeitZonenZeit;

		int hour = (int) sunSetValue;
		if (AppState.document.projectInfos.isSommerzeit())
		{
			// Sommerzeit: vom letzten Sonntag im Maerz bis zum Tag vor dem
			// letzten Sonntag im Oktober
			if ((dayOfYear0 >= lastSundayDayOfYear(2, calendar.get(Calendar.YEAR)))
				&&(dayOfYear0 <= lastSundayDayOfYear(9, calendar.get(Calendar.YEAR)) - 1))
				hour++;
		}
		int minutes = (int) ((sunSetValue - ((int) sunSetValue)) * 60.0);

		Calendar result = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
		result.set(GregorianCalendar.HOUR_OF_DAY, hour);
		result.set(GregorianCalendar.MINUTE, minutes);
		
		return result.getTime();
	}

	/**
	 * Erhält ein Datum und die Koordinaten der Location, die man als
	 * Beobachter nimmt, und antwortet die daraus berechnete Uhrzeit in der
	 * Zeitzone des Ortes.
	 */
	public static Date sunriseTime(Date date0, Coordinates coordinates0)
	{
		double latitude = coordinates0.getLatitude();
		double longitude = coordinates0.getLongitude();

		Calendar calendar = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
		calendar.setTime(date0);

		int dayOfYear0 = calendar.get(Calendar.DAY_OF_YEAR);

		float ortszeitZonenZeit = coordinates0.getTimezone(); 

		double sunriseHours = sunriseHours(dayOfYear0, latitude * CoordinateTable.DEGREES_TO_RADIANS);

		double utTime = sunriseHours - longitude / 15 + ortszeitZonenZeit;

		// es wird auf ganze Minuten gerundet
		int sunriseMinutes = (int) Math.round(utTime * 60);

		if (AppState.document.projectInfos.isSommerzeit())
		{
			// Sommerzeit: vom letzten Sonntag im Maerz bis zum Tag vor dem
			// letzten Sonntag im Oktober
			if ((dayOfYear0 >= lastSundayDayOfYear(2, calendar.get(Calendar.YEAR)))
				&&(dayOfYear0 <= lastSundayDayOfYear(9, calendar.get(Calendar.YEAR)) - 1))
				sunriseMinutes += 60;
		}

		Calendar result = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
		result.set(GregorianCalendar.HOUR_OF_DAY, sunriseMinutes / 60);
		result.set(GregorianCalendar.MINUTE, sunriseMinutes % 60);
		
		return result.getTime();
	}

	/**
	 * Erzeugt aus einem Fliesskommawert einen Stunden-String. Dazu wird der
	 * Bruchteil der Stunden mit 60 multipliziert, um die
	 * "tempEigentlichenMinutenZahl" zu erhalten.
	 */
	public String formatHours(double hoursZahl)
	{
		int hoursZahl2 = (int) Math.floor(hoursZahl);
		int tempEigentlichenMinutenZahl = (int) Math.round(60 * (hoursZahl - hoursZahl2));
		// verhindert Ausgaben wie 7:60
		if (tempEigentlichenMinutenZahl == 60)
		{
			hoursZahl2++;
			tempEigentlichenMinutenZahl = 0;
		}

		return hoursZahl2 + ":" + tempEigentlichenMinutenZahl;
	}
}
