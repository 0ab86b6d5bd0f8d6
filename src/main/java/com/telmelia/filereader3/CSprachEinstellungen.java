/*
 * Holds the display texts for one selected language: single labels, ten effect categories, sixteen
 * interior/exterior and time-of-day codes, weekday and month names, and two date-format templates,
 * all as public CLString fields. The constructor fills the four arrays with fresh CLString
 * objects, and one of the four Reset methods (German, Italian, French, English) then writes that
 * language's text into every named label except the RESERVE fields. Each Reset also stores a
 * number in Flaggenindex at the slot picked by aktSprache, so aktSprache must be set to 1, 2 or 3
 * before a Reset is called. The object is Serializable, so a filled set of texts can be saved and
 * read back as one unit.
 */
package com.telmelia.filereader3;

import java.io.Serializable;

public class CSprachEinstellungen implements Serializable
{
	/**
	 * Fixed stream version id; Java serialization compares it on reading, so changing it makes
	 * earlier saved instances fail with InvalidClassException, while adding new fields under the
	 * same id still loads old data with defaults in the new fields.
	 */
	static final long serialVersionUID = -7517757909287662188L;
	
	/**
	 * One-based slot number into Flaggenindex; every Reset method writes to
	 * Flaggenindex[aktSprache-1], so only 1, 2 and 3 are valid and 0 or 4 throws
	 * ArrayIndexOutOfBoundsException there.
	 */
	public int aktSprache=1;
	/**
	 * Three slots, one per value of aktSprache; a Reset call replaces only the slot of the current
	 * aktSprache, so the other two keep their defaults or earlier values.
	 */
	public int[] Flaggenindex = new int[]{11, 42, 0};
	/**
	 * Starts as false, and none of the Reset methods change it.
	 */
	public boolean SprachenindexAnzeigen = false;
	
	/**
	 * In every language the value starts with an ordinal mark (". ", "." or "°") and holds no
	 * number of its own.
	 */
	public CLString Drehtag = new CLString();
	public CLString Drehfrei = new CLString();
	public CLString ErsterDrehtag = new CLString();
	public CLString LetzterDrehtag = new CLString();
	public CLString DrehtageSingular = new CLString();
	public CLString DrehtagePlural = new CLString();
	public CLString Kontakt = new CLString();
	public CLString Privat = new CLString();
	public CLString Agentur = new CLString();
	public CLString Vorstopp = new CLString();
	public CLString SeitenSingular = new CLString();
	public CLString SeitenPlural = new CLString();
	public CLString Gesperrt = new CLString();
	public CLString Darsteller = new CLString();
	public CLString Komp = new CLString();
	/**
	 * Ten effect or department category names; every language fills them in the same order, so one
	 * index means the same category in each language.
	 */
	public CLString[] FXNamen = new CLString[10];
	/**
	 * Sixteen codes in three blocks of five: 0-4 interior, 5-9 exterior, 10-14 both, and 15 is "-"
	 * in every language; within each block the order is day, night, morning, dusk, evening, so
	 * index = block*5 + time, e.g. exterior morning is 1*5+2 = 7, "Ext/Mor" in English and "A/M"
	 * in German.
	 */
	public CLString[] Stimmungen = new CLString[16];
	/**
	 * Index 0 is Sunday through 6 Saturday in every language; LangeWochentage uses the same order.
	 */
	public CLString[] KurzeWochentage = new CLString[7];
	public CLString[] LangeWochentage = new CLString[7];
	/**
	 * Index 0 is January, so a month numbered 1 to 12 is read at m-1, e.g. month 3 gives
	 * Monate[2], "März" after ResetDeutsch.
	 */
	public CLString[] Monate = new CLString[12];
	/**
	 * Date templates made of tokens: WW or WWWW for the weekday, T or TT for the day, MM or MMMM
	 * for the month and JJ or JJJJ for the year; each language sets its own order and separators.
	 */
	public CLString KurzesDatum = new CLString();
	public CLString LangesDatum = new CLString();
	public CLString Drehplan = new CLString();
	public CLString Drehplanlegende = new CLString();
	public CLString Drehzeiten = new CLString();
	public CLString Kalender = new CLString();
	public CLString Bilderauszuege = new CLString();
	public CLString Motivliste = new CLString();
	public CLString Stabliste = new CLString();
	public CLString MotiveSingular = new CLString();
	public CLString MotivePlural = new CLString();
	public CLString Redaktion = new CLString();
	public CLString Produktion = new CLString();
	public CLString ProduktionsLtg = new CLString();
	public CLString HerstellungsLtg = new CLString();
	public CLString AL = new CLString();
	public CLString Regie = new CLString();
	public CLString Kamera = new CLString();
	public CLString Ton = new CLString();
	public CLString Maske = new CLString();
	public CLString Kostuembild = new CLString();
	public CLString Szenenbild = new CLString();
	public CLString Produktionsdesign = new CLString();
	public CLString BilderSingular = new CLString();
	public CLString BilderPlural = new CLString();
	public CLString Stimmung = new CLString();
	public CLString Spieltag = new CLString();
	public CLString Synopsis = new CLString();
	public CLString NichtVerwendet = new CLString();
	public CLString Mobil = new CLString();
	public CLString Adresse = new CLString();
	public CLString DT = new CLString();
	public CLString Leer = new CLString();
	public CLString Produktionsburo = new CLString();
	public CLString Disposition = new CLString();
	public CLString Vordisposition = new CLString();
	public CLString Besonderes = new CLString();
	public CLString Cast = new CLString();
	public CLString Abholung = new CLString();
	public CLString Ankunft = new CLString();
	public CLString Garderobe = new CLString();
	// Maske (steht schon weiter oben)
	public CLString Probe = new CLString();
	public CLString Drehfertig = new CLString();
	public CLString Sonnenaufgang = new CLString();
	public CLString Sonnenuntergang = new CLString();
	
