/*
 * Paints the background of a contact list row from two flags fixed at construction. A selected row
 * gets a warm vertical gradient with a matching rectangular border. A focused (hover) row gets a
 * pale blue gradient with a rounded border. A row that is neither is left unpainted. doPaint
 * ignores the object passed in and draws only from the given width and height.
 */
package org.jivesoftware.spark.ui;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Paint;

import javax.swing.JComponent;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.painter.ImagePainter;

public class ContactItemPainter<T> extends ImagePainter<T> {

    private static final Logger logger_ = Logger.getLogger(ContactItemPainter.class);

    private Paint paint;

    private boolean selected;

    private boolean focused;

    private JComponent comp;

    public ContactItemPainter(final JComponent comp, final boolean selected, final boolean focused) {
        this.comp = comp;
        this.selected = selected;
        this.focused = focused;
    }

    public void setPaint(final Paint p) {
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
        // 画背景
        if (selected) {
            GradientPaint gradient = new GradientPaint(0, 0, new Color(253, 237, 176), 0, height, new Color(252, 233, 158), false);
            g2d.setPaint(gradient);
            // The fill is inset one pixel on the left. For a 100 x 30 row, it covers x 1..98 and y
            // 0..28.
            g2d.fillRect(1, 0, width - 2, height - 1);

            // 画边框
            g2d.setColor(new Color(250, 226, 151));
            g2d.drawRect(1, 0, width - 2, height - 1);
        } else if (focused) {
            // XP的hover颜色
            GradientPaint gradient = new GradientPaint(0, 1, new Color(207, 232, 250), 0, height - 2, new Color(215, 236, 251), false);
            g2d.setPaint(gradient);
            g2d.fillRect(1, 1, width - 2, height - 2);

            // 画边框
            g2d.setColor(new Color(215, 236, 251));
            // The rounded border spans the full bounds with 3 px arcs, while the fill sits one
            // pixel inside it.
            g2d.drawRoundRect(0, 0, width - 1, height - 1, 3, 3);
        }
    }
}
