/*
 * init reads the before and after bounds, puts the chosen image and the starting bounds on the
 * target, and registers a timing target that recomputes the bounds on every frame. The target is
 * this effect or, inside a composite, the parent effect. cleanup unregisters the timing target
 * again.
 */
package org.jivesoftware.animation.transitions.effects;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import org.jdesktop.animation.timing.Animator;
import org.jdesktop.animation.timing.TimingTarget;
import org.jdesktop.animation.timing.TimingTargetAdapter;
import org.jivesoftware.animation.transitions.ComponentState;
import org.jivesoftware.animation.transitions.Effect;

/**
 * Moves and scales a component from its bounds before the transition to its bounds after it,
 * drawing the larger of its two images. The default effect of a component on both screens.
 */
public class MoveResize extends Effect {

	private Animator animator;

	private TimingTarget mover;

	@Override
	public void init(Animator animator, Effect parentEffect) {
		super.init(animator, parentEffect);
		// Removes any mover left from an earlier init, so a reused effect never keeps two movers
		// on the animator.
		cleanup(this.animator);
		final Effect target = parentEffect == null ? this : parentEffect;
		ComponentState start = getStart();
		ComponentState end = getEnd();
		// An appearing or disappearing component has only one state and stays where the base init
		// put it.
		if (start == null || end == null) {
			return;
		}
		final Rectangle from = start.getBounds();
		final Rectangle to = end.getBounds();
		// Picks the snapshot with the larger area; if one snapshot is null, the other is used.
		target.setImage(larger(start.getSnapshot(), end.getSnapshot()));
		target.setBounds(from);
		mover = new TimingTargetAdapter() {
			@Override
			public void timingEvent(float fraction) {
				target.setBounds(new Rectangle(between(from.x, to.x, fraction), between(from.y, to.y, fraction),
						between(from.width, to.width, fraction), between(from.height, to.height, fraction)));
			}
		};
		this.animator = animator;
		animator.addTarget(mover);
	}

	private static int between(int a, int b, float fraction) {
		// Linear interpolation rounded to whole pixels, e.g. a=10, b=30 and fraction 0.25 give 10
		// + 20 * 0.25 = 15.
		return Math.round(a + (b - a) * fraction);
	}

	private static BufferedImage larger(BufferedImage a, BufferedImage b) {
		if (a == null) {
			return b;
		}
		if (b == null) {
			return a;
		}
		// The areas are multiplied as long so that very large width-by-height products cannot
		// overflow int.
		return (long) a.getWidth() * a.getHeight() > (long) b.getWidth() * b.getHeight() ? a : b;
	}

	@Override
	public void cleanup(Animator animator) {
		if (mover != null && this.animator != null) {
			this.animator.removeTarget(mover);
		}
		mover = null;
		this.animator = null;
		super.cleanup(animator);
	}

}