	public CLString RESERVE2 = new CLString();
	public CLString RESERVE3 = new CLString();
	public CLString RESERVE4 = new CLString();
	public CLString RESERVE5 = new CLString();
	public CLString RESERVE6 = new CLString();
	public CLString RESERVE7 = new CLString();
	public CLString RESERVE8 = new CLString();
	public CLString RESERVE9 = new CLString();
	public CLString RESERVE10 = new CLString();
	
	/**
	 * The arrays above are created with only null slots, and every Reset method calls set on each
	 * slot, so without these loops the first Reset would throw NullPointerException. Each loop
	 * bound must match its array length (10, 7, 12, 16). On deserialization this constructor is
	 * not run; the arrays and their contents come from the stream.
	 */
	public CSprachEinstellungen()
	{
		for (int i=0; i<10; i++)
			this.FXNamen[i] = new CLString();
		for (int i=0; i<7; i++)
		{
			this.KurzeWochentage[i] = new CLString();
			// Both weekday arrays have seven slots, so one loop fills them together.
			this.LangeWochentage[i] =new CLString();;
		}
		for (int i=0; i<12; i++)
		{
			this.Monate[i] = new CLString();
		}
		for (int i=0; i<16; i++)
		{
			this.Stimmungen[i] = new CLString();
		}
	}
	
