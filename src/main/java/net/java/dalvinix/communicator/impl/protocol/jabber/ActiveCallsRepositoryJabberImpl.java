package net.java.dalvinix.communicator.impl.protocol.jabber;

import java.util.Iterator;

import net.java.dalvinix.communicator.service.protocol.ActiveCallsRepository;
import net.java.dalvinix.communicator.service.protocol.Call;

/**
 * Maintains the currently active calls for <tt>OperationSetBasicTelephonyJabberImpl</tt>
 *
 */
public class ActiveCallsRepositoryJabberImpl
    extends ActiveCallsRepository<CallJabberImpl,
                                  OperationSetBasicTelephonyJabberImpl>
{
    /**
     * Constructor
     * @param operationSet the parent operation set this repo belongs to.
     */
    public ActiveCallsRepositoryJabberImpl(
        OperationSetBasicTelephonyJabberImpl operationSet)
    {
        super(operationSet);
    }

    /**
     * Finds the first call containing a session for a call peer with a
     * session ID
     *
     * @param sid the session ID of the peer whose session we are looking for
     * @return call whose junction is the call peer with sid
     */
    public CallJabberImpl findJingleSID(String sid)
    {
        // Calls are searched in the order getActiveCalls yields them, and the first match wins. If
        // two calls held the same session ID, the later one would never be returned.
        Iterator<CallJabberImpl> activeCalls = getActiveCalls();
        while (activeCalls.hasNext())
        {
            CallJabberImpl call = activeCalls.next();
            if(call.containsJingleSID(sid))
                return call;
        }

        // Null also results when there are no active calls at all.
        return null;
    }

    /**
     * Finds the first call peer with a session ID.
     *
     * @param sid the session ID of the peer we are trying to find.
     * @return call peer with sid or null
     */
    public CallPeerJabberImpl findCallPeer(String sid)
    {
        Iterator<CallJabberImpl> activeCalls = getActiveCalls();
        while (activeCalls.hasNext())
        {
            CallJabberImpl call = activeCalls.next();
            // A call with no peer for this session ID returns null, and the search moves on to the
            // next call.
            CallPeerJabberImpl callPeer = call.getPeer(sid);
            if(callPeer != null)
                return callPeer;
        }

        return null;
    }

    /**
     * Finds a call peer by its session startup packet ID.
     * @param packetID the ID of the packet whose peer you are looking for.
     * @return the call peer that had initiated the session in an 
     * init-jingle packet with the specified packetID or null if no such
     * peer exists.
     */
    public CallPeerJabberImpl findCallPeerBySessInitPacketID(String packetID)
    {
        Iterator<CallJabberImpl> activeCalls = getActiveCalls();
        while (activeCalls.hasNext())
        {
            CallJabberImpl call = activeCalls.next();
            CallPeerJabberImpl callPeer = 
                call.getPeerBySessInitPacketID(packetID);
            if(callPeer != null)
                return callPeer;
        }
        return null;
    }

    @Override
    protected void fireCallEvent(int eventID, Call sourceCall)
    {
        // Events go to the parent telephony operation set, so listeners registered there are the
        // ones notified about calls in this repository.
        parentOperationSet.fireCallEvent(eventID, sourceCall);
    }
}
