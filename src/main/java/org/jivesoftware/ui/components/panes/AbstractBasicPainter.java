package org.jivesoftware.ui.components.panes;

import java.awt.Graphics2D;

import org.jdesktop.swingx.painter.AbstractPainter;

/**
 * Base class of the library's background painters. Subclasses draw in
 * {@link #doPaint(Graphics2D, Object, int, int)} and report changes of their properties through
 * {@code firePropertyChange}, so the panels they are set on repaint.
 *
 * @param <T> the type of object painted on.
 */
public abstract class AbstractBasicPainter<T> extends AbstractPainter<T> {

    public AbstractBasicPainter() {
        super();
    }

    /**
     * Paints on the given graphics, which is already translated to the painted area.
     *
     * @param g the graphics to draw on.
     * @param object the object painted on, usually the component.
     * @param width the width of the area.
     * @param height the height of the area.
     */
    @Override
    public abstract void doPaint(Graphics2D g, T object, int width, int height);
}
