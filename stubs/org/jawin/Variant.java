/* Stand-in for Jawin (org.jawin): a COM VARIANT, used only as a parameter type. This host has no COM. */
package org.jawin;

public class Variant {
}
