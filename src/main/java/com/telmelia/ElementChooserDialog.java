/*
 * Shows an undecorated popup dialog that lets the user pick motif sets or film objects for a group
 * of target scenes, or tick elements into a caller-supplied list. showAt must be called each time
 * before the dialog is shown: it stores the column, the targets and the optional picked list in
 * fields that the table model, the renderer and the listeners all read live. Clicks, Space and
 * Enter go through toggleRow, which edits the scenes or the picked list and then refreshes the
 * main window's table and inspector. closeDialog hides the dialog, refreshes the owner's views and
 * may push an undo buffer.
 */
package com.telmelia;

import com.telmelia.licence.LicenseKeys;
import com.telmelia.model.FilmObject;
import com.telmelia.model.MotifSet;
import com.telmelia.model.Resource;
import com.telmelia.model.Scene;
import com.telmelia.print.PrintDialog;
import com.telmelia.support.LayoutHelper;
import com.telmelia.ui.FocusButton;
import com.telmelia.ui.SmallMenuItem;
import com.soltetix.Messages;

import java.awt.AWTKeyStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

public class ElementChooserDialog extends JDialog {

	/**
	 * Fixed width in pixels, used both for the dialog size and to keep its right edge on screen in
	 * showAt.
	 */
	private int dialogWidth = 350;
	protected int pickMode = 0 ;
	/**
	 * Kept because `this` inside the anonymous listeners refers to the listener; it is passed to
	 * Scene.updateLinks as the source and used for focus traversal setup.
	 */
	protected ElementChooserDialog thisDialog = this;
	// Mehrfachauswahl: gewählte Elemente (sonst null)
	protected List<Resource> pickedItems = null;
	/**
	 * Filled only in multi-pick mode, where table rows index into this list instead of the
	 * document's lists.
	 */
	protected List<Resource> displayedItems = new ArrayList<> ();
	// columnIndex: 0-13 bei Filmobjekten, < 0 bei Motiven
	protected int columnIndex = 0 ;
	/**
	 * Scenes the choice applies to; the marker column counts matches across all of them.
	 */
	public ArrayList<Scene> targets ;
	// Ankerpunkt relativ zur aufrufenden Komponente
	int anchorX ;
	int anchorY ;
	// Tastatureingabe
	protected long lastKeyTime = 0 ;
	/**
	 * Type-ahead buffer, reset in keyTyped after a pause longer than 600 ms since lastKeyTime.
	 */
	protected StringBuffer typedPrefix = new StringBuffer();
	
	
	protected RowTableModel tableModel = new RowTableModel() ; 
	protected JTable table = new JTable (tableModel) ;
	protected JScrollPane tableScroll = new JScrollPane (table) ;
	protected JButton newButton = new FocusButton (Messages.getString("Neu") + "..."); 
	protected JButton manageButton = new FocusButton (Messages.getString("Verwalten") + "..."); 
	protected JButton closeButton = new FocusButton (Messages.getString("Schliessen")); 
	
	
	
	/**
	 * Uses the parent's graphics configuration so the dialog opens on the same screen; init builds
	 * the components once, and the dialog is reused across showAt calls.
	 */
	public ElementChooserDialog (JFrame parentWindow, boolean modal) {
		super (parentWindow, "", modal, parentWindow.getGraphicsConfiguration ()) ;
		
		init () ;
	}
	
	public ElementChooserDialog (JDialog parentDialog, boolean modal) {
		super (parentDialog, "", modal, parentDialog.getGraphicsConfiguration ()) ;
		
		init () ;
	}
	
	
	

	
	public void init () {

		// No title bar, so it looks like a popup; the frame border is borrowed from a JPopupMenu
		// below.
		this.setUndecorated (true) ;

		GridBagLayout layout = new GridBagLayout() ;
		this.setLayout (layout) ;

	    // Buttons sit in grid rows 1 to 3 with no vertical weight; the table in row 4 gets weight
	    // 1 in both directions and takes all extra height.
	    LayoutHelper.addToGrid(this, layout, newButton, 0, 1, 1, 1, 1, 0, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.NORTHWEST) ;
	    LayoutHelper.addToGrid(this, layout, manageButton, 0, 2, 1, 1, 1, 0, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.NORTHWEST) ;
	    LayoutHelper.addToGrid(this, layout, closeButton, 0, 3, 1, 1, 1, 0, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.NORTHWEST) ;	
	    LayoutHelper.addToGrid(this, layout, tableScroll, 0, 4, 1, 1, 1, 1, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), GridBagConstraints.NORTHWEST) ;

