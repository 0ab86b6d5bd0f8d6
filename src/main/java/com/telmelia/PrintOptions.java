package com.telmelia;

import com.telmelia.model.Resource;

/**
 * Holder of references to sets/elements that must follow a replacement.
 */
public interface PrintOptions {

	/** Replace oldItem by newItem; remove it if newItem is null */
	void replaceItem(Resource oldItem, Resource newItem);
}
