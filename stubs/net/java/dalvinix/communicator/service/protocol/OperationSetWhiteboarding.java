/*
 * Stand-in for net.java.dalvinix.communicator.service.protocol.OperationSetWhiteboarding,
 * part of the dalvinix communicator telephony and media stack (not available).
 * Plain stand-in: no provider offers it.
 */
package net.java.dalvinix.communicator.service.protocol;

/**
 * Shared whiteboard sessions.
 */
public interface OperationSetWhiteboarding extends OperationSet {
}
