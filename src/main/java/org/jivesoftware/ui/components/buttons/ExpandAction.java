/*
 * A toggle button drawn as a thin tab. A gradient bar fills the top three-fifths of its height, a
 * narrower tab hangs below the centre, and a small triangle points up when unselected and down
 * when selected. Its preferred size has zero width and a height of 12, leaving the width to the
 * layout. Mouse enter and exit set mouseIn and repaint, which switches the arrow between the base
 * colour and a darker shade. With systemColor set, the base colour is taken again from the system
 * palette on every paint.
 */
package org.jivesoftware.ui.components.buttons;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JToggleButton;

import org.jivesoftware.spark.core.util.ColorUtil;
import org.jivesoftware.spark.core.util.GraphicUtils;

public class ExpandAction extends JToggleButton {
    protected boolean mouseIn;
    /**
     * Base colour for the fill, the edge lines and the arrow. drawShape replaces it on each paint
     * when systemColor is true.
     */
    private Color color = new Color(205, 230, 243);
    private boolean systemColor;

    public ExpandAction(boolean systemColor) {
        this.systemColor = systemColor;
        setBorderPainted(false);
        setOpaque(true);
        setContentAreaFilled(false);

        setCursor(GraphicUtils.DEFAULT_CURSOR);
        setPreferredSize(new Dimension(0, 12));
        addMouseListener(new MouseAdapter() {
                @Override
				public void mouseEntered(MouseEvent e) {
                    mouseIn = true;
                    repaint();
                }

                @Override
				public void mouseExited(MouseEvent e) {
                    mouseIn = false;
                    repaint();
                }
            });
    }

    @Override
	protected void paintComponent(Graphics g) {
        final Graphics2D g2d = (Graphics2D)g;

        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        final int w = getWidth();
        final int h = getHeight();

        drawShape(g2d, w, h);
        drawArrow(g2d, w, h);
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
    }

    private void drawArrow(Graphics2D g2d, int w, int h) {
        // Example: w 100 and h 12 give a base at (44,10)–(56,10) and an apex at (50,3). That is a
        // triangle 12 wide and 7 tall, pointing up.
        Point p1 = new Point((w - 12) / 2, (h / 4) + 7);
        Point p2 = new Point((w + 12) / 2, (h / 4) + 7);
        Point p3 = new Point(w / 2, h / 4);
        // for collapse action.
        if (isSelected()) {
            p1 = new Point((w - 12) / 2, (h / 4));
            p2 = new Point((w + 12) / 2, (h / 4));
            p3 = new Point(w / 2, (h / 4) + 7);
        }

        Polygon filledPolygon = new Polygon();
        filledPolygon.addPoint(p1.x, p1.y);
        filledPolygon.addPoint(p2.x, p2.y);
        filledPolygon.addPoint(p3.x, p3.y);

        // Full colour under the pointer and darker otherwise. drawShape runs first, so systemColor
        // has already updated color.
        g2d.setColor(mouseIn ? color : color.darker());
        g2d.fillPolygon(filledPolygon);
    }

    private void drawShape(Graphics2D g2d, int w, int h) {
        // Outline of the bar and tab. Example: w 100 and h 12 give a bar from y 0 to 7 over the
        // full width. The tab is 36 wide at y 7 (x 32–68) and narrows to 30 wide at the bottom (x
        // 35–65).
        final int[] polyXs = new int[] { 0, (w - 36) / 2, (w - 30) / 2, (w + 30) / 2, (w + 36) / 2, w, w, 0, 0 };
        final int[] polyYs = new int[] { h * 3 / 5, h * 3 / 5, h, h, h * 3 / 5, h * 3 / 5, 0, 0, h * 3 / 5 };
        final int pointCount = polyXs.length;

        if (systemColor) {
            color = ColorUtil.getSysLighterColor(0.4);
        }

        Stroke stroke = new BasicStroke(1, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
        g2d.setStroke(stroke);
        Polygon p = new Polygon(polyXs, polyYs, pointCount);

        // The fill runs from the base colour made brighter twice at the top to the plain base
        // colour at the bottom.
        GradientPaint gradient =
            new GradientPaint(0, 0, color.brighter().brighter(), 0, h, color, false);
        g2d.setPaint(gradient);

        g2d.fillPolygon(p);

        // Traces only the lower outline: the bar's bottom edges, the tab's sides and the tab's
        // bottom. The bottom runs at h-1 so it stays inside the component.
        final int[] lineXs = new int[] { 0, (w - 36) / 2, (w - 30) / 2, (w + 30) / 2, (w + 36) / 2, w, w };
        final int[] lineYs = new int[] { h * 3 / 5, h * 3 / 5, h - 1, h - 1, h * 3 / 5, h * 3 / 5, 0 };
        g2d.setColor(color);
        g2d.drawLine(lineXs[0], lineYs[0], lineXs[1], lineYs[1]);
        g2d.drawLine(lineXs[1], lineYs[1], lineXs[2], lineYs[2]);
        g2d.drawLine(lineXs[2], lineYs[2], lineXs[3], lineYs[3]);
        g2d.drawLine(lineXs[3], lineYs[3], lineXs[4], lineYs[4]);
        g2d.drawLine(lineXs[4], lineYs[4], lineXs[5], lineYs[5]);

    }
}
