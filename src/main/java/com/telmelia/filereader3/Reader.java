/*
 * Converts a serialized version-3 project stream into a JDOM document and returns it as UTF-8 XML
 * bytes. getAsXML reads every stored object in one fixed order and checks for the end marker. It
 * then builds the root from contacts, film object categories, scenes, scenarios, project infos,
 * editor settings and security settings, passing the read objects to the static helpers below.
 * Before it writes each category, duplicate keys are renamed in the objects themselves, and every
 * renaming is recorded in the report. One running counter numbers all contacts, so the
 * Contact1/Contact2 references in film objects point into the shared Contacts element.
 */
package com.telmelia.filereader3;

import com.telmelia.LocalizedFormats;
import com.soltetix.Messages;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.TimeZone;
import java.util.TreeSet;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * All members are static and share no fields; the only shared state is
 * AppState.ZuLadendeDateiVersion, which getAsXML sets, and the report object, which collects every
 * renamed key.
 */
public class Reader {

	public static String toHexString(byte b) {
		// Maps the signed byte onto 0..255: -1 gives 127 + 128 = 255, and 10 stays 10.
		int i = (b & 0x7F) + (b < 0 ? 128 : 0);
		// Pads values below 16 with a leading zero, so 10 becomes "0A" rather than "A" and every
		// byte yields exactly two characters.
		String newstring = i < 16 ? "0" : "";
		newstring += Integer.toHexString(i).toUpperCase();
		return newstring;
	}

	/**
	 * Hashes the string with MD5 and returns the 16 digest bytes as 32 uppercase hex characters
	 * built by toHexString. It returns an empty string if MD5 is unavailable. getSicherheit writes
	 * this value to the XML instead of the password text.
	 */
	public static String do_checksum(String pw) {
		int i, len;
		byte[] buffer, digest;
		StringBuffer decimal;
		MessageDigest algorithm;

		decimal = new StringBuffer();

		try {
			// Initialisieren
			algorithm = MessageDigest.getInstance("MD5");

			// Daten fuer die Messageprüfsumme
			len = pw.length();
			// getBytes uses the platform default charset.
			buffer = pw.getBytes();

			algorithm.update(buffer, 0, len);
			// digest() completes the hash and resets the MessageDigest; MD5 always yields 16
			// bytes.
			digest = algorithm.digest();

			for (i = 0; i < digest.length; i++)
				decimal.append(toHexString(digest[i]));

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return "";
		}
		return decimal.toString();
	}

