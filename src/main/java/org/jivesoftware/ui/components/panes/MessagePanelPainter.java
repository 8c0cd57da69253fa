/*
 * Painter that draws nothing. doPaint forwards to paintComponent, which returns early when
 * decorate is false and otherwise reaches its end without drawing. setPaint only stores a Paint
 * and fires a "paint" property change.
 */
package org.jivesoftware.ui.components.panes;

import java.awt.Graphics2D;
import java.awt.Paint;

import javax.swing.JComponent;

import org.apache.log4j.Logger;

public class MessagePanelPainter<T> extends org.jdesktop.swingx.painter.ImagePainter<T> {

    private static final Logger logger_ = Logger.getLogger(MessagePanelPainter.class);
    private Paint paint;
    private boolean decorate = true;

    public MessagePanelPainter(JComponent comp, boolean decorate) {
        this.comp = comp;
        this.decorate = decorate;
    }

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

        if (!decorate) {
            return;
        }
    }
    private JComponent comp;
}
