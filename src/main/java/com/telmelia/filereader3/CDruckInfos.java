/*
 * Holds the print layout settings for several printouts, grouped by field prefix (DP, BA, KK, DZ,
 * KA, LE, ST, ML): margins, fonts, per-column positions and on/off switches, with static defaults
 * for the margins and column positions. Serialization uses custom hooks: defaultWriteObject stores
 * the non-transient fields, and writeObject then appends the transient ones in a fixed order.
 * readObject reads that tail back according to the global AppState.ZuLadendeDateiVersion, which
 * must be set before deserialization starts. For versions below 3 it widens older arrays and
 * resets the KK group, and afterwards it rebuilds each font field from name, style and size.
 */
package com.telmelia.filereader3;

import java.awt.Font;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

@SuppressWarnings("serial")
public class CDruckInfos implements Serializable {
	
	/**
	 * Must stay unchanged, or streams written with the current value fail to deserialize with
	 * InvalidClassException.
	 */
	static final long serialVersionUID = -7471271830066801146L;
	
	
	public static final int DP_RAND_OBEN = 40;
	public static final int DP_RAND_UNTEN = 60;
	public static final int DP_RAND_RECHTS = 24;
	public static final int DP_RAND_LINKS = 45;
	public static final int DP_BILD_HOEHE = 28;
	
	public boolean DruckeSeitenzahlen = true;
	/**
	 * Transient, so defaultWriteObject skips it; writeObject appends it explicitly, and readObject
	 * restores it for version 3 or sets it to true for versions 1 and 2.
	 */
	public transient boolean DruckeDatum = true;
	public Font SeitenzahlenSchrift;
	public final int KOPFZEILENHOEHE = 15;
	
	
	public static final int BA_RAND_OBEN = 40;
	public static final int BA_RAND_UNTEN = 60;
	public static final int BA_RAND_RECHTS = 24;
	public static final int BA_RAND_LINKS = 45;
	public static final int BA_BILD_HOEHE = 30;
	public static final int BA_BILDER_PRO_SEITE = 1;
	
	public int BARandOben = BA_RAND_OBEN;
	public int BARandUnten = BA_RAND_UNTEN;
	public int BARandLinks = BA_RAND_LINKS;
	public int BARandRechts = BA_RAND_RECHTS;
	public int BABildHoehe = BA_BILD_HOEHE;
	public int BABilderProSeite = BA_BILDER_PRO_SEITE;
	
	/**
	 * Default x offsets for the 24 BA columns; an index here matches the same index in
	 * BASpaltenXPos, BASpaltenYPos, BASpaltenSchriften and BADruckeSpalten, and readObject copies
	 * these defaults into BASpaltenXPos when upgrading a version 1 or 2 stream.
	 */
	public static final int[] BASPALTENXPOS = {
		2, 3, 3, 3, 3,    64, 4, 236, 346,
			0, 0, 0, 0, 0,     0, 0, 0,   0,
			0, 64, 0, 0, 0,     0
	};
	public static final int[] BASPALTENYPOS = {
		17, 32, 47, 62, 78,    8, 20, 14, 14,
		 0, 0, 0, 0, 0,    0, 0, 0, 0,
		 0, 45, 0, 0, 0,    0
	};
	/**
	 * All four arrays start zeroed, false or null for a new instance; within this class they are
	 * filled by the version-below-3 upgrade in readObject.
	 */
	public Font[] BASpaltenSchriften = new Font[24];
	public int[] BASpaltenXPos = new int[24];
	public int[] BASpaltenYPos = new int[24];
	public boolean[] BADruckeSpalten = new boolean[24];
	public boolean BADrucke2ProSeite = false;
	public boolean BADruckeMotivTeiler = true;
	public boolean BADruckeSynopsisTeiler = true;
	public boolean BADruckeRollenTeiler = true;
	public boolean BADruckeKompTeiler = true;
	
	
	public static final transient int KK_RAND_OBEN = 25;
	public static final transient int KK_RAND_UNTEN = 25;
	public static final transient int KK_RAND_RECHTS = 50;
	public static final transient int KK_RAND_LINKS = 25;
	public static final transient int KK_BILD_HOEHE = 30;
	public static final transient int KK_BILDER_PRO_SEITE = 4;
	
