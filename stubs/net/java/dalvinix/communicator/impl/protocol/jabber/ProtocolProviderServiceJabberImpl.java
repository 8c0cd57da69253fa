/*
 * Stand-in for net.java.dalvinix.communicator.impl.protocol.jabber.ProtocolProviderServiceJabberImpl,
 * part of the dalvinix communicator telephony and media stack (not available).
 * Only the members this program calls. It runs on the program's own XMPP connection and offers only the contact capabilities operation set; there is no telephony, whiteboard or contact-list operation set.
 */
package net.java.dalvinix.communicator.impl.protocol.jabber;

import java.util.HashMap;
import java.util.Map;

import net.java.dalvinix.communicator.service.protocol.OperationSet;
import net.java.dalvinix.communicator.service.protocol.OperationSetContactCapabilities;

import org.jivesoftware.smack.XMPPConnection;

/**
 * The Jabber protocol provider: an account, its XMPP connection and the operation sets it
 * offers.
 */
public class ProtocolProviderServiceJabberImpl {
    private final Map<Class<? extends OperationSet>, OperationSet> supportedOperationSets
        = new HashMap<Class<? extends OperationSet>, OperationSet>();

    private String screenName;

    private JabberAccountID accountID;

    private XMPPConnection connection;

    /**
     * Binds the provider to an account and sets up its operation sets.
     *
     * @param screenname the bare JID of the account.
     * @param accountID the account.
     */
    public void initialize(String screenname, JabberAccountID accountID) {
        this.screenName = screenname;
        this.accountID = accountID;
        supportedOperationSets.put(OperationSetContactCapabilities.class,
            new OperationSetContactCapabilitiesJabberImpl(this));
    }

    /**
     * Attaches the XMPP connection the account is logged in on.
     *
     * @param connection the connection.
     */
    public void init(XMPPConnection connection) {
        this.connection = connection;
    }

    /**
     * @return the XMPP connection of the account; null before {@link #init(XMPPConnection)}.
     */
    public XMPPConnection getConnection() {
        return connection;
    }

    /**
     * @param opsetClass the interface of the operation set.
     * @return the operation set, or null if this provider does not offer it.
     */
    public <T extends OperationSet> T getOperationSet(Class<T> opsetClass) {
        return opsetClass.cast(supportedOperationSets.get(opsetClass));
    }
}
