/*
 * Shows a modal dialog where the user picks up to three sort keys, each with an ascending or
 * descending radio button, and then serves as the Comparator that applies those choices. The
 * constructor first builds the widgets through initComponents, then replaces each combo box's
 * placeholder items with one shared 28-entry array: 27 comparator objects followed by a "-" entry
 * meaning "no key". The sort button sets sortRequested and hides the dialog; cancel only hides it.
 * compare reads the combo selections and radio buttons on every call, so the chosen keys and
 * directions take effect at comparison time, not when the dialog closes.
 */
package com.telmelia.sort;

import com.soltetix.Messages;

import java.util.Comparator;

import javax.swing.DefaultComboBoxModel;

/**
 * Uses the raw Comparator type; compare casts the selected combo items back to Comparator, which
 * works because every item except the last is a comparator object.
 */
public class SortDialog extends javax.swing.JDialog implements Comparator {	
	
	/**
	 * Only onSortClicked sets this to true, and nothing in the class sets it back to false, so
	 * after one sort a reused dialog still reports true even if the user later cancels.
	 */
	public boolean sortRequested = false; 
	
    /**
     * The modal argument goes to the superclass, but initComponents later calls setModal(true), so
     * the dialog ends up modal whatever value is passed.
     */
    public SortDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        
        // Must run before the combo setup below, because initComponents is where primaryCombo,
        // secondaryCombo, tertiaryCombo and sortButton are created; without it those fields would
        // still be null.
        initComponents();
        
        /* Komboboxen mit Items vollpacken und Defaultwerte einstellen */
        
        Object[] comparators = new Object[28];

        // The array index, not the order of these statements, decides where each comparator
        // appears in the list; index 6 is assigned before 2, 3, 4 and 5 but still shows up
        // seventh.
        comparators[ 0] = new Comparators.PictureNumberComparator();
        comparators[ 1] = new Comparators.MoodComparator();
        comparators[ 6] = new Comparators.MotifComparator();
        comparators[ 2] = new Comparators.MatchdayComparator();
        comparators [3] = new Comparators.PreStopComparator();
        comparators[ 4] = new Comparators.PagesComparator();
        comparators[ 5] = new Comparators.DurationComparator();
        comparators[ 7] = new Comparators.SynopsisComparator();
        
        /* das sind Columns */

        for (int i = 0; i < 14; i++) {
        	// Fills indexes 8 through 21: i runs 0..13, so ColumnCountComparator(13) lands at 21,
        	// directly before the ColumnComparator range.
        	comparators[i+8] = new Comparators.ColumnCountComparator(i);
        }
        
        // Fills indexes 22 through 26 (i = 4 gives 26), leaving only index 27 for the "-" entry.
        for (int i = 0; i < 5; i++) {
        	comparators[i+22] = new Comparators.ColumnComparator(i);
        }

        // The "-" entry has to stay last: compare treats whichever item sits at getItemCount()-1
        // as "no comparator", so anything appended after it would take over that meaning and "-"
        // would be cast to Comparator.
        comparators[27] = "-";
        
        // Each combo gets its own model object, so the three selections are independent even
        // though the models are built from the same array.
        primaryCombo.setModel(new DefaultComboBoxModel(comparators));
        secondaryCombo.setModel(new DefaultComboBoxModel(comparators));
        tertiaryCombo.setModel(new DefaultComboBoxModel(comparators));
        
        // Default keys: primary is index 6 (MotifComparator), secondary is index 1
        // (MoodComparator), tertiary is index 0 (PictureNumberComparator), all ascending.
        primaryCombo.setSelectedIndex(6);
        secondaryCombo.setSelectedIndex(1);
        tertiaryCombo.setSelectedIndex(0);
        
        // Pressing Enter in the dialog triggers sortButton, the same as clicking Sort.
        getRootPane().setDefaultButton(sortButton);
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        // Creates and lays out every widget; the combo models set in here are placeholders that
        // the constructor replaces right after this method returns.
        primaryOrderGroup = new javax.swing.ButtonGroup();
        secondaryOrderGroup = new javax.swing.ButtonGroup();
        tertiaryOrderGroup = new javax.swing.ButtonGroup();
        primaryPanel = new javax.swing.JPanel();
        primaryLabel = new javax.swing.JLabel();
        primaryCombo = new javax.swing.JComboBox();
        primaryDescending = new javax.swing.JRadioButton();
        primaryAscending = new javax.swing.JRadioButton();
        secondaryPanel = new javax.swing.JPanel();
        secondaryLabel = new javax.swing.JLabel();
        secondaryCombo = new javax.swing.JComboBox();
        secondaryDescending = new javax.swing.JRadioButton();
        secondaryAscending = new javax.swing.JRadioButton();
        tertiaryPanel = new javax.swing.JPanel();
        tertiaryLabel = new javax.swing.JLabel();
        tertiaryCombo = new javax.swing.JComboBox();
        tertiaryDescending = new javax.swing.JRadioButton();
        tertiaryAscending = new javax.swing.JRadioButton();
        cancelButton = new javax.swing.JButton();
        sortButton = new javax.swing.JButton();

