package org.jivesoftware.sparkimpl.plugin.alerts;

import org.jivesoftware.smack.packet.PacketExtension;

/**
 * Marks a message telling the contacts that the sender's vCard has changed.
 * It is the empty element <tt>&lt;vcard xmlns="http://www.jivesoftware.com/spark"/&gt;</tt>; the
 * message's body carries what goes with it.
 */
public class VCardPacket implements PacketExtension {

    public static final String ELEMENT_NAME = "vcard";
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
