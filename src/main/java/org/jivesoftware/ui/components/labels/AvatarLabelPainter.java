/*
 * Paints a translucent rounded background, tinted with the system colour and with a white gloss
 * over its upper part, for AvatarLabel. doPaint draws only from the given width and height and the
 * current system colour.
 */
package org.jivesoftware.ui.components.labels;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.painter.ImagePainter;
import org.jivesoftware.spark.core.util.ColorUtil;

public class AvatarLabelPainter<T> extends ImagePainter<T> {
	private static final Logger logger_ = Logger.getLogger(AvatarLabelPainter.class);
	private Paint paint;

	public void setPaint(Paint newFillPaint) {
		Paint old = getPaint();
		paint = newFillPaint;
	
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
	 * The first layer fills the whole area as a rectangle with 10-pixel corners. It fades from
	 * white at alpha 32 at the top-right to the system colour at alpha 168 at mid-height on the
	 * left. A second layer covers the top two thirds (a height of 60 gives 40) with a gloss from
	 * white at alpha 128 at the top-left to alpha 32. Antialiasing is left off on the passed
	 * Graphics2D.
	 */
	public void paintComponent(Graphics2D g_2d,int width,int height){
		 g_2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
	                RenderingHints.VALUE_ANTIALIAS_ON);
	        
		Color bc=ColorUtil.getSystemColor();
		Color cc = new Color(bc.getRed(),bc.getGreen(),bc.getBlue(),168);
		
		Color c2=new Color(255,255,255,128);
		Color c=new Color(255,255,255,32);
		
		GradientPaint gradient2=new GradientPaint(width,0,c, 0,height/2,cc,false);
		g_2d.setPaint(gradient2);
		g_2d.fillRoundRect(0, 0, width, height,10,10);
		
		GradientPaint gradient = new GradientPaint(0, 0, c2, width, height/2, c, false);
		g_2d.setPaint(gradient);
		g_2d.fillRoundRect(0, 0, width, height*2/3, 10, 10);
		
		g_2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_OFF);
	}
	
}
