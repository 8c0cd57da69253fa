/*
 * A SwingX ImagePainter whose doPaint ignores the image and the target component and instead fills
 * the whole width by height area with fully transparent white. It keeps the owning IBasicFrame and
 * a Paint property that announces changes as "paint" property events.
 */
package org.jivesoftware.framework.ui.frame;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.painter.ImagePainter;

public class BasicPainter<T> extends ImagePainter<T> {
	private static final Logger logger_ = Logger
		.getLogger(BasicPainter.class);

	private Paint paint;
	
	private IBasicFrame comp;
	
	public BasicPainter(IBasicFrame argFrame){
		comp = argFrame;
	}

	/**
	 * The old value is read before it is replaced, so listeners receive both values; the
	 * underlying property support skips notification when both values are non-null and equal.
	 */
	public void setPaint(Paint argPaint){
		Paint old = getPaint();
		paint = argPaint;
		firePropertyChange("paint", old, getPaint());
	}
	public Paint getPaint(){
		return paint;
	}
	
	@Override
	public void doPaint(Graphics2D g,T component,int width,int height){
			paintComponent(g, width, height);
	}
	
	/**
	 * Under the default source-over composite, an alpha of 0 leaves existing pixels unchanged.
	 * Antialiasing is switched off again afterwards so the hint does not carry into later drawing
	 * on the same Graphics2D.
	 */
	public void paintComponent(Graphics2D g2d,int width,int height) {
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
		g2d.setColor(new Color(255, 255, 255, 0));
        g2d.fillRect(0, 0, width, height);
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_OFF);
    }

}
