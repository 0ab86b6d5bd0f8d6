/*
 * Shows and edits one contact bound to a selected group resource, and offers in a combo box each
 * distinct contact found for a list of sibling groups. After a ContactSource is supplied, setGroup
 * stores the group and list, picks the selected contact, and runs refreshContacts and
 * refreshFields to rebuild the combo and fill the fields. Choosing an entry or pressing the new
 * button binds that contact to the current group, and a shared document listener writes each field
 * edit straight into the selected contact. The updatingDepth counter, raised while both refresh
 * methods run, makes listeners ignore events caused by programmatic changes.
 */
package com.telmelia;

import com.telmelia.model.Contact;
import com.telmelia.model.MotifSet;
import com.telmelia.model.Resource;
import com.telmelia.support.LayoutHelper;
import com.telmelia.ui.FocusTextArea;
import com.soltetix.Messages;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Allgemeines Panel zum Anzeigen der Kontakte für eine oder mehrere Optionen.
 */
public class ContactPanel extends JPanel {
	/**
	 * Reference to the panel for the anonymous listeners, where this means the listener; the
	 * navigate handler uses it as the dialog parent.
	 */
	final ContactPanel self = this;
	/**
	 * Greater than zero while refreshContacts or refreshFields run; the combo and document
	 * listeners return early then, so filling widgets neither rebinds the contact nor copies
	 * half-set field text back into it.
	 */
	private int updatingDepth=0;	// Kontakteintrage werden nicht neu erzeugt und die Selection nicht überschrieben
	
	/**
	 * Contact shown in the fields and changed by the document listener; null disables every field,
	 * label and the navigate button.
	 */
	private Contact selectedContact = null;	// Der aktuell gewählte Kontakt
	/**
	 * Read only by refreshFields, so a change made through setDescriptionVisible appears at the
	 * next refresh.
	 */
	private boolean descriptionVisible = true;
	
	/**
	 * Interface das eine neue Liste mit Ressourcen liefern kann und
	 * zu denen der Kontakt ermittel werden kann.
	 */
	public interface ContactSource {
		/**
		 * May return null; refreshContacts skips such resources, and setGroup then selects
		 * nothing.
		 */
		public Contact findContact(Resource r);
		/**
		 * The panel also passes null here, from setGroup, to drop an empty contact from a group.
		 */
		public void bindContact(Resource r, Contact c);
	};
	private ContactSource contactSource = null;
	/**
	 * Group given to setGroup and target of every bindContact call from the combo and the new
	 * button; null disables the new button.
	 */
	private Resource currentGroup = null;
	
	/**
	 * Resources whose contacts fill the combo; null leaves the combo empty and disabled.
	 */
	private List<? extends Resource> groups = null;
	
	// Daten
	private DefaultComboBoxModel comboModel = new DefaultComboBoxModel();
	
	// UI
	private GridBagLayout layout = new GridBagLayout();
	/**
	 * Label texts come from Messages keys with a colon appended; each text field is 20 columns
	 * wide.
	 */
	private JLabel nameLabel = new JLabel(Messages.getString("Name")+":");
	private JTextField nameField = new JTextField(20);
	private JLabel descriptionLabel = new JLabel(Messages.getString("Beschreibung")+":");
	private JTextField descriptionField = new JTextField(20);
	private JLabel telLabel = new JLabel(Messages.getString("Tel")+":");
	private JTextField telField = new JTextField(20);
	private JLabel mobileLabel = new JLabel(Messages.getString("Mobil")+":");
	private JTextField mobileField = new JTextField(20);
	private JLabel faxLabel = new JLabel(Messages.getString("Fax")+":");
	private JTextField faxField = new JTextField(20);
	private JLabel emailLabel = new JLabel(Messages.getString("Email")+":");
	private JTextField emailField = new JTextField(20);
	private JLabel websiteLabel = new JLabel(Messages.getString("Website")+":");
	private JTextField websiteField = new JTextField(20);
	private JLabel addressLabel = new JLabel(Messages.getString("Adresse")+":");
	/**
	 * Five rows by 20 columns; buildLayout makes its preferred size its minimum size.
	 */
	private JTextArea addressArea = new FocusTextArea(5,20);
	
	private GridBagLayout innerLayout = new GridBagLayout();
	/**
	 * Holds the combo and the new button in the top row of the panel.
	 */
	private JPanel buttonPanel = new JPanel(innerLayout);
	private JComboBox contactCombo = new JComboBox();
	private JButton newButton = new JButton(Messages.getString("Neu"));
	/**
	 * Plain icon; the _h variant below becomes its rollover icon in buildLayout.
	 */
	private JButton navigateButton = new JButton(LayoutHelper.loadIcon("navigate_bl.png"));
	private ImageIcon navigateRolloverIcon = LayoutHelper.loadIcon("navigate_bl_h.png");
	
