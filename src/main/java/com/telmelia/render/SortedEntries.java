/*
 * Holds the shooting scenes of the selected scenario, rebuilt by refresh() and sorted with
 * Comparators.PictureNumberComparator. Other row kinds are skipped, and the list is cleared first,
 * so repeated calls never duplicate entries.
 */
package com.telmelia.render;

import com.telmelia.AppState;
import com.telmelia.model.Scene;
import com.telmelia.sort.Comparators;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

@SuppressWarnings("serial")
public class SortedEntries implements Serializable {

	public ArrayList<Scene> list = new ArrayList<Scene>();
	
	public void refresh() {
		list.clear();
		for (Scene s : AppState.document.selectedScenario) {
			if (s.isShootingScene()) {
				list.add(s);
			}
		}
		Collections.sort(list, new Comparators.PictureNumberComparator());
	}

}
