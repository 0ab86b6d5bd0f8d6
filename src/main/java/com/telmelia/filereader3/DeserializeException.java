/*
 * Checked exception with a fixed message about failed file serialization.
 */
package com.telmelia.filereader3;

public class DeserializeException extends Exception 
{
	public DeserializeException ()
	{
		super("Error serializing this file.");
	}
}
