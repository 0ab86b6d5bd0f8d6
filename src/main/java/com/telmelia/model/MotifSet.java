/*
 * Represents a shooting set as a Resource built with index -1. A scene belongs to it only when
 * scene.getSet() returns this very object. It counts and lists those scenes of the current
 * scenario and writes itself to XML by name.
 */
package com.telmelia.model;

import com.soltetix.Messages;
import com.telmelia.AppState;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.jdom.Element;

/**
 * A set (shooting location); resource index -1.
 */
public class MotifSet extends Resource implements Serializable {
	private static final long serialVersionUID = 1L;

	public MotifSet() {
		super(-1);
	}

	@Override
	public MotifSet clone() {
		MotifSet ms = new MotifSet();
		ms.setName(getName());
		// The collections are copied shallowly, and an empty contact value becomes null in the
		// copy.
		ms.setBlockedTimes((TreeSet) getBlockedTimes().clone());
		ms.setContact1(getContact1() != null && getContact1().isEmpty() ? null : getContact1());
		ms.setContact2(getContact2() != null && getContact2().isEmpty() ? null : getContact2());
		ms.setCallsheetRules((ArrayList) getCallsheetRules().clone());
		ms.setHeadTeam(isHeadTeam());
		ms.setComment(getComment());
		return ms;
	}

	public boolean Verwendet() {
		return WieOftVerwendet() > 0;
	}

	@Override
	public String toString() {
		return getName();
	}

	/** Rows of the current scenario shot at this set */
	@Override
	public int WieOftVerwendet() {
		// Uses an identity comparison, so a clone counts zero until the scenes refer to that
		// clone.
		int c = 0;
		for (Scene scene : AppState.document.selectedScenario)
			if (scene.getSet() == this)
				c++;
		return c;
	}

	@Override
	public boolean appliesTo(Scene scene, int role) {
		return scene.getSet() == this;
	}

	@Override
	public String formatItems(List<Scene> items, boolean showScenesMood) {
		StringBuffer res = new StringBuffer();
		for (Scene scene : items)
			if (scene.isShootingScene() && scene.getSet() == this)
				res.append(scene.getSceneId() + (showScenesMood ? " (" + Messages.getString("Mood" + scene.getStimmung()) + ")" : "") + ", ");
		// Drops the final comma and space; with no matching scene the buffer stays empty. Example:
		// scenes 3 and 7 without mood give "3, 7".
		if (res.length() > 2)
			res.delete(res.length() - 2, res.length());
		return res.toString();
	}

	/** Reference: the name */
	@Override
	public Element toElement(int role) {
		// Writes only the name as text; the full data goes through toSummaryElement, whose Id
		// child fromElement reads.
		return new Element("Set").addContent(getName());
	}

	@Override
	public Element toSummaryElement() {
		Element e = new Element("Set");
		e.addContent(new Element("Id").addContent(getName()));
		writeXml(e);
		return e;
	}

	public Element toXml() {
		return toSummaryElement();
	}

	public static MotifSet fromElement(Element e, List<Contact> contacts) {
		MotifSet ms = new MotifSet();
		ms.setName(e.getChildText("Id"));
		ms.readXml(e, contacts);
		return ms;
	}
}
