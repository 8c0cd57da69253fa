/*
 * Stand-in for net.java.dalvinix.communicator.service.protocol.OperationSet,
 * part of the dalvinix communicator telephony and media stack (not available).
 * Marker type of the operation sets a protocol provider offers.
 */
package net.java.dalvinix.communicator.service.protocol;

/**
 * A group of operations a protocol provider offers, looked up by its interface.
 */
public interface OperationSet {
}
