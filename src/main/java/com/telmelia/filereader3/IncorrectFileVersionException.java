/*
 * Checked exception with a fixed message reporting a file version other than 3.
 */
package com.telmelia.filereader3;

public class IncorrectFileVersionException extends Exception 
{
	public IncorrectFileVersionException ()
	{
		super("The version of this Telmelia-File is not correct. Need to be '3'.");
	}
}
