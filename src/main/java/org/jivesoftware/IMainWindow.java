/*
 * Shared window constants: border insets of 8 with a shadow and 0 without, plus an icon, its image
 * and a path string, all read from SparkRes under one key.
 */
package org.jivesoftware;

import java.awt.Image;

import javax.swing.ImageIcon;

import org.jivesoftware.resource.SparkRes;

public interface IMainWindow {
	
    public static final int SHADOW_BORDER_INSETS = 8;
    public static final int NORMAL_BORDER_INSETS = 0;
	
	
	public static final Image APP_ICON_IMAGE = SparkRes.getImageIcon( "YY" ).getImage();
	public static final ImageIcon APP_ICON = SparkRes.getImageIcon( "YY" );

	public static final String ICON_PATH = SparkRes.getString("YY");
}
