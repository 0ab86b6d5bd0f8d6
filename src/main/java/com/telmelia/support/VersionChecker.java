/*
 * Asks a remote service for the published versions and keeps the ones newer than the running
 * version. The request carries the stored serial. The reply starts with a key status line and an
 * echoed serial, and the rest is parsed as XML. A matching echo with status false blanks the
 * stored serial preferences.
 */
package com.telmelia.support;

import com.telmelia.Telmelia;
import com.telmelia.licence.LicenseKeys;

import java.io.BufferedReader;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;
import java.util.prefs.Preferences;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class VersionChecker {
	public static class Version implements Comparable {

		String name = "";

		// descriptions keyed by lower-case language, or "default"
		Properties descriptions = new Properties();

		public Version(String name) {

			this.name = name;
		}

		/**
		 * Expects Name and Description children, and stores each Description child's text under
		 * its lower-cased element name.
		 */
		public Version(Element xmlElement) {

			this.name = xmlElement.getChildText("Name");

			List<Element> descriptions = xmlElement.getChild("Description").getChildren();

			for (Element description : descriptions) {

				this.descriptions.put(description.getName().toLowerCase(), description.getText());
			}
		}

		public int compareTo(Object version) {

			if (version == null) {

				return 1;
			}

			String[] thisName = name.split("\\.");
			String[] otherName = ((Version) version).name.split("\\.");

			int otherVersionValue = Integer.parseInt(otherName[0]) * 10000000 + Integer.parseInt(otherName[1]) * 100000 + Integer.parseInt(otherName[2]) * 1000 + Integer.parseInt(otherName[3]);

			int thisVersionValue = (Integer.parseInt(thisName[0]) * 10000000 + Integer.parseInt(thisName[1]) * 100000 + Integer.parseInt(thisName[2]) * 1000 + Integer.parseInt(thisName[3]));

			return thisVersionValue - otherVersionValue;
		}

		public String getName() {

			return name;
		}

		/**
		 * Falls back to the "default" entry, and the + "" turns an absent entry into the text
		 * "null".
		 */
		public String getDescription() {

			if (descriptions.containsKey(Locale.getDefault().getLanguage().toLowerCase())) {

				return descriptions.get(Locale.getDefault().getLanguage().toLowerCase()) + "";
			}

			return (descriptions.get("default") + "");
		}
	}

	/**
	 * Fetches every version that's newer than the current local version.
	 * 
	 * @param milliseconds Passed on to the request
	 * @return The newer versions, or null on failure
	 */
	public static Set<Version> fetchNewerVersions(int milliseconds) {

		Version differObject = new Version(Telmelia.VERSION);

		try {

			Properties hash = new Properties();

			hash.put("get_versions", "paranoid_park");
			hash.put("versions_action", "update");
			String serialNumber = LicenseKeys.loadStoredSerial();
			hash.put("key_activation", serialNumber);

			FeedbackSender frs = new FeedbackSender();
			BufferedReader input = frs.request(hash, milliseconds);

			// A null reader means the request itself failed.
			if (input == null) {

				return null;
			}

			// skip newlines
			String result;

			// If the stream ends while skipping blank lines, readLine returns null and trim
			// throws, so the outer catch returns null.
			do {

				result = input.readLine();

			} while (result.trim().length() == 0);
			// get license status and if it's invalid delete the stored key
			try {
				// The first non-blank line is read as "result=<status>" and the next as
				// "key_activation=<serial>". Failures here are only printed, and parsing still
				// continues.
				String keyStatus = result.substring("result=".length(), result.length());
				String serialNumberFromServer = input.readLine();
				serialNumberFromServer = serialNumberFromServer.substring("key_activation=".length(), serialNumberFromServer.length());
				
				if (serialNumber.equals(serialNumberFromServer) && keyStatus.equals("false")) {

					Preferences.userRoot().sync();
					Preferences prefs = Preferences.userRoot().node("Telmelia");
					prefs.put("Serial4", "");
					Preferences jfxPreferences = Preferences.userRoot().node("JavaFX XML");
					prefs.put("Serial4", "");
					jfxPreferences.put("Version", "");
					Preferences.userRoot().sync();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			SAXBuilder builder = new SAXBuilder();
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

			// The parse reads only what is left after the two header lines.
			Element rootElement = builder.build(input).getRootElement();

			if (rootElement != null) {

				List<Element> versions = rootElement.getChildren("Version");

				// The TreeSet orders the versions by compareTo and keeps only one of any names
				// with equal computed values.
				Set<Version> newerVersions = new TreeSet<Version>();

				for (Element version : versions) {

					Version newVersion = new Version(version);

					if (newVersion.compareTo(differObject) > 0) {

						newerVersions.add(newVersion);
					}
				}

				return newerVersions;
			}

		} catch (Exception e) {

			// Any failure in the request, the parsing or a Version gives null, the same result as
			// a failed request.
			return null;
		}

		return null;
	}
}