	/**
	 * Writes the German texts into the labels and arrays, replacing whatever an earlier Reset left
	 * there. Needs a constructed object with filled arrays and aktSprache in 1..3.
	 */
	public void ResetDeutsch()
	{
		// Only the slot of the current aktSprache changes; e.g. with aktSprache=1 this writes 12
		// into Flaggenindex[0], replacing the default 11.
		this.Flaggenindex[aktSprache-1] = 12;
				
		this.Drehtag.set(". DREHTAG");
		this.Drehfrei.set("DREHFREI");
		this.ErsterDrehtag.set("erster Drehtag");
		this.LetzterDrehtag.set("letzter Drehtag");
		this.DrehtageSingular.set("Drehtag");
		this.DrehtagePlural.set("Drehtage");
		this.Kontakt.set("Kontakt");
		this.Privat.set("Privat");
		this.Agentur.set("Agentur");
		this.Vorstopp.set("Vorstopp");
		this.SeitenSingular.set("Seite");
		this.SeitenPlural.set("Seiten");
		this.Gesperrt.set("GESPERRT");
		this.Darsteller.set("Rollen");
		this.Komp.set("Komparsen");
		this.FXNamen[0].set("SFX"); // Special Effects
		this.FXNamen[1].set("VFX"); // Video Effects (Optische Effekte)
		this.FXNamen[2].set("Fahrzeuge");
		this.FXNamen[3].set("Tiere");
		this.FXNamen[4].set("Stunt");
		this.FXNamen[5].set("Spezial");
		this.FXNamen[6].set("Maske");
		this.FXNamen[7].set("Kostüm");
		this.FXNamen[8].set("Requisite");
		this.FXNamen[9].set("Ausstattung");
			
		// The trailing comments give each code's meaning; the same sixteen positions are filled by
		// the other Reset methods.
		this.Stimmungen[0].set("I/T");			// I T
		this.Stimmungen[1].set("I/N");			// I N
		this.Stimmungen[2].set("I/M");			// I M
		this.Stimmungen[3].set("I/Dä");			// I Dsk
		this.Stimmungen[4].set("I/A"); 			// I E
		this.Stimmungen[5].set("A/T");			// A T
		this.Stimmungen[6].set("A/N"); 			// A Nt
		this.Stimmungen[7].set("A/M");			// A M
		this.Stimmungen[8].set("A/Dä");			// A Dsk
		this.Stimmungen[9].set("A/A"); 			// A E
		this.Stimmungen[10].set("I+A/T");		// I+A T
		this.Stimmungen[11].set("I+A/N");		// I+A Nt
		this.Stimmungen[12].set("I+A/M");		// I+A M
		this.Stimmungen[13].set("I+A/Dä");	// I+A Dsk
		this.Stimmungen[14].set("I+A/A");		// I+A E
		this.Stimmungen[15].set("-");				// Sonstiges
				
		this.KurzeWochentage[0].set("So"); // 0
		this.KurzeWochentage[1].set("Mo"); // 1
		this.KurzeWochentage[2].set("Di"); // 2
		this.KurzeWochentage[3].set("Mi"); // 3
		this.KurzeWochentage[4].set("Do"); // 4
		this.KurzeWochentage[5].set("Fr"); // 5
		this.KurzeWochentage[6].set("Sa"); // 6
				
		this.LangeWochentage[0].set("Sonntag"); // 0
		this.LangeWochentage[1].set("Montag"); // 1
		this.LangeWochentage[2].set("Dienstag"); // 2
		this.LangeWochentage[3].set("Mittwoch"); // 3
		this.LangeWochentage[4].set("Donnerstag"); // 4
		this.LangeWochentage[5].set("Freitag"); // 5
		this.LangeWochentage[6].set("Samstag"); // 6
				
		this.Monate[0].set("Januar"); // 1
		this.Monate[1].set("Februar"); // 2
		this.Monate[2].set("März"); // 3
		this.Monate[3].set("April"); // 4
		this.Monate[4].set("Mai"); // 5
		this.Monate[5].set("Juni"); // 6
		this.Monate[6].set("Juli"); // 7
		this.Monate[7].set("August"); // 8
		this.Monate[8].set("September"); // 9
		this.Monate[9].set("Oktober"); // 10
		this.Monate[10].set("November"); // 11
		this.Monate[11].set("Dezember"); // 12
				
		// Short form puts the day before the month with dots between, e.g. day, month and year as
		// TT.MM.JJ.
		this.KurzesDatum.set("WW, TT.MM.JJ");		// Wochentag, Tag, Monat, Jahr
		this.LangesDatum.set("WWWW, T. MMMM JJJJ");	// Wochentag, Tag, Monat, Jahr
	
		this.Drehplan.set("Drehplan");
		this.Drehplanlegende.set("Drehplan-Legende");
		this.Drehzeiten.set("Drehzeiten");
		this.Kalender.set("Kalender");
		this.Bilderauszuege.set("Bildauszüge");  			// die kurze Bildliste
		this.Motivliste.set("Motivliste");
		this.BilderSingular.set("Bild");
		this.BilderPlural.set("Bilder");
		this.Stimmung.set("I/A T/N");
		this.Spieltag.set("Spieltag");
		this.Synopsis.set("Synopsis");
		this.Stabliste.set("Stabliste");
		this.MotivePlural.set("Motive");
		this.MotiveSingular.set("Motiv");
		this.Redaktion.set("Redaktion");
		this.Produktion.set("Produktion");
		this.ProduktionsLtg.set("Produktions-Ltg");
		this.HerstellungsLtg.set("Herstellungs-Ltg");
		this.AL.set("Aufnahme-Ltg");
		this.Regie.set("Regie");
		this.Kamera.set("Kamera");
		this.Ton.set("Ton");
		// Maske is written here and again further down with the same text; the later write wins.
		this.Maske.set("Maske");
		this.Kostuembild.set("Kostümbild");
		this.Szenenbild.set("Szenenbild");
		this.Produktionsdesign.set("Produktionsdesign");
		this.NichtVerwendet.set("nicht disponiert");
		this.Mobil.set("Mobil");
		this.Adresse.set("Adresse");
		this.DT.set("DT");
		this.Leer.set("leer");
		this.Produktionsburo.set("Produktionsbüro");
		this.Disposition.set("Disposition");
		this.Vordisposition.set("Vordisposition");
		this.Besonderes.set("Besonderes");
		this.Cast.set("Cast");
		this.Abholung.set("Abholung");
		this.Ankunft.set("Ankunft");
		this.Garderobe.set("Garderobe");
		this.Maske.set("Maske");
		this.Probe.set("Probe");
		this.Drehfertig.set("Drehfertig");
		this.Sonnenaufgang.set("Sonnenaufgang");
		this.Sonnenuntergang.set("Sonnenuntergang");
	}
	
