/*
 * Stand-in for net.java.dalvinix.communicator.impl.protocol.jabber.CallJabberImpl,
 * part of the dalvinix communicator telephony and media stack (not available).
 * Only the members this program calls. Without a media stack no Jingle session is set up, so a call has no peers.
 */
package net.java.dalvinix.communicator.impl.protocol.jabber;

import net.java.dalvinix.communicator.service.protocol.Call;

/**
 * A Jabber (Jingle) call.
 */
public class CallJabberImpl extends Call {

    /**
     * @param sid a Jingle session ID.
     * @return whether a peer of this call has that session; never, as there are no peers.
     */
    public boolean containsJingleSID(String sid) {
        return false;
    }

    /**
     * @param sid a Jingle session ID.
     * @return the peer with that session, or null (there are no peers).
     */
    public CallPeerJabberImpl getPeer(String sid) {
        return null;
    }

    /**
     * @param packetID the ID of a session-initiate packet.
     * @return the peer that sent it, or null (there are no peers).
     */
    public CallPeerJabberImpl getPeerBySessInitPacketID(String packetID) {
        return null;
    }
}
