package org.jivesoftware.spark.ui;

/**
 * Told when a chat room opens, closes, is left or activated, and when users join or leave it.
 * Registered through {@link org.jivesoftware.spark.core.manager.ChatManager#addChatRoomListener}.
 */
public interface ChatRoomListener {

    /**
     * The room has been opened.
     *
     * @param room the room.
     */
    void chatRoomOpened(ChatRoom room);

    /**
     * The user has left the room.
     *
     * @param room the room.
     */
    void chatRoomLeft(ChatRoom room);

    /**
     * The room has been closed.
     *
     * @param room the room.
     */
    void chatRoomClosed(ChatRoom room);

    /**
     * The room has been brought to the front.
     *
     * @param room the room.
     */
    void chatRoomActivated(ChatRoom room);

    /**
     * A user has joined the room.
     *
     * @param room   the room.
     * @param userid the user.
     */
    void userHasJoined(ChatRoom room, String userid);

    /**
     * A user has left the room.
     *
     * @param room   the room.
     * @param userid the user.
     */
    void userHasLeft(ChatRoom room, String userid);
}
