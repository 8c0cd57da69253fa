package org.jivesoftware.animation.transitions.effects;

import org.jdesktop.animation.timing.Animator;
import org.jdesktop.animation.timing.TimingTarget;
import org.jdesktop.animation.timing.TimingTargetAdapter;
import org.jivesoftware.animation.transitions.Effect;

/**
 * Changes a component's opacity over the transition, from 0 to 1 when fading in, from 1 to 0 when
 * fading out. Inside a {@link CompositeEffect} the composite's opacity is changed.
 */
public abstract class Fade extends Effect {

	private final boolean in;

	private Animator animator;

	private TimingTarget fader;

	/**
	 * @param in true to fade in (the component starts transparent), false to fade out.
	 */
	protected Fade(boolean in) {
		this.in = in;
	}

	@Override
	public void init(Animator animator, Effect parentEffect) {
		super.init(animator, parentEffect);
		cleanup(this.animator);
		final Effect target = parentEffect == null ? this : parentEffect;
		if (in) {
			target.setOpacity(0f);
		}
		fader = new TimingTargetAdapter() {
			@Override
			public void timingEvent(float fraction) {
				target.setOpacity(in ? fraction : 1f - fraction);
			}
		};
		this.animator = animator;
		animator.addTarget(fader);
	}

	@Override
	public void cleanup(Animator animator) {
		if (fader != null && this.animator != null) {
			this.animator.removeTarget(fader);
		}
		fader = null;
		this.animator = null;
		super.cleanup(animator);
	}

}
