/*
 * Paints the login pane background. It clips to a rounded rectangle, lets the inherited image
 * painter draw, then stretches the pane's login background over the whole area and centres the
 * LOGIN_TEXT image horizontally on top. The constructor gives the pane a dark grey rounded border
 * and flips the inherited antialiasing flag.
 */
package org.jivesoftware.ui.components.panes;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.geom.RoundRectangle2D;

import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.spark.core.util.AntialiasingManager;
import org.jivesoftware.spark.login.LoginMainPane;
import org.jivesoftware.spark.login.VerticalLoginPanel;
import org.jivesoftware.spark.login.WaitPanel;
import org.jivesoftware.ui.components.borders.RoundRectangleBorder;

public class LoginMainPanePainter<T> extends org.jdesktop.swingx.painter.ImagePainter<T> {
	private Paint paint;
	private LoginMainPane comp;
	
	public LoginMainPanePainter(LoginMainPane f, String mode) {
		this.comp = f;		
		comp.setBorder(new RoundRectangleBorder(Color.DARK_GRAY));
		super.setAntialiasing(!super.isAntialiasing());
	}
	
	/**
     * Sets the value of the {@code paint} property.
     * 
     * @param newPaint  the new paint
     * @see #getPaint
     */
    public void setPaint( Paint newPaint ) {
        Paint old = getPaint();
        paint = newPaint;
        firePropertyChange("paint", old, getPaint());
    }
	
    /**
     * Returns the current value of the {@code paint} property.
     * 
     * @return the current value of the {@code paint} property
     * @see #setPaint
     */
    public Paint getPaint() {
        return this.paint;
    }
	
	@Override
	public void doPaint(Graphics2D g, T component, int width, int height) {
		RoundRectangle2D clipShape = new RoundRectangle2D.Double(0.0d,
				0.0d, width, height, 8d, 8d);	
		// clip intersects any clip already set, so nothing below paints into the corners outside
		// the 8-pixel arcs.
		g.clip(clipShape);
				
		super.doPaint(g, component, width, height);		
		// Runs after the superclass, so the background and text image cover what it drew.
		paintComponent(g,width, height);
	}
	
    public void paintComponent(Graphics2D g2d,int width, int height) {
    	AntialiasingManager.activateAntialiasing(g2d);
    	
    	// X and Y are always 0, and width and height equal the painted area, so the background is
    	// stretched to fill it.
    	g2d.drawImage(comp.getLoginBackground(), getImageX(width),getImageY(width), getImageWidth(width), getImageHeight(height), null);
    	Image imageText = getImageText();
    	// Horizontally centred: a width of 300 and a 100-pixel-wide image give x = 100; the y
    	// comes from getTextLocation.
    	g2d.drawImage(imageText, (width-imageText.getWidth(null))/2,getTextLocation(),null);
    	
    	// This is left set on the shared Graphics, so any drawing done with it afterwards uses
    	// SrcAtop.
    	g2d.setComposite(AlphaComposite.SrcAtop);
    }

	private int getImageY(int width) {
		return 0;
	}

	private int getImageX(int width) {	
		comp.getLoginBackground();
		return 0;
	}
	
	/**
	 * Vertical login and wait panels put the text lower, at y 60; every other pane uses 16.
	 */
	private int getTextLocation(){
		if((comp instanceof VerticalLoginPanel) || (comp instanceof WaitPanel)){
			return 60;
		}else{
			return 16;
		}
	}

	private Image getImageText() {
		return SparkRes.getImageIcon("LOGIN_TEXT").getImage();
	}

	private int getImageHeight(int height) {	
		return height;
	}

	private int getImageWidth(int width) {
		return width;
	}
	
}
