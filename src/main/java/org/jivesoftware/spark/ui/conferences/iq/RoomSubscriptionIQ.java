package org.jivesoftware.spark.ui.conferences.iq;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

/**
 * A join request to a room, or an owner's answer to one, sent to the server (type set):
 * <pre>
 * &lt;query xmlns="http://jabber.org/protocol/muc#subscription"&gt;
 *   &lt;item jid="ROOM" receiver="JID" type="SUBSCRIBE|REJECT"&gt;reason&lt;/item&gt;
 * &lt;/query&gt;
 * </pre>
 * The server hands it on as a muc#subscription message item to the room owners (SUBSCRIBE) or to
 * the receiver (REJECT).
 */
public class RoomSubscriptionIQ extends IQ {

    public static final String ELEMENT_NAME = "query";

    public static final String NAMESPACE = "http://jabber.org/protocol/muc#subscription";

    private String subscriptionType;
    private String jid;
    private String receiver;
    private String reason;

    public RoomSubscriptionIQ() {
    }

    public String getSubscriptionType() {
        return subscriptionType;
    }

    public void setSubscriptionType(String subscriptionType) {
        this.subscriptionType = subscriptionType;
    }

    /**
     * @return the room JID.
     */
    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    /**
     * @return the JID the request or answer is meant for.
     */
    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    @Override
    public String getChildElementXML() {
        StringBuilder buf = new StringBuilder();
        buf.append("<").append(ELEMENT_NAME).append(" xmlns=\"").append(NAMESPACE).append("\">");
        buf.append("<item");
        appendAttribute(buf, "jid", jid);
        appendAttribute(buf, "receiver", receiver);
        appendAttribute(buf, "type", subscriptionType);
        buf.append(">");
        if (reason != null) {
            buf.append(StringUtils.escapeForXML(reason));
        }
        buf.append("</item>");
        buf.append("</").append(ELEMENT_NAME).append(">");
        return buf.toString();
    }

    private static void appendAttribute(StringBuilder buf, String name, String value) {
        if (value != null) {
            buf.append(" ").append(name).append("=\"").append(StringUtils.escapeForXML(value)).append("\"");
        }
    }
}
