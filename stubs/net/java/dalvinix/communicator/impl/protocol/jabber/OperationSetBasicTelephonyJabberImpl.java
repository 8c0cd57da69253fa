/*
 * Stand-in for net.java.dalvinix.communicator.impl.protocol.jabber.OperationSetBasicTelephonyJabberImpl,
 * part of the dalvinix communicator telephony and media stack (not available).
 * Only the member this program calls. Without a media stack there are no calls and no call listeners.
 */
package net.java.dalvinix.communicator.impl.protocol.jabber;

import net.java.dalvinix.communicator.service.protocol.Call;

/**
 * Basic telephony of the Jabber provider.
 */
public class OperationSetBasicTelephonyJabberImpl {

    /**
     * Tells the call listeners about a change of a call. No listener can register here, so
     * there is nobody to tell.
     *
     * @param eventID the kind of change.
     * @param sourceCall the call.
     */
    public void fireCallEvent(int eventID, Call sourceCall) {
    }
}
