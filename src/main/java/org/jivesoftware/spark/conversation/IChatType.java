package org.jivesoftware.spark.conversation;

/**
 * The chat types a conversation can have; the values are the chat types of
 * {@link org.jivesoftware.spark.ui.ContacterType#getChatType()}.
 */
public interface IChatType {

    /** One-to-one chat. */
    String CHAT = "CHAT";

    /** Regular room. */
    String REGULAR_ROOM = "REGULAR_ROOM";

    /** Discussion room. */
    String DISCUSS_ROOM = "DISCUSS_ROOM";

    /** Group chat room. */
    String GROUPCHAT_ROOM = "GROUPCHAT_ROOM";
}
