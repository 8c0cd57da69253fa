/*
 * Transition effect that animates a "location" property from a fixed start point to the effect's
 * end position. init adds a PropertySetter to the animator before the base initialisation runs.
 */
package org.jivesoftware.sparkimpl.search.biz;

import java.awt.Point;

import org.jdesktop.animation.timing.Animator;
import org.jdesktop.animation.timing.interpolation.PropertySetter;
import org.jivesoftware.animation.transitions.Effect;

public class LocationMoveIn extends Effect {
	private Point startLocation = new Point();
	
	public LocationMoveIn(int x,int y){
		this.startLocation.x = x;
		this.startLocation.y = y;
	}
	
	public void init(Animator animator, Effect parentEffect) {
        // When there is a parent effect, the property is animated on the parent rather than on
        // this effect.
        Effect targetEffect = parentEffect == null ? this : parentEffect;
		PropertySetter ps = new PropertySetter(targetEffect, "location", new Point[] {
				startLocation,new Point(getEnd().getX(), getEnd().getY())});
        animator.addTarget(ps);
        super.init(animator, parentEffect);
	}
}
