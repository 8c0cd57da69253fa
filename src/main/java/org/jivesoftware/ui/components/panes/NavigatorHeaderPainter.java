/*
 * Fills a header strip with a vertical gradient from the 6% lighter system color at the top to the
 * 20% lighter one at the bottom. It then draws a one-pixel separator in the 40% lighter color.
 * Colors are read on each paint, so they follow system color changes.
 */
package org.jivesoftware.ui.components.panes;

import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Paint;

import org.apache.log4j.Logger;
import org.jivesoftware.spark.core.util.ColorUtil;

public class NavigatorHeaderPainter<T> extends org.jdesktop.swingx.painter.ImagePainter<T> {

    private static final Logger logger_ = Logger.getLogger(NavigatorHeaderPainter.class);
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

        GradientPaint gradient = new GradientPaint(0, 0, ColorUtil.getSysLighterColor(0.06),
                0, height, ColorUtil.getSysLighterColor(0.2), false);
        g2d.setPaint(gradient);
        g2d.fillRect(0, 0, width, height);


        g2d.setColor(ColorUtil.getSysLighterColor(0.4));
        // Row height − 1 is the last row inside the painted area.
        g2d.drawLine(0, height - 1, width, height - 1);
    }
}
