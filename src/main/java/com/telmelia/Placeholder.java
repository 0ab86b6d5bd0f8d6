/*
 * Declares an empty public class with no fields or methods.
 */
package com.telmelia;

public class Placeholder {
}
