package org.jivesoftware.animation.transitions.effects;

/**
 * Fades a component in: its opacity goes from 0 to 1 over the transition. Inside a
 * {@link CompositeEffect} the composite's opacity is changed.
 */
public class FadeIn extends Fade {

	public FadeIn() {
		super(true);
	}

}
