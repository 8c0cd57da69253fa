/*
 * Painter that fills the whole area with the 0.7 lighter system color and draws no image. doPaint
 * passes the size on to paintComponent. The paint property fires a change event whenever it is
 * set.
 */
package org.jivesoftware.ui.components.tabPane.rollover;

import java.awt.Graphics2D;
import java.awt.Paint;

import javax.swing.JComponent;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.painter.ImagePainter;
import org.jivesoftware.spark.core.util.ColorUtil;

/**
 * 标签头部背景绘制
 */
public class RolloverTabHeaderPainter<T> extends ImagePainter<T> {
	private Paint paint;
	private JComponent comp;
	/*** Log4j Logging */
    private static final Logger logger_ = Logger.getLogger(RolloverTabHeaderPainter.class);

	public RolloverTabHeaderPainter(JComponent comp) {
		this.comp = comp;
	}

	/**
	 * @param paint
	 *            paint
	 */
	public void setPaint(Paint paint) {

		Paint old = getPaint();
		this.paint = paint;
		// Sends the old and new values so that property listeners can react to the change.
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
		g2d.setColor(ColorUtil.getSysLighterColor(0.7));
		// The color is fetched on every paint, so each repaint follows the current theme.
		g2d.fillRect(0, 0, width, height);
	}
}