	/**
	 * Erzeugt einen neuen ContactPanel
	 */
	public ContactPanel(ContactSource contactSource2) {
		contactSource = contactSource2;
		buildLayout();
		contactCombo.setModel(comboModel);
		contactCombo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// removeAllItems and setSelectedItem in refreshContacts fire this listener too;
				// the depth check drops those events so they do not rebind the group.
				if (updatingDepth>0) return;	// Events von proagmatisch geänderten Feldern
				// Einmal die aktuelle Auswahl festhalten und an UI binden.
				selectedContact = (Contact) contactCombo.getSelectedItem();
				contactSource.bindContact(currentGroup, selectedContact);
				
				// Fields are filled first; refreshContacts then rebuilds the list, so an empty
				// contact selected before is dropped unless it is the new choice.
				refreshFields();
				refreshContacts();
			}
		});
		
		// Binds a fresh Contact to the current group; refreshContacts lists it even while empty
		// because it equals the selected contact, then the name field gets focus for typing.
		newButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				AppState.UndoPunktBehalten = true;
				selectedContact =new Contact();
				contactSource.bindContact(currentGroup, selectedContact);
				refreshContacts();
				refreshFields();
				nameField.selectAll();
				nameField.requestFocus();
			}
		});
		
		navigateButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// A whitespace-only address counts as missing: a message is shown and focus
				// returns to the address area.
				if (addressArea.getText().trim().length()==0) {
					JOptionPane.showMessageDialog(self, Messages.getString("VorherAdresseEingeben"), Messages.getString("Navigieren"), JOptionPane.INFORMATION_MESSAGE);
					addressArea.requestFocus();
					addressArea.selectAll();
				} else {
					// Wraps the address text in a new Contact inside a new MotifSet, the only
					// element of the list handed to TimeFormat.openNavigation; the selected
					// contact itself is not passed.
					ArrayList als = new ArrayList();
					MotifSet als2 = new MotifSet();
					als2.setContact1(new Contact());
					als2.getContact1().setAddress(addressArea.getText());
					als.add(als2);
					TimeFormat.openNavigation(als);
				}
			}
		});
		
		// Listener für die Veränderungen erzeugen
		nameField.getDocument().addDocumentListener(documentListener);
		// All eight editable fields share one listener, so any edit copies the whole form into the
		// contact.
		descriptionField.getDocument().addDocumentListener(documentListener);
		addressArea.getDocument().addDocumentListener(documentListener);
		telField.getDocument().addDocumentListener(documentListener);
		faxField.getDocument().addDocumentListener(documentListener);
		mobileField.getDocument().addDocumentListener(documentListener);
		emailField.getDocument().addDocumentListener(documentListener);
		websiteField.getDocument().addDocumentListener(documentListener);
	}
	
	public void setDescriptionVisible(boolean b) {
		descriptionVisible = b;
	}

	/**
	 * Sets a titled border with an empty title for setTitle to fill and lays out a two-column
	 * grid: labels in column 0 with no weight, fields in column 1 with horizontal weight 1.0.
	 */
	public void buildLayout() {
		setLayout(layout);
		setBorder(BorderFactory.createTitledBorder(""));
		((TitledBorder)getBorder()).setTitleFont(addressLabel.getFont());
		 
		LayoutHelper.addToGrid(buttonPanel, innerLayout, contactCombo, 0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 5), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(buttonPanel, innerLayout, newButton, 1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), GridBagConstraints.NORTHEAST);
		// Fixes the combo's preferred width by this text, so long entries or an empty list do not
		// change the layout.
		contactCombo.setPrototypeDisplayValue("Teststring zum Anzeigen der");		
		
		navigateButton.setBorderPainted(false);
		navigateButton.setRolloverIcon(navigateRolloverIcon);
		navigateButton.setMargin(new Insets(1, 1, 1, 1));
		navigateButton.setToolTipText(Messages.getString("NavigierenAdresseToolTip"));
		navigateButton.setFocusable(false);
		
		// Keeps the GridBagLayout from shrinking the area below its five-by-twenty size when space
		// is short.
		addressArea.setMinimumSize(addressArea.getPreferredSize());
		// Gives the address area the same font as the single-line fields.
		addressArea.setFont(telField.getFont());
		
		// Spans four columns across the top row.
		LayoutHelper.addToGrid(this, layout, buttonPanel, 0, 0, 4, 1, 0.0, 0.0, GridBagConstraints.HORIZONTAL, new Insets(2, 5, 2, 5), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(this, layout, nameLabel, 0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NONE, new Insets(2, 5, 2, 5), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(this, layout, nameField, 1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.HORIZONTAL, new Insets(2, 5, 2, 5), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(this, layout, descriptionLabel, 0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NONE, new Insets(2, 5, 2, 5), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(this, layout, descriptionField, 1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.HORIZONTAL, new Insets(2, 5, 2, 5), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(this, layout, addressLabel, 0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NONE, new Insets(2, 5, 2, 5), GridBagConstraints.NORTHWEST);
		// Placed in row 4 under the address label, next to the lower half of the address area.
		LayoutHelper.addToGrid(this, layout, navigateButton, 0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.NORTHEAST);
		// Spans rows 3 and 4 and has the only nonzero vertical weight, so it takes all extra
		// height.
		LayoutHelper.addToGrid(this, layout, new JScrollPane(addressArea), 1, 3, 1, 2, 1.0, 1.0, GridBagConstraints.BOTH, new Insets(2, 5, 2, 5), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(this, layout, telLabel, 0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.NONE, new Insets(2, 5, 2, 5), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(this, layout, telField, 1, 5, 1, 1, 1.0, 0.0, GridBagConstraints.HORIZONTAL, new Insets(2, 5, 2, 5), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(this, layout, faxLabel, 0, 6, 1, 1, 0.0, 0.0, GridBagConstraints.NONE, new Insets(2, 5, 2, 5), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(this, layout, faxField, 1, 6, 1, 1, 1.0, 0.0, GridBagConstraints.HORIZONTAL, new Insets(2, 5, 2, 5), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(this, layout, mobileLabel, 0, 7, 1, 1, 0.0, 0.0, GridBagConstraints.NONE, new Insets(2, 5, 2, 5), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(this, layout, mobileField, 1, 7, 1, 1, 1.0, 0.0, GridBagConstraints.HORIZONTAL, new Insets(2, 5, 2, 5), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(this, layout, emailLabel, 0, 8, 1, 1, 0.0, 0.0, GridBagConstraints.NONE, new Insets(2, 5, 2, 5), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(this, layout, emailField, 1, 8, 1, 1, 1.0, 0.0, GridBagConstraints.HORIZONTAL, new Insets(2, 5, 2, 5), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(this, layout, websiteLabel, 0, 9, 1, 1, 0.0, 0.0, GridBagConstraints.NONE, new Insets(2, 5, 2, 5), GridBagConstraints.NORTHWEST);
		LayoutHelper.addToGrid(this, layout, websiteField, 1, 9, 1, 1, 1.0, 0.0, GridBagConstraints.HORIZONTAL, new Insets(2, 5, 2, 5), GridBagConstraints.NORTHWEST);
	}

	/**
	 * Methode um eine neue Liste mit Gruppen bzw. Optionen und zuliefern
	 */
	public void setGroup(Resource r1, List<? extends Resource> lg) {
		currentGroup = r1;
		// Three cases: no group clears the selection; a bound contact whose isEmpty is true is
		// unbound and cleared; otherwise the bound contact, possibly null, becomes selected.
		if (currentGroup == null) {
			selectedContact = null;
		} else if (contactSource.findContact(currentGroup)!=null && contactSource.findContact(currentGroup).isEmpty()) {
			// Leeren Kontakt nullen
			contactSource.bindContact(currentGroup, null);
			selectedContact = null;
		} else {
			selectedContact = contactSource.findContact(currentGroup);
		}
		groups = lg;
		
		// A new contact needs a group to bind to.
		newButton.setEnabled(currentGroup!=null);
		// Must follow the assignment of groups, which refreshContacts reads.
		refreshContacts();
		refreshFields();
		// The navigate button follows the application setting, checked again at each setGroup.
		navigateButton.setVisible(AppState.settings.navigationEnabled);
	}
	
	
	public void refreshContacts() {
		// Raised so the combo's action events from removeAllItems and setSelectedItem are ignored,
		// lowered again at the end.
		updatingDepth++;
		contactCombo.removeAllItems();	// aendert die Selection
		ArrayList als = new ArrayList();
		
		if (groups!=null) {
			for (Iterator it = groups.iterator(); it.hasNext(); ) {
				Resource r = (Resource) it.next();
				Contact c = contactSource.findContact(r);
				// Skips resources without a contact and contacts already listed; contains compares
				// by equals, so groups sharing a contact give one entry. Example: groups A, B, C
				// where A and C hold contact x and B holds an empty, unselected contact y give a
				// combo with only x.
				if (c==null || als.contains(c))	continue;
				// Nur Hinzufügen wenn nicht leer bzw. der Kontakt ausgewählt ist.
				if (c.isEmpty()==false || c.equals(selectedContact)) {
					contactCombo.addItem(c);
					als.add(c);
				}
			}
		}
		// An empty list disables the combo, and a selection is set only when entries exist.
		contactCombo.setEnabled(contactCombo.getItemCount()>0);
		if (contactCombo.getItemCount()>0) {
			contactCombo.setSelectedItem(selectedContact);
		}
		updatingDepth--;
	}
	
	private void refreshFields() {
		// Raised so the setText calls below do not trigger the document listener's write-back.
		updatingDepth++;
		if (selectedContact == null) {
			nameField.setText("");
			descriptionField.setText("");
			addressArea.setText("");
			telField.setText("");
			faxField.setText("");
			emailField.setText("");
			mobileField.setText("");
			websiteField.setText("");
		} else {
			nameField.setText(selectedContact.getName());
			descriptionField.setText(selectedContact.getDescription());
			addressArea.setText(selectedContact.getAddress());
			telField.setText(selectedContact.getPhone());
			faxField.setText(selectedContact.getFax());
			emailField.setText(selectedContact.getEmail());
			mobileField.setText(selectedContact.getMobile());
			websiteField.setText(selectedContact.getWebsite());
		}
		// Fields, labels and the navigate button are enabled only while a contact is selected.
		nameField.setEnabled(selectedContact!=null);
		descriptionField.setEnabled(selectedContact!=null);
		addressArea.setEnabled(selectedContact!=null);
		telField.setEnabled(selectedContact!=null);
		faxField.setEnabled(selectedContact!=null);
		emailField.setEnabled(selectedContact!=null);
		mobileField.setEnabled(selectedContact!=null);
		websiteField.setEnabled(selectedContact!=null);

		nameLabel.setEnabled(selectedContact!=null);
		descriptionLabel.setEnabled(selectedContact!=null);
		addressLabel.setEnabled(selectedContact!=null);
		navigateButton.setEnabled(selectedContact!=null);
		telLabel.setEnabled(selectedContact!=null);		
		faxLabel.setEnabled(selectedContact!=null);		
		emailLabel.setEnabled(selectedContact!=null);		
		mobileLabel.setEnabled(selectedContact!=null);
		websiteLabel.setEnabled(selectedContact!=null);
		
		// The description row is shown or hidden here, which is where setDescriptionVisible takes
		// effect.
		descriptionLabel.setVisible(descriptionVisible);
		descriptionField.setVisible(descriptionVisible);
		updatingDepth--;		

	}
	
	/**
	 * DocumentListener um die anderen Felder des Kontakts zu ändern
	 */
	private DocumentListener documentListener = new DocumentListener() {
		// Copies all eight fields, trimmed, into the selected contact after a change in any one of
		// them; the stored values lack outer spaces while the field text keeps them.
		public void update(DocumentEvent e) {
			if (updatingDepth>0) return;	// Events von proagmatisch geänderten Feldern
			// Fields are disabled while no contact is selected, so there is nothing to write to.
			if (selectedContact==null) return;	// Nicht aktualisieren, wenn kein Kontakt direkt ausgewählt ist.
			selectedContact.setName(nameField.getText().trim());
			selectedContact.setDescription(descriptionField.getText().trim());
			selectedContact.setAddress(addressArea.getText().trim());
			selectedContact.setPhone(telField.getText().trim());
			selectedContact.setFax(faxField.getText().trim());
			selectedContact.setMobile(mobileField.getText().trim());
			selectedContact.setEmail(emailField.getText().trim());
			selectedContact.setWebsite(websiteField.getText().trim());
			// Repaint lets the combo redraw the edited contact at once.
			contactCombo.repaint();
		}
		// All three kinds of document event go to update.
		public void insertUpdate(DocumentEvent e) {
			update(e);
		}
		public void removeUpdate(DocumentEvent e) {
			update(e);
		}
		public void changedUpdate(DocumentEvent e) {
			update(e);
		}
	};
	
	/**
	 * Setzt den Titel des Panes. Sollte beim Aufbau bzw.
	 * vor Anzeige erfolgen! 
	 */
	public void setTitle(String title) {
		((TitledBorder)getBorder()).setTitle(title);
	}
	/**
	 * Nimmt das Eingabe-Focus entgegen
	 */
	public void focusNameField() {
		// Selecting the existing text first lets typing replace it.
		nameField.selectAll();
		nameField.requestFocus();
	}


}
