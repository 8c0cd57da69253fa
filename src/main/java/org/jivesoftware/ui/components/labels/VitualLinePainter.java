/*
 * A SwingX painter that draws a grey dashed horizontal rule across the middle of whatever it
 * paints. The stored paint property fires a change event when set, but the drawing uses a fixed
 * colour.
 */
package org.jivesoftware.ui.components.labels;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Stroke;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.painter.ImagePainter;

public class VitualLinePainter<T> extends ImagePainter<T>{
	private final static Logger logger_ = Logger.getLogger(
			VitualLinePainter.class);
	private Paint paint;
    public void setPaint(Paint p) {
    	Paint old = getPaint();
    	this.paint = p;
    	// The old value is read before assignment so listeners receive both values.
    	firePropertyChange("paint", old, getPaint());
    }
    
    public Paint getPaint() {
		return paint;
	}
    
    public void doPaint(Graphics2D g, T component, int width, int height) {
    	paintComponent(g, component, width, height);
    }

    public void paintComponent(Graphics2D g2d, T component, int width, int height) {
		// Dash pattern of 2 pixels drawn, then 2 pixels skipped.
		Stroke stroke = new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND, 0f,new float[]{2f, 2f}, 0.0f);
		g2d.setStroke(stroke);
		g2d.setColor(Color.GRAY);
		// For width 100 and height 10 the line runs from (3,5) to (94,5).
		g2d.drawLine(3, height/2, width-6, height/2);
	}
}
