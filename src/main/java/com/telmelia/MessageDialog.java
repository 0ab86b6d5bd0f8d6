/*
 * Shows a modal message with an OK button and a smaller "don't show again" checkbox, laid out on a
 * two-column grid by LayoutHelper. Both constructors only choose the owner window, a frame or
 * another dialog, and then share buildContent. Pressing OK hides the dialog and calls the stored
 * Refreshable only when the checkbox is ticked.
 */
package com.telmelia;

import com.telmelia.support.LayoutHelper;
import com.telmelia.ui.Refreshable;
import com.soltetix.Messages;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;

/**
 * Ein einfacher Dialog, der eine Nachricht mitsamt einem "OK"-Button anzeigen kann.
 * Links unten gibt es zusaetzlich noch einen "Nicht wieder anzeigen"-Checkbox
 */
public class MessageDialog extends JDialog
{
	int resultCode = 0;

	protected Refreshable callback;

    protected JCheckBox dontShowAgainBox =
    		new JCheckBox(Messages.getString("MeldungNichtWiederAnzeigen"), false);

    protected JButton okButton = new JButton(Messages.getString("OK"));

	public MessageDialog(Frame frame, String title, String message, Refreshable callback)
	{
		// The true flag makes the dialog modal, so showing it blocks the owner until OK hides it.
		super(frame, title, true);
		buildContent(message, callback);
	}

	public MessageDialog(Dialog dialog, String title, String message, Refreshable callback)
	{
		super(dialog, title, true);
		buildContent(message, callback);
	}

	protected void buildContent(String message, Refreshable callback)
	{
		this.callback = callback;
		
		dontShowAgainBox.setFont(dontShowAgainBox.getFont().deriveFont(10.0f));
		
		Container contentPane = getContentPane();
		
        GridBagLayout gridbag = new GridBagLayout();
        contentPane.setLayout(gridbag);

        // Making OK the root pane's default button lets Enter trigger it.
        this.getRootPane().setDefaultButton(this.okButton);

        // The message is wrapped in HTML, so the label wraps long text and renders any markup in
        // it. It spans both columns of row 0 and takes the extra height.
        LayoutHelper.addToGrid(contentPane, gridbag, new JLabel("<html><p valign=top>" + message + "</p></html>"), 0, 0, 2, 1, 1, 10, GridBagConstraints.BOTH, new Insets(15, 15, 10, 15), GridBagConstraints.NORTH);
        
        LayoutHelper.addToGrid(contentPane, gridbag, dontShowAgainBox, 0, 1, 1, 1, 0, 0, GridBagConstraints.HORIZONTAL, new Insets(15, 15, 15, 5), GridBagConstraints.WEST);

		LayoutHelper.addToGrid(contentPane, gridbag, this.okButton, 1, 1, 1, 1, 0, 0, GridBagConstraints.NONE, new Insets(15, 5, 15, 15), GridBagConstraints.EAST);

		this.okButton.setDefaultCapable(true);
		this.okButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				MessageDialog.this.setVisible(false);
				
				if (MessageDialog.this.dontShowAgainBox.isSelected() == true)
					MessageDialog.this.callback.refresh();
			}
		});

		// pack must run before centering, because the window's size is only final after packing.
		pack();
		
		LayoutHelper.centerWindow(this);
	}

}
