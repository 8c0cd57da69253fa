/*
 * Stand-in for net.java.dalvinix.communicator.service.protocol.OperationSetPersistentPresence,
 * part of the dalvinix communicator telephony and media stack (not available).
 * Only the member this program calls; no provider offers it.
 */
package net.java.dalvinix.communicator.service.protocol;

/**
 * Presence with a server-stored contact list.
 */
public interface OperationSetPersistentPresence extends OperationSet {
    /**
     * @return the root group of the server-stored contact list.
     */
    ContactGroup getServerStoredContactList();
}
