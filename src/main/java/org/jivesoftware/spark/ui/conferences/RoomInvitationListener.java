package org.jivesoftware.spark.ui.conferences;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.packet.Message;

/**
 * Told of every room invitation before the default invitation dialog. Listeners are registered
 * with the ChatManager.
 */
public interface RoomInvitationListener {

    /**
     * @param conn the connection the invitation came on.
     * @param room the room JID.
     * @param inviter the JID of the inviter.
     * @param reason the reason given, if any.
     * @param password the room password, if any.
     * @param message the invitation message.
     * @return true if the invitation was handled, so that no other listener and no default
     *         dialog sees it.
     */
    boolean handleInvitation(Connection conn, String room, String inviter, String reason, String password,
            Message message);
}
