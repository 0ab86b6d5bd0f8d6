/*
 * Shows one month as a Monday-first grid and lets the user block or unblock days of the Resource
 * in element. The month is the one containing WeekDialog.weekStart plus six days, recomputed on
 * every model, renderer and mouse call, so changing weekStart and repainting moves the grid.
 * Pressing a day toggles it and fixes dragMode; dragging applies the same action to each day
 * passed over until release. The mouse handlers use element without a null check, while the
 * renderer draws plain days when it is null.
 */
package com.telmelia.ui;

import com.telmelia.LocalizedFormats;
import com.telmelia.AppState;
import com.telmelia.WeekDialog;
import com.telmelia.model.DateRange;
import com.telmelia.model.Resource;
import com.telmelia.support.LayoutHelper;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

/**
 * A panel to display a calendar with all weekdays
 */
public class CalendarPanel extends JPanel {
  protected GridBagLayout layout = new GridBagLayout();
  protected DefaultTableModel model = new CalendarModel();
  protected JTable table = new JTable(model);
  /**
   * 0 means no drag action; DRAG_ADD or DRAG_REMOVE is set on press and 0 is restored on release.
   */
  protected int dragMode = 0;
  private final static int DRAG_ADD = 1;
  private final static int DRAG_REMOVE = 2;
  
  public Resource element;
  
  public CalendarPanel() {
    this.setLayout(layout);
    
    // DefaultTableModel reports Object for every column, so this renderer draws all cells.
    table.setDefaultRenderer(table.getColumnClass(0), new DateCellRenderer());
    LayoutHelper.addToGrid(this, layout, new JScrollPane(table), 0,0, 1,1, 1,1, GridBagConstraints.BOTH, new Insets(5,5,5,5), GridBagConstraints.NORTH);
    
    // Configure Table
    table.getTableHeader().setReorderingAllowed(false);
    table.setShowGrid(false);
    table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
    table.setColumnSelectionAllowed(false);
    table.setRowSelectionAllowed(false);
    table.setCellSelectionEnabled(false);
    table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
    table.setRowHeight(20);
    table.setFont(new Font("SansSerif",Font.PLAIN,14));
    
    table.addMouseListener(new MouseAdapter() {
      public void mouseReleased(MouseEvent e) {
        dragMode = 0;
      }
      public void mousePressed(MouseEvent e) {
        Point p = e.getPoint();
        int row = table.rowAtPoint(p);
        int col = table.columnAtPoint(p);
        
        Object o = table.getValueAt(row, col);
        // Blank cells outside the month are ignored, leaving dragMode unchanged.
        if (o.toString().length()==0)
          return;
        // Calendar object with day in KW
        Calendar dayCal = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
        // The week's end date picks the month and the cell number replaces its day: if weekStart
        // is the 29th of a 31-day month, six days later is the 4th of the next month, so cell 12
        // means that month's 12th.
        dayCal.setTime(WeekDialog.weekStart);
        dayCal.add(Calendar.DAY_OF_MONTH, 6);
        dayCal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(o.toString()));
        
        Date day = dayCal.getTime();
        AppState.UndoPunktBehalten = true;
        // The first day's state decides the drag: a blocked day is unblocked and starts
        // DRAG_REMOVE, a free day is blocked and starts DRAG_ADD.
        if (element.isBlockedDuring(DateRange.forDay(day))) {
          element.unblockDay(day);
          dragMode = DRAG_REMOVE;
        }
        else {
          element.blockDay(day);
          dragMode = DRAG_ADD;
        }
        table.repaint();
      }
    });
    
