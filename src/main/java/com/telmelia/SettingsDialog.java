/*
 * Edits three settings: the insert mode, the autosave interval and the default locale. init builds
 * the controls and listeners once without reading any settings, so the controls show current
 * values only after loadSettings has copied AppState.settings and the default Locale into them.
 * The OK listener writes the controls back into AppState.settings and restarts or stops
 * AppState.AutoSpeichernTimer. On a locale change it also reloads strings, formats and Swing
 * defaults, notifies each Refreshable in Telmelia.localeListeners and replaces dialogs and menus
 * of the main window. Cancel only hides the dialog, leaving AppState untouched.
 */
package com.telmelia;

import com.telmelia.menu.PageCountMenu;
import com.telmelia.duration.DurationMenu;
import com.telmelia.support.ErrorDialog;
import com.telmelia.support.LayoutHelper;
import com.telmelia.ui.Refreshable;
import com.soltetix.Messages;

import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.UIManager;

/**
 * The Settings Dialog
 */
public class SettingsDialog extends JDialog {
  //panels
  protected JPanel topPanel = new JPanel(new GridLayout(2,1));
  
  /**
   * The three buttons map to insertMode 0 (radioOnClick), 1 (radioByRotation) and 2
   * (radioOnDragDrop), both in loadSettings and in the OK listener.
   */
  protected JRadioButton radioByRotation = new JRadioButton(Messages.getString("NachDrehplan"));
  protected JRadioButton radioOnClick = new JRadioButton(Messages.getString("NachAnklick"));
  protected JRadioButton radioOnDragDrop = new JRadioButton(Messages.getString("DragNDropNachfragen"));
  protected ButtonGroup radioGroup = new ButtonGroup();
  protected JPanel radioPanel = new JPanel(new GridLayout(3,1));

  protected JCheckBox autoSaveCheck = new JCheckBox(Messages.getString("AutoSpeichern"));
  /**
   * Spinner minutes run from 1 to 200 in steps of 1; loadSettings still stores 0 here when
   * autosave is off, which the checkbox listener replaces with 10 when autosave is switched back
   * on.
   */
  protected JSpinner autoSaveMinutes = new JSpinner(new SpinnerNumberModel(1,1,200,1));
  protected JPanel autoSavePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

  protected JPanel localePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
  /**
   * Items come from LocalizedFormats.locales; the renderer set in init shows each Locale by its
   * own language and country names.
   */
  protected JComboBox localeCombo = new JComboBox(LocalizedFormats.locales);
  //buttons
  protected JButton okButton = new JButton(Messages.getString("OK"));
  protected JButton cancelButton = new JButton(Messages.getString("Abbrechen"));
  
  /**
   * Constructor for this dialog
   */
  public SettingsDialog(Frame parent, String title, boolean modal) {
    super(parent, title, modal);
    this.init();
  }
  
  /**
   * Same as the Frame constructor, for a dialog owned by another dialog.
   */
  public SettingsDialog(JDialog parent, String title, boolean modal) {
    super(parent, title, modal);
    this.init();
  }
  
