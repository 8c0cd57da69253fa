/*
 * Paints the tint behind a bottom panel: when no skin is enabled, it fills the whole area with the
 * system colour at low alpha. A ButtomPanel can ask to be skipped through isPanelOpaque, and any
 * other component counts as opaque.
 */
package org.jivesoftware.ui.components.panes;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;

import org.apache.log4j.Logger;
import org.jivesoftware.spark.core.util.ColorUtil;
import org.jivesoftware.sparkimpl.settings.local.PrivatePreferencesManager;

@SuppressWarnings("rawtypes")
public class ButtomPanelPainter<T>  extends org.jdesktop.swingx.painter.ImagePainter<T> {
	
	private final static Logger logger_ = Logger.getLogger(ButtomPanelPainter.class);
	
	private Paint paint;
	
    /**
     * Stores the paint and fires a "paint" property change carrying the old and new values; the
     * fill below does not read it.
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
		paintComponent(g, component, width, height);
	}
	
public void paintComponent(final Graphics2D g2d ,final T component, final int width ,final int height){
		
		boolean opaque = true;
		  
		// Only a ButtomPanel can switch the tint off; for any other component, opaque stays true.
		if(component instanceof ButtomPanel){
			opaque = ((ButtomPanel)component).isPanelOpaque();
		}
		  
		// Without a skin, tint the panel with a translucent system color
		if(!PrivatePreferencesManager.getPrivatePreferences().isSkinEnable() && opaque){
			Color color = ColorUtil.getSystemColor();
			// Keeps the system colour's RGB but sets alpha to 24 of 255, about 9%, so the content
			// below shows through.
			Color ncolor = new Color(color.getRed(), color.getGreen(), color.getBlue(), 24);
			g2d.setColor(ncolor);
			g2d.fillRect(0, 0, width, height);
		}
	}
}