	    this.setBackground (new Color (240, 240, 240)) ;

	    JPopupMenu pMenu = new JPopupMenu() ;
	    this.getRootPane ().setBorder (pMenu.getBorder ()) ;

	    // Tabelle
	    table.setTableHeader (null) ;
	    table.setFont (new SmallMenuItem ("").getFont ()) ;
	    table.setShowGrid (false) ;
	    table.setAutoResizeMode (JTable.AUTO_RESIZE_ALL_COLUMNS) ;
	    // Column 0 holds the check marker only, so it is capped at 20 pixels.
	    table.getColumnModel ().getColumn (0).setPreferredWidth (20) ;
	    table.getColumnModel ().getColumn (0).setMaxWidth (20) ;
	    table.getColumnModel ().getColumn (1).setPreferredWidth (100) ;
	    table.setColumnSelectionAllowed (false) ;
	    // The user cannot select rows directly; selection is set only in code by hover, showAt and
	    // type-ahead.
	    table.setRowSelectionAllowed (false) ;
	    table.setDefaultRenderer (Object.class, new CellRenderer ()) ;
	    table.setFocusable (true) ;
	    table.setIntercellSpacing (new Dimension (0, 0)) ;
	    // Rows are made 4 pixels taller than the default, and showAt uses this height when sizing
	    // the dialog.
	    table.setRowHeight (table.getRowHeight () + 4) ;
	    table.setBackground (new Color (240, 240, 240)) ;
		table.setBorder(BorderFactory.createLineBorder(Color.gray, 0)) ;

		
	    // Schriftgröße bei Buttons
	    Font font = new SmallMenuItem ("").getFont () ;
	    newButton.setFont (font) ;
	    manageButton.setFont (font) ;
	    closeButton.setFont (font) ;
	    
	    // Neu
	    newButton.addActionListener (new ActionListener () {
	    	public void actionPerformed (ActionEvent e) {
	    		// Saves the application state before the change with a localized label whose
	    		// placeholder is filled with the column name from the key "ColumnName" + (8 +
	    		// columnIndex).
	    		AppState.save(LayoutHelper.fillPlaceholders(Messages.getString("_XHinzufuegen"), Messages.getString("ColumnName" + (8 + columnIndex))), TextPayload.ExportScope.ENTIRE) ;

	    		if (columnIndex < 0) {
		    		MotifSet newSet = new MotifSet () ;
		    		// A negative column means motif sets: a new set gets a name from
		    		// TimeFormat.nextFreeName and becomes the set of every target scene, replacing
		    		// any previous set.
		    		newSet.setName (TimeFormat.nextFreeName(6, null)) ;
		    		AppState.document.sets.add (newSet) ;
		    		// dem Vorgang setzen
		    		for (Scene scene: targets) {
		    			scene.setSet (newSet) ;
		    		}
		    	} else {
		    		// The new film object is appended to its category and added to every target
		    		// scene's list for that column.
		    		FilmObject newFilmObject = new FilmObject (columnIndex) ;
		    		newFilmObject.setId (TimeFormat.nextFreeName(columnIndex + 8, null)) ;
		    		AppState.document.categories[columnIndex].add (newFilmObject) ;
		    		// dem Vorgang setzen
		    		for (Scene scene: targets) {
		    			scene.filmObjects[columnIndex].add (newFilmObject) ;
		    		}
		    	}

    			// Ansichten
	    		refreshColumnView() ;
	    		refreshRowSelection () ;

	    		// Object Manager öffnen
	    		MainFrame mf = Telmelia.mainWindow ;
	    		ObjectManagerDialog dlg = mf.columnDialog ;
	    		
	    		dlg.setMode (columnIndex) ;
	    		dlg.tabbedPane.setSelectedComponent (dlg.detailPanel) ;
	    		// The new element was appended, so its row in the manager list is size - 1.
	    		int selectRow = columnIndex < 0 ? AppState.document.sets.size() - 1 : AppState.document.categories[columnIndex].size() - 1 ;
	    		dlg.list.setSelectedIndex(selectRow) ;
	    		dlg.selectEntry (selectRow) ;
	    		dlg.refreshList() ;
	    		// Namen editieren lassen
	    		dlg.nameField.selectAll () ;
	    		dlg.nameField.requestFocus () ;
	    		dlg.setVisible (true) ;
	    	}
	    }) ;

