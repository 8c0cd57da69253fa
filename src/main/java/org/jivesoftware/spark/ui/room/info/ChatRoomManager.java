package org.jivesoftware.spark.ui.room.info;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jivesoftware.spark.ui.ChatRoom;

/**
 * Keeps the detail panels each chat room has: every {@link AbstractRoomDetail} registers itself
 * here when it is built, and the room's {@link ChatRoomDetail} shows them.
 */
public class ChatRoomManager {

    private static final ChatRoomManager singleton = new ChatRoomManager();

    /**
     * Room (null for panels outside any room) to its panels, in the order they were built.
     */
    private final Map<ChatRoom, List<IRoomDetail>> details = new HashMap<ChatRoom, List<IRoomDetail>>();

    /**
     * @return the instance of ChatRoomManager.
     */
    public static ChatRoomManager getInstance() {
        return singleton;
    }

    private ChatRoomManager() {
    }

    /**
     * Registers a detail panel of a room. A panel of the same name the room had is replaced.
     *
     * @param room   the room, may be null.
     * @param detail the panel.
     */
    public synchronized void addRoomDetail(ChatRoom room, IRoomDetail detail) {
        if (room == null) {
            // Panels outside a room (the message manager's history) are shown by their owner.
            return;
        }
        List<IRoomDetail> list = details.get(room);
        if (list == null) {
            list = new ArrayList<IRoomDetail>();
            details.put(room, list);
        }
        String name = detail.getName();
        for (int i = 0; i < list.size(); i++) {
            if (name != null && name.equals(list.get(i).getName())) {
                list.set(i, detail);
                return;
            }
        }
        list.add(detail);
    }

    /**
     * @param room the room.
     * @return the room's panels (a new list).
     */
    public synchronized List<IRoomDetail> getRoomDetails(ChatRoom room) {
        List<IRoomDetail> list = details.get(room);
        return list != null ? new ArrayList<IRoomDetail>(list) : new ArrayList<IRoomDetail>();
    }

    /**
     * Forgets the panels of a room that has closed.
     *
     * @param room the room.
     */
    public synchronized void removeRoomDetails(ChatRoom room) {
        details.remove(room);
    }
}
