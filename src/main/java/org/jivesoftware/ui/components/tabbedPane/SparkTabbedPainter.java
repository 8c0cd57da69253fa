package org.jivesoftware.ui.components.tabbedPane;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.painter.ImagePainter;
import org.jivesoftware.spark.core.util.ColorUtil;

/**
 * SparkTabbedPainter draws the top border for the tabbed area.
 */
public class SparkTabbedPainter<T> extends ImagePainter<T> {
    private static final Logger logger_ = Logger.getLogger(SparkTabbedPainter.class);

    private Paint paint;

    /**
     * Sets the paint of the background of this painter.
     *
     * @param paint the paint for the background.
     */
    public void setPaint(Paint paint) {
        Paint old = getPaint();
        this.paint = paint;
        // The previous value is read before assignment so listeners receive both the old and the
        // new paint.
        firePropertyChange("paint", old, getPaint());
    }

    /**
     * Gets the paint of the background of this painter.
     *
     * @return the paint for the background.
     */
    public Paint getPaint() {
        return paint;
    }

    @Override
    public void doPaint(Graphics2D g, T c, int width, int height) {
        // The target object c is not used; drawing depends only on the given size.
        paintComponent(g, width, height);
    }

    public void paintComponent(Graphics2D g2d, int width, int height) {
        Color color = ColorUtil.getSysLighterColor(.3);
        g2d.setColor(color);
        // A single line along the top edge (y = 0) spanning the full width.
        g2d.drawLine(0, 0, width, 0);
    }
}
