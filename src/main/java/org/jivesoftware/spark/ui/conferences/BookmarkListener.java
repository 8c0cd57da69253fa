package org.jivesoftware.spark.ui.conferences;

import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.spark.ui.rooms.iq.MUCSubscriptionObject;
import org.jivesoftware.spark.ui.rooms.iq.MucObject;

/**
 * Callbacks for bookmarks being created and for incoming room subscription requests, each carrying
 * the parsed object.
 */
public interface BookmarkListener
{
    /**
     * Called when a new bookmark has been created.
     *
     * @param bookmark the bookmark that has been created
     */
    public void bookmarkCreated(MucObject bookmark);


    /**
     * Called when a new subscription request has been received
     *
     * @param packet              the packet that contains the subscription request
     * @param mucSubscriptionObject the mucSubscription
     */
    public void subscriptionReceived(Packet packet, MUCSubscriptionObject mucSubscriptionObject);
}
