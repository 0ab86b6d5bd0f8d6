/*
 * Swing panel for editing an ordered list of LayoutElement rows shown in a one-column JTable. The
 * list passed to setItems is edited in place. The add, delete and move buttons insert, remove or
 * reorder entries in it, call refreshTable to resync row heights and buttons, reselect the
 * affected row, and then notify every registered ChangeListener. Edits made in the table's cell
 * editor reach the list through the model's setValueAt and are forwarded to the same listeners.
 * Each button handler first commits any running cell edit, so the edit lands on the row it started
 * on before indices shift.
 */
package com.telmelia.print.layoutabletable;

import com.telmelia.print.layoutabletable.schedule.ColumnElement;
import com.telmelia.print.layoutabletable.schedule.LimiterElement;
import com.telmelia.print.layoutabletable.schedule.LayoutElement;
import com.telmelia.print.layoutabletable.schedule.LineBreakElement;
import com.telmelia.print.layoutabletable.schedule.CategoryElement;
import com.telmelia.print.layoutabletable.schedule.CustomTextElement;
import com.telmelia.print.layoutabletable.schedule.SceneTimeElement;
import com.telmelia.support.LayoutHelper;
import com.soltetix.Messages;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

class LayoutableRowsPanel extends JPanel
{

	private GridBagLayout gridLayout = new GridBagLayout();
	private JLabel label = new JLabel(Messages.getString("InhaltDerZelle")+":");
    public JTable table = new JTable();
	private JScrollPane scrollPane = new JScrollPane(table);
	private JButton addElementButton = new JButton(Messages.getString("NeuesElement")+"...");
    private JButton addLimiterButton = new JButton(Messages.getString("NeuerLimiter"));
    public JButton addLineBreakButton = new JButton(Messages.getString("NeuerZeilenumbruch"));
	private JButton addCustomTextButton = new JButton(Messages.getString("NeuerEigenerText")+"...");
	private JButton deleteButton = new JButton(Messages.getString("Loeschen"));
	private JButton moveUpButton = new JButton("\u25B2");
	private JButton moveDownButton = new JButton("\u25BC");
	
	/**
	 * cellEditor edits the rows that isCellEditable allows, and the custom-text handler focuses
	 * its textField. cellRenderer paints the rows and is also asked for each row's preferred
	 * height in refreshTable.
	 */
	private CellEditorRenderer cellEditor = new CellEditorRenderer();
	private CellEditorRenderer cellRenderer = new CellEditorRenderer();
	
	/**
	 * This is the caller's list, set by setItems and mutated in place by the button handlers.
	 * While it is null, the model reports zero rows and refreshTable returns at once.
	 */
	private List<LayoutElement> rows = null;
	/**
	 * Notified after every add, delete, move and committed cell edit, with a new ChangeEvent
	 * created for each listener.
	 */
	private List<ChangeListener> changeListeners = new ArrayList<ChangeListener>();
	
    /**
     * Single unnamed column whose cell values are the LayoutElement objects themselves, so the
     * renderer and editor receive the element rather than text. The row count follows rows.size()
     * live, so after the list changes the table only needs a data-changed event.
     */
    private DefaultTableModel tableModel = new DefaultTableModel()
    {
    	public String getColumnName(int column)
    	{
    		return "";
    	}

    	public int getColumnCount()
    	{
    		return 1;
    	}
    	
    	public int getRowCount()
    	{
    		if(rows == null) return 0;
    		return rows.size();
    	}
        
    	public Object getValueAt(int row, int column)
		{
			return rows.get(row);
		}
    	
		// Only custom text, category and column elements open the editor; every other element type
		// is display only.
		public boolean isCellEditable(int row, int column)
		{
			LayoutElement element = rows.get(row);
			if(element instanceof CustomTextElement
			|| element instanceof CategoryElement
			|| element instanceof ColumnElement)
				return true;
			
			return false;
		}
		
		@Override
		public void setValueAt(Object value, int row, int column)
		{
			// Runs when the editor commits. The edited element replaces the old one at the same
			// index, and listeners get an event whose source is this model.
			rows.set(row, (LayoutElement)value);
			
			// notify listeners
			for(ChangeListener listener : changeListeners)
				listener.stateChanged(new ChangeEvent(this));
		}
    	
    };
	
	public LayoutableRowsPanel()
	{
		initLayout();
		initListeners();
	}
	
