package org.jivesoftware.spark.core.util;

import java.awt.Color;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

import org.jivesoftware.spark.common.ConfigrationMgr;
import org.jivesoftware.spark.core.manager.SessionManager;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.sparkimpl.settings.local.PrivatePreferencesManager;

/**
 * The client's colour theme. The system colour is the colour the user picked ("r,g,b" text,
 * kept in the session once changed, else in the private preferences, else the configured
 * default); the other colours are lighter or darker shades of it.
 */
public final class ColorUtil {

    /**
     * Used when neither the preferences nor the configuration name a colour.
     */
    private static final Color FALLBACK_COLOR = new Color(90, 127, 154);

    /**
     * Share of the system colour in {@link #getSysLighterColor()}.
     */
    private static final double DEFAULT_LIGHTER_FRACTION = 0.1;

    private ColorUtil() {
    }

    /**
     * Returns the current system colour.
     *
     * @return the system colour, never null.
     */
    public static Color getSystemColor() {
        SessionManager session = SparkManager.getSessionManager();
        if (session != null && ModelUtil.hasLength(session.getColor())) {
            return parseColor(session.getColor());
        }
        return parseColor(PrivatePreferencesManager.getPrivatePreferences().getColor());
    }

    /**
     * Makes the given colour the system colour for this session.
     *
     * @param red   the red part, 0-255.
     * @param green the green part, 0-255.
     * @param blue  the blue part, 0-255.
     * @return true if it differs from the system colour before the call.
     */
    public static boolean changeColor(int red, int green, int blue) {
        Color old = getSystemColor();
        Color color = new Color(clamp(red), clamp(green), clamp(blue));
        SessionManager session = SparkManager.getSessionManager();
        if (session != null) {
            session.setColor(color.getRed() + "," + color.getGreen() + "," + color.getBlue());
        }
        return !color.equals(old);
    }

    /**
     * Returns the system colour laid over white with the given share: 0 gives white, 1 the
     * system colour itself, 0.08 a faint tint.
     *
     * @param fraction the share of the system colour, 0-1.
     * @return the lighter colour.
     */
    public static Color getSysLighterColor(double fraction) {
        return getSysLighterColor(getSystemColor(), fraction);
    }

    /**
     * Returns a faint tint of the system colour, as used for backgrounds.
     *
     * @return the lighter colour.
     */
    public static Color getSysLighterColor() {
        return getSysLighterColor(DEFAULT_LIGHTER_FRACTION);
    }

    /**
     * Returns the colour laid over white with the given share (0 white, 1 the colour itself).
     *
     * @param color    the colour.
     * @param fraction the share of the colour, 0-1.
     * @return the lighter colour.
     */
    public static Color getSysLighterColor(Color color, double fraction) {
        double f = Math.max(0d, Math.min(1d, fraction));
        int r = (int) Math.round(255 - (255 - color.getRed()) * f);
        int g = (int) Math.round(255 - (255 - color.getGreen()) * f);
        int b = (int) Math.round(255 - (255 - color.getBlue()) * f);
        return new Color(r, g, b, color.getAlpha());
    }

    /**
     * Darkens a colour by the given fraction: 0 leaves it, 1 gives black.
     *
     * @param color    the colour.
     * @param fraction how much darker, 0-1.
     * @return the darker colour.
     */
    public static Color darker(Color color, double fraction) {
        double f = 1 - Math.max(0d, Math.min(1d, fraction));
        return new Color(clamp((int) Math.round(color.getRed() * f)), clamp((int) Math.round(color.getGreen() * f)),
                clamp((int) Math.round(color.getBlue() * f)), color.getAlpha());
    }

    /**
     * Lightens a colour by the given fraction: 0 leaves it, 1 gives white.
     *
     * @param color    the colour.
     * @param fraction how much lighter, 0-1.
     * @return the lighter colour.
     */
    public static Color lighter(Color color, double fraction) {
        double f = Math.max(0d, Math.min(1d, fraction));
        int r = (int) Math.round(color.getRed() + (255 - color.getRed()) * f);
        int g = (int) Math.round(color.getGreen() + (255 - color.getGreen()) * f);
        int b = (int) Math.round(color.getBlue() + (255 - color.getBlue()) * f);
        return new Color(clamp(r), clamp(g), clamp(b), color.getAlpha());
    }

