/*
 * An Icon that spans its whole host component. It centres the wrapped icon in the space left of a
 * gap. When rollover painting is on, it also adds an arrow image near the right edge and,
 * optionally, a gradient divider line. The width always follows comp's current width, and the
 * height is the larger of the wrapped icon's height and comp's, so the icon resizes with the
 * component.
 */
package org.jivesoftware.ui.components.buttons;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;

import org.jivesoftware.spark.core.util.ColorUtil;
import org.jivesoftware.spark.core.util.Utilities;

class IconWithArrow implements Icon {
    private Icon orig;
    private boolean paintRollOver;
    private Icon arrow;
    /**
     * Width held back on the right when centring the wrapped icon horizontally.
     */
    private static int GAP = 6;
    private JComponent comp;
    private boolean paintSplitLine;
    private Color color;

    public IconWithArrow(Icon orig, boolean paintRollOver, JComponent comp, boolean paintSplitLine) {
        this(orig, paintRollOver, comp, paintSplitLine, null);
    }

    public IconWithArrow(Icon orig, boolean paintRollOver, JComponent comp, boolean paintSplitLine, Color color) {

        this.color = color;
        this.paintSplitLine = paintSplitLine;
        this.comp = comp;
        this.orig = orig;
        this.paintRollOver = paintRollOver;
        // The arrow image is built once here from color, which the four-argument constructor
        // passes as null.
        this.arrow = new ImageIcon(Utilities.createVArrawIcon(color));

    }

    @Override
	public void paintIcon(Component c, Graphics g, int x, int y) {
        final int height = getIconHeight();
        if (orig != null) {
            // The x argument is ignored horizontally. Example: comp width 100, an icon 16 wide and
            // GAP 6 give x = (100-16-6)/2 = 39.
            orig.paintIcon(c, g, (getIconWidth() - orig.getIconWidth() - GAP) / 2, y + (height - orig.getIconHeight()) / 2);
        }
        if (paintRollOver) {
            // The arrow's left edge sits 15 pixels from the right edge and is centred vertically.
            arrow.paintIcon(c,
                            g,
                            getIconWidth() - 15,
                            y + (height - arrow.getIconHeight()) / 2);
        }

        // The divider sits at width minus 20 and runs from y 3 to comp's bottom. Its gradient
        // between the lighter and the base system colours repeats every half height.
        if (paintRollOver && paintSplitLine) /*drawLine*/ {
            Color brighter = ColorUtil.getSysLighterColor(0.07);
            Color darker = ColorUtil.getSystemColor();
            Graphics2D g2d = (Graphics2D)g;

            GradientPaint lineGradient =
                new GradientPaint(0, 2, brighter, 0, comp.getHeight() / 2, darker, true);
            g2d.setPaint(lineGradient);
            g2d.setStroke(new BasicStroke(1));
            g2d.drawLine(getIconWidth() - 20, 3, getIconWidth() - 20, comp.getHeight());
        }
    }

    @Override
	public int getIconWidth() {
        return comp.getWidth();
    }

    @Override
	public int getIconHeight() {
        if (orig == null) {
            return comp.getHeight();
        }
        return Math.max(orig.getIconHeight(), comp.getHeight());
    }

    /**
     * A fixed 18 pixels for callers. paintIcon does not read this value.
     */
    public static int getArrowAreaWidth() {
        return 18;
    }

}
