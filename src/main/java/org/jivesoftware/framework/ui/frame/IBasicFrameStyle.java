/*
 * An enum of two frame styles, each with a name, a color and an image; both use black and an image
 * loaded through ImageIcon from the same path string during class initialization.
 */
package org.jivesoftware.framework.ui.frame;

import java.awt.Color;
import java.awt.Image;

import javax.swing.ImageIcon;

public enum IBasicFrameStyle{
	COLOR_STYLE("_color",Color.BLACK,new ImageIcon("").getImage()),
	IMAGE_STYLE("_image",Color.BLACK,new ImageIcon("").getImage());
	
	private String name_;
	private Color color_;
	private Image image_;
	
	IBasicFrameStyle(String argName,Color argColor,Image argImage){
		name_ = argName;
		color_ = argColor;
		image_ = argImage;
	}

	public Color get_color() {
		return color_;
	}

	public Image get_image() {
		return image_;
	}

	public String getName_() {
		return name_;
	}
	
	
}
