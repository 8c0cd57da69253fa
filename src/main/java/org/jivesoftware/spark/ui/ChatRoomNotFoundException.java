package org.jivesoftware.spark.ui;

/**
 * Thrown when no open chat room answers to a JID.
 */
public class ChatRoomNotFoundException extends Exception {

    private static final long serialVersionUID = 1L;

    public ChatRoomNotFoundException() {
        super();
    }

    public ChatRoomNotFoundException(String argMessage) {
        super(argMessage);
    }
}
