/*
 * Lets the user import scenes, sets or film objects from another project file into the open
 * document, and reports what was replaced and what was added. The flow is loadPlan, then
 * configure, then a click on the import button, which runs runImport. configure fills imageList
 * and tableModel.selectionStates for the chosen mode, and the later steps read both by row index.
 * runImport checks the selection with validateSelection and, in update mode, with checkConflicts,
 * which can change row states and rename source objects. It then merges the checked fields into
 * AppState.document through importImages or importElements, whose mergeImage or mergeElement calls
 * copy only the fields whose check boxes are ticked.
 */
package com.telmelia;

import com.telmelia.model.CallsheetRule;
import com.telmelia.model.FilmObject;
import com.telmelia.model.MotifSet;
import com.telmelia.model.Project;
import com.telmelia.model.Resource;
import com.telmelia.model.Scene;
import com.telmelia.model.Scenario;
import com.telmelia.sort.Comparators.PictureNumberComparator;
import com.telmelia.support.ErrorDialog;
import com.telmelia.support.LayoutHelper;
import com.telmelia.support.Platform;
import com.telmelia.ui.SmallGrayLabel;
import com.soltetix.Messages;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Import dialog: a table of candidate items with a check mark per row on the left, and the import
 * kind plus the fields to copy on the right. The field `mode` decides which source list the table
 * rows index.
 */
public class ImportDialog extends JDialog {

    /*
     * GUI Layout variables. 
     */
    protected ImportDialog dialog = this;
    protected GridBagLayout mainLayout = new GridBagLayout();
    protected GridBagLayout tablePanelLayout = new GridBagLayout();
    protected JPanel tablePanel = new JPanel(tablePanelLayout);
    protected GridBagLayout optionsLayout = new GridBagLayout();
    protected JPanel optionsPanel = new JPanel(optionsLayout);
    /**
     * The blank text gives the label some width when the first pack() runs, before configure sets
     * the real header.
     */
    protected JLabel headerLabel = new JLabel("                                ");
    protected JButton importButton = new JButton(Messages.getString("Importieren"));
    protected JButton cancelButton = new JButton(Messages.getString("Abbrechen"));
    protected JButton selectAllButton = new JButton(Messages.getString("Alle"));
    protected JButton selectNoneButton = new JButton(Messages.getString("Nichts"));
    /**
     * Holds one state per table row. Row i always refers to imageList.get(i),
     * rotationPlan.sets.get(i) or rotationPlan.categories[mode - 8].get(i), depending on mode.
     */
    protected ImportTableModel tableModel = new ImportTableModel();
    protected JTable table = new JTable(tableModel);
    protected JRadioButton updateRadio = new JRadioButton(Messages.getString("Aktualisieren"));
    protected JRadioButton addNewRadio = new JRadioButton(Messages.getString("NeuHinzufuegen"));
    protected SmallGrayLabel replaceExplanation = new SmallGrayLabel(Messages.getString("ErsetzenErklaerungFX"));
    protected SmallGrayLabel addExplanation = new SmallGrayLabel(Messages.getString("HinzufuegenErklaerungFX"));
    protected ButtonGroup buttonGroup = new ButtonGroup();
    protected GridBagLayout columnsLayout = new GridBagLayout();
    protected JPanel columnsPanel = new JPanel(columnsLayout);
    protected GridBagLayout checkLayout = new GridBagLayout();
    protected JPanel checkPanel = new JPanel(checkLayout);
    /**
     * Slot 0 stays null and slots 1 to 26 are filled in the constructor. Slots 1 to 7 are scene
     * fields (6 is the set), slots 8 to 21 map to film object categories 0 to 13, and slots 22 to
     * 26 map to timed columns 0 to 4. The numbering matches the mode values, so mode m shows the
     * header "ColumnName" + m and uses categories[m - 8].
     */
    protected JCheckBox[] columnBoxes = new JCheckBox[27];
    protected JCheckBox nameBox = new JCheckBox(Messages.getString("Name"), true);
    protected JCheckBox castBox = new JCheckBox(Messages.getString("Besetzung"), true);
    protected JCheckBox agencyBox = new JCheckBox(Messages.getString("Agentur"), true);
    protected JCheckBox notesBox = new JCheckBox(Messages.getString("Notizen"), true);
    protected JCheckBox blockedBox = new JCheckBox(Messages.getString("Sperrzeiten"), true);
    protected JCheckBox scheduleBox = new JCheckBox(Messages.getString("IndividuellerZeitplan"), true);
    protected JButton selectAllColumnsButton = new JButton(Messages.getString("Alle"));
    protected JButton selectNoColumnsButton = new JButton(Messages.getString("Nichts"));
    
    /**
     * Both values are negative so they cannot collide with the positive modes 6 and 8 to 21, which
     * double as column numbers. Only MODE_IMAGES is tested against here.
     */
    public static final int MODE_IMAGES = -1;
    public static final int MODE_OTHER = -2;
    
    /*
     * Instance variables.
     */
    protected Project rotationPlan = null;
    /**
     * Shooting scenes of the source project's first scenario, sorted by picture number. It is
     * filled only in MODE_IMAGES, and checkConflicts may change the scene IDs of its entries when
     * linking.
     */
    protected ArrayList<Scene> imageList = new ArrayList<Scene>();
    protected int mode = MODE_IMAGES;
    /**
     * Created once per dialog and filled again by each successful runImport.
     */
    private ImportReportDialog resultDialog = new ImportReportDialog(Telmelia.mainWindow, true);
    /**
     * Set from runImport's result by the import button's listener. Cancel only hides the dialog
     * and does not touch it.
     */
    public boolean confirmed = false;

