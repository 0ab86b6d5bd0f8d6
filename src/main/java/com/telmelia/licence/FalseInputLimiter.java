/*
 * Limits wrong activation-code entries to five per calendar day and keeps the day and count in
 * user preferences, so the limit holds across restarts. Both public methods reload the stored
 * values first. canTryInput allows input while the count is below five; recordFalseInput adds one
 * and writes the day and count back. A count saved on an earlier day is dropped, so the limit
 * resets on the first check of a new day.
 */
package com.telmelia.licence;

import java.util.prefs.Preferences;

public class FalseInputLimiter {

    private java.util.Date lastFalseInputDay = new java.util.Date();
    private int falseInputCount = 0;

    private final int maxFalseInputs = 5;

    private void loadFalseInputs() {
        try {
            Preferences programm_lizenz = Preferences.userRoot().node("Telmelia");
            programm_lizenz.sync();
            lastFalseInputDay = new java.util.Date();
            falseInputCount = 0;
            try {
                lastFalseInputDay = com.telmelia.LocalizedFormats.isoDateTimeFormat.parse(programm_lizenz.get("FalseInputDay", ""));
            } catch (java.text.ParseException pe) {
                // a missing or unreadable day counts as today
            }
            // A count saved on the same day is kept. Otherwise it stays at 0 and the day becomes
            // today, so five wrong entries yesterday leave canTryInput true today.
            if (org.jdesktop.swingx.calendar.CalendarUtils.isSameDay(new java.util.GregorianCalendar(), lastFalseInputDay)) {
                falseInputCount = programm_lizenz.getInt("FalseInputCount", 0);
            } else {
                lastFalseInputDay = new java.util.Date();
            }
        } catch (java.util.prefs.BackingStoreException e) {
            e.printStackTrace();
        }
    }

    private void saveFalseInputs() {
        Preferences programm_lizenz = Preferences.userRoot().node("Telmelia");
        try {
            programm_lizenz.put("FalseInputDay", com.telmelia.LocalizedFormats.isoDateTimeFormat.format(lastFalseInputDay));
            programm_lizenz.putInt("FalseInputCount", falseInputCount);
            // Flushed at once, so the raised count is stored before the next check reloads it.
            programm_lizenz.flush();
        } catch (java.util.prefs.BackingStoreException ex) {
            ex.printStackTrace();
        }
    }

    public void recordFalseInput() {
        loadFalseInputs();
        falseInputCount++;
        saveFalseInputs();
    }

    public boolean canTryInput() {
        loadFalseInputs();
        return falseInputCount < maxFalseInputs;
    }
}
