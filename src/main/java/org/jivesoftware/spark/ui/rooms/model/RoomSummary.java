package org.jivesoftware.spark.ui.rooms.model;

import javax.swing.ImageIcon;

/**
 * What the room lists and info windows show of a room: its subject (the displayed name), its
 * description and category (the two halves of "desc::category"), its occupant count and its icon.
 */
public class RoomSummary {

    private final String room;
    private String subject;
    private String roomDesc;
    private String roomCtg;
    private int occupants;
    private ImageIcon icon;

    /**
     * @param room the bare JID of the room.
     */
    public RoomSummary(String room) {
        this.room = room;
    }

    public String getRoom() {
        return room;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getRoomDesc() {
        return roomDesc;
    }

    public void setRoomDesc(String roomDesc) {
        this.roomDesc = roomDesc;
    }

    public String getRoomCtg() {
        return roomCtg;
    }

    public void setRoomCtg(String roomCtg) {
        this.roomCtg = roomCtg;
    }

    public int getOccupants() {
        return occupants;
    }

    public void setOccupants(int occupants) {
        this.occupants = occupants;
    }

    public ImageIcon getIcon() {
        return icon;
    }

    public void setIcon(ImageIcon icon) {
        this.icon = icon;
    }
}
