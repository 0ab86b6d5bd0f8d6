/*
 * Search box whose results appear in a borderless, non-focusable popup table of actions below it.
 * Each caret change runs updateTask, which clears actions and, for non-empty text, calls
 * refresher.refresh(); whatever actions holds afterwards becomes the result rows, so refresher
 * must be set before anything is typed. The table model reads actions directly rather than copying
 * it. Arrow keys and mouse hover move the selected row, Enter or a click runs that row's action,
 * and Escape or a permanent focus loss hides the popup.
 */
package com.telmelia.ui;

import com.soltetix.Messages;
import com.telmelia.Telmelia;
import com.telmelia.AppState;
import com.telmelia.MainFrame;
import com.telmelia.model.Scene;
import com.telmelia.support.LayoutHelper;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

public class SpotlightSearch extends JPanel implements Refreshable {
	
	/**
	 * Callback supplied by the owner; it runs after actions has been cleared on each change to
	 * non-empty search text.
	 */
	public interface Refresher {
		public void refresh();
	}
	
	/**
	 * Text field drawn with a three-part image frame in place of a normal border.
	 */
	public class SearchField extends JTextField {
		private Image leftImage   = LayoutHelper.loadIcon("spotlight_l.png").getImage();
		private Image middleImage = LayoutHelper.loadIcon("spotlight_m.png").getImage();
		private Image rightImage  = LayoutHelper.loadIcon("spotlight_r.png").getImage();
		
		public SearchField() {
			super();
			init();
		}
		
		public SearchField(int s) {
			super(s);
			init();
		}
		
		public void init() {
			// Insets keep the text clear of the left cap image plus 5 pixels and of the right cap
			// image.
			setBorder(BorderFactory.createEmptyBorder(3, leftImage.getWidth(null) + 5, 3, rightImage.getWidth(null)));
		}
		

		public void paintBorder(Graphics g) {
			Graphics2D g2 = ((Graphics2D) g);
			g2.setComposite( AlphaComposite.getInstance( AlphaComposite.SRC_OVER ) );
			g.drawImage(leftImage, 0,0, null);
			// The middle image is stretched across the width between the two caps, at the right
			// cap's height.
			g.drawImage(middleImage, leftImage.getWidth(null), 0, getWidth() - leftImage.getWidth(null) - rightImage.getWidth(null), rightImage.getHeight(null), null);
			g.drawImage(rightImage, getWidth() - rightImage.getWidth(null), 0, null);
		}
	}
	
	public SearchField searchField;
	
	/**
	 * Re-entry guard for the caret listener: restoring the selection fires further caret events,
	 * which must not start another update.
	 */
	int updateDepth = 0;
	
	/**
	 * Result rows in display order, rebuilt on every update; row r of table is actions.get(r).
	 */
	public ArrayList<AbstractAction> actions = new ArrayList<AbstractAction>();
	public Refresher refresher = null;
	public JDialog popup = new JDialog(Telmelia.mainWindow);
	public JTable table = new JTable(new ResultTableModel());
	
	private JLabel footerLabel = new JLabel();
	