	/**
	 * The stream must hold an int version followed by exactly the objects read below, in this
	 * order, and the end marker string. A different order or type fails in a read or a cast.
	 * Besides returning the bytes, the method sets AppState.ZuLadendeDateiVersion, renames
	 * duplicate keys inside the read objects and appends entries to the report lists.
	 */
	public static byte[] getAsXML(InputStream is, CFileReaderReport report)
			throws IncorrectFileVersionException, IOException,
			DeserializeException {
		try {
			// Every read below goes through this one stream, so the sequence of readInt and
			// readObject calls must match the layout of the stream exactly.
			ObjectInputStream aFile = new CModifiedObjectInputStream(is);
			int version = aFile.readInt();
			// The version is stored globally before it is checked, so it holds the file's value
			// even when the check below rejects it.
			AppState.ZuLadendeDateiVersion = version;

			// Only format 3 is accepted. Because this throw sits inside the try, the catch at the
			// end replaces it with a DeserializeException.
			if (version != 3)
				throw new IncorrectFileVersionException();

			// USt1
			ArrayList<CAnordnung> USt1 = (ArrayList<CAnordnung>) aFile
					.readObject();
			CAnordnung USt2 = (CAnordnung) aFile.readObject();

			// These three counts bound the loops over NewMotivdaten, FXA0 and FXA1; array entries
			// beyond a count are never written.
			int AnzBilder = aFile.readInt();
			int AnzFXA0 = aFile.readInt();
			int AnzFXA1 = aFile.readInt();

			// Daten fuer neue Reader
			Motiv[] NewMotivdaten = (Motiv[]) aFile.readObject();
			Motiv NewStartMotiv = (Motiv) aFile.readObject();
			CRolle[] FXA0 = (CRolle[]) aFile.readObject();
			CRolle[] FXA1 = (CRolle[]) aFile.readObject();
			CFilmDingArrayList[] FXBuch = (CFilmDingArrayList[]) aFile
					.readObject();
			int[] FXSortierung = (int[]) aFile.readObject();
			boolean[] Spaltenbreite = (boolean[]) aFile.readObject();
			CDrehplanInfos itsDrehplanInfos = (CDrehplanInfos) aFile
					.readObject();
			CDruckInfos itsDruckInfos = (CDruckInfos) aFile.readObject();
			CEditorEinstellungen itsEditorEinstellungen = (CEditorEinstellungen) aFile
					.readObject();
			CSprachEinstellungen itsSprachEinstellungen = (CSprachEinstellungen) aFile
					.readObject();
			ArrayList<Bild> BibliotheksBilder = (ArrayList<Bild>) aFile
					.readObject();

			CLString[] StandardZentrierteA0Strings = (CLString[]) aFile
					.readObject();

			Color[] Stimmungscolors = (Color[]) aFile.readObject();
			Color[] StimmungsBGcolors = (Color[]) aFile.readObject();
			Color Tagteilercolor = (Color) aFile.readObject();
			Color TagteilerBGcolor = (Color) aFile.readObject();
			Color Kommentarcolor = (Color) aFile.readObject();
			Color KommentarBGcolor = (Color) aFile.readObject();
			CSicherheit itsSicherheit = (CSicherheit) aFile.readObject();

			// Endekennung
			String tmp = (String) aFile.readObject();
			// The stream must end with the string "Ende". Any other value, including null, which
			// fails in equals, ends as a DeserializeException.
			if (!tmp.equals("Ende"))
				throw new DeserializeException();

			aFile.close();

			// Jetzt fangen wir an zu speichern
			ByteArrayOutputStream baos = new ByteArrayOutputStream();

			Document itsDoc = new Document();
			// Hauptelement
			Element itsRoot = new Element("TelmeliaProject");
			// The output declares version 4, while only version 3 input reaches this point.
			itsRoot.setAttribute("Version", "4");
			itsDoc.setRootElement(itsRoot);

			// FX speicher
			Element FXMotive = new Element("Sets");
			Element FXA0E = new Element("Category0");
			Element FXA1E = new Element("Category1");

			// Kontakte
			Element itsKontakte = new Element("Contacts");
			Element itsFX = new Element("FilmObjects");
			// One counter is shared by every Contact element across sets, all categories and crew,
			// starting at 1. This keeps contact Ids unique in the document, and each
			// Contact1/Contact2 value written on a film object equals the Id of the contact
			// created just before it.
			int KontaktID = 1;

			// Alle möglichen Schlüssel
			HashSet<String> Kuerzelhash = new HashSet<String>();

			// wir speichern zuerst
			// Motive/Sets
			for (int i = 0; i < AnzBilder; i++) {
				// Duplicates are detected on the trimmed name. The first occurrence is kept, and
				// later ones get "_n" with the smallest free n: three sets named "A", "A " and "A"
				// become "A", "A_1" and "A_2".
				String aktkuerzel = NewMotivdaten[i].getname().trim();
				if (!Kuerzelhash.contains(aktkuerzel))
					Kuerzelhash.add(aktkuerzel);
				else {
					int Aktind = 1;
					while (Kuerzelhash.contains(aktkuerzel + "_" + Aktind))
						Aktind++;
					// The report line shows the original name, or the localized "leer" text when
					// it is empty, then the base key and the chosen number, for example "A  -> A
					// 1".
					report.Motive.add((NewMotivdaten[i].getname().length() == 0 ? Messages
							.getString("leer") : NewMotivdaten[i].getname())
							+ " -> " + aktkuerzel + " " + Aktind);
					// The new key is written back into the Motiv object, so any later getname() on
					// that object returns it.
					NewMotivdaten[i].setname(aktkuerzel + "_" + Aktind);
					Kuerzelhash.add(NewMotivdaten[i].getname());
				}

				Element curr = new Element("Set");
				// Only the duplicate branch writes a value back, so a first occurrence keeps its
				// untrimmed name in the Id.
				curr.addContent(new Element("Id")
						.addContent(NewMotivdaten[i].getname()));

				// Wir checken, ob mindestens ein Feld gefüllt ist
				boolean valid = false;
				// Fields 0 to 4 form the first contact: name, description and three address parts.
				// A Contact is only created when at least one of them is non-blank.
				for (int j = 0; j < 5; j++)
					if (NewMotivdaten[i].getKontakt(j).trim().length() > 0)
						valid = true;

				if (valid) {
					Element curr2 = new Element("Contact");
					curr2.addContent(new Element("Id")
							.addContent(KontaktID + ""));
					curr2.addContent(new Element("Name")
							.addContent(NewMotivdaten[i].getKontakt(0)));
					curr2.addContent(new Element("Description")
							.addContent(NewMotivdaten[i].getKontakt(1)));
					// Jetzt nur die Adresse
					String addr = NewMotivdaten[i].getKontakt(2).length() > 0 ? NewMotivdaten[i]
							.getKontakt(2) + "\n"
							: "";
					addr += NewMotivdaten[i].getKontakt(3).length() > 0 ? NewMotivdaten[i]
							.getKontakt(3)
							+ " "
							: "";
					addr += NewMotivdaten[i].getKontakt(4);
					curr2.addContent(new Element("Address")
							.addContent(addr));
					itsKontakte.addContent(curr2);
					// Contact1 on the set holds the Id of the Contact just added, and then the
					// counter moves on for the next contact.
					curr.addContent(new Element("Contact1")
							.addContent(KontaktID + ""));
					KontaktID++;
				}

				// Und jetzt checken wir die zweite Spalte
				valid = false;
				// Fields 5 to 12 form the second contact: name, three address parts, phone, fax,
				// mobile and email.
				for (int j = 5; j < 13; j++)
					if (NewMotivdaten[i].getKontakt(j).trim().length() > 0)
						valid = true;

				if (valid) {
					Element curr2 = new Element("Contact");
					curr2.addContent(new Element("Id")
							.addContent(KontaktID + ""));
					curr2.addContent(new Element("Name")
							.addContent(NewMotivdaten[i].getKontakt(5)));

					// Jetzt nur die Adresse
					String addr = NewMotivdaten[i].getKontakt(6).length() > 0 ? NewMotivdaten[i]
							.getKontakt(6) + "\n"
							: "";
					addr += NewMotivdaten[i].getKontakt(7).length() > 0 ? NewMotivdaten[i]
							.getKontakt(7)
							+ " "
							: "";
					addr += NewMotivdaten[i].getKontakt(8);
					curr2.addContent(new Element("Address")
							.addContent(addr));

					curr2.addContent(new Element("Phone")
							.addContent(NewMotivdaten[i].getKontakt(9)));
					curr2.addContent(new Element("Fax")
							.addContent(NewMotivdaten[i].getKontakt(10)));
					curr2.addContent(new Element("Mobile")
							.addContent(NewMotivdaten[i].getKontakt(11)));
					curr2.addContent(new Element("Email")
							.addContent(NewMotivdaten[i].getKontakt(12)));

					itsKontakte.addContent(curr2);
					curr.addContent(new Element("Contact2")
							.addContent(KontaktID + ""));
					KontaktID++;
				}

				// Jetzt der Kommentar
				String kommentar = "";
				// Fields 13 to 15 are joined by single spaces into one Comment. Blank fields are
				// skipped, and the element is only written when the result is not blank.
				if (NewMotivdaten[i].getKontakt(13).trim().length() > 0)
					kommentar += NewMotivdaten[i].getKontakt(13);
				if (NewMotivdaten[i].getKontakt(14).trim().length() > 0)
					kommentar += " " + NewMotivdaten[i].getKontakt(14);
				if (NewMotivdaten[i].getKontakt(15).trim().length() > 0)
					kommentar += " " + NewMotivdaten[i].getKontakt(15);
				if (kommentar.trim().length() > 0)
					curr.addContent(new Element("Comment")
							.addContent(kommentar));

				FXMotive.addContent(curr);
			}
			// nun noch die Category0
			Kuerzelhash.clear();
			// Category0 has its own field layout: getSchauspieler plus fields 7 to 13 feed
			// Contact1, fields 0 to 6 feed Contact2, and fields 14 and 15 feed the comment. These
			// index ranges differ from the sets above and must not be mixed up.
			for (int i = 0; i < AnzFXA0; i++) {
				String aktkuerzel = FXA0[i].getKuerzel().trim();
				if (!Kuerzelhash.contains(aktkuerzel))
					Kuerzelhash.add(aktkuerzel);
				else {
					int Aktind = 1;
					while (Kuerzelhash.contains(aktkuerzel + "_" + Aktind))
						Aktind++;
					// In this category the report line also shows the name: original key or
					// "leer", "-", name, " -> ", base key and number.
					report.FX[0].add((FXA0[i].getKuerzel().length() == 0 ? Messages
							.getString("leer") : FXA0[i].getKuerzel())
							+ "-"
							+ FXA0[i].getName()
							+ " -> "
							+ aktkuerzel
							+ " " + Aktind);
					FXA0[i].setKuerzel(aktkuerzel + "_" + Aktind);
					Kuerzelhash.add(FXA0[i].getKuerzel());
				}

				Element curr = new Element("FilmObject");
				curr.addContent(new Element("Id").addContent(FXA0[i]
						.getKuerzel()));
				if (FXA0[i].getName().trim().length() > 0)
					curr.addContent(new Element("Name").addContent(FXA0[i]
							.getName()));

				// The first contact is created when getSchauspieler or any of fields 7 to 13 is
				// non-blank, but its Name element is only written for a non-blank getSchauspieler
				// value.
				boolean valid = (FXA0[i].getSchauspieler().trim().length() > 0);
				for (int j = 7; j < 14; j++)
					if (FXA0[i].getKontakt(j).trim().length() > 0)
						valid = true;

				if (valid) {
					Element curr2 = new Element("Contact");
					curr2.addContent(new Element("Id")
							.addContent(KontaktID + ""));
					if (FXA0[i].getSchauspieler().trim().length() > 0)
						curr2.addContent(new Element("Name")
								.addContent(FXA0[i].getSchauspieler()));

					// Jetzt nur die Adresse
					String addr = FXA0[i].getKontakt(7).length() > 0 ? FXA0[i]
							.getKontakt(7) + "\n"
							: "";
					addr += FXA0[i].getKontakt(8).length() > 0 ? FXA0[i]
							.getKontakt(8)
							+ " "
							: "";
					addr += FXA0[i].getKontakt(9);
					curr2.addContent(new Element("Address")
							.addContent(addr));

					curr2.addContent(new Element("Phone")
							.addContent(FXA0[i].getKontakt(10)));
					curr2.addContent(new Element("Fax")
							.addContent(FXA0[i].getKontakt(11)));
					curr2.addContent(new Element("Mobile")
							.addContent(FXA0[i].getKontakt(12)));
					curr2.addContent(new Element("Email")
							.addContent(FXA0[i].getKontakt(13)));

					itsKontakte.addContent(curr2);
					curr.addContent(new Element("Contact1")
							.addContent(KontaktID + ""));
					KontaktID++;
				}

				valid = false;
				// This second contact has no Mobile element: fields 0 to 6 give the name, three
				// address parts, phone, fax and email.
				for (int j = 0; j < 7; j++)
					if (FXA0[i].getKontakt(j).trim().length() > 0)
						valid = true;

				if (valid) {
					Element curr2 = new Element("Contact");
					curr2.addContent(new Element("Id")
							.addContent(KontaktID + ""));
					curr2.addContent(new Element("Name")
							.addContent(FXA0[i].getKontakt(0)));

					// Jetzt nur die Adresse
					String addr = FXA0[i].getKontakt(1).length() > 0 ? FXA0[i]
							.getKontakt(1) + "\n"
							: "";
					addr += FXA0[i].getKontakt(2).length() > 0 ? FXA0[i]
							.getKontakt(2)
							+ " "
							: "";
					addr += FXA0[i].getKontakt(3);
					curr2.addContent(new Element("Address")
							.addContent(addr));

					curr2.addContent(new Element("Phone")
							.addContent(FXA0[i].getKontakt(4)));
					curr2.addContent(new Element("Fax")
							.addContent(FXA0[i].getKontakt(5)));
					curr2.addContent(new Element("Email")
							.addContent(FXA0[i].getKontakt(6)));

					itsKontakte.addContent(curr2);
					curr.addContent(new Element("Contact2")
							.addContent(KontaktID + ""));
					KontaktID++;
				}

				// Jetzt der Kommentar
				String kommentar = "";
				if (FXA0[i].getKontakt(14).trim().length() > 0)
					kommentar += FXA0[i].getKontakt(14);
				if (FXA0[i].getKontakt(15).trim().length() > 0)
					kommentar += " " + FXA0[i].getKontakt(15);
				if (kommentar.trim().length() > 0)
					curr.addContent(new Element("Comment")
							.addContent(kommentar));

				// Und nun die Sperrzeiten
				addSperrzeiten(curr, FXA0[i]);
				FXA0E.addContent(curr);
			}

			// nun noch die Category1
			Kuerzelhash.clear();
			// Category1 follows the Category0 pattern with a shifted layout: Contact1 uses
			// getSchauspieler and fields 7 to 14, Contact2 uses fields 0 to 6, and the comment
			// uses only field 15.
			for (int i = 0; i < AnzFXA1; i++) {
				String aktkuerzel = FXA1[i].getKuerzel().trim();
				if (!Kuerzelhash.contains(aktkuerzel))
					Kuerzelhash.add(aktkuerzel);
				else {
					int Aktind = 1;
					while (Kuerzelhash.contains(aktkuerzel + "_" + Aktind))
						Aktind++;
					report.FX[1].add((FXA1[i].getKuerzel().length() == 0 ? Messages
							.getString("leer") : FXA1[i].getKuerzel())
							+ "-"
							+ FXA1[i].getName()
							+ " -> "
							+ aktkuerzel
							+ " " + Aktind);
					FXA1[i].setKuerzel(aktkuerzel + "_" + Aktind);
					Kuerzelhash.add(FXA1[i].getKuerzel());
				}

				Element curr = new Element("FilmObject");
				curr.addContent(new Element("Id").addContent(FXA1[i]
						.getKuerzel()));
				if (FXA1[i].getName().trim().length() > 0)
					curr.addContent(new Element("Name").addContent(FXA1[i]
							.getName()));

				boolean valid = FXA1[i].getSchauspieler().trim().length() > 0;
				for (int j = 7; j < 15; j++)
					if (FXA1[i].getKontakt(j).trim().length() > 0)
						valid = true;

				if (valid) {
					Element curr2 = new Element("Contact");
					curr2.addContent(new Element("Id")
							.addContent(KontaktID + ""));
					// The Name joins getSchauspieler and field 7 with a space, so when one part is
					// empty the name has a leading or trailing space.
					if (FXA1[i].getSchauspieler().trim().length() > 0
							|| FXA1[i].getKontakt(7).trim().length() > 0)
						curr2.addContent(new Element("Name")
								.addContent(
										FXA1[i].getSchauspieler()
												+ " "
												+ FXA1[i].getKontakt(7)));

					// Jetzt nur die Adresse
					String addr = FXA1[i].getKontakt(8).length() > 0 ? FXA1[i]
							.getKontakt(8) + "\n"
							: "";
					addr += FXA1[i].getKontakt(9).length() > 0 ? FXA1[i]
							.getKontakt(9)
							+ " "
							: "";
					addr += FXA1[i].getKontakt(10);
					curr2.addContent(new Element("Address")
							.addContent(addr));

					curr2.addContent(new Element("Phone")
							.addContent(FXA1[i].getKontakt(11)));
					curr2.addContent(new Element("Fax")
							.addContent(FXA1[i].getKontakt(12)));
					curr2.addContent(new Element("Mobile")
							.addContent(FXA1[i].getKontakt(13)));
					curr2.addContent(new Element("Email")
							.addContent(FXA1[i].getKontakt(14)));

					itsKontakte.addContent(curr2);
					curr.addContent(new Element("Contact1")
							.addContent(KontaktID + ""));
					KontaktID++;
				}

				valid = false;
				for (int j = 0; j < 7; j++)
					if (FXA1[i].getKontakt(j).trim().length() > 0)
						valid = true;

				if (valid) {
					Element curr2 = new Element("Contact");
					curr2.addContent(new Element("Id")
							.addContent(KontaktID + ""));
					curr2.addContent(new Element("Name")
							.addContent(FXA1[i].getKontakt(0)));

					// Jetzt nur die Adresse
					String addr = FXA1[i].getKontakt(1).length() > 0 ? FXA1[i]
							.getKontakt(1) + "\n"
							: "";
					addr += FXA1[i].getKontakt(2).length() > 0 ? FXA1[i]
							.getKontakt(2)
							+ " "
							: "";
					addr += FXA1[i].getKontakt(3);
					curr2.addContent(new Element("Address")
							.addContent(addr));

					curr2.addContent(new Element("Phone")
							.addContent(FXA1[i].getKontakt(4)));
					curr2.addContent(new Element("Fax")
							.addContent(FXA1[i].getKontakt(5)));
					curr2.addContent(new Element("Email")
							.addContent(FXA1[i].getKontakt(6)));

					itsKontakte.addContent(curr2);
					curr.addContent(new Element("Contact2")
							.addContent(KontaktID + ""));
					KontaktID++;
				}

				// Jetzt der Kommentar
				String kommentar = "";
				if (FXA1[i].getKontakt(15).trim().length() > 0)
					kommentar += FXA1[i].getKontakt(15);
				if (kommentar.trim().length() > 0)
					curr.addContent(new Element("Comment")
							.addContent(kommentar));

				// Und nun die Sperrzeiten
				addSperrzeiten(curr, FXA1[i]);
				FXA1E.addContent(curr);
			}

			itsFX.addContent(FXMotive);
			itsFX.addContent(FXA0E);
			itsFX.addContent(FXA1E);

			// nun die anderen FX
			for (int j = 0; j < 10; j++) {
				Element curr = new Element("Category" + (2 + j));
				Kuerzelhash.clear();
				for (int i = 0; i < FXBuch[j].size(); i++) {
					CFilmDing itsDing = FXBuch[j].getFD(i);
					String aktkuerzel = itsDing.getKuerzel().trim();
					if (!Kuerzelhash.contains(aktkuerzel))
						Kuerzelhash.add(aktkuerzel);
					else {
						int Aktind = 1;
						while (Kuerzelhash.contains(aktkuerzel + "_" + Aktind))
							Aktind++;
						report.FX[2 + j]
								.add((itsDing.getKuerzel().length() == 0 ? Messages
										.getString("leer") : itsDing
										.getKuerzel())
										+ "-"
										+ itsDing.getName()
										+ " -> "
										+ aktkuerzel + " " + Aktind);
						itsDing.setKuerzel(aktkuerzel + "_" + Aktind);
						Kuerzelhash.add(itsDing.getKuerzel());
					}

					Element curr2 = new Element("FilmObject");
					curr2.addContent(new Element("Id").addContent(itsDing
							.getKuerzel()));
					if (itsDing.getName().trim().length() > 0)
						curr2.addContent(new Element("Name")
								.addContent(itsDing.getName()));
					boolean valid = false;
					// In these categories fields 0 to 7 form Contact1 with a mobile number, fields
					// 8 to 14 form Contact2 without one, and field 15 is the comment.
					for (int k = 0; k < 8; k++)
						if (itsDing.getKontakt(k).trim().length() > 0)
							valid = true;

					if (valid) {
						Element curr3 = new Element("Contact");
						curr3.addContent(new Element("Id")
								.addContent(KontaktID + ""));
						curr3.addContent(new Element("Name")
								.addContent(itsDing.getKontakt(0)));

						// Jetzt nur die Adresse
						String addr = itsDing.getKontakt(1).length() > 0 ? itsDing
								.getKontakt(1) + "\n"
								: "";
						addr += itsDing.getKontakt(2).length() > 0 ? itsDing
								.getKontakt(2) + " "
								: "";
						addr += itsDing.getKontakt(3);
						curr3.addContent(new Element("Address")
								.addContent(addr));

						curr3.addContent(new Element("Phone")
								.addContent(itsDing.getKontakt(4)));
						curr3.addContent(new Element("Fax")
								.addContent(itsDing.getKontakt(5)));
						curr3.addContent(new Element("Mobile")
								.addContent(itsDing.getKontakt(6)));
						curr3.addContent(new Element("Email")
								.addContent(itsDing.getKontakt(7)));

						itsKontakte.addContent(curr3);
						curr2.addContent(new Element("Contact1")
								.addContent(KontaktID + ""));
						KontaktID++;
					}

					// Zweite Spalte
					valid = false;
					for (int k = 8; k < 15; k++)
						if (itsDing.getKontakt(k).trim().length() > 0)
							valid = true;

					if (valid) {
						Element curr3 = new Element("Contact");
						curr3.addContent(new Element("Id")
								.addContent(KontaktID + ""));
						curr3.addContent(new Element("Name")
								.addContent(itsDing.getKontakt(8)));

						// Jetzt nur die Adresse
						String addr = itsDing.getKontakt(9).length() > 0 ? itsDing
								.getKontakt(9) + "\n"
								: "";
						addr += itsDing.getKontakt(10).length() > 0 ? itsDing
								.getKontakt(10) + " "
								: "";
						addr += itsDing.getKontakt(11);
						curr3.addContent(new Element("Address")
								.addContent(addr));

						curr3.addContent(new Element("Phone")
								.addContent(itsDing.getKontakt(12)));
						curr3.addContent(new Element("Fax")
								.addContent(itsDing.getKontakt(13)));
						curr3.addContent(new Element("Email")
								.addContent(itsDing.getKontakt(14)));

						itsKontakte.addContent(curr3);
						curr2.addContent(new Element("Contact2")
								.addContent(KontaktID + ""));
						KontaktID++;
					}

					// Jetzt der Kommentar
					String kommentar = "";
					if (itsDing.getKontakt(15).trim().length() > 0)
						kommentar += itsDing.getKontakt(15);
					if (kommentar.trim().length() > 0)
						curr2.addContent(new Element("Comment")
								.addContent(kommentar));

					// Und nun die Sperrzeiten
					addSperrzeiten(curr2, itsDing);
					curr.addContent(curr2);
				}
				itsFX.addContent(curr);
			}

			// Und nun noch die Standardsachen
			// auf 12
			Element curr = new Element("Category12");
			// Crew Ids are consecutive numbers starting from a localized message value parsed as
			// an int. A start of 100 with three members gives 100, 101 and 102. A non-numeric
			// value throws and ends as a DeserializeException.
			int aktkuerzel = Integer.parseInt(Messages
					.getString("StandardKuerzelWerte12"));
			// Without a crew list, Category12 is left out entirely.
			if (itsDrehplanInfos.Stab != null) {
				for (int i = 0; i < itsDrehplanInfos.Stab.size(); i++) {
					Element curr2 = new Element("FilmObject");
					curr2.addContent(new Element("Id").addContent(aktkuerzel
							+ ""));
					curr2.addContent(new Element("Name")
							.addContent(((CMitarbeiter) itsDrehplanInfos.Stab
									.get(i)).Funktion));
					curr2.addContent(new Element("Contact1")
							.addContent(KontaktID + ""));
					curr.addContent(curr2);

					// Und nun den Kontakt
					Element curr3 = new Element("Contact");
					curr3.addContent(new Element("Id").addContent(KontaktID
							+ ""));
					curr3.addContent(new Element("Name")
							.addContent(((CMitarbeiter) itsDrehplanInfos.Stab
									.get(i)).Name));

					itsKontakte.addContent(curr3);
					KontaktID++;
					aktkuerzel++;
				}
				itsFX.addContent(curr);
			}
			// The root children are written in the order added here: Contacts, FilmObjects,
			// Scenes, SelectedScenario, Scenarios, ProjectInfos, EditorSettings, Security.
			itsRoot.addContent(itsKontakte);
			itsRoot.addContent(itsFX);

			// Die Drehpläne
			itsRoot.addContent(getSzenen(USt2, report, NewStartMotiv));

			// Hashset leeren
			Kuerzelhash.clear();
			// Scenario names are made unique after the scenes are written. Unlike the categories,
			// the base is the untrimmed Name.
			for (int i = 0; i < USt1.size(); i++) {
				CAnordnung Anordnung = USt1.get(i);
				String akusername = Anordnung.Name;
				if (!Kuerzelhash.contains(akusername))
					Kuerzelhash.add(akusername);
				else {
					int Aktind = 1;
					while (Kuerzelhash.contains(akusername + "_" + Aktind))
						Aktind++;
					report.Arrangements
							.add((Anordnung.Name.length() == 0 ? Messages
									.getString("leer") : Anordnung.Name)
									+ " -> "
									+ akusername
									+ " "
									+ Aktind);
					Anordnung.Name = akusername + "_" + Aktind;
					Kuerzelhash.add(Anordnung.Name);
				}
			}

			// The selected scenario is written by its Name as it stands after the renaming above.
			itsRoot.addContent(new Element("SelectedScenario")
					.addContent(USt2.Name));
			addAnordnungen(itsRoot, USt1);

			// Andere Infos
			itsRoot.addContent(getDrehplanInfos(itsDrehplanInfos, Stimmungscolors,
					StimmungsBGcolors, Tagteilercolor, TagteilerBGcolor,
					Kommentarcolor, KommentarBGcolor, StandardZentrierteA0Strings));

			itsRoot.addContent(getEditorEinstellungen(itsEditorEinstellungen,
					Spaltenbreite));

			itsRoot.addContent(getSicherheit(itsSicherheit));

			// The raw format adds no indentation or line breaks, and the encoding setting governs
			// both the XML declaration and the bytes written.
			Format fuzzlecheckformat = Format.getRawFormat();
			fuzzlecheckformat.setEncoding("UTF-8");

			XMLOutputter serializer = new XMLOutputter(fuzzlecheckformat);

			serializer.output(itsDoc, baos);
			return baos.toByteArray();
		} catch (Exception e) {
			// Any exception in the whole conversion, including the version check and IOException,
			// is printed and replaced by a DeserializeException, so callers only ever see that
			// type from this block.
			e.printStackTrace();
			throw new DeserializeException();
		}
	}

