package org.jivesoftware.animation.transitions.effects;

import org.jdesktop.animation.timing.Animator;
import org.jdesktop.animation.timing.TimingTarget;
import org.jdesktop.animation.timing.TimingTargetAdapter;
import org.jivesoftware.animation.transitions.Effect;

/**
 * Fades a component out: its opacity goes from 1 to 0 over the transition. The default effect
 * of a component that disappears.
 */
public class FadeOut extends Effect {

	private Animator animator;

	private TimingTarget fader;

	@Override
	public void init(Animator animator, Effect parentEffect) {
		super.init(animator, parentEffect);
		cleanup(this.animator);
		final Effect target = parentEffect == null ? this : parentEffect;
		fader = new TimingTargetAdapter() {
			@Override
			public void timingEvent(float fraction) {
				target.setOpacity(1f - fraction);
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
