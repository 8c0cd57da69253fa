/*
 * Serializes the muc#subscription message extension: it collects MUCSubscriptionObject items in
 * the order they are added and writes them in that same order, one item element each, inside a
 * single namespaced x element. toXML is the only place the items are turned into XML, and it reads
 * the list as it stands at call time.
 */
package org.jivesoftware.spark.ui.rooms.iq;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.StringUtils;

/**
 * The muc#subscription message extension: &lt;x xmlns="http://jabber.org/protocol/muc#subscription"&gt;
 * with one &lt;item jid="ROOM" user="JID" date="ms" type="..."&gt;reason&lt;/item&gt; per request
 * or answer. MUCSubscribeProvider reads it.
 */
public class MUCSubscription implements PacketExtension {

    public static final String ELEMENT_NAME = "x";

    public static final String NAMESPACE = "http://jabber.org/protocol/muc#subscription";

    /**
     * Insertion order is document order in toXML; getMUCSubscriptions hands out this same list, so
     * anything added through it also shows up in the output.
     */
    private final List<MUCSubscriptionObject> subscriptions = new ArrayList<MUCSubscriptionObject>();

    public MUCSubscription() {
    }

    public String getElementName() {
        return ELEMENT_NAME;
    }

    public String getNamespace() {
        return NAMESPACE;
    }

    public void addSubscription(MUCSubscriptionObject subscription) {
        subscriptions.add(subscription);
    }

    /**
     * @return the items in document order (the live list).
     */
    public List<MUCSubscriptionObject> getMUCSubscriptions() {
        return subscriptions;
    }

    public String toXML() {
        StringBuilder buf = new StringBuilder();
        buf.append("<").append(getElementName()).append(" xmlns=\"").append(getNamespace()).append("\">");
        // An empty list still gives a well-formed empty wrapper, an x element with only its xmlns
        // attribute and no children.
        for (MUCSubscriptionObject item : subscriptions) {
            buf.append("<item");
            appendAttribute(buf, "jid", item.getRoomJID());
            appendAttribute(buf, "user", item.getJid());
            // The date is a primitive long, so it is always written, even when never set: an unset
            // date gives date="0".
            appendAttribute(buf, "date", String.valueOf(item.getDate()));
            appendAttribute(buf, "type", item.getType());
            buf.append(">");
            // A null reason leaves an empty item element; a non-null reason is escaped, so text
            // such as "a<b" cannot break the markup.
            if (item.getReason() != null) {
                buf.append(StringUtils.escapeForXML(item.getReason()));
            }
            buf.append("</item>");
        }
        buf.append("</").append(getElementName()).append(">");
        return buf.toString();
    }

    /**
     * Attributes with a null value are left out entirely rather than written as empty strings;
     * non-null values are escaped for XML.
     */
    private static void appendAttribute(StringBuilder buf, String name, String value) {
        if (value != null) {
            buf.append(" ").append(name).append("=\"").append(StringUtils.escapeForXML(value)).append("\"");
        }
    }
}
