/*
 * Modal dialog that manages a caller-supplied list of PrintItem layouts: the user can create,
 * rename, duplicate, delete and reorder them. The inner LayoutListModel reads that shared list
 * directly, so each button handler changes the list first and then notifies the model's listeners
 * or repaints the JList. New layouts come from the LayoutFactory; a duplicate is made by writing
 * the selected layout to XML and reading it into a fresh one. refresh and updateButtonStates keep
 * a selection and the buttons' enabled state in line with the list size.
 */
package com.telmelia.print.layoutabletable;

import com.soltetix.Messages;

import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jdom.Element;

/**
 * Dialog zum Verwalten mehrerer Layouts, die in Listenform angeboten werden und auf die bestimmte Aktionen ausgef&uuml;hrt werden k&ouml;nnen
 */
public class LayoutManagerDialog extends JDialog {
	/**
	 * While above zero, the selection listener skips updateButtonStates.
	 */
	private int suppressEvents = 0;
	/**
	 * Lets anonymous listeners pass the dialog as parent to JOptionPane.
	 */
	private final LayoutManagerDialog dialog = this;
	private GridBagLayout layout = new GridBagLayout(); 
	private JPanel panel = new JPanel(layout);
	/**
	 * Reads the layouts field on every call, so it needs no copy of the data.
	 */
	private LayoutListModel listModel = new LayoutListModel();
	private JList list = new JList(listModel);
	private JButton newButton = new JButton(Messages.getString("Neu"));
	private JButton renameButton = new JButton(Messages.getString("Umbenennen"));
	private JButton duplicateButton = new JButton(Messages.getString("Duplizieren"));
	private JButton deleteButton = new JButton(Messages.getString("Loeschen"));
	private JButton moveUpButton = new JButton("\u25B2");
	private JButton moveDownButton = new JButton("\u25BC");

	private JButton closeButton = new JButton(Messages.getString("Schliessen"));
	
	/** Liste der von diesem Dialog verwalteten Layouts */
	private List layouts = null;
	/** Factory, die neue Layout-Objekte erzeugen kann */
	private LayoutFactory layoutFactory = null;