  /**
   * Create gui
   */
  public void init() {
    Container pane = this.getContentPane();
    GridBagLayout gridBagLayout=new GridBagLayout();
    pane.setLayout(gridBagLayout);
    
    radioPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("VerschobeneBilderEinfuegen")));
    radioPanel.add(radioOnClick);
    radioPanel.add(radioByRotation);
    radioPanel.add(radioOnDragDrop);
    radioGroup.add(radioOnClick);
    radioGroup.add(radioByRotation);
    radioGroup.add(radioOnDragDrop);

    autoSavePanel.add(autoSaveCheck);
    autoSavePanel.add(autoSaveMinutes);
    autoSavePanel.add(new JLabel(Messages.getString("AutoSpeichernMinuten")));
    autoSavePanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("AutoSaveFunktion")));
    
    localePanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("Landeseinstellungen")));
    localePanel.add(localeCombo);
    
    // Rows 1 to 3 hold the panels across three columns; only the locale panel has weighty 1, so it
    // takes any extra height, and the buttons sit on row 5.
    LayoutHelper.addToGrid(pane, gridBagLayout, radioPanel,     0,1,3,1, 1,0, GridBagConstraints.HORIZONTAL, new Insets(5,15,0,15), GridBagConstraints.NORTH);
    LayoutHelper.addToGrid(pane, gridBagLayout, autoSavePanel,  0,2,3,1, 1,0, GridBagConstraints.HORIZONTAL, new Insets(5,15,20,15), GridBagConstraints.NORTH);
    LayoutHelper.addToGrid(pane, gridBagLayout, localePanel,    0,3,3,1, 1,1, GridBagConstraints.HORIZONTAL, new Insets(5,15,20,15), GridBagConstraints.NORTH);
    
    LayoutHelper.addToGrid(pane, gridBagLayout, okButton,       0,5,1,1, 0,0, GridBagConstraints.NONE, new Insets(15,15,15,5), GridBagConstraints.NORTHWEST);
    LayoutHelper.addToGrid(pane, gridBagLayout, cancelButton,   1,5,1,1, 0,0, GridBagConstraints.NONE, new Insets(15,5,15,15), GridBagConstraints.NORTHWEST);
    // The empty label in column 3 gets all extra width (weightx 1), keeping OK and Cancel packed
    // at the left.
    LayoutHelper.addToGrid(pane, gridBagLayout, new JLabel(""), 3,5,1,1, 1,0, GridBagConstraints.HORIZONTAL, new Insets(15,5,15,15), GridBagConstraints.NORTHWEST);
    
    okButton.setDefaultCapable(true);
    // Enter in any field of the dialog fires OK.
    this.getRootPane().setDefaultButton(okButton);
    
    // Locale Settings Combo
    localeCombo.setPrototypeDisplayValue("Das Riesenland mit der Riesensprache");
    // For a Locale the label is its language and country written in that same locale, e.g.
    // Locale.GERMANY shows Deutsch (Deutschland); a locale without a country shows only the
    // language, and any other item shows its toString.
    localeCombo.setRenderer(new DefaultListCellRenderer() {
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            JLabel lab = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            if (!(value instanceof java.util.Locale)) {
              lab.setText(value.toString());
              return lab;
            }
            Locale l = (java.util.Locale)value;
            String language = l.getDisplayLanguage(l);
            String country = l.getDisplayCountry(l);
            lab.setText(language + ((country.length()>0)?(" (" + country + ")"):""));
            return lab;
        }
    });
    
    //Add Listeners
    autoSaveCheck.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // The minutes field is usable only while autosave is checked; a 0 left there by
        // loadSettings becomes 10 when autosave is switched on.
        autoSaveMinutes.setEnabled(autoSaveCheck.isSelected());
        if (autoSaveCheck.isSelected() && (Integer)autoSaveMinutes.getValue() == 0)
          autoSaveMinutes.setValue(10);
      }
    });
    
    /**
     * ok button
     */
    okButton.addActionListener(new ActionListener() {
      // If no radio button is selected, the chain falls through to insertMode 2.
      public void actionPerformed(ActionEvent e) {
        //set insert mode
        if (radioOnClick.isSelected())
          AppState.settings.insertMode = 0;
        else if (radioByRotation.isSelected())
          AppState.settings.insertMode = 1;
        else
          AppState.settings.insertMode = 2;
        //autosave
        if (autoSaveCheck.isSelected()) {
        	if (AppState.settings.autoSaveMinutes != (int)(Integer)autoSaveMinutes.getValue()) {
        		
        	}
          // The timer is stopped before the delay changes and restarted after, so the first
          // autosave comes a full new interval later; 10 minutes gives 10*60000 = 600000 ms.
          AppState.settings.autoSaveMinutes = (int)(Integer)autoSaveMinutes.getValue();
          AppState.AutoSpeichernTimer.stop();
          AppState.AutoSpeichernTimer.setInitialDelay(AppState.settings.autoSaveMinutes*60000);
          AppState.AutoSpeichernTimer.restart();
         }
        else {
          // 0 marks autosave as off; loadSettings reads it back as an unchecked box.
          AppState.settings.autoSaveMinutes = 0;
          AppState.AutoSpeichernTimer.stop();
        }
        //Locale Settings
         if ( !(Locale.getDefault().equals(localeCombo.getSelectedItem())) ) {
           // Everything below runs only when the chosen locale differs from the JVM default, so OK
           // with an unchanged locale skips the reload.
           Locale.setDefault((java.util.Locale)localeCombo.getSelectedItem());
           try {
             // If loading fails, the error dialog appears, LocalizedFormats.bundle keeps its
             // previous value and the rest of the switch still runs.
             LocalizedFormats.bundle = ResourceBundle.getBundle("com.telmelia.strings.Fuzzlecheckstrings", Locale.getDefault());
           } catch (Exception e1) {
             new ErrorDialog("Error. Could not load String for Locale:" + Locale.getDefault().toString());
           }
           //extract Names again
           Telmelia.loadedNames = TimeFormat.loadNames();
           // translate JFileChooser
           JFileChooser.setDefaultLocale(Locale.getDefault());
           // translate JColorChooser
           JColorChooser.setDefaultLocale(Locale.getDefault());
           // traslate JOptionPane
           JOptionPane.setDefaultLocale(Locale.getDefault());
           //translate look and feel defaults
           UIManager.getLookAndFeelDefaults().setDefaultLocale(Locale.getDefault());
           //Refresh localized stuff
           LocalizedFormats.initFormats();
           // Listeners are refreshed after the bundle, names and formats have been reloaded, so
           // they read the new locale's values.
           for (Refreshable listener:Telmelia.localeListeners)
             listener.refresh();
           //Refresh whole mainWindow
           Telmelia.mainWindow.refreshUi();
           
           //other windows
           
            MainFrame.columnDialog = new ObjectManagerDialog(Telmelia.mainWindow,
              Messages.getString("Verwalten"),
             false);
           
            // These objects are replaced by instances constructed after the switch, and the
            // project settings and print dialogs are cleared to null.
            MainFrame.inspector = new SceneEditDialog(Telmelia.mainWindow);
            MainFrame.linkManager = new LinkManagerDialog(Telmelia.mainWindow, true);
            Telmelia.mainWindow.durationMenu = new DurationMenu();
            MainFrame.projectSettingsDialog = null;
            Telmelia.mainWindow.pageCountMenu = new PageCountMenu();
            MainFrame.printDialog = null;
           // Force Garbage Collection
           System.gc();
         }
         //and set invisible
        SettingsDialog.this.setVisible(false);
      }
    });
    
    /**
     * cancel button
     */
    cancelButton.addActionListener(new ActionListener() {
      // Edits stay in the controls until the next loadSettings overwrites them.
      public void actionPerformed(ActionEvent e)  {
        SettingsDialog.this.setVisible(false);
      }
    });
    
    //customize window
    this.pack();
    // The dialog keeps the size computed by pack.
    this.setResizable(false);
  }
  
  /**
   * loads settings from internal variables into gui
   */
  public void loadSettings() {
    // Each button is selected only when insertMode equals its value, following the mapping noted
    // on the radio fields.
    radioOnClick.setSelected(AppState.settings.insertMode == 0);
    radioByRotation.setSelected(AppState.settings.insertMode == 1);
    radioOnDragDrop.setSelected(AppState.settings.insertMode == 2);
    
    autoSaveCheck.setSelected((AppState.settings.autoSaveMinutes != 0));
    autoSaveMinutes.setEnabled((AppState.settings.autoSaveMinutes != 0));
    autoSaveMinutes.setValue(new Integer(AppState.settings.autoSaveMinutes));
    
    // Preselects the entry equal to the current default locale, which the OK listener later
    // compares against.
    localeCombo.setSelectedItem(Locale.getDefault());
    
    okButton.requestFocus();
  }
}
