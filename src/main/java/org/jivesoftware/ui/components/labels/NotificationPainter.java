/*
 * A SwingX image painter that fills the painted area with a rounded light-blue gradient running
 * top to bottom, then outlines it in white. NotificationLabel installs it as its background. The
 * drawing depends only on the width and height it is given.
 */
package org.jivesoftware.ui.components.labels;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;

import javax.swing.JComponent;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.painter.ImagePainter;

public class NotificationPainter<T> extends ImagePainter<T> {

	private Paint paint;
	private JComponent comp;

	public NotificationPainter(JComponent comp) {
		this.comp = comp;
	}

	private static final Logger logger_ = Logger.getLogger(NotificationPainter.class);

	/**
	 * Listeners get a "paint" property change carrying the old and new values.
	 */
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
		// Only the size is passed on, so the component argument has no effect on what is drawn.
		paintComponent(g, width, height);
	}

	public void paintComponent(Graphics2D g2d, int width, int height) {
		Color color1 = new Color(225, 240, 247);
		Color color2 = new Color(217, 235, 243);
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		// The gradient runs from color1 at y 0 to color2 at y height. It is non-cyclic, so it does
		// not repeat past the ends.
		GradientPaint gradient = new GradientPaint(0, 0, color1, 0, height, color2, false);
		g2d.setPaint(gradient);
		g2d.fillRoundRect(0, 0, width, height, 8, 8);
		g2d.setColor(new Color(255, 255, 255));
		// The outline is drawn one pixel smaller so its right and bottom edges stay inside the
		// area: with width 100 it spans x 0 to 99.
		g2d.drawRoundRect(0, 0, width - 1, height - 1, 8, 8);
		// Antialiasing is switched back off so later drawing on the same Graphics2D does not
		// inherit it.
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);

	}

}
