/*
 * Shows and edits one scene column of the selected table row in an inspector-style panel. The
 * constructor builds either a text-field editor (columns 22 and up) or a grid of resource labels
 * (lower columns); refresh() reloads the scene from the table's selected row and fills that
 * editor. The header button and the text field both write through to the shared scene and table,
 * with undo points and per-column security flags checked first. ValueLabel instances read the
 * enclosing panel's scene to colour themselves by schedule conflicts.
 */
package com.telmelia;

import com.telmelia.model.FilmObject;
import com.telmelia.model.Resource;
import com.telmelia.model.Scene;
import com.telmelia.support.LayoutHelper;
import com.telmelia.ui.ElementButton;
import com.soltetix.Messages;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

public class ColumnEditorPanel extends JPanel {

	/**
	 * Lets anonymous listeners reach the panel without qualifying this.
	 */
	public ColumnEditorPanel self = this;
	public int column = -1;
	public int categoryIndex = -1;
	public int fieldIndex = -1;
	public Scene scene = null;
	public JButton actionButton = new ElementButton();
	public JTextField textField = new JTextField(30);
	public GridBagLayout labelLayout = new GridBagLayout();
	public JPanel labelPanel = new JPanel(labelLayout);
	public GridBagLayout layout = new GridBagLayout();