	/**
	 * The whole KK group is transient: defaultWriteObject skips it, writeObject appends it after
	 * three booleans, readObject reads it back for version 3, and versions 1 and 2 get it from
	 * ResetKKDruckwerte.
	 */
	public transient int KKRandOben = KK_RAND_OBEN;
	public transient int KKRandUnten = KK_RAND_UNTEN;
	public transient int KKRandLinks = KK_RAND_LINKS;
	public transient int KKRandRechts = KK_RAND_RECHTS;
	public transient int KKBildHoehe = KK_BILD_HOEHE;
	public transient int KKBilderProSeite = KK_BILDER_PRO_SEITE;
	
	public static final transient int[] KKSPALTENXPOS = {
		2, 3, 3, 3, 3,    64, 4, 236, 346,
		0, 0, 0, 0, 0,     0, 0,   0,  0,
		0, 64, 0, 0, 0,    0
	};
	public static final transient int[] KKSPALTENYPOS = {
		17, 32, 47, 62, 78,    6, 20, 14, 14,
		0, 0, 0, 0, 0,    0, 0, 0, 0,
		0, 45, 0, 0, 0,    0
	};
	/**
	 * Field initializers do not run when a Serializable object is deserialized, so these arrays
	 * are null until readObject assigns them.
	 */
	public transient Font[] KKSpaltenSchriften = new Font[24];
	public transient int[] KKSpaltenXPos = new int[24];
	public transient int[] KKSpaltenYPos = new int[24];
	public transient boolean[] KKDruckeSpalten = new boolean[24];
	public transient boolean KKDruckeKuerzel = true;
	public transient boolean KKDruckeSynopsisTeiler = true;
	public transient boolean KKDruckeRollenTeiler = true;
	public transient boolean KKDruckeKompZahl = true;
	
	
	public static final int DZ_RAND_OBEN = 40;
	public static final int DZ_RAND_UNTEN = 60;
	public static final int DZ_RAND_RECHTS = 24;
	public static final int DZ_RAND_LINKS = 45;
	
	public Font DZTextSchrift;
	public Font DZTitelSchrift;
	public int DZRandOben = DZ_RAND_OBEN;
	public int DZRandUnten = DZ_RAND_UNTEN;
	public int DZRandLinks = DZ_RAND_LINKS;
	public int DZRandRechts = DZ_RAND_RECHTS;
	public boolean DZDruckeMotive = true;
	public boolean DZDruckeDarsteller = true;
	public boolean DZDruckeKomp = true;
	/**
	 * Ten flags, all false at construction; upgrading an older stream keeps its first six values
	 * and sets the last four to true.
	 */
	public boolean DZDruckeFX[] = new boolean[10];
	public boolean DZSeitenvorschub = false;
	public boolean DZDruckeSperrzeiten = true;
	
	
	public static final int[] DPSPALTENXPOS = {
		3, 37, 50, 26, 3,    78,     78,  260,      260,
		430, 440, 450, 460, 470,    88, 11, 193
	};
	public static final int[] DPSPALTENYPOS = {
		12, 12, 24, 24, 24,    12,     24, 12,      24,
		12, 12, 12, 12, 12,    18, 18,  18
	};
	public int DPRandOben = DP_RAND_OBEN;
	public int DPRandUnten = DP_RAND_UNTEN;
	public int DPRandLinks = DP_RAND_LINKS;
	public int DPRandRechts = DP_RAND_RECHTS;
	/**
	 * The DP arrays take their length, 17, from the default position table, so growing
	 * DPSPALTENXPOS also grows them.
	 */
	public int[] DPSpaltenXPos = new int[DPSPALTENXPOS.length];
	public int[] DPSpaltenYPos = new int[DPSPALTENYPOS.length];
	public boolean[] DPDruckeSpalten = new boolean[DPSPALTENXPOS.length];
	public boolean DPDruckeMotivTeiler = true;
	public boolean DPDruckeRollenTeiler = true;
	/**
	 * Version 2 streams supply the first two of these four and version 3 streams supply all four;
	 * any flag not read is set in readObject.
	 */
	public transient boolean DPKompZaehlen = true;
	public transient boolean DPKompKuerzelAngeben = false;
	public transient boolean DPSperrzeitenImTagteiler = false;
	public transient boolean DPSperrzeitkonflikte = true;
	public Font[] DPSpaltenSchriften = new Font[DPSPALTENXPOS.length];
	public int DPBildHoehe = DP_BILD_HOEHE;
	
	
	
