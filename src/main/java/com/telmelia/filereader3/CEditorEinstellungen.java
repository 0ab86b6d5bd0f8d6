/*
 * Holds four editor display settings and serializes them with custom hooks. defaultWriteObject
 * stores the two non-transient booleans and the two ints, and writeObject appends the two
 * transient flags. readObject reads back as many flags as AppState.ZuLadendeDateiVersion says the
 * stream holds.
 */
package com.telmelia.filereader3;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

@SuppressWarnings("serial")
public class CEditorEinstellungen implements Serializable {

	static final long serialVersionUID = -932570623826432399L;
	
	public boolean SperrtageImTagteiler = true;
	public boolean WochenendenHervorheben = true;
	
	public int Zeilenhoehe = 22;
	public int Schriftgroesse = 11;
	
	public transient boolean MotiveAlphabetischSortieren = false;
	public transient boolean SperrzeitkonflikteAnzeigen = true;

	
	private synchronized void readObject(ObjectInputStream aStream)
			throws IOException, ClassNotFoundException
	{
		aStream.defaultReadObject();
		// Version 1 has no trailing flags and version 2 has one; for any version outside 1 to 3,
		// both flags stay false because field initializers do not run during deserialization.
		switch (AppState.ZuLadendeDateiVersion){
			case 1:
				this.MotiveAlphabetischSortieren = false;
				this.SperrzeitkonflikteAnzeigen = true;
				
				break;
			case 2:
				this.MotiveAlphabetischSortieren = aStream.readBoolean();
				this.SperrzeitkonflikteAnzeigen = true;
				
				break;
			case 3:
				this.MotiveAlphabetischSortieren = aStream.readBoolean();
				this.SperrzeitkonflikteAnzeigen = aStream.readBoolean();
		}
	}
	
	private synchronized void writeObject(ObjectOutputStream aStream)
		throws IOException
	{
		aStream.defaultWriteObject();
		aStream.writeBoolean(this.MotiveAlphabetischSortieren);
		aStream.writeBoolean(this.SperrzeitkonflikteAnzeigen);
	}
	
	
}
