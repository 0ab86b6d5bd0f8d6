package com.util;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Eine Utility-Klasse, welche sich um das Abrunden/Abschneiden von
 * Datumsangaben auf Sekunden, Minuten, Stunden etc. kümmert.
 * <p>
 * Alle Methoden und Objekte sind <b>nicht</b> threadsicher und sollten
 * nicht nebenläufig aufgerufen werden.
 *
 */
public class DateTruncator {

    /**
     * One shared GMT calendar that every call changes. Fields are therefore cut in GMT, not local
     * time.
     */
    private static Calendar calendar = new GregorianCalendar ( TimeZone.getTimeZone ( "GMT" ) );

    /**
     * Schneidet Sekunden und Millisekunden von Date ab.
     *
     * @param date Ein beliebies {@link Date}-Objekt.
     * @return Ein neues {@link Date}-Objekt ohne Sekunden/Millisekunden.
     */
    public static Date truncateToSeconds ( Date date ) {
        // Clears seconds and milliseconds only, e.g. 10:37:45.123 GMT becomes 10:37:00.000.
        calendar.setTime ( date );
        calendar.set ( Calendar.SECOND, 0 );
        calendar.set ( Calendar.MILLISECOND, 0 );
        return calendar.getTime ();
    }

    /**
     * Schneidet alle Minuten-, Sekundenanteile und Millisekunden von Date ab.
     *
     * @param date Ein beliebies {@link Date}-Objekt.
     * @return Ein neues {@link Date}-Objekt ohne Minuten/Sekunden/Millisekunden.
     */
    public static Date truncateToMinutes ( Date date ) {
        // The result is on the full hour, e.g. 10:37:45 GMT becomes 10:00:00.
        calendar.setTime ( date );
        calendar.set ( Calendar.MINUTE, 0 );
        calendar.set ( Calendar.SECOND, 0 );
        calendar.set ( Calendar.MILLISECOND, 0 );
        return calendar.getTime ();
    }

    /**
     * Schneidet alle Stunden-, Minuten-, Sekundenanteile und
     * Millisekunden von Date ab.
     *
     * @param date Ein beliebies {@link Date}-Objekt.
     * @return Ein neues {@link Date}-Objekt ohne Stunden/Minuten/Sekunden/Millisekunden.
     */
    public static Date truncateToHours ( Date date ) {
        // Also clears HOUR_OF_DAY, so the result is midnight GMT of the same day, e.g. 10:37
        // becomes 00:00.
        calendar.setTime ( date );
        calendar.set ( Calendar.MINUTE, 0 );
        calendar.set ( Calendar.HOUR_OF_DAY, 0 );
        calendar.set ( Calendar.SECOND, 0 );
        calendar.set ( Calendar.MILLISECOND, 0 );
        return calendar.getTime ();
    }

}