	public static final int KA_RAND_OBEN = 40;
	public static final int KA_RAND_UNTEN = 60;
	public static final int KA_RAND_RECHTS = 24;
	public static final int KA_RAND_LINKS = 45;
	public static final int KA_RAND_DINGE = 150;
	public static final int KA_TAGES_BREITE = 35;
	public static final int KA_DING_HOEHE = 15;
	public static final int KA_RAND_TAGE = 40;
	
	public Font KATextSchrift;
	public int KARandOben = KA_RAND_OBEN;
	public int KARandUnten = KA_RAND_UNTEN;
	public int KARandLinks = KA_RAND_LINKS;
	public int KARandRechts = KA_RAND_RECHTS;
	public boolean KADruckeMotive = true;
	public boolean KADruckeDarsteller = true;
	public boolean KADruckeKomp = true;
	public boolean KADruckeFX[] = new boolean[10];
	public boolean KADruckeWochentage = true;
	public boolean KADruckeSperrzeiten = true;
	public int KARandDinge = 150;
	
	public int KATagesbreite = 35;
	public int KADinghoehe = 15;
	public int KARandTage = 40;
	/**
	 * Transient but written as a whole object by writeObject; versions 1 and 2 get a fresh
	 * instance instead.
	 */
	public transient CDrehfolgeDruckDescription DFDescr = new CDrehfolgeDruckDescription();
	
	
	
	public boolean LEDruckeDarsteller = true;
	public boolean LEDruckeKomp = true;
	public boolean LEDruckeFX[] = new boolean[10];
	
	public static final int LE_RAND_OBEN = 40;
	public static final int LE_RAND_UNTEN = 60;
	public static final int LE_RAND_RECHTS = 24;
	public static final int LE_RAND_LINKS = 45;
	
	public Font LETextSchrift;
	public Font LETitelSchrift;
	public int LERandOben = LE_RAND_OBEN;
	public int LERandUnten = LE_RAND_UNTEN;
	public int LERandLinks = LE_RAND_LINKS;
	public int LERandRechts = LE_RAND_RECHTS;
	public transient boolean LENamenDrucken = false;
	
	
	
	
	public Font STTextSchrift;
	public Font STZwischentitelSchrift;
	public Font STTitelSchrift;
	public static final int ST_RAND_OBEN = 40;
	public static final int ST_RAND_UNTEN = 60;
	public static final int ST_RAND_RECHTS = 24;
	public static final int ST_RAND_LINKS = 45;
	public int STRandOben = ST_RAND_OBEN;
	public int STRandUnten = ST_RAND_UNTEN;
	public int STRandLinks = ST_RAND_LINKS;
	public int STRandRechts = ST_RAND_RECHTS;
	public boolean STDruckeHeader = true;
	public boolean STDruckeDarsteller = true;
	public boolean STDruckeKomp = true;
	public boolean STDruckePrivatAdressen = true;
	public boolean STSeitenvorschub = false;
	public boolean STDruckeFX[] = new boolean[10];
	
	
	
	public static final int ML_RAND_OBEN = 40;
	public static final int ML_RAND_UNTEN = 60;
	public static final int ML_RAND_RECHTS = 24;
	public static final int ML_RAND_LINKS = 45;
	
	public Font MLTextSchrift;
	public Font MLTitelSchrift;
	public int MLRandOben = ML_RAND_OBEN;
	public int MLRandUnten = ML_RAND_UNTEN;
	public int MLRandLinks = ML_RAND_LINKS;
	public int MLRandRechts = ML_RAND_RECHTS;
	public boolean MLDruckeDrehtage = true;
	public boolean MLDruckeStimmungenUndBilder = true;
	public boolean MLDruckeKontakte = true;
	public transient boolean MLDruckeAdresse = true;
	public boolean MLSeitenvorschub = false;
	
	public int SeitenBreite;
	public int SeitenHoehe;
	
	/**
	 * Not transient, yet writeObject also writes it after DFDescr; readObject then overwrites the
	 * stored value with true for versions 1 and 2, or with that trailing boolean for version 3.
	 */
	public boolean AutoVorschau = true;
	
	/**
	 * Replaces the shared description with a new default instance and turns date and page-number
	 * printing back on.
	 */
	public void ResetDFDruckwerte(){
		this.DFDescr = new CDrehfolgeDruckDescription();
		this.DruckeDatum = true;
		this.DruckeSeitenzahlen = true;
	}
	
