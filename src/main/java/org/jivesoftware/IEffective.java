/*
 * String constants naming six effects, each value being the constant's own upper-case suffix.
 */
package org.jivesoftware;

public interface IEffective {
	String EFFECT_CUBE = "CUBE";
	String EFFECT_PLAIN = "PLAIN";

	String EFFECT_DASHBOARD = "DASHBOARD";
	String EFFECT_SCROLL = "SCROLL";
	String EFFECT_SLIDE = "SLIDE";
	String EFFECT_FADE = "FADE";
	
}
