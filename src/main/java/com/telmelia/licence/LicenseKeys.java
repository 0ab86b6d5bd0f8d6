package com.telmelia.licence;

import com.telmelia.AppState;
import com.telmelia.model.ColumnModel;
import com.telmelia.support.ErrorDialog;
import com.telmelia.support.LayoutHelper;
import com.telmelia.support.Platform;
import com.telmelia.wmi.WmiQueryHelper;
import com.soltetix.Messages;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * Reads a platform machine id, derives a seed from it, and builds or checks activation codes
 * against that seed. It also hides or marks pro features depending on the value of
 * AppState.unsavedCount.
 */
public class LicenseKeys {
	
	/**
	 * These mode values are compared against AppState.unsavedCount. checkActivationCode returns
	 * MODE_OPEN for every rejected code.
	 */
	public final static int MODE_OPEN = 0;
	public final static int MODE_LOCKED_PRO = 2;
	
	public final static int ENCODE_SPAN = 4;
	/**
	 * Written as the second character of every seed and code, and checkActivationCode rejects a
	 * code whose second character differs from it. It must therefore stay a single digit, and
	 * changing it invalidates all existing codes.
	 */
	public final static int HASH_SHIFT = 4; //hash number shift
	public final static int CHECK_SHIFT = 4;
	/**
	 * Number of digits read just before the "X" in checkActivationCode. buildActivationCode uses a
	 * literal 5 for the same slice, so both must change together.
	 */
	public final static int CHECK_LENGTH = 5;
	
	/**
	 * hideProColumns repeats the indexes 5, 20 and 21 literally instead of reading this list, so
	 * keep the two in step.
	 */
	public final static List PRO_HIDDEN_COLUMNS = Arrays.asList(Integer.valueOf(5),
			Integer.valueOf(20),
			Integer.valueOf(21)
		);
	
	public final static List PRO_HIDDEN_MENU_ITEMS = Arrays.asList(
			Integer.valueOf(12),
			Integer.valueOf(13)
	);	

	public static FalseInputLimiter serialState = new FalseInputLimiter();
	
	/**
	 * Method readVolumeSerial()
	 *
	 * A method to read the LOGICAL DRIVE SERIAL NUMBER of the Windows VOL command
	 * and return its two hex groups as one string of 12 characters, padded with 'F'.
	 *
	 * @return       String;  the LOGICAL DRIVE SERIAL NUMBER, or NULL if unread
	 *
	 */
	public static String readVolumeSerial()
	{
		// Returns 12 upper-case hex characters, or null when no output line holds a "XXXX-XXXX"
		// group or the command cannot be run.
		String lsString;
		StringBuffer result = new StringBuffer();
		// Matches the first line that contains two four-digit hex groups joined by a hyphen, for
		// example "ABCD-1234".
		Pattern pat = Pattern.compile(".*?([0-9a-fA-F]{4,4})-([0-9a-fA-F]{4,4}).*?");
		
		try {

			Runtime.getRuntime().exec("cmd /c"+Platform.getHomeDirectory()+"\n");
			Process zProc = Runtime.getRuntime().exec("cmd /c vol");
			BufferedReader inputLine = new BufferedReader( new InputStreamReader(zProc.getInputStream()));
			
			Matcher m;
			// Stops at the first matching line or at the end of output. m is null only when
			// lsString is null, which is returned before m is used.
			do {
				lsString = inputLine.readLine();
				m = (lsString != null) ? pat.matcher(lsString) : null;
			} while(lsString != null && !m.matches());
			
			if (lsString == null) { //could not read volume card number
				return null;
			}
			
			// Two four-character groups always give 8 characters, so only the padding takes
			// effect: "ABCD-1234" becomes "ABCD1234FFFF".
			result.append(m.group(1).toUpperCase());
			result.append(m.group(2).toUpperCase());
			
			//remove leading chars
			while(result.length() > 12){
				result.deleteCharAt(0);
			}		
			
			//add trailing chars
			while(result.length() < 12){
				result.append("F");
			}
			
		} catch ( IOException e ) { 
			e.printStackTrace();
			return null; 
		}
		
		return result.toString();
	}
	
	/**
	 * Returns null when the query throws or yields five characters or fewer, which lets
	 * getWindowsMachineId fall back to the CPU id.
	 */
	public static String readBiosSerial()  {
		try {
			
			String serialNumber = WmiQueryHelper.queryValue("Win32_BIOS", "SerialNumber");
			
			if (serialNumber == null || serialNumber.length() <= 5) {
				return null;
			}
						
			return serialNumber;
		} catch ( Exception ex ) {
			ex.printStackTrace();
		}
		
		return null;
	}	

