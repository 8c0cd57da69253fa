/*
 * Transparent panel with a white rounded background from CustomPanelPainter. A black rounded
 * border is removed before an animation and added back after it.
 */
package org.jivesoftware.ui.components.panes;

import java.awt.Color;

import org.jivesoftware.ui.components.borders.RoundRectangleBorder;

public class CustomPanel extends BasicPanel {

	public CustomPanel(){
		setOpaque(false);
		setBackgroundPainter(new CustomPanelPainter());
	}
	
	 public void handleAfterAnimal(){
			// Adds the black rounded border once the animation is done.
			setBorder(new RoundRectangleBorder(Color.BLACK));
	 }

	 public void handleBeforeAnimal(){
			// Removes the border so it does not show while the animation runs.
			setBorder(null);
	 }
}
