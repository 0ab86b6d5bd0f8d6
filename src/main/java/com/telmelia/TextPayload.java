package com.telmelia;

/**
 * Data Transfer Object: Text, zugehoerige Daten und exportierter Bereich.
 */
public class TextPayload {

	/**
	 * Gibt an, welcher Bereich exportiert werden soll.
	 */
	public enum ExportScope {

		/**
		 * Es wird das gesamte Dokument exportiert.
		 */
		ENTIRE,

		/**
		 * Es werden nur die Boards exportiert.
		 */
		BOARDS_ONLY;
	}

	/**
	 * The constructor overwrites the ENTIRE default below, so passing null leaves the scope null.
	 */
	public TextPayload(String string, byte[] data, ExportScope scope) {
		this.data = data;
		text = string;
		this.scope = scope;
	}

	private ExportScope scope = ExportScope.ENTIRE;

	private byte[] data;

	private String text;

	/**
	 * Liefert den Text.
	 */
	public String getText() {
		return text;
	}

	public void setText(String string) {
		text = string;
	}

	/**
	 * Liefert die Daten, die zusaetzlich zum reinen Text mitgeliefert werden.
	 */
	public byte[] getData() {
		// The array is returned as stored, not copied, so callers share it with this object.
		return data;
	}

	/**
	 * Liefert den Bereich, welcher exportiert wurde.
	 */
	public ExportScope getScope() {
		return scope;
	}

}
