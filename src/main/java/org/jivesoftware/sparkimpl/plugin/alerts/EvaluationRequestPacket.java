package org.jivesoftware.sparkimpl.plugin.alerts;

import org.jivesoftware.smack.packet.PacketExtension;

/**
 * Marks a message carrying impression words about the receiver, which are added to the receiver's vCard.
 * It is the empty element <tt>&lt;evaluation xmlns="http://www.jivesoftware.com/spark"/&gt;</tt>; the
 * message's body carries what goes with it.
 */
public class EvaluationRequestPacket implements PacketExtension {

    public static final String ELEMENT_NAME = "evaluation";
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
