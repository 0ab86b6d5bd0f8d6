/*
 * Per-section switches telling PropertyMerger which print settings to take from the new project;
 * every scalar switch starts true.
 */
package com.telmelia.merge;

public class MergeOptions {

  public boolean copyVerticalStrips = true;
  public boolean copyShootingList = true;
  public boolean copyLegend = true;
  public boolean copyShootingTimes = true;
  public boolean copyTeamList = true;
  public boolean copySetList = true;
  public boolean copyScenesPerElement = true;
  /**
   * No default; PropertyMerger reads both lengths, so both arrays must be set before a merge.
   */
  public boolean copyScheduleFlags[];
  public boolean copyBreakdownFlags[];
  public boolean copyCalendar = true;    // Calendar component
  public boolean copyCallsheet = true;    // Call sheet component
  public boolean copyExtras = true;
  
} // class MergeOptions
