/*
 * Adds one scenario of project b to project a as a renamed copy. Its shooting scenes are swapped
 * for a's scenes with the same scene id, unmatched ones go to the strategy, and a's unmatched
 * shooting scenes are appended once confirmed. Film objects in shooting scenes are then relinked
 * to a's entries by id, and unknown ones are either added to a or stripped. Any null, false or -1
 * answer from the strategy ends the merge with false.
 */
package com.telmelia.merge;

import com.telmelia.model.FilmObject;
import com.telmelia.model.Project;
import com.telmelia.model.Resource;
import com.telmelia.model.Scene;
import com.telmelia.model.Scenario;
import com.telmelia.model.SerializableHashSet;
import com.telmelia.sort.Comparators;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ItemMerger extends Merger {
  
  private MergeStrategy strategy = null;

  public ItemMerger(MergeStrategy strategy) {
    super();
    this.strategy = strategy;
  }

  @Override
  public boolean merge(Project a, Project b) {
    Scenario src = null;
    ArrayList<Scene> toAppend = null;
    ArrayList<Scene> corresponding = null;
    
    if(b.scenarios.size() == 1) {
      src = b.scenarios.get(0);
    } else {
      src = strategy.pickItem(b.scenarios);
    }
    // A single scenario in b is taken without asking; a null pick aborts.
    if(src == null) return false;

    Scenario dst = src.clone();

    String name = src.getName();
    // New names are asked for until one is free in a; a null name aborts.
    while(containsName(name, a.scenarios)) {
      name = strategy.renameItem(src.getName());
      if(name == null) return false;
    }
    dst.setName(name);
    
    // Each pass rebuilds both lists from the current a, so after resolveConflict returns a project
    // the matching is redone against it; the loop ends only when every shooting scene of src has a
    // match, or on an abort.
    while(true) {
      toAppend = new ArrayList<Scene>();

      corresponding = new ArrayList<Scene>();
      for(Scene s : a.selectedScenario) {
        if(s.isShootingScene()) {
          corresponding.add(s);
        }
      }

      Collections.sort(corresponding, new Comparators.PictureNumberComparator());

      // replace used leftovers in a
      for(int i = 0;i < src.size();i++) {
        Scene s = src.get(i);
        if(s.isShootingScene()) {
          // The match comes from a's first scenario and is itself placed into the copy; removing
          // it leaves in corresponding only those of a's shooting scenes that nothing matched.
          Scene replacement = findMatch(s, a.scenarios.get(0));
          if(replacement != null) {
            dst.set(i, replacement);
            corresponding.remove(replacement);
          } else {
            toAppend.add(s);
          }
        }
      }

      Collections.sort(toAppend, new Comparators.PictureNumberComparator());

      if(toAppend.size() > 0) {
        Project choice = strategy.resolveConflict(toAppend, corresponding);
        if(choice == null) return false;
        a = choice;
      } else {
        break;
      }      
    }

    int offset = -1;
    if(corresponding.size() > 0) {
      if(strategy.confirmMerge(corresponding)) {
        offset = dst.findLastBlockEnd();

        for(Scene s : corresponding) {
          dst.add(dst.findLastBlockEnd(), s);
        }
      } else {
        return false;
      }
    }

    // build up a new component pool copy
    @SuppressWarnings("unchecked")
    ArrayList<FilmObject>[] missing = new ArrayList[14];

    for(int i = 0;i < missing.length;i++) {
      missing[i] = new ArrayList<FilmObject>();
    }
    
    // for all components:
    // - if found in a, link them:
    //   replace component with original and discard clone
    // - otherwise, put component in the missing component pool copy
    int missCount = 0;
    // Matched items are replaced by a's own entry; the rest stay and are gathered once per
    // category in missing, so missCount counts distinct items, not occurrences.
    for(Scene s : dst) {
      if(!s.isShootingScene()) continue;

      for(int cat = 0;cat < 14;cat++) {
        SerializableHashSet<FilmObject> newCats = new SerializableHashSet<FilmObject>();
        for(FilmObject item : s.filmObjects[cat]) {
          FilmObject match = findExisting(cat, item, a);
          if(match != null) {
            newCats.add(match);
          } else {
            newCats.add(item);

            if(!missing[cat].contains(item)) {
              missing[cat].add(item);
              missCount++;
            }
          }
        }
        s.filmObjects[cat] = newCats;
      }
    }

    if(missCount > 0) {
      // ask whether to keep the missing objects or to drop them
      int choice = strategy.chooseSide(missing);
      
      if(choice == -1) {
        return false; 
      }
      
      // 1 adds the missing items to a's categories after sharing equal contacts; any other value
      // but -1 strips them from every scene of the copy.
      if(choice == 1) {
        for(int i = 0;i < 14;i++) {
          for(Object item : missing[i]) {
            linkAlternatives((FilmObject)item, missing[i]);
          }
          a.categories[i].addAll(missing[i]);
        }
      } else {
        // remove any missing item from the current scenario
        for(Scene scene : dst) {
          for(int i = 0;i < 14;i++) {
            for(Object item : missing[i]) {
              if(scene.filmObjects[i].contains((FilmObject)item)) {
                scene.filmObjects[i].remove((FilmObject)item);
              }
            }
          }
        }
      }
    }

    // add proj to a
    a.scenarios.add(dst);
    a.selectedScenario = dst;
    a.selectedScenario.recalculate();
    
    // if scenes were appended, pass on their range
    if(offset >= 0) {
      // The range is inclusive: an offset of 12 with 3 appended scenes gives removeRange(12, 14).
      strategy.removeRange(offset, offset + corresponding.size() - 1);
    }

    return true;
  }

  private boolean containsName(String name, List<Scenario> scenarios) {
    for(Scenario s : scenarios) {
      if(name.equals(s.getName())) {
        return true;
      }
    }

    return false;
  }

  private Scene findMatch(Scene src, List<Scene> proj) {

    if(!src.isShootingScene()) return null;
    
    for(Scene s : proj) {
      if(s.isShootingScene() && s.getSceneId().equals(src.getSceneId())) {
        return s;
      }
    }

    return null;
  }

  private FilmObject findExisting(int type, FilmObject item, Project proj) {
    if(item == null) return null;

    for(FilmObject cat : proj.categories[type]) {
      // An empty id never matches, so such items are always treated as missing.
      if((cat.getId().length() > 0) && cat.getId().equals(item.getId())) {
        return cat;
      }
    }

    return null;
  }

  /**
   * For each entry of list with an equal non-null contact, alt takes that entry's instance, so
   * equal contacts become one shared object; a later equal entry wins.
   */
  private void linkAlternatives(Resource alt, ArrayList<? extends Resource> list) {
    for(Resource r : list) {
      if(r.getContact1() != null && r.getContact1().equals(alt.getContact1())) {
        alt.setContact1(r.getContact1());
      }
      if(r.getContact2() != null && r.getContact2().equals(alt.getContact2())) {
        alt.setContact2(r.getContact2());
      }
    }
  }

}
