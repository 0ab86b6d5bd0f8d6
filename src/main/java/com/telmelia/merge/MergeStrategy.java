/*
 * Decision callbacks ItemMerger asks during a merge; a null, false or -1 answer makes it stop and
 * return false.
 */
package com.telmelia.merge;

import com.telmelia.model.Project;
import com.telmelia.model.Scene;
import com.telmelia.model.Scenario;
import com.telmelia.model.FilmObject;

import java.util.ArrayList;
import java.util.List;

public interface MergeStrategy {
  enum MergeChoice {
  }

  public Scenario pickItem(List<Scenario> items);

  public String renameItem(String oldName);

  public Project resolveConflict(List<Scene> newScenes, List<Scene> oldScenes);

  public boolean confirmMerge(List<Scene> addedScenes);

  /**
   * ItemMerger keeps the missing objects on 1, aborts on -1 and drops them otherwise.
   */
  public int chooseSide(ArrayList<FilmObject>[] chain);

  public void removeRange(int start, int end);
}
