/*
 * The settings a frame reads from its type, from header height and insets to shadow, blur and
 * style; BasicFrameType implements it.
 */
package org.jivesoftware.framework.ui.frame;

import java.awt.Insets;

public interface IBasicFrameType {

	int getHeaderHeight();
	

	IWindowState getWindowState();
	

	boolean isRoundCorner();
	

	boolean isOpaque();
	
	
	boolean isAnimate();
	
	boolean isShadowable();
	
	boolean isTitleBlurable();
	
	Insets getInsets();
	
	String getName();
	
	IBasicFrameStyle getFrameStyle();
	
}
