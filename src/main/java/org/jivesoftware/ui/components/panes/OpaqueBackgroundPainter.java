/*
 * Fills the whole area with fully transparent white; under the default source-over composite this
 * leaves the pixels beneath unchanged. Antialiasing is switched on for the fill and then set off
 * rather than restored to its prior value.
 */
package org.jivesoftware.ui.components.panes;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;

import org.apache.log4j.Logger;

public class OpaqueBackgroundPainter<T> extends org.jdesktop.swingx.painter.ImagePainter<T> {

    private static final Logger logger_ = Logger.getLogger(OpaqueBackgroundPainter.class);
    private Paint paint;

    /**
     * Stores the Paint and fires a "paint" property change with old and new values; paintComponent
     * does not read it.
     */
    public void setPaint(Paint p) {
        Paint old = getPaint();
        paint = p;
        firePropertyChange("paint", old, getPaint());
    }

    public Paint getPaint() {
        return paint;
    }

    @Override
    public void doPaint(Graphics2D g, T component, int width, int height) {
        paintComponent(g, width, height);
    }

    public void paintComponent(Graphics2D g2d, int width, int height) {

        // Turn on antialiasing for smoother lines.
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);

        g2d.setColor(new Color(255, 255, 255, 0));
        g2d.fillRect(0, 0, width, height);



        // Turn off antialiasing.
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_OFF);
    }
}
