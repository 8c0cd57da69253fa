/*
 * Header panel whose background is drawn by a RoomRolloverHeaderPainter. The constructor installs
 * one, and each later setBackgroundPainter() call replaces it with a new instance.
 */
package org.jivesoftware.spark.ui.rooms;

import org.jivesoftware.ui.components.panes.BasicPanel;

public class RoomRolloverHeader extends BasicPanel {
	
	private RoomRolloverHeaderPainter<Object> painter;
	public RoomRolloverHeader(){
		this.setBackgroundPainter();
	}
	
	public void setBackgroundPainter() {
		painter = new RoomRolloverHeaderPainter<Object>();
		setBackgroundPainter(painter);
	}
}
