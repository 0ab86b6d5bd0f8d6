/*
 * Abstract base of the items a schedule cell holds. Each subclass supplies a display name, which
 * toString also returns, and its own XML element. The static parse turns a saved node back into
 * the matching subclass. It reads either the text-token format of document version 4 or the
 * tag-named format the subclasses' toXml writes.
 */
package com.telmelia.print.layoutabletable.schedule;

import java.io.Serializable;

import org.jdom.Element;

public abstract class LayoutElement implements Serializable {
    @Override
    public String toString() {
        return getDisplayName();
    }

    public abstract String getDisplayName();

    public abstract Element toXml();

    public static LayoutElement parse(Element node, int documentVersion) {
        // Version 4 stores each item as a text token; the prefix picks the type, and for column
        // tokens the rest is parsed as the column number, which throws if it is not an integer.
        if (documentVersion == 4) {
            String value = node.getText();
            if (value.startsWith("%Limiter")) {
                return new LimiterElement();
            }
            if (value.startsWith("%ColumnNameAndContent")) {
                int column = Integer.parseInt(value.substring("%ColumnNameAndContent".length()));
                // Columns 8 to 21 are categories. "%ColumnContent10" becomes CategoryElement(2,
                // false), while "%ColumnNameAndContent3" becomes ColumnElement(3, true). The
                // column-name request is not kept for categories.
                if (column >= 8 && column < 22) {
                    return new CategoryElement(column - 8, false);
                }
                return new ColumnElement(column, true);

            }
            if (value.startsWith("%ColumnContent")) {
                int column = Integer.parseInt(value.substring("%ColumnContent".length()));
                if (column >= 8 && column < 22) {
                    return new CategoryElement(column - 8, false);
                }
                return new ColumnElement(column, false);

            }
            if (value.startsWith("%ShootingTimeOfScene")) {
                return new SceneTimeElement();
            }
            // treat anything else as custom text
            return new CustomTextElement(value);
        } else {
            // Other versions dispatch on the tag name; an unknown tag yields null, which
            // Cell2.parse turns into an exception.
            if (node.getName().equals("ContentOfCategory")) {
                return CategoryElement.parse(node);
            } else if (node.getName().equals("ContentOfColumn")) {
                return ColumnElement.parse(node);
            } else if (node.getName().equals("CustomText")) {
                return CustomTextElement.parse(node);
            } else if (node.getName().equals("LineBreak")) {
                return LineBreakElement.parse(node);
            } else if (node.getName().equals("Limiter")) {
                return LimiterElement.parse(node);
            } else if (node.getName().equals("ShootingTimeOfScene")) {
                return SceneTimeElement.parse(node);
            } else {
                return null;
            }
         }
    }
}
