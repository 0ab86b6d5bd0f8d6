/*
 * Detects a document file's format version and loads the file into a JDOM root element.
 * readFileVersion first parses the file as XML and reads the root's Version attribute; if that
 * fails, it reads a leading int from a Java object stream. loadFile takes a version number such as
 * the one readFileVersion returns. For versions below 5 it first asks the user whether to open the
 * file. Version 3 files are converted to XML through Reader, and the renamed elements are listed
 * in a tree; versions 4 and 5 are parsed directly. Every parse uses createSaxBuilder, and file
 * parses also pass through extractXmlStream.
 */
package com.telmelia;

import com.telmelia.support.LayoutHelper;
import com.telmelia.filereader3.CFileReaderReport;
import com.telmelia.filereader3.DeserializeException;
import com.telmelia.filereader3.IncorrectFileVersionException;
import com.telmelia.filereader3.Reader;
import com.soltetix.Messages;

import java.awt.BorderLayout;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.xml.sax.SAXException;

/**
 * Enthält Funktionen zum Laden, Konvertieren und Prüfen von Dokument-Dateien.
 */
public class DocumentLoader {

    /**
     * Ermittelt die Dokument-Version für eine Datei. Bei XML-Dateien wird das
     * Attribut "Version" des Wurzelelements gelesen, bei serialisierten
     * Dateien der erste int-Wert des Streams.
     * <p>
     * Wenn das Format der Datei ungültig, nicht lesbar oder nicht existent war,
     * wird als Fehlercode <tt>-1</tt> zurückgeliefert.
     * 
     * @return Die Versionsnummer oder <tt>-1</tt> bei einem Fehlerzustand.
     */
    public static int readFileVersion(File file) {
        // Any exception on the XML path sends control to the serialized-file attempt below,
        // including the null pointer raised when the root has no Version attribute.
        try {
            FileInputStream fi = new FileInputStream(file);
            SAXBuilder builder = createSaxBuilder();
            return builder.build(extractXmlStream(fi)).getRootElement()
                    .getAttribute("Version").getIntValue();
        } catch (Exception ex) {
            ex.printStackTrace();
            FileInputStream fi = null;
            ObjectInputStream o = null;
            try {
                fi = new FileInputStream(file);
                o = new ObjectInputStream(fi);
                // A serialized document stores its version as the first int in the object stream;
                // a file that is neither XML nor such a stream yields -1.
                int version = o.readInt();
                o.close();
                fi.close();
                return version;
            } catch (Exception exx) {
                exx.printStackTrace();
                return -1;
            }
        }
    }

