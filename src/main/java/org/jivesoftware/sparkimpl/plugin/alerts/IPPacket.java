package org.jivesoftware.sparkimpl.plugin.alerts;

import org.jivesoftware.smack.packet.PacketExtension;

/**
 * Marks a message carrying the sender's location and weather, as "location#weather" in the body.
 * It is the empty element <tt>&lt;ip xmlns="http://www.jivesoftware.com/spark"/&gt;</tt>; the
 * message's body carries what goes with it.
 */
public class IPPacket implements PacketExtension {

    public static final String ELEMENT_NAME = "ip";
    public static final String NAMESPACE = "http://www.jivesoftware.com/spark";

    public String getElementName() {
        return ELEMENT_NAME;
    }

    public String getNamespace() {
        return NAMESPACE;
    }

    public String toXML() {
        return "<" + ELEMENT_NAME + " xmlns=\"" + NAMESPACE + "\"/>";
    }
}
