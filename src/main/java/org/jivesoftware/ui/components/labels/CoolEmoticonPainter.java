/*
 * Paints a rounded speech bubble with a small triangular tail at its bottom edge. When isMe is
 * true it uses a warm yellow palette and puts the tail near the right edge; otherwise it uses a
 * blue palette with the tail near the left edge. doPaint forwards to paintComponent, which draws
 * with fixed colours.
 */
package org.jivesoftware.ui.components.labels;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Polygon;
import java.awt.geom.Area;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.painter.ImagePainter;
import org.jivesoftware.spark.core.util.GraphicUtils;

public class CoolEmoticonPainter<T> extends ImagePainter<T> {
	
	private final static Logger logger_ = Logger.getLogger(CoolEmoticonPainter.class);
	
	private Paint paint;
	private boolean isMe;

    public CoolEmoticonPainter(boolean isMe) {
        this.isMe = isMe;
    }
	
	/**
	 * @param p
	 */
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
        final int tailHeight = 8;

        // color is the outline and tail-side shade and lightColor the fill; both are fixed RGB
        // values, not theme colours.
        Color color = isMe ? new Color(252, 225, 155) : new Color(198, 227, 247);
		Color lightColor = isMe ? new Color(255, 239, 194) : new Color(217, 239, 255);
		g2d.setColor(lightColor);
        // The body fill stops tailHeight pixels above the bottom, leaving that strip for the tail.
        g2d.fillRoundRect(1, 2, width - 2, height - (2 + tailHeight), 10, 10);
        
        // The tail base runs from x 32 to 48 at height - tailHeight, and its tip is at x 39 on the
        // bottom edge.
        int[] x = {32, 48,39};
        int[] y = {height - tailHeight, height - tailHeight, height};
        
        if(isMe) {
        	// For isMe the tail moves to the right: at width 270 the base runs from x 234 to 250,
        	// with the tip at 242.
        	x = new int[]{width - 36, width - 20,width - 28};
        }
        
        Area fillArea = new Area();
        Polygon pPolygon = new Polygon(x, y, x.length);
        Area polyarea = new Area(pPolygon);
        fillArea.add(polyarea);
        
        g2d.setColor(color);
        g2d.drawRoundRect(0, 0, width - 1, height - tailHeight, 10, 10);
        g2d.setColor(lightColor);
        // The tail is filled after the outline, and only its two slanted sides are stroked
        // afterwards. Its base lies on the outline's bottom edge at height - tailHeight and gets
        // no stroke of its own.
        g2d.fill(fillArea);
                
		g2d.setColor(color);
		g2d.drawLine(x[0], y[0], x[2], y[2]);
		g2d.drawLine(x[2], y[2], x[1], y[1]);
	}
}
