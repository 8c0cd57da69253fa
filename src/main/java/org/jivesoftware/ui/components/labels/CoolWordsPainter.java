/*
 * Paints a speech bubble in the system theme colours: a dark grey outline, a solid fill, an inner
 * vertical gradient and a triangular tail at the lower left. doPaint forwards to paintComponent,
 * which reads ColorUtil on every call, so the bubble follows the current theme.
 */
package org.jivesoftware.ui.components.labels;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Polygon;
import java.awt.geom.Area;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.painter.ImagePainter;
import org.jivesoftware.spark.core.util.ColorUtil;
import org.jivesoftware.spark.core.util.GraphicUtils;

public class CoolWordsPainter<T> extends ImagePainter<T> {
	
	private final static Logger logger_ = Logger.getLogger(CoolWordsPainter.class);
	
	private Paint paint;
	
	public void setPaint(Paint p) {
		Paint old = getPaint();
		paint = p;
		firePropertyChange("paint", old, getPaint());
	}
	
	public Paint getPaint() {
		return paint;
	}

	/**
	 * (non-Javadoc)
	 * @see org.jdesktop.swingx.painter.Painter#doPaint(java.awt.Graphics2D, java.lang.Object, int, int)
	 */
	@Override
	public void doPaint(Graphics2D g, T component, int width, int height) {
		paintComponent(g, width, height);
	}

	/**
	 * @param g2d
	 * @param width
	 * @param height
	 */
	public void paintComponent(Graphics2D g2d, int width, int height) {
	    g2d.setRenderingHints(GraphicUtils.createRenderingHints());
	    
        /**
         * Variables we will use for our sizing.
         */
        final int tailHeight = 9;
        
        Color color = ColorUtil.getSystemColor();
		Color lightColor = ColorUtil.getSysLighterColor();
		
		g2d.setColor(Color.DARK_GRAY);
		g2d.drawRoundRect(0, 0, width - 1, height - tailHeight, 10, 10);
		
		g2d.setColor(color);
        // The solid fill sits one pixel inside the dark grey outline, so the grey stays visible as
        // a border.
        g2d.fillRoundRect(1, 1, width - 2, height - tailHeight, 10, 10);
        
        /**
         * Fill with a gradient from the lighter color to the darker color.
         */
        GradientPaint gradient = new GradientPaint(
        	0f,
        	0f,
            ColorUtil.getSysLighterColor(.5),
        	0,
        	height - tailHeight - 1,
        	lightColor,
        	false);
        // The gradient runs downward from a half-lightened system colour at y 0 to lightColor just
        // above the tail. It is not cyclic, so rows past that end stay lightColor.
        g2d.setPaint(gradient);
        // The gradient area is inset 2 pixels at the sides and starts at y 6. For a height of 50
        // it covers y 6 to 42, the same bottom as the solid fill.
        g2d.fillRoundRect(2, 6, width - 4, height - 14, 10, 10);
        
        /**
         * Add the little triangle pointer on the bottom left... our speech pointer :)
         */
        int[] x = {32, 52,32};
        // The tail is a right triangle. Its base runs from x 32 to 52 one pixel above the body's
        // bottom edge (y 40 for height 50), and its tip sits straight below x 32 at the very
        // bottom.
        int[] y = {height - tailHeight - 1, height - tailHeight - 1, height};
        Area fillArea = new Area();
        Polygon pPolygon = new Polygon(x, y, x.length);
        Area polyarea = new Area(pPolygon);
        fillArea.add(polyarea);
        
        g2d.setColor(color);
        // This second outline, in the system colour, is one pixel wider and taller than the grey
        // one drawn first.
        g2d.drawRoundRect(0, 0, width, height - (1 + 7), 10, 10);
        g2d.setColor(lightColor);
        g2d.fill(fillArea);
                
		g2d.setColor(color);
		g2d.drawLine(x[0], y[0], x[2], y[2]);
		g2d.drawLine(x[2], y[2], x[1], y[1]);
	}
}
