/*
 * Declares an empty class with no fields or methods.
 */
package com.telmelia.filereader3;

public class CDruckSet {
}
