package org.jivesoftware.sparkimpl.plugin.transcripts;

import org.jivesoftware.spark.ui.ChatRoom;
import org.jivesoftware.spark.ui.room.info.ChatHistoryPanel;
import org.jivesoftware.spark.ui.room.info.IRoomDetail;
import org.jivesoftware.spark.ui.rooms.SessionObject;

/**
 * Shows the history of a chat room's active conversation in the room's history panel.
 */
public class ChatTranscriptHelper {

    /**
     * The name of the history panel of a room.
     */
    public static final String HISTORY = "HISTORY";

    private static final ChatTranscriptHelper singleton = new ChatTranscriptHelper();

    /**
     * @return the instance of ChatTranscriptHelper.
     */
    public static ChatTranscriptHelper getInstance() {
        return singleton;
    }

    private ChatTranscriptHelper() {
    }

    /**
     * Shows the history panel of a room, with the history of its active conversation.
     *
     * @param room the room.
     */
    public void showHistory(ChatRoom room) {
        SessionObject session = room != null ? room.getActiveSession() : null;
        if (session == null || room.getRoomDetails() == null) {
            return;
        }
        session.setDetailName(HISTORY);
        room.getRoomDetails().showPanel(session);
    }

    /**
     * Forgets the history a room's history panel shows.
     *
     * @param room the room.
     */
    public void clearHistoryMap(ChatRoom room) {
        if (room == null || room.getRoomDetails() == null) {
            return;
        }
        IRoomDetail detail = room.getRoomDetails().lookupDetailPanel(HISTORY);
        if (detail instanceof ChatHistoryPanel) {
            ((ChatHistoryPanel) detail).clearHistoryMap();
        }
    }
}
