/*
 * Base class that holds the page and content options for a print job. It is saved either through
 * Java serialization or through XML: fromXml and toXml write the paper, margins and column flags
 * by hand and leave the @XmlName fields to XmlFieldSerializer. All derived fonts are built from
 * FontSize and one shared, lazily loaded BaseFont, so createFonts must be called again after the
 * size changes or after deserialization. isItemPrintable and isColumnPrinted filter scenes and
 * columns using printItems, the column flags and the print dialog's column check boxes.
 */
package com.telmelia.print;

import com.soltetix.Messages;
import com.xml.XmlFieldSerializer;
import com.xml.XmlName;
import com.xml.XmlSerializable;
import com.telmelia.AppState;
import com.telmelia.MainFrame;
import com.telmelia.PrintOptions;
import com.telmelia.licence.LicenseKeys;
import com.telmelia.model.Paper2;
import com.telmelia.model.Resource;
import com.telmelia.model.Scene;
import com.telmelia.support.LayoutHelper;
import com.lowagie.text.Font;
import com.lowagie.text.PageSize;
import com.lowagie.text.pdf.BaseFont;

import java.awt.Insets;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

import org.jdom.Element;

public abstract class PrintSettings implements XmlSerializable, PrintOptions, Serializable {
	
    public static final transient Paper2 paperA5 = new Paper2(PageSize.A5, "A5");
    public static final transient Paper2 paperA4 = new Paper2(PageSize.A4, "A4");
    public static final transient Paper2 paperA3 = new Paper2(PageSize.A3, "A3");
    public static final transient Paper2 paperA2 = new Paper2(PageSize.A2, "A2");
    public static final transient Paper2 paperLetter = new Paper2(PageSize.LETTER, "Letter");
    public static final transient Paper2 paperPostcard = new Paper2(PageSize.POSTCARD, "Postcard");
    /**
     * A shared static list whose order is the order of the paper combo. It also holds the
     * candidates for the default paper chosen in the constructor.
     */
    public static transient ArrayList<Paper2> paperSizes = new ArrayList<Paper2>();
    static {
        paperSizes.add(paperA5);
        paperSizes.add(paperA4);
        paperSizes.add(paperA3);
        paperSizes.add(paperA2);
        paperSizes.add(paperLetter);
        paperSizes.add(paperPostcard);
    }
    
    /**
     * Field initializers run before this body, so FontSize is already 8 and the paper is already
     * A4 when the fonts are built. If no paper's name equals the message text, A4 stays.
     */
    public PrintSettings() {
    	createFonts();
    	for(int i=0; i<27; i++) {
    		printedColumns[i] = true;
    	}
		String defaultPaperName = Messages.getString("StandardPapierformat");
		for (Paper2 paper : paperSizes) {
			if (paper.getName().equals(defaultPaperName)) {
				paperSize = paper;
				break;
			}
		}
    }
    
    /**
     * Each size is cast to int and so truncated. For size 8, small becomes 6 (from 6.4), large 9
     * (from 9.6) and title 12; normal, bold and underline stay at 8.
     */
    public void createFonts() {
		setFontNormal(new Font(loadBaseFont(), getFontSize(), Font.NORMAL));
		setFontSmall(new Font(loadBaseFont(), (int) (getFontSize() * 0.8), Font.NORMAL));
		setFontLarge(new Font(loadBaseFont(), (int) (getFontSize() * 1.2), Font.NORMAL));
		setFontBold(new Font(loadBaseFont(), getFontSize(), Font.BOLD));
		setFontUnderline(new Font(loadBaseFont(), getFontSize(), Font.UNDERLINE));
		setFontTitle(new Font(loadBaseFont(), (int) (getFontSize() * 1.5), Font.BOLD));
    }
	public static final int MODE_NONE = 0;
	public static final int MODE_FIRST = 1;
	public static final int MODE_SECOND = 2;
	/**
	 * Shared by all instances and filled on first use by loadBaseFont.
	 */
	private static transient BaseFont defaultFont;
	/**
	 * Fonts are transient and not written to XML, so they exist only after createFonts has run.
	 */
	private transient Font fontNormal;
	private transient Font fontSmall;
	private transient Font fontLarge;
	private transient Font fontBold;
	private transient Font fontUnderline;
	private transient Font fontTitle;
	private Paper2 paperSize = paperA4;
	@XmlName("FontSize") private int FontSize = 8;
	@XmlName("PortraitOrientation") private boolean PortraitOrientation = true;
	/**
	 * The default margins are top 30, left 45, bottom 25 and right 45. They are written to XML by
	 * hand as the PageMargins element, not through an annotation.
	 */
	private Insets Rand = new Insets(30, 45, 25, 45);
	@XmlName("SaveInk") private boolean SaveInk = false;
	@XmlName("BlackAndWhite") private boolean BlackAndWhite = false;
	
