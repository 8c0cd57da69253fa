package org.jivesoftware.ui.shape;

import java.awt.Shape;
import java.awt.geom.RoundRectangle2D;

/**
 * Shapes of the application's undecorated windows.
 */
public class ShapeFactory {

	/**
	 * Corner arc of a window; the same as the one RoundRectangleBorder and MainPanePainter draw.
	 */
	public static final int DEFAULT_ARC = 7;

	private ShapeFactory() {
	}

	/**
	 * @return a rectangle of the given size with rounded corners, at the origin, for
	 *         Window.setShape
	 */
	public static Shape createDefaultRoundRectangleShape(int width, int height) {
		return new RoundRectangle2D.Float(0, 0, width, height, DEFAULT_ARC, DEFAULT_ARC);
	}

}
