/*
 * Checks that the licence dialogs refuse bad codes and leave the edition value alone. Each test
 * gives a DialogDriver a code, calls an ActivationDialogs method with no parent window, and then
 * reads the driver's record of the dialogs shown, whose entries read "title|message". The second
 * test first writes a wrong-input day and count into the Telmelia preferences node, so the daily
 * limit starts from a known state.
 */
package com.telmelia.licence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.soltetix.Messages;
import com.telmelia.AppState;
import com.telmelia.LocalizedFormats;
import com.telmelia.support.DialogDriver;
import com.telmelia.support.ProgramFixture;

import java.util.GregorianCalendar;
import java.util.prefs.Preferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Activation against the vendor stand-in and by hand; the edition stays demo. */
public class ActivationTest {

	/**
	 * Created by each test and kept in a field, so tearDown can stop it even when an assertion
	 * fails first.
	 */
	DialogDriver driver;

	@Before
	public void setUp() throws Exception {
		ProgramFixture.init();
	}

	@After
	public void tearDown() {
		if (driver != null)
			driver.stop();
	}

	@Test
	public void onlineActivationIsRefused() {
		driver = new DialogDriver("ABCDE-12345-FGHIJ");
		assertFalse(ActivationDialogs.showEnterCodeDialog(null));
		assertTrue(driver.seen.toString(), driver.seen.contains(Messages.getString("Aktivierung") + "|" + Messages.getString("AktivierungscodeNichtKorrekt")));
		// The refused code leaves the edition value where it was, and no serial is stored.
		assertEquals(LicenseKeys.MODE_OPEN, AppState.unsavedCount);
		assertEquals("", LicenseKeys.loadStoredSerial());
	}

	/** Five wrong codes a day: a count stored on an earlier day does not count today, and does not keep today's from counting. */
	@Test
	public void wrongManualCodeIsRefusedAndTheSixthIsNotChecked() throws Exception {
		Preferences prefs = Preferences.userRoot().node("Telmelia");
		prefs.put("FalseInputDay", LocalizedFormats.isoDateTimeFormat.format(new GregorianCalendar(2020, 0, 1).getTime()));
		prefs.putInt("FalseInputCount", 5);
		// flush writes both values to the backing store before the dialog reads the count.
		prefs.flush();
		driver = new DialogDriver("441ABCDEF12345X1A");
		for (int i = 0; i < 5; i++)
			assertFalse(ActivationDialogs.showManualActivationDialog(null));
		assertEquals(driver.seen.toString(), 10, driver.seen.size()); // code dialog + "not valid" five times
		assertTrue(driver.seen.get(1).startsWith(Messages.getString("FalscherFreischaltcode") + "|"));
		assertEquals(LicenseKeys.MODE_OPEN, AppState.unsavedCount);

		driver.seen.clear();
		// The sixth call of the day shows only the limit message, with an empty title, and never
		// the code dialog.
		assertFalse(ActivationDialogs.showManualActivationDialog(null));
		assertEquals("[|" + Messages.getString("MaximaleFalscheingabenErreicht") + "]", driver.seen.toString());
		assertEquals(LicenseKeys.MODE_OPEN, AppState.unsavedCount);
	}
}
