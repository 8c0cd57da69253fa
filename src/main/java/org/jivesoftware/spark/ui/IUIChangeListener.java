/*
 * Receives window appearance changes: opacity with rounding, color, shape and radian.
 */
package org.jivesoftware.spark.ui;

import java.awt.Color;
import java.awt.Shape;

public interface IUIChangeListener {
	
	public void setOpacity(float opacity, boolean rounded);
	public void setColor(Color color);
	public void setWindowShape(Shape shape);
	public void setRadian(int radian);

}