    /**
     * Lädt eine Dokumentendatei mit der gegebenen Versionsnummer.
     */
    public static Element loadFile(File file, int documentVersion)
            throws FileNotFoundException, IOException, JDOMException,
            IncorrectFileVersionException, SAXException, DeserializeException {
        // Index 0 holds the cancel label and index 1 the open label; both dialogs in this method
        // treat a result of 0 as abort and return null.
        String[] options = new String[] { Messages.getString("Abbrechen"),
                Messages.getString("Oeffnen") };
        // Only versions below 5 are asked about, so version 5 opens without a prompt, while a
        // version 3 file is asked about twice: here and again after the conversion report.
        if (documentVersion < 5
                && LayoutHelper
                        .showReversedOptionDialog(Telmelia.mainWindow, Messages
                                .getString("DateiKonvertierenFrage"), "",
                                JOptionPane.OK_CANCEL_OPTION,
                                JOptionPane.QUESTION_MESSAGE, null, options,
                                options[1]) == 0) {
            return null;
        }
        // Versions other than 3, 4 and 5, including the -1 error code of readFileVersion, end in
        // the IOException of the default branch.
        switch (documentVersion) {
        case 3: {
            CFileReaderReport report = new CFileReaderReport();
            Telmelia.mainWindow.statusBar.showText(Messages
                    .getString("DateiWirdKonvertiert"));
            // Reader converts the whole old file to XML bytes in memory and fills report with the
            // elements whose short names change; the bytes are parsed only after the user confirms
            // below.
            byte[] buffer = Reader
                    .getAsXML(new FileInputStream(file), report);
            JPanel panel = new JPanel(new BorderLayout());
            panel.add(new JLabel(Messages
                    .getString("FolgendeElementeBekommenNeueKuerzel")),
                    BorderLayout.NORTH);
            DefaultMutableTreeNode root = new DefaultMutableTreeNode();
            DefaultMutableTreeNode motive = new DefaultMutableTreeNode(Messages
                    .getString("Motive"));
            // One group is made per FX list in the report, and group i is labelled with message
            // key ColumnName(8+i), so three lists give ColumnName8, ColumnName9 and ColumnName10.
            DefaultMutableTreeNode[] fx = new DefaultMutableTreeNode[report.FX.length];
            DefaultMutableTreeNode anordnung = new DefaultMutableTreeNode(
                    Messages.getString("Anordnungen"));
            DefaultMutableTreeNode bilder = new DefaultMutableTreeNode(Messages
                    .getString("Bilder"));
            for (int i = 0; i < fx.length; i++) {
                fx[i] = new DefaultMutableTreeNode(Messages
                        .getString("ColumnName" + (8 + i)));
            }
            for (int i = 0; i < report.Arrangements.size(); i++) {
                // Entries are created with allowsChildren false, so each renamed element shows as
                // a leaf under its group.
                anordnung.add(new DefaultMutableTreeNode(report.Arrangements
                        .get(i), false));
            }
            for (int i = 0; i < report.Motive.size(); i++) {
                motive.add(new DefaultMutableTreeNode(report.Motive.get(i),
                        false));
            }
            for (int i = 0; i < report.Bilder.size(); i++) {
                bilder.add(new DefaultMutableTreeNode(report.Bilder.get(i),
                        false));
            }
            for (int i = 0; i < fx.length; i++) {
                for (int j = 0; j < report.FX[i].size(); j++) {
                    fx[i].add(new DefaultMutableTreeNode(report.FX[i].get(j),
                            false));
                }
            }
            // A group without children is a leaf, so only groups that hold renamed elements reach
            // the tree, in the order Bilder, Motive, the FX groups, Anordnungen.
            if (!bilder.isLeaf()) {
                root.add(bilder);
            }
            if (!motive.isLeaf()) {
                root.add(motive);
            }
            for (int i = 0; i < fx.length; i++) {
                if (!fx[i].isLeaf()) {
                    root.add(fx[i]);
                }
            }
            if (!anordnung.isLeaf()) {
                root.add(anordnung);
            }
            JTree tree = new JTree(root);
            tree.setCellRenderer(new DefaultTreeCellRenderer());
            tree.setShowsRootHandles(true);
            // The unlabelled root is hidden, so its groups appear as top-level entries with their
            // own expand handles.
            tree.setRootVisible(false);
            panel.add(new JScrollPane(tree), BorderLayout.CENTER);
            // The status text shown during the conversion is hidden before the user is asked to
            // confirm.
            Telmelia.mainWindow.statusBar.hideOverlay();
            if (LayoutHelper.showReversedOptionDialog(Telmelia.mainWindow, panel, Messages
                    .getString("DoppelteKuerzel"), JOptionPane.OK_CANCEL_OPTION,
                    JOptionPane.QUESTION_MESSAGE, null, options, options[1]) == 0) {
                return null;
            }
            ByteArrayInputStream bi = new ByteArrayInputStream(buffer);
            SAXBuilder builder = createSaxBuilder();
            return builder.build(bi).getRootElement();
        }

        case 4:
        case 5: {
            FileInputStream fi = new FileInputStream(file);
            SAXBuilder builder = createSaxBuilder();
            // Files of versions 4 and 5 may carry foreign text before the first '<' or after the
            // last '>', and extractXmlStream strips it before parsing.
            Element root = builder.build(extractXmlStream(fi)).getRootElement();
            if (root == null) {
                throw new SAXException("Error while reading the XML File.");
            }
            return root;
        }
        default:
            throw new IOException("Unknown Error while reading the file.");
        }
    }

    /**
     * Erzeugt einen SAXBuilder, der keine externen Entities auflöst.
     */
    private static SAXBuilder createSaxBuilder() {
        // Turning off both external-entity features keeps the parser from loading files or URLs
        // that entity declarations in a document's DOCTYPE refer to.
        SAXBuilder builder = new SAXBuilder();
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        return builder;
    }

    /**
     * Extrahiert aus dem InputStrem den reinen XML-Stream OHNE fremden Header
     * oder sonstigen UnicodeText. Sobald die Zeichen '<' im Input auftauchen
     * zählt alles als XML. Sobald das letzte Zeichen '>' auftaucht, wird alles
     * ab dort ignoriert.
     * <p>
     * Der InputStream wird als UTF-8 gelesen, die zurückgegebenen Daten sind
     * ebenfalls UTF-8-kodiert.
     */
    public static InputStream extractXmlStream(InputStream input)
            throws IOException {
        // The stream is decoded as UTF-8 and rebuilt line by line, so every line break becomes the
        // platform line separator and one separator follows the last line.
        BufferedReader rd = new BufferedReader(new InputStreamReader(input,
                "UTF-8"));
        // available() only sets the starting capacity; the StringBuffer grows as needed, so a low
        // estimate costs only reallocation.
        StringBuffer totalStr = new StringBuffer(input.available());
        String lsep = System.getProperty("line.separator");
        String line;
        for (line = rd.readLine(); line != null; line = rd.readLine()) {
            totalStr.append(line).append(lsep);
        }

        // Everything from the first '<' through the last '>' is kept, so for 'HDR<a>x</a>END' the
        // result is '<a>x</a>'; input lacking either character raises the IOException.
        int firstChar = totalStr.indexOf("<");
        int lastChar = totalStr.lastIndexOf(">");
        if (firstChar < 0 || lastChar < 0) {
            throw new IOException("XML not valid. Errorcode 29311");
        }
        String res = totalStr.substring(firstChar, lastChar + 1);

        // The trimmed text is re-encoded as UTF-8, so the parser receives UTF-8 bytes whatever the
        // platform default charset is.
        return new ByteArrayInputStream(res.getBytes("UTF-8"));
    }

}
