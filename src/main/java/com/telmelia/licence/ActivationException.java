package com.telmelia.licence;

/**
 * Exception is thrown, when an activation code is not correct.
 */
public class ActivationException extends Exception {
	/**
	 * Always carries the same fixed message and error number, with no cause attached.
	 */
	public ActivationException() {
		super("Activationcode not correct. Error 398111");
	}
}