	    // Fokuswechsel mit Cursor runter/hoch
	    HashSet<AWTKeyStroke> keystrokes = new HashSet<> () ;
	    // Replaces the dialog's traversal key sets, so Down and Up move focus between the buttons
	    // and the table instead of the default keys.
	    keystrokes.add (AWTKeyStroke.getAWTKeyStroke (KeyEvent.VK_DOWN, 0, false)) ;
	    thisDialog.setFocusTraversalKeys (KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, keystrokes) ;
	    HashSet<AWTKeyStroke> keystrokes2 = new HashSet<> () ;
	    keystrokes2.add (AWTKeyStroke.getAWTKeyStroke (KeyEvent.VK_UP, 0, false)) ;
	    thisDialog.setFocusTraversalKeys (KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, keystrokes2) ;

	    
	    manageButton.addActionListener (new ActionListener () {
	    	public void actionPerformed (ActionEvent e) {
	    		// Object Manager anzeigen
	    		MainFrame mainFrame = Telmelia.mainWindow ;
	    		ObjectManagerDialog dlg = mainFrame.columnDialog ;
	    		
	    		dlg.setMode (columnIndex) ;
	    		// Manage opens the overview tab, while New opens the detail tab on the new entry.
	    		dlg.tabbedPane.setSelectedComponent (dlg.overviewPanel) ;
	    		dlg.refreshTable() ;

	    		if (!dlg.isVisible ()) {
	    			dlg.setVisible (true) ;
	    		}
	    	}
	    }) ;
	    
	    // Close
	    closeButton.addActionListener (new ActionListener () {
	    	public void actionPerformed (ActionEvent e) {
	    		closeDialog () ;
	    	}
	    }) ;
	    
	    
	    // KeyListener für Buttons definieren
	    newButton.addKeyListener (keyListener) ;
	    manageButton.addKeyListener (keyListener) ;
	    closeButton.addKeyListener (keyListener) ;
	    
	    // MouseListener für Tabelle/Liste
	    table.addMouseListener (new MouseAdapter () {
	    	public void mousePressed (MouseEvent e) {
    			// Only the first press of a click sequence toggles, so a double click does not
    			// toggle the row back.
    			int index = table.rowAtPoint (e.getPoint ()) ;
	    		// Einfachklick: umschalten
	    		if (e.getClickCount() == 1) {
	    			toggleRow (index) ;
	    		}
	    	}
	    }) ;

	    // MouseMotionListener für Tabelle/Liste
	    table.addMouseMotionListener (new MouseMotionAdapter () {
	    	public void mouseMoved (MouseEvent e) {
				// Hovering moves both focus and selection to the row under the mouse, so Space and
				// Enter then act on that row.
				table.requestFocus () ;
    			int index = table.rowAtPoint (e.getPoint()) ;
	    		table.setRowSelectionInterval (index, index) ;
		    }
	    }) ;


	    table.addKeyListener (keyListener) ;
	    
