package com.telmelia.importer;

import com.telmelia.Telmelia;
import com.soltetix.Messages;
import com.telmelia.model.FilmObject;
import com.telmelia.model.MotifSet;
import com.telmelia.model.Project;
import com.telmelia.model.Scene;
import com.telmelia.model.Scenario;

import java.io.File;
import java.io.IOException;
import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;

import org.pdfbox.exceptions.CryptographyException;
import org.pdfbox.exceptions.InvalidPasswordException;
import org.pdfbox.pdmodel.PDDocument;
import org.pdfbox.util.PDFTextStripper;

/**
 * Gets a shooting schedule from an imported script
 */
public class ScriptImporter {

	private Project script = new Project();

	/**
	 * Scriptimport internationalization bundle.
	 */
	public static ResourceBundle resourceBundle = ResourceBundle.getBundle(
			"com.telmelia.scriptimport.scriptimport", Locale.getDefault()); //$NON-NLS-1$

	/**
	 * Both counts come from the bundle and size the option arrays; a missing or non-numeric entry
	 * fails class initialisation.
	 */
	public static int locationCount = Integer.parseInt(resourceBundle
			.getString("CountLocations")); //$NON-NLS-1$

	public static int timeCount = Integer.parseInt(resourceBundle
			.getString("CountTimes")); //$NON-NLS-1$

	/**
	 * These arrays are static but only filled by the constructor, so matchStimmung needs an
	 * instance created first. Every new instance refills them.
	 */
	public static String[][] timeOptions = new String[timeCount][];

	public static String[][] locationOptions = new String[locationCount][];

