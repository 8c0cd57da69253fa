/*
 * Paints the background of a selected row in the filter list as a vertical gradient from a lighter
 * to a darker blue. The gradient covers the whole width and height. doPaint ignores both the
 * component and the paint property; setPaint only stores the value and fires a property change.
 */
package org.jivesoftware.ui.components.TextFields.filter.dyno.swing.beans;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Paint;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.painter.ImagePainter;

public class FilterItemBkgPainter<T> extends ImagePainter<T> {

	/** Logger */
	private static final Logger logger_ = Logger.getLogger(FilterItemBkgPainter.class);

	private Paint paint;

	public void setPaint(Paint p) {
		Paint old = getPaint();
		this.paint = p;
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
		Color STARTCOLOR = new Color(63, 151, 216);
		Color ENDCOLOR = new Color(49, 136, 199);
		// Acyclic gradient from y=0 to y=height, so the colour spans the row exactly once.
		GradientPaint paint = new GradientPaint(0f, 0f, STARTCOLOR, 0, height, ENDCOLOR, false);
		g2d.setPaint(paint);
		g2d.fillRect(0, 0, width, height);
	}
}
