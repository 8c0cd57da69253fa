/*
 * Transparent centre panel whose background comes from CenterPanelPainter. The brighter flag is
 * fixed at construction and passed to each new painter. On a theme change it installs a fresh
 * painter with the same flag; the opacity, shape and radian callbacks do nothing.
 */
package org.jivesoftware.ui.components.panes;

import java.awt.Color;
import java.awt.Shape;

import org.jivesoftware.spark.ui.IUIChangeListener;
import org.jivesoftware.spark.ui.UIUpdateHelper;

public class CenterPanel extends BasicPanel implements IUIChangeListener {

	private boolean brighter = false;
	
	public CenterPanel(){
		UIUpdateHelper.getInstance().addTheme(this);
		setOpaque(false);
		setBackgroundPainter(new CenterPanelPainter(brighter));
	}
	
	public CenterPanel(boolean brighter){
		this.brighter = brighter;
		UIUpdateHelper.getInstance().addTheme(this);
		setOpaque(false);
		setBackgroundPainter(new CenterPanelPainter(brighter));
	}
	
	@Override
	public void setOpacity(float opacity, boolean useTranslucent) {
		
	}

	@Override
	public void setColor(Color c) {
		// The colour argument is not used; the painter takes its colours from the system colour
		// when it paints.
		setBackgroundPainter(new CenterPanelPainter(brighter));
	}

	@Override
	public void setWindowShape(Shape s) {
		 
	}

	@Override
	public void setRadian(int r) {
		
	}

	
}
