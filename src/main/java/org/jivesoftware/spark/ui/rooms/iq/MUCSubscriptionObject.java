package org.jivesoftware.spark.ui.rooms.iq;

/**
 * One &lt;item/&gt; of a muc#subscription push: a request to join a room, or the answer to one.
 * jid is the user the item is about, type is SUBSCRIBE, ACCEPT or REJECT, date is epoch millis.
 */
public class MUCSubscriptionObject {

    private final String roomJID;
    private String jid;
    private long date;
    private String type;
    private String reason;

    /**
     * @param roomJID the bare JID of the room.
     */
    public MUCSubscriptionObject(String roomJID) {
        this.roomJID = roomJID;
    }

    public String getRoomJID() {
        return roomJID;
    }

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
