package org.jivesoftware.sparkimpl.profile.impress;

import java.awt.Color;
import java.util.Random;

/**
 * 印象标签随机颜色
 * <p>
 * Colours for impression tags and words: a random hue at a fixed, medium saturation and
 * brightness, so a tag background stays light enough for dark text and a word drawn on white
 * stays readable.
 */
public class RandomColor {
    private static final Random RANDOM = new Random();

    private static final float SATURATION = 0.45f;
    private static final float BRIGHTNESS = 0.85f;

    private RandomColor() {
    }

    /**
     * 生成随机颜色
     *
     * @return a colour of random hue.
     */
    public static Color getRandomColor() {
        return Color.getHSBColor(RANDOM.nextFloat(), SATURATION, BRIGHTNESS);
    }

    /**
     * Darkens a colour by a fraction of each channel, keeping its alpha.
     *
     * @param color    the colour to darken.
     * @param fraction 0 keeps the colour, 1 gives black; 0.15 takes 15% off each channel.
     * @return the darker colour.
     */
    public static Color darker(Color color, double fraction) {
        double factor = 1.0 - Math.max(0.0, Math.min(1.0, fraction));
        int red = (int) Math.round(color.getRed() * factor);
        int green = (int) Math.round(color.getGreen() * factor);
        int blue = (int) Math.round(color.getBlue() * factor);
        return new Color(red, green, blue, color.getAlpha());
    }
}
