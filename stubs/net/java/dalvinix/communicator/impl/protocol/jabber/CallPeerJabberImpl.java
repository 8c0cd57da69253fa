/*
 * Stand-in for net.java.dalvinix.communicator.impl.protocol.jabber.CallPeerJabberImpl,
 * part of the dalvinix communicator telephony and media stack (not available).
 * Plain stand-in: no call is ever set up.
 */
package net.java.dalvinix.communicator.impl.protocol.jabber;

/**
 * A peer of a Jabber (Jingle) call.
 */
public class CallPeerJabberImpl {
}
