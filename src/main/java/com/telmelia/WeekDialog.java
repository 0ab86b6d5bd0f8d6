/*
 * Builds a dialog that pages month by month through a calendar panel for one element, with
 * previous/next buttons around a month label and a close button below. The month shown is kept
 * only as the static weekStart, which showMonth sets and moveMonth reads. updateWeekStart or
 * showMonth must run before the first moveMonth call, because moveMonth starts from weekStart.
 * Each change of weekStart or of the element repaints the panel so it draws the new state.
 */
package com.telmelia;

import com.telmelia.model.Resource;
import com.telmelia.support.LayoutHelper;
import com.telmelia.ui.CalendarPanel;
import com.soltetix.Messages;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Dialog to edit the blocked days of one element, month by month.
 */
public class WeekDialog extends JDialog {
	
	/** Monday of the week whose Sunday lies in the shown month (read by CalendarPanel) */
	public static Date weekStart;
	
	protected CalendarPanel calendarPanel = new CalendarPanel();
	
	protected JLabel monthLabel = new JLabel("", SwingConstants.CENTER);
	
	protected JButton prevButton = new JButton("<");
	
	protected JButton nextButton = new JButton(">");
	
	protected JButton closeButton = new JButton(Messages.getString("Schliessen"));
	
	public WeekDialog(Dialog owner, String title, boolean modal) {
		
		super(owner, title, modal);
		
		this.addWindowListener(new CloseListener());
		
		Container contentPane = this.getContentPane();
		GridBagLayout layout = new GridBagLayout();
		contentPane.setLayout(layout);
		LayoutHelper.addToGrid(contentPane, layout, this.prevButton, 0, 0, 1, 1, 0, 0, GridBagConstraints.NONE, new Insets(10,10,0,5), GridBagConstraints.WEST);
		LayoutHelper.addToGrid(contentPane, layout, this.monthLabel, 1, 0, 1, 1, 1, 0, GridBagConstraints.HORIZONTAL, new Insets(10,5,0,5), GridBagConstraints.CENTER);
		LayoutHelper.addToGrid(contentPane, layout, this.nextButton, 2, 0, 1, 1, 0, 0, GridBagConstraints.NONE, new Insets(10,5,0,10), GridBagConstraints.EAST);
		LayoutHelper.addToGrid(contentPane, layout, this.calendarPanel, 0, 1, 3, 1, 1, 1, GridBagConstraints.BOTH, new Insets(5,5,5,5), GridBagConstraints.CENTER);
		LayoutHelper.addToGrid(contentPane, layout, this.closeButton, 2, 2, 1, 1, 0, 0, GridBagConstraints.NONE, new Insets(5,10,10,10), GridBagConstraints.EAST);
		
		this.prevButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				moveMonth(-1);
			}
		});
		
		this.nextButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				moveMonth(1);
			}
		});
		
		this.closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Hides rather than disposes, so the same dialog can be shown again for another
				// element via setElement.
				WeekDialog.this.setVisible(false);
			}
		});
		
		// Pressing Enter in the dialog triggers Close.
		this.getRootPane().setDefaultButton(this.closeButton);
		
		this.pack();
		// Overrides the size just computed by pack with a fixed starting size; the user may still
		// resize.
		this.setSize(450, 250);
		this.setResizable(true);
	}
	
	/** Sets the element whose blocked days are edited */
	public void setElement(Resource element) {
		// The element is stored directly in the panel; the repaint makes it draw that element's
		// days.
		this.calendarPanel.element = element;
		this.calendarPanel.repaint();
	}
	
	/** Shows the month in which shooting starts */
	public void updateWeekStart() {
		// Offset 0 shows the start date's own month.
		showMonth(AppState.document.selectedScenario.getShootingStartDate(), 0);
	}
	
	protected void moveMonth(int months) {
		Calendar cal = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
		cal.setTime(weekStart);
		// weekStart is the Monday of the week holding the 1st, so its Sunday (six days on) always
		// lies in the shown month. Example: if the 1st is a Wednesday, weekStart is two days
		// before it, and +6 gives the 5th.
		cal.add(Calendar.DAY_OF_MONTH, 6);
		showMonth(cal.getTime(), months);
	}
	
	/** weekStart := Monday of the week holding the 1st of the month of day (+months) */
	protected void showMonth(Date day, int months) {
		Calendar cal = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
		cal.setTime(day);
		// Moving to day 1 first makes first the 1st of the target month.
		cal.set(Calendar.DAY_OF_MONTH, 1);
		cal.add(Calendar.MONTH, months);
		// Zeroing the time makes weekStart midnight GMT, the same convention as the scenario's
		// dates.
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		Date first = cal.getTime();
		// Maps DAY_OF_WEEK to days since Monday: MONDAY (2) gives 0, WEDNESDAY (4) gives 2, SUNDAY
		// (1) gives 6.
		cal.add(Calendar.DAY_OF_MONTH, -((cal.get(Calendar.DAY_OF_WEEK) + 5) % 7));
		weekStart = cal.getTime();
		
		// Uses first, not weekStart, because weekStart may fall in the previous month.
		this.monthLabel.setText(LocalizedFormats.monthYearFormat.format(first));
		this.calendarPanel.repaint();
	}
	
	class CloseListener extends WindowAdapter {
		@Override
		public void windowClosing(WindowEvent e) {
			// The window's close box hides the dialog just like the Close button.
			WeekDialog.this.setVisible(false);
		}
	}
}
