/*
 * Supplies the options for given print settings; a null result makes PropertyMerger copy nothing.
 */
package com.telmelia.merge;

import com.telmelia.model.PrintSettings;

public interface OptionsLookup {
  MergeOptions findOptions(final PrintSettings printSettings);
}
