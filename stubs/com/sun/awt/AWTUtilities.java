/*
 * Stand-in for com.sun.awt.AWTUtilities, the window translucency and shaping helper of
 * JDK 6u10 to 8 (removed from the JDK in 11). Only the members this program calls; each hands
 * on to the public java.awt.Window API that replaced it (setOpacity, setBackground, setShape).
 */
package com.sun.awt;

import java.awt.Color;
import java.awt.IllegalComponentStateException;
import java.awt.Shape;
import java.awt.Window;

import org.apache.log4j.Logger;

/**
 * Window translucency and shape, on top of {@link Window}.
 * <p>
 * Where the screen cannot do the effect (for example an X server without a compositing
 * manager), the window is left as it is and the refusal is logged, so windows still open.
 */
public final class AWTUtilities {
    private static final Logger logger_ = Logger.getLogger(AWTUtilities.class);

    private AWTUtilities() {
    }

    /**
     * Sets the opacity of the whole window.
     *
     * @param window the window.
     * @param opacity 0.0 (invisible) to 1.0 (opaque); other values are rejected by the window.
     */
    public static void setWindowOpacity(Window window, float opacity) {
        try {
            window.setOpacity(opacity);
        }
        catch (UnsupportedOperationException | IllegalComponentStateException e) {
            logger_.debug("Window opacity not possible here: " + e.getMessage());
        }
    }

    /**
     * @param window the window.
     * @return the opacity of the window, 0.0 to 1.0.
     */
    public static float getWindowOpacity(Window window) {
        return window.getOpacity();
    }

    /**
     * Makes the window background see-through (per-pixel translucency) or solid again. Only the
     * alpha of the background colour changes.
     *
     * @param window the window.
     * @param isOpaque false for a see-through background.
     */
    public static void setWindowOpaque(Window window, boolean isOpaque) {
        Color bg = window.getBackground();
        if (bg == null) {
            bg = isOpaque ? Color.WHITE : new Color(0, 0, 0);
        }
        try {
            window.setBackground(new Color(bg.getRed(), bg.getGreen(), bg.getBlue(), isOpaque ? 255 : 0));
        }
        catch (UnsupportedOperationException | IllegalComponentStateException e) {
            logger_.debug("Per-pixel translucency not supported on this screen: " + e.getMessage());
        }
    }

    /**
     * @param window the window.
     * @return true if the window background is solid.
     */
    public static boolean isWindowOpaque(Window window) {
        return window.isOpaque();
    }

    /**
     * Sets the outline of the window; null restores the rectangular window.
     *
     * @param window the window.
     * @param shape the outline, in window coordinates.
     */
    public static void setWindowShape(Window window, Shape shape) {
        try {
            window.setShape(shape);
        }
        catch (UnsupportedOperationException | IllegalComponentStateException e) {
            logger_.debug("Window shape not possible here: " + e.getMessage());
        }
    }
}