	/**
	 * Writes the Italian texts into the same fields, overwriting the previous language; same
	 * preconditions as ResetDeutsch.
	 */
	public void ResetItalienisch()
	{
		// With aktSprache=2 this writes 20 into Flaggenindex[1], replacing the default 42.
		this.Flaggenindex[aktSprache-1] = 20;
				
		this.Drehtag.set(".GIORNO DI RIPRESE");
		this.Drehfrei.set("GIORNO LIBERO");
		this.ErsterDrehtag.set("primo giorno di riprese");
		this.LetzterDrehtag.set("ultimo giorno di riprese");  				// "LAST SHOOTING DAY"
		this.DrehtageSingular.set("giorno");								// "DAY"
		this.DrehtagePlural.set("giorni");
		this.Kontakt.set("contatto");
		this.Privat.set("indirizzo privato");
		this.Agentur.set("agenzia");
		this.Vorstopp.set("tempo previsto");
		this.SeitenSingular.set("pagina");									// "PAGE"
		this.SeitenPlural.set("pagine");
		this.Gesperrt.set("BLOCCATO");
		this.Darsteller.set("attori");
		this.Komp.set("comparse");
		this.FXNamen[0].set("effetti speciali");
		this.FXNamen[1].set("effetti video");
		this.FXNamen[2].set("veicoli");
		this.FXNamen[3].set("animali");
		this.FXNamen[4].set("stunt");
		this.FXNamen[5].set("speciale");
		this.FXNamen[6].set("trucco");
		this.FXNamen[7].set("costumi");
		this.FXNamen[8].set("attrezzeria");
		this.FXNamen[9].set("arredamento");
			
		// G, N, M, CREP and S mark the five times of day in the block order used by all languages;
		// index 3 begins with "I/" where its neighbours use "Int/".
		this.Stimmungen[0].set("Int/G");
		this.Stimmungen[1].set("Int/N");
		this.Stimmungen[2].set("Int/M");
		this.Stimmungen[3].set("I/CREP");
		this.Stimmungen[4].set("Int/S");
		this.Stimmungen[5].set("Est/G");
		this.Stimmungen[6].set("Est/N");
		this.Stimmungen[7].set("Est/M");
		this.Stimmungen[8].set("Est/CREP");
		this.Stimmungen[9].set("Est/S");
		this.Stimmungen[10].set("Int+Est/G");
		this.Stimmungen[11].set("Int+Est/N");
		this.Stimmungen[12].set("Int+Est/M");
		this.Stimmungen[13].set("Int+Est/CREP");
		this.Stimmungen[14].set("Int+Est/S");
		this.Stimmungen[15].set("-");
				
		this.KurzeWochentage[0].set("dom"); // 0
		this.KurzeWochentage[1].set("lun"); // 1
		this.KurzeWochentage[2].set("mar"); // 2
		this.KurzeWochentage[3].set("mer"); // 3
		this.KurzeWochentage[4].set("gio"); // 4
		this.KurzeWochentage[5].set("ven"); // 5
		this.KurzeWochentage[6].set("sab"); // 6
				
		this.LangeWochentage[0].set("domenica"); 	// 0
		this.LangeWochentage[1].set("lunedí"); 		// 1
		this.LangeWochentage[2].set("martedí"); 	// 2
		this.LangeWochentage[3].set("mercoledí"); 	// 3
		this.LangeWochentage[4].set("giovedí"); 	// 4
		this.LangeWochentage[5].set("venerdí"); 	// 5
		this.LangeWochentage[6].set("sabato"); 		// 6
				
		this.Monate[0].set("gennaio"); 		// 1
		this.Monate[1].set("febbraio"); 	// 2
		this.Monate[2].set("marzo"); 		// 3
		this.Monate[3].set("aprile"); 		// 4
		this.Monate[4].set("maggio"); 		// 5
		this.Monate[5].set("giugno"); 		// 6
		this.Monate[6].set("luglio"); 		// 7
		this.Monate[7].set("agosto"); 		// 8
		this.Monate[8].set("settembre"); 	// 9
		this.Monate[9].set("ottobre"); 		// 10
		this.Monate[10].set("novembre"); 	// 11
		this.Monate[11].set("dicembre"); 	// 12
					
		// Slashes separate day, month and year here, and the long form has no comma after the
		// weekday.
		this.KurzesDatum.set("WW, TT/MM/JJ");					// Wochentag, Tag, Monat, Jahr
		this.LangesDatum.set("WWWW T MMMM JJJJ");				// Wochentag, Tag, Monat, Jahr
	
		this.Drehplan.set("piano di lavorazione");
		this.Drehplanlegende.set("LEGGENDA");							// "LEGEND"
		this.Drehzeiten.set("TEMPI DI RIPRESE");				// "SHOOTING DAYS"
		this.Kalender.set("CALENDARIO");
		this.Bilderauszuege.set("ESTRATTI DI SCENE");	// "FOCUS SHEET"
		this.Motivliste.set("ELENCO MOTIVI");						// "LOCATION LIST"
		this.Stabliste.set("ELENCO TEAM");		// "CAST/CREW LIST"
		this.MotivePlural.set("Motivi");
		this.MotiveSingular.set("Motivo");
		this.BilderSingular.set("Scena");									// "SCENE"
		this.BilderPlural.set("Scene");
		this.Stimmung.set("Int/Est");
		this.Spieltag.set("Giorno del film");								// "SCRIPT DAY"
		this.Synopsis.set("sinossi");
		this.Redaktion.set("Redazione");									// "EDITORIAL DEPARTMENT"
		this.Produktion.set("Produzione");								// "PRODUCTION DEPARTMENT"
		this.ProduktionsLtg.set("Direttore di Produzione");			// "PRODUCTION MANAGER"
		this.HerstellungsLtg.set("line producer");						// "LINE PRODUCER"
		// AL gets the same text as ProduktionsLtg in this language.
		this.AL.set("Direttore di Produzione");							// "UPM"
		this.Regie.set("Regia");											// "DIRECTOR"
		this.Kamera.set("direttore della fotografia");			// "CAMERA"
		this.Ton.set("Suono");
		this.Kostuembild.set("Costumi");
		this.Szenenbild.set("Scenografia");
		this.Produktionsdesign.set("Production Design");
		this.Sonnenaufgang.set("Alba");
		this.Sonnenuntergang.set("Tramonto");
		this.NichtVerwendet.set("non utilizzato");
		this.Mobil.set("cellulare");
		this.Adresse.set("indirizzo");
		this.DT.set("giorno");												// "DAY"
		this.Leer.set("vuoto");													// "EMPTY"
		this.Produktionsburo.set("Ufficio Di Produzione");	// "OFFICE"
		this.Disposition.set("Disposizione");							// "CALLSHEET"
		this.Vordisposition.set("Disposizione Preliminaria");		// "PRELIMINARY CALLSHEET"
		this.Besonderes.set("Speciale");									// "SPECIAL REQUIREMENTS"
		this.Cast.set("Cast");													// "CAST"
		// These call-sheet labels are English text even in the Italian set.
		this.Abholung.set("Pick Up");										// "PICK UP"
		this.Ankunft.set("Arrival");										// "ARRIVAL"
		this.Garderobe.set("Wardrobe");									// "WARDROBE"
		this.Maske.set("Make-Up");											// "MAKE-UP"
		this.Probe.set("Rehearsal");										// "REHEARSAL"
		this.Drehfertig.set("On Set");									// "ON LOCATION"
	}
	
