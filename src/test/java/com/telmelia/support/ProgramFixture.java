package com.telmelia.support;

import com.soltetix.Messages;
import com.sun.net.httpserver.HttpServer;
import com.telmelia.AppState;
import com.telmelia.LocalizedFormats;
import com.telmelia.licence.ActivationDialogs;
import com.telmelia.licence.LicenseKeys;
import com.telmelia.stubserver.VendorServer;

import java.io.File;
import java.nio.file.Files;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.prefs.Preferences;

/** Test helper: the vendor stand-in on loopback (its version file starts empty), and the startup steps of Telmelia.main that the licence needs, with fresh licence prefs (demo). */
public class ProgramFixture {

	public static File versionsFile;
	static HttpServer vendor;

	public static void init() throws Exception {
		if (System.getProperty("java.util.prefs.userRoot") == null) // only if surefire did not set it; read at the first Preferences use
			System.setProperty("java.util.prefs.userRoot", Files.createTempDirectory("prefs").toString());
		if (vendor == null) {
			versionsFile = File.createTempFile("versions", ".xml");
			vendor = VendorServer.start(0, versionsFile);
			// Port 0 picked a free port; it is read back here so the program talks to this
			// instance.
			System.setProperty("telmelia.vendor.url", "http://127.0.0.1:" + vendor.getAddress().getPort() + "/index/DE/contact.html");
		}
		Messages.setHandler(LocalizedFormats.tools);
		LocalizedFormats.bundle = ResourceBundle.getBundle("com.telmelia.strings.Fuzzlecheckstrings", Locale.getDefault());
		LocalizedFormats.initFormats();
		AppState.UniqueID = LicenseKeys.getMachineId();
		// Cleared before loading so loadLicenseState finds no licence and the program is in demo
		// mode.
		Preferences.userRoot().node("Telmelia").clear();
		ActivationDialogs.loadLicenseState();
	}
}
