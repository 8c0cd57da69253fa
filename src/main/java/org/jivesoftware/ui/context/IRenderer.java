package org.jivesoftware.ui.context;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

/**
 * Defines a prototype for painting text, {@link javax.swing.Icon icons},
 * background {@link java.awt.Image images}, {@link java.awt.Color paint}
 * and/or arbitrarily complex {@link java.awt.Shape shapes} onto a
 * {@link java.awt.Graphics} canvas.
 * 
 */
public interface IRenderer {

    /**
     * References an implementation of <code>IRenderer</code> that "renders"
     * nothing.
     */
    public IRenderer NULL_RENDERER = new IRenderer() {

        /**
         * {@inheritDoc}
         */
        @Override
        public void paint(Graphics canvas, Component client, RendererData data,
                int x, int y, int w, int h, Dimension canvasSize) {
            // NOP.  Do nothing.
        }

    };

    /**
     * Paint the specified image.
     * 
     * @param canvas         {@link Graphics}.  Must not be <code>null</code>.
     * @param client         {@link Component}.  May be <code>null</code>.
     * @param data           {@link RendererData}.  May be <code>null</code>.
     * @param x              {@link int}.
     * @param y              {@link int}.
     * @param w              {@link int}.
     * @param h              {@link int}.
     * @param canvasSize     {@link java.awt.Dimension}.
     */
    public void paint(Graphics canvas, Component client, RendererData data, int x, int y, int w,
            int h, Dimension canvasSize);

}
