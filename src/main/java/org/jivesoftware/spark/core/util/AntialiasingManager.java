package org.jivesoftware.spark.core.util;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

/**
 * Turns on antialiasing for the given graphics context.
 *
 */
public class AntialiasingManager {
    public static void activateAntialiasing(Graphics g) {
    		// The cast requires a Graphics2D context; passing a plain Graphics object throws
    		// ClassCastException.
    		Graphics2D g2 = (Graphics2D)g;
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);	
    }
}