	/**
	 * Runs in two passes over one arrangement, and both skip blank rows and day breaks. The first
	 * pass makes scene numbers unique, and it must finish first because the second pass writes
	 * getnr() into each Scene element.
	 */
	public static Element getSzenen(CAnordnung Anordnung,
			CFileReaderReport report, Motiv StartMotiv) {
		// Jetzt exportieren wir erstmal die Szenen
		// Davor aber noch mal alles auf eindeutig setzen
		HashSet<String> Kuerzelhash = new HashSet<String>();
		for (int i = 0; i < Anordnung.size(); i++) {
			Bild aktb = (Bild) Anordnung.get(i);
			if (!aktb.isLeerzeile && !aktb.isTagteiler) {
				String aktkuerzel = aktb.getnr().trim();
				if (!Kuerzelhash.contains(aktkuerzel))
					Kuerzelhash.add(aktkuerzel);
				else {
					int Aktind = 1;
					// Duplicate scene numbers get a space and a number rather than "_n": three
					// rows numbered "12" become "12", "12 1" and "12 2".
					while (Kuerzelhash.contains(aktkuerzel + " " + Aktind))
						Aktind++;
					// The report line puts getsynopsis(30) between the original number, or "leer",
					// and the new base and number.
					report.Bilder.add((aktb.getnr().length() == 0 ? Messages
							.getString("leer") : aktb.getnr())
							+ " - "
							+ aktb.getsynopsis(30)
							+ " -> "
							+ aktkuerzel
							+ " " + Aktind);
					aktb.setnr(aktkuerzel + " " + Aktind);
					Kuerzelhash.add(aktb.getnr());
				}
			}
		}

		// Nun die Szenen
		Element Szenen = new Element("Scenes");
		for (int i = 0; i < Anordnung.size(); i++) {
			Bild aktb = (Bild) Anordnung.get(i);
			if (!aktb.isLeerzeile && !aktb.isTagteiler) {
				Element curr = new Element("Scene");
				curr.addContent(new Element("Id").addContent(aktb.getnr()));
				// Mood is always written, as the number getStimmung returns.
				curr.addContent(new Element("Mood").addContent(aktb
						.getStimmung()
						+ ""));
				if (aktb.getSpieltag().trim().length() > 0)
					curr.addContent(new Element("ScriptDay")
							.addContent(aktb.getSpieltag()));

				if (aktb.getsynopsis().trim().length() > 0)
					curr.addContent(new Element("Synopsis")
							.addContent(aktb.getsynopsis()));
				// PreStop and Pages are left out when their value is zero.
				if (aktb.Vorstopp != 0)
					curr.addContent(new Element("PreStop")
							.addContent(aktb.Vorstopp + ""));

				if (aktb.Seiten != 0)
					curr.addContent(new Element("Pages")
							.addContent(aktb.Seiten + ""));

				// Motiv
				if (aktb.getmotiv() != StartMotiv)
					curr.addContent(new Element("Set")
							.addContent(aktb.getmotiv().getname()));

				// FX
				addFX(curr, aktb);

				// Die Zspalten
				for (int j = 0; j < 5; j++) {
					// Extra columns 0 to 4 become ExtraColumn0 to ExtraColumn4, each only when
					// non-blank.
					if (aktb.getZSpalte(j).trim().length() > 0)
						curr.addContent(new Element("ExtraColumn" + j)
								.addContent(aktb.getZSpalte(j)));
				}

				Szenen.addContent(curr);
			}
		}
		return Szenen;
	}

