/*
 * Draws a collapsible pane's title background and its arrow from three flags. canCollapse false
 * draws nothing. isFocused adds a top-to-bottom light gradient over the whole area. collapsed
 * selects the arrow's shape. The setters only store flags and trigger no repaint, so callers must
 * repaint to show a change.
 */
package org.jivesoftware.ui.components.panes;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Polygon;
import java.awt.geom.Area;

import org.apache.log4j.Logger;

public class CollapsibleTitlePanePainter<T> extends AbstractBasicPainter<T> {

	private final static Logger logger_ = Logger.getLogger(CollapsibleTitlePanePainter.class);

	private Paint paint;

	private boolean isFocused;

	private boolean canCollapse = true;

	private boolean collapsed;

	/**
	 * Stores the paint and fires a "paint" property change; drawing does not use it.
	 */
	public void setPaint(Paint p) {
		Paint old = getPaint();
		this.paint = p;
		firePropertyChange("paint", old, getPaint());
	}

	public Paint getPaint() {
		return this.paint;
	}

	@Override
	public void doPaint(Graphics2D g, T component, int width, int height) {
		paintComponent(g, width, height);
	}

	public void paintComponent(final Graphics2D g_2d, final int width,
			final int height) {

		if (!canCollapse) {
			return;
		}

		if (isFocused) {
			GradientPaint gradient = new GradientPaint(0, 0, new Color(247,
					248, 250), 0, height, new Color(245, 243, 248), false);
			g_2d.setPaint(gradient);
			g_2d.fillRect(0, 0, width, height);
		}

		// Arrow pointing down when expanded, right when collapsed
		int x[] = { 9, 13, 17, 9 };
		int y[] = { 8, 12, 8, 8 };

		if (collapsed) {
			// Collapsed arrow: the triangle (10,7), (10,15), (14,11) with its tip pointing right.
			x = new int[] { 10, 10, 14, 10 };
			y = new int[] { 7, 15, 11, 7 };
		}

		g_2d.setColor(Color.DARK_GRAY);

		Area fillArea = new Area();
		Polygon pPolygon = new Polygon(x, y, x.length);
		Area polyarea = new Area(pPolygon);
		fillArea.add(polyarea);

		// Both branches fill the same area; only the coordinates chosen above differ.
		if (!collapsed) {
			g_2d.fill(fillArea);
		} else {
			g_2d.fill(fillArea);
		}
	}

	public void setFocused(boolean isFocused) {
		this.isFocused = isFocused;
	}

	public boolean isFocused() {
		return this.isFocused;
	}

	public void setCanCollapse(boolean canCollapse) {
		this.canCollapse = canCollapse;
	}

	public boolean isCanCollapse() {
		return this.canCollapse;
	}

	public void setCollapsed(boolean collapsed) {
		this.collapsed = collapsed;
	}

	public boolean isCollapsed() {
		return this.collapsed;
	}

}
