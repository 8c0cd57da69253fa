/*
 * Stand-in for com.sun.glf.TextLayer, the text layer of the GLF Java2D text-layer library (not
 * served by any registry). Only the static text-block builder this program calls, built on
 * java.awt.font.LineBreakMeasurer.
 */
package com.sun.glf;

import java.awt.Font;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.text.AttributedString;

/**
 * Text turned into glyph outlines.
 */
public final class TextLayer {
    /** Anti-aliased, fractional metrics: the outlines are meant to be filled smoothly. */
    private static final FontRenderContext FRC = new FontRenderContext(null, true, true);

    private TextLayer() {
    }

    /**
     * Lays the text out in lines no wider than the given width (breaking at word boundaries,
     * and at each line feed) and returns the outlines of all glyphs as one shape. The block
     * starts at (0, 0): the top of the first line is at y = 0 and lines are aligned inside
     * 0..width.
     *
     * @param text the text; null or empty gives an empty shape.
     * @param font the font.
     * @param width the wrap width (at least one character is put on each line).
     * @param alignment the line alignment; null means {@link TextAlignment#LEFT}.
     * @return the glyph outlines of the block.
     */
    public static Shape makeTextBlock(String text, Font font, float width, TextAlignment alignment) {
        GeneralPath block = new GeneralPath();
        if (text == null || text.length() == 0) {
            return block;
        }
        if (alignment == null) {
            alignment = TextAlignment.LEFT;
        }
        float wrapWidth = Math.max(width, 1f);
        float y = 0;
        String[] paragraphs = text.split("\r\n|\r|\n", -1);
        for (String paragraph : paragraphs) {
            if (paragraph.length() == 0) {
                // An empty line still takes the height of one line of the font.
                TextLayout blank = new TextLayout(" ", font, FRC);
                y += blank.getAscent() + blank.getDescent() + blank.getLeading();
                continue;
            }
            AttributedString styled = new AttributedString(paragraph);
            styled.addAttribute(TextAttribute.FONT, font);
            LineBreakMeasurer measurer = new LineBreakMeasurer(styled.getIterator(), FRC);
            while (measurer.getPosition() < paragraph.length()) {
                TextLayout line = measurer.nextLayout(wrapWidth);
                boolean lastLine = measurer.getPosition() >= paragraph.length();
                if (alignment == TextAlignment.JUSTIFIED && !lastLine) {
                    line = line.getJustifiedLayout(wrapWidth);
                }
                y += line.getAscent();
                float advance = line.getVisibleAdvance();
                float x;
                switch (alignment) {
                case RIGHT:
                    x = wrapWidth - advance;
                    break;
                case CENTER:
                    x = (wrapWidth - advance) / 2f;
                    break;
                default:
                    x = 0;
                    break;
                }
                block.append(line.getOutline(AffineTransform.getTranslateInstance(x, y)), false);
                y += line.getDescent() + line.getLeading();
            }
        }
        return block;
    }
}
