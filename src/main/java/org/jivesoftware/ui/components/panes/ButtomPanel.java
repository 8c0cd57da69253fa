/*
 * Non-opaque bottom strip, 518x32 by default, whose background is drawn by ButtomPanelPainter. It
 * registers with UIUpdateHelper for theme changes. The opacity, shape and radian callbacks do
 * nothing here, and a colour change only installs a fresh painter.
 */
package org.jivesoftware.ui.components.panes;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Shape;

import org.jivesoftware.spark.ui.IUIChangeListener;
import org.jivesoftware.spark.ui.UIUpdateHelper;

public class ButtomPanel extends BasicPanel implements IUIChangeListener {
	
	public ButtomPanel(){
		UIUpdateHelper.getInstance().addTheme(this);
		setOpaque(false);
		setPreferredSize(new Dimension(518, 32));
		setBackgroundPainter(new ButtomPanelPainter());
	}

	@Override
	public void setOpacity(float opacity, boolean useTranslucent) {
		
	}
	
	/**
	 * Always true, so ButtomPanelPainter tints this panel whenever no skin is enabled.
	 */
	public boolean isPanelOpaque(){
		return true;
	}

	@Override
	public void setColor(Color c) {
		
		// The colour argument is not used; the new painter reads the system colour itself when it
		// paints.
		setBackgroundPainter(new ButtomPanelPainter());
	}

	@Override
	public void setWindowShape(Shape s) {
		 
	}

	@Override
	public void setRadian(int r) {
		
	}

	
	
}
