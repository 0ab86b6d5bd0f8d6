/*
 * Reads serialized objects whose stream names classes without a package, mapping listed bare
 * names, and arrays of them, onto this package's classes. The constructor fills the shared name
 * set and installs a filter, and readClassDescriptor consults that set for each descriptor it
 * reads.
 */
package com.telmelia.filereader3;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.HashSet;
import java.util.Set;

public class CModifiedObjectInputStream extends ObjectInputStream 
{ private static Set<String> Klassen = new HashSet<String>(); 

  public CModifiedObjectInputStream(InputStream in) throws IOException 
  { super(in);
    Klassen.add("CAnordnung");
    Klassen.add("Bild");
    Klassen.add("CRolle");
    Klassen.add("CDrehfolgeDruckDescription");
    Klassen.add("CDruckInfos");
    Klassen.add("CEditorEinstellungen");
    Klassen.add("CFilmDing");
    Klassen.add("CFilmDingArrayList");
    Klassen.add("CKalender");
    Klassen.add("CLString");
    Klassen.add("CMitarbeiter");
    Klassen.add("CSicherheit");
    Klassen.add("CSprachEinstellungen");
    Klassen.add("CDrehplanInfos");
    Klassen.add("Motiv");
    // only the classes a version-3 file holds: its own, and the Java types of their fields
    setObjectInputFilter(ObjectInputFilter.Config.createFilter("com.telmelia.filereader3.*;java.lang.*;java.util.ArrayList;java.util.Date;java.util.Hashtable;java.util.Map$Entry;"
      + "java.awt.**;java.text.AttributedCharacterIterator$Attribute;javax.swing.plaf.FontUIResource;javax.swing.plaf.ColorUIResource;!*"));
  }

  protected ObjectStreamClass readClassDescriptor() throws IOException, ClassNotFoundException 
  { ObjectStreamClass resultClassDescriptor = super.readClassDescriptor();
    // A listed bare name such as "Bild" resolves to the local class in this package, replacing the
    // stream's descriptor.
    if (Klassen.contains(resultClassDescriptor.getName())) return ObjectStreamClass.lookup(Class.forName(this.getClass().getPackage().getName() + "." + resultClassDescriptor.getName()));
    if (resultClassDescriptor.getName().length() > 3)
    { String s = resultClassDescriptor.getName().substring(2, resultClassDescriptor.getName().length()-1);
      if (Klassen.contains(s)) return ObjectStreamClass.lookup(Class.forName("[L" + this.getClass().getPackage().getName() + "." + s + ";"));
    }
    // Any other name keeps the stream's own descriptor.
    return resultClassDescriptor;
  }
 
}
