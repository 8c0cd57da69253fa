/*
 * Stand-in for net.java.dalvinix.communicator.service.protocol.OperationSetContactCapabilities,
 * part of the dalvinix communicator telephony and media stack (not available).
 * Plain stand-in.
 */
package net.java.dalvinix.communicator.service.protocol;

/**
 * The capabilities (supported features) of contacts.
 */
public interface OperationSetContactCapabilities extends OperationSet {
}
