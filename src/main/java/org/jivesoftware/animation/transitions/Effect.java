package org.jivesoftware.animation.transitions;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import org.jdesktop.animation.timing.Animator;

/**
 * How one component is drawn while a {@link ScreenTransition} runs: an image of the component
 * drawn at a location, size and opacity that timing targets change as the animation advances.
 * <p>
 * A subclass adds its timing targets in {@link #init(Animator, Effect)} (changing the parent
 * effect when it is part of a composite) and removes them in {@link #cleanup(Animator)}. The
 * location can be animated by a PropertySetter on the property "location".
 */
public abstract class Effect {

	private ComponentState start;

	private ComponentState end;

	private int x;

	private int y;

	private int width;

	private int height;

	private float opacity = 1f;

	private Image image;

	/**
	 * @return the state before the transition, null for a component that appears.
	 */
	public ComponentState getStart() {
		return start;
	}

	public void setStart(ComponentState start) {
		this.start = start;
	}

	/**
	 * @return the state after the transition, null for a component that disappears.
	 */
	public ComponentState getEnd() {
		return end;
	}

	public void setEnd(ComponentState end) {
		this.end = end;
	}

	/**
	 * Prepares the effect for a run of the animator: the effect starts at the start state (or the
	 * end state for an appearing component), fully opaque, drawing the component's image after
	 * the transition (or before it, for a disappearing component).
	 * 
	 * @param animator
	 *            the animator of the transition
	 * @param parentEffect
	 *            the effect that contains this one, or null
	 */
	public void init(Animator animator, Effect parentEffect) {
		ComponentState first = start != null ? start : end;
		ComponentState last = end != null ? end : start;
		if (first != null) {
			x = first.getX();
			y = first.getY();
			width = first.getWidth();
			height = first.getHeight();
		}
		image = last != null ? last.getSnapshot() : null;
		opacity = 1f;
	}

	/**
	 * Removes what {@link #init(Animator, Effect)} added to the animator. Called when the
	 * transition ends.
	 */
	public void cleanup(Animator animator) {
	}

	/**
	 * Sets the graphics state for {@link #paint(Graphics2D)}: the opacity.
	 */
	public void setup(Graphics2D g2d) {
		if (opacity < 1f) {
			float alpha = Math.max(0f, opacity);
			Composite composite = g2d.getComposite();
			if (composite instanceof AlphaComposite) {
				alpha *= ((AlphaComposite) composite).getAlpha();
			}
			g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
		}
	}

	/**
	 * Draws the image at the current bounds, in the coordinates of the transition container.
	 */
	public void paint(Graphics2D g2d) {
		if (image == null || width <= 0 || height <= 0) {
			return;
		}
		g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g2d.drawImage(image, x, y, width, height, null);
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public Point getLocation() {
		return new Point(x, y);
	}

	public void setLocation(Point location) {
		x = location.x;
		y = location.y;
	}

	public Rectangle getBounds() {
		return new Rectangle(x, y, width, height);
	}

	public void setBounds(Rectangle bounds) {
		x = bounds.x;
		y = bounds.y;
		width = bounds.width;
		height = bounds.height;
	}

	public float getOpacity() {
		return opacity;
	}

	public void setOpacity(float opacity) {
		this.opacity = opacity;
	}

	public Image getImage() {
		return image;
	}

	public void setImage(Image image) {
		this.image = image;
	}

}
