package com.telmelia.print;

import com.xml.XmlName;

import org.jdom.Element;

/**
 * Print settings with fourteen per-category settings on top of the base print settings. Slots are
 * indexed 0 to 13.
 */
public abstract class CategorizedPrintSettings extends PrintSettings {
	
	@XmlName("CountExtras")
	private  boolean CountExtras = true;
	/**
	 * The size of 14 matches the loops below and in CategorySettingsDialog. That dialog maps slot
	 * i to column 8+i.
	 */
	private com.telmelia.CategorySettings[] categories = new com.telmelia.CategorySettings[14];
	
	public CategorizedPrintSettings() {
		for (int i = 0; i < 14; ++i) {
			categories[i] = new com.telmelia.CategorySettings();
		}
	}
	
	@Override
	public void fromXml(Element node, int documentVersion) {
		super.fromXml(node, documentVersion);
		
		Element catNode = node.getChild("CategorySettings");
		// Without a CategorySettings child, the defaults set in the constructor are kept.
		if (catNode == null)
			return;
		for (int i = 0; i < 14; ++i) {
			// Each slot is replaced by whatever CategorySettings.fromXml returns for the child
			// "Category0" to "Category13".
			categories[i] = com.telmelia.CategorySettings.fromXml(catNode.getChild("Category"+i));
		}
	}
	
	@Override
	public Element toXml() {
		Element root = super.toXml();
		Element catNode = new Element("CategorySettings");
		for (int i = 0; i < 14; ++i) {
			// Children are named "Category0" to "Category13", the same names fromXml reads back.
			catNode.addContent(categories[i].toXml2().setName("Category"+i));
		}
		root.addContent(catNode);
		return root;
	}

	/**
	 * @return the countExtras
	 */
	public boolean getCountExtras() {
		return CountExtras;
	}

	/**
	 * @param countExtras the countExtras to set
	 */
	public void setCountExtras(boolean countExtras) {
		CountExtras = countExtras;
	}

	/**
	 * Gibt die Kategorie-Information zurueck.
	 * @param i Nullbasierter Index der gewuenschten Kategorie
	 * @return CategorySettings mit den Kategorie-Einstellungen
	 */
	public com.telmelia.CategorySettings getCategory(int i) {
		// i must be 0 to 13, otherwise an ArrayIndexOutOfBoundsException is thrown.
		return categories[i];
	}

	/**
	 * Legt die Kategorie-Information fest.
	 * @param i Nullbasierter Index der gewuenschten Kategorie
	 * @param category CategorySettings mit den Kategorie-Einstellungen
	 */
	public void setCategory(int i, com.telmelia.CategorySettings category) {
		categories[i] = category;
	}	

}
