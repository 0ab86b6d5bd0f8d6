/*
 * A dependency rule between resources: whenever the if-object is in a scene, each then-object must
 * be there too. A set is present when it is the scene's set, and a film object when its row
 * contains it. countViolations checks the rule against a scenario, and toXml/fromXml store both
 * sides as resource reference elements.
 */
package com.telmelia.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;

public class Link implements Serializable{
	// wenn IfObject oder ThenObject ein Set ist, dann hat es den index -1
	private Resource ifObject=null;
	private List<Resource> thenObjects=new ArrayList<Resource>();
	
	public int countViolations(Scenario scenario) {
		int n=0;
		
		// Without an if-object, or with no then-objects, nothing can be violated, so the count is
		// 0.
		if (ifObject==null || thenObjects.size()==0)
			return n;
		// Each missing then-object counts once per scene: an if-object present in 3 scenes, with 2
		// then-objects absent from all of them, gives 6.
		for (Scene sc:scenario) {
			// if - object is the set of this scene: then objects must be scheduled
			if (ifObject.getIndex() < 0 && sc.getSet()==ifObject) {
				for (Resource t:thenObjects)
					// is object scheduled?
					if (t.getIndex() < 0 ? sc.getSet()!=t : !sc.filmObjects[t.getIndex()].contains(t))
						n++;
			}
			
			// if - object is scheduled in this scene: then objects must be scheduled
			if (ifObject.getIndex() >= 0 && sc.filmObjects[ifObject.getIndex()].contains(ifObject)) {
				for (Resource t:thenObjects)
					// is object scheduled?
					if (t.getIndex() < 0 ? sc.getSet()!=t : !sc.filmObjects[t.getIndex()].contains(t))
						n++;
			}
		}
		
		return n;
	}
	
	public Element toXml()
	{
		Element element = new Element("Link");
		if (ifObject!=null && ifObject!=null)
		{
			Element e = new Element("IfObject");
			e.addContent(ifObject.toElement(ifObject.getIndex()));
			element.addContent(e);
		}
		
		// ThenObjects is written even when empty, because fromXml reads its children and needs the
		// element to be present.
		Element e = new Element("ThenObjects");
		for (Resource r:thenObjects)
			e.addContent(r.toElement(r.getIndex()));
		element.addContent(e);
		
		return element;
	}
	
	@SuppressWarnings("unchecked")
	public static Link fromXml(Element e, List<MotifSet> motifSetList, List<FilmObject>[] props) {
		Link link = new Link();

		if (e.getChild("IfObject") != null)
		{
			// Only the first child is read; its name is "Set" or "FilmObject" plus the row, and
			// parseResource resolves it against the given sets and prop lists.
			Element ifElement = (Element)e.getChild("IfObject").getChildren().get(0);
			int index = -1;
			if (!ifElement.getName().equals("Set"))
			{
				index = Integer.parseInt(ifElement.getName().replace("FilmObject", ""));
			}
			
			link.ifObject = Resource.parseResource(ifElement, motifSetList, props);
		}
		
		for (Element el: (List<Element>)e.getChild("ThenObjects").getChildren())
		{
			int index = -1;
			if (!el.getName().equals("Set"))
			{
				index = Integer.parseInt(el.getName().replace("FilmObject", ""));
			}
			
			link.thenObjects.add(Resource.parseResource(el, motifSetList, props));
		}
		return link;
	}

	public List<Resource> getThenObjects() {
		return thenObjects;
	}

	public void setThenObjects(List<Resource> thenObjects) {
		this.thenObjects = thenObjects;
	}

	public Resource getIfObject() {
		return ifObject;
	}

	public void setIfObject(Resource ifObject) {
		this.ifObject = ifObject;
	}
	
}
