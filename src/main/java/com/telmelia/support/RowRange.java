/*
 * Holds a mutable pair of public int values, first and second, that the constructor sets.
 */
package com.telmelia.support;

public class RowRange {

	public int	first;
	
	public int	second;
	
	public RowRange(int first, int second) {
		this.first = first;
		this.second = second;
	}
}
