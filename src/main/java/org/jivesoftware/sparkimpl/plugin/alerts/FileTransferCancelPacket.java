package org.jivesoftware.sparkimpl.plugin.alerts;

import org.jivesoftware.smack.packet.PacketExtension;

/**
 * Marks a message telling that the sender cancelled the transfer of the file named in the body.
 * It is the empty element <tt>&lt;transferCancel xmlns="http://www.jivesoftware.com/spark"/&gt;</tt>; the
 * message's body carries what goes with it.
 */
public class FileTransferCancelPacket implements PacketExtension {

    public static final String ELEMENT_NAME = "transferCancel";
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
