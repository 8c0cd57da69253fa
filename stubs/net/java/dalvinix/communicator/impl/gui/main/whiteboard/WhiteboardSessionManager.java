/*
 * Stand-in for net.java.dalvinix.communicator.impl.gui.main.whiteboard.WhiteboardSessionManager,
 * part of the dalvinix communicator telephony and media stack (not available).
 * Plain stand-in: there is no whiteboard stack; each request is logged.
 */
package net.java.dalvinix.communicator.impl.gui.main.whiteboard;

import net.java.dalvinix.communicator.impl.protocol.jabber.ProtocolProviderServiceJabberImpl;
import net.java.dalvinix.communicator.service.protocol.Contact;
import net.java.dalvinix.communicator.service.protocol.OperationSetWhiteboarding;

import org.apache.log4j.Logger;

/**
 * Opens shared whiteboard sessions with contacts.
 */
public class WhiteboardSessionManager {
    private static final Logger logger_ = Logger.getLogger(WhiteboardSessionManager.class);

    private final ProtocolProviderServiceJabberImpl protocolProvider;

    /**
     * @param protocolProvider the provider the sessions go through.
     */
    public WhiteboardSessionManager(ProtocolProviderServiceJabberImpl protocolProvider) {
        this.protocolProvider = protocolProvider;
    }

    /**
     * Opens a whiteboard session with the contact.
     *
     * @param contact the contact.
     * @param opSetWb the whiteboard operation set of the provider.
     */
    public void initWhiteboard(Contact contact, OperationSetWhiteboarding opSetWb) {
        logger_.warn("No whiteboard stack; session with " + contact.getAddress() + " not opened.");
    }
}
