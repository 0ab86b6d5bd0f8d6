package com.telmelia.filereader3;

import java.awt.Color;
import java.io.File;
import java.util.ArrayList;

import javax.swing.Timer;

public class AppState
{

	// Die Konstanten, die die Abmessungen des Hauptfensters regeln
	public static final int ANZSPALTEN = 19; // Anzahl Gesamtspalten in der Drehtagstabelle
	public static final int ANZZSPALTEN = 5; // Anzahl der gleichzeitig sichtbaren Spalten

	/**
	 * Widths by column position for the day table. The array holds 24 entries, more than
	 * ANZSPALTEN, so every index from 0 to ANZSPALTEN - 1 has a width.
	 */
	public static final int[] SPALTENBREITE = {40, 40, 47, 56, 56, 178, 236, 120, 90, 90, 90, 90, 90, 90, 90, 90, 90, 90, 90, 90, 90, 90, 90, 90};

	// Konstanten für die Sprache
	public static CSprachEinstellungen Sprach = new CSprachEinstellungen();

	// Die Konstanten, die die Spaltendialog-Tabellen regeln
	public static final int ANZKONTAKTE = 16; // Anzahl Kontakte
	/**
	 * Each of these four width tables has 16 entries, matching ANZKONTAKTE. Raising ANZKONTAKTE
	 * also changes the length of every new Motiv.Kontakt array, while Motiv objects read back
	 * through serialization keep the length they were saved with.
	 */
	public static final int[] MOTIVSPALTENBREITEN = {130, 130, 130, 60, 130, 130, 130, 130, 180, 130, 60, 130, 130, 130, 180, 250};
	public static final int[] DARSTELLERSPALTENBREITEN = {130, 130, 60, 130, 130, 130, 180, 130, 60, 130, 130, 130, 130, 180, 250, 60};
	public static final int[] KOMPSPALTENBREITEN = {130, 130, 60, 130, 130, 130, 180, 130, 130, 60, 130, 130, 130, 130, 180, 250};
	public static final int[] FXSPALTENBREITEN = {130, 130, 60, 130, 130, 130, 130, 180, 130, 130, 60, 130, 130, 130, 180, 250};
	/**
	 * Length of FXList. Its slots stay null until each list is created.
	 */
	public static final int ANZFX = 10;

	// Konstanten zur Festlegung der Farben
	public static Color[] STIMMUNGSHGFARBE = {Color.white, Color.lightGray, Color.white, Color.white, Color.white, Color.white, Color.darkGray, Color.white, Color.white, Color.white, Color.white, Color.darkGray, Color.white, Color.white, Color.white, Color.white};
	/**
	 * Read together with STIMMUNGSHGFARBE by the same index, and both hold 16 entries. Where the
	 * background is dark gray the text is white, so change the pairs together.
	 */
	public static Color[] STIMMUNGSVGFARBE = {Color.black, Color.black, Color.black, Color.black, Color.black, Color.black, Color.white, Color.black, Color.black, Color.black, Color.black, Color.white, Color.black, Color.black, Color.black, Color.black};
	public static Color TAGTEILERVGFARBE = Color.white;
	public static Color TAGTEILERHGFARBE = Color.black;
	public static Color LEERZEILEVGFARBE = Color.black;
	public static Color LEERZEILEHGFARBE = Color.white;
	/**
	 * These four have no initializer and stay null until assigned. Reading one before that gives
	 * null, not the upper-case colors above.
	 */
	public static Color TagteilerVGFarbe;
	public static Color TagteilerHGFarbe;
	public static Color LeerzeileVGFarbe;
	public static Color LeerzeileHGFarbe;
	public static Color VorspannVGFarbe = Color.black;
	// Die Applikationsinformation--------------------------------------------------------------------------------------------------------