	/**
	 * Indexed by the value matchStimmung returns: 0 to 14 for a match, 15 for none.
	 */
	public static String[] stimmungLabels = new String[] { "i/t", "i/n", "i/m", "i/d\u00E4", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			"i/a", "a/t", "a/n", "a/m", "a/d\u00E4", "a/a", "i+a/t", "i+a/n", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
			"i+a/m", "i+a/d\u00E4", "i+a/a", "-", "-" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$  

	public static final int MAX_PREVIEW_LENGTH = 30;

	public ScriptImporter() {
		for (int i = 0; i < locationCount; i++) {
			// Each bundle entry holds spellings separated by '@'; matchStimmung reads index 0 and
			// 1.
			locationOptions[i] = resourceBundle.getString("Locations" + i) //$NON-NLS-1$
					.split("@"); //$NON-NLS-1$
		}

		for (int i = 0; i < timeCount; i++) {
			timeOptions[i] = resourceBundle.getString("Times" + i).split("@"); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	public void setScript(Project script) {
		this.script = script;
	}

	/**
	 * Adds sets and characters to script and scenes to every scenario. It is synchronized so two
	 * imports on one instance don't interleave.
	 */
	public synchronized void importScript(File source) throws IOException,
			InvalidPasswordException, CryptographyException {

		PDDocument pdDoc = null;

		ArrayList scenes = new ArrayList();

		try {
			Telmelia.mainWindow.statusBar
					.showText(Messages.getString("DrehbuchImportieren")); //$NON-NLS-1$
			pdDoc = PDDocument.load(source);
			if (pdDoc.isEncrypted()) {
				JOptionPane
						.showMessageDialog(
								Telmelia.mainWindow,
								Messages
										.getString("FuzzelcheckKannKeineVerschluesseltenDrehbuecherImportieren"), //$NON-NLS-1$
								Messages.getString("DrehbuchImportieren"), //$NON-NLS-1$
								JOptionPane.ERROR_MESSAGE);
				return;
			}
			PDFTextStripper stripper = new PDFTextStripper();
			// Overlapping duplicate text is kept, so text drawn twice shows up twice in the lines.
			stripper.setSuppressDuplicateOverlappingText(false);
			String text;
			text = stripper.getText(pdDoc);
			ArrayList lines = new ArrayList();
			Scanner scan = new Scanner(text);

			while (scan.hasNextLine()) {
				// Asterisks are removed from every line before any pattern sees it.
				lines.add(scan.nextLine().replace("*", "").trim()); //$NON-NLS-1$ //$NON-NLS-2$
			}

			try {
				//very inaccurate estimate
				int linesPerPage = lines.size() / pdDoc.getNumberOfPages();
				pdDoc.close();

				// A heading holds one to four digits and at least two uppercase letters in a row,
				// in either order, e.g. "12 INT. KITCHEN - DAY".
				Pattern scenePattern = Pattern
						.compile("([0-9]{1,4}).*([A-Z]{2,}).*|.*([A-Z]{2,}).*([0-9]{1,4})"); //$NON-NLS-1$
				// A character cue has at least three characters, none lowercase or one of ! . ?,
				// with an uppercase run inside, e.g. "JOHN".
				Pattern characterPattern = Pattern
						.compile("[^a-z!.?]+\\p{Upper}+[^a-z!.?]+"); //$NON-NLS-1$

				Scene scene = new Scene();
				StringBuffer sceneText = new StringBuffer();
				int lastSceneStart = 0;

				String checkString;
				int i = 0;
				String line = (String) lines.get(i);

				while (i < lines.size() - 1) {
					// Continuation and voice-over markers are blanked first so they don't count as
					// heading or character text.
					checkString = line.replace("(CONTINUED)", " ").replace( //$NON-NLS-1$ //$NON-NLS-2$
							"(CONT\u2019D)", " ") //$NON-NLS-1$ //$NON-NLS-2$
							.replace("(CONT'D)", " ").replace("(MORE)", " ") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
							.replace("(OFF)", " ").replace("(V.O.)", " ") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
							.replace("(VO.)", " ") //$NON-NLS-1$
							.replace("(VOICE OVER)", " ").replace("(VO)", " ") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
							.replace("CONTINUED", " ").replace("CONT\u2019D", " ") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
							.replace("CONT'D", " ").replace("V.O.", " ") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
							.replace("VOICE OVER", " "); //$NON-NLS-1$ //$NON-NLS-2$
					if (scenePattern.matcher(checkString).matches()) {
						//this is a new scene heading
						sceneText.setLength(0);
						sceneText.append(checkString + "\n"); //$NON-NLS-1$
						// A heading-shaped line with lowercase letters resets sceneText but
						// neither ends the scene nor starts one. Otherwise the previous scene ends
						// here, and its length is rounded to eighths of a page. For example, 35
						// lines at 60 per page is 0.583, which is 4.67 eighths, rounded to 5,
						// giving 0.625.
						if (!checkString.matches(".*[a-z]+.*")) { //$NON-NLS-1$
							//we want it to be all uppercase

							//this is the scene end
							scene.setPages(Math.round((float) (i - lastSceneStart)
									/ linesPerPage / 0.125f) * 0.125f);

							StringBuffer sceneContent = new StringBuffer();

							// Content runs from the line after the previous heading to the line
							// before this one, leaving both headings out.
							for (int j = lastSceneStart + 1; j < i; j++) {
								sceneContent.append(((String) lines.get(j)) + "\n"); //$NON-NLS-1$
							}

							// The synopsis is the first 30 characters with newlines as spaces,
							// trimmed, plus "..."; shorter content is kept whole.
							if (sceneContent.length() > MAX_PREVIEW_LENGTH) {
								scene.setSynopsis(sceneContent.substring(0,
										MAX_PREVIEW_LENGTH).replace("\n", " ") //$NON-NLS-1$ //$NON-NLS-2$
										.trim()
										+ "..."); //$NON-NLS-1$
							} else {
								scene.setSynopsis(sceneContent.toString().replace(
										"\n", " ").trim()); //$NON-NLS-1$//$NON-NLS-2$
							}

							// Every scene made at a heading gets a set below, so this only drops
							// the text before the first heading.
							if (scene.getSet() != null) {
								//if we don't know the set this is useless
								scenes.add(scene);
							}

							//check for scene number
							lastSceneStart = i;
							scene = new Scene();
							// A scene id is one to four digits with an optional uppercase letter,
							// at the start or the end, e.g. "12A". If both ends have one, the end
							// wins. Matched ids are blanked so they don't end up in the set name.
							Matcher numberMatcher = Pattern.compile(
									"^([0-9]{1,4}[A-Z]?)|([0-9]{1,4}[A-Z]?)$")
									.matcher(checkString);
							while (numberMatcher.find()) {
								if (numberMatcher.start(1) > -1) {
									scene.setSceneId(numberMatcher.group(1));
									checkString = checkString.replace(numberMatcher
											.group(1), " "); //$NON-NLS-1$
								}
								if (numberMatcher.start(2) > -1) {
									scene.setSceneId(numberMatcher.group(2));
									checkString = checkString.replace(numberMatcher
											.group(2), " "); //$NON-NLS-1$
								}
							}

							//check mood
							StringBuffer endSetName = new StringBuffer();
							scene.setStimmung(matchStimmung(checkString,
									endSetName));
							String setName = capitalizeWords(trimPunctuation(endSetName
									.toString()));

							//check for known set
							boolean setFound = false;
							for (Iterator it = script.sets.iterator(); it.hasNext();) {
								MotifSet set = (MotifSet) it.next();
								// Exact, case-sensitive compare on the capitalised name; if names
								// repeat, the last one found is used.
								if (set.getName().equals(setName)) {
									scene.setSet(set);
									setFound = true;
								}
							}

							//it is a set we don't know
							//create a new set
							if (!setFound) {
								MotifSet set = new MotifSet();
								set.setName(setName);
								script.sets.add(set);
								scene.setSet(set);
							}
						}
					} else {
						sceneText.append(checkString);
						sceneText.append("\n"); //$NON-NLS-1$
						//check for objects in the scene
						checkString = trimPunctuation(checkString.replace(
								"(CONTINUED)", " ").replace("(CONT\u2019D)", " ") //$NON-NLS-1$ //$NON-NLS-2$
								.replace("(CONT'D)", " ").replace("(MORE)", " ") //$NON-NLS-1$ //$NON-NLS-2$
								.replace("(OFF)", " ").replace("(V.O.)", " ") //$NON-NLS-1$ //$NON-NLS-2$
								.replace("(VO.)", " ") //$NON-NLS-1$
								.replace("(VOICE OVER)", " ").replace("(VO)", " ") //$NON-NLS-1$ //$NON-NLS-2$
								.replace("CONTINUED", " ").replace( //$NON-NLS-1$//$NON-NLS-2$
										"CONT\u2019D", " ").replace("CONT'D", //$NON-NLS-1$ //$NON-NLS-2$
										" ").replace("V.O.", " ").replace( //$NON-NLS-1$//$NON-NLS-2$
										"VO.", " ").replace("VOICE OVER", " ")); //$NON-NLS-1$ //$NON-NLS-2$
						if (characterPattern.matcher(checkString).matches()) {
							//found a character
							String characterName = capitalizeWords(checkString);

							//check for known character
							boolean characterFound = false;

							// categories[0] and filmObjects[0] hold characters. Names are compared
							// trimmed and case-insensitively, so "JOHN" and "John" are one
							// character.
							for (Iterator it = script.categories[0].iterator(); it
									.hasNext();) {
								FilmObject character = (FilmObject) it.next();
								if (character.getName().trim().toLowerCase()
										.equals(characterName.toLowerCase())) {
									characterFound = true;
									if (!scene.filmObjects[0].contains(character)) {
										scene.filmObjects[0].add(character);
										break;
									}
								}
							}

							if (!characterFound) {
								//we don't know the character
								FilmObject character = new FilmObject(0);
								character.setName(characterName);
								script.categories[0].add(character);
								scene.filmObjects[0].add(character);
							}
						}
					}

					// The loop condition keeps lines.get(++i) within range.
					line = (String) lines.get(++i);
				}
				// Closes the final scene the same way, with i at the last line index.
				if (scene != null && scene.getSet() != null) {
					scene.setPages(Math.round((float) (i - lastSceneStart) / linesPerPage
							/ 0.125f) * 0.125f);

					StringBuffer sceneContent = new StringBuffer();

					for (int j = lastSceneStart + 1; j < i; j++) {
						sceneContent.append(((String) lines.get(j)) + "\n"); //$NON-NLS-1$
					}

					if (sceneContent.length() > MAX_PREVIEW_LENGTH) {
						scene.setSynopsis(sceneContent.substring(0,
								MAX_PREVIEW_LENGTH).replace("\n", " ").trim() //$NON-NLS-1$ //$NON-NLS-2$
								+ "..."); //$NON-NLS-1$
					} else {
						scene.setSynopsis(sceneContent.toString()
								.replace("\n", " ").trim()); //$NON-NLS-1$//$NON-NLS-2$
					}

					scenes.add(scene);
				}

				//assuming real scenes are in ascending order,
				//scenes that aren't in it probably got
				//here accidentally
				int scene1 = -1, scene2 = -1, scene3 = -1;
				// The first and last scenes are never removed. A numeric id that doesn't fit
				// between neighbours one apart is dropped: in 4, 9, 5 the 9 goes. Ids like "12A"
				// parse as -1 and are never checked.
				for (int k = 1; k < scenes.size() - 1; k++) {
					scene = (Scene) scenes.get(k);
					try {
						scene1 = Integer.parseInt(((Scene) scenes.get(k - 1))
								.getSceneId());
					} catch (NumberFormatException e) {
						scene1 = -1;
					}

					try {
						scene2 = Integer.parseInt(scene.getSceneId());
					} catch (NumberFormatException e) {
						scene2 = -1;
					}

					try {
						scene3 = Integer.parseInt(((Scene) scenes.get(k + 1))
								.getSceneId());
					} catch (NumberFormatException e) {
						scene3 = -1;
					}

					if (scene1 != -1 && scene3 != -1 && scene2 != -1) {
						if ((scene1 + 1 == scene3)
								&& ((scene2 != scene1 + 1) && (scene2 != scene3 - 1))) {
							scenes.remove(scene);
							// Step back so the scene that slid into index k is compared with its
							// new neighbours.
							k--;
						}
					}
				}

				for (Iterator it = script.scenarios.iterator(); it.hasNext();) {
					Scenario scenario = (Scenario) it.next();

					// The same scene list is inserted into every scenario after its last block
					// end.
					scenario.addAll(scenario.findLastBlockEnd(), scenes);
				}
			} finally {
				// Hides the status overlay whether parsing succeeds or throws.
				Telmelia.mainWindow.statusBar.hideOverlay();
			}

		} finally {
			if (pdDoc != null) {
				pdDoc.close();
			}
		}

	}

	public Project getScript() {
		return script;
	}

	/**
	 * Match <locationOption> <separator> <timeOption>
	 * 
	 * @param checkString
	 *            the string to check
	 * @param setNameBuffer
	 *            a buffer to append unidentified data to
	 * @return the mood index, 15 if nothing matched
	 */
	private static int matchStimmung(String checkString,
			StringBuffer setNameBuffer) {
		String locationString = "";
		String separatorString = "[ ]?\\p{Punct}{1,1}[ ]?";
		int loopBreaker = 1;
		// Two passes: the first needs location, one punctuation separator and time side by side,
		// at the end or before a non-word character. The second only needs the location and then
		// the time later on, with a non-uppercase character on each side. A strict match anywhere
		// in the tables wins over any loose one.
		while (loopBreaker <= 2) {
			for (int i = 0; i < locationCount; i++) {
				// j runs 2, 1, 0, so the joined form of both location spellings is tried before
				// either one alone, and the longer text matches first.
				for (int j = 2; j >= 0; j--) {
					for (int k = 0; k < timeCount; k++) {
						// Every timeOptions row needs at least five entries and every
						// locationOptions row at least two, or this throws
						// ArrayIndexOutOfBoundsException. The options go into the regex unescaped,
						// so bundle text is read as regex.
						for (int l = 0; l < 5; l++) {
							if (j < 2) {
								locationString = locationOptions[i][j];
							} else {
								locationString = locationOptions[i][0]
										+ separatorString
										+ locationOptions[i][1];
							}
							// The returned mood index is j * 5 + l, from 0 to 14. For example, j =
							// 1 and l = 3 gives 8. It selects an entry of stimmungLabels.
							if (loopBreaker == 1) {
								if (checkString
										.matches("(.*[^A-Z]+|)"
												+ locationString
												+ separatorString
												+ timeOptions[k][l] + "$|(.*[^A-Z]+|)"
												+ locationString
												+ separatorString
												+ timeOptions[k][l]
												+ "\\W.*")) {
									//we have a match
									setNameBuffer
											.append(checkString
													.replaceAll(locationString
															+ separatorString
															+ timeOptions[k][l],
															""));

									//mood index
									return j * 5 + l;
								}
							} else {
								if (checkString.matches("(.*[^A-Z]+|)"
										+ locationString
										+ "[^A-Z]+.*[^A-Z]+" + timeOptions[k][l]
										+ ".*")) {
									//we have a loose match

									//"clean up" setfield
									Matcher locationMatcher = Pattern.compile("(^|[^A-Z]+)(" + locationString
											+ ")([^A-Z]|$)+")
											.matcher(checkString);

									// Only the first occurrence of the location and of the time is
									// cut out, and whatever remains becomes the set name.
									if (locationMatcher.find()) {
										checkString = checkString
												.substring(
														0,
														locationMatcher
																.start(2))
												+ checkString
														.substring(locationMatcher
																.end(2));
									}

									Matcher timeMatcher = Pattern.compile(
											"(^|[^A-Z]+)(" + timeOptions[k][l]
													+ ")([^A-Z]|$)+").matcher(
													checkString);

									if (timeMatcher.find()) {
										checkString = checkString
												.substring(0, timeMatcher
														.start(2))
												+ checkString
														.substring(timeMatcher
																.end(2));
									}

									setNameBuffer.append(checkString);

									//mood index
									return j * 5 + l;
								}
							}
						}
					}
				}
			}
			loopBreaker++;
		}
		// Neither pass matched, so the whole string becomes the set name and 15 means no mood.
		setNameBuffer.append(checkString);
		return 15;
	}

	/**
	 * Capitalizes the first letter of each word
	 * 
	 * @param in
	 *            string to capitalize words in
	 * @return capitalized string
	 */
	private static String capitalizeWords(String in) {
		
		BreakIterator wordIterator = BreakIterator.getWordInstance(Locale
				.getDefault());
		wordIterator.setText(in);
		StringBuffer out = new StringBuffer();
		int start = wordIterator.first();
		int end = wordIterator.next();
		while (end != BreakIterator.DONE) {
			// One-character segments such as spaces are copied unchanged; longer ones get an
			// uppercase first letter and lowercase rest, e.g. "KITCHEN" to "Kitchen".
			if (end - start > 1) {
				out.append(in.substring(start, start + 1).toUpperCase()
						+ in.substring(start + 1, end).toLowerCase());
			} else {
				out.append(in.substring(start, end));
			}
			start = end;
			end = wordIterator.next();
		}
		return out.toString();
	}

	/**
	 * Removes punctuation and spaces from the beginning and end of a string. If
	 * the string is punctuation and spaces only, this will return a string
	 * consisting of one character.
	 * 
	 * @param in
	 *            the string to trim
	 * @return the trimmed string
	 */
	public String trimPunctuation(String in) {
		//trim special characters from beginning and end
		StringBuffer foundSetName = new StringBuffer(in);
		// Stops at one character, so "..." gives "." and empty input stays empty.
		while (foundSetName.length() > 1
				&& foundSetName.substring(0, 1).matches("[\\p{Punct}\\s]")) {
			foundSetName.delete(0, 1);
		}
		while (foundSetName.length() > 1
				&& foundSetName.substring(foundSetName.length() - 1,
						foundSetName.length()).matches("[\\p{Punct}\\s]")) {
			foundSetName.delete(foundSetName.length() - 1, foundSetName.length());
		}
		return foundSetName.toString();
	}
}