	/**
	 * Writes indices 0 to 23 of the four KK arrays, so they must already exist with at least 24
	 * entries; readObject allocates them before calling this on older streams.
	 */
	public void ResetKKDruckwerte(){
		this.SeitenzahlenSchrift = new Font("SansSerif", Font.PLAIN, 8);
		this.DruckeSeitenzahlen = true;
		this.DruckeDatum = true;
		this.KKRandLinks = KK_RAND_LINKS;
		this.KKRandRechts = KK_RAND_RECHTS;
		this.KKRandOben = KK_RAND_OBEN;
		this.KKRandUnten = KK_RAND_UNTEN;
		this.KKBildHoehe = KK_BILD_HOEHE;
		this.KKBilderProSeite = KK_BILDER_PRO_SEITE;
		for (int i=0; i<24; i++){
			this.KKSpaltenXPos[i] = KKSPALTENXPOS[i];
			this.KKSpaltenYPos[i] = KKSPALTENYPOS[i];
			this.KKSpaltenSchriften[i] = new Font("SansSerif", Font.PLAIN, 8);
			this.KKDruckeSpalten[i] = true;
		}
		// Every slot starts as 8 pt SansSerif; these lines leave slot 0 at 12 pt, slots 1, 4, 5
		// and 6 at 10 pt and the rest at 8 pt, and each later line may derive from a slot that was
		// changed just before.
		this.KKSpaltenSchriften[0] = this.KKSpaltenSchriften[0].deriveFont(12F);
		this.KKSpaltenSchriften[1] = this.KKSpaltenSchriften[1].deriveFont(10F);
		this.KKSpaltenSchriften[4] = this.KKSpaltenSchriften[2].deriveFont(10F);
		this.KKSpaltenSchriften[5] = this.KKSpaltenSchriften[4].deriveFont(10F);
		this.KKSpaltenSchriften[6] = this.KKSpaltenSchriften[5].deriveFont(10F);
		this.KKDruckeKuerzel = true;
		this.KKDruckeSynopsisTeiler = true;
		this.KKDruckeRollenTeiler = true;
		this.KKDruckeKompZahl = true;
	}
	/**
	 * Runs defaultReadObject first so that the non-transient fields are in place, then reads the
	 * transient tail, whose layout depends on the file version.
	 */
	private synchronized void readObject(ObjectInputStream aStream)
			throws IOException, ClassNotFoundException 
	{
		aStream.defaultReadObject();
		
		// No case exists for versions other than 1 to 3; for such a version nothing more is read,
		// and transient fields keep Java's defaults (false, 0, null), not their initializers.
		switch (AppState.ZuLadendeDateiVersion){
			// Version 1 streams carry no tail, so each transient setting is given its default
			// explicitly.
			case 1:
				this.DPKompZaehlen = true;
				this.DPKompKuerzelAngeben = false;
				this.LENamenDrucken = false;
				this.DPSperrzeitkonflikte = true;
				this.DruckeDatum = true;
				this.MLDruckeAdresse = true;
				this.DFDescr = new CDrehfolgeDruckDescription();
				this.AutoVorschau = true;
				
				break;
				
			// Version 2 streams carry only the first three booleans, in the same order writeObject
			// still writes them.
			case 2:
				this.DPKompZaehlen = aStream.readBoolean();
				this.DPKompKuerzelAngeben = aStream.readBoolean();
				this.LENamenDrucken = aStream.readBoolean();
				this.DPSperrzeitkonflikte = true;
				this.DruckeDatum = true;
				this.MLDruckeAdresse = true;
				this.DFDescr = new CDrehfolgeDruckDescription();
				this.AutoVorschau = true;
				
				break;
			// Must mirror writeObject exactly, one read per write in the same order and type; any
			// change to one side shifts every later value on the other.
			case 3:
				this.DPKompZaehlen = aStream.readBoolean();
				this.DPKompKuerzelAngeben = aStream.readBoolean();
				this.LENamenDrucken = aStream.readBoolean();
				this.KKRandOben = aStream.readInt();
				this.KKRandUnten = aStream.readInt();
				this.KKRandLinks = aStream.readInt();
				this.KKRandRechts = aStream.readInt();
				this.KKBildHoehe = aStream.readInt();
				this.KKBilderProSeite = aStream.readInt();
				// The stored arrays replace the current ones outright, so their lengths come from
				// the file and not from the 24 used elsewhere.
				this.KKSpaltenSchriften = (Font[])aStream.readObject();
				this.KKSpaltenXPos = (int[])aStream.readObject();
				this.KKSpaltenYPos = (int[])aStream.readObject();
				this.KKDruckeSpalten = (boolean[])aStream.readObject();
				this.KKDruckeKuerzel = aStream.readBoolean();
				this.KKDruckeSynopsisTeiler = aStream.readBoolean();
				this.KKDruckeRollenTeiler = aStream.readBoolean();
				this.KKDruckeKompZahl = aStream.readBoolean();
				this.DPSperrzeitenImTagteiler = aStream.readBoolean();
				this.DPSperrzeitkonflikte = aStream.readBoolean();
				this.DruckeDatum = aStream.readBoolean();
				this.MLDruckeAdresse = aStream.readBoolean();
				this.DFDescr = (CDrehfolgeDruckDescription)aStream.readObject();
				this.AutoVorschau = aStream.readBoolean();

				break;
		}
		
		
		
		// Older streams have shorter BA column and FX arrays, so new arrays are allocated and the
		// old contents copied across with gaps for the added entries.
		if (AppState.ZuLadendeDateiVersion < 3 ){
			boolean temp[] = this.BADruckeSpalten;
			this.BADruckeSpalten = new boolean[24];
			this.BASpaltenXPos = new int[24];
			this.BASpaltenYPos = new int[24];
			
			Font tfont[] = this.BASpaltenSchriften;
			this.BASpaltenSchriften = new Font[24];
			boolean t1[] = this.DZDruckeFX;
			this.DZDruckeFX = new boolean[10];
			boolean t2[] = this.KADruckeFX;
			this.KADruckeFX = new boolean[10];
			boolean t3[] = this.LEDruckeFX;
			this.LEDruckeFX = new boolean[10];
			boolean t4[] = this.STDruckeFX;
			this.STDruckeFX = new boolean[10];
			
			int i=0;
			// For a stored array of 20 entries: this loop copies indices 0 to 14, the next one
			// fills 15 to 18 with defaults, and the last copies old 15 to 19 into 19 to 23,
			// shifting the final five columns up by four.
			for (; i<temp.length-5; i++){
				this.BADruckeSpalten[i] = temp[i];
				this.BASpaltenSchriften[i] = tfont[i];
			}
			for (; i<temp.length-1; i++){
				this.BADruckeSpalten[i] = true;
				this.BASpaltenSchriften[i] = new Font("SansSerif", Font.PLAIN, 8);
			}
			for (; i<this.BADruckeSpalten.length; i++){
				this.BADruckeSpalten[i] = temp[i-4];
				this.BASpaltenSchriften[i] = tfont[i-4];
			}
			// Reads indices 0 to 5 of each old FX array, so those arrays must hold at least six
			// entries.
			for (i=0; i<6; i++){
				this.DZDruckeFX[i] = t1[i];
				this.KADruckeFX[i] = t2[i];
				this.LEDruckeFX[i] = t3[i];
				this.STDruckeFX[i] = t4[i];
			}
			for (i=6; i<10; i++){
				this.DZDruckeFX[i] = true;
				this.KADruckeFX[i] = true;
				this.LEDruckeFX[i] = true;
				this.STDruckeFX[i] = true;
			}
			// Column positions are not carried over from older streams; all 24 are reset to the
			// static defaults.
			for (i=0; i<this.BASpaltenXPos.length; i++){
				this.BASpaltenXPos[i] = BASPALTENXPOS[i];
				this.BASpaltenYPos[i] = BASPALTENYPOS[i];
			}
			
			// These fields are transient and still null after deserialization, and
			// ResetKKDruckwerte writes into them by index.
			this.KKDruckeSpalten = new boolean[24];
			this.KKSpaltenSchriften = new Font[24];
			this.KKSpaltenXPos = new int[24];
			this.KKSpaltenYPos = new int[24];
			
			this.ResetKKDruckwerte();
		}
		
		

		
		// Each font is rebuilt from family name, style and integer point size, so any other
		// attributes of the stored font are dropped; every font field and array entry must be
		// non-null here.
		this.SeitenzahlenSchrift = new Font(this.SeitenzahlenSchrift.getName(),
			this.SeitenzahlenSchrift.getStyle(),
			this.SeitenzahlenSchrift.getSize());
		for (int i=0; i<this.DPSpaltenSchriften.length; i++){
			this.DPSpaltenSchriften[i] = new Font(this.DPSpaltenSchriften[i].getName(), 
					this.DPSpaltenSchriften[i].getStyle(), 
					this.DPSpaltenSchriften[i].getSize()); 
		}
		for (int i=0; i<this.BASpaltenSchriften.length; i++){
			this.BASpaltenSchriften[i] = new Font(this.BASpaltenSchriften[i].getName(), 
					this.BASpaltenSchriften[i].getStyle(), 
					this.BASpaltenSchriften[i].getSize()); 
		}
		for (int i=0; i<this.KKSpaltenSchriften.length; i++){
			this.KKSpaltenSchriften[i] = new Font(this.KKSpaltenSchriften[i].getName(), 
					this.KKSpaltenSchriften[i].getStyle(), 
					this.KKSpaltenSchriften[i].getSize()); 
		}
		this.DZTextSchrift = new Font(this.DZTextSchrift.getName(), 
				this.DZTextSchrift.getStyle(), 
				this.DZTextSchrift.getSize()); 
		this.DZTitelSchrift = new Font(this.DZTitelSchrift.getName(), 
				this.DZTitelSchrift.getStyle(), 
				this.DZTitelSchrift.getSize()); 
		this.KATextSchrift = new Font(this.KATextSchrift.getName(), 
			this.KATextSchrift.getStyle(), 
			this.KATextSchrift.getSize());
		this.LETextSchrift = new Font(this.LETextSchrift.getName(), 
				this.LETextSchrift.getStyle(), 
				this.LETextSchrift.getSize());
		this.LETitelSchrift = new Font(this.LETitelSchrift.getName(), 
				this.LETitelSchrift.getStyle(), 
				this.LETitelSchrift.getSize());
		this.STTextSchrift = new Font(this.STTextSchrift.getName(), 
				this.STTextSchrift.getStyle(), 
				this.STTextSchrift.getSize());
		this.STZwischentitelSchrift = new Font(this.STZwischentitelSchrift.getName(), 
				this.STZwischentitelSchrift.getStyle(), 
				this.STZwischentitelSchrift.getSize());
		this.STTitelSchrift = new Font(this.STTitelSchrift.getName(), 
				this.STTitelSchrift.getStyle(), 
				this.STTitelSchrift.getSize());
		this.MLTextSchrift = new Font(this.MLTextSchrift.getName(), 
				this.MLTextSchrift.getStyle(), 
				this.MLTextSchrift.getSize());
		this.MLTitelSchrift = new Font(this.MLTitelSchrift.getName(), 
				this.MLTitelSchrift.getStyle(), 
				this.MLTitelSchrift.getSize());
	}
	

