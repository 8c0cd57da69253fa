/*
 * Empty painter: doPaint forwards to paintComponent, which draws nothing. setPaint stores a Paint
 * and fires a "paint" property change with the old and new values.
 */
package org.jivesoftware.ui.components.panes;

import java.awt.Graphics2D;
import java.awt.Paint;

import org.apache.log4j.Logger;

public class PanelPainter<T> extends org.jdesktop.swingx.painter.ImagePainter<T> {

    private static final Logger logger_ = Logger.getLogger(PanelPainter.class);
    private Paint paint;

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
    }
}