	    // FocusListener für Rot-Blau Anpassung bei Selektion
		table.addFocusListener (new FocusListener(){
			// The renderer highlights the selected row only while the table has focus, so any
			// focus change needs a repaint.
			public void focusGained(FocusEvent e) {				
		    	table.repaint () ;
			}
			
			public void focusLost(FocusEvent e) {
		    	table.repaint () ;
			}
			
		});
		
		
	    this.addWindowFocusListener (new WindowFocusListener () {
	    	public void windowGainedFocus(WindowEvent e) {}
	    	// Losing window focus closes the dialog as a popup would, which goes through
	    	// closeDialog's refresh and undo handling.
	    	public void windowLostFocus(WindowEvent e) {
	    		closeDialog() ;
	    	}
	    }) ;
	    
		
	} // init
	
	
	
	// Tabellen-Klasse
	class RowTableModel extends AbstractTableModel {
	    /**
	     * Column 0 is the check marker and column 1 is the element.
	     */
	    public int getColumnCount () {
	        return 2 ;
	    }

	    public int getRowCount () {
	        // In multi-pick mode rows come from displayedItems; otherwise the count comes live
	        // from the document's set list or category list.
	        if (pickedItems != null) {
	        	return displayedItems.size() ;
	        }
	        return columnIndex < 0 ? AppState.document.sets.size() : AppState.document.categories[columnIndex].size() ;
	    }

	    public Object getValueAt (int row, int column) {
		    if (pickedItems != null) {
	            if (column == 0){
	            	return pickedItems.contains (displayedItems.get(row)) ? "\u2713" : " " ;
	            }
	            // Each row is prefixed with its kind: a resource index of -1 gets the motif label,
	            // and any other index uses the "ColumnName" + (8 + index) key.
	            return (displayedItems.get(row).getIndex () == -1 ? Messages.getString("Motive") : Messages.getString("ColumnName" + (8 + displayedItems.get(row).getIndex()))) + ": " + displayedItems.get(row) ;
	    	}
	        
		    if (columnIndex < 0) {
	            if (column == 0) {
	            	// Tri-state marker: with 3 targets where 2 use this set, count is 2, which is
	            	// below 3, so "(✓)" shows; 0 matches give a blank and 3 give a plain check.
	            	int count = 0 ;
	            	for (Scene scene: targets) {
	            		if (scene.getSet() == AppState.document.sets.get(row)) {
	            			count++ ;
	            		}
	            	}
	            	if (count == 0) {
	            		return " " ;
	            	}
	            	if (count < targets.size()) {
	            		return "(\u2713)" ;
	            	}
	            	return "\u2713" ;	            	
	            }
	            // Returns the element itself, so the default renderer shows its toString text.
	            return AppState.document.sets.get(row) ;            
		    }

            if (column == 0) {
            	int count = 0 ;
            	for (Scene scene: targets) {
            		if (scene.filmObjects[columnIndex].contains (AppState.document.categories[columnIndex].get(row))) {
            			count++ ;
            		}
            	}
            	if (count == 0) {
            		return " " ;
            	}
            	if (count < targets.size()) {
            		return "(\u2713)" ;
            	}
            	return "\u2713" ;	            	
            }
            // ACHTUNG jetzt wird das Objekt direkt gegeben
            return AppState.document.categories[columnIndex].get(row) ;            
	    }
	    
	    public boolean isCellEditable (int row, int column) {
	    	return false ;
	    }

	}
	
	
	
	

	/**
	 * in pickedItems muss ein FilmObject oder ein MotifSet sein
	 * 
	 * @param row
	 */
	public void toggleRow (int row) {
		// Raises the flag that makes closeDialog push the temporary undo buffer.
		AppState.UndoPunktBehalten = true ;

    	// In multi-pick mode only the caller's list changes; no scene is touched.
    	if (pickedItems != null) {
    		if (pickedItems.contains (displayedItems.get(row))) {
    			pickedItems.remove (displayedItems.get(row)) ;
    		} else {
    			pickedItems.add (displayedItems.get(row)) ;
    		}	
    	} else {

    		// einfache Auswahl
    		if (columnIndex < 0) { // MOTIVE
    			// For motifs every target scene switches to the chosen set: the old set's link is
    			// removed through updateLinks(false), then the new link is added (true) before
    			// setSet.
    			int count = 0 ;
    			for (Scene scene: targets) {
	            	if (scene.getSet() == scene.getSet()) {
	            		count++ ;
	            	}
	        	}
	        	if (count > 0) {
	        		// für alle Vorgänge: setze das jetzt zu wählende Motiv
    	        	for (Scene scene: targets) {
	            		// ...hat irgendein anderes Set
	            		if (scene.getSet() != null) {
			        		scene.updateLinks (thisDialog, scene.getSet (), false, false) ;
	            		}
		        		scene.updateLinks (thisDialog, AppState.document.sets.get(row), true, false) ;
			        	scene.setSet (AppState.document.sets.get(row)) ;
        			}
	        	} else {
	        		// für alle Vorgänge: setze das jetzt zu wählende Motiv
    	        	for (Scene scene: targets) {
	            		// ...hat irgendein anderes Set
	            		if (scene.getSet() != null) {
			        		scene.updateLinks (thisDialog, scene.getSet (), false, false) ;
	            		}
		        		scene.updateLinks (thisDialog, AppState.document.sets.get(row), true, false) ;
			        	scene.setSet (AppState.document.sets.get(row)) ;
    	        	}
    	        }
	        	// Choosing a motif closes the dialog at once, while film objects stay open for
	        	// further toggles.
	        	closeDialog () ;
       		} else {
    			// FILM OBJEKT
            	// ...hat das Objekt
        		int count = 0 ;
    			for (Scene scene: targets) {
	            	if (scene.filmObjects[columnIndex].contains(AppState.document.categories[columnIndex].get(row))) {
	            		count++ ;
	            	}
	        	}
	        	// Mixed states resolve to removal: if any target holds the object, it is removed
	        	// from each target that holds it. Example: with 3 targets where 1 holds it, count
	        	// is 1, so that scene loses it and none gains it; only when count is 0 is it added
	        	// to every target.
	        	if (count > 0) {
	        		for (Scene scene: targets) {
	            		// ...hat das Objekt
	        			if (scene.filmObjects[columnIndex].contains(AppState.document.categories[columnIndex].get(row))) {
	        				scene.updateLinks (thisDialog, AppState.document.categories[columnIndex].get(row), false, false) ;
			        		scene.filmObjects[columnIndex].remove (AppState.document.categories[columnIndex].get(row)) ;
	        			}
		        	}
	        	} else {
	        		for (Scene scene: targets) {
	            		// ...hat das Objekt nicht
	        			if (!scene.filmObjects[columnIndex].contains(AppState.document.categories[columnIndex].get(row))) {
	        				scene.updateLinks (thisDialog, AppState.document.categories[columnIndex].get(row), true, false) ;
			        		scene.filmObjects[columnIndex].add (AppState.document.categories[columnIndex].get(row)) ;
	        			}
		        	}
	        	}
    		}
    	}

		// Repaints every row, because the marker of each row can depend on the changed scenes.
		tableModel.fireTableRowsUpdated (0, tableModel.getRowCount()) ;
    	// Views in the main window are refreshed only when the owner is the main frame or the
    	// scene editor.
    	if (getOwner () instanceof MainFrame || getOwner () instanceof SceneEditDialog) {
    		refreshRowSelection () ;
    	}
    	if (getOwner() instanceof SceneEditDialog) {
    		refreshColumnView () ;
    	}
	}
	
	/**
	 * Fires a cell update for each selected row of the main table, in column 6 for motifs or 8 +
	 * columnIndex for film objects, then calls the selection listeners directly with a synthetic
	 * event covering the selection range so that dependent panels rebuild.
	 */
	public void refreshRowSelection () {
	    // selektierte Zeilen updaten
		for (int j=Telmelia.mainWindow.table.getSelectionModel ().getMinSelectionIndex () ; j<=Telmelia.mainWindow.table.getSelectionModel ().getMaxSelectionIndex () ; j++) {
		    if (Telmelia.mainWindow.table.isRowSelected (j)) {
		    	Telmelia.mainWindow.tableModel.fireTableCellUpdated(j, columnIndex < 0 ? 6 : 8+columnIndex) ;
		    }
		}
	    // Vorgangsinspektor Liste updaten
		for (ListSelectionListener ls: ((DefaultListSelectionModel)Telmelia.mainWindow.table.getSelectionModel ()).getListSelectionListeners()) {
			ls.valueChanged(new ListSelectionEvent (Telmelia.mainWindow.table, Telmelia.mainWindow.table.getSelectionModel ().getMinSelectionIndex (),
					Telmelia.mainWindow.table.getSelectionModel ().getMaxSelectionIndex (), false)) ;
		}
	}

	public void refreshColumnView () {
	    // Only film object columns have a column panel to refresh.
	    if (columnIndex < 0) return ;
	    // Filmobjektleiste updaten
	    Telmelia.mainWindow.inspector.columnPanels[columnIndex].refresh () ;
	    Telmelia.mainWindow.inspector.sceneColumnsPanel.repaint () ;
	}


	public void closeDialog () {
    	// When the owner is the scene editor the inspector is refreshed; otherwise the link
    	// manager is refreshed, but only while it is visible.
    	if (getOwner () instanceof SceneEditDialog) {
    		Telmelia.mainWindow.inspector.refresh () ;
		} else if (Telmelia.mainWindow.linkManager != null && Telmelia.mainWindow.linkManager.isVisible ()) {
			Telmelia.mainWindow.linkManager.refresh () ;	    	
		}
    	// Undo is pushed only after a toggle raised the flag, when the owner is neither the
    	// project settings nor the print dialog, and when a temporary buffer exists.
    	if (AppState.UndoPunktBehalten && !(getOwner() instanceof ProjectSettingsDialog) && !(getOwner() instanceof PrintDialog) && AppState.tempUndoBuffer != null) {
			AppState.pushUndo (AppState.tempUndoBuffer) ;
   		}
		// The dialog is hidden rather than disposed, so the same instance serves the next showAt.
		this.setVisible (false) ;
	}
	

	
	/**
	 * in pickedItems muss ein FilmObject oder ein MotifSet sein
	 * 
	 * @param columnIndex
	 * @param targetScenes
	 * @param relative
	 * @param relativeX, relativeY relativ zur Komponente relative
	 * @param pickedItems
	 * @param withMotif
	 */
	public void showAt (int columnIndex, ArrayList<Scene> targetScenes, JComponent relative, int relativeX, int relativeY, List<Resource> pickedItems, boolean withMotif) {
		// These fields must be set before the table events fire below, because the model reads
		// them on every call.
		this.columnIndex = columnIndex ;
		this.pickedItems = pickedItems ;
		this.targets = targetScenes ;

		// anchor setzen
		anchorX = relativeX ;
		anchorY = relativeY ;

		// Display Daten setzen
		if (pickedItems != null) {
			// The list is rebuilt on each call: motif sets first when withMotif is true, then
			// categories 0 to 13 in order.
			displayedItems.clear () ;
			if (withMotif) {
				for (MotifSet set: AppState.document.sets) {
					displayedItems.add (set) ;
				}
			}
			for (int j=0 ; j<14 ; j++) {
				// When unsavedCount equals 2, categories whose index is in PRO_HIDDEN_MENU_ITEMS
				// are left out.
				if (AppState.unsavedCount == 2 && LicenseKeys.PRO_HIDDEN_MENU_ITEMS.contains(j)) {
					continue ;
				}
				for (FilmObject object: AppState.document.categories[j]) {
					displayedItems.add (object) ;
				}
			}
		}

		// Button sichtbarkeit anpassen
		newButton.setVisible (pickedItems == null) ;
		manageButton.setVisible (pickedItems == null) ;
		
		// einblenden
		tableScroll.setVisible (tableModel.getRowCount() > 0) ;
		tableModel.fireTableDataChanged() ;		

		// The anchor is relative to `relative` and is first mapped into the parent's coordinates.
		Point p = SwingUtilities.convertPoint (relative, new Point (anchorX, anchorY), this.getParent ()) ;
		Rectangle screenBounds = this.getGraphicsConfiguration ().getBounds () ;
		Insets inset = Toolkit.getDefaultToolkit().getScreenInsets (this.getGraphicsConfiguration ()) ;
		// Example: row height 20, 10 rows and a button height of 25 give 200 + 75 + 10 = 285. On a
		// screen 1080 high with insets 0 and 40, the cap is 1080 - 40 - 80 = 960, so 285 stays.
		int dialogHeight = table.getRowHeight() * table.getRowCount() + newButton.getPreferredSize ().height * 3 + 10 ;
		int additional = 80 ;
		dialogHeight = (dialogHeight > screenBounds.height - inset.top - inset.bottom - additional) ? screenBounds.height - inset.top - inset.bottom - additional : dialogHeight ;
		p.x = (p.x + dialogWidth > screenBounds.width) ? screenBounds.width - dialogWidth : p.x ;
		// Continuing the example, if p.y is 900 then 900 + 285 exceeds 1080, so the dialog moves
		// up to 1080 - 285 - 0 - 40 = 755.
		p.y = (p.y + dialogHeight > screenBounds.height) ? screenBounds.height - dialogHeight - inset.top - additional / 2 : p.y ;
		
		this.setSize (new Dimension (dialogWidth, dialogHeight)) ;
		// The clamped point is converted to screen coordinates only after clamping, because
		// setLocation needs screen coordinates.
		SwingUtilities.convertPointToScreen (p, this.getParent ()) ;
		this.setLocation (p) ;

		// Motifs preselect the first target's current set; film objects select row 0 and scroll
		// toward the first object of the first target.
		if (table.getRowCount() > 0) {
			table.requestFocus () ;
			if (columnIndex < 0) {
				if (targetScenes.get(0).getSet() != null) {
					int selectedRow = AppState.document.sets.indexOf (targetScenes.get(0).getSet()) ;
					table.setRowSelectionInterval (selectedRow, selectedRow) ;
					table.scrollRectToVisible (table.getCellRect (selectedRow, 0, true)) ;
				}
			} else {
				table.setRowSelectionInterval(0, 0) ;
				if (pickedItems == null && targetScenes.get(0).filmObjects[columnIndex].size() > 0) {
					int selectedRow = AppState.document.categories[columnIndex].indexOf (targetScenes.get(0).filmObjects[columnIndex].toArray()[0]) ;
					table.scrollRectToVisible (table.getCellRect (selectedRow, selectedRow, true)) ;
				}
			}
		}
		// Requested after the table's request, so keyboard focus starts on the New button.
		newButton.requestFocus () ;
	}	

		
    /**
     * Shared by the buttons and the table; every field it reads is set by showAt.
     */
    protected KeyListener keyListener = new KeyListener() {
      public void keyTyped (KeyEvent ke) {
    	  // Only a single non-whitespace character extends the type-ahead, so Space is left for
    	  // keyPressed.
    	  if (new String (ke.getKeyChar() + "").matches ("\\S")) {
    		  // Example: typing "k" then "a" within 600 ms searches for "ka"; after a longer pause
    		  // "a" starts a new prefix.
    		  if (System.currentTimeMillis() - lastKeyTime > 600) {
    			  typedPrefix = new StringBuffer () ;
    		  } 
    		  typedPrefix.append (ke.getKeyChar()) ;
    		  lastKeyTime = System.currentTimeMillis() ;
    		  ke.consume () ;
    		  if (columnIndex < 0) {
	    		  // Selects the first entry whose lower-cased name starts with the prefix and
	    		  // stops at that match.
	    		  for (int j=0 ; j<AppState.document.sets.size() ; j++) {
	    			  if (AppState.document.sets.get(j).getName ().toLowerCase().startsWith (typedPrefix.toString().toLowerCase())) {
	    				  // stop editing
	    				  if (table.isEditing ()) {
	    					  table.getCellEditor ().stopCellEditing () ;
	    				  }
	    				  // select new row
		    			  table.requestFocus () ;
	    				  table.setRowSelectionInterval (j, j) ;
						  table.scrollRectToVisible (table.getCellRect (j, 0, false)) ;
						  // begin editing
						  table.editCellAt (j, 0) ;
						  return ;
	    			  }
	    		  }
    		  } else {
    			  for (int j=0 ; j<AppState.document.categories[columnIndex].size() ; j++) {
    				  if (AppState.document.categories[columnIndex].get(j).getName ().toLowerCase().startsWith (typedPrefix.toString().toLowerCase())) {
    					  // stop editing
    					  if (table.isEditing ()) {
    						  table.getCellEditor ().stopCellEditing () ;
    					  }
		    			  // select new row
		    			  table.requestFocus () ;
		    			  table.setRowSelectionInterval (j, j) ;
		    			  table.scrollRectToVisible (table.getCellRect (j, 0, false)) ;
		    			  // begin editing
		    			  table.editCellAt (j, 0) ;
		    			  return ;
      				  }
    			  }    			  
    		  }
       	  }
      }
    
      public void keyPressed (KeyEvent e) {
    	  // CURSOR HOCH
  		  if (e.getKeyCode () == KeyEvent.VK_UP && table.getSelectedRow () == 0) {
  			  closeButton.requestFocus () ;
  		  }
  		  
    	  // ENTER
    	  if (e.getKeyCode () == KeyEvent.VK_ENTER && columnIndex < 0 && table.getRowCount() > 0 && table.hasFocus ()) {
  			  int row = table.getSelectedRow () ;
   			  if (row < 0) {
   				  return ;
   			  }
   			  toggleRow (row) ;
     		  e.consume () ;
    	  }   	  

    	  // ENTER oder ESCAPE
    	  if ((e.getKeyCode () == KeyEvent.VK_ENTER || e.getKeyCode() == KeyEvent.VK_ESCAPE) && table.hasFocus ()) {
    		  closeDialog () ;
    		  e.consume () ;
    	  }   	  
    	  
    	  // LEERTASTE
    	  if (e.getKeyCode () == KeyEvent.VK_SPACE) {
			  int row = table.getSelectedRow () ;
   			  if (row < 0) {
   				  return ;
   			  }
   			  toggleRow (row) ;
    		  e.consume () ;
    	  }
      }

      public void keyReleased (KeyEvent e) {
      }
    
    };

		


	
	/**
	 * Colours are set only in single-pick mode; in multi-pick mode the default renderer colours
	 * remain.
	 */
	class CellRenderer extends DefaultTableCellRenderer {
		
		public Component getTableCellRendererComponent (JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)	{
			Component renderer = super.getTableCellRendererComponent (table, value, isSelected, hasFocus, row, column) ;
			// border text
			((JLabel)renderer).setBorder(BorderFactory.createLineBorder(Color.gray, 0)) ;

			// pickedItems heißt einfache Wahl für ein Film-Objekt oder ein Motiv (Szenen-Editor)
			if (pickedItems == null) {
				
				// With conflict checking on, a row turns red when its element is blocked during
				// the schedule entry of any target scene.
				if (AppState.document.editorSettings.isConflictCheckEnabled ()) {
					renderer.setForeground (Color.black) ;
					for (Scene scene: targets) {
						if (columnIndex < 0 ? AppState.document.sets.get(row).isBlockedDuring (scene.scheduleEntry) : AppState.document.categories[columnIndex].get(row).isBlockedDuring (scene.scheduleEntry)) {
							renderer.setForeground (Color.red) ;
							break ;
						}
					}
				} else {
					renderer.setForeground (Color.black) ;
				}
				// Auswahl
				if (table.getSelectedRow () == row && table.hasFocus ()) {
					renderer.setBackground (SystemColor.textHighlight) ;
				    // A red conflict colour is kept on a highlighted row instead of the highlight
				    // text colour.
				    if (!renderer.getForeground ().equals (Color.red)) {
				    	renderer.setForeground (SystemColor.textHighlightText) ;
				    }
				} else {
					renderer.setBackground (new Color (240, 240, 240)) ;
				}
			}
			return renderer ;
		}
	}

	
	
}