    table.addMouseMotionListener(new MouseMotionListener() {
      public void mouseMoved(MouseEvent e) {
        
      }
      public void mouseDragged(MouseEvent e) {
        // only drag with left mouse button
        if (!SwingUtilities.isLeftMouseButton(e))
          return;
        // If the press landed on a blank cell, dragMode is still 0 from the last release and the
        // drag changes nothing.
        Point p = e.getPoint();
        int row = table.rowAtPoint(p);
        int col = table.columnAtPoint(p);
        
        Object o = table.getValueAt(row, col);
        if (o.toString().length()==0)
          return;
        
        // Calendar object with day in KW
        Calendar dayCal = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
        dayCal.setTime(WeekDialog.weekStart);
        dayCal.add(Calendar.DAY_OF_MONTH, 6);
        dayCal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(o.toString()));
        
        Date day = dayCal.getTime();
        AppState.UndoPunktBehalten = true;
        if (dragMode == DRAG_REMOVE)
          element.unblockDay(day);
        if (dragMode == DRAG_ADD)
          element.blockDay(day);
        table.repaint();
      }
    });
  }
  
  /**
   * TableModel to display the calendar
   */
 public class CalendarModel extends DefaultTableModel {
   public boolean isCellEditable(int row, int col) {
     return false;
   }
   
   public int getRowCount() {
     // Six rows of seven hold any month: the largest offset 6 plus 31 days needs 37 of 42 cells.
     return 6;
   }
   
   public String getColumnName(int col) {
     // Only the weekday matters: moving to Monday of the current week plus col days gives Monday
     // for column 0 up to Sunday for column 6, formatted by weekdayFormat.
     Calendar dayCal = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
     dayCal.set(Calendar.DAY_OF_WEEK,Calendar.MONDAY);
     dayCal.add(Calendar.DAY_OF_MONTH,col);
     return LocalizedFormats.weekdayFormat.format(dayCal.getTime());
   }
   
   public int getColumnCount() {
     return 7;
   }
   
   public Object getValueAt(int row, int col) {
    // Cell index minus the month's starting offset, plus 1; if the month starts on Wednesday
    // (offset 2), row 0 column 2 gives 1 and row 1 column 0 gives 6, and values below 1 or past
    // the month length become blank.
    int i = row*7+col-this.firstWeekdayOffset()+1;
    
    // Calendar object with day in KW
    Calendar dayCal = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
    dayCal.setTime(WeekDialog.weekStart);
    dayCal.add(Calendar.DAY_OF_MONTH, 6);
    // Leave blank when not in month
    if (i<1 || i>dayCal.getActualMaximum(Calendar.DAY_OF_MONTH))
      return "";
    return Integer.toString(i);
   }
   
   /**
    * Returns the Offset at wich weekday a sorted weekcal should start counting
    */
   public int firstWeekdayOffset() {
     Calendar cal = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
     cal.setTime(WeekDialog.weekStart);
     cal.add(Calendar.DAY_OF_MONTH, 6);
     // Moves to the 1st of the displayed month and maps its weekday to a Monday-based column,
     // Monday 0 through Sunday 6 via the default case.
     cal.set(Calendar.DAY_OF_MONTH,1);
     
     switch (cal.get(Calendar.DAY_OF_WEEK)) {
       case Calendar.MONDAY: return 0;
       case Calendar.TUESDAY: return 1;
       case Calendar.WEDNESDAY: return 2;
       case Calendar.THURSDAY: return 3;
       case Calendar.FRIDAY: return 4;
       case Calendar.SATURDAY: return 5;
       default: return 6;
     }
   }
 }
 
 /**
  * renderer to highlight blocked days and frame all existing days
  */
  class DateCellRenderer extends DefaultTableCellRenderer {

    public Component getTableCellRendererComponent(JTable table,
      Object value, boolean isSelected, boolean hasFocus, int row, int column) {
      // Every cell starts white with black centered text; blank cells get a zero-width border and
      // day cells a 1-pixel dark gray frame.
      Component c = super.getTableCellRendererComponent(table, value,isSelected, hasFocus, row, column);
      
      //background
      c.setBackground(Color.white);
      c.setForeground(Color.black);
      ((JLabel)c).setHorizontalAlignment(JLabel.CENTER);
      
      if (value == null || value.toString().length()==0) {
        ((JLabel)c).setBorder(BorderFactory.createLineBorder(Color.darkGray,  0));
        return c;
      }
      
      ((JLabel)c).setBorder(BorderFactory.createLineBorder(Color.darkGray,  1));
      
      //highlight blocked Days
      int d = Integer.parseInt(value.toString());
        // Calendar object with day in KW
      Calendar dayCal = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
      dayCal.setTime(WeekDialog.weekStart);
      dayCal.add(Calendar.DAY_OF_MONTH, 6);
      // Same month rule as the mouse handlers, applied to the cell's day number.
      dayCal.set(Calendar.DAY_OF_MONTH, d);
      
      if (d<=0 && d>dayCal.getActualMaximum(Calendar.DAY_OF_MONTH))
        return c;
      // Without a Resource, days are only framed.
      if (element == null)
        return c;
      // Highlight days that are blocked
      if (element.isBlockedDuring(DateRange.forDay(dayCal.getTime())))
      {
        // Darker Red if fully blocked
        if (element.isDayFullyBlocked(dayCal.getTime())) {
          // Days blocked for the whole day are red; days blocked for only part of it get light red
          // (255,150,150); both use white text.
          c.setBackground(Color.red);
          c.setForeground(Color.white);
        }
        else {
          c.setBackground(new Color(255,150,150));
          c.setForeground(Color.white);
        }
      }
      return c;
    }
  }
}
