/*
 * Holds a named paper size as an AWT rectangle. It converts the size to and from a PDF-library
 * rectangle given by corner coordinates, and writes the name, width and height to a JDOM Paper
 * element and reads them back. The name also serves as the display text.
 */
package com.telmelia.model;

import java.awt.Rectangle;
import java.io.Serializable;

import org.jdom.Element;

/**
 * Named paper format with its size.
 */
public class Paper2 implements Serializable
{
  private Rectangle bounds = new Rectangle(0, 0, 0, 0);
  private String name = "";

  public com.lowagie.text.Rectangle toPdfRectangle()
  {
    // Turns origin plus size into lower-left and upper-right corners, cutting each value to an
    // int: x=10, y=20, width=100, height=50 gives (10, 20, 110, 70).
    return new com.lowagie.text.Rectangle((int) this.bounds.getX(), (int) this.bounds.getY(),
        (int) (this.bounds.getX() + this.bounds.getWidth()),
        (int) (this.bounds.getY() + this.bounds.getHeight()));
  }

  public Paper2(com.lowagie.text.Rectangle the_bounds, String the_name)
  {
    super();
    this.bounds = new Rectangle((int) the_bounds.getLeft(), (int) the_bounds
        .getBottom(), (int) the_bounds.getWidth(), (int) the_bounds.getHeight());
    this.name = the_name;
  }

  public Paper2()
  {
    super();
  }

  public String toString()
  {
    return this.name;
  }

  public Element toXml()
  {
    Element ret = new Element("Paper");
    ret.addContent(new Element("Name").addContent(this.name));
    ret.addContent(new Element("Width").addContent(this.bounds.width + ""));
    ret.addContent(new Element("Height").addContent(this.bounds.height + ""));
    return ret;
  }

  public static Paper2 fromXml(Element anElement)
  {
    Paper2 ret = new Paper2();
    ret.name = anElement.getChildText("Name");
    ret.bounds.width = Integer.parseInt(anElement.getChildText("Width"));
    // Position is not part of the XML, so the x and y of a paper read back this way stay 0.
    ret.bounds.height = Integer.parseInt(anElement.getChildText("Height"));
    return ret;
  }

  public Rectangle getBounds()
  {
    return this.bounds;
  }

  public String getName()
  {
    return this.name;
  }
}
