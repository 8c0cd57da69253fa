/*
 * Narrow, borderless button that shows an arrow icon only while the mouse is over it. The
 * arrowRight flag, set through setLeftOrUp, chooses the right or left image, and doClick is
 * overridden to do nothing.
 */
package org.jivesoftware.ui.components.buttons;

import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;

import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.spark.core.util.GraphicUtils;

public class RoomCollapsibleButton extends JButton {

	private boolean arrowRight;

	public RoomCollapsibleButton() {
		// The component has no size yet, so getHeight returns 0 and only the width of 5 is
		// meaningful.
		setPreferredSize(new Dimension(5, getHeight()));
		// Passes the field's default of false, so the arrow starts out pointing left.
		setLeftOrUp(arrowRight);
		setBorderPainted(false);
		setContentAreaFilled(false);
		setBorder(null);
		setOpaque(false);
	    addMouseListener(new MouseAdapter() {
	       public void mouseEntered(MouseEvent e) {
	    	   setCursor(GraphicUtils.DEFAULT_CURSOR);
	    	   // The image is looked up on every hover, so a later setLeftOrUp takes effect the
	    	   // next time the mouse enters.
	    	   setIcon(arrowRight ? SparkRes.getImageIcon("ROOM_ARROW_RIGHT") : SparkRes.getImageIcon("ROOM_ARROW_LEFT"));
	       }
	       public void mouseExited(MouseEvent e) {
	    	   setIcon(null);
	       }
	    });
	}
	
	public void doClick() {
		
	}
	
	public void setLeftOrUp(boolean b) {
		arrowRight =b;
	}
	
	public boolean isArrowRight() {
		return arrowRight;
	}

}
