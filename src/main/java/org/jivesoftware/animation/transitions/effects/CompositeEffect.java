package org.jivesoftware.animation.transitions.effects;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

import org.jdesktop.animation.timing.Animator;
import org.jivesoftware.animation.transitions.ComponentState;
import org.jivesoftware.animation.transitions.Effect;

/**
 * Runs several effects on one component at once, e.g. a move together with a fade. The
 * contained effects change this effect (their parent), which draws the component.
 */
public class CompositeEffect extends Effect {

	private final List<Effect> effects = new ArrayList<Effect>();

	public CompositeEffect() {
	}

	public CompositeEffect(Effect effect) {
		addEffect(effect);
	}

	public void addEffect(Effect effect) {
		effects.add(effect);
	}

	@Override
	public void setStart(ComponentState start) {
		super.setStart(start);
		for (Effect effect : effects) {
			effect.setStart(start);
		}
	}

	@Override
	public void setEnd(ComponentState end) {
		super.setEnd(end);
		for (Effect effect : effects) {
			effect.setEnd(end);
		}
	}

	@Override
	public void init(Animator animator, Effect parentEffect) {
		// This effect is set up first, so the values its parts give it at init stay.
		super.init(animator, parentEffect);
		Effect target = parentEffect == null ? this : parentEffect;
		for (Effect effect : effects) {
			effect.setStart(getStart());
			effect.setEnd(getEnd());
			effect.init(animator, target);
		}
	}

	@Override
	public void cleanup(Animator animator) {
		for (Effect effect : effects) {
			effect.cleanup(animator);
		}
		super.cleanup(animator);
	}

	@Override
	public void setup(Graphics2D g2d) {
		super.setup(g2d);
		for (Effect effect : effects) {
			effect.setup(g2d);
		}
	}

}
