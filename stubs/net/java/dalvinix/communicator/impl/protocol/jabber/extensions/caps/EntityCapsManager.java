/*
 * Stand-in for net.java.dalvinix.communicator.impl.protocol.jabber.extensions.caps.EntityCapsManager,
 * part of the dalvinix communicator telephony and media stack (not available).
 * Only the member this program calls: it records which capabilities node each online user announced (XEP-0115).
 */
package net.java.dalvinix.communicator.impl.protocol.jabber.extensions.caps;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The entity capabilities (XEP-0115) the users announced in their presence.
 */
public class EntityCapsManager {
    /** User (full JID) to the "node#ver" the user announced. */
    private final Map<String, String> userCaps = new ConcurrentHashMap<String, String>();

    /**
     * Records the capabilities a user announced, or forgets them when the user went offline.
     *
     * @param user the full JID of the user.
     * @param node the capabilities node.
     * @param hash the hash algorithm of the version string.
     * @param ver the version string.
     * @param ext the extensions (legacy form); may be null.
     * @param online whether the user is online now.
     */
    public void addUserCapsNode(String user, String node, String hash, String ver, String ext, boolean online) {
        if (user == null) {
            return;
        }
        if (online && node != null && ver != null) {
            userCaps.put(user, node + "#" + ver);
        } else {
            userCaps.remove(user);
        }
    }
}
