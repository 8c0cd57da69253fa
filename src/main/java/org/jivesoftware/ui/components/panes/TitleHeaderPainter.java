/*
 * Fills a painted area with a vertical gradient from startColor at the top to endColor at the
 * bottom. doPaint hands its size to paintComponent, which does the fill; the no-argument
 * constructor keeps the two built-in light colours.
 */
package org.jivesoftware.ui.components.panes;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Paint;

import org.apache.log4j.Logger;

public class TitleHeaderPainter<T> extends org.jdesktop.swingx.painter.ImagePainter<T> {
	private static final Logger logger_ = Logger.getLogger(TitleHeaderPainter.class);
	private Paint paint;
	private Color startColor = new Color(218, 226, 237);
	private Color endColor = new Color(235, 232, 238);

	public TitleHeaderPainter() {
	}
	
	public TitleHeaderPainter(Color start, Color end){
		this.startColor = start;
		this.endColor = end;
	}
	
	/**
	 * Fires a "paint" property change with the old and new value.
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
	public void doPaint(Graphics2D g, T component,
			int width, int height) {
		paintComponent(g, width, height);
	}
	
	/**
	 * The gradient is cyclic and runs from y=0 to y=height, so a 24-pixel area shades once from
	 * start to end.
	 */
	public void paintComponent(Graphics2D g2d,int width,int height){
		 GradientPaint gradient = new GradientPaint(0,0,startColor,0,height, endColor,true);
         g2d.setPaint(gradient);
         g2d.fillRect(0,0,width,height);
	}
}
