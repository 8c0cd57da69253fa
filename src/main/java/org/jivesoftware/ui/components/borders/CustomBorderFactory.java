package org.jivesoftware.ui.components.borders;

import java.awt.Color;

import javax.swing.border.Border;

import org.jdesktop.swingx.border.DropShadowBorder;

/**
 * Factory for the library's borders.
 */
public final class CustomBorderFactory {

    private CustomBorderFactory() {
    }

    /**
     * Creates a shadow that lies evenly around all four sides of a component, like a glow.
     *
     * @param color the shadow colour.
     * @param opacity the opacity of the shadow, 0 to 1.
     * @param size the width of the shadow in pixels.
     * @return the border.
     */
    public static Border createShadowBorder(Color color, float opacity, int size) {
        return createShadowBorder(color, opacity, size, size);
    }

    /**
     * Creates a shadow that lies evenly around all four sides of a component, like a glow.
     *
     * @param color the shadow colour.
     * @param opacity the opacity of the shadow, 0 to 1.
     * @param size the width of the shadow in pixels.
     * @param cornerSize the rounding of the shadow's corners.
     * @return the border.
     */
    public static Border createShadowBorder(Color color, float opacity, int size, int cornerSize) {
        return new DropShadowBorder(color, size, opacity, cornerSize, true, true, true, true);
    }
}
