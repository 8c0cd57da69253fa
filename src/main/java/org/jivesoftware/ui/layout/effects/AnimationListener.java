package org.jivesoftware.ui.layout.effects;

/**
 * The AnimationListener is used to let the caller know when the animation has finished to perform any post animation tasks
 *
 *
 */
public interface AnimationListener {
    /**
     * Called when the animation completes, for any post-animation work.
     */
    public void animationFinished();
}
