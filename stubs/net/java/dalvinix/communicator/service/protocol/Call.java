/*
 * Stand-in for net.java.dalvinix.communicator.service.protocol.Call,
 * part of the dalvinix communicator telephony and media stack (not available).
 * Plain stand-in: no call is ever set up.
 */
package net.java.dalvinix.communicator.service.protocol;

/**
 * A call with one or more peers.
 */
public abstract class Call {
}
