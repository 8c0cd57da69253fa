/*
 * A SwingX painter that draws a top-edge highlight made of a translucent system-colour line on row
 * 0 and a 2-pixel translucent white band below it. The paint property is stored and announced but
 * does not affect the drawing.
 */
package org.jivesoftware.ui.components.panes;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.painter.ImagePainter;
import org.jivesoftware.spark.core.util.ColorUtil;

public class ActionPanelPainter<T> extends ImagePainter<T>{
	private final static Logger logger_ = Logger.getLogger(
			ActionPanelPainter.class);
	private Paint paint;
    public void setPaint(Paint p) {
    	Paint old = getPaint();
    	this.paint = p;
    	// Listeners receive both the old and the new value.
    	firePropertyChange("paint", old, getPaint());
    }
    
    public Paint getPaint() {
		return paint;
	}
    
    public void doPaint(Graphics2D g, T component, int width, int height) {
    	// The component argument is dropped; only the size is needed.
    	paintComponent(g, width, height);
    }

    public void paintComponent(Graphics2D g_2d, int width, int height) {
		g_2d.setColor(new Color(255, 255, 255, 142));
		// White at alpha 142 of 255; for width 100 the band covers x 2 to 98 on rows 1 and 2.
		g_2d.fillRect(2, 1, width-3, 2);
		Color c = ColorUtil.getSystemColor();
		// The current system colour at alpha 64, so the line tints lightly whatever lies beneath.
		Color c2 = new Color(c.getRed(), c.getGreen(), c.getBlue(),64);
		g_2d.setColor(c2);
		// For width 100 the line spans x 2 to 97 on row 0.
		g_2d.drawLine(2, 0, width-3, 0);
	}
}
