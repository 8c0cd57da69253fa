package org.jivesoftware.ui.layout.effects;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.jdesktop.animation.timing.Animator;
import org.jdesktop.animation.timing.TimingTargetAdapter;

/**
 * Common part of the card animations: paints the old and the new card into images and returns
 * a component that draws one frame of the change per step of an animator, then tells the
 * listener that the animation has finished.
 */
public abstract class AbstractAnimation implements Animation {

	private int duration = 500;

	private boolean forward = true;

	public void setDirection(boolean argForward) {
		forward = argForward;
	}

	/**
	 * @return true when the new card comes after the old one
	 */
	protected boolean isForward() {
		return forward;
	}

	public void setAnimationDuration(int argMilliseconds) {
		duration = argMilliseconds;
	}

	public Component animate(Component argOld, Component argNew, final AnimationListener argListener) {
		int width = argOld.getWidth();
		int height = argOld.getHeight();
		final AnimationPanel panel = new AnimationPanel(snapshot(argOld, width, height),
				snapshot(argNew, width, height));
		if (duration <= 0) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					argListener.animationFinished();
				}
			});
			return panel;
		}
		Animator animator = new Animator(duration, new TimingTargetAdapter() {
			@Override
			public void timingEvent(float fraction) {
				panel.fraction = fraction;
				panel.repaint();
			}

			@Override
			public void end() {
				argListener.animationFinished();
			}
		});
		animator.setAcceleration(0.2f);
		animator.setDeceleration(0.2f);
		animator.start();
		return panel;
	}

	private static BufferedImage snapshot(Component component, int width, int height) {
		BufferedImage image = new BufferedImage(Math.max(1, width), Math.max(1, height), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2d = image.createGraphics();
		try {
			component.paint(g2d);
		} finally {
			g2d.dispose();
		}
		return image;
	}

	/**
	 * Draws one frame of the animation.
	 * 
	 * @param g2d
	 *            graphics of the animation component
	 * @param oldImage
	 *            the card that goes
	 * @param newImage
	 *            the card that comes
	 * @param fraction
	 *            elapsed part of the animation, 0 to 1
	 * @param width
	 *            width of the animation component
	 * @param height
	 *            height of the animation component
	 */
	protected abstract void paintFrame(Graphics2D g2d, BufferedImage oldImage, BufferedImage newImage,
			float fraction, int width, int height);

	private class AnimationPanel extends JComponent {

		private static final long serialVersionUID = 4402985721035513298L;

		private final BufferedImage oldImage;

		private final BufferedImage newImage;

		private float fraction;

		AnimationPanel(BufferedImage oldImage, BufferedImage newImage) {
			this.oldImage = oldImage;
			this.newImage = newImage;
			setOpaque(false);
		}

		@Override
		protected void paintComponent(Graphics g) {
			Graphics2D g2d = (Graphics2D) g.create();
			try {
				g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
				paintFrame(g2d, oldImage, newImage, Math.max(0f, Math.min(1f, fraction)), getWidth(), getHeight());
			} finally {
				g2d.dispose();
			}
		}
	}

}
