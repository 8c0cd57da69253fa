package org.jivesoftware.animation.transitions;

/**
 * setupNextScreen is where implementers build the incoming screen's contents.
 */
public interface TransitionTarget
{
    /**
     * Finish setting up.
     */
    void setupNextScreen();	    
}