	/**
	 * Always writes the version 3 layout, so a stream written here has to be read back with
	 * AppState.ZuLadendeDateiVersion set to 3.
	 */
	private synchronized void writeObject(ObjectOutputStream aStream) 
		throws IOException 
	{
		aStream.defaultWriteObject();
		aStream.writeBoolean(this.DPKompZaehlen);
		aStream.writeBoolean(this.DPKompKuerzelAngeben);
		aStream.writeBoolean(this.LENamenDrucken);
		aStream.writeInt(this.KKRandOben);
		aStream.writeInt(this.KKRandUnten);
		aStream.writeInt(this.KKRandLinks);
		aStream.writeInt(this.KKRandRechts);
		aStream.writeInt(this.KKBildHoehe);
		aStream.writeInt(this.KKBilderProSeite);
		aStream.writeObject(this.KKSpaltenSchriften);
		aStream.writeObject(this.KKSpaltenXPos);
		aStream.writeObject(this.KKSpaltenYPos);
		aStream.writeObject(this.KKDruckeSpalten);
		aStream.writeBoolean(this.KKDruckeKuerzel);
		aStream.writeBoolean(this.KKDruckeSynopsisTeiler);
		aStream.writeBoolean(this.KKDruckeRollenTeiler);
		aStream.writeBoolean(this.KKDruckeKompZahl);
		aStream.writeBoolean(this.DPSperrzeitenImTagteiler);
		aStream.writeBoolean(this.DPSperrzeitkonflikte);
		aStream.writeBoolean(this.DruckeDatum);
		aStream.writeBoolean(this.MLDruckeAdresse);
		aStream.writeObject(this.DFDescr);
		aStream.writeBoolean(this.AutoVorschau);
	}

}