	public void initLayout()
	{
		this.setLayout(gridLayout);
		table.setModel(tableModel);
		
		table.setColumnSelectionAllowed(false);
		table.setRowSelectionAllowed(true);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setGridColor(Color.lightGray);
		table.setShowGrid(false);
		scrollPane.setPreferredSize(new Dimension(300,150));
		scrollPane.setMinimumSize(new Dimension(300,200));
		
		table.setToolTipText(Messages.getString("ZellContentToolTip"));
		// The model does not override getColumnClass, so this is Object.class and both renderer
		// and editor cover the only column.
		table.setDefaultRenderer(table.getColumnClass(0), cellRenderer);
		table.setDefaultEditor(table.getColumnClass(0), cellEditor);
		
		table.setRowMargin(2);
		
        int row = 0;
        LayoutHelper.addToGrid(this,gridLayout, label, 0, row, 6, 1, 0, 0, GridBagConstraints.NONE, new Insets(2,2,5,15), GridBagConstraints.NORTHWEST);
        row++;
        LayoutHelper.addToGrid(this,gridLayout, scrollPane, 0, row, 2, 7, 1, 1, GridBagConstraints.BOTH, new Insets(2,2,5,5), GridBagConstraints.NORTHWEST);
        
        // Restarting at row 1 puts the first button level with the top of the scroll pane instead
        // of below it.
        row=1;
        LayoutHelper.addToGrid(this,gridLayout, addElementButton, 2, row, 1, 1, 0, 0, GridBagConstraints.HORIZONTAL, new Insets(5,5,2,5), GridBagConstraints.NORTHWEST);
        row++;
        LayoutHelper.addToGrid(this,gridLayout, addLimiterButton, 2, row, 1, 1, 0, 0, GridBagConstraints.HORIZONTAL, new Insets(0,5,2,5), GridBagConstraints.NORTHWEST);
        row++;
        LayoutHelper.addToGrid(this,gridLayout, addLineBreakButton, 2, row, 1, 1, 0, 0, GridBagConstraints.HORIZONTAL, new Insets(0,5,2,5), GridBagConstraints.NORTHWEST);
        row++;
        LayoutHelper.addToGrid(this,gridLayout, addCustomTextButton, 2, row, 1, 1, 0, 0, GridBagConstraints.HORIZONTAL, new Insets(0,5,2,5), GridBagConstraints.NORTHWEST);
        row++;
        LayoutHelper.addToGrid(this,gridLayout, deleteButton, 2, row, 1, 1, 0, 0, GridBagConstraints.HORIZONTAL, new Insets(15,5,15,5), GridBagConstraints.NORTHWEST);
        row++;
        LayoutHelper.addToGrid(this,gridLayout, moveUpButton, 2, row, 1, 1, 0, 0, GridBagConstraints.HORIZONTAL, new Insets(15,5,0,5), GridBagConstraints.NORTHWEST);
        row++;
        LayoutHelper.addToGrid(this,gridLayout, moveDownButton, 2, row, 1, 1, 0, 0, GridBagConstraints.HORIZONTAL, new Insets(2,5,5,5), GridBagConstraints.NORTHWEST);
	}
	
