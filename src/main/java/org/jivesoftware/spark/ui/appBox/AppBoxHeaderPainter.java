package org.jivesoftware.spark.ui.appBox;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Paint;

import javax.swing.JComponent;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.painter.ImagePainter;
import org.jivesoftware.spark.core.util.ColorUtil;

/**
 * APP面板头部绘制器
 **/
public class AppBoxHeaderPainter<T> extends ImagePainter<T>
{
	private static final Logger logger_ = Logger.getLogger(AppBoxHeaderPainter.class);

	private Paint paint;

	private JComponent comp;

	/**
	 * Creates a new header painter for the given component.
	 */
	public AppBoxHeaderPainter(JComponent comp)
	{
		this.comp = comp;
	}

	/**
	 * Sets the paint to use to fill the shape.
	 * 
	 * @param paint
	 */
	public void setPaint(Paint paint)
	{
		Paint old = getPaint();
		this.paint = paint;
		firePropertyChange("paint", old, getPaint());
	}

	/**
	 * Returns the paint to use to fill the shape.
	 * 
	 * @return
	 */
	public Paint getPaint()
	{
		return paint;
	}

	@Override
	public void doPaint(Graphics2D g, T t, int width, int height)
	{

		// The painted object and any image are ignored; only the gradient header is drawn.
		paintComponent(g, width, height);
	}

	public void paintComponent(Graphics2D g2d, int width, int height)
	{
		// 画背景
		g2d.setColor(ColorUtil.getSystemColor());
		// Twice the height pushes the lower rounded corners outside the area, so only the top
		// corners appear rounded.
		g2d.drawRoundRect(0, 0, width, height * 2, 8, 8);
		g2d.setColor(Color.WHITE);
		// A white line 1 px below the outline gives a highlight edge. The fill starts at y=2 so
		// both lines stay visible.
		g2d.drawRoundRect(0, 1, width, height * 2, 8, 8);
		Color color1 = ColorUtil.getSysLighterColor(0.3);
		Color color2 = ColorUtil.getSysLighterColor(0.05);
		// Vertical gradient from 30% lighter at the top to 5% lighter at the bottom.
		g2d.setPaint(new GradientPaint(0, 0, color1, 0, height, color2));
		g2d.fillRoundRect(0, 2, width, height * 2, 8, 8);
	}
}
