/*
 * Small toggle button that flips the contacts full-screen preference. Its icon is a horizontal
 * arrow from Utilities.createHArrawIcon, whose direction follows the selected state, drawn on a
 * 12-pixel circle filled with the system colour at alpha 150. A click toggles the stored
 * preference, asks the workspace pane to refresh tab visibility and rebuilds the icon. setColor
 * rebuilds the same icon with the theme colour it receives.
 */
package org.jivesoftware.ui.components.buttons;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JToggleButton;

import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.ColorUtil;
import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.spark.core.util.Utilities;
import org.jivesoftware.spark.ui.IUIChangeListener;
import org.jivesoftware.spark.ui.UIUpdateHelper;
import org.jivesoftware.sparkimpl.settings.local.SettingsManager;

public class RoundArrowButton extends JToggleButton implements IUIChangeListener {
	public RoundArrowButton(boolean selected) {
		UIUpdateHelper.getInstance().addTheme(this);
		
	    setContentAreaFilled(false);
	    setBorderPainted(false); 
	    setMargin(new Insets(0,0,0,0)); 
	    
	    setPreferredSize(new Dimension(10,10)); 
	    setMaximumSize(new Dimension(10,10)); 
	    
		Color color = ColorUtil.getSystemColor();
		// Alpha 150 out of 255 makes the circle semi-transparent.
		Color c = new Color(color.getRed(), color.getGreen(), color.getBlue(),150);
		
		setIcon(new ImageIcon(GraphicUtils.createCircleImageIcon(new ImageIcon(Utilities.createHArrawIcon(selected)).getImage(), 12, c)));
		
		addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The preference is negated from its own stored value, independent of the button's
				// selected state.
				SettingsManager.getLocalPreferences().setContactsFullScreen(!SettingsManager.getLocalPreferences().isContactsFullScreen());
				
				SparkManager.getWorkspace().getWorkspacePane().setTabVisible();
				
				// JToggleButton flips its selected state before action listeners run, so the arrow
				// drawn here already matches the state after the click; the tint comes from the
				// system colour, not from the last setColor.
				RoundArrowButton.this.setIcon(new ImageIcon(GraphicUtils.createCircleImageIcon(new ImageIcon(Utilities.createHArrawIcon(RoundArrowButton.this.isSelected())).getImage(), 12, new Color(ColorUtil.getSystemColor().getRed(), ColorUtil.getSystemColor().getGreen(), ColorUtil.getSystemColor().getBlue(),150))));
			}
		});
	}
	
	@Override
	public void setColor(Color color) {
		Color c = new Color(color.getRed(), color.getGreen(), color.getBlue(),150);
		// Uses the current selected state so a theme change keeps the arrow pointing the same way.
		setIcon(new ImageIcon(GraphicUtils.createCircleImageIcon(new ImageIcon(Utilities.createHArrawIcon(this.isSelected())).getImage(), 12, c)));
	}

    public void setOpacity(float alpha, boolean enabled) {
    }

    public void setRadian(int radian) {
    }

    public void setWindowShape(Shape shape) {
    }
}
