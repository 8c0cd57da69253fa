/*
 * Stand-in for net.java.dalvinix.communicator.service.protocol.ContactGroup,
 * part of the dalvinix communicator telephony and media stack (not available).
 * Plain stand-in.
 */
package net.java.dalvinix.communicator.service.protocol;

/**
 * A group of the server-stored contact list.
 */
public interface ContactGroup {
}
