/*
 * Panel with a 100x100 preferred size that holds an avatar image; updateAvatar replaces the stored
 * image and asks Swing to repaint.
 */
package org.jivesoftware.ui.components.panes;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;

import javax.swing.JPanel;

import org.jivesoftware.sparkimpl.settings.local.LocalPreferences;
import org.jivesoftware.sparkimpl.settings.local.SettingsManager;

@SuppressWarnings("serial")
public class AvatarPanel extends JPanel {
	
	/**
	 * White with alpha 2 out of 255, which is almost fully transparent.
	 */
	private Color c = new Color(255, 255, 255, 2);
	private Color c2 = null;
    @SuppressWarnings("unused")
	private final LocalPreferences pref = SettingsManager.getLocalPreferences();
    private Image img;
   
	public AvatarPanel(){
		setPreferredSize(new Dimension(100,100));
	}
	
	public void updateAvatar(Image img){
		// A null image is stored as given, with no check.
		this.img = img;
		repaint();
	}
	
	
}
