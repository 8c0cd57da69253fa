/*
 * Paints a translucent notice-style panel. It lays down a white base at the user's preferred
 * opacity, then fills a 20-pixel header band and a body, each with a gradient built from the
 * user's theme colour. On top it draws an icon, a title and, unless plain, a diagonal grip in the
 * bottom-right corner. Dragging the mouse over a non-plain pane repaints it. The plain flag is
 * read on every paint, but only the constructor decides whether the drag listener is added.
 */
package org.jivesoftware.ui.components.panes;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

import org.jivesoftware.resource.ConfigurationRes;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.spark.core.util.ColorUtil;
import org.jivesoftware.sparkimpl.settings.local.LocalPreferences;
import org.jivesoftware.sparkimpl.settings.local.PrivatePreferencesManager;
import org.jivesoftware.sparkimpl.settings.local.SettingsManager;

public class ImageBackPane extends JPanel implements MouseMotionListener{
	private final LocalPreferences pref = SettingsManager.getLocalPreferences();
	private String title = "";
	private ImageIcon icon = SparkRes.getImageIcon("MEGAPHONE_16x16");
	private boolean plain = false;
	public ImageBackPane(){
		this(false);
	}
	
	public ImageBackPane(boolean plain){
		this.plain = plain;
		if(!plain)
			addMouseMotionListener(this);
	}
	
	public void setTitle(String name){
		title = name;
		repaint();
	}
	
	/**
	 * Does not repaint; the new icon shows on the next paint.
	 */
	public void setTipIcon(ImageIcon icon){
		this.icon = icon;
	}
	
	public void setPlain(boolean plain){
		this.plain = plain;
	}
	
	@Override
	public void paintComponent(Graphics g) {
		try {
			// Each paint first pauses the painting thread for 10 ms; an interruption just ends the
			// pause.
			Thread.sleep(10);
		} catch (InterruptedException e1) {
			
		}
		super.paintComponent(g);
		
		Graphics2D g2d = (Graphics2D) g;
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);		
		Color color = ColorUtil.parseColor(PrivatePreferencesManager.getPrivatePreferences().getColor());
		// Alpha 128 is half transparency; the outline colour below uses 168, so it is a little
		// more solid.
		Color translucentColor = new Color(color.getRed(), color.getGreen(), color.getBlue(), 128);
		// getOpaque is read as a percentage, so 100 gives a factor of 1.0 and 50 gives 0.5; this
		// composite applies to all the fills below.
		AlphaComposite preferenceOpacity = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, pref.getOpaque()/100f);
		g2d.setComposite(preferenceOpacity);
		Color lineColor = new Color(color.getRed(), color.getGreen(), color.getBlue(), 168);
		
		g2d.setColor(Color.WHITE);
		g2d.fillRect(0, 0, getWidth(), getHeight());
		
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_OFF);
		
		g2d.setColor(lineColor);		
		g2d.drawLine(0, 20, 220, 20);
		
		g2d.setColor(lineColor);		
		g2d.drawRoundRect(0, 0, this.getWidth()-1, this.getHeight()-1, 1, 1);
		
		
		// Cyclic gradient from the half-transparent theme colour at the top to half-transparent
		// white at y 20, filling the 20-pixel header.
		GradientPaint headerGradient = new GradientPaint(0, 0, translucentColor,
				0, 20, new Color(255,255,255,128), true);
		g2d.setPaint(headerGradient);
		g2d.fillRoundRect(0, 0, this.getWidth()-1, 20, 5, 5);
		
		// The body gradient runs the other way: white at the top to the theme colour at the bottom
		// edge.
		GradientPaint bodyGradient = new GradientPaint(0, 0, new Color(255,255,255,128),
				0, getHeight()-1, translucentColor, true);
		g2d.setPaint(bodyGradient);
		g2d.fillRoundRect(0, 20, this.getWidth()-1, this.getHeight()-1, 3, 3);
		
		// Restored to full opacity so the icon, title and grip are not faded by the preference.
		AlphaComposite fullOpacity = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1f);		
		g2d.setComposite(fullOpacity);
		
		//在背景上画一个气球的图标
		if(icon != null && !plain)
			g2d.drawImage(icon.getImage(), 5, 5, null);
		
		//画文字
		g2d.setColor(ConfigurationRes.opfontColor);
		// The text baseline at y 15 sits inside the header, to the right of the icon drawn at x 5.
		g2d.drawString(title, 30, 15);
		
		if(!plain){
			//画一个右下角的拖拉箭头
			g2d.setColor(translucentColor);
			g2d.drawLine(getWidth()-14, getHeight()-5, getWidth()-5, getHeight()-14);
			g2d.drawLine(getWidth()-11, getHeight()-5, getWidth()-5, getHeight()-11);
			g2d.drawLine(getWidth()-8, getHeight()-5, getWidth()-5, getHeight()-8);
		}
	}

	/**
	 * Each drag event triggers a full repaint.
	 */
	public void mouseDragged(MouseEvent e) {
		repaint();
	}

	public void mouseMoved(MouseEvent e) {
		
	}
}
