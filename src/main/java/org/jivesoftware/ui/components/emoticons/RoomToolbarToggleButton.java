/*
 * A toggle button that shows the given icon, is sized 25 by 20, and is drawn by a
 * CustomToggleButtonUI with rollover turned on, kept in a final field.
 */
package org.jivesoftware.ui.components.emoticons;

import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JToggleButton;

import org.jivesoftware.ui.components.buttons.CustomToggleButtonUI;

public class RoomToolbarToggleButton extends JToggleButton {

	private final CustomToggleButtonUI buttonUI;

	public RoomToolbarToggleButton(ImageIcon imageIcon) {
		super(imageIcon);
		
		buttonUI = new CustomToggleButtonUI();

		setPreferredSize(new Dimension(25, 20));
		buttonUI.setRollverable(true);
		setUI(buttonUI);
	}

}