    /**
     * Returns true if white text reads better than black on this colour (perceived brightness
     * below the middle).
     *
     * @param color the background colour.
     * @return true for a dark colour.
     */
    public static boolean isDark(Color color) {
        if (color == null) {
            return false;
        }
        double brightness = 0.299 * color.getRed() + 0.587 * color.getGreen() + 0.114 * color.getBlue();
        return brightness < 128;
    }

    /**
     * Parses a colour written as "r,g,b" (optionally ",a"), "#rrggbb" or a number. Null, empty or
     * unreadable text gives the configured default colour.
     *
     * @param text the colour text.
     * @return the colour, never null.
     */
    public static Color parseColor(String text) {
        Color color = toColor(text);
        if (color == null) {
            color = toColor(ConfigrationMgr.getDefaultColor());
        }
        return color != null ? color : FALLBACK_COLOR;
    }

    private static Color toColor(String text) {
        if (!ModelUtil.hasLength(text) || text.trim().length() == 0) {
            return null;
        }
        text = text.trim();
        try {
            if (text.indexOf(',') != -1) {
                String[] parts = text.split(",");
                if (parts.length < 3) {
                    return null;
                }
                int r = clamp(Integer.parseInt(parts[0].trim()));
                int g = clamp(Integer.parseInt(parts[1].trim()));
                int b = clamp(Integer.parseInt(parts[2].trim()));
                int a = parts.length > 3 ? clamp(Integer.parseInt(parts[3].trim())) : 255;
                return new Color(r, g, b, a);
            }
            if (text.startsWith("#")) {
                return hex2Rgb(text);
            }
            return new Color(Integer.decode(text));
        }
        catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Parses a hex colour, "#rrggbb" or "rrggbb".
     *
     * @param hex the hex text.
     * @return the colour; the default colour if it can't be read.
     */
    public static Color hex2Rgb(String hex) {
        if (hex == null) {
            return parseColor(null);
        }
        String h = hex.trim();
        if (h.startsWith("#")) {
            h = h.substring(1);
        }
        else if (h.startsWith("0x") || h.startsWith("0X")) {
            h = h.substring(2);
        }
        try {
            int rgb = Integer.parseInt(h, 16);
            return new Color(rgb);
        }
        catch (NumberFormatException e) {
            return parseColor(null);
        }
    }

    /**
     * Returns true when a skin (a background picture) is switched on in the private preferences.
     *
     * @return true if a skin is in use.
     */
    public static boolean isSkinEnable() {
        return PrivatePreferencesManager.getPrivatePreferences().isSkinEnable();
    }

    /**
     * Returns the colour the skin is drawn in: the system colour, which the skin chooser sets.
     *
     * @return the skin colour.
     */
    public static Color getSkinColor() {
        return getSystemColor();
    }

    /**
     * Returns the background of a list row under the mouse: the configured colour, else a light
     * tint of the system colour.
     *
     * @return the colour.
     */
    public static Color getListFocusBackground() {
        Color color = toColor(ConfigrationMgr.getListFocusBackground());
        return color != null ? color : getSysLighterColor(0.2);
    }

    /**
     * Returns the background of a selected list row: the configured colour, else a stronger tint
     * of the system colour.
     *
     * @return the colour.
     */
    public static Color getListSelectionBackground() {
        Color color = toColor(ConfigrationMgr.getListSelectionBackground());
        return color != null ? color : getSysLighterColor(0.4);
    }

    /**
     * Recolours an image: every pixel is shifted by the difference between the target and the
     * base colour, so parts drawn in the base colour come out in the target colour and the
     * shading around them follows. Transparency is kept.
     *
     * @param image     the image.
     * @param target    the colour the base colour becomes.
     * @param baseColor the colour the image was drawn in.
     * @return the recoloured image.
     */
    public static ImageIcon changeImageColor(Image image, Color target, Color baseColor) {
        BufferedImage source = ImageUtils.getBufferedImage(image);
        if (source == null) {
            return new ImageIcon(image);
        }
        int dr = target.getRed() - baseColor.getRed();
        int dg = target.getGreen() - baseColor.getGreen();
        int db = target.getBlue() - baseColor.getBlue();
        int w = source.getWidth();
        int h = source.getHeight();
        BufferedImage result = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int argb = source.getRGB(x, y);
                int a = (argb >>> 24) & 0xFF;
                int r = clamp(((argb >> 16) & 0xFF) + dr);
                int g = clamp(((argb >> 8) & 0xFF) + dg);
                int b = clamp((argb & 0xFF) + db);
                result.setRGB(x, y, (a << 24) | (r << 16) | (g << 8) | b);
            }
        }
        return new ImageIcon(result);
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(255, value));
    }
}
