/*
 * Toggle button used as a rollover tab icon. It shows one image normally and another when
 * selected, with no fill, margin or border, and reports through IRolloverIcon the index it was
 * built with.
 */
package org.jivesoftware.spark.ui.rooms;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JToggleButton;

import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.ui.components.buttons.IRolloverIcon;

public class RoomRolloverIcon extends JToggleButton implements IRolloverIcon {

	private int idx;
	
	public RoomRolloverIcon(ImageIcon icon,ImageIcon selectedIcon,int[] wh,int index){
		this.setCursor(GraphicUtils.HAND_CURSOR);
		this.setIcon(icon);
		this.setSelectedIcon(selectedIcon);
		this.setContentAreaFilled(false);
		this.setMargin(new Insets(0, 0, 0, 0));
		this.setBorderPainted(false);
		// wh holds width then height; an array shorter than two throws
		// ArrayIndexOutOfBoundsException.
		this.setPreferredSize(new Dimension(wh[0],wh[1]));
		this.idx = index;
	}

	@Override
	public JToggleButton getButton() {
		return this;
	}
	
	@Override
	public int getIndex() {
		return this.idx;
	}
	
	
}