	public static CSicherheit Sicherheit = new CSicherheit();   // Sicherheitsinformationen
	// Grenzen der Dateneingabe------------------------------------------------------------------------------------------------------------
	public static final int MAXSPERRZEITEN = 200;
	/**
	 * Fixed capacity of Darsteller and Komp, so AnzDarsteller and AnzKomp must stay at or below
	 * it.
	 */
	public static final int MAXBDKF = 1000;                         // Maximale Anzahl Darsteller bzw. Komparserollen
	public static final int MAXMOTIVE = 500;                        // Anzahl maximal erlaubter Motive insgesamt im Drehplan
	// Anzahl an Einträgen in Datenbehälter------------------------------------------------------------------------------------------------
	public static int AnzMotive = 0;    		                // Anzahl tatsächlicher Motive
	public static int AnzDarsteller = 0;  	                    // Anzahl tatsächlicher Schauspieler
	public static int AnzKomp = 0;                              // Anzahl tatsächlicher Komparserollen
	public static ArrayList Anordnungen = new ArrayList();      // Arraylist der Drehtage
	/**
	 * Null until a day is chosen. Motiv.Verwendet and Motiv.WieOftVerwendet dereference it without
	 * a check.
	 */
	public static CAnordnung aktAnordnung;                      // Alias für den aktuellen Drehtag
	// Datenbehälter-----------------------------------------------------------------------------------------------------------------------
	public static Motiv[] Motive = new Motiv[MAXMOTIVE];                 // Array von Motiven
	/**
	 * Fixed-size arrays: only the slots below the matching count are filled, and the rest are
	 * null. Motiv.getIndex scans Motive only up to AnzMotive.
	 */
	public static CRolle[] Darsteller = new CRolle[MAXBDKF];  // Array von Schauspielern
	public static CRolle[] Komp = new CRolle[MAXBDKF];        // Array von Komparserollen
	public static CFilmDingArrayList[] FXList = new CFilmDingArrayList[ANZFX];  // Array von Arrays von FX
	public static Motiv Nullmotiv = new Motiv();                  // Motiv für leere Bilder
	public static CDrehplanInfos Infos = new CDrehplanInfos();         // Drehplaninformationen
	public static CDruckInfos Druck = new CDruckInfos();       // Druckparameter
	public static CEditorEinstellungen EditorEinstellungen = new CEditorEinstellungen();   // Parameter für den Editor
    public static ArrayList Spaltenreihenfolge = new ArrayList();
	// Undoarray---------------------------------------------------------------------------------------------------------------------------
	public static ArrayList UndoArray = new ArrayList();  // Arraylist für Verwendung von Undo
	public static int AktUndoIndex = 0;                          // Der Index, an welcher Position im Array man derzeit ist
	// aktuelle Datei----------------------------------------------------------------------------------------------------------------------
	public static File Drehplandatei;                               // Verweis auf aktuelle Datei für Speicherungen
	// Ablaufsteuernde Variablen-----------------------------------------------------------------------------------------------------------
	public static boolean amDrucken = false;                     // Ist true wenn das Programm gerade am Drucken ist
	public static boolean AmSpeichern = false;                   // Ist true wenn der Drehplan gerade am Speichern ist
	public static boolean AntiAliasVorschau = false;             // Ist true wenn Antialiasing in der Vorschau aktiviert ist
	public static boolean Modified;                              // Wann muss der User mit der Meldung nerven, dass der Plan noch nicht gespeichert ist?
	public static boolean UndoPunktBehalten = false;             // Wenn diese Variable true ist, wird nicht das Undoarray bereinigt
	public static boolean Expert;
	public static boolean Freigeschaltet = false;
	// Dateiunabhängige Programmeinstellungen----------------------------------------------------------------------------------------------
	public static ArrayList LetzteGeoeffneteDateien = new ArrayList();           // Last geoeffnete Datei für Menüanzeige
	public static boolean ErsterProgrammStart;               // War das die erste Programmausführung?
	// Applikationseigenschaften-----------------------------------------------------------------------------------------------------------
	public static String UniqueID = "";                          // Eindeutige Kennung des Prozesses
	public static boolean ExportiertMeldungAnzeigen = true;    // Hat der Nutzer das ExportFertig Popup ausgeblendet?
	public static int ZuLadendeDateiVersion = 0;                  // Version der zu ladenden Datei
	// AutoSpeichern-----------------------------------------------------------------------------------------------------------------------
	public static Timer AutoSpeichernTimer;
	public static boolean AutoSpeichernDateiOeffnen = false;
	// ------------------------------------------------------------------------------------------------------------------------------------
}
