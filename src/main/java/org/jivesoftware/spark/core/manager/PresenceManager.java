package org.jivesoftware.spark.core.manager;

import javax.swing.GrayFilter;
import javax.swing.ImageIcon;

import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.spark.core.util.ModelUtil;

/**
 * PresenceManager holds the presences the client sends for its own states and answers
 * questions about the presence of other users, as the roster of the current connection knows
 * it.
 */
public final class PresenceManager {

    /**
     * Available, the state a user is in right after logging in.
     */
    public static final Presence availablePresence = new Presence(Presence.Type.available,
            Res.getString("status.message.available"), 1, Presence.Mode.available);

    /**
     * Online, as room participants and other plain online entries are shown.
     */
    public static final Presence onlinePresence = new Presence(Presence.Type.available,
            Res.getString("status.message.available"), 1, Presence.Mode.available);

    /**
     * Offline. The status text of this shared object may be changed before it is sent.
     */
    public static final Presence offlinePresence = new Presence(Presence.Type.unavailable,
            Res.getString("status.message.offline"), 0, Presence.Mode.available);

    /**
     * Do not disturb.
     */
    public static final Presence dndPresence = new Presence(Presence.Type.available,
            Res.getString("status.message.notDisturb"), 4, Presence.Mode.dnd);

    /**
     * Extended away.
     */
    public static final Presence extendedAway = new Presence(Presence.Type.available,
            Res.getString("status.message.extendedAway"), 5, Presence.Mode.xa);

    /**
     * The status words a search service reports in its presence column.
     */
    private static final String ONLINE = "ONLINE";
    private static final String OFFLINE = "OFFLINE";
    private static final String AWAY = "AWAY";
    private static final String CHAT = "CHAT";
    private static final String DND = "DND";
    private static final String XA = "XA";

    private PresenceManager() {
    }

    /**
     * Returns true if the presence is an available one, whatever its mode.
     *
     * @param presence the presence, may be null.
     * @return true if the user is available.
     */
    public static boolean isAvailable(Presence presence) {
        return presence != null && presence.isAvailable();
    }

    /**
     * Returns true if the user is online: the current user always is, others when the roster
     * holds an available presence for them.
     *
     * @param jid the JID of the user (bare or full).
     * @return true if the user is online.
     */
    public static boolean isOnline(String jid) {
        if (!ModelUtil.hasLength(jid)) {
            return false;
        }
        String bareJID = StringUtils.parseBareAddress(jid);
        String me = SparkManager.getSessionManager().getJID();
        if (me != null && bareJID.equalsIgnoreCase(StringUtils.parseBareAddress(me))) {
            return true;
        }
        return isAvailable(getPresence(bareJID));
    }

    /**
     * Returns the presence of the user as the roster knows it. Without a connection, or for an
     * unknown user, the offline presence is returned.
     *
     * @param jid the JID of the user (bare or full).
     * @return the presence, never null.
     */
    public static Presence getPresence(String jid) {
        XMPPConnection connection = SparkManager.getConnection();
        if (connection == null || !ModelUtil.hasLength(jid)) {
            return offlinePresence;
        }
        Roster roster = connection.getRoster();
        Presence presence = roster.getPresence(StringUtils.parseBareAddress(jid));
        return presence != null ? presence : offlinePresence;
    }

    /**
     * Returns the presence for a status word of a search result (ONLINE, OFFLINE, AWAY, CHAT,
     * DND or XA, in any case). An unknown or empty word gives the offline presence.
     *
     * @param status the status word.
     * @return the presence, never null.
     */
    public static Presence getPresenceByStatus(String status) {
        if (!ModelUtil.hasLength(status)) {
            return offlinePresence;
        }
        String word = status.trim().toUpperCase();
        if (ONLINE.equals(word)) {
            return availablePresence;
        }
        else if (AWAY.equals(word)) {
            return new Presence(Presence.Type.available, Res.getString("status.message.away"), 6,
                    Presence.Mode.away);
        }
        else if (CHAT.equals(word)) {
            return new Presence(Presence.Type.available, Res.getString("status.message.freeChat"), 1,
                    Presence.Mode.chat);
        }
        else if (DND.equals(word)) {
            return dndPresence;
        }
        else if (XA.equals(word)) {
            return extendedAway;
        }
        else if (OFFLINE.equals(word)) {
            return offlinePresence;
        }
        return offlinePresence;
    }

    /**
     * Returns the icon that shows the presence. An unavailable or missing presence gives a
     * greyed available icon.
     *
     * @param presence the presence, may be null.
     * @return the icon.
     */
    public static ImageIcon getIconFromPresence(Presence presence) {
        if (!isAvailable(presence)) {
            ImageIcon available = SparkRes.getImageIcon("PRESENCE_AVAILABLE");
            if (available == null) {
                return null;
            }
            return new ImageIcon(GrayFilter.createDisabledImage(available.getImage()));
        }

        Presence.Mode mode = presence.getMode();
        if (mode == Presence.Mode.away) {
            return SparkRes.getImageIcon("PRESENCE_AWAY");
        }
        else if (mode == Presence.Mode.xa) {
            return SparkRes.getImageIcon("PRESENCE_XA");
        }
        else if (mode == Presence.Mode.dnd) {
            return SparkRes.getImageIcon("PRESENCE_DND");
        }
        else if (mode == Presence.Mode.chat) {
            return SparkRes.getImageIcon("PRESENCE_FREE");
        }
        return SparkRes.getImageIcon("PRESENCE_AVAILABLE");
    }

    /**
     * Returns the icon that shows the current presence of the user; for the current user, the
     * presence this client last sent.
     *
     * @param jid the JID of the user.
     * @return the icon.
     */
    public static ImageIcon getIconFromPresence(String jid) {
        String me = SparkManager.getSessionManager().getJID();
        if (ModelUtil.hasLength(jid) && me != null
                && StringUtils.parseBareAddress(jid).equalsIgnoreCase(StringUtils.parseBareAddress(me))) {
            Presence current = SparkManager.getSessionManager().getPresence();
            return getIconFromPresence(current != null ? current : availablePresence);
        }
        return getIconFromPresence(getPresence(jid));
    }
}