	public ColumnEditorPanel(int column) {
		
		this.setOpaque(false);

		this.column = column;
		// Both indexes are derived from one column number and only one is meaningful: column 10
		// gives categoryIndex 2 and fieldIndex -12, while column 24 gives fieldIndex 2; refresh()
		// tells the two kinds apart by the sign of fieldIndex.
		this.categoryIndex = column - 8;
		this.fieldIndex = column - 22;
		
		this.actionButton.setFont(this.actionButton.getFont()
				.deriveFont(Font.BOLD, 11));
		this.actionButton.setPreferredSize(new Dimension(130, 20));
		this.actionButton.setFocusable(false);
		this.actionButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				
				// Pending inspector edits must save first; if that fails, nothing is opened.
				if (!Telmelia.mainWindow.inspector.saveChanges()) {
					return;
				}
				
				// A locked column shows a warning and stops here, before any undo point or dialog
				// is created.
				if (AppState.document.security.spalten[self.column]) {
					JOptionPane.showMessageDialog(Telmelia.mainWindow.inspector.selfDialog, Messages.getString("Sicherheitswarnung"), "",
							JOptionPane.WARNING_MESSAGE);
					return;
				}

				// String columns
				if (self.column >= 22) {
					// refresh() only shows the text field when the value is non-empty, so a single
					// space is stored briefly to make the field appear, then the empty value is
					// restored and the field is focused for typing.
					if (scene.getZSpalte(fieldIndex).length() == 0) { // Refresh with a placeholder value, then clear the field for input
						scene.setZSpalte(fieldIndex, " ");
						Telmelia.mainWindow.inspector.refresh();
						scene.setZSpalte(fieldIndex, "");
						textField.setText("");
						textField.selectAll();
						textField.requestFocus();
					}
					
				}
				
				// Resource Columns
				else {
					ArrayList<Scene> selectedScenes = new ArrayList<Scene>();
					selectedScenes.add(scene);
					
					// The undo point is taken before the selection dialog opens, so it holds the
					// state prior to any change made there.
					AppState.tempUndoBuffer = AppState.document.createFullUndoPoint(LayoutHelper.fillPlaceholders(Messages.getString("_XBearbeiten"),
							Messages.getString("ColumnName" + self.column)));
					// The dialog is anchored to the button, 10 pixels in from its right edge, and
					// receives the category index, not the column number.
					Telmelia.mainWindow.inspector.selectionDialog.showAt(self.column - 8, selectedScenes, self.actionButton,
							self.actionButton.getWidth() - 10, 0, null, false);
					Telmelia.mainWindow.inspector.selectionDialog.setVisible(true);
					
				}
			}
		});
		
		this.textField.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				saveEdit();
			}
		});
		
		this.textField.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				saveEdit();
			}
			
		});

		this.setLayout(this.layout);
		LayoutHelper.addToGrid(this, this.layout, this.actionButton, 0, 0, 1, 1, 0, 0, GridBagConstraints.REMAINDER, new Insets(0,0,4,0), GridBagConstraints.NORTHWEST);

		// String Columns
		if (column >= 22) {
			LayoutHelper.addToGrid(this, this.layout, this.textField, 0, 1, 1, 1, 1, 0, GridBagConstraints.REMAINDER ,new Insets(0,5,0,0), GridBagConstraints.NORTHWEST);
			this.textField.addFocusListener(new FocusAdapter() {
				@Override
				public void focusLost(FocusEvent arg0) {
					saveEdit();
				}
			});
		}
		
		// Resource Columns
		else {
			LayoutHelper.addToGrid(this, this.layout, this.labelPanel, 0, 1, 1, 1, 1, 0, GridBagConstraints.REMAINDER, new Insets(0,5,10,0), GridBagConstraints.NORTHWEST);
			LayoutHelper.addToGrid(this, this.layout, new JLabel(""), 0, 2, 1, 1, 0, 1, GridBagConstraints.VERTICAL, new Insets(0,0,0,0), GridBagConstraints.NORTHWEST);
		}

	}

	// Writes edits in String columns into scene
	public void saveEdit() {
		if (scene.getZSpalte(fieldIndex).trim().equals(textField.getText().trim())) {
			return;
		}
		AppState.save(LayoutHelper.fillPlaceholders(Messages.getString("_NomenVerb"), new String[] {
				LayoutHelper.fillPlaceholders(Messages.getString("_X-Spalte"), new String[] { Messages.getString("ColumnName" + (22 + fieldIndex)) }),
				Messages.getString("veraendern") }));
		scene.setZSpalte(fieldIndex, textField.getText().trim());
		((DefaultTableModel) Telmelia.mainWindow.table.getModel()).fireTableCellUpdated(Telmelia.mainWindow.table.getSelectedRow(), 22 + fieldIndex);
	}

	/**
	 * Returns early when no row is selected; otherwise it rebinds scene to the selected row, so
	 * any later saveEdit() writes to that scene.
	 */
	public void refresh() {
		
		if (Telmelia.mainWindow.table.getSelectedRow() < 0 || Telmelia.mainWindow.table.getSelectedRow() > AppState.document.selectedScenario.size()) {
			return;
		}
		
		scene = AppState.document.selectedScenario.get(Telmelia.mainWindow.table.getSelectedRow());
		
		this.actionButton.setText(Messages.getString("ColumnName" + column));
		if (this.fieldIndex >= 0) { // is String column
			this.textField.setVisible(scene.getZSpalte(fieldIndex).length() > 0);
			this.textField.setText(scene.getZSpalte(fieldIndex));
			this.textField.setEnabled(!AppState.document.security.spalten[this.column]);
		}
		else {
			// Labels are rebuilt from scratch on each refresh, in the document's category order
			// rather than the scene's own order.
			this.labelPanel.removeAll();
			this.labelPanel.setLayout(labelLayout);
			
			if (scene.isShootingScene() || scene.isComment()) {
				if (scene.filmObjects[this.categoryIndex].size() > 0) {
					for (FilmObject object : AppState.document.categories[this.categoryIndex]) {
						if (!scene.filmObjects[this.categoryIndex].contains(object)) {
							continue;
						}
						// Fifteen labels fill each grid column top to bottom: the 17th label
						// (count 16) lands at gridx 1, gridy 1.
						LayoutHelper.addToGrid(labelPanel, labelLayout, new ValueLabel(object), labelPanel.getComponentCount() / 15, labelPanel
										.getComponentCount() % 15, 1, 1, 0, 0, GridBagConstraints.REMAINDER,
										new Insets(0, 0, 0, 0), GridBagConstraints.NORTHWEST);
					}
					labelPanel.setVisible(true);
					
				}
				else {
					labelPanel.setVisible(false);
				}
			}
		}
		// The button is widened to match the label grid, but never narrower than 130 pixels.
		this.actionButton
				.setPreferredSize(new Dimension((int) this.labelPanel.getPreferredSize().getWidth() > 130 ? (int) this.labelPanel.getPreferredSize()
						.getWidth() : 130, 20));
		this.labelPanel.doLayout();
		this.doLayout();
	}


	/**
	 * One clickable resource name in the grid; double-click opens the object manager on that
	 * resource, and the text colour reports scheduling conflicts for the current scene.
	 */
	class ValueLabel extends JLabel {

		public Resource value = null;

		public ValueLabel(Resource value) {

			super();

			this.setOpaque(true);
			this.setCursor(new Cursor(Cursor.HAND_CURSOR));

			this.value = value;
			this.setText(this.value.toString());
			this.setFont(this.getFont().deriveFont(10f));
			this.setHorizontalAlignment(SwingConstants.LEFT);
			this.setPreferredSize(new Dimension(130, 15));
			this.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					if (e.getClickCount() == 2) {
						if (AppState.document.security.spalten[self.categoryIndex + 8]) {
							JOptionPane.showMessageDialog(Telmelia.mainWindow.inspector, Messages.getString("Sicherheitswarnung"), "",
									JOptionPane.WARNING_MESSAGE);
							return;
						}
						ObjectManagerDialog panel = Telmelia.mainWindow.columnDialog;
						panel.setMode(self.categoryIndex);
						panel.tabbedPane.setSelectedComponent(panel.detailPanel);
						// Selects the resource by its position in the document's category list so
						// the detail tab shows it.
						int index = AppState.document.categories[self.categoryIndex].indexOf(ValueLabel.this.value);
						panel.list.setSelectedIndex(index);
						panel.selectEntry(index);
						panel.refreshList();
						panel.setVisible(true);
					}
				}
				
				@Override
				public void mouseEntered(MouseEvent e) {
					ValueLabel.this.setForeground(new Color(127, 0, 15));
				}
				
				@Override
				public void mouseExited(MouseEvent e) {
					ValueLabel.this.setForeground(Color.black);
				}
			});
		}
		
		@Override
		public Color getForeground() {
			
			// value is still null while the JLabel superclass constructor runs, so this check also
			// covers calls made during construction.
			if (!AppState.document.editorSettings.isConflictCheckEnabled() || value == null) { return Color.black; }
			
			// Conflict colours: black when the resource is free during the scene's date range; red
			// when blocked there and either unsavedCount is 2 or the day starting at the day break
			// above the scene is fully blocked; a lighter red for other blocked cases.
			int sceneIndex = (AppState.document.selectedScenario.indexOf(scene));
			if (this.value.isBlockedDuring(AppState.document.selectedScenario.getDateRange(sceneIndex))) {
				Scene start = AppState.document.selectedScenario.getDayBreakAbove(sceneIndex);
				if (AppState.unsavedCount == 2 || value.isDayFullyBlocked(start.getDatum())) {
					return Color.red;
				} else {
					return new Color(255, 100, 100);
				}
			}
			
			return Color.black;
		}
	}

}
