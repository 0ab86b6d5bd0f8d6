/*
 * Copies an object's fields marked with @XmlName to and from child elements of a JDOM element by
 * reflection, including fields declared in superclasses. Each field maps to a child named by the
 * annotation value, or by the field name when that value is empty. writeAnnotatedFields stores
 * toString() text; readAnnotatedFields parses the text back for primitive types and assigns it
 * unchanged otherwise. Errors are reported through Messages for each field separately, so one bad
 * field does not stop the rest.
 */
package com.xml;

import com.soltetix.Messages;
import com.util.GraphicsUtils;

import java.lang.reflect.Field;

import org.jdom.Element;

public class XmlFieldSerializer {

    public static void writeAnnotatedFields(Element e, Object object) {
        if ( e == null || object == null ) {
            return;
        }

        Field fields[] = GraphicsUtils.getAllFields ( object.getClass () );

        for (int i = 0; i < fields.length; i++) {
            // setAccessible lets private fields, including private superclass fields, be read and
            // written.
            fields[i].setAccessible ( true );
            if ( fields[i].isAnnotationPresent ( XmlName.class ) ) {
                try {
                    // Null values produce no child element, so reading such a document back leaves
                    // the field as it was.
                    if ( fields[i].get ( object ) != null ) {
                        Object tmp = fields[i].get ( object );
                        String name = fields[i].getAnnotation ( XmlName.class ).value().length() == 0 ? fields[i].getName () : fields[i].getAnnotation ( XmlName.class ).value();
                        Element xml = new Element ( name );
                        xml.addContent ( tmp.toString () );
                        e.addContent ( xml );
                    }
                } catch (IllegalAccessException ex) {
                    ex.printStackTrace ();
                    Messages.reportError ( Messages.getString("SichernFehler"), ex );
                } catch (NullPointerException ex) {
                    ex.printStackTrace ();
                    Messages.reportError ( Messages.getString("SichernFehler"), ex );
                }
            }
        }
    }
    
    public static void readAnnotatedFields(Element e, Object object) {
        if ( e == null || object == null ) {
            return;
        }

        Field fields[] = GraphicsUtils.getAllFields ( object.getClass () );
        for (int i = 0; i < fields.length; i++) {
            fields[i].setAccessible ( true );

            if ( fields[i].isAnnotationPresent ( XmlName.class ) ) {
                try {
                    String name = fields[i].getAnnotation ( XmlName.class ).value().length() == 0 ? fields[i].getName () : fields[i].getAnnotation ( XmlName.class ).value();
                    // getChild returns the first child with that name; when the child is missing,
                    // the field keeps its current value.
                    Element element = e.getChild ( name );
                    if ( element != null ) {
                        // Fields of any other type receive the raw String, so wrapper fields such
                        // as Integer and char fields are rejected by set with an
                        // IllegalArgumentException.
                        Object value = element.getText ();
                        if ( fields[i].getType () == Integer.TYPE ) {
                            value = Integer.parseInt ( element.getText () );
                        } else if ( fields[i].getType () == Boolean.TYPE  ) {
                            value = Boolean.parseBoolean ( element.getText () );
                        } else if ( fields[i].getType () == Long.TYPE  ) {
                            value = Long.parseLong ( element.getText () );
                        } else if ( fields[i].getType () == Float.TYPE  ) {
                            value = Float.parseFloat ( element.getText () );
                        } else if ( fields[i].getType () == Double.TYPE  ) {
                            value = Double.parseDouble ( element.getText () );
                        } else if ( fields[i].getType () == Byte.TYPE  ) {
                            value = Byte.parseByte ( element.getText () );
                        } else if ( fields[i].getType () == Short.TYPE  ) {
                            value = Short.parseShort ( element.getText () );
                        }
                        fields[i].set ( object, value );
                    }
                } catch (IllegalAccessException ex) {
                    Messages.reportError ( "XML-Object could not be restored. AccessException. Error 31393", ex );
                    ex.printStackTrace ();
                } catch (IllegalArgumentException ex) {
                    Messages.reportError ( "XML-Object could not be restored. IllegalArgumentException.", ex );
                    ex.printStackTrace ();
                }
            }
        }
        
    }

}
