/*
 * A 39x39 toggle button that wraps a supplied image in a circle drawn by
 * GraphicUtils.createCircleImageIcon, tinted with a nearly transparent colour. The source image is
 * kept in a field. That lets setColor, called as a theme listener, redraw the circle with the new
 * colour from the original picture instead of the already composited icon.
 */
package org.jivesoftware.ui.components.buttons;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Shape;

import javax.swing.ImageIcon;
import javax.swing.JToggleButton;

import org.jivesoftware.spark.core.util.ColorUtil;
import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.spark.ui.IUIChangeListener;
import org.jivesoftware.spark.ui.UIUpdateHelper;

public class RoundIconButton extends JToggleButton implements IUIChangeListener {
	/**
	 * Source image reused on every recolouring; the displayed icon is a separate composited copy.
	 */
	private ImageIcon icon;
	
	public RoundIconButton(ImageIcon icon) {
		// The icon must not be null, because its getImage is called at the end of this
		// constructor.
		this.icon=icon;
		UIUpdateHelper.getInstance().addTheme(this);
		
		setBorder(null);
		setContentAreaFilled(false);
	    setBorderPainted(false); 
	    setMargin(new Insets(0,0,0,0)); 
	    
	    setPreferredSize(new Dimension(39,39)); 
	    setMaximumSize(new Dimension(39,39)); 
	    
		Color color = ColorUtil.getSystemColor();
		// Alpha 8 out of 255 gives only a faint tint behind the image.
		Color c = new Color(color.getRed(), color.getGreen(), color.getBlue(),8);
		
		//圆形按钮
		setIcon(new ImageIcon(GraphicUtils.createCircleImageIcon(icon.getImage(), 39, c, true, false)));
	}
	
	@Override
	public void setColor(Color color) {
		// Keeps the same alpha of 8, so a theme change alters only the hue, not the strength of
		// the tint.
		Color c = new Color(color.getRed(), color.getGreen(), color.getBlue(),8);
		
		//圆形按钮
		setIcon(new ImageIcon(GraphicUtils.createCircleImageIcon(icon.getImage(), 39, c, true, false)));
	}

    public void setOpacity(float alpha, boolean enabled) {
    }

    public void setRadian(int radian) {
    }

    public void setWindowShape(Shape shape) {
    }
}
