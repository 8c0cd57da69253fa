package org.jivesoftware.spark.extension;

import org.jivesoftware.smack.packet.PacketExtension;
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
            buf.append(mucObject.toXML());
        }
        buf.append("</").append(getElementName()).append(">");
        return buf.toString();
    }
}
