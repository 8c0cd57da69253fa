/*
 * Paints a two-band gradient header background with a bottom border line, ignoring the component
 * it paints for. doPaint passes the size to paintComponent, which fills the top half with a light
 * blue gradient and the bottom half with a slightly darker one. It then draws a one-pixel line on
 * the last row. A Paint can be kept through setPaint, which fires a "paint" property change.
 */
package org.jivesoftware.spark.ui.rooms;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Paint;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.painter.ImagePainter;

public class RoomRolloverHeaderPainter<T> extends ImagePainter<T> {

	private static final Logger logger_ = Logger.getLogger(RoomRolloverHeaderPainter.class);

	private Paint paint;

	public RoomRolloverHeaderPainter() {

	}

	/**
	 * Reads the old value before overwriting it, so the property change event carries both the
	 * previous and the new Paint.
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
	public void doPaint(Graphics2D g, T component, int width, int height) {
		paintComponent(g,width,height);
	}

	
	/**
	 * With height 30, height/2 is 15: the top band fills rows 0-14, the bottom band fills rows
	 * 15-29, and the line lands on row 29. With height 31, the bands cover rows 0-29, and row 30
	 * gets only the line.
	 */
	public void paintComponent(Graphics2D g2d,int width,int height) {
		
		//绘制标题背景上1/2
		GradientPaint gradient = new GradientPaint(0, 0, new Color(224, 237, 248), 
                0, height/2, new Color(215, 230, 243), false); 
		g2d.setPaint(gradient); 
		g2d.fillRect(0, 0, width,height/2); 
		
		//绘制下面的1/2
		GradientPaint gradient2 = new GradientPaint(0, height/2, new Color(207, 222, 236), 
                0, height, new Color(198, 215, 231), false); 
		g2d.setPaint(gradient2); 
		g2d.fillRect(0, height/2,width,height/2); 
		
		//绘制标题底边线
		g2d.setColor(new Color(184, 203, 220));
		g2d.drawLine(0, height-1, width,height-1);
	}

}
