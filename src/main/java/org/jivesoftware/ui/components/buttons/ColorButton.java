/*
 * Paints a rounded fill in the button's colour under the normal text, shading it by the model's
 * state, and draws no border or focus ring.
 */
package org.jivesoftware.ui.components.buttons;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.ButtonModel;
import javax.swing.JButton;

import org.jivesoftware.spark.core.util.ColorUtil;
import org.jivesoftware.spark.core.util.GraphicUtils;

/**
 * Button filled with a colour (rounded corners), with white text. It turns lighter under the
 * mouse and darker while pressed.
 */
public class ColorButton extends JButton {

    private final Color color;

    /**
     * Creates the button.
     *
     * @param color the fill colour.
     */
    public ColorButton(Color color) {
        this.color = color;
        setContentAreaFilled(false);
        setBorderPainted(false);
        setFocusPainted(false);
        setForeground(Color.WHITE);
        setRolloverEnabled(true);
        setCursor(GraphicUtils.HAND_CURSOR);
    }

    @Override
    protected void paintComponent(Graphics g) {
        ButtonModel model = getModel();
        Color fill = color;
        // Disabled wins over pressed, and pressed over rollover, so a pressed button under the
        // mouse is darker, not lighter.
        if (!model.isEnabled()) {
            fill = Color.LIGHT_GRAY;
        } else if (model.isPressed()) {
            fill = ColorUtil.darker(color, 0.15);
        } else if (model.isRollover()) {
            fill = ColorUtil.lighter(color, 0.15);
        }
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setColor(fill);
            // The width and height are one pixel smaller so the right and bottom edges stay inside
            // the component.
            g2.fillRoundRect(0, 0, getWidth() - 1, getHeight() - 1, 6, 6);
        } finally {
            g2.dispose();
        }
        // With content-area filling off, the superclass paints only the text and icon over this
        // fill.
        super.paintComponent(g);
    }
}
