package org.jivesoftware.ui.rollover;

/**
 * An interface that defines a component that supports rollover effects.
 *
 *
 */
public interface RolloverRenderer {

    /**
     * Returns true if the rollover effect is enabled.
     *
     * @return true if the rollover effect is enabled
     */
    public boolean isEnabled();

    /**
     * Perform the click action of this renderer
     */
    public void doClick();
}
