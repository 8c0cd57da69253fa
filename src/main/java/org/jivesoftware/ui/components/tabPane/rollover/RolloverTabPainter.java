/*
 * Painter that draws a speech-bubble shape: a mostly opaque white rounded box starting 8 pixels
 * down, with a small upward triangle near the right edge whose tip touches the top. doPaint passes
 * the size on to paintComponent. The paint property fires change events when set.
 */
package org.jivesoftware.ui.components.tabPane.rollover;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Polygon;

import javax.swing.JComponent;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.painter.ImagePainter;

/**
 * 标签面板背景绘制
 */
public class RolloverTabPainter<T> extends ImagePainter<T> {
	private Paint paint;
	private JComponent comp;
	/*** Log4j Logging */
    private static final Logger logger_ = Logger.getLogger(RolloverTabPainter.class);

	public RolloverTabPainter(JComponent comp) {
		this.comp = comp;
	}

	/**
	 * @param paint
	 *            paint
	 */
	public void setPaint(Paint paint) {

		Paint old = getPaint();
		this.paint = paint;
		firePropertyChange("paint", old, getPaint());
	}

	/**
	 * 
	 * @return paint
	 */
	public Paint getPaint() {
		return paint;
	}

	/**
	 * @param g
	 *            Graphics2D
	 * @param component
	 *            T
	 * @param width
	 *            int
	 * @param height
	 *            int
	 */
	public void doPaint(java.awt.Graphics2D g, T component, int width, int height) {
		paintComponent(g, width, height);
	}

	public void paintComponent(Graphics2D g2d, int width, int height) {
		// White with alpha 222 of 255, slightly see-through.
		Color color = new Color(255, 255, 255, 222);
		// Outline triangle: for a width of 100 the points are (80,8), (88,0) and (95,8), so the
		// pointer spans 5 to 20 pixels in from the right edge.
		Point p1 = new Point(width - 20, 8);
		Point p2 = new Point(width - 12, 0);
		Point p3 = new Point(width - 5, 8);

		Polygon outlineTriangle = new Polygon();
		outlineTriangle.addPoint(p1.x, p1.y);
		outlineTriangle.addPoint(p2.x, p2.y);
		outlineTriangle.addPoint(p3.x, p3.y);

		// The fill triangle's base is one pixel lower, at y 9. Because it is filled last, it
		// covers the box's top border under the pointer and joins the pointer to the box.
		Point np1 = new Point(width - 20, 9);
		Point np2 = new Point(width - 12, 0);
		Point np3 = new Point(width - 5, 9);

		Polygon fillTriangle = new Polygon();
		fillTriangle.addPoint(np1.x, np1.y);
		fillTriangle.addPoint(np2.x, np2.y);
		fillTriangle.addPoint(np3.x, np3.y);

		g2d.setColor(new Color(0xEEEEEE));
		g2d.draw(outlineTriangle);

		g2d.setColor(color);
		// The box fills from y 8 down to the bottom, with corner arcs of 8.
		g2d.fillRoundRect(0, 8, width, height - 8, 8, 8);
		g2d.setColor(new Color(0xEEEEEE));
		g2d.drawRoundRect(0, 8, width, height - 8, 8, 8);

		g2d.setColor(color);
		g2d.fillPolygon(fillTriangle);
	}
}
