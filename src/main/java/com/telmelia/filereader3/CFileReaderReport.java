/*
 * Holds untyped lists, including twelve FX lists that the constructor fills with empty lists so
 * that no slot is null.
 */
package com.telmelia.filereader3;

import java.util.ArrayList;


public class CFileReaderReport {
	
	public ArrayList Motive = new ArrayList();
	public ArrayList[] FX = new ArrayList[12];
	public ArrayList Arrangements = new ArrayList();
	public ArrayList Bilder = new ArrayList(); 
	
	public CFileReaderReport(){
		for (int i=0; i<this.FX.length; i++){
			this.FX[i] = new ArrayList();
		}
	}
}
