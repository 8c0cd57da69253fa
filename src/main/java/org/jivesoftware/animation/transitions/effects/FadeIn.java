package org.jivesoftware.animation.transitions.effects;

import org.jdesktop.animation.timing.Animator;
import org.jdesktop.animation.timing.TimingTarget;
import org.jdesktop.animation.timing.TimingTargetAdapter;
import org.jivesoftware.animation.transitions.Effect;

/**
 * Fades a component in: its opacity goes from 0 to 1 over the transition. Inside a
 * {@link CompositeEffect} the composite's opacity is changed.
 */
public class FadeIn extends Effect {

	private Animator animator;

	private TimingTarget fader;

	@Override
	public void init(Animator animator, Effect parentEffect) {
		super.init(animator, parentEffect);
		cleanup(this.animator);
		final Effect target = parentEffect == null ? this : parentEffect;
		target.setOpacity(0f);
		fader = new TimingTargetAdapter() {
			@Override
			public void timingEvent(float fraction) {
				target.setOpacity(fraction);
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
