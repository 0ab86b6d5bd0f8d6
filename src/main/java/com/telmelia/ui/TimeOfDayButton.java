/*
 * A button that lets the user pick a time of day from a popup menu of quarter hours grouped into
 * hourly submenus, or clear it with the "-" entry. Pressing the button opens the menu unless the
 * button is disabled; when it is locked, a warning dialog appears instead. Choosing an entry
 * stores its Date, relabels the button and notifies each registered ChangeListener, while setValue
 * changes the value without notifying anyone.
 */
package com.telmelia.ui;

import com.soltetix.Messages;
import com.telmelia.LocalizedFormats;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.TimeZone;

import javax.swing.AbstractAction;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** A button with a dropdown menu for selecting time of day in 15-minute intervals */
public class TimeOfDayButton extends ElementButton {
    TimeOfDayButton owner = this;
    JPopupMenu menu = new JPopupMenu();
    private ArrayList<ChangeListener> listeners = new ArrayList<ChangeListener>();

    public boolean getUnlocked() {
        return unlocked;
    }

    public void setUnlocked(boolean unlocked) {
        this.unlocked = unlocked;
    }

    private Date value = null;
    private boolean unlocked = true;

    public TimeOfDayButton(int w) {
        super();

        menu.removeAll();
        // Times are built in GMT starting at midnight of the current day, so each entry's Date
        // carries today's date.
        Calendar d = new GregorianCalendar(TimeZone.getTimeZone("GMT"));//$NON-NLS-1$
        d.set(Calendar.HOUR_OF_DAY, 00);
        d.set(Calendar.MINUTE, 0);
        d.set(Calendar.SECOND, 0);
        d.set(Calendar.MILLISECOND, 0);
        menu.add(new TimeMenuAction("-", null));//$NON-NLS-1$
        menu.addSeparator();
        JMenu submenu = new ClickCloseMenu(LocalizedFormats.timeFormat.format(d.getTime()));
        // Makes 96 entries, one per quarter hour. At each full hour after the first, the filled
        // submenu is added and a new one is started, labelled with that hour: at i = 60, d is
        // 01:00. The last submenu is added after the loop.
        for (int i = 0; i < 60 * 24; i += 15) {
            if (i % 60 == 0 && i > 45) {
                menu.add(submenu);
                submenu = new ClickCloseMenu(LocalizedFormats.timeFormat.format(d.getTime()));
            }
            submenu.add(new TimeMenuAction(LocalizedFormats.timeFormat.format(d.getTime()), d
                    .getTime()));
            d.add(Calendar.MINUTE, 15);
        }
        menu.add(submenu);

        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                if (!TimeOfDayButton.this.isEnabled()) return;
                if (!unlocked) {
                    JOptionPane.showMessageDialog(owner, Messages.getString("Sicherheitswarnung"), "", JOptionPane.WARNING_MESSAGE);//$NON-NLS-1$
                    return;
                }
                // The menu opens 10 pixels to the right of the button, level with its top.
                menu.show(owner, owner.getWidth() + 10, 0);
            }
        });

    }

    public void addChangeListener(ChangeListener c) {
        if (listeners == null) // the look and feel adds one while the super constructor runs
            listeners = new ArrayList<ChangeListener>();
        listeners.add(c);
    }

    public void setValue(Date d) {
        value = d;
        setText(value != null ? LocalizedFormats.timeFormat.format(value) : Messages.getString("nn")); //$NON-NLS-1$
    }

    public Date getValue() {
        return value;
    }

    class TimeMenuAction extends AbstractAction {
        Date time;

        public TimeMenuAction(String key, Date time) {
            super(key);
            this.time = time;
            if (time != null)
                setText(LocalizedFormats.timeFormat.format(time));
            else
                setText(Messages.getString("nn")); //$NON-NLS-1$
        }

        /**
         * The chosen time, null for the "-" entry, becomes the button's value; each listener gets
         * an event whose source is the button.
         */
        public void actionPerformed(ActionEvent e) {
            owner.value = time;
            if (value != null) {
                setText(LocalizedFormats.timeFormat.format(value));
            } else {
                setText(Messages.getString("nn")); //$NON-NLS-1$
            }
            for (Iterator<ChangeListener> i = listeners.iterator(); i.hasNext();) {
                ChangeListener c = (ChangeListener) i.next();
                c.stateChanged(new ChangeEvent(owner));
            }
        }
    }
}