	/**
	 * Appends one reference per film object in the row, naming it by key. FilmObject0 is used for
	 * each of the first AnzDarsteller cast entries, FilmObject1 for the first AnzKomp extras, and
	 * FilmObject2 to FilmObject11 for the ten further lists. These numbers match the Category
	 * element numbers built in getAsXML.
	 */
	public static void addFX(Element Parent, Bild aktb) {
		// Erstmal die Darsteller
		for (int i = 0; i < aktb.AnzDarsteller; i++) {
			Parent.addContent(new Element("FilmObject0")
					.addContent(aktb.Darsteller[i].getKuerzel()));
		}

		// Dann Komparsen
		for (int i = 0; i < aktb.AnzKomp; i++) {
			Parent.addContent(new Element("FilmObject1")
					.addContent(aktb.Komp[i].getKuerzel()));
		}

		// Und nun die anderen
		for (int j = 0; j < 10; j++) {
			for (int i = 0; i < aktb.itsFXList[j].size(); i++) {
				CFilmDing itsDing = aktb.itsFXList[j].getFD(i);
				Parent.addContent(new Element("FilmObject" + (2 + j))
						.addContent(itsDing.getKuerzel()));
			}
		}
	}

	/**
	 * Writes each arrangement as a Scenario whose Id is its Name, with the rows in order between
	 * StartShooting and EndShooting markers. A row becomes a DayBreak, a Comment holding the row's
	 * text and film object references, or a Scene reference by number.
	 */
	public static void addAnordnungen(Element Parent,
			ArrayList USt1) {
		// Jetzt exportieren wir die Anordnungen
		Element Anordnungen = new Element("Scenarios");
		for (int i = 0; i < USt1.size(); i++) {
			Element curr = new Element("Scenario");
			CAnordnung Anordnung = (CAnordnung) USt1.get(i);
			curr.addContent(new Element("Id").addContent(Anordnung.Name));
			curr.addContent(new Element("StartShooting"));
			for (int j = 0; j < Anordnung.size(); j++) {
				Bild aktb = (Bild) Anordnung.get(j);
				// The day break test comes first, so a row flagged both ways is written as a
				// DayBreak.
				if (aktb.isTagteiler) {
					Element curr2 = new Element("DayBreak");
					// AutoText is always written. Text is only added when getTagteilerText is
					// non-empty, and its value then comes from TagteilerText.get().
					curr2.addContent(new Element("AutoText")
							.addContent(aktb.AutoText + ""));
					if (aktb.getTagteilerText().length() > 0)
						curr2.addContent(new Element("Text")
								.addContent(aktb.TagteilerText.get()));
					curr.addContent(curr2);
				} else if (aktb.isLeerzeile) {
					Element curr2 = new Element("Comment");
					Element cmt = new Element("Text");
					cmt.addContent(aktb.getTagteilerText());
					curr2.addContent(cmt);
					addFX(curr2, aktb);
					curr.addContent(curr2);
				} else
					curr.addContent(new Element("Scene")
							.addContent(aktb.getnr()));
			}
			curr.addContent(new Element("EndShooting"));
			Anordnungen.addContent(curr);
		}
		Parent.addContent(Anordnungen);
	}

