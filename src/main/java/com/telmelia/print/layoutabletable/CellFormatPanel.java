/*
 * Edits the formatting of one Cell2, held in selectedCell: the table of the cell's contents sits
 * beside a grid of controls for bold, uppercase, font size, alignment, borders and the limiter
 * text. Callers set the cell with setSelectedCell and then call refresh, which copies the cell's
 * values into the controls while updateDepth is raised, so that the events those setters fire are
 * ignored. User events reach actionPerformed (buttons, spinner, border buttons through
 * stateChanged) or applyLimit (limiter text), which write the control values into the cell. Both
 * then notify the registered change listeners, which also receive every event from the contents
 * table unchanged.
 */
package com.telmelia.print.layoutabletable;

import com.telmelia.print.layoutabletable.schedule.Cell2;
import com.telmelia.support.LayoutHelper;
import com.telmelia.ui.EnabledPanel;
import com.lowagie.text.pdf.PdfPCell;
import com.soltetix.Messages;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class CellFormatPanel
   extends EnabledPanel
   implements ActionListener, ChangeListener, DocumentListener
{
   private GridBagLayout layout = new GridBagLayout();

   private GridBagLayout formatLayout = new GridBagLayout();
   private JPanel formatPanel = new EnabledPanel(formatLayout);
   /**
    * Not private, because the enclosing dialog reaches into it to show or hide its line break
    * button.
    */
   protected LayoutableRowsPanel cellTable = new LayoutableRowsPanel();

   private JLabel formatLabel = new JLabel(Messages.getString("FormatierungDerZelle") + ":");
   private JLabel fontSizeLabel = new JLabel(Messages.getString("Schriftgroesse") + ":");
   /**
    * Starts at 12 and allows 6 to 50 in steps of 1. The model is built from ints, so getValue
    * returns an Integer.
    */
   private JSpinner fontSizeSpinner = new JSpinner(new SpinnerNumberModel(12, 6, 50, 1));
   private JLabel alignLabel = new JLabel(Messages.getString("Textausrichtung") + ":");
   private JToggleButton alignLeftButton = new JToggleButton(LayoutHelper.loadIcon("align_left.png"));
   private JToggleButton alignCenterButton = new JToggleButton(LayoutHelper.loadIcon("align_center.png"));
   private JToggleButton alignRightButton = new JToggleButton(LayoutHelper.loadIcon("align_right.png"));
   private JToggleButton boldButton = new JToggleButton(LayoutHelper.loadIcon("bold.png"));
   private JToggleButton uppercaseButton = new JToggleButton(LayoutHelper.loadIcon("uppercase.png"));

   private JLabel limitLabel = new JLabel(Messages.getString("Limiter") + ":");
   private JTextField limitField = new JTextField(8);
   private JLabel borderLabel = new JLabel(Messages.getString("Rahmen") + ":");
   private JToggleButton borderTopButton = new JToggleButton(LayoutHelper.loadIcon("border_top.png"));
   private JToggleButton borderLeftButton = new JToggleButton(LayoutHelper.loadIcon("border_left.png"));
   private JToggleButton borderBottomButton = new JToggleButton(LayoutHelper.loadIcon("border_bottom.png"));
   private JToggleButton borderRightButton = new JToggleButton(LayoutHelper.loadIcon("border_right.png"));

   /**
    * When null, refresh disables the panel and edits write nothing.
    */
   private Cell2 selectedCell = null;
   /**
    * Greater than zero while refresh is pushing cell values into the controls. The handlers then
    * return at once, so the cell's values are not written back to it halfway through.
    */
   private int updateDepth = 0;

   /**
    * Receives format changes of the selected cell and, through the forwarding listener, every
    * change from the contents table.
    */
   private List<ChangeListener> changeListeners = new ArrayList<ChangeListener>();

   /**
    ** Konstruktor.
    */
   public CellFormatPanel()
   {
      setLayout(layout);

      initComponents();
      addListeners();
   }

   /**
    ** Erzeugt GUI Komponenten
    */
   public void initComponents()
   {
      LayoutHelper.addToGrid(this, layout, this.cellTable, 0, 0, 1, 1, 1.00, 1.00, GridBagConstraints.BOTH, new Insets(15, 15, 15, 15), GridBagConstraints.NORTHWEST);
      LayoutHelper.addToGrid(this, layout, new JSeparator(JSeparator.VERTICAL), 1, 0, 1, 1, 0.00, 0, GridBagConstraints.NONE, new Insets(15, 15, 15, 15), GridBagConstraints.NORTHWEST);
      // The format controls sit in their own panel to the right of the contents table, behind a
      // vertical separator.
      LayoutHelper.addToGrid(this, layout, this.formatPanel, 2, 0, 1, 1, 0.00, 0, GridBagConstraints.NONE, new Insets(15, 15, 15, 15), GridBagConstraints.NORTHWEST);
      
      LayoutHelper.addToGrid(this.formatPanel, this.formatLayout, this.formatLabel, 0, 0, 1, 1, 0.00, 0, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), GridBagConstraints.NORTHWEST);
      LayoutHelper.addToGrid(this.formatPanel, this.formatLayout, this.boldButton, 1, 0, 1, 1, 0.00, 0, GridBagConstraints.NONE, new Insets(0, 5, 2, 1), GridBagConstraints.NORTHWEST);
      LayoutHelper.addToGrid(this.formatPanel, this.formatLayout, this.uppercaseButton, 2, 0, 1, 1, 0.00, 0, GridBagConstraints.NONE, new Insets(0, 1, 5, 5), GridBagConstraints.NORTHWEST);
      
      LayoutHelper.addToGrid(this.formatPanel, this.formatLayout, this.fontSizeLabel, 0, 3, 1, 1, 0.00, 0, GridBagConstraints.NONE, new Insets(5, 5, 2, 2), GridBagConstraints.WEST);
      LayoutHelper.addToGrid(this.formatPanel, this.formatLayout, this.fontSizeSpinner, 1, 3, 3, 1, 0.00, 0, GridBagConstraints.HORIZONTAL, new Insets(5, 2, 5, 5), GridBagConstraints.NORTHWEST);

      LayoutHelper.addToGrid(this.formatPanel, this.formatLayout, this.alignLabel, 0, 5, 1, 1, 0.00, 0, GridBagConstraints.HORIZONTAL, new Insets(2, 5, 15, 2), GridBagConstraints.WEST);
      LayoutHelper.addToGrid(this.formatPanel, this.formatLayout, this.alignLeftButton, 1, 5, 1, 1, 0.00, 0, GridBagConstraints.HORIZONTAL, new Insets(2, 5, 5, 1), GridBagConstraints.NORTHWEST);
      LayoutHelper.addToGrid(this.formatPanel, this.formatLayout, this.alignCenterButton, 2, 5, 1, 1, 0.00, 0, GridBagConstraints.HORIZONTAL, new Insets(2, 1, 5, 1), GridBagConstraints.NORTHWEST);
      LayoutHelper.addToGrid(this.formatPanel, this.formatLayout, this.alignRightButton, 3, 5, 1, 1, 0.00, 0, GridBagConstraints.HORIZONTAL, new Insets(2, 1, 2, 2), GridBagConstraints.NORTHWEST);

      LayoutHelper.addToGrid(this.formatPanel, this.formatLayout, this.borderLabel, 0, 10, 2, 1, 0.00, 0, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), GridBagConstraints.WEST);
      LayoutHelper.addToGrid(this.formatPanel, this.formatLayout, this.borderTopButton, 1, 10, 1, 1, 0.00, 0, GridBagConstraints.NONE, new Insets(2, 5, 2, 2), GridBagConstraints.NORTHWEST);
      LayoutHelper.addToGrid(this.formatPanel, this.formatLayout, this.borderBottomButton, 2, 10, 1, 1, 0.00, 0, GridBagConstraints.NONE, new Insets(2, 5, 2, 2), GridBagConstraints.NORTHWEST);
      LayoutHelper.addToGrid(this.formatPanel, this.formatLayout, this.borderLeftButton, 3, 10, 1, 1, 0.00, 0, GridBagConstraints.NONE, new Insets(2, 5, 2, 2), GridBagConstraints.NORTHWEST);
      LayoutHelper.addToGrid(this.formatPanel, this.formatLayout, this.borderRightButton, 4, 10, 1, 1, 0.00, 0, GridBagConstraints.NONE, new Insets(2, 5, 2, 2), GridBagConstraints.NORTHWEST);
      
      LayoutHelper.addToGrid(this.formatPanel, this.formatLayout, this.limitLabel, 0, 12, 1, 1, 0.00, 1, GridBagConstraints.NONE, new Insets(5, 5, 2, 2), GridBagConstraints.WEST);
      LayoutHelper.addToGrid(this.formatPanel, this.formatLayout, this.limitField, 1, 12, 3, 1, 0.00, 0, GridBagConstraints.NONE, new Insets(5, 2, 5, 5), GridBagConstraints.NORTHWEST);
      
      // The titled etched border frames the whole panel, including the contents table.
      setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), Messages.getString("AusgewaehlteZelle")));
      
      this.limitField.setToolTipText(Messages.getString("LimiterToolTip"));
      this.boldButton.setToolTipText(Messages.getString("Fettschrift"));
      this.uppercaseButton.setToolTipText(Messages.getString("Grossbuchstaben"));

      // The group keeps at most one alignment button selected, so actionPerformed can read the
      // alignment from whichever one is on.
      ButtonGroup bg = new ButtonGroup();
      bg.add(this.alignLeftButton);
      bg.add(this.alignCenterButton);
      bg.add(this.alignRightButton);

      // With zero margins the icon buttons stay close to their icon size.
      this.alignLeftButton.setMargin(new Insets(0, 0, 0, 0));
      this.alignCenterButton.setMargin(new Insets(0, 0, 0, 0));
      this.alignRightButton.setMargin(new Insets(0, 0, 0, 0));

      this.borderTopButton.setMargin(new Insets(0, 0, 0, 0));
      this.borderLeftButton.setMargin(new Insets(0, 0, 0, 0));
      this.borderBottomButton.setMargin(new Insets(0, 0, 0, 0));
      this.borderRightButton.setMargin(new Insets(0, 0, 0, 0));

      this.boldButton.setMargin(new Insets(0, 0, 0, 0));
      this.uppercaseButton.setMargin(new Insets(0, 0, 0, 0));

      // Pinning the minimum and maximum size to the preferred size of an 8-column field keeps the
      // grid from shrinking or stretching it.
      this.limitField.setMinimumSize(this.limitField.getPreferredSize());
      this.limitField.setMaximumSize(this.limitField.getPreferredSize());
   }

   public void addListeners()
   {
      // Bold, uppercase and alignment buttons report clicks. The spinner and the border buttons
      // report through ChangeListener, and the limiter field through its document.
      this.boldButton.addActionListener(this);
      this.uppercaseButton.addActionListener(this);
      this.fontSizeSpinner.addChangeListener(this);
      this.limitField.getDocument().addDocumentListener(this);
      // A button's ChangeListener also fires on rollover, arming and pressing, so the handler runs
      // for those too and writes the same values again.
      this.borderTopButton.addChangeListener(this);
      this.borderLeftButton.addChangeListener(this);
      this.borderBottomButton.addChangeListener(this);
      this.borderRightButton.addChangeListener(this);
      this.alignLeftButton.addActionListener(this);
      this.alignCenterButton.addActionListener(this);
      this.alignRightButton.addActionListener(this);

      // Forwards contents-table events with their original source and event object.
      this.cellTable.addChangeListener(new ChangeListener()
         {
            public void stateChanged(ChangeEvent e)
            {
               for( ChangeListener cl : changeListeners )
                  cl.stateChanged(e);
            }
         }
      );
   }

   public void addChangeListener(ChangeListener l)
   {
      changeListeners.add(l);
   }

   /**
    * Stopping an open edit first lets the pending edit be committed through the table's own editor
    * before the selected cell changes.
    */
   public void setSelectedCell(Cell2 cell)
   {
      if( cellTable.table.isEditing() )
         cellTable.table.getCellEditor().stopCellEditing();
      
      this.selectedCell = cell;
   }

   public void refresh()
   {
      // Ends any open edit in the contents table before the table is given new items.
      if( cellTable.table.isEditing() )
         cellTable.table.getCellEditor().stopCellEditing();

      // A null cell disables the panel and leaves the controls showing their previous values.
      setEnabled(this.selectedCell != null);
      if( this.selectedCell == null )
         return;

      updateDepth++;
      
      // The contents table receives the list returned by getContents and redraws from it.
      this.cellTable.setItems(this.selectedCell.getContents());
      this.cellTable.refreshTable();

      this.fontSizeSpinner.setValue(this.selectedCell.getFontSize());
      this.boldButton.setSelected(this.selectedCell.isBold());
      // Each alignment button is selected only if the cell's alignment matches its iText constant.
      this.alignLeftButton.setSelected(this.selectedCell.getAlign() == PdfPCell.ALIGN_LEFT);
      this.alignCenterButton.setSelected(this.selectedCell.getAlign() == PdfPCell.ALIGN_CENTER);
      this.alignRightButton.setSelected(this.selectedCell.getAlign() == PdfPCell.ALIGN_RIGHT);
      this.uppercaseButton.setSelected(this.selectedCell.isUpperCase());
      
      // Any width above zero counts as set: a top border of 2 shows the top button as selected,
      // and the next edit writes it back as 1.
      this.borderTopButton.setSelected(this.selectedCell.getBorder().top > 0);
      this.borderLeftButton.setSelected(this.selectedCell.getBorder().left > 0);
      this.borderBottomButton.setSelected(this.selectedCell.getBorder().bottom > 0);
      this.borderRightButton.setSelected(this.selectedCell.getBorder().right > 0);
      
      // The separator is shown in the limiter field.
      this.limitField.setText(this.selectedCell.getSeparator());
            
      updateDepth--;
   }

   /**
    * Writes every format control into the cell at once, not only the one that fired, so each event
    * leaves the cell matching the whole panel.
    */
   public void actionPerformed(ActionEvent arg0)
   {
      if( updateDepth > 0 )
         return;

      if( this.selectedCell == null )
         return;

      this.selectedCell.setBold(this.boldButton.isSelected());
      this.selectedCell.setUpperCase(this.uppercaseButton.isSelected());
      this.selectedCell.setFontSize((Integer) this.fontSizeSpinner.getValue());

      // Right wins over centre, and left is the fallback. For example, with only the centre button
      // on, the alignment becomes ALIGN_CENTER, and with none on it becomes ALIGN_LEFT.
      this.selectedCell.setAlign(this.alignRightButton.isSelected() ? PdfPCell.ALIGN_RIGHT
         : (this.alignCenterButton.isSelected() ? PdfPCell.ALIGN_CENTER : PdfPCell.ALIGN_LEFT));

      // Borders are stored as 1 or 0 per side: with only top and left on, the cell gets Insets(1,
      // 1, 0, 0).
      this.selectedCell.setBorder(new Insets(
         this.borderTopButton.isSelected() ? 1 : 0,
         this.borderLeftButton.isSelected() ? 1 : 0,
         this.borderBottomButton.isSelected() ? 1 : 0,
         this.borderRightButton.isSelected() ? 1 : 0));

      // The event source is the control that fired, or for change events the source that
      // stateChanged passed along.
      for( ChangeListener l : this.changeListeners )
         l.stateChanged(new ChangeEvent(arg0.getSource()));
   }

   /**
    * Copies the limiter text into the cell on every document change, unless refresh is running or
    * no cell is selected.
    */
   private void applyLimit()
   {
      if( updateDepth > 0 )
         return;
      
      if( this.selectedCell == null )
         return;
            
      // The text is stored as typed, including an empty string.
      this.selectedCell.setSeparator(this.limitField.getText());
      
      for( ChangeListener l : this.changeListeners )
         l.stateChanged(new ChangeEvent(this.limitField));
   }

   /**
    * Turns spinner and border-button change events into an ActionEvent with the same source, so
    * that a single handler writes all formats. Only getSource is read from it.
    */
   public void stateChanged(ChangeEvent e)
   {
      actionPerformed(new ActionEvent(e.getSource(), 0, ""));
   }

   /**
    * Insert, remove and attribute changes all store the limiter text.
    */
   public void insertUpdate(DocumentEvent arg0)
   {
      applyLimit();
   }

   public void removeUpdate(DocumentEvent arg0)
   {
      applyLimit();
   }

   public void changedUpdate(DocumentEvent arg0)
   {
      applyLimit();
   }
}
