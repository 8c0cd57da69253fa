/*
 * Paints a title background in two steps. First a translucent wash of the system color fills the
 * whole area. Then a white highlight fades out over the top 8 pixels. The drawing reads only the
 * width, the height and ColorUtil's system color.
 */
package org.jivesoftware.ui.components.labels;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Paint;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.painter.ImagePainter;
import org.jivesoftware.spark.core.util.ColorUtil;

public class TitleLabelPainter<T> extends ImagePainter<T> {
	private static final Logger logger_ = Logger.getLogger(TitleLabelPainter.class);

	private Paint paint;

	public TitleLabelPainter() {
	}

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
		Color systemColor = ColorUtil.getSystemColor();
		Color cc = null;
		// The alpha of 60 set here is dropped on the next line, which copies only the RGB values
		// and uses alpha 64, about a quarter opacity.
		cc = new Color(systemColor.getRed(), systemColor.getGreen(), systemColor.getBlue(),60);
		Color fillColor = new Color(cc.getRed(), cc.getGreen(),cc.getBlue(), 64);
		g2d.setColor(fillColor);
		g2d.fillRect(0, 0, width, height);
		// The gradient goes from opaque white at y 0 to white with alpha 0x24 (36 of 255) at y 8,
		// and only those top 8 rows are filled with it.
		GradientPaint gradient = new GradientPaint(0, 0, new Color(255, 255, 255),0, 8, new Color(255, 255, 255, 0x24), false);
		g2d.setPaint(gradient);
		g2d.fillRect(0, 0, width, 8);
		// The graphics color is left black for whatever paints next.
		g2d.setColor(Color.BLACK);
	}

}
