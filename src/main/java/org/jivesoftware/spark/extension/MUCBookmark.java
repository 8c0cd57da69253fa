package org.jivesoftware.spark.extension;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.spark.ui.rooms.iq.MucObject;

/**
 * The room-list push: &lt;x xmlns="http://jabber.org/protocol/muc#bookmark"&gt; with one
 * &lt;muc status="add|remove" jid nickname count service setting owner&gt; holding
 * &lt;subject/&gt;, &lt;description/&gt; and an optional base64 &lt;icon/&gt;. MUCBookmarkProvider
 * reads it; when several &lt;muc&gt; come, the last one is kept.
 */
public class MUCBookmark implements PacketExtension {

    public static final String ELEMENT_NAME = "x";

    public static final String NAMESPACE = "http://jabber.org/protocol/muc#bookmark";

    private MucObject mucObject;

    public MUCBookmark() {
    }

    public String getElementName() {
        return ELEMENT_NAME;
    }

    public String getNamespace() {
        return NAMESPACE;
    }

    public MucObject getMucObject() {
        return mucObject;
    }

    public void setMucObject(MucObject mucObject) {
        this.mucObject = mucObject;
    }

    public String toXML() {
        StringBuilder buf = new StringBuilder();
        buf.append("<").append(getElementName()).append(" xmlns=\"").append(getNamespace()).append("\">");
        if (mucObject != null) {
            buf.append("<muc");
            appendAttribute(buf, "status", mucObject.getStatus());
            appendAttribute(buf, "jid", mucObject.getJid());
            appendAttribute(buf, "nickname", mucObject.getNickname());
            appendAttribute(buf, "count", String.valueOf(mucObject.getMemberCount()));
            appendAttribute(buf, "service", mucObject.getMucService());
            appendAttribute(buf, "setting", mucObject.getSetting());
            appendAttribute(buf, "owner", mucObject.getOwnerJID());
            buf.append(">");
            appendElement(buf, "subject", mucObject.getSubject());
            appendElement(buf, "description", mucObject.getDescription());
            if (mucObject.getIcon() != null) {
                appendElement(buf, "icon", StringUtils.encodeBase64(mucObject.getIcon()));
            }
            buf.append("</muc>");
        }
        buf.append("</").append(getElementName()).append(">");
        return buf.toString();
    }

    private static void appendAttribute(StringBuilder buf, String name, String value) {
        if (value != null) {
            buf.append(" ").append(name).append("=\"").append(StringUtils.escapeForXML(value)).append("\"");
        }
    }

    private static void appendElement(StringBuilder buf, String name, String value) {
        if (value != null) {
            buf.append("<").append(name).append(">").append(StringUtils.escapeForXML(value)).append("</").append(name).append(">");
        }
    }
}