	public SpotlightSearch(int w) {
		super();
		// w is passed on as the search field's column count.
		searchField = new SearchField(w);
		setLayout(new FlowLayout(FlowLayout.LEFT));
		add(searchField);
		setOpaque(false);
				
		popup.setLayout(new BorderLayout(0,0));
		
		popup.add(new JScrollPane(table, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER), BorderLayout.CENTER);
		
		
		footerLabel.setBorder(BorderFactory.createEmptyBorder(5, 2, 2, 2));
		footerLabel.setFont(footerLabel.getFont().deriveFont(11f));
		footerLabel.setForeground(Color.darkGray);
		
		popup.add(footerLabel, BorderLayout.SOUTH);
		
		popup.setModal(false);
		popup.setUndecorated(true);
		// An unfocusable popup window leaves keyboard focus, and with it the key and action
		// listeners, on the search field.
		popup.setFocusableWindowState(false);
		popup.setAlwaysOnTop(true);
		
		table.setFocusable(false);
		popup.setFocusable(false);
		popup.getRootPane().putClientProperty("Window.alpha", new Float(0.9f));
		
		refresh();
		
		setFocusable(false);
		
		// Category, icon and count columns get fixed widths of 80, 30 and 40; the name column
		// takes the rest of the 400-pixel viewport.
		table.getColumnModel().getColumn(0).setPreferredWidth(80);
		table.getColumnModel().getColumn(0).setMaxWidth(80);

		table.getColumnModel().getColumn(1).setPreferredWidth(30);
		table.getColumnModel().getColumn(1).setMaxWidth(30);
		
		table.getColumnModel().getColumn(3).setPreferredWidth(40);
		table.getColumnModel().getColumn(3).setMaxWidth(40);
		
		table.setTableHeader(null);
		table.setShowGrid(false);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		table.setColumnSelectionAllowed(false);
		table.setRowSelectionAllowed(true);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		table.setBackground(new Color(240, 240, 240));
		table.setIntercellSpacing(new Dimension(0,0));
		
		table.setRowHeight(20);
		
		table.setDefaultRenderer(Object.class, new ResultCellRenderer());
	
		searchField.addCaretListener(new CaretListener() {
			public void caretUpdate(CaretEvent event) {
				if (updateDepth > 0)
					return;
				updateDepth++;
				
				// The field's selection is saved before the update and restored after it, so the
				// update leaves the selection as it was.
				int selectionStart = searchField.getSelectionStart();
				int selectionEnd = searchField.getSelectionEnd();
				
				updateTask.run();
				
				searchField.setSelectionStart(selectionStart);
				searchField.setSelectionEnd(selectionEnd);
				
				updateDepth--;
			}
		});
		
			
		searchField.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				// Only a permanent focus loss hides the popup and repaints the two main tables;
				// temporary losses are ignored.
				if (!e.isTemporary()) {
					popup.setVisible(false);
					MainFrame.table.repaint();
					MainFrame.commentTable.repaint();
				}
			}
		});
		
		searchField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int selectedRow = table.getSelectedRow();
				if (selectedRow >= 0 && selectedRow < actions.size()) {
					// Runs the selected result with the field as source and the key event's
					// modifiers, then hides the popup whether or not a row was selected.
					actions.get(selectedRow).actionPerformed(new ActionEvent(searchField, 0, "", e.getModifiers()));
				}
				popup.setVisible(false);
			}
		});

		table.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// mouseMoved has already selected the clicked row, so the click runs that row,
				// then clears the text and hides the popup.
				actions.get(table.getSelectedRow()).actionPerformed(new ActionEvent(searchField, 0, "", e.getModifiers()));
				searchField.setText("");
				popup.setVisible(false);
			}
		});
		
		table.addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseMoved(java.awt.event.MouseEvent e) {
				int r = table.rowAtPoint(e.getPoint());
				
				if (r >= 0 && r < actions.size()) {
					// Hovering selects the row under the pointer so a click or Enter acts on it.
					table.setRowSelectionInterval(r, r);
				}
			}
		});
		
		searchField.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				// Any key, not only the arrows, reselects a clamped row: with no selection (-1)
				// and one result, typing a letter gives 0 and selects the first row; Up on row 0
				// stays at 0 and Down on the last row stays there.
				int selectedRow = table.getSelectedRow();
				
				if (e.getKeyCode() == KeyEvent.VK_DOWN) {
					selectedRow++;
					e.consume();
				}

				if (e.getKeyCode() == KeyEvent.VK_UP) {
					selectedRow--;
					e.consume();
				}
				
				if	(selectedRow >= actions.size())
					selectedRow = actions.size() - 1;
				
				if (selectedRow < 0) {
					selectedRow = 0;
				}
				
				// Escape hides the popup, clears the text and gives focus back to the main window.
				if( e.getKeyCode() == KeyEvent.VK_ESCAPE ) {
					popup.setVisible(false);
					searchField.setText("");
					Telmelia.mainWindow.requestFocus();
					e.consume();
				}
				
				if (selectedRow >= 0 && actions.size() > 0) {
					table.setRowSelectionInterval(selectedRow, selectedRow);
				}
			}
		});
	}
	
    /**
     * Sets the footer hint from the localized message bundle; the constructor also calls this.
     */
    public void refresh() {
    	footerLabel.setText(Messages.getString("UmschaltKlickZumMarkierenDerBilder")); //$NON-NLS-1$
    }
    
	
	private Runnable updateTask = new Runnable() {
		public void run() {
			actions.clear();
			
			if (searchField.getText().length() > 0) {
				refresher.refresh();
	
				// Popup height follows the result count but is capped at the screen height minus
				// 200: 30 results of 20 pixels ask for 600, which on a 700-pixel screen becomes
				// 500.
				int maxHeight = (int) Toolkit.getDefaultToolkit().getScreenSize().getHeight() - 200;
				int prefHeight = actions.size() * table.getRowHeight();
				table.setPreferredScrollableViewportSize(new Dimension(400, prefHeight > maxHeight ? maxHeight : prefHeight));
				table.invalidate();
				popup.validate();
				popup.pack();
				
				// place the popup right-aligned below the search field
				Point p = searchField.getLocationOnScreen();
				p.y += searchField.getHeight();
				// Moving left by the width difference lines up the right edges: a field at x 800,
				// 200 wide, with a 400-wide popup gives x 600, both ending at 1000.
				p.x -= popup.getWidth() - searchField.getWidth();
				popup.setLocation(p);
				// The popup shows only when the refresher produced at least one result.
				popup.setVisible(actions.size() > 0);
			} else {
				popup.setVisible(false);
			}
	
			// Focus returns to the field after the popup changes.
			searchField.requestFocus();
		}
	};
	
	/**
	 * Four columns over actions: category header, icon, name and match count.
	 */
	protected class ResultTableModel extends DefaultTableModel {
		public int getColumnCount() {
			return 4;
		}

		public int getRowCount() {
			return actions.size();
		}

		public Object getValueAt(int r, int c) {
			switch (c) {
				case 0: {
					// The category is printed only on the first row of each group, where the
					// action class changes or two consecutive FilterActions differ in fxIndex;
					// filter actions with fxIndex 1, 1, 2 show it on rows 0 and 2.
					if (r == 0 || actions.get(r - 1).getClass() != actions.get(r).getClass() ||
					(
						(actions.get(r - 1) instanceof MainFrame.FilterAction && actions.get(r) instanceof MainFrame.FilterAction) &&
						((MainFrame.FilterAction) actions.get(r - 1)).fxIndex != ((MainFrame.FilterAction) actions.get(r)).fxIndex
					)) {
						return actions.get(r).getValue("Kategorie");
					} else {
						return "";
					}
				}
				
				case 1: {
					// The action's small icon scaled to 18 by 18 pixels; every action must carry
					// an ImageIcon under SmallIcon.
					return new ImageIcon(((ImageIcon) actions.get(r).getValue("SmallIcon")).getImage().getScaledInstance(18, 18, Image.SCALE_FAST));
				}
				
				case 2: {
					return actions.get(r).getValue("Name");
				}
				
				case 3: {
					Action a = actions.get(r);
					
					if (a instanceof MainFrame.FilterAction) {
						MainFrame.FilterAction fa = (MainFrame.FilterAction) a;
						
						// Counts the scenes of selectedScenario matching the filter: for a
						// negative fxIndex by comparing getSet() with filterValue, otherwise by
						// looking the value up in filmObjects at fxIndex.
						int occurs = 0;
						for (Scene scene : AppState.document.selectedScenario) {
							if (fa.fxIndex < 0) {
								if (scene.getSet() == fa.filterValue) {
									occurs++;
								}
							} else {
								if (scene.filmObjects[fa.fxIndex].contains(fa.filterValue)) {
									occurs++;
								}
								
							}
						}
						
						// Zero matches print nothing; the trailing spaces keep the right-aligned
						// count off the edge.
						return occurs > 0 ? "(" + occurs + ")  " : "";
					} else {
						return "";
					}
				}
				
				default: {
					return "ERROR";
				}
			}
		}
	}
	
	/**
	 * Current search text, read from the field.
	 */
	public String getText() {
		return searchField.getText();
	}
	
	protected class ResultCellRenderer extends DefaultTableCellRenderer {
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			// The table's own selection state overrides the passed flag, so any selected row is
			// drawn highlighted.
			if (table.isRowSelected(row)) 
				isSelected = true;
			
			JLabel c = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			c.setBorder(null);
			
			// Category and count are right-aligned, icon and name left-aligned.
			if (column == 3 || column == 0) {
				c.setHorizontalAlignment(SwingConstants.RIGHT);
			} else {
				c.setHorizontalAlignment(SwingConstants.LEFT);
			}
			
			c.setFont(c.getFont().deriveFont(10f));
			c.setForeground(Color.darkGray);
			
			if (column == 0) {
				// The category column gets a light gray divider on its right, with two spaces
				// padding the text from it.
				c.setBorder(BorderFactory.createMatteBorder(0, 0, 0, 1, Color.lightGray));
				c.setText(c.getText() + "  ");
			} else {
				c.setBorder(null);
				if (column == 2) {
					c.setFont(c.getFont().deriveFont(12f));
					c.setForeground(Color.black);
				}
				
			}
			
			// Selected rows use white text in every column.
			if (isSelected)
				c.setForeground(Color.white);
			
			// The icon column shows only the icon passed as the value.
			if (column == 1) {
				c.setIcon((ImageIcon) value);
				c.setText(null);
				c.setBorder(BorderFactory.createEmptyBorder(1, 4, 1, 4));
				c.setIconTextGap(2);
			} else {
				c.setIcon(null);
			}
	
			return c;
		}
	}
}
