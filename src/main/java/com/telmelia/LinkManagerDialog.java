/*
 * Shows the document's links in a list and edits the selected one: a combo picks the "if" set or
 * element and a button opens an element chooser for the "then" elements. refresh rebuilds the list
 * and the combo from AppState.document, and refreshDetail then copies the selected link into the
 * detail widgets. The updateDepth counter makes the listeners ignore the events these two methods
 * fire themselves. Each edit goes straight into AppState.document.links and sets
 * AppState.UndoPunktBehalten, and closeDialog then pushes whatever AppState.tempUndoBuffer holds
 * as the undo point.
 */
package com.telmelia;

import com.telmelia.model.FilmObject;
import com.telmelia.model.Link;
import com.telmelia.model.MotifSet;
import com.telmelia.model.Resource;
import com.telmelia.support.LayoutHelper;
import com.telmelia.ui.ElementButton;
import com.soltetix.Messages;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Edits the links of the document: if the element (or set) X is in a scene, the elements Y must be too.
 */
public class LinkManagerDialog extends JDialog {

	/**
	 * Above zero, the list-selection and combo listeners return at once, so widget changes made by
	 * refresh and refreshDetail are not written back into a link and do not start another refresh.
	 */
	protected int updateDepth = 0;

	/**
	 * Holds one describe(Link) string per link, in the same order as AppState.document.links, so a
	 * list index is also an index into the links.
	 */
	protected DefaultListModel listModel = new DefaultListModel();
	protected JList linkList = new JList(listModel);

	protected JLabel ifLabel = new JLabel(Messages.getString("Element") + ":");
	protected JComboBox ifCombo = new JComboBox();
	protected JLabel thenLabel = new JLabel(Messages.getString("Elemente") + ":");
	protected ElementButton thenButton = new ElementButton();
	protected JLabel thenInfoLabel = new JLabel();

	protected JButton newButton = new JButton(Messages.getString("Neu"));
	protected JButton deleteButton = new JButton(Messages.getString("Loeschen"));
	protected JButton closeButton = new JButton(Messages.getString("Schliessen"));

	/**
	 * Built once in init as a modal child of this dialog and reused for every "then" edit.
	 */
	protected ElementChooserDialog elementChooser;

	/**
	 * Both constructors differ only in the owner type, and both build the whole dialog through
	 * init.
	 */
	public LinkManagerDialog(Dialog owner, boolean modal) {
		super(owner, Messages.getString("LinkManager"), modal);
		init();
	}

	public LinkManagerDialog(Frame owner, boolean modal) {
		super(owner, Messages.getString("LinkManager"), modal);
		init();
	}

	public void init() {
		Container contentPane = getContentPane();
		GridBagLayout layout = new GridBagLayout();
		contentPane.setLayout(layout);

		// Closing from the title bar also goes through the window listener to closeDialog, so the
		// undo point is pushed there as well.
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		elementChooser = new ElementChooserDialog(this, true);

		// The list fills row 0 across all four columns and takes the spare space (weights 1, 1),
		// rows 1 to 3 hold the detail widgets, and row 4 holds the buttons.
		LayoutHelper.addToGrid(contentPane, layout, new JScrollPane(linkList), 0, 0, 4, 1, 1, 1,
				GridBagConstraints.BOTH, new Insets(15, 15, 5, 15), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(contentPane, layout, ifLabel, 0, 1, 1, 1, 0, 0,
				GridBagConstraints.NONE, new Insets(5, 15, 5, 5), GridBagConstraints.WEST);
		LayoutHelper.addToGrid(contentPane, layout, ifCombo, 1, 1, 3, 1, 1, 0,
				GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 15), GridBagConstraints.WEST);
		LayoutHelper.addToGrid(contentPane, layout, thenLabel, 0, 2, 1, 1, 0, 0,
				GridBagConstraints.NONE, new Insets(5, 15, 5, 5), GridBagConstraints.WEST);
		LayoutHelper.addToGrid(contentPane, layout, thenButton, 1, 2, 3, 1, 0, 0,
				GridBagConstraints.NONE, new Insets(5, 5, 5, 15), GridBagConstraints.WEST);
		LayoutHelper.addToGrid(contentPane, layout, thenInfoLabel, 1, 3, 3, 1, 0, 0,
				GridBagConstraints.HORIZONTAL, new Insets(0, 10, 5, 15), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(contentPane, layout, newButton, 0, 4, 1, 1, 0, 0,
				GridBagConstraints.NONE, new Insets(10, 15, 15, 5), GridBagConstraints.WEST);
		LayoutHelper.addToGrid(contentPane, layout, deleteButton, 1, 4, 1, 1, 0, 0,
				GridBagConstraints.NONE, new Insets(10, 5, 15, 5), GridBagConstraints.WEST);
		// An empty filler with x weight 1 pushes the Close button to the right edge.
		LayoutHelper.addToGrid(contentPane, layout, new JLabel(""), 2, 4, 1, 1, 1, 0,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.WEST);
		LayoutHelper.addToGrid(contentPane, layout, closeButton, 3, 4, 1, 1, 0, 0,
				GridBagConstraints.NONE, new Insets(10, 5, 15, 15), GridBagConstraints.EAST);

		// Enter closes the dialog.
		getRootPane().setDefaultButton(closeButton);
		linkList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		thenInfoLabel.setFont(thenInfoLabel.getFont().deriveFont(10.0f));

		ifCombo.setMaximumRowCount(20);
		// Resources are shown as "Category: name"; any other value, such as an empty selection,
		// keeps the default text.
		ifCombo.setRenderer(new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				JLabel l = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				if (value instanceof Resource)
					l.setText(describe((Resource) value));
				return l;
			}
		});

