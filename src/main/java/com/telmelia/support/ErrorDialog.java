/*
 * Constructing an ErrorDialog shows a blocking JOptionPane error box with no parent window.
 */
package com.telmelia.support;

import javax.swing.JOptionPane;

public class ErrorDialog {

	public ErrorDialog() {
		JOptionPane.showMessageDialog(null, "Unkown Error", "ERROR",
				JOptionPane.ERROR_MESSAGE);

	}

	/**
	 * If showing the dialog throws, the message goes to standard output instead.
	 */
	public ErrorDialog(String message) {
		try {
			JOptionPane.showMessageDialog(null, message, "Error",
					JOptionPane.ERROR_MESSAGE);
		} catch (Exception e) {
			System.out.println(" Ressource-String '" + message + "' not found.");
		}
	}

	public void setSize(int i, int j) {

	}

	/**
	 * Adds all arguments; with none it returns 0.
	 */
	public int sum(int... args) {
		int sum = 0;
		for (int arg : args) {
			sum += arg;
		}
		return sum;
	}

	public void initDefaults() {
		setSize(300, 300);
		sum(3, 3, 2);
	}

}
