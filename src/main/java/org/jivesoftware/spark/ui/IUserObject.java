package org.jivesoftware.spark.ui;

import org.jivesoftware.smackx.muc.MultiUserChat;

/**
 * Anything a chat can be opened with: a contact, a room, a search result or a room participant.
 * The chat manager reads these members to find or build the chat session.
 */
public interface IUserObject {

    /**
     * Returns the JID of the user or room.
     *
     * @return the JID.
     */
    String getJid();

    /**
     * Returns the name shown for the user or room.
     *
     * @return the nickname.
     */
    String getNickname();

    /**
     * Returns the kind of contact or room.
     *
     * @return the contacter type.
     */
    ContacterType getContacterType();

    /**
     * Returns the multi-user chat behind a room, or null for a person.
     *
     * @return the MultiUserChat or null.
     */
    MultiUserChat getGroupChat();

    /**
     * Returns the title of the chat tab opened for this object.
     *
     * @return the tab title.
     */
    String getTabTitle();
}
