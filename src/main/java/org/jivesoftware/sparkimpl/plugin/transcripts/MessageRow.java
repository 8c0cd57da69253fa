package org.jivesoftware.sparkimpl.plugin.transcripts;

import java.util.Date;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.packet.DelayInformation;

/**
 * One row of a message list: a transcript message and the time it was sent.
 */
public class MessageRow {

    private final Message message;
    private final Date date;

    /**
     * The date is the message's delay stamp, or now when it has none.
     *
     * @param message the message.
     */
    public MessageRow(Message message) {
        this.message = message;
        DelayInformation inf = (DelayInformation) message.getExtension("x", "jabber:x:delay");
        this.date = inf != null && inf.getStamp() != null ? inf.getStamp() : new Date();
    }

    public Message getMessage() {
        return message;
    }

    public Date getDate() {
        return date;
    }

    public String toString() {
        return message.getBody();
    }
}