    /**
     * Inits the user interface.
     * @param parent Parent frame
     * @param modal Whether modal
     */
	@SuppressWarnings("serial")
    public ImportDialog(JFrame parent, boolean modal) {
        super(parent, modal);

        
        /*
         * Layout.
         */
        setLayout(mainLayout);
        
        // Starts at 1 so that each array index equals the number used in the "ColumnName" message
        // key.
        for (int i = 1; i < 27; i++)
            columnBoxes[i] = new JCheckBox(Messages.getString("ColumnName" + i), true);
        
        LayoutHelper.addToGrid(this, mainLayout, tablePanel, 
        		0, 0, 1, 1, 1.0, 1.0, 1, new Insets(0,0, 0, 0), 18);
        
        LayoutHelper.addToGrid(this, mainLayout, optionsPanel, 
        		1, 0, 2, 1, 1.0, 1.0, 1, new Insets(0,0, 0, 0), 18);
        
        LayoutHelper.addToGrid(this, mainLayout, cancelButton, 
        		1, 1, 1, 1, 1.0, 0.0, 0, new Insets(15,15, 15, 2), 12);

        LayoutHelper.addToGrid(this, mainLayout, importButton, 
        		2, 1, 1, 1, 1.0, 0.0, 0, new Insets(15, 2, 15, 15), 12);
        
        LayoutHelper.addToGrid(tablePanel, tablePanelLayout, headerLabel, 
        		0, 0, 2, 1, 0.0, 1.0, 0, new Insets(15, 15, 5, 15), 18); 
        
        LayoutHelper.addToGrid(tablePanel, tablePanelLayout, new JScrollPane(table), 
        		0, 1, 2, 1, 1.0, 1.0, 1, new Insets(2, 15, 2, 15), 18);
        
        LayoutHelper.addToGrid(tablePanel, tablePanelLayout, selectAllButton, 
        		0, 2, 1, 1, 0.0, 1.0, 0, new Insets(2, 15, 15, 0), 18);
        
        LayoutHelper.addToGrid(tablePanel, tablePanelLayout, selectNoneButton, 
        		1, 2, 1, 1, 0.0, 1.0, 0, new Insets(2, 0, 15, 15), 18);

        LayoutHelper.addToGrid(optionsPanel, optionsLayout, new JLabel(Messages.getString("ImportArt") + ":"), 
        		0, 0, 3, 1, 1.0, 0.0, 0, new Insets(35, 15, 2, 15), 18);
        
        LayoutHelper.addToGrid(optionsPanel, optionsLayout, updateRadio, 
        		0, 1, 3, 1, 1.0, 0.0, 2, new Insets(2, 15, 2, 15), 18);

        LayoutHelper.addToGrid(optionsPanel, optionsLayout, replaceExplanation, 
        		0, 2, 3, 1, 1.0, 0.0, 2, new Insets(2, 35, 2, 15), 18); 

        LayoutHelper.addToGrid(optionsPanel, optionsLayout, addNewRadio, 
        		0, 4, 3, 1, 1.0, 0.0, 2, new Insets(2, 15, 2, 15), 18);
        
        LayoutHelper.addToGrid(optionsPanel, optionsLayout, addExplanation, 
        		0, 5, 3, 1, 1.0, 0.0, 2, new Insets(2, 35, 15, 15), 18); 

        LayoutHelper.addToGrid(optionsPanel, optionsLayout, new JLabel(Messages.getString("ZuImportierendeElemente") + ":"), 
        		0, 9, 1, 1, 1.0, 1.0, 0, new Insets(15, 15, 0, 15), 18);

        LayoutHelper.addToGrid(optionsPanel, optionsLayout, selectAllColumnsButton, 
        		1, 9, 1, 1, 1.0, 1.0, 0, new Insets(15, 15, 2, 0), 18);

        LayoutHelper.addToGrid(optionsPanel, optionsLayout, selectNoColumnsButton, 
        		2, 9, 1, 1, 1.0, 1.0, 0, new Insets(15, 0, 2, 15), 18);

        LayoutHelper.addToGrid(optionsPanel, optionsLayout, columnsPanel, 
        		0, 12, 3, 1, 1.0, 1.0, 0, new Insets(0, 15, 2, 15), 18);

        LayoutHelper.addToGrid(optionsPanel, optionsLayout, checkPanel, 
        		0, 13, 3, 1, 1.0, 1.0, 0, new Insets(0, 15, 2, 15), 18);

        LayoutHelper.addToGrid(optionsPanel, optionsLayout, new JLabel(""), 
        		0, 14, 3, 1, 1.0, 2.0, 1, new Insets(0, 15, 0, 15), 18);

        // Boxes 1 to 7 share the first position value 0, while the second value runs 10, 11, 13,
        // 14, 15, 17, 18. The values 12 and 16 are skipped.
        LayoutHelper.addToGrid(columnsPanel, columnsLayout, columnBoxes[1], 
        		0, 10+0, 1, 1, 0.0, 1.0, 0, new Insets(0, 15, 0, 15), 18); 
        LayoutHelper.addToGrid(columnsPanel, columnsLayout, columnBoxes[2], 
        		0, 10+1, 1, 1, 0.0, 1.0, 0, new Insets(0, 15, 0, 15), 18); 
        
        LayoutHelper.addToGrid(columnsPanel, columnsLayout, columnBoxes[3], 
        		0, 10+3, 1, 1, 0.0, 1.0, 0, new Insets(0, 15, 0, 15), 18); 
        LayoutHelper.addToGrid(columnsPanel, columnsLayout, columnBoxes[4], 
        		0, 10+4, 1, 1, 0.0, 1.0, 0, new Insets(0, 15, 0, 15), 18); 
        LayoutHelper.addToGrid(columnsPanel, columnsLayout, columnBoxes[5], 
        		0, 10+5, 1, 1, 0.0, 1.0, 0, new Insets(0, 15, 0, 15), 18); 
        LayoutHelper.addToGrid(columnsPanel, columnsLayout, columnBoxes[6], 
        		0, 10+7, 1, 1, 0.0, 1.0, 0, new Insets(0, 15, 0, 15), 18); 
        LayoutHelper.addToGrid(columnsPanel, columnsLayout, columnBoxes[7], 
        		0, 10+8, 1, 1, 0.0, 1.0, 0, new Insets(0, 15, 0, 15), 18); 
        
        // The 14 film object category boxes 8 to 21 get position value 1, one after another from
        // 10 upward.
        for (int i = 0; i < 14; i++)
            LayoutHelper.addToGrid(columnsPanel, columnsLayout, columnBoxes[8+i], 
            		1, i+10, 1, 1, 0.0, 1.0, 0, new Insets(0, 15, 0, 15), 18); 

        // The five timed column boxes 22 to 26 get position value 2.
        for (int i = 0; i < 5; i++)
            LayoutHelper.addToGrid(columnsPanel, columnsLayout, columnBoxes[22+i], 
            		2, i+10, 1, 1, 0.0, 1.0, 0, new Insets(0, 15, 0, 15), 18); 

        /*
         * Layout of other options panel.
         */
        LayoutHelper.addToGrid(checkPanel, checkLayout, nameBox, 
        		0, 0, 1, 1, 1.0, 1.0, 0, new Insets(15, 15, 0, 15), 18); 

        LayoutHelper.addToGrid(checkPanel, checkLayout, castBox, 
        		0, 1, 1, 1, 1.0, 1.0, 0, new Insets(15, 15, 0, 15), 18); 

        LayoutHelper.addToGrid(checkPanel, checkLayout, agencyBox, 
        		0, 2, 1, 1, 1.0, 1.0, 0, new Insets(0, 15, 0, 15), 18); 

        LayoutHelper.addToGrid(checkPanel, checkLayout, notesBox, 
        		0, 3, 1, 1, 1.0, 1.0, 0, new Insets(15, 15, 0, 15), 18); 

        LayoutHelper.addToGrid(checkPanel, checkLayout, blockedBox, 
        		0, 4, 1, 1, 1.0, 1.0, 0, new Insets(15, 15, 0, 15), 18); 

        LayoutHelper.addToGrid(checkPanel, checkLayout, scheduleBox, 
        		0, 5, 1, 1, 1.0, 1.0, 0, new Insets(0, 15, 0, 15), 18); 

        importButton.setDefaultCapable(true);
        // Pressing Enter in the dialog triggers the import.
        getRootPane().setDefaultButton(importButton);
        // The group makes update and add-new mutually exclusive. Update starts selected, so
        // checkConflicts runs unless the user switches.
        buttonGroup.add(addNewRadio);
        buttonGroup.add(updateRadio);
        updateRadio.setSelected(true);

        /*
         * Init the table.
         */
        table.setPreferredScrollableViewportSize(new Dimension(185, 500));
        // Column 0 only shows the check mark returned by getValueAt, so it is kept narrow.
        table.getColumnModel().getColumn(0).setMaxWidth(15);
        table.getColumnModel().getColumn(1).setPreferredWidth(170);
        table.setTableHeader(null);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // AbstractTableModel reports Object as the class of every column, so this one renderer
        // draws both columns.
        table.setDefaultRenderer(table.getColumnClass(0), new ImportCellRenderer());
        table.setGridColor(Color.lightGray);
        table.setShowGrid(true);
        // Pressing anywhere on a row toggles it. A SELECTED row becomes NONE, and any other state
        // (NONE, MISSING, KEEP) becomes SELECTED.
        table.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                table.columnAtPoint(e.getPoint());
                int row = table.rowAtPoint(e.getPoint());
                tableModel.selectionStates[row] = (tableModel.selectionStates[row] == tableModel.STATE_SELECTED ?
                        tableModel.STATE_NONE : tableModel.STATE_SELECTED);
                tableModel.fireTableCellUpdated(row, 0);
            }
        });
        
        // Sizes the dialog for the empty table. configure packs again once rows and labels are
        // known.
        pack();


        /*
         * Init Event listeners.
         */
        
        /*
         * Select all table items
         */
        selectAllButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Marks every row, overwriting MISSING or KEEP states as well.
                for (int i = 0; i < tableModel.selectionStates.length; i++)
                    tableModel.selectionStates[i] = tableModel.STATE_SELECTED;
                tableModel.fireTableDataChanged();
            }
        });
        
        /*
         * Select no table items
         */
        selectNoneButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                for (int i = 0; i < tableModel.selectionStates.length; i++)
                    tableModel.selectionStates[i] = tableModel.STATE_NONE;
                tableModel.fireTableDataChanged();
            }
        });

        /*
         * Select all columns
         */
        selectAllColumnsButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Ticks the check boxes of both option panels, including the hidden one, since the
                // loop and the six calls cover all of them.
                for (int i = 1; i < 27; i++)
                    columnBoxes[i].setSelected(true);
                nameBox.setSelected(true);
                castBox.setSelected(true);
                agencyBox.setSelected(true);
                notesBox.setSelected(true);
                blockedBox.setSelected(true);
                scheduleBox.setSelected(true);
            }
        });
        
        /*
         * Select no columns
         */
        selectNoColumnsButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                for (int i = 1; i < 27; i++)
                    columnBoxes[i].setSelected(false);
                nameBox.setSelected(false);
                castBox.setSelected(false);
                agencyBox.setSelected(false);
                notesBox.setSelected(false);
                blockedBox.setSelected(false);
                scheduleBox.setSelected(false);
            }
        });
        
        /*
         * Cancel button
         */
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Only hides the dialog. Nothing has been written to the document by then.
                setVisible(false);
            }
        });
        
        /*
         * Import button
         */
        importButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // When runImport returns false (invalid selection, or the conflict dialog was
                // cancelled), the dialog stays open so the user can adjust the selection.
                confirmed = runImport();
            }
        });
    }


    /**
     * Programmaticly select an item in the table.
     * @param list Items for selection.
     */
    public void selectItems(List<Scene> list) {
        // Rows whose item is in the list (by List.contains, so by equals) become SELECTED, and all
        // others NONE. The row order is imageList's, so this only fits MODE_IMAGES after
        // configure.
        for (int i = 0; i < imageList.size(); i++)
            if (list.contains(imageList.get(i)))
                tableModel.selectionStates[i] = tableModel.STATE_SELECTED;
            else
                tableModel.selectionStates[i] = tableModel.STATE_NONE;            
        tableModel.fireTableDataChanged();
    }
    

    /**
     * Shows a loading dialog and returns a project file. No import happens here!
     * @return Loaded Project File
     */
    public Project loadPlan() {
        /*
         * On a Mac OS X System, tell the system properties to use a file package chooser.
         */
        if (Platform.isMacOS())
            System.setProperty("com.apple.macos.use-file-dialog-packages", "true");

        // The chooser is reused. Each pass of the loop shows it again until a file loads or the
        // user cancels.
        FileDialog fileChooser = new FileDialog(Telmelia.mainWindow,
                Messages.getString("DrehplanWaehlen"), FileDialog.LOAD);
        while (true) {
            /* 
             * If the user didn't choose a file, stop.
             */
            fileChooser.setVisible(true);
            // Cancelling the chooser hides this dialog and returns null to the caller.
            if (fileChooser.getFile() == null || fileChooser.getDirectory() == null) {
                this.setVisible(false);
                return null;
            }

            /*
             * Load the file. On success, return the loaded project.
             */
            Project loadedFile = Project.load(new File(fileChooser.getDirectory() +
                    fileChooser.getFile()));
            // A null from Project.load sends the user back to the chooser instead of ending.
            if (loadedFile != null) {
                
                /*
                 * Erste und Letzte Drehkuerzung immer aus der Liste entfernen.
                 */
                for (Scenario lane : loadedFile.scenarios)
                    for (int i = 0; i < lane.size(); i++)
                        if (lane.get(i).isStartShooting() || lane.get(i).isEndShooting()) {
                            // Stepping i back after a removal keeps the next element, which has
                            // shifted into slot i, from being skipped.
                            lane.remove(i);
                            i--;
                        }

                return loadedFile;
            }
        }        
	}
	

    /**
     * Configures the dialog for an import from a given project.
     * @param mode The mode. Meaning: -1: Images; 6: Sets; 8 to 21: film object categories.
     * @param sourceDocument The source document.
     */
    public boolean configure(int mode, Project sourceDocument) {
        // The title shows the production title, then " - " and the version only when the version
        // is non-empty, then the source file name in parentheses.
        setTitle(Messages.getString("ImportierenAus") + ": " + sourceDocument.projectInfos.getProdTitel() +
                (sourceDocument.projectInfos.getVersion().length() > 0 ?
                        " - " + sourceDocument.projectInfos.getVersion() : "") +
                " (" + sourceDocument.file.getName() + ")");
        
        if (mode == MODE_IMAGES) {
            imageList.clear();
            // Only the first scenario of the source is read, and only its shooting scenes become
            // rows.
            for (Scene scene : sourceDocument.scenarios.get(0)) {
                if (scene.isShootingScene())
                    imageList.add(scene);
            }
            Collections.sort(imageList, new PictureNumberComparator());
            // A fresh state array of the same length as imageList, so row i and imageList.get(i)
            // stay aligned.
            tableModel.selectionStates = new int[imageList.size()];
        }

        this.mode = mode;
        this.rotationPlan = sourceDocument;
       
        // The scene field boxes are shown only for scenes. The resource field boxes are shown for
        // modes 6 and 8 to 21.
        columnsPanel.setVisible(this.mode == MODE_IMAGES);
        checkPanel.setVisible(this.mode >= 0);
        
        if (this.mode == MODE_IMAGES) {
            headerLabel.setText(Messages.getString("Bilder") + ":");
            addExplanation.setText(Messages.getString("HinzufuegenErklaerungBilder"));
            replaceExplanation.setText(Messages.getString("ErsetzenErklaerungBilder"));
        } else if (this.mode == 6) {
            headerLabel.setText(Messages.getString("Motive") + ":");
            addExplanation.setText(Messages.getString("HinzufuegenErklaerungMotive"));
            replaceExplanation.setText(Messages.getString("ErsetzenErklaerungMotive"));
            // Sets and film objects have no separate list here, so the state array is sized
            // straight from the source project's list.
            tableModel.selectionStates = new int[rotationPlan.sets.size()];
        } else {
            headerLabel.setText(Messages.getString("ColumnName" + this.mode) + ":");
            addExplanation.setText(Messages.getString("HinzufuegenErklaerungFX"));
            replaceExplanation.setText(Messages.getString("ErsetzenErklaerungFX"));
            // Modes 8 to 21 index categories 0 to 13. For example, mode 8 reads categories[0] with
            // the header "ColumnName8".
            tableModel.selectionStates = new int[rotationPlan.categories[this.mode - 8].size()];
        }
        
        // The first contact box gets a mode-specific label. Mode 6 is sets, mode 8 is category 0
        // and mode 20 is category 12; every other category uses the generic label.
        switch (this.mode) {
        case 6:
            castBox.setText(Messages.getString("Location"));
            break;
        case 8:
            castBox.setText(Messages.getString("Besetzung"));
            break;
        case 20:
            castBox.setText(Messages.getString("Person"));
            break;
        default:
            castBox.setText(Messages.getString("Ansprechpartner"));
        }
        
        /*
         * Contact 2
         */
        agencyBox.setText(this.mode == 6
        		? Messages.getString("Ansprechpartner") : Messages.getString("Agentur"));
        
        // In set mode the name is what identifies a set, both for matching in update mode and for
        // the uniqueness check of new sets.
        if (mode == 6)
            nameBox.setSelected(true); // Name der Location muss gefuellt sein.

        nameBox.setVisible(mode != 6); // Name einer Location darf nicht leer sein.
    
        // Every row starts SELECTED. In MODE_IMAGES the shooting-scene test always holds because
        // imageList contains only shooting scenes.
        for (int i = 0; i < tableModel.selectionStates.length; i++) {
            tableModel.selectionStates[i] = (mode == MODE_IMAGES ? (imageList.get(i).isShootingScene() ?
                    tableModel.STATE_SELECTED : tableModel.STATE_NONE) : tableModel.STATE_SELECTED);
        }
        
        tableModel.fireTableDataChanged();
        // The table and label texts may have changed size, so the dialog is laid out again.
        pack();
        return true;
    }
    
    
    /**
     * Runs the import and shows a report.
     */
    public boolean runImport() {
        // Pre-Run-Inspection. Return false if the import is invalid.
        if (!validateSelection())
            return false;
        
        // Check for conflicts. Skip if not update mode.
        if (updateRadio.isSelected())
            if (!checkConflicts())
                return false;
        
        // Initialize import report buffers.
        ArrayList<String> clear = new ArrayList<String>();
        ArrayList<String> added = new ArrayList<String>();
        ArrayList<String> replaced = new ArrayList<String>();
        
        // Called before any document change, with the import label, so whatever it records
        // reflects the state before the import.
        AppState.save(Messages.getString("Importieren"));
        
        // Modes 6 and 8 to 21 all go to importElements. MODE_IMAGES is the only case handled
        // separately.
        switch (mode) {
        case MODE_IMAGES:
            importImages(replaced, added, clear);
            break;
        default:
            importElements(replaced, added, clear);
            break;
        }
        
        // Recalculate scheme.
        AppState.document.selectedScenario.recalculate();

        // Show report.
        setVisible(false);
        // The lists were filled by the import step: changed field names, replaced items and added
        // items.
        resultDialog.populate(mode, replaced, added, clear);
        LayoutHelper.centerWindow(resultDialog);
        resultDialog.setVisible(true);
        return true;
    }


    /**
     * Import of sets (mode 6) or film objects (modes 8 to 21).
     * @param replaced List of replaced items
     * @param added List of added items
     * @param clear List of table column names where information is replaced.
     */
    public void importElements(ArrayList<String> replaced, ArrayList<String> added, ArrayList<String> clear) {
        /*
         * Prepare the report to contain a list of the updated column names.
         */
        if (nameBox.isSelected())
            clear.add(nameBox.getText());
        // The report lists the labels of the ticked boxes. Each label depends on the mode through
        // configure, for example the location label in set mode.
        if (castBox.isSelected())
            clear.add(castBox.getText());
        if (agencyBox.isSelected())
            clear.add(agencyBox.getText());
        if (notesBox.isSelected())
            clear.add(notesBox.getText());
        if (blockedBox.isSelected())
            clear.add(blockedBox.getText());
        if (scheduleBox.isSelected())
            clear.add(scheduleBox.getText());
        
        /*
         * Iterate the selection.
         */
        for (int i = 0; i < tableModel.selectionStates.length; i++) {
            /*
             * Import this?
             */
            if (tableModel.selectionStates[i] == tableModel.STATE_NONE)
                continue;
            
            /*
             * Get the corresponding source MotifSet or FilmObject.
             */
            Resource sourceFilmObject = (mode == 6 ?
                            rotationPlan.sets.get(i) : rotationPlan.categories[mode - 8].get(i));

            /*
             * Replace existing items...
             */
            if (updateRadio.isSelected())
                if (tableModel.selectionStates[i] == tableModel.STATE_SELECTED) {
                    // Search for a MotifSet or FilmObject with the same name.
                	int destPosition = -1;
                    // Sets are matched by name and film objects by ID. After a "link" choice in
                    // checkConflicts, the source object carries the chosen target's name or ID, so
                    // it is found here.
                    if (mode == 6)
                        destPosition = AppState.document.indexOfItem(sourceFilmObject.getName(), mode);
                    else
                        destPosition = AppState.document.indexOfItem( ((FilmObject)sourceFilmObject).getId(), mode);
                    if (destPosition < 0)
                        new ErrorDialog("Error. FX/Set not found. Code 6432");

                    // The report shows the existing item as it was before the merge changes it.
                    replaced.add(mode == 6 ? AppState.document.sets.get(destPosition).toString():
                        AppState.document.categories[mode - 8].get(destPosition).nameWithId());
                    
                    // mergeElement with a destination modifies and returns that same object. The
                    // following set() therefore stores the same instance back, with its contacts
                    // relinked.
                    if (mode == 6) {
                        // Merge the selected MotifSet with the existing one
                        MotifSet mergedSet = (MotifSet)mergeElement(sourceFilmObject, AppState.document.sets.get(destPosition));

                        // Update reference links
                        linkFx(mergedSet);
                        
                        AppState.document.sets.set(destPosition, mergedSet);
                    } else {
                        FilmObject mergedFilmObject = (FilmObject)mergeElement(sourceFilmObject, AppState.document.categories[mode - 8].get(destPosition));
                        
                        // Update reference links
                        linkSet(mergedFilmObject, mode - 8);
                        
                        AppState.document.categories[mode - 8].set(destPosition, mergedFilmObject);
                    }

                    continue;
                }
            
            /*
             * Import new MotifSet or FilmObject
             */
            Resource newItem = mergeElement(sourceFilmObject, null);
            // Rows in state KEEP reach this point even in update mode, because the branch above
            // only takes SELECTED rows. That is how checkConflicts' "add new" choice becomes new
            // items.
            added.add(newItem.toString());
            
            // Ensure ID is unique.
            String newId = (mode == 6 ?
            		newItem.getName() : ((FilmObject)newItem).getId());
            // The import marker is appended until the ID is free. For example, if both "A" and
            // "A"+marker are taken, the result is "A"+marker+marker.
            while (!TimeFormat.isNameAvailable(newId, mode))
                newId += Messages.getString("ImportMarkierung");
            
            // Link the new item to the existing items and add to the list.
            
            if (mode == 6) {
            	// For sets the unique value is the name, so the name is overwritten. Film objects
            	// keep their name and get the new ID instead.
            	newItem.setName(newId);
                linkFx((MotifSet)newItem);
                AppState.document.sets.add((MotifSet)newItem);
            } else {
            	((FilmObject)newItem).setId(newId);
                linkSet((FilmObject)newItem, mode - 8);
                AppState.document.categories[mode - 8].add((FilmObject)newItem);
            }
    	}
    }

    
    /**
     * Import of scenes.
     * @param replaced List of replaced items
     * @param added List of added items
     * @param clear List of table column names where information is replaced.
     */
    public void importImages(ArrayList<String> replaced, ArrayList<String> added, ArrayList<String> clear) {
        /*
         * Prepare the report to contain a list of the updated column names.
         */
        for (int i = 1; i < 21+1; i++)
            if (columnBoxes[i].isSelected())
                clear.add(Messages.getString("ColumnName" + i));
        
        /*
         * Iterate the selection.
         */
        for (int i = 0; i < tableModel.selectionStates.length; i++) {
            /*
             * Import this?
             */
            if (tableModel.selectionStates[i] == tableModel.STATE_NONE)
                continue;
            
            /*
             * Get the corresponding source Scene.
             */
            Scene source = imageList.get(i);

            /*
             * Replace existing items...
             */
            if (updateRadio.isSelected())
                if (tableModel.selectionStates[i] == tableModel.STATE_SELECTED)
                    if (source.isShootingScene()) {
                        // Looks up the scene with the same scene ID in the document's selected
                        // scenario only, not in the other scenarios.
                        int affectedShootingScene = AppState.document.selectedScenario.indexOfScene(source.getSceneId());
                        if (affectedShootingScene < 0)
                            new ErrorDialog("Error. Scene not found. Code 6431");

                        replaced.add(AppState.document.selectedScenario.get(affectedShootingScene).toString());
                        // With a destination, mergeImage changes and returns the existing scene.
                        // The exception is comments and day breaks, where it returns a clone of
                        // the source instead.
                        Scene mergedScene = mergeImage(source, AppState.document.selectedScenario.get(affectedShootingScene));
                        AppState.document.selectedScenario.set(affectedShootingScene, mergedScene);
                        continue;
                    }
                
            /*
             * Import new Scene
             */
            Scene newScene = mergeImage(source, null);
            added.add(newScene.toString());

            // Scene IDs are checked with mode value 0 in the name availability test. A taken ID
            // gets the import marker appended until it is free.
            String newSceneId = newScene.getSceneId();
            // The loop below inserts the same new Scene instance into every scenario, at the
            // position returned by findLastBlockEnd.
            while (!TimeFormat.isNameAvailable(newSceneId, 0)) /* Scene Nummer schon vergeben? */
                newSceneId += Messages.getString("ImportMarkierung");
            newScene.setSceneId(newSceneId);
            
            // Have the new scene inserted for every Scheme.
            for (Scenario scenario : AppState.document.scenarios)
                scenario.add(scenario.findLastBlockEnd(), newScene);
        }
        
        // Restore Cast & MotifSet reference links
        linkAllReferences();

        // Regenerate the item cache.
        AppState.document.indexCache.refresh();
    }
    
    
    /**
     * Merges a scene onto another one.
     * @param source Source Scene
     * @param destination Destination Scene
     * @return Merged Scene
     */
    public Scene mergeImage(Scene source, Scene destination) {
        // Without a destination a blank scene is filled. With one, that scene object itself is
        // changed and returned.
        Scene newScene = new Scene();
        if (destination != null) {
            // Merging only happens between scenes with the same scene ID. Otherwise the method
            // returns null and leaves the destination as it was.
            if (!destination.getSceneId().equals(source.getSceneId()))
                return null; // Scene Number does not match - ignore request.
            newScene = destination;
        }

        // Only shooting scenes copy fields one by one, each guarded by its column box.
        if (source.isShootingScene()) {
            newScene.setSceneId(source.getSceneId());
            if (columnBoxes[2].isSelected())
                newScene.setSpieltag(source.getSpieltag());
            if (columnBoxes[1].isSelected())
                newScene.setStimmung(source.getStimmung());
            if (columnBoxes[3].isSelected())
                newScene.setPreStop(source.getPreStop());
            if (columnBoxes[4].isSelected())
                newScene.setPages(source.getPages());
            if (columnBoxes[5].isSelected())
                newScene.setDuration(source.getDuration());
            if (columnBoxes[7].isSelected())
                newScene.setSynopsis(source.getSynopsis());
            // Box 6 controls the set. Ticked with no source set, it clears the destination's set;
            // unticked, the destination's set stays.
            if (columnBoxes[6].isSelected()) {
                // A document set with the same name is reused, so scenes share one instance.
                // Otherwise the source project's set object is attached, and linkAllReferences
                // later adds it to the document.
                if (source.getSet() != null) {
                    boolean foundSet = false;
                    // Link with existing MotifSet instances
                    for (MotifSet motifSet : AppState.document.sets)
                        if (source.getSet().getName().equals(motifSet.getName())) {
                            newScene.setSet(motifSet);
                            foundSet = true;
                            break;
                        }
                    // Import new MotifSet if not found.
                    if (!foundSet)
                        newScene.setSet(source.getSet());
                } else {
                    newScene.setSet((MotifSet)null);
                }
            }
        }

        // Comments and day breaks are taken over whole as clones, replacing any destination,
        // before the object and timed columns below are applied to the clone.
        if (source.isComment())
            newScene = (Scene)source.clone();
        if (source.isDayBreak())
            newScene = (Scene)source.clone();

        /*
         * Copy objects...
         */
        for (int i = 0; i < 14; i++) {
            // Box 8 + i controls category i. A ticked box replaces the scene's whole list for that
            // category, and an unticked one keeps it.
            if (columnBoxes[8+i].isSelected()) {
                newScene.filmObjects[i].clear();
                for (FilmObject item : source.filmObjects[i]) {
                    // Link up with existing FilmObject instances
                    boolean foundItem = false;
                    // New scenes may reference sets or film objects from the source project that
                    // are not yet in the document. The following call adds them, so they only need
                    // linking, not copying by hand.
                    for (FilmObject existingItem : AppState.document.categories[i])
                        if (item.getId().equals(existingItem.getId())) {
                            newScene.filmObjects[i].add(existingItem);
                            foundItem = true;
                            break;
                        }
                    // Import new FilmObject if not found.
                    if (!foundItem)
                        newScene.filmObjects[i].add(item);
                }
            }
        }

        /*
         * Copy timed customs...
         */
        for (int i = 0; i < 5; i++) {
            // Boxes 22 to 26 map to timed columns 0 to 4.
            if (columnBoxes[22+i].isSelected())
                newScene.setZSpalte(i, source.getZSpalte(i));
        }
        
        // This may be the changed destination, a new scene, or a clone of the source.
        return newScene;
    }

    
    
    /**
     * Merges two FilmObject or MotifSet
     * @param source Source
     * @param destination Destination
     * @return Merged
     */
    public Resource mergeElement(Resource source, Resource destination) {
        // A new object is created first for the current mode, either a set or a film object of
        // category mode - 8, and is discarded when a destination is given.
        Resource newItem = (mode == 6 ? new MotifSet() : new FilmObject(mode - 8));
        
        if (destination != null)
            newItem = destination;
        
        // The film object ID is copied regardless of the check boxes, so a merged or new object
        // always carries the source's ID, which is the matching key.
        if (newItem instanceof FilmObject)
            ((FilmObject)newItem).setId(((FilmObject)source).getId());
        if (nameBox.isSelected())
            newItem.setName(source.getName());
        if (castBox.isSelected())
            newItem.setContact1(source.getContact1());
        if (agencyBox.isSelected())
            newItem.setContact2(source.getContact2());
        if (notesBox.isSelected())
            newItem.setComment(source.getComment());
        // Ticking replaces the whole list. The source's entries are added one by one, so the
        // destination keeps its own list object.
        if (blockedBox.isSelected()) {
            newItem.getBlockedTimes().clear();
            for (Date date : source.getBlockedTimes())
                newItem.getBlockedTimes().add(date);
        }
        if (scheduleBox.isSelected()) {
            newItem.getCallsheetRules().clear();
            for (CallsheetRule rule: source.getCallsheetRules())
                newItem.getCallsheetRules().add(rule);
        }

        return newItem;
    }
    
    
    /**
     * Checks whether configuration is valid.
     * @return valid? true or false
     */
    public boolean validateSelection() {
    	// Counts every row that is not NONE, so MISSING and KEEP rows count as chosen too.
    	int selected = 0;
    	for (int i = 0; i < tableModel.selectionStates.length; i++)
    		if (tableModel.selectionStates[i] != tableModel.STATE_NONE)
    			selected++;
        // Outside MODE_IMAGES the scene field boxes do not apply, so this starts true.
        boolean anyColumnSelected = true;
        if (mode == MODE_IMAGES) {
            anyColumnSelected = false;
            // Slot 0 of the array is null and is skipped.
            for (int i = 0; i < 27; i++) {
            	if (columnBoxes[i] == null)
            		continue;
                if (columnBoxes[i].isSelected()){
                	anyColumnSelected = true;
                    break;
                }
            }
        }
        // Valid only with at least one row, plus at least one field box for the mode: a scene
        // field box for scenes, or one of the six resource boxes for modes 0 and up. For example,
        // mode 8 with rows chosen but all six boxes off shows the message.
        if (selected != 0 && (anyColumnSelected || mode != MODE_IMAGES) &&
                (mode < 0 || nameBox.isSelected() || castBox.isSelected() || agencyBox.isSelected() ||
                notesBox.isSelected() || blockedBox.isSelected() || scheduleBox.isSelected())) {
            return true;
        }
        
        JOptionPane.showMessageDialog(this, Messages.getString("Mind1ElementWaehlen"));
        return false;
    }
    
    
    /**
     * Update the references scene.set, scene.filmObjects, ... of all scenes of
     * the selected scheme.
     */
    public void linkAllReferences() {
    	// Only scenes of the selected scenario are scanned. Sets and film objects already in the
    	// document lists (by contains) are left alone.
    	for (Scene scene : AppState.document.selectedScenario) {
    		// Handle locations
    		if (scene.getSet() != null & !AppState.document.sets.contains(scene.getSet())) {
    			
    			// Resolve the contact references of the new set
    			linkFx(scene.getSet());
    			
    			// The set is linked before being added, so its contacts point at instances already
    			// in the document.
    			AppState.document.sets.add(scene.getSet());
    		}
    		// Handle other items
			for (int i = 0; i < 14; i++)
    			for (FilmObject item : scene.filmObjects[i])
        			if (!AppState.document.categories[i].contains(item)) {
        			
        				// Resolve the contact references of the new item
        				linkSet(item, i);
    			
        				// The object is added to the category with the same index as the scene
        				// list it came from.
        				AppState.document.categories[i].add(item);
        			}
    	}
    }
    
    /**
     * Update the contact references of a location by equal contacts
     * of the sets in the current project.
     * @param set Location to look for.
     */
    public void linkFx(MotifSet set) {
    	// Makes equal contacts share one object. Whenever a document set has a non-null first or
    	// second contact equal to the given set's, the given set takes over that document
    	// instance.
    	for (MotifSet contactSet : AppState.document.sets) {
   			if (contactSet.getContact1() != null) {
   				if (contactSet.getContact1().equals(set.getContact1()))
   					set.setContact1(contactSet.getContact1());
   			}
   			if (contactSet.getContact2() != null) {
   				if (contactSet.getContact2().equals(set.getContact2()))
   					set.setContact2(contactSet.getContact2());
   			}
    	}
   	}

    /**
     * Update the contact references of an item by equal contacts
     * of the items of its category in the current project.
     * @param item Item to look for.
     * @param category Category of the item to look for.
     */
    public void linkSet(FilmObject item, int category) {
    	// Same as linkFx, but compares only against objects of the given category.
    	for (FilmObject contactItem : AppState.document.categories[category]) {
   			if (contactItem.getContact1() != null) {
   				if (contactItem.getContact1().equals(item.getContact1()))
   					item.setContact1(contactItem.getContact1());
   			}
   			if (contactItem.getContact2() != null) {
   				if (contactItem.getContact2().equals(item.getContact2()))
   					item.setContact2(contactItem.getContact2());
   			}
    	}
    }


    /**
     * Looks up the selected items in the current document and asks how to handle
     * the ones without a counterpart.
     * @return false if the import was cancelled
     */
    public boolean checkConflicts() {
        // Counts the selected rows that have no counterpart in the current document.
        int mismatches = 0;
        
        // List all items of the current document that may be linked to; matched items are removed below.
        ArrayList<Object> availableValues = new ArrayList<Object>();
        // The candidates offered for manual linking: shooting scenes of the selected scenario, all
        // sets, or all objects of the mode's category. Each counterpart that is already matched is
        // removed below, so it cannot be offered twice.
        if (mode == MODE_IMAGES) {
        	for (Scene scene : AppState.document.selectedScenario)
        	    if (scene.isShootingScene())
        	        availableValues.add(scene);
        } else if (mode == 6) {
        	for (MotifSet item : AppState.document.sets)
        		availableValues.add(item);
        } else {
        	for (FilmObject item : AppState.document.categories[mode - 8])
        		availableValues.add(item);
        }

        // Only SELECTED rows are checked. Rows already in another state keep it.
        switch (mode) {
        case MODE_IMAGES:
            for (int i = 0; i < imageList.size(); i++) {
                if (tableModel.selectionStates[i] == tableModel.STATE_SELECTED) {
                	// lookup Scene
                    int index = AppState.document.selectedScenario.indexOfScene(imageList.get(i).getSceneId());

                    // If it wasn't found, remember the mismatch.
                    if (index < 0) {
                        // A missing scene is marked in the table model, and the choice made later
                        // decides what happens to it.
                        tableModel.selectionStates[i] = tableModel.STATE_MISSING;
                        mismatches++;
                    } else {
                        // no conflict? remove item
                    	availableValues.remove(AppState.document.selectedScenario.get(
                        		AppState.document.selectedScenario.indexOfScene(imageList.get(i).getSceneId())));
                    }
                }
            }
            break;
        case 6:
            // Sets are matched by exact name and film objects (below) by exact ID, which are the
            // same keys importElements uses to find its target.
            for (int i = 0; i < rotationPlan.sets.size(); i++) {
                if (tableModel.selectionStates[i] == tableModel.STATE_SELECTED) {
                	// search for object with same name
                    boolean found = false;
                    for (int j = 0; j < AppState.document.sets.size(); j++)
                        if (AppState.document.sets.get(j).getName().equals(
                                rotationPlan.sets.get(i).getName())) {
                            found = true;
                            // no conflict? remove item
                            availableValues.remove(AppState.document.sets.get(j));
                            break;
                        }
                    // If it wasn't found, remember the mismatch.
                    if (!found) {
                        tableModel.selectionStates[i] = tableModel.STATE_MISSING;
                        mismatches++;
                    }
                }
            }
            break;
        default:
            for (int i = 0; i < rotationPlan.categories[mode - 8].size(); i++) {
                if (tableModel.selectionStates[i] == tableModel.STATE_SELECTED) {
                	// search for object with same id
                    boolean found = false;
                    for (int j = 0; j < AppState.document.categories[mode - 8].size(); j++)
                        if (AppState.document.categories[mode - 8].get(j).getId().equals(
                                rotationPlan.categories[mode - 8].get(i).getId())) {
                            found = true;
                            // no conflict? remove item
                            availableValues.remove(AppState.document.categories[mode - 8].get(j));
                            break;
                        }
                    // If it wasn't found, remember the mismatch.
                    if (!found) {
                        tableModel.selectionStates[i] = tableModel.STATE_MISSING;
                        mismatches++;
                    }
                }
            }
            break;
        }

        // Rows are collected in table order, so the message lists the mismatches as they appear in
        // the table.
        if (mismatches > 0) {
            ArrayList<Object> mismatchedValues = new ArrayList<Object>();
            for (int i = 0; i < tableModel.selectionStates.length; i++) {
                if (tableModel.selectionStates[i] == tableModel.STATE_MISSING) {
                    switch (mode) {
                    case MODE_IMAGES:
                        mismatchedValues.add(imageList.get(i));
                        break;
                    case 6:
                        mismatchedValues.add(rotationPlan.sets.get(i));
                        break;
                    default:
                        mismatchedValues.add(rotationPlan.categories[mode - 8].get(i));
                        break;
                    }
                }
            }
            
            String msg = "<html>" +
                    (mode == MODE_IMAGES ? Messages.getString("KeineEntsprechungZuBildernGefunden") :
                    		(mode == 6 ? Messages.getString("KeineEntsprechungZuMotivenGefunden") :
                    		Messages.getString("KeineEntsprechungZuFXGefunden"))
                    		);
            msg += "<br>";
            // At most 15 lines fit. If there are more than 15 mismatches, only the first 14 are
            // listed, followed by "...". For example, 20 mismatches show items 0 to 13 and then
            // "...", while exactly 15 show all 15.
            for (int i = 0; i < 15 && i < mismatchedValues.size(); i++) {
                if (i == 14 && mismatchedValues.size() > 15) {
                    msg += "<br>...";
                    break;
                }
                msg += "<br>" + mismatchedValues.get(i).toString();
            }
            msg += "<br><br>";
            msg += Messages.getString("NeuImportierenFrage");
            
            // The option index is what the checks below compare against: 0 cancels, 1 skips, 2
            // adds as new, and 3 links to another item. The add-new option is the default.
            String[] options = { Messages.getString("Abbrechen"), Messages.getString("Ueberspringen"),
                    Messages.getString("NeuHinzufuegen"), Messages.getString("MitAndererRolleVerlinken")};

            
            int choice = JOptionPane.showOptionDialog(this, msg, Messages.getString("KeineEntsprechungGefunden"),
                    JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE, LayoutHelper.loadIcon("import.png"),
                    options, options[2]);
            
            // Cancels whole import?
            if (choice == 0 || choice == JOptionPane.CLOSED_OPTION) {
                // Cancelling (or closing the dialog) restores the MISSING rows to SELECTED and
                // returns false, so runImport stops before saving or changing anything.
                for (int i = 0; i < tableModel.selectionStates.length; i++)
                    if (tableModel.selectionStates[i] == tableModel.STATE_MISSING)
                        tableModel.selectionStates[i] = tableModel.STATE_SELECTED;
                
                return false;
            // Import as new items?
            } else if (choice == 2) {
                // KEEP rows are imported as new items, because the update branches only handle
                // SELECTED rows.
                for (int i = 0; i < tableModel.selectionStates.length; i++)
                    if (tableModel.selectionStates[i] == tableModel.STATE_MISSING)
                        tableModel.selectionStates[i] = tableModel.STATE_KEEP;
                return true;
            // Link with a different resource?
            } else if (choice == 3) {
                // Each missing row gets its own choice dialog, in table order.
                for (int i = 0; i < tableModel.selectionStates.length; i++)
                    if (tableModel.selectionStates[i] == tableModel.STATE_MISSING) {

                        // show selection dialog.
                        Object[] contents = new Object[availableValues.size()]; 
                        contents = availableValues.toArray();
                    	Object associatedObject = null;
                    	
                    	if (mode == MODE_IMAGES)
                    		associatedObject = imageList.get(i);
                        else if (mode == 6)
                       		associatedObject = rotationPlan.sets.get(i);
                        else
                       		associatedObject = rotationPlan.categories[mode - 8].get(i);
                        
                        // The list offers the remaining candidates with the first one preselected.
                        // Cancelling any of these dialogs returns false, which aborts the whole
                        // import.
                        Object choice2 = JOptionPane.showInputDialog(dialog,
                    		LayoutHelper.fillPlaceholders(
                    		Messages.getString("_BitteElementZumVerlinkenMitXWaehlen"),
                    		new String[] {associatedObject.toString()}),
                        	Messages.getString("NeuVerlinken"), JOptionPane.QUESTION_MESSAGE, null,
                        	contents, availableValues.isEmpty() ? null : availableValues.get(0));

                        // link chosen list item or cancel import if choice was null.
                        if (choice2 == null)
                            return false;
                        else
                            availableValues.remove(choice2);
                        
                        // The source object is renamed to the chosen target's scene ID, name or
                        // ID, so the update step then finds and merges into that target.
                        if (mode == MODE_IMAGES)
                            imageList.get(i).setSceneId(((Scene)choice2).getSceneId());
                        else if (mode == 6)
                            rotationPlan.sets.get(i).setName(((MotifSet)choice2).getName());
                        else
                            rotationPlan.categories[mode - 8].get(i).setId(((FilmObject)choice2).getId());
                        // import as this element.
                        tableModel.selectionStates[i] = tableModel.STATE_SELECTED;
                    }

                return true;
            // If Option "Ignore" was selected:
            } else if (choice == 1) {
                // Skipped rows become NONE and are left out of the import, while the other rows
                // still import.
                for (int i = 0; i < tableModel.selectionStates.length; i++)
                    if (tableModel.selectionStates[i] == tableModel.STATE_MISSING)
                        tableModel.selectionStates[i] = tableModel.STATE_NONE;
            }
        }

        // Also reached when there were no mismatches, or when the user chose to skip.
        return true;
    }
    
    
    /**
     * The internal table model.
     */
    class ImportTableModel extends AbstractTableModel {
        /**
         * Row states: NONE is not imported, SELECTED is imported (replacing in update mode),
         * MISSING has no counterpart and is pending a decision, and KEEP is imported as a new
         * item.
         */
        public static final int STATE_NONE = 0;
        public static final int STATE_SELECTED = 1;
        public static final int STATE_MISSING = 2;
        public static final int STATE_LINKED = 3;
        public static final int STATE_KEEP = 4;
        
        /**
         * Replaced with a new array by configure for each mode. The buttons, the mouse listener
         * and the import methods all index it by row.
         */
        public int[] selectionStates;
        
        /**
         * @return 2, the column count
         */
        public int getColumnCount() {
            return 2;
        }
        
        /**
         * @return Row count according to the mode and the rotationPlan.
         */
        public int getRowCount() {
            // Before configure there is no source project, so the table is empty.
            if (rotationPlan == null)
                return 0;
            // Modes 8 to 21 cover the 14 categories, mode 6 the sets, and any other mode has no
            // rows.
            if (mode == MODE_IMAGES)
                return imageList.size();
            else if (mode >= 8 && mode < 22)
                return rotationPlan.categories[mode - 8].size();
            else if (mode == 6)
            	return rotationPlan.sets.size();
            return 0;
        }
        
        /**
         * Get a data value from specified cell. Interpretation depends on the mode
         * and the underlying rotationPlan.
         * @param row Row(Item ID)
         * @param column Column
         * @return Table Value
         */
        public Object getValueAt(int row, int column) {
            if (rotationPlan == null)
                return "";

            // Every state other than NONE shows a check mark, including MISSING and KEEP.
            if (column == 0)
                return (selectionStates[row] == tableModel.STATE_NONE) ? " " : "\u2713";

            if (mode == MODE_IMAGES)
                return imageList.get(row).toString();
            else if (mode >= 8 && mode < 22)
                return rotationPlan.categories[mode - 8].get(row).label();
            else if (mode == 6)
            	return rotationPlan.sets.get(row).getName();
            
            return "";
        }
        
        /**
         * Always returns false.
         * @return false
         */
        public boolean isCellEditable(int row, int col) { return false; }
    }


    
    /**
     * The table cell renderer.
     */
    private class ImportCellRenderer extends DefaultTableCellRenderer {
        /**
         * The costructor does nothing else.
         */
        public ImportCellRenderer() {
        }

        /**
         * Colors scene rows by their mood and stripes the rows of the other modes.
         */
        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column) {
            // The default renderer supplies the label. The colors are then reset to black on white
            // so that values from a previous cell do not carry over.
            JLabel c = (JLabel)super.getTableCellRendererComponent(table, value, isSelected,
                    hasFocus, row, column);
            c.setForeground(Color.black);
            c.setBackground(Color.white);

            // In MODE_IMAGES only the text column is colored, and the check column stays white. In
            // the other modes both columns are striped.
            if (column == 1 || mode != MODE_IMAGES) {
                if (mode == MODE_IMAGES) {
                    // Scene rows take the background and text colors of the source project's style
                    // for the scene's mood.
                    c.setBackground(rotationPlan.projectInfos.getMoodStyle(imageList.get(row).getStimmung()).getBackgroundColor());
                    c.setForeground(rotationPlan.projectInfos.getMoodStyle(imageList.get(row).getStimmung()).getTextColor());
                } else {
                    // Rows that are even and neither selected nor focused get a light blue
                    // background. Odd rows get the table background, and selected rows the
                    // selection background. For example, row 0 unselected is light blue, and row 1
                    // is the table background.
                    if (isSelected || hasFocus || row % 2 != 0)
                        c.setBackground(isSelected ? ImportDialog.this.table.getSelectionBackground() :
                                ImportDialog.this.table.getBackground());
                    else
                        c.setBackground(new Color(230, 230, 255));
                }
            }
            
            return c;
        }
    }
}
