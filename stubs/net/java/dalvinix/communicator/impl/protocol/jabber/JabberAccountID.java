/*
 * Stand-in for net.java.dalvinix.communicator.impl.protocol.jabber.JabberAccountID,
 * part of the dalvinix communicator telephony and media stack (not available).
 * Only what this program uses.
 */
package net.java.dalvinix.communicator.impl.protocol.jabber;

import java.util.HashMap;
import java.util.Map;

/**
 * The identity of a Jabber account: the user ID and the account properties.
 */
public class JabberAccountID {
    private final String userID;

    private final Map<String, String> accountProperties;

    /**
     * @param userID the bare JID of the account.
     * @param accountProperties the account properties; copied.
     */
    public JabberAccountID(String userID, Map<String, String> accountProperties) {
        this.userID = userID;
        this.accountProperties = new HashMap<String, String>(accountProperties);
    }
}
