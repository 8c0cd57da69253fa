package org.jivesoftware.spark.ui.rooms.iq;

import org.jivesoftware.smack.packet.PacketExtension;

/**
 * Marks a room invitation as the owner's answer to a join request: an empty
 * &lt;x xmlns="http://jabber.org/protocol/muc#joined"/&gt;. ConferenceServices looks for it to show
 * "request accepted" instead of a plain invitation.
 */
public class MucInvitationAccept implements PacketExtension {

    public static final String ELEMENT_NAME = "x";

    public static final String NAMESPACE = "http://jabber.org/protocol/muc#joined";

    public MucInvitationAccept() {
    }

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
