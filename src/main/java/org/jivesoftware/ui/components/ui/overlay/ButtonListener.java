package org.jivesoftware.ui.components.ui.overlay;

import java.util.EventListener;

import com.jidesoft.dialog.ButtonEvent;

/**
 * The listener interface for receiving information about a button activity.
 * 
 */
public interface ButtonListener extends EventListener {
    
    /**
     * Responds to the button activity by a user.
     * 
     * @param buttonEvent Information about a button activity
     */
    void buttonEventFired(ButtonEvent buttonEvent);
}
