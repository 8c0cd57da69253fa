package org.jivesoftware.spark.ui;

import java.util.List;

import org.jivesoftware.spark.ui.rooms.SessionObject;

/**
 * Told of the messages of one chat session. Registered per JID through
 * {@link org.jivesoftware.spark.core.manager.ChatManager#addGlobalMessageListener}.
 */
public interface MessageListener {

    /**
     * Messages of the session have been read into its room.
     *
     * @param session  the session.
     * @param messages the messages (Message, notifications or file entries).
     */
    void messageReceived(SessionObject session, List<Object> messages);

    /**
     * A message has been sent in the session.
     *
     * @param session the session.
     * @param message the message.
     */
    void messageSent(SessionObject session, Object message);
}
