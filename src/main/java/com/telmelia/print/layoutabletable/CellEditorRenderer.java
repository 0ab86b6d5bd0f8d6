/*
 * Shows one schedule layout element per table cell, using a single panel as both the renderer and
 * the editor. configureFor loads an element into the shared panel and shows only the control that
 * fits its subtype: the header check box for a ColumnElement, the line break check box for a
 * CategoryElement, or the text field for a CustomTextElement. A click on either check box ends
 * editing at once, and the table then reads getCellEditorValue, which writes the control states
 * back into the element. Text typed into the field goes into the element on every change and is
 * reported to the registered change listeners. The panel, its controls and the cell field are
 * shared by every render and edit call, so they always reflect the last configureFor call.
 */
package com.telmelia.print.layoutabletable;

import com.telmelia.print.layoutabletable.schedule.CategoryElement;
import com.telmelia.print.layoutabletable.schedule.ColumnElement;
import com.telmelia.print.layoutabletable.schedule.CustomTextElement;
import com.telmelia.print.layoutabletable.schedule.LayoutElement;
import com.telmelia.support.LayoutHelper;
import com.soltetix.Messages;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.AbstractCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class CellEditorRenderer
   extends AbstractCellEditor
   implements TableCellEditor, TableCellRenderer
{
   private GridBagLayout layout = new GridBagLayout();
   /**
    * Used as both arc sizes of the rounded rectangle and as the left inset of the three controls.
    */
   private static final int CORNER_RADIUS = 25;
   
   /**
    * Paints its own rounded background in its current background colour, which configureFor sets
    * to the highlight or light grey colour.
    */
   JPanel panel = new JPanel(layout)
   {
      public void paintComponent(Graphics g)
      {
         Graphics2D g2d = (Graphics2D) g;
         g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
         g2d.setColor(getBackground());
         // Width and height minus one keep the outline's right and bottom edges inside the
         // component.
         g2d.fillRoundRect(0, 0, getWidth() - 1, getHeight() - 1, CORNER_RADIUS, CORNER_RADIUS);
         
         // The outline is a darker shade of the fill, so it follows the selected or unselected
         // colour.
         g2d.setColor(LayoutHelper.darken(getBackground()));
         g2d.drawRoundRect(0, 0, getWidth() - 1, getHeight() - 1, CORNER_RADIUS, CORNER_RADIUS);
      }
   };
   
   JLabel label = new JLabel();
   JCheckBox headerCheckBox = new JCheckBox(Messages.getString("SpaltentitelFuerElementAnzeigen"));
   JCheckBox lineBreakCheckBox = new JCheckBox(Messages.getString("JedesElementAufEineZeile"), false);
   JTextField textField = new JTextField(15);
   /**
    * The element last passed to configureFor; getCellEditorValue and the text listener both write
    * into this object.
    */
   LayoutElement cell = null;

   /**
    * Told about every text change, with the text field as the event source.
    */
   private ArrayList<ChangeListener> changeListeners = new ArrayList<ChangeListener>();

   /**
    ** Konstruktor.
    */
   public CellEditorRenderer()
   {
      initComponents();
      addListeners();
   }

   /**
    ** Erzeugt GUI Komponenten
    */
   private void initComponents()
   {
      // A 10-point copy of the panel's font is shared by the three controls, so they stay smaller
      // than the panel's default font.
      Font defaultFont = panel.getFont().deriveFont(10.0f);
      this.headerCheckBox.setFont(defaultFont);
      this.lineBreakCheckBox.setFont(defaultFont);
      this.textField.setFont(defaultFont);
      
      // Transparent controls let the rounded background drawn by the panel show behind them.
      this.headerCheckBox.setOpaque(false);
      this.lineBreakCheckBox.setOpaque(false);
      this.label.setOpaque(false);

      LayoutHelper.addToGrid(panel, layout, label, 0, 0, 1, 1, 1.00, 0, GridBagConstraints.NONE, new Insets(5, 15, 5, 15), GridBagConstraints.NORTHWEST);
      LayoutHelper.addToGrid(panel, layout, textField, 0, 1, 1, 1, 0, 0, GridBagConstraints.HORIZONTAL, new Insets(0, CORNER_RADIUS, 5, 15), GridBagConstraints.NORTHWEST);
      LayoutHelper.addToGrid(panel, layout, lineBreakCheckBox, 0, 2, 1, 1, 0, 0, GridBagConstraints.NONE, new Insets(0, CORNER_RADIUS, 5, 15), GridBagConstraints.NORTHWEST);
      LayoutHelper.addToGrid(panel, layout, headerCheckBox, 0, 3, 1, 1, 0, 0, GridBagConstraints.NONE, new Insets(0, CORNER_RADIUS, 5, 15), GridBagConstraints.NORTHWEST);
   }

   private void addListeners()
   {
      // stopCellEditing makes the table fetch getCellEditorValue, so the new check box state
      // reaches the element at once, without leaving the cell.
      this.headerCheckBox.addActionListener(new ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               stopCellEditing();
            }
         }
      );

      this.lineBreakCheckBox.addActionListener(new ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               stopCellEditing();
            }
         }
      );
      
      // Every insert, removal or attribute change of the text is copied into the element at once,
      // not only when editing stops.
      this.textField.getDocument().addDocumentListener(new DocumentListener()
         {
            public void insertUpdate(DocumentEvent arg0)
            {
               updateText();
            }
            
            public void removeUpdate(DocumentEvent arg0)
            {
               updateText();
            }
            
            public void changedUpdate(DocumentEvent arg0)
            {
               updateText();
            }
            
            // The cast holds because the field is visible only for a CustomTextElement, and
            // configureFor sets cell before it calls setText, which fires this listener. Change
            // listeners are notified even when configureFor fills the field just to render a cell.
            private void updateText()
            {
               ((CustomTextElement)cell).text = textField.getText();
               for( ChangeListener l : changeListeners )
                  l.stateChanged(new ChangeEvent(textField));
            }
         }
      );
   }

   public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
   {
      // Selects the edited row, and passes true to configureFor, so the cell being edited is
      // always drawn in the highlight colour.
      table.getSelectionModel().setSelectionInterval(row, row);
      configureFor(value, true, row);

      if( value instanceof CustomTextElement )
      {
         // Selecting the whole text lets the first keystroke replace the old text.
         this.textField.selectAll();
         this.textField.requestFocus();
      }
      return panel;
   }

   public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
   {
      configureFor(value, isSelected, row);
      return panel;
   }

   /**
    * The element itself is changed in place and returned, so the value the table stores back is
    * the same object it passed in.
    */
   public Object getCellEditorValue()
   {
      if( this.cell instanceof ColumnElement )
         ((ColumnElement)cell).printColumnName = this.headerCheckBox.isSelected();

      if( this.cell instanceof CategoryElement )
         ((CategoryElement)cell).lineBreak = this.lineBreakCheckBox.isSelected();

      if( this.cell instanceof CustomTextElement )
         ((CustomTextElement)cell).text = this.textField.getText();

      return this.cell;
   }

   public void addChangeListener(ChangeListener l)
   {
      changeListeners.add(l);
   }

   public JPanel configureFor(Object value, boolean isSelected, int row)
   {
      // value must be a non-null LayoutElement; any other object fails at this cast or at
      // getDisplayName.
      this.cell = (LayoutElement) value;
      
      label.setText(cell.getDisplayName());
      // Each control is shown only for its matching subtype; another kind of LayoutElement shows
      // just the label.
      this.headerCheckBox.setVisible(this.cell instanceof ColumnElement);
      this.lineBreakCheckBox.setVisible(this.cell instanceof CategoryElement);
      this.textField.setVisible(this.cell instanceof CustomTextElement);

      if( this.cell instanceof ColumnElement )
         this.headerCheckBox.setSelected(((ColumnElement)cell).printColumnName);

      if( this.cell instanceof CategoryElement )
         this.lineBreakCheckBox.setSelected(((CategoryElement)cell).lineBreak);
      
      if( this.cell instanceof CustomTextElement )
         this.textField.setText(((CustomTextElement)this.cell).text);

      // Selected cells use the system text highlight colour, others light grey.
      if( isSelected )
         panel.setBackground(SystemColor.textHighlight);
      else
         panel.setBackground(Color.lightGray);

      return panel;
   }
}