	/**
	 * Writes the French texts into the same fields, overwriting the previous language; same
	 * preconditions as ResetDeutsch.
	 */
	public void ResetFranzoesisch()
	{
		// With aktSprache=3 this writes 11 into Flaggenindex[2], replacing the default 0.
		this.Flaggenindex[aktSprache-1] = 11;
			
		this.Drehtag.set("° JOUR");											// "SHOOTING DAY"
		this.Drehfrei.set("JOUR LIBRE");								// "DAY OFF"
		this.ErsterDrehtag.set("premier jour");					// "FIRST SHOOTING DAY"
		this.LetzterDrehtag.set("dernier jour");				// "LAST SHOOTING DAY"
		this.DrehtageSingular.set("jour");							// "DAY"
		this.DrehtagePlural.set("jours");
		this.Kontakt.set("contact");										// "CONTACT"
		this.Privat.set("adresse privée");							// "PRIVATE ADDRESS"
		this.Agentur.set("agence");											// "AGENCY"
		this.Vorstopp.set("durée");											// "ESTIMATED"			durée
		this.SeitenSingular.set("page");								// "PAGE"
		this.SeitenPlural.set("pages");
		this.Gesperrt.set("BLOQUÉ");										// "NOT AVAILABLE"
		this.Darsteller.set("acteurs");									// "CAST"
		this.Komp.set("figurants");											// "EXTRAS"
		this.FXNamen[0].set("effets spéciaux");					// "SFX"
		this.FXNamen[1].set("effets vidéo");						// "VFX"
		this.FXNamen[2].set("véhicules");								// "VEHICLES"
		this.FXNamen[3].set("animaux");									// "ANIMALS"
		this.FXNamen[4].set("cascadeurs");							// "STUNT"
		this.FXNamen[5].set("spécial");									// "SPECIALS"
		this.FXNamen[6].set("maquillage");
		this.FXNamen[7].set("costumes");
		this.FXNamen[8].set("accessoires");
		this.FXNamen[9].set("décoration");
			
		// Same sixteen-slot layout as the other languages: interior 0-4, exterior 5-9, both 10-14,
		// "-" at 15; case and spelling of the time parts vary between entries.
		this.Stimmungen[0].set("int/j");							// "Int/Day"
		this.Stimmungen[1].set("int/n");							// "Int/N"
		this.Stimmungen[2].set("Int/M");							// "Int/Mor"
		this.Stimmungen[3].set("Int/Crép");						// "Int/Dusk"
		this.Stimmungen[4].set("Int/Soir"); 					// "Int/Ev"
		this.Stimmungen[5].set("ext/J");							// "Ext/Day"
		this.Stimmungen[6].set("Ext/nuit"); 					// "Ext/N"
		this.Stimmungen[7].set("Ext/M");							// "Ext/Mor"
		this.Stimmungen[8].set("Ext/Crép");						// "Ext/Dusk"
		this.Stimmungen[9].set("Ext/Soir"); 					// Ext/Ev
		this.Stimmungen[10].set("Int+Ext/J");					// "Int+Ext/Day"
		this.Stimmungen[11].set("Int+Ext/N");					// "Int+Ext/N"
		this.Stimmungen[12].set("Int+Ext/M");					// "Int+Ext/Mor"
		this.Stimmungen[13].set("Int+Ext/Crép");			// "Int+Ext/Dusk"
		this.Stimmungen[14].set("Int+Ext/Soir");			// "Int+Ext/Ev"
		this.Stimmungen[15].set("-");
			
		this.KurzeWochentage[0].set("dim."); 				// 0
		this.KurzeWochentage[1].set("lun."); 				// 1
		this.KurzeWochentage[2].set("mar."); 				// 2
		this.KurzeWochentage[3].set("mer."); 				// 3
		this.KurzeWochentage[4].set("jeu."); 				// 4
		this.KurzeWochentage[5].set("ven."); 				// 5
		this.KurzeWochentage[6].set("sam."); 				// 6
			
		this.LangeWochentage[0].set("dimanche"); 	// 0
		this.LangeWochentage[1].set("lundi"); 		// 1
		this.LangeWochentage[2].set("mardi"); 		// 2
		this.LangeWochentage[3].set("mercredi");	// 3
		this.LangeWochentage[4].set("jeudi"); 		// 4
		this.LangeWochentage[5].set("vendredi"); 	// 5
		this.LangeWochentage[6].set("samedi"); 		// 6
			
		this.Monate[0].set("janvier"); 		// 1
		this.Monate[1].set("février"); 		// 2
		this.Monate[2].set("mars"); 			// 3
		this.Monate[3].set("avril"); 			// 4
		this.Monate[4].set("mai"); 				// 5
		this.Monate[5].set("juin"); 			// 6
		this.Monate[6].set("juillet"); 		// 7
		this.Monate[7].set("août"); 			// 8
		this.Monate[8].set("septembre"); 	// 9
		this.Monate[9].set("octobre"); 		// 10
		this.Monate[10].set("novembre"); 	// 11
		this.Monate[11].set("décembre"); 	// 12
			
		// Day comes before month, separated by slashes, with no comma after the short weekday.
		this.KurzesDatum.set("WW TT/MM/JJ");					// Wochentag - Tag Monat Jahr
		this.LangesDatum.set("WWWW T MMMM JJJJ");			// Wochentag - Tag Monat Jahr
	
		this.Drehplan.set("horaire");											// "SHOOTING SCHEDULE"
		this.Drehplanlegende.set("Légende");							// "LEGEND"
		this.Drehzeiten.set("Jours de tournage");						// "SHOOTING DAYS"
		this.Kalender.set("Calendrier");									// "DAY OUT OF DAYS"
		this.Bilderauszuege.set("Extraits de Scènes");		// "BREAKDOWN"
		this.Motivliste.set("Relevé de motifs");					// "LOCATION LIST"
		this.Stabliste.set("Liste du Team");					// "CAST/CREW LIST"
		this.MotivePlural.set("Motivfs");
		this.MotiveSingular.set("Motif");
		this.BilderSingular.set("sequence");								// "SCENE"
		this.BilderPlural.set("Scènes");
		this.Stimmung.set("Int/Ext");
		this.Spieltag.set("Jour du film");								// "SCRIPT DAY"
		this.Synopsis.set("Synopsis");
		this.Redaktion.set("Rédaction");									// "EDITORIAL DEPARTMENT"
		this.Produktion.set("Production");								// "PRODUCTION"
		this.ProduktionsLtg.set("Directeur de production");			// "PRODUCTION MANAGER"
		this.HerstellungsLtg.set("Producteur délégué"); 				// "LINE PRODUCER"
		this.AL.set("Régisseur");															// "UPM"
		this.Regie.set("Réalisateur");														// "DIRECTOR"
		this.Kamera.set("Photographie");													// "DIRECTOR OF PHOTOGRAPHY"
		this.Ton.set("Son");
		this.Kostuembild.set("Costumes");
		this.Szenenbild.set("Décors");
		this.Produktionsdesign.set("Direction artistique");
		this.Sonnenaufgang.set("Lever du soleil");
		this.Sonnenuntergang.set("Coucher du soleil");
		this.NichtVerwendet.set("ne pas utilisé");								// "not scheduled"
		this.Mobil.set("portable");
		this.Adresse.set("adresse");
		this.DT.set("jour");
		this.Leer.set("vide");																		// "EMPTY"
		this.Produktionsburo.set("Bureau de production");					// "OFFICE"
		this.Disposition.set("Disposition");											// "CALLSHEET"
		this.Vordisposition.set("Disposition préliminaire");			// "PRELIMINARY CALLSHEET"
		this.Besonderes.set("Speciaux");													// "SPECIAL REQUIREMENTS"
		this.Cast.set("Cast");																		// "CAST"
		// As in the Italian set, these call-sheet labels stay English.
		this.Abholung.set("Pick Up");															// "PICK UP"
		this.Ankunft.set("Arrival");															// "ARRIVAL"
		this.Garderobe.set("Wardrobe");														// "WARDROBE"
		this.Maske.set("Make-Up");																// "MAKE-UP"
		this.Probe.set("Rehearsal");															// "REHEARSAL"
		this.Drehfertig.set("On Set");														// "ON LOCATION"
	}
	