	/**
	 * Konstruktor
	 * 
	 * @param parent
	 *            Parent-Dialog
	 * @param layouts
	 *            Liste der von diesem Dialog verwalteten Layouts
	 * @param layoutFactory
	 *            Factory, die neue Layout-Objekte erzeugen kann
	 */
	public LayoutManagerDialog(Dialog parent, List layouts, LayoutFactory layoutFactory) {
		// Modal, so the caller blocks until Close hides the dialog.
		super(parent, Messages.getString("LayoutsVerwalten"), true);
		this.layouts = layouts;
		this.layoutFactory = layoutFactory;

		// Controls anordnen
		this.add(panel);
		// The list spans grid rows 0 to 6 beside the button column; weights of 1 with BOTH fill
		// let it take all extra space on resize.
		com.telmelia.support.LayoutHelper.addToGrid(panel, layout, new JScrollPane(list), 0, 0, 1, 7, 1, 1, GridBagConstraints.BOTH, new Insets(15, 15, 15, 5), GridBagConstraints.NORTHWEST);
		com.telmelia.support.LayoutHelper.addToGrid(panel, layout, newButton, 1, 0, 1, 1, 0, 0, GridBagConstraints.HORIZONTAL, new Insets(15, 5, 2, 15), GridBagConstraints.NORTHWEST);
		com.telmelia.support.LayoutHelper.addToGrid(panel, layout, renameButton, 1, 1, 1, 1, 0, 0, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 2, 15), GridBagConstraints.NORTHWEST);
		com.telmelia.support.LayoutHelper.addToGrid(panel, layout, duplicateButton, 1, 2, 1, 1, 0, 0, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 2, 15), GridBagConstraints.NORTHWEST);
		com.telmelia.support.LayoutHelper.addToGrid(panel, layout, deleteButton, 1, 3, 1, 1, 0, 0, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 2, 15), GridBagConstraints.NORTHWEST);
		com.telmelia.support.LayoutHelper.addToGrid(panel, layout, moveUpButton, 1, 4, 1, 1, 0, 0, GridBagConstraints.HORIZONTAL, new Insets(15, 5, 2, 15), GridBagConstraints.NORTHWEST);
		com.telmelia.support.LayoutHelper.addToGrid(panel, layout, moveDownButton, 1, 5, 1, 1, 0, 0, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 2, 15), GridBagConstraints.NORTHWEST);

		// weighty 1 with a SOUTHWEST anchor pushes Close to the bottom of the button column.
		com.telmelia.support.LayoutHelper.addToGrid(panel, layout, closeButton, 1, 6, 1, 1, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 15, 15), GridBagConstraints.SOUTHWEST);
		// With single selection, getSelectedIndex in each handler is the one layout acted on.
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// Listener installieren
		initListeners();

		this.pack();
		// A fixed 500 by 400 size overrides the size just computed by pack.
		this.setSize(500, 400);

		// Selects the first layout if there is one and sets the initial button states.
		refresh();
	}

	/**
	 * Initialisiert die Listener zur Reaktion auf die Bedienelemente
	 */
	public void initListeners() {
		// Layout gewaehlt
		list.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent ev) {
				// Selection changes otherwise refresh the buttons on every click.
				if (suppressEvents > 0)
					return;
				updateButtonStates();
			}
		});
		// Layout: "Neu anlegen"
		newButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				try {
					// Namen des neuen Layouts abfragen
					String name = JOptionPane.showInputDialog(
							dialog, 
							Messages.getString("NeuenNamenFuerLayoutEingeben"), 
							"");
					// null means the input dialog was cancelled; an empty name is also rejected.
					if (name == null || name.length() == 0)
						return;

					// Layout erzeugen
					com.telmelia.print.PrintItem newLayout = layoutFactory.createLayout();
					newLayout.setName(name);
					// Appended at the end; listeners then get a contentsChanged event covering 0
					// to size-1, so the whole list is re-read.
					layouts.add(newLayout);
					for (Iterator i = listModel.listeners.iterator(); i.hasNext();) {
						ListDataListener listener = (ListDataListener) i.next();
						listener.contentsChanged(new ListDataEvent(list, ListDataEvent.INTERVAL_ADDED, 0, layouts.size() - 1));
					}
					
					// Selects the new last entry, e.g. index 3 after growing from 3 to 4 layouts.
					list.setSelectedIndex(listModel.getSize() - 1);
				} catch (Exception ex) {
					// Any exception from the factory or the list is printed, and the dialog stays
					// open.
					ex.printStackTrace();
				}
			}
		});
		// Layout: "Umbenennen"
		renameButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				// Renaming edits the layout in place and fires no list event.
				int index = list.getSelectedIndex();
				if (index < 0)
					return;

				// Namen des neuen Layouts abfragen
				String name = JOptionPane.showInputDialog(
						dialog, 
						Messages.getString("NeuenNamenFuerLayoutEingeben"), 
						((com.telmelia.print.PrintItem)layouts.get(index)).getName());
				// Cancel or an empty entry keeps the old name.
				if (name == null || name.length() == 0)
					return;
				
				((com.telmelia.print.PrintItem)layouts.get(index)).setName(name);
			}
		});
		// Layout: "Duplizieren"
		duplicateButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				int index = list.getSelectedIndex();
				if (index < 0)
					return;

				// Namen des neuen Layouts abfragen
				String name = JOptionPane.showInputDialog(
						dialog, 
						Messages.getString("NeuenNamenFuerLayoutEingeben"), 
						"");
				if (name == null || name.length() == 0)
					return;

				// Layout erzeugen und mittels Xml-Austausch auf den selben Stand bringen
				Element baseLayout = ((com.telmelia.print.PrintItem)layouts.get(index)).toXml();
				com.telmelia.print.PrintItem newLayout = layoutFactory.createLayout();
				newLayout.fromXml(baseLayout, 5);
				newLayout.setName(name);
				layouts.add(newLayout);
				for (Iterator i = listModel.listeners.iterator(); i.hasNext();) {
					ListDataListener listener = (ListDataListener) i.next();
					listener.contentsChanged(new ListDataEvent(list, ListDataEvent.INTERVAL_ADDED, 0, layouts.size() - 1));
				}
				
				list.setSelectedIndex(listModel.getSize() - 1);
			}
		});
		// Layout: "Loeschen"
		deleteButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				int index = list.getSelectedIndex();
				if (index < 0)
					return;
				
				// Option 0 is Cancel and option 1 is Delete; only a result of 1 proceeds, so
				// Cancel or closing the prompt (-1) aborts.
				String options[] = new String[] {Messages.getString("Abbrechen"), Messages.getString("Loeschen")};
				if (JOptionPane.showOptionDialog(
						dialog, 
						Messages.getString("LayoutWirklichLoeschenFrage"), 
						Messages.getString("Bestaetigung"), 
						JOptionPane.YES_NO_OPTION, 
						JOptionPane.QUESTION_MESSAGE, 
						null, 
						options, 
						options[0]) != 1)
					return;

				// Removed from the shared list first, then listeners are told about that single
				// index.
				layouts.remove(index);
				for (Iterator i = listModel.listeners.iterator(); i.hasNext();) {
					ListDataListener listener = (ListDataListener) i.next();
					listener.intervalRemoved(new ListDataEvent(list, ListDataEvent.INTERVAL_REMOVED, index, index));
				}
				// If the removal cleared the selection, refresh selects index 0 and updates the
				// buttons.
				refresh();
			}
		});
		// Layout: "Nach oben"
		moveUpButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				int index = list.getSelectedIndex();
				
				// No selection (-1) or the top entry (0) cannot move up.
				if (index <= 0 || layouts.size() < 2)
					return;
				
				// Remove and reinsert one slot higher, e.g. index 3 goes to 2 and the selection
				// follows from 3 to 2. No list event is fired; repaint redraws from the list.
				com.telmelia.print.PrintItem oldLayout = (com.telmelia.print.PrintItem)layouts.remove(index);
				layouts.add(index-1, oldLayout);
				list.setSelectedIndex(list.getSelectedIndex()-1);
				list.repaint();
			}
		});
		// Layout: "Nach unten"
		moveDownButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				int index = list.getSelectedIndex();
				
				// The last entry cannot move down.
				if (index < 0 || index >= (layouts.size() - 1) || layouts.size() < 2)
					return;
				
				// remove returns the element, which is put back at index+1 of the shortened list:
				// with 4 layouts, index 1 ends up at 2.
				layouts.add(index+1, layouts.remove(index));
				list.setSelectedIndex(list.getSelectedIndex()+1);
				list.repaint();
			}
		});

		
		// "Schliessen"
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				// Hiding ends the modal wait in the caller.
				LayoutManagerDialog.this.setVisible(false);
			}
		});
	}

	/**
	 * Refresht die Anzeige nach einer Aenderung der verwalteten Objekte
	 */
	public void refresh() {
		// Wenn kein Objekt ausgewaehlt ist: wenigstens das erste selektieren 
		if (list.getSelectedIndex() < 0 && listModel.getSize() > 0)
			list.setSelectedIndex(0);

		// Recomputes button states after any selection change made above.
		updateButtonStates();
		list.repaint();
	}

	/**
	 * Aktualisiert die (De-)Aktivierung der Buttons
	 */
	public void updateButtonStates() {
		// Umbenennenknopf: bei gueltiger Auswahl aktiviert
		renameButton.setEnabled(list.getSelectedIndex() >= 0);
		
		// Loeschen-Knopf: bei gueltiger Auswahl und mehr als einem Layout aktiviert
		deleteButton.setEnabled(list.getSelectedIndex() >= 0 && listModel.getSize() > 1);
		
		// Nach oben/unten-Knopf: bei gueltiger Auswahl aktiviert
		moveUpButton.setEnabled(list.getSelectedIndex() > 0 && listModel.getSize() > 1);
		// With 3 layouts, index 2 disables move down and index 1 enables it.
		moveDownButton.setEnabled(list.getSelectedIndex() < listModel.getSize()-1 && listModel.getSize() > 1);
	}
	
	/**
	 * Factory fuer das Erzeugen von verwalteten Layout-Objekten
	 */
	public interface LayoutFactory {
		/**
		 * Erzeugt ein neues, leeres Layout-Objekt
		 * 
		 * @return neues Layout-Objekt
		 */
		public com.telmelia.print.PrintItem createLayout();
	}

	/**
	 * ListModel fuer Anzeige der verwalteten Layout-Namen in der Liste
	 */
	class LayoutListModel implements ListModel {
		/**
		 * Filled by the JList through addListDataListener; the handlers above loop over it
		 * directly to fire events.
		 */
		private ArrayList<ListDataListener> listeners = new ArrayList<ListDataListener>();

		/**
		 * Implementiert ListModel.addListDataListener()
		 */
		public void addListDataListener(ListDataListener l) {
			listeners.add(l);
		}

		/**
		 * Implementiert ListModel.getElementAt()
		 */
		public Object getElementAt(int index) {
			// A missing list or an out-of-range index yields an empty string; otherwise the
			// layout's toString() is shown.
			if (layouts == null || index >= layouts.size() || index < 0)
				return "";
			else
				return layouts.get(index).toString();
		}

		/**
		 * Implementiert ListModel.getSize()
		 */
		public int getSize() {
			// Returns 0 when no layout list was given.
			if (layouts != null)
				return layouts.size();
			else
				return 0;
		}

		/**
		 * Implementiert ListModel.removeListDataListener()
		 */
		public void removeListDataListener(ListDataListener l) {
			// Called by the JList when it detaches from this model.
			listeners.remove(l);
		}
	}
}
