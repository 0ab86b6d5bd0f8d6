package com.telmelia.model;

import java.io.Serializable;
import java.util.HashSet;

/**
 * HashSet for the element sets of a scene (written to the undo stream).
 */
public class SerializableHashSet<E> extends HashSet<E> implements Serializable {
	private static final long serialVersionUID = 1L;
}