    public void initListeners()
    {
    	table.getSelectionModel().addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				updateButtons();
			}
		});

    	addElementButton.addActionListener(new ActionListener()
		{
			@SuppressWarnings("unchecked")
			public void actionPerformed(ActionEvent e)
			{
				// Commit a pending edit first: stopCellEditing writes back through setValueAt at
				// the row index where the edit began, and that index must still hold the same
				// element.
				if(table.isEditing())
					table.getCellEditor().stopCellEditing();
				
				// Offers 28 choices: column elements 0 to 7, category elements 0 to 13, column
				// elements 22 to 26 and one scene time element. The dialog lists them by toString
				// and preselects the first.
				ArrayList elements = new ArrayList();
				for(int i=0; i < 8; i++)
					elements.add(new ColumnElement(i, false));
				for(int i=0; i < 14; i++)
					elements.add(new CategoryElement(i, false));
				for(int i=22; i < 27; i++)
					elements.add(new ColumnElement(i, false));
				elements.add(new SceneTimeElement());					
					
				Object[] possibilities = elements.toArray();
				LayoutElement elementToAdd = (LayoutElement)JOptionPane.showInputDialog(null, Messages.getString("ContentAuswaehlen"), "", JOptionPane.PLAIN_MESSAGE, null, possibilities, possibilities[0]);
				// null means the dialog was cancelled, so the list stays unchanged.
				if(elementToAdd == null) return;
				
				// The new element goes directly below the selection; for example, with row 2
				// selected it is inserted at 3 and row 3 is selected. With no selection it is
				// appended, and getRowCount already counts it because the model reads rows.size().
				int newRowIndex = table.getSelectedRow();
				if(newRowIndex >= 0)
				{
					rows.add(newRowIndex+1, elementToAdd);
					newRowIndex++;
				}
				else
				{
					rows.add(elementToAdd);
					newRowIndex = table.getRowCount() - 1;
				}
				
				refreshTable();
				
				// notify listeners
				for(ChangeListener listener : changeListeners)
					listener.stateChanged(new ChangeEvent(e.getSource()));
				
				// Reselect here because refreshTable moves the selection to row 0.
				table.setRowSelectionInterval(newRowIndex, newRowIndex);
				table.scrollRectToVisible(table.getCellRect(newRowIndex, 0, true));
			}
		});
    	
    	addCustomTextButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if(table.isEditing())
					table.getCellEditor().stopCellEditing();
				
				// Starts with empty text; the editor opened below lets the user type the text at
				// once.
				CustomTextElement elementToAdd = new CustomTextElement("");
				
				int newRowIndex = table.getSelectedRow();
				if(newRowIndex >= 0)
				{
					rows.add(newRowIndex+1, elementToAdd);
					newRowIndex++;
				}
				else
				{
					rows.add(elementToAdd);
					newRowIndex = table.getRowCount() - 1;
				}
				
				refreshTable();
				
				table.setRowSelectionInterval(newRowIndex, newRowIndex);
				table.scrollRectToVisible(table.getCellRect(newRowIndex, 0, true));
				
				// notify listeners
				for(ChangeListener listener : changeListeners)
					listener.stateChanged(new ChangeEvent(e.getSource()));
				
				// Opens the editor on the new row and focuses its text field with all text
				// selected, so typing replaces the empty start value.
				table.editCellAt(newRowIndex, 0);
				cellEditor.textField.requestFocus();
				cellEditor.textField.selectAll();
			}
		});

    	addLimiterButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if(table.isEditing())
					table.getCellEditor().stopCellEditing();
				
				int newRowIndex = table.getSelectedRow();
				if(newRowIndex >= 0)
				{
					rows.add(newRowIndex+1, new LimiterElement());
					newRowIndex++;
				}
				else
				{
					rows.add(new LimiterElement());
					newRowIndex = table.getRowCount() - 1;
				}
				
				refreshTable();
				
				table.setRowSelectionInterval(newRowIndex, newRowIndex);
				table.scrollRectToVisible(table.getCellRect(newRowIndex, 0, true));
				
				
				// notify listeners
				for(ChangeListener listener : changeListeners)
					listener.stateChanged(new ChangeEvent(e.getSource()));
			}
		});

    	addLineBreakButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if(table.isEditing())
					table.getCellEditor().stopCellEditing();
				
				int newRowIndex = table.getSelectedRow();
				if(newRowIndex >= 0)
				{
					rows.add(newRowIndex+1, new LineBreakElement());
					newRowIndex++;
				}
				else
				{
					rows.add(new LineBreakElement());
					newRowIndex = table.getRowCount() - 1;
				}
				
				refreshTable();
				
				table.setRowSelectionInterval(newRowIndex, newRowIndex);
				table.scrollRectToVisible(table.getCellRect(newRowIndex, 0, true));
				
				
				// notify listeners
				for(ChangeListener listener : changeListeners)
					listener.stateChanged(new ChangeEvent(e.getSource()));
			}
		});

		deleteButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if(table.isEditing())
					table.getCellEditor().stopCellEditing();

				int rowIndex = table.getSelectedRow();
				if(rowIndex < 0) return;

				rows.remove(rowIndex);
				refreshTable();

				// Keeps the selection at the same index, which now holds the following element. If
				// the last row was removed (for example, row 4 of 5), row 3 is selected instead,
				// and an emptied list leaves no selection.
				if(rowIndex < rows.size())
					table.setRowSelectionInterval(rowIndex, rowIndex);
				else
					if(rows.size() > 0)
						table.setRowSelectionInterval(rows.size() - 1, rows.size() - 1);
				
				if(table.getSelectedRow() >= 0)
					table.scrollRectToVisible(table.getCellRect(rowIndex, 0, true));

				// notify listeners
				for(ChangeListener listener : changeListeners)
					listener.stateChanged(new ChangeEvent(e.getSource()));
			}
		});
		
		moveUpButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if(table.isEditing())
					table.getCellEditor().stopCellEditing();

				int rowIndex = table.getSelectedRow();
				// Row 0 cannot move up, and -1 means nothing is selected.
				if(rowIndex <= 0) return;

				// Remove, then reinsert one place earlier: [A,B,C] with C selected becomes
				// [A,C,B].
				rows.add(rowIndex - 1, rows.remove(rowIndex));
				refreshTable();

				table.setRowSelectionInterval(rowIndex - 1, rowIndex - 1);
				table.scrollRectToVisible(table.getCellRect(rowIndex - 1, 0, true));

				// notify listeners
				for(ChangeListener listener : changeListeners)
					listener.stateChanged(new ChangeEvent(e.getSource()));
			}
		});
		
		moveDownButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if(table.isEditing())
					table.getCellEditor().stopCellEditing();

				int rowIndex = table.getSelectedRow();
				// Guards both the no-selection case and the last row, which cannot move down.
				if(rowIndex >= table.getRowCount()-1 || rowIndex < 0) return;

				// Removing first shifts later rows left, so inserting at rowIndex + 1 lands after
				// the old successor: [A,B,C] with A selected becomes [B,A,C].
				rows.add(rowIndex + 1, rows.remove(rowIndex));
				refreshTable();

				table.setRowSelectionInterval(rowIndex + 1, rowIndex + 1);
				table.scrollRectToVisible(table.getCellRect(rowIndex + 1, 0, true));

				// notify listeners
				for(ChangeListener listener : changeListeners)
					listener.stateChanged(new ChangeEvent(e.getSource()));
			}
		});
		
		// Relays the cell editor's own change events to this panel's listeners, keeping the
		// editor's source.
		cellEditor.addChangeListener(new ChangeListener()
		{
			public void stateChanged(ChangeEvent e)
			{
				for(ChangeListener listener : changeListeners)
					listener.stateChanged(new ChangeEvent(e.getSource()));
			}
		});
    }
	
	public void addChangeListener(ChangeListener listener)
	{
		changeListeners.add(listener);
	}
	
    /**
     * The selection is read before fireTableDataChanged, which clears it. Each row's height is
     * then set from the renderer component drawn as selected and focused. If a row was selected or
     * the table has rows, the selection moves to row 0 and the view scrolls to the top, so callers
     * wanting another row must select it afterwards.
     */
    public void refreshTable()
    {
    	if(rows == null) return;
    	
    	int tableRow = table.getSelectedRow();
    	tableModel.fireTableDataChanged();
    	if(tableRow < 0 && table.getRowCount() > 0)
    	{
    		table.setRowSelectionInterval(0,0);
    		tableRow = 0;
    	}
    	if(tableRow >= 0)
    	{
	    	for(int row = 0; row < table.getRowCount(); row++)
	    		table.setRowHeight(row, cellRenderer.getTableCellRendererComponent(table, rows.get(row), true, true, row, 0).getPreferredSize().height);
	    	
			if(table.getRowCount() > 0)
				table.setRowSelectionInterval(0, 0);
			
			table.scrollRectToVisible(table.getCellRect(0, 0, true));
    	}
    	
    	updateButtons();
    }
    
	/**
	 * Move up needs a row above the selection, move down needs a row below it, and delete needs
	 * any selection. The add buttons are never disabled.
	 */
	private void updateButtons()
	{
		int rowIndex = table.getSelectedRow();
		
		moveUpButton.setEnabled(rowIndex > 0);
		moveDownButton.setEnabled(rowIndex >= 0 && rowIndex < table.getRowCount()-1);
		deleteButton.setEnabled(rowIndex >= 0);
	}
	
    /**
     * Commits a running edit into the previous list before swapping, then tells the table to
     * reread its rows. The list is kept by reference, so later button edits change the caller's
     * list.
     */
    public void setItems(List<LayoutElement> rows)
    {
    	if(table.isEditing())
			table.getCellEditor().stopCellEditing();
 
    	this.rows = rows;
    	tableModel.fireTableDataChanged();
    }
}