	/**
	 * Turns the object's blocked dates into runs of consecutive days under BlockingTimes. That
	 * element is attached to Parent at once, so it exists even when empty. Each run has an
	 * inclusive Start and an exclusive End, one day past its last blocked day.
	 */
	public static void addSperrzeiten(Element Parent, CFilmDing itsFD) {
		Element Sperrzeiten = new Element("BlockingTimes");
		Parent.addContent(Sperrzeiten);

		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
		// A sorted set drops repeated days and lets first() and last() bound the scan.
		TreeSet<Date> localsperre = new TreeSet<Date>();

		// Wir konvertieren die Sperrzeiten
		for (int j = 0; j < itsFD.AnzSperrzeiten; j++) {
			// Each date is formatted as a calendar day in the default zone and parsed back as
			// midnight GMT, so all days compare as exact GMT midnights. The zone must be reset on
			// every pass because the previous pass left the formatter at GMT.
			formatter.setTimeZone(TimeZone.getDefault());
			String datumstr = formatter.format(itsFD.Sperrzeiten[j]);
			formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
			try {
				localsperre.add(formatter.parse(datumstr));
			} catch (Exception e) {
				// A day that fails to parse is printed and skipped.
				e.printStackTrace();
			}
		}

		if (localsperre.size() == 0)
			return;

		Date Anfang = null;
		Date Ende = null;

		// The scan walks in GMT, one day at a time, from the first day. Adding a day keeps
		// midnight, so contains() matches the parsed dates exactly.
		GregorianCalendar akt = new GregorianCalendar(TimeZone
				.getTimeZone("GMT"));
		akt.setTime(localsperre.first());
		Anfang = localsperre.first();

		// The scan always steps to the day after the last blocked day, which is never in the set,
		// so the final run is closed and written too. Days 1, 2 and 4 of a month give Start 1 End
		// 3 and Start 4 End 5.
		while (!akt.getTime().after(localsperre.last())) {
			akt.add(Calendar.DATE, 1);
			// A null Anfang means the scan is between runs and waits for the next blocked day.
			if (Anfang == null) {
				// Wir checken, ob wir den neuen Anfang finden
				if (localsperre.contains(akt.getTime()))
					Anfang = akt.getTime();
			} else {
				if (localsperre.contains(akt.getTime())) {
					// Sperrzeit geht noch weiter
					Ende = akt.getTime();
				} else {
					// Sperrzeitblock, wir fuegen den Anfang und das Ende ein
					// und fangen wieder von vorne an
					Element Sperrzeit = new Element("BlockingTime");
					GregorianCalendar akt2 = new GregorianCalendar(TimeZone
							.getTimeZone("GMT"));
					// Wir setzen das Ende eins weiter
					if (Ende != null)
						akt2.setTime(Ende);
					else
						akt2.setTime(Anfang);
					akt2.add(Calendar.DATE, 1);

					Sperrzeit.addContent(new Element("Start")
							.addContent(LocalizedFormats.isoDateTimeFormat
									.format(Anfang)));
					Sperrzeit.addContent(new Element("End")
							.addContent(LocalizedFormats.isoDateTimeFormat
									.format(akt2.getTime())));
					Sperrzeiten.addContent(Sperrzeit);
					Anfang = null;
					Ende = null;
				}
			}
		}
	}

