/*
 * Paints a translucent white sheen over the top half of a component: doPaint hands drawing to
 * paintComponent, which fills a cyclic gradient. Setting paint fires a property change.
 */
package org.jivesoftware.spark.ui;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Paint;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.painter.ImagePainter;

public class ChatRoomToolPanePainter<T> extends ImagePainter<T> {

	private final static Logger logger_ = Logger.getLogger(ChatRoomToolPanePainter.class);
	private Paint paint;
	

	public void setPaint(final Paint p) {
		final Paint old = getPaint();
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
		Color startColor = new Color(255, 255, 255, 0);
		Color endColor = new Color(255, 255, 255, 126);
		// Fully transparent white at the top-left reaches alpha 126 at the center and repeats
		// beyond; the fill starts at x 1 and covers height / 2 rows, e.g. 20 rows for height 40.
		GradientPaint gradient = new GradientPaint(0, 0, startColor, width / 2, height / 2, endColor, true);
		g2d.setPaint(gradient);
		g2d.fillRect(1, 0, width, height / 2);
	}
}
