/*
 * Base for mergers that fold data from the second project into the first, returning false when
 * stopped.
 */
package com.telmelia.merge;

import com.telmelia.model.Project;

public abstract class Merger {

  public abstract boolean merge(Project orig, Project proj);
  
} // class Merger
