/*
 * Runtime-visible field annotation naming the XML element; an empty value means the field name.
 */
package com.xml;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * XML-Namensanpassungen für Klassenfelder.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface XmlName {

	String value();
	
}
