/*
 * A contact made of a numeric id and eight text fields, with a search test, HTML and plain-text
 * renderings, and conversion to and from JDOM elements. The fields start as empty strings and
 * fromXml3 reads missing children as empty, because the text methods call length and toLowerCase
 * on them without null checks.
 */
package com.telmelia.model;

import com.soltetix.Messages;
import com.telmelia.support.HtmlEscaper;

import java.io.Serializable;

import org.jdom.Element;

/**
 * Contact data of a set or element (compared by identity).
 */
public class Contact implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id = 0;
	private String name = "";
	private String description = "";
	private String address = "";
	private String phone = "";
	private String fax = "";
	private String mobile = "";
	private String email = "";
	private String website = "";

	/**
	 * Whitespace-only fields count as empty, and the id is ignored.
	 */
	public boolean isEmpty() {
		return name.trim().length() == 0 && description.trim().length() == 0 && address.trim().length() == 0
				&& phone.trim().length() == 0 && fax.trim().length() == 0 && mobile.trim().length() == 0
				&& email.trim().length() == 0 && website.trim().length() == 0;
	}

	/** True if any field contains the lower-case query */
	public boolean matches(CharSequence query) {
		// Only the fields are lowered, so the caller must pass a lower-case query; the id is not
		// searched.
		return name.toLowerCase().contains(query) || description.toLowerCase().contains(query)
				|| address.toLowerCase().contains(query) || phone.toLowerCase().contains(query)
				|| fax.toLowerCase().contains(query) || mobile.toLowerCase().contains(query)
				|| email.toLowerCase().contains(query) || website.toLowerCase().contains(query);
	}

	/** Name, address and numbers as HTML for table cells */
	public String getAsHtml() {
		// Empty fields are skipped; the name and address have no caption, and each number is
		// labelled with a localized caption.
		StringBuffer buf = new StringBuffer();
		appendHtml(buf, "", name);
		appendHtml(buf, "", address);
		appendHtml(buf, Messages.getString("Tel") + ": ", phone);
		appendHtml(buf, Messages.getString("Fax") + ": ", fax);
		appendHtml(buf, Messages.getString("Mobil") + ": ", mobile);
		appendHtml(buf, Messages.getString("Email") + ": ", email);
		appendHtml(buf, Messages.getString("Website") + ": ", website);
		return "<html><font size=2>" + buf + "</font></html>";
	}

	/**
	 * A field is skipped only when its length is 0, so whitespace is still printed. Escaping comes
	 * before the newline replacement, so the inserted breaks stay markup: "Main St\nTown" becomes
	 * "Main St<br>Town".
	 */
	private static void appendHtml(StringBuffer buf, String caption, String value) {
		if (value.length() == 0)
			return;
		if (buf.length() > 0)
			buf.append("<br>");
		buf.append(HtmlEscaper.escape(caption + value).replace("\n", "<br>"));
	}

	/** Name and address, one per line */
	public String getNameAndAddress() {
		// Example: name "A" with an empty address gives "A", and both filled gives "A\nB".
		if (name.length() == 0)
			return address;
		if (address.length() == 0)
			return name;
		return name + "\n" + address;
	}

	/** Name and phone numbers, one per line */
	public String getShortText() {
		// The newline is added only when text already stands before it, so with an empty name the
		// result starts with the phone line.
		StringBuffer buf = new StringBuffer(name);
		if (phone.length() > 0)
			buf.append((buf.length() > 0 ? "\n" : "") + Messages.getString("Tel") + ": " + phone);
		if (mobile.length() > 0)
			buf.append((buf.length() > 0 ? "\n" : "") + Messages.getString("Mobil") + ": " + mobile);
		return buf.toString();
	}

	@Override
	public String toString() {
		// With an empty name, the localized "leer" text in brackets is shown instead.
		if (name.length() > 0)
			return name;
		return "(" + Messages.getString("leer") + ")";
	}

	/**
	 * Every field is written, empty ones too, and the id as decimal text.
	 */
	public Element toXml() {
		Element e = new Element("Contact");
		e.addContent(new Element("Id").addContent(id + ""));
		e.addContent(new Element("Name").addContent(name));
		e.addContent(new Element("Description").addContent(description));
		e.addContent(new Element("Address").addContent(address));
		e.addContent(new Element("Phone").addContent(phone));
		e.addContent(new Element("Fax").addContent(fax));
		e.addContent(new Element("Mobile").addContent(mobile));
		e.addContent(new Element("Email").addContent(email));
		e.addContent(new Element("Website").addContent(website));
		return e;
	}

	public static Contact fromXml3(Element e, int fileVersion) {
		Contact c = new Contact();
		// Id is required: a missing or non-numeric Id makes this throw.
		c.id = Integer.parseInt(e.getChildText("Id").trim());
		c.name = text(e, "Name");
		c.description = text(e, "Description");
		c.address = text(e, "Address");
		c.phone = text(e, "Phone");
		c.fax = text(e, "Fax");
		c.mobile = text(e, "Mobile");
		c.email = text(e, "Email");
		c.website = text(e, "Website");
		return c;
	}

	/**
	 * Maps a missing child to an empty string, which keeps the fields non-null.
	 */
	private static String text(Element e, String child) {
		String s = e.getChildText(child);
		return s == null ? "" : s;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}
}
