/*
 * Stand-in for net.java.dalvinix.communicator.service.protocol.ActiveCallsRepository,
 * part of the dalvinix communicator telephony and media stack (not available).
 * Only the members this program uses; no call is ever set up, so it stays empty.
 */
package net.java.dalvinix.communicator.service.protocol;

import java.util.Collections;
import java.util.Iterator;

/**
 * The calls currently active in a telephony operation set.
 *
 * @param <T> the call type.
 * @param <U> the type of the operation set the calls belong to.
 */
public abstract class ActiveCallsRepository<T extends Call, U> {
    /** The operation set the calls belong to. */
    protected final U parentOperationSet;

    /**
     * @param parentOperationSet the operation set the calls belong to.
     */
    public ActiveCallsRepository(U parentOperationSet) {
        this.parentOperationSet = parentOperationSet;
    }

    /**
     * @return the active calls. Without a media stack no call is ever started, so there are
     *         none.
     */
    public Iterator<T> getActiveCalls() {
        return Collections.<T>emptyList().iterator();
    }

    /**
     * Tells the listeners about a change of a call.
     *
     * @param eventID the kind of change.
     * @param sourceCall the call.
     */
    protected abstract void fireCallEvent(int eventID, Call sourceCall);
}