	/**
	 * Builds the ProjectInfos element from the project info, the mood, day break and comment
	 * colors, and the customizable column names. Every color array and color must be non-null, and
	 * the string array must reach index 23.
	 */
	public static Element getDrehplanInfos(CDrehplanInfos itsDrehplanInfos,
			Color[] stimmungscolors, Color[] stimmungsbgcolors,
			Color tagteilercolor, Color TagteilerBGcolor, Color kommentarcolor,
			Color kommentarBGcolor, CLString[] StandardZentrierteA0Strings) {
		Element Infos = new Element("ProjectInfos");

		Infos.addContent(new Element("ProductionTitle")
				.addContent(itsDrehplanInfos.Produktionstitel));

		Infos.addContent(new Element("Version")
				.addContent(itsDrehplanInfos.Version));

		// Jetzt der Drehbeginn
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
		// The start date is formatted in the default zone and parsed as GMT midnight, as in
		// addSperrzeiten. If parsing fails, ShootingStartDate is left out.
		String datumstr = formatter.format(itsDrehplanInfos.Drehbeginn);
		formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
		try {
			Date ParsedDate = formatter.parse(datumstr);
			Infos.addContent(new Element("ShootingStartDate")
					.addContent(LocalizedFormats.isoDateTimeFormat
							.format(ParsedDate)));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Jetzt die Adresse
		String ProdAdr = "";
		// The address always has seven lines with the Tel, Fax and Email labels, even when fields
		// are empty.
		ProdAdr += itsDrehplanInfos.ProdName + "\n";
		ProdAdr += itsDrehplanInfos.ProdStr + "\n";
		ProdAdr += itsDrehplanInfos.ProdPLZ + " " + itsDrehplanInfos.ProdOrt
				+ "\n";
		ProdAdr += "Tel: " + itsDrehplanInfos.ProdTel + "\n";
		ProdAdr += "Fax: " + itsDrehplanInfos.ProdFax + "\n";
		ProdAdr += "Email: " + itsDrehplanInfos.ProdEmail + "\n";
		ProdAdr += itsDrehplanInfos.ProdWebsite;

		Infos.addContent(new Element("ProductionOfficeAddress")
				.addContent(ProdAdr));

		// MoodStyles
		Element MoodStyles = new Element("MoodStyles");
		// One MoodStyle is written per entry of AppState.STIMMUNGSHGFARBE, with Ids from 0, so
		// both mood color arrays need at least that many entries.
		for (int i = 0; i < AppState.STIMMUNGSHGFARBE.length; i++) {
			Element Style = new Element("MoodStyle");
			Style.setAttribute("Id", i + "");
			String Foreground = getColorAsHex(stimmungscolors[i]);
			String Background = getColorAsHex(stimmungsbgcolors[i]);

			Style.addContent(new Element("Foreground")
					.addContent(Foreground));
			Style.addContent(new Element("Background")
					.addContent(Background));
			MoodStyles.addContent(Style);
		}
		Infos.addContent(MoodStyles);

		// Tagteiler
		Element DayBreakStyle = new Element("DayBreakStyle");
		String Foreground = getColorAsHex(tagteilercolor);
		String Background = getColorAsHex(TagteilerBGcolor);

		DayBreakStyle
				.addContent(new Element("Foreground").addContent(Foreground));
		DayBreakStyle
				.addContent(new Element("Background").addContent(Background));
		Infos.addContent(DayBreakStyle);

		// Kommentar
		Element CommentStyle = new Element("CommentStyle");
		Foreground = getColorAsHex(kommentarcolor);
		Background = getColorAsHex(kommentarBGcolor);

		CommentStyle
				.addContent(new Element("Foreground").addContent(Foreground));
		CommentStyle
				.addContent(new Element("Background").addContent(Background));
		Infos.addContent(CommentStyle);

		// CustomizedStrings
		Element CustomizedStrings = new Element("CustomizedStrings");
		// Entries 19 to 23 are compared with "Zusatz 1" to "Zusatz 5", and only differing ones are
		// written, as ColumnName22 to ColumnName26. getSicherheit and getEditorEinstellungen use
		// the same offset of 3 for these columns.
		for (int i = 0; i < 5; i++) {
			// Wir hängen nur was an, wenn der Wert abweicht
			if (!StandardZentrierteA0Strings[19 + i].get().equals(
					"Zusatz " + (i + 1)))
				CustomizedStrings.addContent(new Element("ColumnName"
						+ (22 + i)).addContent(StandardZentrierteA0Strings[19
						+ i].get()));
		}
		Infos.addContent(CustomizedStrings);
		return Infos;
	}

	/**
	 * Returns six lowercase hex digits, two per channel, with no prefix and no alpha: Color(255,
	 * 8, 0) gives "ff0800".
	 */
	public static String getColorAsHex(Color Farbe) {
		String Foreground = Integer.toHexString(Farbe.getRed());
		if (Foreground.length() == 1)
			Foreground = "0" + Foreground;
		String tmp = Integer.toHexString(Farbe.getGreen());
		if (tmp.length() == 1)
			Foreground += "0";
		Foreground += tmp;
		tmp = Integer.toHexString(Farbe.getBlue());
		if (tmp.length() == 1)
			Foreground += "0";
		Foreground += tmp;
		return Foreground;
	}

	/**
	 * Writes the three security flags as text and the password only as its do_checksum hash.
	 */
	public static Element getSicherheit(CSicherheit Sicherheit) {
		Element itsSicherheit = new Element("Security");
		itsSicherheit.addContent(new Element("Schedule")
				.addContent(Sicherheit.Drehplan + ""));

		itsSicherheit.addContent(new Element("Print")
				.addContent(Sicherheit.Drucken + ""));

		itsSicherheit.addContent(new Element("Export")
				.addContent(Sicherheit.Export + ""));

		itsSicherheit.addContent(new Element("Password")
				.addContent(do_checksum(Sicherheit.Kennwort)));

		Element itsSpalten = new Element("LockedColumns");
		// Maps 24 locked-column flags onto output numbers. Indices 0 to 4 keep their number, 5 to
		// 18 become Column6 to Column19, and 19 to 23 become Column22 to Column26, so Column5,
		// Column20 and Column21 never appear. Spalten needs at least 24 entries.
		for (int i = 0; i < 24; i++) {
			if (i >= 0 && i < 5)
				itsSpalten.addContent(new Element("Column" + i)
						.addContent((Sicherheit.Spalten[i] + "")));
			else if (i < 19)
				itsSpalten.addContent(new Element("Column" + (i + 1))
						.addContent((Sicherheit.Spalten[i] + "")));
			else
				itsSpalten.addContent(new Element("Column" + (i + 3))
						.addContent((Sicherheit.Spalten[i] + "")));
		}
		itsSicherheit.addContent(itsSpalten);
		return itsSicherheit;
	}

	/**
	 * Builds EditorSettings from the editor settings object, a fixed width table and the column
	 * visibility flags, using the same output column numbering as getSicherheit.
	 */
	public static Element getEditorEinstellungen(
			CEditorEinstellungen itsEditorEinstellungen, boolean[] Spaltenbreite) {
		// EditorEinstellungen
		Element itsEinstellungen = new Element("EditorSettings");
		itsEinstellungen.addContent(new Element("RowHeight")
				.addContent(itsEditorEinstellungen.Zeilenhoehe + ""));
		itsEinstellungen.addContent(new Element("Fontsize")
				.addContent(itsEditorEinstellungen.Schriftgroesse + ""));
		itsEinstellungen.addContent(new Element("ShowWeekends")
				.addContent(itsEditorEinstellungen.WochenendenHervorheben + ""));
		itsEinstellungen.addContent(new Element("ShowBlockingTimeConflicts")
				.addContent(
						(itsEditorEinstellungen.SperrzeitkonflikteAnzeigen + "")));
		itsEinstellungen.addContent(new Element("ShowBlockedDaysInDayBreak")
				.addContent(itsEditorEinstellungen.SperrtageImTagteiler + ""));
		itsEinstellungen.addContent(new Element("ShowBlockedDaysInDayBreak")
				.addContent(itsEditorEinstellungen.SperrtageImTagteiler + ""));

		Element Spalten = new Element("Columns");
		// The 27 fixed widths are written as Column0 to Column26, whatever the input.
		int Spaltenbreiten[] = {
				40,
				40,
				47,
				56,
				56,
				56,
				178,
				236,
				120,
				90,
				90,
				90,
				90,
				90,
				90,
				90,
				90,
				90,
				90,
				90,
				90,
				90,
				90,
				90,
				90, 90, 90 };
		for (int i = 0; i < Spaltenbreiten.length; i++) {
			Element Spalte = new Element("Column" + i);
			Spalte.addContent(new Element("Width")
					.addContent(Spaltenbreiten[i] + ""));
			Spalten.addContent(Spalte);
		}
		itsEinstellungen.addContent(Spalten);

		// DisplayedColumns
		int ZeilenPos = 0;
		int CharPos = 1;
		int Klappname = 2;
		int Szenenzahl = 3;
		int Seiten = 4;
		int Synopsis = 5;
		int Stimmung = 6;
		int Motiv = 7;
		int LetzteFXA1 = 18;
		int StdFXSpalten = 19;
		int StdFXSpaltenEnde = 24;

		// Lists the visible columns by output number. Flags 1 to 4 keep their number, columns 6
		// and 7 are always listed, flags 7 to 18 become 8 to 19, and flags 19 to 23 become 22 to
		// 26, so flag 19 adds column 22. Spaltenbreite needs at least 24 entries.
		Element DisplayedColumns = new Element("ColumnModel");
		if (Spaltenbreite[CharPos])
			DisplayedColumns.addContent(new Element("Column")
					.addContent(CharPos + ""));
		if (Spaltenbreite[Klappname])
			DisplayedColumns.addContent(new Element("Column")
					.addContent(Klappname + ""));
		if (Spaltenbreite[Szenenzahl])
			DisplayedColumns.addContent(new Element("Column")
					.addContent(Szenenzahl + ""));
		if (Spaltenbreite[Seiten])
			DisplayedColumns.addContent(new Element("Column")
					.addContent(Seiten + ""));

		DisplayedColumns.addContent(new Element("Column")
				.addContent(Stimmung + ""));
		DisplayedColumns.addContent(new Element("Column")
				.addContent(Motiv + ""));

		// The loop starts at index 7, so a set flag 7 adds column 8 after the always-present
		// column 7.
		for (int i = Motiv; i <= LetzteFXA1; i++)
			if (Spaltenbreite[i])
				DisplayedColumns.addContent(new Element("Column")
						.addContent(i + 1 + ""));

		for (int i = StdFXSpalten; i < StdFXSpaltenEnde; i++)
			if (Spaltenbreite[i])
				DisplayedColumns.addContent(new Element("Column")
						.addContent(i + 3 + ""));

		itsEinstellungen.addContent(DisplayedColumns);
		return itsEinstellungen;
	}
}
