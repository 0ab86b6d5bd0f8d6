/*
 * Empty TableUI subclass with no members of its own.
 */
package com.telmelia.print.layoutabletable;

import javax.swing.plaf.TableUI;

public class CMyTableUI extends TableUI {}
