package org.jivesoftware.ui.layout.effects;

import java.awt.Component;

/**
 * An animation can be used to transition between two containers (views)
 *
 *
 */
public interface Animation {

    /**
     * Sets the original and destination components and animates between them
     *
     * @param argOld the old component
     * @param argNew the new component
     * @param argListener the listener for when the animation finishes
     */
    public Component animate(Component argOld, Component argNew, AnimationListener argListener);

    /**
     * Set the direction of the animation
     *
     * @param argForward is this animation's direction forward or backward
     */
    public void setDirection(boolean argForward);
    
    /**
     * Set the duration of the animation
     * 
     * @param argMilliseconds the duration time in milliseconds
     */
    public void setAnimationDuration(int argMilliseconds);
}
