package com.telmelia;

import com.telmelia.support.LayoutHelper;
import com.soltetix.Messages;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;

/**
 * Rückmeldung über Importergebnisse von Motiven, Bildern oder Elementen.
 */
public class ImportReportDialog extends JDialog {
    protected JLabel updatedLabel = new JLabel("");
    protected JLabel addedLabel = new JLabel("");
    protected JLabel importedLabel = new JLabel(Messages.getString("FolgendeElementeImportiert"));
    protected JLabel skippedLabel = new JLabel("");
    protected JList updatedList = new JList(new DefaultListModel());
    protected JList addedList = new JList(new DefaultListModel());
    protected JScrollPane updatedScroll = new JScrollPane(updatedList);
    protected JScrollPane addedScroll = new JScrollPane(addedList);
    protected JButton showImportedButton = new JButton("");
    protected JButton closeButton = new JButton(Messages.getString("Schliessen"));
    
    /**
     * Layout erzeugen
     */
    public ImportReportDialog(JFrame jf, boolean modal) {
	super(jf, modal);
	setTitle(Messages.getString("Importbericht"));
	GridBagLayout layout2 = new GridBagLayout();
	setLayout(layout2);
	LayoutHelper.addToGrid(this, layout2, updatedLabel, 0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.BOTH, new Insets(15,15,0,15), GridBagConstraints.NORTHWEST);
	LayoutHelper.addToGrid(this, layout2, updatedScroll, 0, 1, 2, 1, 1.0, 1.0, GridBagConstraints.BOTH, new Insets(15,15,15,15), GridBagConstraints.NORTHWEST);
	LayoutHelper.addToGrid(this, layout2, addedLabel, 0, 5, 2, 1, 1.0, 0.0, GridBagConstraints.BOTH, new Insets(15,15,0,15), GridBagConstraints.NORTHWEST);
	LayoutHelper.addToGrid(this, layout2, addedScroll, 0, 6, 2, 1, 1.0, 1.0, GridBagConstraints.BOTH, new Insets(15,15,15,15), GridBagConstraints.NORTHWEST);
	LayoutHelper.addToGrid(this, layout2, importedLabel, 0, 10, 2, 1, 1.0, 0.0, GridBagConstraints.BOTH, new Insets(15,15,0,15), GridBagConstraints.NORTHWEST);
	LayoutHelper.addToGrid(this, layout2, skippedLabel, 0, 11, 2, 1, 1.0, 0.0, GridBagConstraints.BOTH, new Insets(2,35,0,15), GridBagConstraints.NORTHWEST);
	LayoutHelper.addToGrid(this, layout2, closeButton, 1, 15, 1, 1, 1.0, 0.0, GridBagConstraints.NONE, new Insets(15,0,15,15), GridBagConstraints.NORTHEAST);

	skippedLabel.setFont(skippedLabel.getFont().deriveFont(Font.PLAIN));
	addedLabel.setFont(addedLabel.getFont().deriveFont(Font.PLAIN));
	updatedScroll.setPreferredSize(new Dimension(300,400));
	addedScroll.setPreferredSize(new Dimension(300,400));
	closeButton.setDefaultCapable(true);
	// Enter closes the dialog.
	getRootPane().setDefaultButton(closeButton);
	
	// pack computes the layout, then setSize overrides it with a fixed 400 by 600 window.
	pack();
	setSize(400,600);
	
	closeButton.addActionListener(new ActionListener() {
	public void actionPerformed(ActionEvent evt) {
	    // Hides the dialog without disposing it.
	    setVisible(false);
	}
	});   
    }
    
    /**
     * Funktion die die ArrayListen mit den
     * Ressourcen entgegen nimmt und diese als
     * String darstellt.
     */
    public void populate(int iType, ArrayList updated, ArrayList added, ArrayList skipped) {
	// Typ für die Ausgabe der Textbausteine
	String type = iType==-1 ? Messages.getString("Bilder") : (iType==6 ? Messages.getString("Motive") : Messages.getString("Elemente"));
	
	// Labels setzen
	updatedLabel.setText(LayoutHelper.fillPlaceholders(Messages.getString("_XXWurdenAktualisiert"), new String[]{updated.size()+"",type}));
	addedLabel.setText(LayoutHelper.fillPlaceholders(Messages.getString("_XXWurdenHinzugefuegt"), new String[]{added.size()+"",type}));
	showImportedButton.setText(LayoutHelper.fillPlaceholders(Messages.getString("_ImportierteXZeigen"), new String[] {type}));
	
	// Bereiche überspringen, die nicht gebraucht werden
	updatedLabel.setVisible(updated.size()>0);
	updatedScroll.setVisible(updated.size()>0);
	addedLabel.setVisible(added.size()>0);
	addedScroll.setVisible(added.size()>0);
	
	// Eine Liste mit den aktualiserten Elementen bauen
	for (int i=0;i<updated.size();i++) {
	    ((DefaultListModel)updatedList.getModel()).addElement(updated.get(i));
	}
	// Liste mit de den hinzugefügten Elementen bauen
	for (int i=0;i<added.size();i++) {
	    ((DefaultListModel)addedList.getModel()).addElement(added.get(i));
	}
	
	// Die übrigen Elemente als kommagetrennten Text aufbauen
	StringBuffer sb = new StringBuffer();
	// Example: skipped [a, b] gives "a, b, ", which becomes "a, b" after removeSuffix. The html
	// wrapper lets long text wrap inside the label.
	for (int i=0;i<skipped.size();i++) {
	    sb.append(skipped.get(i)+", ");
	}
	// Abschließendes Trennzeichen behandeln
	sb = LayoutHelper.removeSuffix(sb, ", ");
	// Setzen
	skippedLabel.setText("<html>"+sb.toString()+"</html>");
	
    }
}
