/*
 * Holds one shared color and a boolean flag, created lazily on the first getInstance call; the
 * color stays null until setColor is called and the flag starts false.
 */
package org.jivesoftware.sparkimpl.preference.ui.color;

import java.awt.Color;

public class ColorManager {
    private static ColorManager singleton;
    private static final Object LOCK = new Object();

    private Color color;
    private boolean cool = false;
    
    public void setCool(boolean cool) {
        this.cool = cool;
    }

    public boolean isCool() {
        return cool;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public Color getColor() {
        return color;
    }

    public static ColorManager getInstance() {
        // Creation happens under LOCK, so concurrent first calls still produce a single instance.
        synchronized (LOCK) {
            if (singleton == null) {
                ColorManager controller = new ColorManager();
                singleton = controller;
                return controller;
            }
        }
        return singleton;
    }
}
