package org.jivesoftware.spark.ui;

import org.jivesoftware.spark.ui.conferences.IMessageCategory;

/**
 * The kind of a message in the message box. Each kind carries a status, one of the
 * {@link IMessageCategory} values (unhandled at first), which the message box stores with each
 * message it receives. The status belongs to the constant, so a change is seen by every user.
 */
public enum MessageCategory {
    DEFAULT(IMessageCategory.CHAT_UNHANDLE),
    ROOM(IMessageCategory.ROOM_UNHANDLE),
    DISCUSS(IMessageCategory.DISCUSS_UNHANDLE),
    GROUPCHAT(IMessageCategory.GROUPCHAT_UNHANDLE),
    REQUEST(IMessageCategory.REQUEST_UNHANDLE),
    BROADCAST(IMessageCategory.BROADCAST_UNHANDLE),
    NOTIFICATION(IMessageCategory.NOTIFICATION_UNHANDLE);

    private String status;

    private MessageCategory(String status) {
        this.status = status;
    }

    /**
     * @return the status, may be null.
     */
    public String getStatus() {
        return status;
    }

    /**
     * @param status the status, may be null.
     */
    public void setStatus(String status) {
        this.status = status;
    }
}
