/*
 * Copies chosen parts of the new project's print settings into the current project, as decided by
 * options found for the new project's print settings; without options nothing changes and false is
 * returned. Single sections are set from the new project's getters, while the schedule and
 * breakdown lists are extended rather than replaced.
 */
package com.telmelia.merge;

import com.telmelia.model.Project;

public class PropertyMerger extends Merger {
  
  OptionsLookup lookup = null;

  public PropertyMerger(OptionsLookup lookup) {
    super();
    this.lookup = lookup;
  }

  @Override
  public boolean merge(Project currentProj, Project newProj) {
    MergeOptions options = lookup.findOptions(newProj.printSettings);
    
    if(options == null) {
      return false;
    }

    // Flag i appends entry i of the new project's schedule list, so each flag array must not be
    // longer than its list; flags {true, false, true} append entries 0 and 2.
    for (int i=0;i<options.copyScheduleFlags.length;i++) {
      if (options.copyScheduleFlags[i]) {
        currentProj.printSettings.getScheduleList().add(newProj.printSettings.getScheduleList().get(i));
      }
    } // for
    if (options.copyVerticalStrips)
      currentProj.printSettings.setVerticalStrips(newProj.printSettings.getVerticalStrips());
    if (options.copyShootingList)
      currentProj.printSettings.setShootingList(newProj.printSettings.getShootingList());
    if (options.copyLegend)
      currentProj.printSettings.setLegend(newProj.printSettings.getLegend());
    if (options.copyShootingTimes)
      currentProj.printSettings.setShootingTimes(newProj.printSettings.getShootingTimes());
    if (options.copyTeamList)
      currentProj.printSettings.setTeamList(newProj.printSettings.getTeamList());
    if (options.copySetList)
      currentProj.printSettings.setSetList(newProj.printSettings.getSetList());
    if (options.copyScenesPerElement)
      currentProj.printSettings.setScenesPerElement(newProj.printSettings.getScenesPerElement());
    // Same rule for the breakdown list returned by getAll.
    for (int i=0;i<options.copyBreakdownFlags.length;i++) {
      if (options.copyBreakdownFlags[i]) {
        currentProj.printSettings.getAll().add(newProj.printSettings.getAll().get(i));
      }
    } // for
    if (options.copyCalendar)
      currentProj.printSettings.setCalendar(newProj.printSettings.getCalendar());
    if (options.copyCallsheet)
      currentProj.printSettings.setCallsheet(newProj.printSettings.getCallsheet());
    
    return true;
  } // merge

} // class PropertyMerger