        // Closing through the window frame disposes the dialog without touching sortRequested,
        // which gives the same result as Cancel.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(Messages.getString("ErweitertesSortieren"));
        setAlwaysOnTop(true);
        setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        // Forces modality, so setVisible(true) blocks its caller until one of the buttons hides
        // the dialog.
        setModal(true);
        setResizable(false);
        primaryPanel.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.LOWERED));

        primaryLabel.setFont(primaryLabel.getFont());
        primaryLabel.setText(Messages.getString("SortierenNach"));

        // Placeholder items only; the constructor swaps this model for the comparator array.
        primaryCombo.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

        primaryOrderGroup.add(primaryDescending);
        primaryDescending.setText(Messages.getString("Absteigend"));
        primaryDescending.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onPrimaryDescending(evt);
            }
        });

        primaryOrderGroup.add(primaryAscending);
        primaryAscending.setFont(primaryAscending.getFont());
        // Ascending starts selected in all three groups, so compare's sign multiplier is +1 until
        // the user changes it.
        primaryAscending.setSelected(true);
        primaryAscending.setText(Messages.getString("Aufsteigend"));
        primaryAscending.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onPrimaryAscending(evt);
            }
        });

        // Horizontal layout puts the label and a 150-pixel combo in one column and the radio
        // buttons (preferred width 189, growable) in a second column, 35 pixels to the right.
        org.jdesktop.layout.GroupLayout primaryPanelLayout = new org.jdesktop.layout.GroupLayout(primaryPanel);
        primaryPanel.setLayout(primaryPanelLayout);
        primaryPanelLayout.setHorizontalGroup(
            primaryPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(primaryPanelLayout.createSequentialGroup()
                .add(primaryPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(primaryPanelLayout.createSequentialGroup()
                        .add(20, 20, 20)
                        .add(primaryLabel))
                    .add(primaryPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(primaryCombo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 150, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                .add(35, 35, 35)
                .add(primaryPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(primaryAscending, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 189, Short.MAX_VALUE)
                    .add(primaryDescending, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 189, Short.MAX_VALUE))
                .addContainerGap())
        );
        // The radio pair and the label-plus-combo stack are aligned on their bottom edges
        // (TRAILING), so the combo lines up with the lower radio button.
        primaryPanelLayout.setVerticalGroup(
            primaryPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(primaryPanelLayout.createSequentialGroup()
                .add(16, 16, 16)
                .add(primaryPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(primaryPanelLayout.createSequentialGroup()
                        .add(primaryAscending)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(primaryDescending))
                    .add(primaryPanelLayout.createSequentialGroup()
                        .add(primaryLabel)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(primaryCombo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                .add(19, 19, 19))
        );

        secondaryPanel.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.LOWERED));

        secondaryLabel.setFont(secondaryLabel.getFont());
        secondaryLabel.setText(Messages.getString("AnschliessendSortierenNach"));

        secondaryCombo.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

        secondaryOrderGroup.add(secondaryDescending);
        secondaryDescending.setText(Messages.getString("Absteigend"));
        secondaryDescending.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onSecondaryDescending(evt);
            }
        });

        secondaryOrderGroup.add(secondaryAscending);
        secondaryAscending.setSelected(true);
        secondaryAscending.setText(Messages.getString("Aufsteigend"));
        secondaryAscending.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onSecondaryAscending(evt);
            }
        });

        org.jdesktop.layout.GroupLayout secondaryPanelLayout = new org.jdesktop.layout.GroupLayout(secondaryPanel);
        secondaryPanel.setLayout(secondaryPanelLayout);
        // Unlike the primary panel, the label here has a fixed width of 164 pixels and the radio
        // column grows from 192.
        secondaryPanelLayout.setHorizontalGroup(
            secondaryPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(secondaryPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(secondaryPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(secondaryPanelLayout.createSequentialGroup()
                        .add(secondaryCombo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 150, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(32, 32, 32))
                    .add(secondaryPanelLayout.createSequentialGroup()
                        .add(secondaryLabel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 164, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)))
                .add(secondaryPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(secondaryDescending, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 192, Short.MAX_VALUE)
                    .add(secondaryAscending, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 192, Short.MAX_VALUE))
                .addContainerGap())
        );
        secondaryPanelLayout.setVerticalGroup(
            secondaryPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(secondaryPanelLayout.createSequentialGroup()
                .add(20, 20, 20)
                .add(secondaryPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(secondaryPanelLayout.createSequentialGroup()
                        .add(secondaryAscending)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(secondaryDescending))
                    .add(secondaryPanelLayout.createSequentialGroup()
                        .add(secondaryLabel)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                        .add(secondaryCombo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );

        tertiaryPanel.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.LOWERED));

        tertiaryLabel.setFont(tertiaryLabel.getFont());
        tertiaryLabel.setText(Messages.getString("ZuletztSortierenNach"));

        tertiaryCombo.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

        tertiaryOrderGroup.add(tertiaryDescending);
        tertiaryDescending.setText(Messages.getString("Absteigend"));
        tertiaryDescending.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onTertiaryDescending(evt);
            }
        });

        tertiaryOrderGroup.add(tertiaryAscending);
        tertiaryAscending.setSelected(true);
        tertiaryAscending.setText(Messages.getString("Aufsteigend"));
        tertiaryAscending.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onTertiaryAscending(evt);
            }
        });

        org.jdesktop.layout.GroupLayout tertiaryPanelLayout = new org.jdesktop.layout.GroupLayout(tertiaryPanel);
        tertiaryPanel.setLayout(tertiaryPanelLayout);
        tertiaryPanelLayout.setHorizontalGroup(
            tertiaryPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(tertiaryPanelLayout.createSequentialGroup()
                .add(tertiaryPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(tertiaryPanelLayout.createSequentialGroup()
                        .add(19, 19, 19)
                        .add(tertiaryLabel))
                    .add(tertiaryPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(tertiaryCombo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 150, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                .add(33, 33, 33)
                .add(tertiaryPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(tertiaryAscending, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 191, Short.MAX_VALUE)
                    .add(tertiaryDescending, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 191, Short.MAX_VALUE))
                .addContainerGap())
        );
        // The tertiary vertical layout differs from the other two: the combo shares a baseline row
        // with the descending button, and the label is placed in its own separate sequence above.
        tertiaryPanelLayout.setVerticalGroup(
            tertiaryPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(tertiaryPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(tertiaryLabel)
                .add(64, 64, 64))
            .add(org.jdesktop.layout.GroupLayout.TRAILING, tertiaryPanelLayout.createSequentialGroup()
                .addContainerGap(7, Short.MAX_VALUE)
                .add(tertiaryAscending)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(tertiaryPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(tertiaryDescending)
                    .add(tertiaryCombo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(23, 23, 23))
        );

        cancelButton.setText(Messages.getString("Abbrechen"));
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onCancelClicked(evt);
            }
        });

        // Sort and Cancel are the dialog's two exits; only Sort records that a sort was asked for.
        sortButton.setText(Messages.getString("Sortieren"));
        sortButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onSortClicked(evt);
            }
        });

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, primaryPanel, 0, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(tertiaryPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                        .add(cancelButton)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(sortButton))
                    .add(secondaryPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        // The primary panel is fixed at 92 pixels high, while the secondary and tertiary panels
        // take their preferred heights.
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(26, 26, 26)
                .add(primaryPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 92, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(18, 18, 18)
                .add(secondaryPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(tertiaryPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(18, 18, 18)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(sortButton)
                    .add(cancelButton))
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // pack sizes the window to its preferred layout, and because setResizable(false) was
        // called, that size is final.
        pack();
    }

    /**
     * Does nothing; compare reads secondaryAscending.isSelected() itself, so the direction needs
     * no handling when the button is clicked. The same holds for the other radio handlers below.
     */
    private void onSecondaryDescending(java.awt.event.ActionEvent evt) {
  
        
    }

    private void onSecondaryAscending(java.awt.event.ActionEvent evt) {

        
    }

    private void onTertiaryDescending(java.awt.event.ActionEvent evt) {

        
    }

    private void onTertiaryAscending(java.awt.event.ActionEvent evt) {

        
    }

    /**
     * The flag has to be set before hiding the dialog: for a modal dialog, setVisible(false)
     * releases the caller blocked in setVisible(true), which may read sortRequested straight away.
     */
    private void onSortClicked(java.awt.event.ActionEvent evt) {
        sortRequested = true;
        this.setVisible(false);
    }

    /**
     * Leaves sortRequested as it was, so a cancel only counts as a cancel if Sort was never
     * pressed on this instance.
     */
    private void onCancelClicked(java.awt.event.ActionEvent evt) {
        this.setVisible(false);
    }

    private void onPrimaryAscending(java.awt.event.ActionEvent evt) {
        
    }

    private void onPrimaryDescending(java.awt.event.ActionEvent evt) {
        
    }
    
    /**
     * Chains the three chosen comparators as tie-breakers and applies the direction of whichever
     * level decided the result. Example: the primary comparator returns 0 and the secondary
     * returns 3 with Descending selected, so the result is 3 * -1 = -3. If the primary combo is
     * set to "-", c_1 is null and every pair compares equal, whatever the secondary and tertiary
     * choices are.
     */
    public int compare(Object o1, Object o2) {
        // An index below getItemCount()-1 means a real comparator is selected; the last index (27,
        // the "-" entry) gives null, which turns that level off.
        Comparator c_1 = (primaryCombo.getSelectedIndex() < primaryCombo.getItemCount()-1) 
        					? 
        				 (Comparator)primaryCombo.getSelectedItem() 
        				 : 
        				 null;

        Comparator c_2 = (secondaryCombo.getSelectedIndex() <  secondaryCombo.getItemCount()-1) 
							? 
						 (Comparator)secondaryCombo.getSelectedItem()
						 :
						 null;

        Comparator c_3 = (tertiaryCombo.getSelectedIndex() <  tertiaryCombo.getItemCount()-1) 
        					? 
        				 (Comparator)tertiaryCombo.getSelectedItem()
        				 : 
        				 null;
        
        // Stays 0 when there is no primary comparator, which makes every pair equal.
        int result = 0;
        
        if (c_1 != null) {
        	result = c_1.compare(o1, o2);
        	
        	// The secondary key is consulted only when the primary one ties; if the primary result
        	// is non-zero, the else branch at the bottom applies the primary direction to it.
        	if (result == 0 && c_2 != null) {
 	       		result = c_2.compare(o1, o2);
 	       		
 	       		// When the secondary result is non-zero, or there is no tertiary comparator, the
 	       		// else branch flips the secondary result by its own direction. A 0 stays 0 under
 	       		// either sign.
 	       		if (result == 0 && c_3 != null) {
 	       			result = c_3.compare(o1, o2);
 	       			// The tertiary result is flipped only by the tertiary direction; the primary
 	       			// and secondary directions do not affect it.
 	       			result *= (tertiaryAscending.isSelected()) ? 1 : -1;
 	       		} else {
 	       			result *= (secondaryAscending.isSelected()) ? 1 : -1;
 	       		}
 	       } else {
 	    	   // Reached when the primary comparator decided the result, or when it tied and no
 	    	   // secondary key was chosen; in the tie case, 0 * ±1 is still 0.
 	    	   result *= (primaryAscending.isSelected()) ? 1 : -1;
 	       }
        }
        
        return result;
    }
    
    /**
     * Every widget is public, so other classes can read or set the combos and radio buttons
     * directly; compare uses whatever state they hold when it is called.
     */
    public javax.swing.JButton cancelButton;
    public javax.swing.JComboBox primaryCombo;
    public javax.swing.JRadioButton primaryAscending;
    public javax.swing.JRadioButton primaryDescending;
    public javax.swing.JLabel primaryLabel;
    public javax.swing.ButtonGroup primaryOrderGroup;
    public javax.swing.JPanel primaryPanel;
    public javax.swing.JComboBox secondaryCombo;
    public javax.swing.JRadioButton secondaryAscending;
    public javax.swing.JRadioButton secondaryDescending;
    public javax.swing.JLabel secondaryLabel;
    public javax.swing.ButtonGroup secondaryOrderGroup;
    public javax.swing.JPanel secondaryPanel;
    public javax.swing.JButton sortButton;
    public javax.swing.JComboBox tertiaryCombo;
    public javax.swing.JRadioButton tertiaryAscending;
    public javax.swing.JRadioButton tertiaryDescending;
    public javax.swing.JLabel tertiaryLabel;
    public javax.swing.ButtonGroup tertiaryOrderGroup;
    public javax.swing.JPanel tertiaryPanel;
    
}
