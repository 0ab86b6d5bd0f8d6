package com.util;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.lang.reflect.Field;
import java.text.AttributedString;
import java.util.ArrayList;
import java.util.List;

/**
 * Allgemein nutzbare Hilfsfunktionen aus dem Bereich Graphic/Text-Rendering.
 */
public class GraphicsUtils {

    /**
     * Returns an Array of all declared Fields of a class (including super classes!).
     * This method will return private members, even of the super classes.
     */
    public static Field[] getAllFields(Class clazz) {
        if (clazz == null) {
            throw new IllegalArgumentException ( "Klasse darf nicht NULL sein" );
        }
        List<Field> res = new ArrayList<Field>();
        Class currentClazz = clazz;
        // Walks from clazz up to Object. Subclass fields come first, and fields declared in
        // implemented interfaces are not included.
        do {
            Field [] declaredFields = currentClazz.getDeclaredFields ();
            for(Field field : declaredFields ) {
                res.add(field);
            }
            currentClazz = currentClazz.getSuperclass();
        } while ( currentClazz != null );
        Field [] dest = new Field[res.size()];
        res.toArray(dest);
        return dest;
    }

    public static int min(int a, int b) {
        if (a > b) {
            return b;
        } else {
            return a;
        }
    }

    public static int max(int a, int b) {
        if (a < b) {
            return b;
        } else {
            return a;
        }
    }
    
    /**
     * Assumes min <= max. Otherwise any a below min returns min, even though min exceeds max.
     */
    public static int clamp(int a, int min, int max) {
        if (a < min) {
            return min;
        } else if (a > max) {
            return max;
        }
        return a;
    }
    
    /**
     * Konvertiert eine Liste von Objekten des Typs {@link Float} in einen
     * primitiven float-Array.
     */
    public static float [] toFloatArray ( List<Float> vectorValues ) {
        float [] res = new float[ vectorValues.size() ];
        for (int i = 0; i < vectorValues.size (); ++i ) {
            // A null element throws NullPointerException.
            res[i] = ((Float)vectorValues.get( i )).floatValue();
        }
        return res;
    }
    
    /**
     * Counts the lines the text occupies when wrapped at the given width.
     */
    public static int countLines(String str, Graphics g, int wrapWidth) {
        int res = 0;
        if (str == null || str.length() == 0) {
            return res;
        }
        // split drops trailing empty strings, so "a\n\n" counts only the lines of "a"; inner empty
        // lines count one each. drawText splits the same way, and the two must stay in step.
        String[] elements = str.split("\n");
        FontRenderContext frc = ((Graphics2D) g).getFontRenderContext();
        for (int i = 0; i < elements.length; ++i) {
            if (elements[i].length() == 0) {
                ++res;
            } else {
                AttributedString aString = new AttributedString(elements[i]);
                aString.addAttribute(TextAttribute.FONT, g.getFont());
                LineBreakMeasurer lBrk = new LineBreakMeasurer(aString
                        .getIterator(), frc);
                // Each nextLayout call consumes one wrapped line, e.g. "a\n\nb" counts 3 when a
                // and b each fit.
                while (lBrk.getPosition() < elements[i].length()) {
                    lBrk.nextLayout(wrapWidth);
                    ++res;
                }
            }
        }
        return res;
    }

    /**
     * Drawing text to the given Grahpics2D Object.
     * 
     * @param str
     *            String to draw
     * @param pos
     *            Pointer (IN/OUT-parameter), which will be modified by the call
     * @param align
     *            Justify behavior: 1 = center, 2 = right, anything else = left
     * @param g
     *            Graphics2D Object for drawing operations
     * @param wrapWidth
     *            Wrapping width of one line
     */
    public static void drawText(String str, Point pos, int align, Graphics2D g,
            int wrapWidth) {
        if (str == null || str.length() == 0) {
            return;
        }
        String[] elements = str.split("\n");
        // pos is changed in place; afterwards pos.y lies below the last drawn line.
        Point pointer = pos;
        for (int i = 0; i < elements.length; ++i) {
            if (elements[i].length() == 0) {
                FontMetrics fm = g.getFontMetrics();
                // An empty line advances by the full font height without drawing.
                pointer.y += fm.getDescent() + fm.getLeading() + fm.getAscent();
            } else {
                FontRenderContext frc = g.getFontRenderContext();
                AttributedString aString = new AttributedString(elements[i]);
                aString.addAttribute(TextAttribute.FONT, g.getFont());
                LineBreakMeasurer lBrk = new LineBreakMeasurer(aString
                        .getIterator(), frc);
                while (lBrk.getPosition() < elements[i].length()) {
                    TextLayout layout = lBrk.nextLayout(wrapWidth);
                    // Ascent is added before drawing because draw places the baseline at y.
                    pointer.y += layout.getAscent();
                    // Example: wrapWidth 200 and advance 150 shift a right-aligned line by 50, or
                    // a centred one by 25.
                    float transX = 0.0f;
                    if (align == 2) {
                        transX = wrapWidth - layout.getAdvance();
                    } else if (align == 1) {
                        transX = 0.5f * (wrapWidth - layout.getAdvance());
                    }
                    layout.draw(g, pointer.x + transX, pointer.y);
                    pointer.y += layout.getDescent() + layout.getLeading();
                }
            }
        }
    }

}
