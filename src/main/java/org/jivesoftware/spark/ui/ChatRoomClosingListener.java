package org.jivesoftware.spark.ui;

/**
 * Told once, just before a chat room closes.
 */
public interface ChatRoomClosingListener {

    /**
     * The room is closing.
     */
    void closing();
}
