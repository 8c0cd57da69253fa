/*
 * Paints a centre panel's background in lightened system colours, but only when it was built with
 * brighter set to true; otherwise it draws nothing and the area stays transparent. The colours
 * come from ColorUtil each time it paints, so a new system colour shows on the next repaint.
 */
package org.jivesoftware.ui.components.panes;

import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Paint;

import org.apache.log4j.Logger;
import org.jivesoftware.spark.core.util.ColorUtil;

@SuppressWarnings("rawtypes")
public class CenterPanelPainter<T> extends org.jdesktop.swingx.painter.ImagePainter<T> {

	private final static Logger logger_ = Logger
			.getLogger(CenterPanelPainter.class);

	private Paint paint;
	private boolean brighter;

	public CenterPanelPainter(boolean brighter){
		this.brighter = brighter;
	}
	
    /**
     * Stores the paint and fires a "paint" property change; paintComponent never reads it.
     */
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
		paintComponent(g, width, height);
	}

	public void paintComponent(final Graphics2D g2d, final int width, final int height) {
		
		if(brighter){
			// Gradient over the top 30 pixels, flat color below
			g2d.setPaint(new GradientPaint(0, 0, ColorUtil.getSysLighterColor(0.2),
									0f,30f,
									ColorUtil.getSysLighterColor(0.03)));
			// The gradient runs from 0.2 lighter at y=0 to 0.03 lighter at y=30 and only fills the
			// top band. In a 200-pixel-high panel, rows 30 to 199 get the flat colour.
			g2d.fillRect(0, 0, width, 30);
			
			g2d.setColor(ColorUtil.getSysLighterColor(0.03));
			// The height passed is the full height, not height minus 30, so the fill extends past
			// the bottom edge, where it is clipped.
			g2d.fillRect(0, 30, width, height);
		}
	}
}
