/*
 * The one thing BasicPainter can ask of its frame: the frame's style.
 */
package org.jivesoftware.framework.ui.frame;

public interface IBasicFrame {

	
	IBasicFrameStyle getFrameStyle();
	
}