		linkList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				if (updateDepth > 0)
					return;
				refreshDetail();
			}
		});

		// Adding items and setSelectedItem fire action events too, hence the updateDepth guard; a
		// real choice sets the link's if-object and refreshes so that the list row shows the new
		// text.
		ifCombo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (updateDepth > 0)
					return;
				Link link = getSelectedLink();
				if (link == null)
					return;
				link.setIfObject((Resource) ifCombo.getSelectedItem());
				AppState.UndoPunktBehalten = true;
				refresh();
			}
		});

		// The chooser is modal, so setVisible blocks until it closes, and refresh then shows
		// whatever the link's "then" list holds afterwards.
		thenButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Link link = getSelectedLink();
				if (link == null)
					return;
				elementChooser.showAt(0, null, thenButton, thenButton.getWidth() + 10, 0, link.getThenObjects(), false);
				elementChooser.setVisible(true);
				refresh();
			}
		});

		// The new empty link goes at the end, and selecting the last index afterwards runs the
		// selection listener (depth is back to 0), which fills the detail widgets.
		newButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				AppState.document.links.add(new Link());
				AppState.UndoPunktBehalten = true;
				refresh();
				linkList.setSelectedIndex(AppState.document.links.size() - 1);
			}
		});

		// Deletes by list index. Example: with 3 links and row 2 deleted, refresh reads index 2,
		// clamps it to 1 and selects the new last row.
		deleteButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int i = linkList.getSelectedIndex();
				if (i < 0)
					return;
				AppState.document.links.remove(i);
				AppState.UndoPunktBehalten = true;
				refresh();
			}
		});

		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				closeDialog();
			}
		});

		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				closeDialog();
			}
		});

		// pack lays the components out first, then the fixed size of 550 by 400 replaces the
		// packed size.
		pack();
		setSize(550, 400);
		setResizable(true);
	}

	/** Reloads links and elements from the current document */
	public void refresh() {
		// Raised before clear and removeAllItems so their selection and action events are ignored.
		updateDepth++;
		// Taken before clear, which drops the selection.
		int selected = linkList.getSelectedIndex();
		listModel.clear();
		for (Link l : AppState.document.links)
			listModel.addElement(describe(l));

		ifCombo.removeAllItems();
		for (MotifSet s : AppState.document.sets)
			ifCombo.addItem(s);
		// The combo lists every set first, then the elements of the 14 categories in category
		// order.
		for (int i = 0; i < 14; i++)
			for (FilmObject o : AppState.document.categories[i])
				ifCombo.addItem(o);

		// A selection past the new end moves to the last row, and on an empty list it stays -1,
		// which selects nothing.
		if (selected >= listModel.getSize())
			selected = listModel.getSize() - 1;
		if (selected >= 0)
			linkList.setSelectedIndex(selected);
		// Lowered before refreshDetail, which raises it again itself; it is called directly
		// because the setSelectedIndex above ran while the listener was muted.
		updateDepth--;
		refreshDetail();
	}

	protected void refreshDetail() {
		updateDepth++;
		Link link = getSelectedLink();
		ifCombo.setSelectedItem(link != null ? link.getIfObject() : null);
		ifCombo.setEnabled(link != null);
		thenButton.setEnabled(link != null);
		deleteButton.setEnabled(link != null);

		// With no link selected an empty list stands in, so the button reads as zero elements and
		// the info label is empty.
		List<Resource> thenObjects = link != null ? link.getThenObjects() : new ArrayList<Resource>();
		thenButton.setText(thenObjects.size() + " "
				+ (thenObjects.size() == 1 ? Messages.getString("Element") : Messages.getString("Elemente")));
		// One described resource per HTML line; the trailing break is cut off, and an empty list
		// gives just the html tags.
		StringBuffer b = new StringBuffer();
		b.append("<html>");
		for (Resource o : thenObjects)
			b.append(describe(o) + "<br>");
		b = LayoutHelper.removeSuffix(b, "<br>");
		b.append("</html>");
		thenInfoLabel.setText(b.toString());
		updateDepth--;
	}

	/**
	 * Returns null when nothing is selected (index -1) or when the index lies beyond the
	 * document's links.
	 */
	protected Link getSelectedLink() {
		int i = linkList.getSelectedIndex();
		return i >= 0 && i < AppState.document.links.size() ? AppState.document.links.get(i) : null;
	}

	/** "Category: name", as in ElementChooserDialog */
	protected String describe(Resource r) {
		// A negative index marks a set; category k uses the key "ColumnName" plus 8 + k, so
		// category 2 gives "ColumnName10".
		return (r.getIndex() < 0 ? Messages.getString("Motive") : Messages.getString("ColumnName" + (8 + r.getIndex()))) + ": " + r;
	}

	/**
	 * Reads "if → a, b": without an if-object the text starts at the arrow, and the "then"
	 * resources are shown by name only, without their category.
	 */
	protected String describe(Link l) {
		StringBuffer b = new StringBuffer();
		if (l.getIfObject() != null)
			b.append(describe(l.getIfObject()));
		b.append("  \u2192  ");
		for (Resource o : l.getThenObjects())
			b.append(o + ", ");
		return LayoutHelper.removeSuffix(b, ", ").toString();
	}

	/**
	 * The undo point is pushed only when an edit set the flag, and pushUndo clears it again; the
	 * dialog is hidden, not disposed, so it can be shown again.
	 */
	public void closeDialog() {
		if (AppState.UndoPunktBehalten)
			AppState.pushUndo(AppState.tempUndoBuffer);
		setVisible(false);
	}
}
