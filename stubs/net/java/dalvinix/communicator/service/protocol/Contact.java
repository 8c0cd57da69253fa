/*
 * Stand-in for net.java.dalvinix.communicator.service.protocol.Contact,
 * part of the dalvinix communicator telephony and media stack (not available).
 * Only what this program uses.
 */
package net.java.dalvinix.communicator.service.protocol;

/**
 * A contact of a protocol provider.
 */
public interface Contact {
    /**
     * @return the address of the contact (a JID).
     */
    String getAddress();
}
