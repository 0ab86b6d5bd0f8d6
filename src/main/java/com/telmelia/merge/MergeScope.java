/*
 * Switches for the three parts TableMerger copies: table styling, columns and page styles.
 */
package com.telmelia.merge;

public class MergeScope {
  public boolean mergeTable   = true;
  public boolean mergeColumns = true;
  public boolean mergePages   = true;
}
