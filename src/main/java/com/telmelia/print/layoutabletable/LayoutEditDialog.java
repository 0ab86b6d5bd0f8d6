/*
 * Modal dialog for editing the schedule layout of a PrintItem: the layout panel above shows the
 * table and its cells, and the format panel below edits whichever cell is selected. setPrintSource
 * must run before refresh or Cancel. It takes the item's current layout for editing and keeps a
 * second layout, built from its element form, for Cancel to restore. A change of selection in the
 * layout panel loads that cell into the format panel, and each format change makes the layout
 * panel fire a table data change. OK only hides the dialog, while Cancel first puts the kept
 * layout back into the print item.
 */
package com.telmelia.print.layoutabletable;

import com.telmelia.print.BreakdownSettings;
import com.telmelia.print.PrintItem;
import com.telmelia.print.layoutabletable.schedule.Cell2;
import com.telmelia.print.layoutabletable.schedule.ScheduleLayout;
import com.telmelia.support.LayoutHelper;
import com.soltetix.Messages;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class LayoutEditDialog
   extends JDialog
{
   /**
    * Refers to this dialog inside the anonymous mouse listener.
    */
   private LayoutEditDialog dialog = this;

   private GridBagLayout dialogLayout = new GridBagLayout();
   private JLabel titleLabel = new JLabel(Messages.getString("DrehplanLayoutHierAnpassen") + ":");

   private final LayoutableTablePanel columnPanel = new LayoutableTablePanel();
   private CellFormatPanel cellFormatPanel = new CellFormatPanel();

   private GridBagLayout buttonLayout = new GridBagLayout();
   private JPanel buttonPanel = new JPanel(buttonLayout);
   private JButton okButton = new JButton(Messages.getString("OK"));
   private JButton cancelButton = new JButton(Messages.getString("Abbrechen"));

   private int updateDepth = 0;

   private PrintItem printSource = null;
   private ScheduleLayout currentLayout = null;
   /**
    * Built in setPrintSource from the element form of the layout. Cancel hands it back to the
    * print item.
    */
   private ScheduleLayout originalLayout = null;

   /**
    ** Konstruktor.
    */
   public LayoutEditDialog(JDialog parent)
   {
      // Modal, so setVisible(true) blocks the caller until OK or Cancel hides the dialog.
      super(parent, Messages.getString("LayoutBearbeiten"), true);

      initComponents();
      addListeners();
   }

   /**
    ** Erzeugt GUI Komponenten
    */
   public void initComponents()
   {
      updateDepth++;

      Container cp = this.getContentPane();
      cp.setLayout(dialogLayout);

      LayoutHelper.addToGrid(cp, dialogLayout, titleLabel, 0, 0, 1, 1, 0.00, 0, GridBagConstraints.HORIZONTAL, new Insets(15, 15, 2, 15), GridBagConstraints.NORTHWEST);
      LayoutHelper.addToGrid(cp, dialogLayout, columnPanel, 0, 1, 1, 1, 1.00, 1, GridBagConstraints.BOTH, new Insets(0, 15, 5, 15), GridBagConstraints.NORTHWEST);
      LayoutHelper.addToGrid(cp, dialogLayout, cellFormatPanel, 0, 2, 1, 1, 1.00, 0, GridBagConstraints.BOTH, new Insets(5, 15, 15, 15), GridBagConstraints.NORTHWEST);
      LayoutHelper.addToGrid(cp, dialogLayout, buttonPanel, 0, 8, 1, 1, 0.00, 0, GridBagConstraints.NONE, new Insets(2, 15, 15, 15), GridBagConstraints.NORTHEAST);
         LayoutHelper.addToGrid(buttonPanel, buttonLayout, this.cancelButton, 0, 0, 1, 1, 1.00, 0, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), GridBagConstraints.NORTHEAST);
         LayoutHelper.addToGrid(buttonPanel, buttonLayout, this.okButton, 1, 0, 1, 1, 0.00, 0, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), GridBagConstraints.NORTHEAST);

      // Sizes the dialog to the preferred sizes of the panels.
      this.pack();

      updateDepth--;
   }

   public void addListeners()
   {
      // A press on an empty part of the dialog moves focus to the dialog itself, away from the
      // control that had it.
      addMouseListener(new MouseAdapter()
         {
            public void mousePressed(MouseEvent e)
            {
               dialog.requestFocus();
            }
         }
      );

      this.columnPanel.addChangeListener(new ChangeListener()
         {
            public void stateChanged(ChangeEvent e)
            {
               // A selection change with no cell selected keeps the format panel on its previous
               // cell.
               Cell2 selectedCell = columnPanel.getSelectedCell();
               if( selectedCell != null )
               {
                  cellFormatPanel.setSelectedCell(selectedCell);
                  cellFormatPanel.refresh();
               }
            }
         }
      );

      this.cellFormatPanel.addChangeListener(new ChangeListener()
         {
            public void stateChanged(ChangeEvent e)
            {
               // Makes the layout panel redraw after any format or content change.
               columnPanel.fireTableDataChanged();
            }
         }
      );

      this.okButton.addActionListener(new ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               // Edits were made on the layout the print item already holds, so hiding the dialog
               // is enough to keep them.
               setVisible(false);
            }
         }
      );

      this.cancelButton.addActionListener(new ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               // Needs setPrintSource to have run, since printSource is read here.
               printSource.setShootingScheduleLayout(originalLayout);
               currentLayout = originalLayout;
               setVisible(false);
            }
         }
      );
   }

   public void setPrintSource(PrintItem printSource)
   {
      this.printSource = printSource;
      
      currentLayout = printSource.getShootingScheduleLayout();
      // The second argument 5 is passed to fromElement as given.
      originalLayout = ScheduleLayout.fromElement(currentLayout.toElement(), 5);

      columnPanel.setData(this.printSource, currentLayout);
      // Passes the layout panel's current selection to the format panel. Its controls are filled
      // only when refresh runs.
      cellFormatPanel.setSelectedCell(columnPanel.getSelectedCell());
   }

   public void refresh()
   {
      columnPanel.refresh();
      cellFormatPanel.setSelectedCell(columnPanel.getSelectedCell());
      // The line break button in the contents table is shown only when the print source is a
      // BreakdownSettings.
      cellFormatPanel.cellTable.addLineBreakButton.setVisible(printSource instanceof BreakdownSettings);
      // setSelectedCell runs before refresh, so refresh fills the controls from the newly selected
      // cell.
      cellFormatPanel.refresh();
   }
}
