/*
 * Fills a header background with a vertical gradient that runs from fully transparent white at the
 * top to a light system colour at the bottom. SNS contacts get the default lighter shade, and
 * other contacts a shade lightened by 0.06. When a skin is enabled, nothing is drawn. The paint
 * property only stores a value and fires a property change.
 */
package org.jivesoftware.sparkimpl.profile;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Paint;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.painter.ImagePainter;
import org.jivesoftware.spark.core.util.ColorUtil;
import org.jivesoftware.spark.ui.ContacterType;
import org.jivesoftware.sparkimpl.settings.local.PrivatePreferencesManager;

public class VcardHeadPanelPainter<T> extends ImagePainter<T>{
    private static final Logger logger_ = Logger.getLogger(VcardHeadPanelPainter.class);
    private java.awt.Paint paint;
    private final ContacterType contacterType;
    public VcardHeadPanelPainter(ContacterType contacterType){
    	this.contacterType=contacterType;
    }
    /**
     * Fires a "paint" property change carrying the old and new values.
     */
    public void setPaint(Paint newPaint) {
        Paint old = getPaint();
        this.paint = newPaint;
        firePropertyChange("paint", old, getPaint());
    }

    public Paint getPaint() {
        return this.paint;
    }


	@Override
	public void doPaint(Graphics2D g, T component, int width, int height) {
        // The component argument is not used, since only the size is needed.
        paintComponent(g,width,height);
	}


    public void paintComponent(Graphics2D g2d, int width, int height) {
        // With a skin enabled, the painter leaves the area untouched.
        if (PrivatePreferencesManager.getPrivatePreferences().isSkinEnable()){

        }else{
        	if (ContacterType.SNS.equals(contacterType)){
        		Color c = new Color(255, 255, 255, 0);

                Color cc = ColorUtil.getSysLighterColor();
                // The gradient spans exactly the filled height, so its cyclic repeat never
                // appears.
                GradientPaint gradient = new GradientPaint(0, 0, c, 0, height, cc, true);

                g2d.setPaint(gradient);
                g2d.fillRect(0, 0, width, height);
        	}else{
        		Color c = new Color(255, 255, 255, 0);
                Color cc = ColorUtil.getSysLighterColor(0.06);
                GradientPaint gradient = new GradientPaint(0, 0, c, 0, height, cc, true);

                g2d.setPaint(gradient);
                g2d.fillRect(0, 0, width, height);
        	}
        }
    }
}