	@XmlName("PrintPageNumbers") private boolean PrintPageNumbers = true;
	@XmlName("PrintDate") private boolean PrintDate = true;
	@XmlName("PrintBoardName") private boolean PrintBoardName = false;
	@XmlName("PrintFileName") private boolean PrintFileName = false;
	
	/**
	 * One flag per column number, 0 to 26, stored in XML as Column0 through Column26.
	 */
	private boolean[] printedColumns = new boolean[27];
	@XmlName("PageBreak") private boolean PageBreak = false;
	@XmlName("PrintingRange") private int PrintingRange = 1;
	private boolean active = false;
	private ArrayList<Resource> printItems = new ArrayList<Resource>();
	@XmlName("TruncateContent") private boolean TruncateContent = false;
	@XmlName("ShowCustomHeader") private boolean ShowCustomHeader = false;
	@XmlName("CustomHeader") private String CustomHeader = "";

	/**
	 * Deserialization leaves the transient fonts null, so they are rebuilt from the restored
	 * FontSize.
	 */
	private synchronized void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		createFonts();
	}
	/**
	 * Column 0 is always printed. When AppState.unsavedCount is 2, columns in PRO_HIDDEN_COLUMNS
	 * are never printed. Any other column also needs its check box in
	 * MainFrame.printDialog.currentPanel to be visible and inside columnPanel, so that panel must
	 * exist when this is called.
	 */
	public boolean isColumnPrinted(int i) {
		if (i == 0) return true;
		if (AppState.unsavedCount == 2) {
			if (LicenseKeys.PRO_HIDDEN_COLUMNS.contains(i)) return false;
		}
		return (printedColumns[i] &&
				MainFrame.printDialog.currentPanel.columnChecks[i].isVisible() &&
				MainFrame.printDialog.currentPanel.columnPanel.isAncestorOf(MainFrame.printDialog.currentPanel.columnChecks[i]));
	}
	public void setColumnPrinted(int i, boolean p) {
		printedColumns[i] = p;
	}
	/**
	 * When the settings are inactive, every item prints. Otherwise a scene prints if any print
	 * item applies to it, so an empty list prints no ordinary scenes.
	 */
	public boolean isItemPrintable(Scene item) {
		if (!this.isActive()) return true;
		if (item.isDayBreak()) {
			// a day break is printed only if a scene up to the next day break is printed
			int index = AppState.document.selectedScenario.indexOf(item);
			if (index < 0) return false;
			for (int i = index + 1; i < AppState.document.selectedScenario.size(); i++) {
				if (AppState.document.selectedScenario.get(i).isDayBreak()) return false;
				if (this.isItemPrintable(AppState.document.selectedScenario.get(i))) return true;
			}
			return false;
		}
		for (com.telmelia.model.Resource c : this.getPrintItems()) {
			if (c.appliesTo(item, c.getIndex())) return true;
		}
		return false;
	}

	public static PrintSettings loadSettings(Element e, int version) {
        return null;
	}
	/**
	 * Requires the Paper, PageMargins and PrintedColumns children, and each margin must be a
	 * decimal integer or parseInt throws. Margins are changed in place on the current Insets
	 * object.
	 */
	public void fromXml(Element root, int version) {
		setPaperSize(Paper2.fromXml(root.getChild("Paper")));
		setPageBreak(root.getChild("PageBreak") != null);
		Element e = root.getChild("PageMargins");
		Rand.top = Integer.parseInt(e.getChildText("Top"));
		Rand.left = Integer.parseInt(e.getChildText("Left"));
		Rand.bottom = Integer.parseInt(e.getChildText("Bottom"));
		Rand.right = Integer.parseInt(e.getChildText("Right"));

		// Every column is cleared first, so a missing ColumnN child reads as false, because
		// parseBoolean turns a null value into false.
		Arrays.fill(printedColumns, false);
		Element el = root.getChild("PrintedColumns");
		for (int i = 0; i < printedColumns.length; i++) {
			printedColumns[i] = Boolean.parseBoolean(el.getChildText("Column" + i));
		}
		// Annotated fields are read last, after the values written by hand.
		XmlFieldSerializer.readAnnotatedFields(root, this);
	}
	/**
	 * Builds the Paper element, then PageMargins, then PrintedColumns, and adds the annotated
	 * fields last; fromXml reads the same element names.
	 */
	public Element toXml() {
		Element root;
		root = new Element("PrintSettings");
		
		root.addContent(getPaperSize().toXml());

		Element e = new Element("PageMargins");
		e.addContent(new Element("Top").addContent(getPageMargins().top + ""));
		e.addContent(new Element("Bottom").addContent(getPageMargins().bottom + ""));
		e.addContent(new Element("Left").addContent(getPageMargins().left + ""));
		e.addContent(new Element("Right").addContent(getPageMargins().right + ""));
		root.addContent(e);

		e = new Element("PrintedColumns");
		for (int i = 0; i < printedColumns.length; i++) {
			e.addContent(new Element("Column" + i).addContent(printedColumns[i] ? "true" : "false"));
		}
		root.addContent(e);
		XmlFieldSerializer.writeAnnotatedFields(root, this);
		return root;
	}
	public int getFontSize() {
		return FontSize;
	}
	public void setFontSize(int fontSize) {
		FontSize = fontSize;
	}
	public Font getFontNormal() {
		return fontNormal;
	}
	public void setFontNormal(Font fontNormal) {
		this.fontNormal = fontNormal;
	}
	public Font getFontSmall() {
		return fontSmall;
	}
	public void setFontSmall(Font fontSmall) {
		this.fontSmall = fontSmall;
	}
	public Font getFontLarge() {
		return fontLarge;
	}
	public void setFontLarge(Font fontLarge) {
		this.fontLarge = fontLarge;
	}
	public Font getFontBold() {
		return fontBold;
	}
	public void setFontBold(Font fontBold) {
		this.fontBold = fontBold;
	}
	public Font getFontUnderline() {
		return fontUnderline;
	}
	public void setFontUnderline(Font fontUnderline) {
		this.fontUnderline = fontUnderline;
	}
	public Font getFontTitle() {
		return fontTitle;
	}
	public void setFontTitle(Font fontTitle) {
		this.fontTitle = fontTitle;
	}
	public Paper2 getPaperSize() {
		return paperSize;
	}
	public void setPaperSize(Paper2 paperSize) {
		this.paperSize = paperSize;
	}
	public boolean isPortrait() {
		return PortraitOrientation;
	}
	public void setPortrait(boolean portraitOrientation) {
		PortraitOrientation = portraitOrientation;
	}
	/**
	 * Returns the live Insets object, so a caller that changes it changes these settings as well.
	 */
	public Insets getPageMargins() {
		return Rand;
	}
	public void setPageMargins(Insets rand) {
		Rand = rand;
	}
	public boolean isSaveInk() {
		return SaveInk;
	}
	public void setSaveInk(boolean saveInk) {
		SaveInk = saveInk;
	}
	public boolean isBlackAndWhite() {
		return BlackAndWhite;
	}
	public void setBlackAndWhite(boolean blackAndWhite) {
		BlackAndWhite = blackAndWhite;
	}
	public boolean isPrintPageNumbers() {
		return PrintPageNumbers;
	}
	public void setPrintPageNumbers(boolean printPageNumbers) {
		PrintPageNumbers = printPageNumbers;
	}
	public boolean isPrintDate() {
		return PrintDate;
	}
	public void setPrintDate(boolean printDate) {
		PrintDate = printDate;
	}
	public boolean isPageBreak() {
		return PageBreak;
	}
	public void setPageBreak(boolean pageBreak) {
		PageBreak = pageBreak;
	}
	public int getPrintingRange() {
		return PrintingRange;
	}
	public void setPrintingRange(int printingRange) {
		PrintingRange = printingRange;
	}
	public boolean isActive() {
		return active;
	}
	public void setActive(boolean active) {
		this.active = active;
	}
	public ArrayList<Resource> getPrintItems() {
		return printItems;
	}
	public boolean isTruncateContent() {
		return TruncateContent;
	}
	public void setTruncateContent(boolean truncateContent) {
		TruncateContent = truncateContent;
	}
	public boolean isShowCustomHeader() {
		return ShowCustomHeader;
	}
	public void setShowCustomHeader(boolean showCustomHeader) {
		ShowCustomHeader = showCustomHeader;
	}
	public String getCustomHeader() {
		return CustomHeader;
	}
	public void setCustomHeader(String customHeader) {
		CustomHeader = customHeader;
	}
	public boolean isPrintBoardName() {
		return PrintBoardName;
	}
	public void setPrintBoardName(boolean printBoardName) {
		PrintBoardName = printBoardName;
	}
	
	public boolean isPrintFileName() {
		return PrintFileName;
	}
	public void setPrintFileName(boolean printFileName) {
		PrintFileName = printFileName;
	}
	/**
	 * Walks backwards so removals do not shift entries that are still to be checked. Replacing A
	 * with C in [A, B, A] sets index 2 to C, then removes index 0 because C is now present, which
	 * leaves [B, C].
	 */
	public void replaceItem(Resource oldItem, Resource newItem) {
		for (int i = this.getPrintItems().size() - 1; i >= 0; i--) {
			if (this.getPrintItems().get(i).equals(oldItem)) {
				if (newItem == null || this.getPrintItems().contains(newItem)) {
					this.getPrintItems().remove(i);
				} else {
					this.getPrintItems().set(i, newItem);
				}
			}
		}
	}
	/**
	 * On failure the stack trace is printed and null is returned. defaultFont stays null, so the
	 * next call tries to load the font again.
	 */
	public static BaseFont loadBaseFont() {
		if (defaultFont == null) try {
			defaultFont = BaseFont.createFont(LayoutHelper.findResourceFile("arial.ttf").getAbsolutePath(), BaseFont.IDENTITY_H, true);
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("BaseFont could not be found. Code 39412");
		}
		return defaultFont;
	}
}
