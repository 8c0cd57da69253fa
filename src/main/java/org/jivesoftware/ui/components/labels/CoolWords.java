/*
 * A label whose background is a CoolWordsPainter speech bubble. It registers with UIUpdateHelper
 * as a theme listener. On setColor it installs a fresh painter, which reads the current system
 * colours each time it paints; the other listener callbacks do nothing.
 */
package org.jivesoftware.ui.components.labels;

import java.awt.Color;
import java.awt.Shape;

import org.jdesktop.swingx.JXLabel;
import org.jivesoftware.spark.ui.IUIChangeListener;
import org.jivesoftware.spark.ui.UIUpdateHelper;

public class CoolWords extends JXLabel implements IUIChangeListener {
	
	public CoolWords() {
		UIUpdateHelper.getInstance().addTheme(this);
		setBackgroundPainter();
	}
	
	public void setBackgroundPainter() {
		setBackgroundPainter(new CoolWordsPainter());
	}
	
	/**
	 * (non-Javadoc)
	 * @see org.jivesoftware.spark.ui.IUIChangeListener#setOpacity(float, boolean)
	 */
	public void setOpacity(float opacity, boolean opaque) {
	}
	
	/**
	 * (non-Javadoc)
	 * @see org.jivesoftware.spark.ui.IUIChangeListener#setColor(java.awt.Color)
	 */
	public void setColor(Color color) {
		// The color argument is ignored, because the painter takes its colours from ColorUtil
		// itself.
		setBackgroundPainter();
	}
	
	/**
	 * (non-Javadoc)
	 * @see org.jivesoftware.spark.ui.IUIChangeListener#setWindowShape(java.awt.Shape)
	 */
	public void setWindowShape(Shape shape) {
	}
	
	/**
	 * (non-Javadoc)
	 * @see org.jivesoftware.spark.ui.IUIChangeListener#setRadian(int)
	 */
	public void setRadian(int radian) {
	}
}
