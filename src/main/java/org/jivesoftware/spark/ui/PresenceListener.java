package org.jivesoftware.spark.ui;

import org.jivesoftware.smack.packet.Presence;

/**
 * Told when the user's own presence changes.
 */
public interface PresenceListener {

    /**
     * @param presence the new presence.
     */
    void presenceChanged(Presence presence);
}
