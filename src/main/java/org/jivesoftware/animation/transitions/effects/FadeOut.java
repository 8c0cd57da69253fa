package org.jivesoftware.animation.transitions.effects;

/**
 * Fades a component out: its opacity goes from 1 to 0 over the transition. The default effect
 * of a component that disappears.
 */
public class FadeOut extends Fade {

	public FadeOut() {
		super(false);
	}

}
