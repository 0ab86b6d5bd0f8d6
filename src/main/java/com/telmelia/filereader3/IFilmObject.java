/*
 * Declares one method, WieOftVerwendet, that implementing classes must provide, returning an int.
 */
package com.telmelia.filereader3;

public interface IFilmObject 
{
	public int WieOftVerwendet();
}
