/*
 * Supplies the scope for TableMerger; a null scope makes it merge nothing.
 */
package com.telmelia.merge;

public interface SettingsProvider {
  public MergeScope getSettings();
}