	/**
	 * Writes the English texts into the same fields, overwriting the previous language; same
	 * preconditions as ResetDeutsch.
	 */
	public void ResetEnglisch()
	{
		// Writes 43 into the slot of the current aktSprache, e.g. Flaggenindex[0] when
		// aktSprache=1.
		this.Flaggenindex[aktSprache-1] = 43;
			
		this.Drehtag.set(". DAY");											// "SHOOTING DAY"
		this.Drehfrei.set("DAY OFF");								// "DAY OFF"
		this.ErsterDrehtag.set("Start Work");				// "FIRST SHOOTING DAY"
		this.LetzterDrehtag.set("Work Finish");			// "LAST SHOOTING DAY"
		this.DrehtageSingular.set("Day Of Shooting");
		this.DrehtagePlural.set("Days Of Shooting");
		this.Kontakt.set("Contact");										// "CONTACT"
		this.Privat.set("Home");												// "PRIVATE ADDRESS"
		this.Agentur.set("Agency");											// "AGENCY"
		this.Vorstopp.set("Pre Stop");									// "ESTIMATED"
		this.SeitenSingular.set("Page");								// "PAGE"
		this.SeitenPlural.set("Pages");
		this.Gesperrt.set("NOT AVAILABLE");							// "NOT AVAILABLE"
		this.Darsteller.set("Characters");							// "CAST"
		this.Komp.set("Extras");												// "EXTRAS"
		this.FXNamen[0].set("SFX");											// "SFX"
		this.FXNamen[1].set("VFX");											// "VFX"
		this.FXNamen[2].set("Vehicles");								// "VEHICLES"
		this.FXNamen[3].set("Animals");									// "ANIMALS"
		this.FXNamen[4].set("Stunt");										// "STUNT"
		this.FXNamen[5].set("Specials");								// "SPECIALS"
		this.FXNamen[6].set("Make-Up");
		this.FXNamen[7].set("Costume");
		this.FXNamen[8].set("Props");
		this.FXNamen[9].set("Set Dressing");
			
		// Day, N, Mor, Dusk and Ev give the five times in the block order used by every language,
		// so index 12 is "Int+Ext/Mor".
		this.Stimmungen[0].set("Int/Day");
		this.Stimmungen[1].set("Int/N");
		this.Stimmungen[2].set("Int/Mor"); 		// Int/Morning
		this.Stimmungen[3].set("Int/Dusk"); 	// Int/Dusk
		this.Stimmungen[4].set("Int/Ev"); 		// Int/Evening
		this.Stimmungen[5].set("Ext/Day");
		this.Stimmungen[6].set("Ext/N");
		this.Stimmungen[7].set("Ext/Mor");
		this.Stimmungen[8].set("Ext/Dusk");
		this.Stimmungen[9].set("Ext/Ev");
		this.Stimmungen[10].set("Int+Ext/Day");
		this.Stimmungen[11].set("Int+Ext/N");
		this.Stimmungen[12].set("Int+Ext/Mor");
		this.Stimmungen[13].set("Int+Ext/Dusk");
		this.Stimmungen[14].set("Int+Ext/Ev");
		this.Stimmungen[15].set("-");
			
		this.KurzeWochentage[0].set("Sun"); // 0
		this.KurzeWochentage[1].set("Mon"); // 1
		this.KurzeWochentage[2].set("Tue"); // 2
		this.KurzeWochentage[3].set("Wed"); // 3
		this.KurzeWochentage[4].set("Thu"); // 4
		this.KurzeWochentage[5].set("Fri"); // 5
		this.KurzeWochentage[6].set("Sat"); // 6
			
		this.LangeWochentage[0].set("Sunday"); 		// 0
		this.LangeWochentage[1].set("Monday");		// 1
		this.LangeWochentage[2].set("Tuesday"); 	// 2
		this.LangeWochentage[3].set("Wednesday");	// 3
		this.LangeWochentage[4].set("Thursday");	// 4
		this.LangeWochentage[5].set("Friday"); 		// 5
		this.LangeWochentage[6].set("Saturday");	// 6
		
		this.Monate[0].set("January"); 			// 1
		this.Monate[1].set("February"); 		// 2
		this.Monate[2].set("March"); 				// 3
		this.Monate[3].set("April"); 				// 4
		this.Monate[4].set("May"); 					// 5
		this.Monate[5].set("June"); 				// 6
		this.Monate[6].set("July"); 				// 7
		this.Monate[7].set("August"); 			// 8
		this.Monate[8].set("September"); 		// 9
		this.Monate[9].set("October"); 			// 10
		this.Monate[10].set("November"); 		// 11
		this.Monate[11].set("December"); 		// 12
			
		// This is the only language whose templates put the month before the day, e.g. MM/TT/JJ in
		// the short form.
		this.KurzesDatum.set("WW MM/TT/JJ");					// Wochentag - Monat Tag Jahr
		this.LangesDatum.set("WWWW, MMMM, T JJJJ");		// Wochentag - Monat Tag Jahr
		
		this.Drehplan.set("Shooting Schedule");							// "SHOOTING SCHEDULE"
		this.Drehplanlegende.set("Legend");									// "LEGEND"
		this.Drehzeiten.set("Days of Shooting");						// "SHOOTING DAYS"
		this.Kalender.set("Day Out Of Days");								// "DAY OUT OF DAYS"
		this.Bilderauszuege.set("Breakdown");								// "BREAKDOWN"
		this.Motivliste.set("Location List");								// "LOCATION LIST"
		this.Stabliste.set("Crew List");										// "CAST/CREW LIST"
		this.MotivePlural.set("Sets");
		this.MotiveSingular.set("Set");
		this.BilderSingular.set("Scene");										// "SCENE"
		this.BilderPlural.set("Scenes");
		this.Stimmung.set("Int/Ext D/N");
		this.Spieltag.set("Script Day");										// "SCRIPT DAY"
		this.Synopsis.set("Synopsis");
		this.Redaktion.set("Editorial Department");					// "EDITORIAL DEPARTMENT"
		this.Produktion.set("Production");									// "PRODUCTION"
		this.ProduktionsLtg.set("Production Manager");			// "PRODUCTION MANAGER"
		this.HerstellungsLtg.set("Line Producer");					// "LINE PRODUCER"
		this.AL.set("Unit Manager");												// "UPM"
		this.Regie.set("Director");													// "DIRECTOR"
		this.Kamera.set("DoP");															// "DIRECTOR OF PHOTOGRAPHY"
		this.Ton.set("Sound");
		this.Maske.set("Make-Up");
		this.Kostuembild.set("Costumes");
		// This value is the German word, unchanged, in the English set.
		this.Szenenbild.set("Szenenbild");
		this.Produktionsdesign.set("Production Design");
		this.NichtVerwendet.set("Not Scheduled");
		this.Mobil.set("Cellphone");
		this.Adresse.set("Address");
		this.DT.set("Day");
		this.Leer.set("Empty");															// "EMPTY"
		this.Produktionsburo.set("Production Office");			// "OFFICE"
		this.Disposition.set("Callsheet");									// "CALLSHEET"
		this.Vordisposition.set("Preliminary Schedule");		// "PRELIMINARY CALLSHEET"
		this.Besonderes.set("Special Requirements");				// "SPECIAL REQUIREMENTS"
		this.Cast.set("Cast");																// "CAST"
		this.Abholung.set("Pick Up");													// "PICK UP"
		this.Ankunft.set("Arrival");													// "ARRIVAL"
		this.Garderobe.set("Wardrobe");												// "WARDROBE"
		// Maske was already set above to the same text; this second write does not change the
		// result.
		this.Maske.set("Make-Up");														// "MAKE-UP"
		this.Probe.set("Rehearsal");													// "REHEARSAL"
		this.Drehfertig.set("On Set");												// "ON LOCATION"
		this.Sonnenaufgang.set("Sunrise");										// "SUNRISE"
		this.Sonnenuntergang.set("Sunset");										// "SUNSET"
	}
}
