/*
 * Stand-in for net.java.dalvinix.communicator.impl.gui.main.call.CallManager,
 * part of the dalvinix communicator telephony and media stack (not available).
 * Plain stand-in: without a media stack no call is placed; each request is logged.
 */
package net.java.dalvinix.communicator.impl.gui.main.call;

import java.util.Arrays;

import net.java.dalvinix.communicator.impl.protocol.jabber.ProtocolProviderServiceJabberImpl;

import org.apache.log4j.Logger;

/**
 * Places calls and opens their windows.
 */
public class CallManager {
    private static final Logger logger_ = Logger.getLogger(CallManager.class);

    /**
     * Places a video call.
     *
     * @param protocolProvider the provider to call through.
     * @param contact the address to call.
     */
    public static void createVideoCall(ProtocolProviderServiceJabberImpl protocolProvider, String contact) {
        logger_.warn("No media stack; video call to " + contact + " not placed.");
    }

    /**
     * Shares the desktop with a contact.
     *
     * @param protocolProvider the provider to call through.
     * @param contact the address to share with.
     */
    public static void createDesktopSharing(ProtocolProviderServiceJabberImpl protocolProvider, String contact) {
        logger_.warn("No media stack; desktop sharing with " + contact + " not started.");
    }

    /**
     * Places a conference call.
     *
     * @param callees the addresses to call.
     * @param protocolProvider the provider to call through.
     */
    public static void createConferenceCall(String[] callees, ProtocolProviderServiceJabberImpl protocolProvider) {
        logger_.warn("No media stack; conference call to " + Arrays.toString(callees) + " not placed.");
    }
}
