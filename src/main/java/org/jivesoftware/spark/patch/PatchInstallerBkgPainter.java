/*
 * Paints the installer background with no image: a 50-pixel top gradient, a light body, a footer
 * strip starting 33 pixels from the bottom, and a rounded dark outline. doPaint forwards every
 * paint to paintComponent with the given size, so the colors and bands are fixed. setPaint only
 * stores the value and fires a "paint" property change.
 */
package org.jivesoftware.spark.patch;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Paint;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.painter.ImagePainter;

public class PatchInstallerBkgPainter<T> extends ImagePainter<T> {
	private final static Logger logger_ = Logger.getLogger(PatchInstallerBkgPainter.class);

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
		this.paintComponent(g, width, height);
	}

	public void paintComponent(Graphics2D g2d, int width, int height) {
		Color topColor = new Color(121, 183, 220);
		Color bottomColor = new Color(244, 250, 253);
		// The gradient runs vertically from y 0 to y 50, top color to bottom color, across the
		// first 50 rows.
		g2d.setPaint(new GradientPaint(0, 0, topColor, 0, 50, bottomColor));
		g2d.fillRect(0, 0, width, 50);

		g2d.setColor(bottomColor);
		// The body fills from row 50 for height-83 rows; with height 160 that is 77 rows (50–126),
		// meeting the divider lines at 127 and 128 and the 30-row band from 129 to 158.
		g2d.fillRect(0, 50, width, height - 83);

		g2d.setColor(new Color(218, 236, 246));
		g2d.drawLine(0, height - 33, width, height - 33);
		g2d.setColor(new Color(223, 239, 247));
		g2d.drawLine(0, height - 32, width, height - 32);
		g2d.setColor(new Color(233, 243, 250));
		g2d.fillRect(0, height - 31, width, 30);
		g2d.setColor(new Color(71, 109, 131));
		// The outline is drawn last, at width-1 and height-1 so its right and bottom edges stay
		// inside the area.
		g2d.drawRoundRect(0, 0, width - 1, height - 1, 5, 5);
	}
}
