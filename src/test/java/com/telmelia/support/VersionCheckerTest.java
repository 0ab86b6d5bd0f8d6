package com.telmelia.support;

import static org.junit.Assert.assertEquals;

import com.soltetix.Messages;
import com.sun.net.httpserver.HttpServer;
import com.telmelia.Telmelia;
import com.telmelia.TestStart;
import com.telmelia.stubserver.VendorServer;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The version check against the vendor stand-in's version file (Telmelia.VERSION is 5.0.0.0). */
public class VersionCheckerTest {

	@Before
	public void setUp() throws Exception {
		ProgramFixture.init();
	}

	/** The version file ends empty, as it starts: a later start of the program (TestStart) finds no newer version */
	@After
	public void tearDown() throws Exception {
		Files.write(ProgramFixture.versionsFile.toPath(), new byte[0]);
	}

	static String version(String name, String description) {
		return "<Version><Name>" + name + "</Name><Description><default>" + description + "</default></Description></Version>";
	}

	static List<String> fetch(String versions) throws Exception {
		Files.write(ProgramFixture.versionsFile.toPath(), ("<Versions>" + versions + "</Versions>").getBytes("UTF-8"));
		List<String> found = new ArrayList<String>();
		for (VersionChecker.Version v : VersionChecker.fetchNewerVersions(10000))
			found.add(v.getName() + ": " + v.getDescription());
		return found;
	}

	@Test
	public void listsTheNewerVersions() throws Exception {
		assertEquals("[5.0.1.0: Fix, 5.2.0.0: Faster printing]",
				fetch(version("4.9.0.0", "Old") + version("5.2.0.0", "Faster printing") + version("5.0.1.0", "Fix")).toString());
	}

	@Test
	public void listsNoneWhenAllAreOlder() throws Exception {
		assertEquals(0, fetch(version("4.9.0.0", "Old") + version("5.0.0.0", "This one")).size());
	}

	/** Help › Check for updates with the server stopped says the connection failed, not "no newer version". */
	@Test
	public void stoppedServerIsReportedByTheHelpMenu() throws Exception {
		TestStart.start();
		// Stopping this server at once leaves a port with no listener, so the check's connection
		// fails.
		HttpServer stopped = VendorServer.start(0, ProgramFixture.versionsFile);
		String url = System.getProperty("telmelia.vendor.url");
		System.setProperty("telmelia.vendor.url", "http://127.0.0.1:" + stopped.getAddress().getPort() + "/");
		stopped.stop(0);
		DialogDriver driver = new DialogDriver("");
		try {
			// Help is the fourth menu, at index 3.
			JMenu help = Telmelia.mainWindow.getJMenuBar().getMenu(3);
			for (int i = 0; i < help.getItemCount(); i++)
				if (Messages.getString("NachUpdatesSuchen").equals(help.getItem(i).getText()))
					TestStart.onEdt(help.getItem(i)::doClick);
			assertEquals("[|" + Messages.getString("FehlerBeiInternetverbindung") + "]", driver.seen.toString());
		} finally {
			driver.stop();
			System.setProperty("telmelia.vendor.url", url);
		}
	}
}
