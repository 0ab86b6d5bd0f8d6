package com.telmelia;

/**
 * Something the search can test against a lower-case query.
 */
public interface StringMatcher {

	boolean matches(CharSequence lowerCaseQuery);
}