	/**
	 * Uses the same null and length rule as readBiosSerial, and a null result falls back to the
	 * volume serial.
	 */
	public static String readCpuId() {
		try{
			String id = WmiQueryHelper.queryValue("Win32_Processor", "ProcessorId");
			
			if (id == null || id.length() <= 5) {
				return null;
			}
			
			return id;
		} catch ( Exception ex ) {
			ex.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 *
	 * machine id for windows platform uses the following identification methods:
	 * 1. bios serial number
	 * 2. cpu process id
	 * 3. hard drive volume number
	 * 
	 * in case none of the above methods work, method returns "E0"
	 * 
	 * The first character indicates how the ID was read:
	 * 	B = Bios
	 *  P = Processor
	 *  F = File
	 *  E = Error
	 * 
	 * The indicator is followed by the first 12 characters of the checksum of the read value
	 *
	 * @return       String;  the machine id
	 *
	 */
	public static String getWindowsMachineId()
	{
		// The sources are tried in order BIOS, CPU and then volume, and only the first non-null
		// one is used.
		String rCode = "E";
		String serial = "";
		
		serial = readBiosSerial();
		
		if (serial != null) {
			rCode = "B";
		} else {
			serial = readCpuId();
			
			if (serial != null) {
				rCode = "P";
			} else {
				serial = readVolumeSerial();
				
				if (serial != null)
					rCode = "F";
				else
					return rCode + "0";
			}
		}
		
		// Upper-casing first means that letter case in the raw serial never changes the id.
		serial = serial.toUpperCase();
		
		String checksum = LayoutHelper.do_checksum(serial);
		
		// Assumes do_checksum returns at least 12 characters, because a shorter result throws
		// here. The id is one letter plus 12 characters, which is the 13-character shape that
		// buildSeed splits.
		checksum = checksum.substring(0, 12);
		
		return rCode + checksum;
	}

	/**
	 * public static String getMacMachineId()
	 * reads the hardware serial number
	 * on MacOS platform
	 *
	 * @return  String;  "B" followed by 12 characters of the serial number, or an error code
	 */
	public static String getMacMachineId()
	{
		// Returns "E0" when no line mentions a serial number, and "E2" when anything throws.
		StringBuffer macSerial;
		String line;

		try {
			String[] cmd = {"tcsh", "-c", "system_profiler SPHardwareDataType"};
			Process zProc = Runtime.getRuntime().exec(cmd);
			BufferedReader inputLine = new BufferedReader( new InputStreamReader(  zProc.getInputStream() ));
						
			// Finds the first output line containing "serial number", matched case-insensitively.
			do {
				line = inputLine.readLine();
			} while(line != null && line.toLowerCase().indexOf("serial number") < 0);

			if (line == null) { //could not read serial number
				return "E0";
			} else if (line.toLowerCase().indexOf("serial number") > -1) { //read serial successfully
				// Keeps only the text after the first colon.
				int pos = line.indexOf(":");
				line = line.substring(pos + 1, line.length());
				line = line.trim().toUpperCase();
				macSerial = new StringBuffer(line);

				//replace nonhex letters by their character codes
				char c;
				// Each non-hex character among the first eight is replaced by its decimal char
				// code, which lengthens the buffer. For example, "C02G…" becomes "C0271…", and
				// index 4 then holds '7', which is kept. A serial shorter than 8 characters throws
				// here and ends as "E2".
				for(int i = 0; i < 8; i++){
					c = macSerial.charAt(i);
					if(!((c >= '0' && c <= '9') || (c >= 'A' && c <= 'F'))){
						macSerial.replace(i, i+1, ((int) c) + "");
					}
				}
				
				// Pads short values with F. Longer values lose characters from the front, so the
				// last 12 are kept.
				while(macSerial.length() < 12){
					macSerial.append("F");
				}

				//cut off front
				while(macSerial.length() > 12){
					macSerial.deleteCharAt(0);
				}		

				return "B" + macSerial.toString().toUpperCase();
			} else {
				return "E1";
			}

		} catch ( Exception ex ) {
			return "E2";
		}
	}
	
	/**
	 * public static String getMachineId()
	 * reads the machine id of the current platform
	 *
	 * @return  String;  the machine id, or an error code
	 */
	public static String getMachineId()
	{
		// All the error ids ("E0", "EA", "EB" and so on) are two characters long, so buildSeed
		// appends "352" to them instead of hashing.
		if (Platform.isMacOS()){
			return getMacMachineId();
		} else if (Platform.isWindows()){
			return getWindowsMachineId();
		} else if (Platform.isLinux()){
			return "EA";
		} else {
			return "EB";
		}
	}
	
	/**
	 * public static int checkActivationCode()
	 * 
	 * This method checks if the activation code entered
	 * in the License dialog is correct with regards to the
	 * given machine id.
	 *
	 * @param serial  String; activation code
	 * @param text  String; machine id
	 * @return        int    the time digit of the code, if correct; MODE_OPEN, if not
	 */
	public static int checkActivationCode(String serial, String text)
	{
		// A matching code is laid out as platform digit, "4", time digit, hashHex(seed without its
		// third character + time, 4), value, "X", then the hex checksum. A null serial throws,
		// because indexOf runs outside the try.
		int value = 0;
		int time = 0;
		
		int licenseEndPos = serial.indexOf("X"); //searching file id number

		// checking for correctly entered numbers
		try {
			// With no "X", or an "X" before index 5, the slice throws and the code is rejected.
			// value is re-appended as an int, so a code whose five digits start with 0 cannot
			// match.
			value = Integer.parseInt(serial.substring(licenseEndPos - CHECK_LENGTH, licenseEndPos));
			time = Integer.parseInt(serial.substring(2, 3));
		} catch ( Exception ex ) {
			return MODE_OPEN;
		}

		String platformCode;
		
		if (Platform.isWindows()){
			platformCode = "2"; 
		} else if (Platform.isMacOS()){
			platformCode = "3"; 
		} else if (Platform.isLinux()){
			platformCode = "4"; 
		} else {
			platformCode = "1"; 
		}

		//check platform code
		if(!serial.startsWith(platformCode)){
			// The platform digits 1–4 here must match those in buildSeed and buildActivationCode.
			return MODE_OPEN;
		}
		
		//check hash shift
		if(!serial.substring(1,2).equals(HASH_SHIFT + "")) {
			return MODE_OPEN;
		}

		
		// buildSeed reads the stored version code and creates and stores one if it is absent, so
		// checking a code can write to the preferences store.
		String fileId = buildSeed(text);
				
				// Drops the third seed character, which is the first character of the machine id.
				// For example, "24B1F3…" becomes "241F3…".
				fileId = fileId.substring(0, 2) + fileId.substring(3, fileId.length());
		
		StringBuffer biosAr = new StringBuffer();
			                        biosAr.append(platformCode);
			                        biosAr.append(HASH_SHIFT);
			                        biosAr.append(time);
		
		String hash = hashHex(fileId + time, CHECK_SHIFT);	                        
		
					biosAr.append(hash);
			        biosAr.append(value);
					biosAr.append("X");

		
		// Example: hash "1A" gives 49·4·1 + 65·4·2 = 716, and value "12345" gives 3100. Adding 4
		// gives 3820, which is appended as "EEC".
		int val = (int) (hashSum(hash, CHECK_SHIFT));
				val += hashSum(value + "", CHECK_SHIFT);
		
				val += CHECK_SHIFT;

				
		biosAr.append(Long.toHexString(val).toUpperCase());
		
		// A valid code with time digit 0 returns the same value as a rejection, because MODE_OPEN
		// is 0.
		if (biosAr.toString().equals(serial)) {
			return time;
		} else {
			return MODE_OPEN;
		}
	}
	
	/**
	 * This is the crypto-related representation of the rCode. It gets generated when no code
	 * is stored yet and is then stored in the JRE/Registry XML system. 
	 * 
	 * Structure:
	 * - Three random hex digits converted to upper case
	 * - Followed by the last digit of the year
	 * - Followed by three digits containing the day number of the year
	 */
	public static String generateVersionCode() {
		// 256 + nextInt(3839) lies in 256..4094, which is hex 100..FFE, so this part is always
		// three digits. The date code adds four more, making seven characters in total.
		return 
				Integer.toHexString(256 + new Random().nextInt(3839) ).toUpperCase()
				+ formatDateCode(new Date());
	}

	/**
	 * Generate a product activation code from the given serial number on this computer.
	 * 
	 * @param serial the serial number
	 * @param time digit placed after the hash shift
	 *  
	 * @return Activation Code String 
	 */
	
	public static String buildActivationCode(String serial, int time) {
		// The result is platform digit, "4", time, hashHex(serial, 4), the five characters before
		// the first "X" in serial, "Z", then the date code. A serial without a suitable "X" throws
		// StringIndexOutOfBoundsException.
		String platformCode = "";
		
		if (Platform.isMacOS()){
			platformCode += "3";
		} else if (Platform.isWindows()){
			platformCode += "2";
		} else if (Platform.isLinux()){
			platformCode += "4";
		} else {
			platformCode += "1";
		}
		
		String code = platformCode;
			   code += HASH_SHIFT;
			   // time is appended in decimal, and only values 0–9 keep it as the single character
			   // at index 2.
			   code += time;
			   code += hashHex(serial, CHECK_SHIFT);
			   
		int licenseEndPos = serial.indexOf("X"); //searching file id number
		   
			   code += serial.substring(licenseEndPos - 5, licenseEndPos);
			   code += "Z";
			   code += formatDateCode(new Date());
		
		return code;
	}

	/**
	 * Formats the date (GMT) as the last digit of the year followed by the day of the year.
	 */
	public static String formatDateCode(Date date) {
		// Uses GMT so that the code does not depend on the local time zone. The result is always
		// four characters.
		SimpleDateFormat yearFormatter = new SimpleDateFormat("yy");
			    yearFormatter.setTimeZone(TimeZone.getTimeZone("GMT"));
			    
		// "DDD" zero-pads the day of the year to three digits, giving 001–366.
		SimpleDateFormat dayFormatter = new SimpleDateFormat("DDD");
		 	     dayFormatter.setTimeZone(TimeZone.getTimeZone("GMT"));
			    
		String code = yearFormatter.format(date).substring(1); //last digit of the year
			   code += dayFormatter.format(date);
			   
		return code;
	}
	
	/**
	 * Reads the stored serial from the user preferences
	 */
	public static String loadStoredSerial() {
		// Returns an empty string when the key is missing or the sync fails. On a sync failure the
		// value is never read, and an error dialog is shown.
		String serial = "";
		
		try {
			// Syncing first picks up values written by other processes.
			Preferences.userRoot().sync();
			Preferences userPrefs = Preferences.userRoot().node("Telmelia");
			   
			serial = userPrefs.get("Serial4", "");
			   
		} catch (BackingStoreException e) {
			e.printStackTrace();
			new ErrorDialog("Error syncing registry. Code 87921");
		}
		   
		return serial;
	}
	
	/**
	 * Generates a revision checksum, if one has not existed before on this computer.
	 * If the rCode exists, it will be returned as String from the Registry System.
	 * 
	 * If a new one is generated, it will be written to the JRE XML System to be available
	 * later. 
	 * 
	 * The method ensures that the Registry System has really written the new value
	 * by forcing the sync and checking that the values tally up.
	 */
	public static String loadOrCreateVersion() {
		// The value is stored rot13-encoded under "Version" in the node "JavaFX XML". A failed
		// sync at start is reported, but reading continues.
		String serial = "";
		   
		try {
			Preferences.userRoot().sync();
		} catch (BackingStoreException e) {
			e.printStackTrace();
			new ErrorDialog("Could not sync Registry. Error 3522\n" + e.toString());
		}
		
		Preferences 
		  xmlPrefs = Preferences.userRoot().node("JavaFX XML");
		  	
			   serial = xmlPrefs.get(
					   "Version", 
					   ""
				   );
			   
			   serial = LayoutHelper.rot13(serial);
			   
			   // Generates and stores a new code only when nothing readable is stored.
			   if (serial.length() == 0) { 
				   //generate new version code if none is stored:
				   String rCode = generateVersionCode();

	    		   xmlPrefs.put(
					   "Version", 
					   LayoutHelper.rot13(rCode)
				    );

	    		   // Forces the write to the backing store and reads it back. On a mismatch or an
	    		   // exception an error dialog is shown and an empty string is returned, so the
	    		   // seed then has no version code.
	    		   try {
		    		   	Preferences.userRoot().sync();
		    		    serial = rCode;

	    		   		Preferences testRoot = Preferences.userRoot().node("JavaFX XML");	    		   		
	    		   		String serialTest = 
	    		   			LayoutHelper.rot13
	    		   				(	testRoot.get("Version",	"" ));
				    		   				
		    		   	if (!serialTest.equals(serial)) {
		    		   		throw new Exception("RCode could not be read. Code 239");
		    		   	}
	    		    } catch (Exception e) {
	    		    	e.printStackTrace();
	    		    	new ErrorDialog(Messages.getString("FehlerBeiIdentifizierung") + "\n" + e.toString());
	    		    	serial = "";
	    		    }			    		   			   
			   }
		
		return serial;
	}

	/**
	 * The seed is a string consisting of:
	 *  - the platform code
	 *  - the hash shift: always 4
	 *  - the upper-cased machine id; with 13 characters, its first character followed by the hash of the rest
	 *  - the stored version code
	 */
	public static String buildSeed(String machineId) {
		// Example on Windows with a 13-character id "B" plus 12 characters: "24B" + hashHex(the 12
		// characters, 4) + the version code.
		machineId = machineId.toUpperCase();
		String seed = "";
		   
		String platformCode;
		   
		if (Platform.isWindows()){
			platformCode = "2";
		} else if (Platform.isMacOS()){
			platformCode = "3";
		} else if (Platform.isLinux()){
			platformCode = "4";
		} else {
			platformCode = "1";
		}
		   
		seed = platformCode;
		seed += 
			HASH_SHIFT;
			   
		// Only 13-character ids are hashed. Any other id, such as "EA", is kept whole and followed
		// by "352".
		if (machineId.length() == 13) {
			seed += machineId.substring(0, 1);
			seed += hashHex(machineId.substring(1, 13), HASH_SHIFT);
		} else {
			seed += machineId;
			seed += "352";
		}

		seed += loadOrCreateVersion();//version code
			   
		return seed;
	}

	/* String hashHex(String chcs, int span)
	 * 
	 * Returns hash string for a checksum string, in upper case
	 */
	
	public static String hashHex(String chcs, int span) {
		// Example: "AB" with span 4 gives 788, returned as "314".
		return Long.toHexString(hashSum(chcs, span)).toUpperCase();
	}

	
	/**
	 * Position-weighted sum in which each upper-cased char code is multiplied by span and by its
	 * 1-based position. The result is order-sensitive: "BA" gives 784 where "AB" gives 788. An
	 * empty string gives 0.
	 */
	public static long hashSum(String chcs, int span) {
		long val = 0;
		
		chcs = chcs.toUpperCase();
		
		for (int i = 0; i < chcs.length(); i++) {
				val += (int)chcs.charAt(i) * span * (i+1);
		}
		
		return val;
	}
	

	/**
	 * Acts only when unsavedCount equals MODE_LOCKED_PRO. The isShown checks keep repeat calls
	 * from removing a column twice. Assumes tableColumns has at least 22 entries.
	 */
	public static void hideProColumns(ColumnModel newColumnsModel) {
		if (AppState.unsavedCount == LicenseKeys.MODE_LOCKED_PRO) {
			if (newColumnsModel.isShown(5)) {
				newColumnsModel.removeColumn(AppState.document.editorSettings.tableColumns[5]);
			}

			if (newColumnsModel.isShown(20)) {
				newColumnsModel.removeColumn(AppState.document.editorSettings.tableColumns[20]);
			}

			if (newColumnsModel.isShown(21)) {
				newColumnsModel.removeColumn(AppState.document.editorSettings.tableColumns[21]);
			}
		}
	}

	/**
	 * In MODE_OPEN, appends " (PRO)" through reflection to any component with getText and setText,
	 * except text fields. The endsWith check stops the suffix from being repeated. Components
	 * without these methods, or with null text, are silently left unchanged. In MODE_LOCKED_PRO
	 * the component is hidden instead, and in any other mode nothing happens.
	 */
	public static void markProComponent(JComponent comp) {
		Class cls = comp.getClass();		
		
		if (AppState.unsavedCount == MODE_OPEN && !(comp instanceof javax.swing.JTextField)) {
			try {
				Method getMethod = cls.getMethod("getText");
				
				String currentText = (String)getMethod.invoke(comp);
				
				if (!currentText.endsWith("(PRO)")) {
					Method setMethod = cls.getMethod("setText", String.class);
					setMethod.invoke(comp, currentText + " (PRO)");
				}
				
			} catch (Exception ex) {
			}
		}
	
		if (AppState.unsavedCount == LicenseKeys.MODE_LOCKED_PRO) {
			comp.setVisible(false);
		}
	}
}
