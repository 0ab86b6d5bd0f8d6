/*
 * Checks the string bundles against the code: every key that src/main/java passes as a literal to
 * Messages.getString must exist in the default and in the "_de" properties, and one template key
 * must fill its placeholders through LayoutHelper.fillPlaceholders. The source path is relative,
 * so the test has to run from the project root.
 */
package com.telmelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.PropertyResourceBundle;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.Test;

import com.telmelia.support.LayoutHelper;

public class StringsTest {

	private static PropertyResourceBundle bundle(String suffix) throws Exception {
		// The resource name is relative to this class's package; suffix "" gives the default
		// bundle and "_de" the German one.
		try (InputStream in = StringsTest.class.getResourceAsStream("strings/Fuzzlecheckstrings" + suffix + ".properties")) {
			return new PropertyResourceBundle(in);
		}
	}

	/** Every key the code asks for by its literal name stands in the English and the German strings. */
	@Test
	public void everyLiteralKeyIsInBothBundles() throws Exception {
		// Matches only literal keys; keys built at run time are not checked.
		Pattern call = Pattern.compile("Messages\\s*\\.\\s*getString\\s*\\(\\s*\"([^\"]*)\"\\s*\\)");
		TreeSet<String> keys = new TreeSet<String>();
		try (Stream<Path> files = Files.walk(Paths.get("src/main/java"))) {
			for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".java"))::iterator) {
				Matcher m = call.matcher(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
				while (m.find())
					keys.add(m.group(1));
			}
		}
		// Guards against a scan that found nothing, for instance from another working directory,
		// passing with no key checked.
		assertTrue(keys.size() > 500);
		TreeSet<String> missing = new TreeSet<String>();
		for (String suffix : new String[] { "", "_de" }) {
			PropertyResourceBundle strings = bundle(suffix);
			for (String key : keys)
				if (!strings.containsKey(key))
					missing.add(suffix + ":" + key);
		}
		// Each miss is listed as suffix and key, such as ":Key" for the default bundle, so a
		// failure names every missing entry.
		assertEquals("[]", missing.toString());
	}

	/** A template key gets its placeholders filled as the dialogs fill them. */
	@Test
	public void templateFillsItsPlaceholders() throws Exception {
		PropertyResourceBundle english = bundle("");
		// _NomenVerb takes the two strings as its placeholders and must read "Change Mood" in
		// English.
		String title = LayoutHelper.fillPlaceholders(english.getString("_NomenVerb"), new String[] { english.getString("Stimmung"), english.getString("veraendern") });
		assertEquals("Change Mood", title);
	}
}
