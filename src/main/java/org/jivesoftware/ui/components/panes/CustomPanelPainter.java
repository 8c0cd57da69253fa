/*
 * Fills a component's area with a white rounded rectangle, arc 8, inset by four margins. No shown
 * code sets the margins, so they stay at 0 and the shape covers the whole width and height.
 */
package org.jivesoftware.ui.components.panes;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;

public class CustomPanelPainter<T> extends AbstractBasicPainter<T> {

	private Paint paint;
	private int top;
	private int bottom;
	private int left;
	private int right;
	
	public void setPaint(Paint p) {
		Paint old = getPaint();
        this.paint = p;
        firePropertyChange("paint", old, getPaint());
	}

	public Paint getPaint() {
		return this.paint;
	}

	@Override
	public void doPaint(Graphics2D g, T component, int width, int height) {
		paintComponent(g, component, width, height);
		
	}
	
public void paintComponent(final Graphics2D g_2d, final T component, final int width, final int height){
		
		// Antialiasing is switched on only for the rounded fill so its corners are smooth, then
		// switched off after.
		g_2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g_2d.setColor(Color.WHITE);
		
		// Size is the area minus the margins: with width 120 and left and right both 0, it is 120
		// wide.
		g_2d.fillRoundRect(left, top, 
				width - right - left, height - top - bottom, 8, 8);
		
		g_2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
	}

}
