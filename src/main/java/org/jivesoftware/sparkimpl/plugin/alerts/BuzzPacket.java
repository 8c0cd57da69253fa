package org.jivesoftware.sparkimpl.plugin.alerts;

import org.jivesoftware.smack.packet.PacketExtension;

/**
 * Marks a message as a buzz: the receiver shakes the chat window (or shows a toaster).
 * It is the empty element <tt>&lt;buzz xmlns="http://www.jivesoftware.com/spark"/&gt;</tt>; the
 * message's body carries what goes with it.
 */
public class BuzzPacket implements PacketExtension {

    public static final String ELEMENT_NAME = "buzz";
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
