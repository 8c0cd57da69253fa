package org.jivesoftware.animation.transitions;

import java.util.EnumMap;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.JComponent;

/**
 * Holds the effects chosen for single components. A {@link ScreenTransition} uses the effect set
 * here for a component instead of its default one.
 */
public class EffectsManager {

	/**
	 * What happens to a component in a transition.
	 */
	public enum TransitionType {
		/** The component is on both screens. */
		CHANGING,
		/** The component is only on the next screen. */
		APPEARING,
		/** The component is only on the previous screen. */
		DISAPPEARING
	}

	private static final Map<TransitionType, Map<JComponent, Effect>> effects = new EnumMap<TransitionType, Map<JComponent, Effect>>(
			TransitionType.class);

	static {
		for (TransitionType type : TransitionType.values()) {
			effects.put(type, new WeakHashMap<JComponent, Effect>());
		}
	}

	private EffectsManager() {
	}

	/**
	 * Sets the effect of a component for one kind of transition; null removes it.
	 */
	public static synchronized void setEffect(JComponent component, Effect effect, TransitionType type) {
		if (effect == null) {
			effects.get(type).remove(component);
		} else {
			effects.get(type).put(component, effect);
		}
	}

	/**
	 * @return the effect set for the component and kind of transition, or null.
	 */
	public static synchronized Effect getEffect(JComponent component, TransitionType type) {
		return effects.get(type).get(component);
	}

}
