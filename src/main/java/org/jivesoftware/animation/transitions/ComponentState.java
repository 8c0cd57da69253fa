package org.jivesoftware.animation.transitions;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

/**
 * The place and the look of one component of a transition container, taken either before or
 * after the container was set up for its next screen.
 */
public class ComponentState {

	private final JComponent component;

	private final Rectangle bounds;

	private final BufferedImage snapshot;

	/**
	 * Records the component's bounds in its parent and paints it into an image.
	 * 
	 * @param component
	 *            a child of the transition container
	 */
	public ComponentState(JComponent component) {
		this.component = component;
		this.bounds = component.getBounds();
		this.snapshot = createSnapshot(component, bounds.width, bounds.height);
	}

	private static BufferedImage createSnapshot(JComponent component, int width, int height) {
		if (width <= 0 || height <= 0) {
			return null;
		}
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2d = image.createGraphics();
		try {
			component.paint(g2d);
		} finally {
			g2d.dispose();
		}
		return image;
	}

	public JComponent getComponent() {
		return component;
	}

	public int getX() {
		return bounds.x;
	}

	public int getY() {
		return bounds.y;
	}

	public int getWidth() {
		return bounds.width;
	}

	public int getHeight() {
		return bounds.height;
	}

	public Rectangle getBounds() {
		return new Rectangle(bounds);
	}

	/**
	 * @return the component as painted when the state was taken, or null for an empty component.
	 */
	public BufferedImage getSnapshot() {
		return snapshot;
	}

}
