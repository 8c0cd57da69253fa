/*
 * Shows a triangle icon beside the button text, pointing in one of four directions. The
 * constructor places the text on the side away from the arrow. The icon draws itself on each paint
 * from the button's enabled state and foreground colour.
 */
package org.jivesoftware.ui.components.buttons;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.SwingConstants;

/**
 * Button with a small triangle pointing in a direction, next to its text: after the text for
 * RIGHT and DOWN, before it for LEFT and UP.
 */
public class ArrowDirectionButton extends JButton {

    /**
     * Where the arrow points.
     */
    public enum Direction {
        LEFT, RIGHT, UP, DOWN
    }

    /**
     * Creates the button.
     *
     * @param text the text.
     * @param direction where the arrow points.
     */
    public ArrowDirectionButton(String text, Direction direction) {
        super(text, new ArrowIcon(direction));
        // RIGHT and DOWN put the text to the left of the icon, so the arrow follows the text; LEFT
        // and UP put the text to its right.
        boolean after = direction == Direction.RIGHT || direction == Direction.DOWN;
        setHorizontalTextPosition(after ? SwingConstants.LEFT : SwingConstants.RIGHT);
        setIconTextGap(4);
    }

    /**
     * An 8 x 8 triangle in the button's text colour.
     */
    private static final class ArrowIcon implements Icon {
        private static final int SIZE = 8;
        private final Direction direction;

        ArrowIcon(Direction direction) {
            this.direction = direction;
        }

        public void paintIcon(Component c, Graphics g, int x, int y) {
            Polygon p = new Polygon();
            // Each case gives three points in the 8 x 8 box, inset 2 pixels along the pointing
            // axis; DOWN at (0,0) gives (0,2), (8,2) and (4,6). The default case draws RIGHT.
            switch (direction) {
                case LEFT:
                    p.addPoint(x + SIZE - 2, y);
                    p.addPoint(x + SIZE - 2, y + SIZE);
                    p.addPoint(x + 2, y + SIZE / 2);
                    break;
                case UP:
                    p.addPoint(x, y + SIZE - 2);
                    p.addPoint(x + SIZE, y + SIZE - 2);
                    p.addPoint(x + SIZE / 2, y + 2);
                    break;
                case DOWN:
                    p.addPoint(x, y + 2);
                    p.addPoint(x + SIZE, y + 2);
                    p.addPoint(x + SIZE / 2, y + SIZE - 2);
                    break;
                default:
                    p.addPoint(x + 2, y);
                    p.addPoint(x + 2, y + SIZE);
                    p.addPoint(x + SIZE - 2, y + SIZE / 2);
                    break;
            }
            // Drawing on a copy keeps the antialiasing and colour changes off the button's own
            // graphics.
            Graphics2D g2 = (Graphics2D) g.create();
            try {
                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                // A disabled button gets a gray arrow whatever its foreground is.
                Color color = c.isEnabled() ? c.getForeground() : Color.GRAY;
                g2.setColor(color);
                g2.fill(p);
            } finally {
                g2.dispose();
            }
        }

        public int getIconWidth() {
            return SIZE;
        }

        public int getIconHeight() {
            return SIZE;
        }
    }
}
