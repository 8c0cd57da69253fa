package org.jivesoftware.ui.components.borders;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JComponent;
import javax.swing.Timer;
import javax.swing.border.AbstractBorder;

import org.jivesoftware.spark.core.util.ColorUtil;

/**
 * Two-pixel rounded outline that pulses (fades in and out) while the mouse is over its
 * component and is invisible otherwise. The outline has the skin colour.
 */
public class PulsatingBorder extends AbstractBorder {

    /** Time between two steps of the pulse, in milliseconds. */
    private static final int STEP_DELAY = 50;

    /** Change of the outline's opacity at each step. */
    private static final float STEP = 0.1f;

    private final JComponent component;

    private final Timer timer;

    private float opacity;

    private float direction = STEP;

    /**
     * Creates the border and starts listening to the mouse on the component. The border must
     * still be set on the component by the caller.
     *
     * @param component the component the border is set on.
     */
    public PulsatingBorder(JComponent component) {
        this.component = component;
        timer = new Timer(STEP_DELAY, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                pulse();
            }
        });
        component.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent e) {
                direction = STEP;
                timer.start();
            }

            @Override
            public void mouseExited(MouseEvent e) {
                timer.stop();
                opacity = 0;
                PulsatingBorder.this.component.repaint();
            }
        });
    }

    /**
     * One step of the pulse: the opacity climbs to 1, then falls back to 0, and so on.
     */
    private void pulse() {
        opacity += direction;
        if (opacity >= 1f) {
            opacity = 1f;
            direction = -STEP;
        } else if (opacity <= 0f) {
            opacity = 0f;
            direction = STEP;
        }
        component.repaint();
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        if (opacity <= 0f) {
            return;
        }
        Color skin = ColorUtil.getSystemColor();
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setColor(new Color(skin.getRed(), skin.getGreen(), skin.getBlue(),
                    Math.round(opacity * 255)));
            g2.draw(new RoundRectangle2D.Float(x, y, width - 1, height - 1, 6, 6));
            g2.draw(new RoundRectangle2D.Float(x + 1, y + 1, width - 3, height - 3, 4, 4));
        } finally {
            g2.dispose();
        }
    }

    @Override
    public Insets getBorderInsets(Component c) {
        return new Insets(2, 2, 2, 2);
    }

    @Override
    public Insets getBorderInsets(Component c, Insets insets) {
        insets.top = insets.left = insets.bottom = insets.right = 2;
        return insets;
    }

    @Override
    public boolean isBorderOpaque() {
        return false;
    }
}
