package org.jivesoftware.spark.ui.conferences.iq;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.jivesoftware.smack.AbstractConnectionListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.PrivateDataManager;

/**
 * <b>文件名称：</b>RoomPrefenceManager<br>
 * <b>概要说明：</b>RoomPrefenceManager<br>
 */
public class RoomPrefenceManager {

    public static final String SYSTEM_PROPERTY = RoomPrefenceManager.class.getName();

    /**
     * Logger
     */
    private static final Logger logger_ = Logger
            .getLogger(RoomPrefenceManager.class);

    /**
     * One manager per connection, created on first request and reused until that connection
     * closes. Access goes through the synchronized getter.
     */
    private static final Map<XMPPConnection, RoomPrefenceManager> roomPrefMap = new HashMap<XMPPConnection, RoomPrefenceManager>();

    /**
     * 返回房间preference管理器
     *
     * @param connection 连接
     * @return 房间Prefence
     * @throws XMPPException invalid connection.
     */
    public static synchronized RoomPrefenceManager getRoomPrefenceManage(
            final XMPPConnection connection) throws XMPPException {
        RoomPrefenceManager manager = roomPrefMap.get(connection);
        if (manager == null) {
            manager = new RoomPrefenceManager(connection);
            roomPrefMap.put(connection, manager);
            connection.addConnectionListener(new AbstractConnectionListener() {
                public void connectionClosed() {
                    removeRoomPrefenceManager(connection);
                }

                public void connectionClosedOnError(Exception e) {
                    removeRoomPrefenceManager(connection);
                }
            });
        }
        return manager;
    }

    private static synchronized void removeRoomPrefenceManager(XMPPConnection connection) {
        roomPrefMap.remove(connection);
    }

    private PrivateDataManager privateDataManager;

    // Room preferences of the user, synchronized between clients as private data.
    private PrivateRoomPreferences privateRoomPreferences;

    private final Object roomPref = new Object(); // Mutex

    /**
     * Create a new RoomPrefence manager.
     *
     * @param connection connection to use.
     * @throws XMPPException if there is no authenticated connection to the server.
     */
    private RoomPrefenceManager(
            XMPPConnection connection)
            throws XMPPException {
        // Private data belongs to an account, so a manager can only be built on an authenticated
        // connection.
        if (connection == null || !connection.isAuthenticated()) {
            throw new XMPPException("Invalid connection.");
        }

        privateDataManager = new PrivateDataManager(connection);
    }

    static {
        // Registered once when the class loads, so getPrivateData("storage", "preference:rooms")
        // parses into PrivateRoomPreferences before any instance can call it.
        PrivateDataManager.addPrivateDataProvider("storage", "preference:rooms", new PrivateRoomPreferences.Provider());
    }

    /**
     * 获取房间preference
     *
     * @return 房间preferences
     * @throws XMPPException if privateData service is unavailable.
     */
    public Collection<RoomPreference> getRoomPreferences() throws XMPPException {
        // Update local object if not done already.
        retrieveRoomPreferences();

        // Read-only view of the cached list, not a copy: later adds, removals and clears show
        // through it.
        return Collections.unmodifiableCollection(privateRoomPreferences.getRoomPreferences());
    }

    /**
     * 添加新的房间preference.
     *
     * @param jid                房间jid.
     * @param idValidateType     id validate type.
     * @param messageHandleType  message handle type.
     * @throws XMPPException if privateData service is unavailable.
     */
    public void addRoomPreference(String jid, int idValidateType, int messageHandleType) throws XMPPException {
        // Update local object if not done already.
        retrieveRoomPreferences();

        // When an entry for this jid exists, this object is used only for its jid, and the
        // existing entry is updated in place so the list keeps one entry per jid. Jid matching
        // here is exact and case-sensitive.
        RoomPreference pref = new RoomPreference(jid, idValidateType, messageHandleType);
        List<RoomPreference> preferences = privateRoomPreferences.getRoomPreferences();

        // If a preference for this jid already exists, update it; otherwise add the new one.
        if (inRoomPreferences(pref, preferences)) {
            RoomPreference preference = getRoomPreferenceByJid(pref.getJid(), preferences);
            preference.setJid(jid);
            preference.setIdValidateType(idValidateType);
            preference.setMessageHandleType(messageHandleType);
        } else {
            privateRoomPreferences.addRoomPreference(pref);
        }

        // Every add writes the whole list back to the server.
        privateDataManager.setPrivateData(privateRoomPreferences);
    }

    /**
     * Returns the first entry whose jid equals the given one exactly, or null when there is none.
     */
    private RoomPreference getRoomPreferenceByJid(String jid, List<RoomPreference> preferences) {
        Iterator iterator = preferences.iterator();
        while (iterator.hasNext()) {
            RoomPreference pref = (RoomPreference) iterator.next();
            if (pref.getJid().equals(jid)) {
                return pref;
            }
        }
        return null;
    }

    private boolean inRoomPreferences(RoomPreference pref, List<RoomPreference> prefences) {
        Iterator iterator = prefences.iterator();
        while (iterator.hasNext()) {
            RoomPreference prefence = (RoomPreference) iterator.next();
            if (prefence.getJid().equals(pref.getJid())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 通过房间jid删除房间preference.
     *
     * @param jid 要删除的房间jid
     * @throws XMPPException if privateData service is unavailable.
     */
    public void removeRoomPreference(String jid) throws XMPPException {
        retrieveRoomPreferences();

        Iterator<RoomPreference> it = privateRoomPreferences.getRoomPreferences().iterator();

        while (it.hasNext()) {
            RoomPreference prefence = it.next();

            // Case-insensitive match. Only the first match is removed, and the server is written
            // only when something was removed.
            if (prefence.getJid().equalsIgnoreCase(jid)) {
                it.remove();
                // Sync with server
                privateDataManager.setPrivateData(privateRoomPreferences);
                break;
            }
        }

    }

    /**
     * 清除所有房间preference.
     *
     * @throws XMPPException if privateData service is unavailable.
     */
    public void clearRoomPreferences() throws XMPPException {
        retrieveRoomPreferences();

        privateRoomPreferences.getRoomPreferences().clear();
        // Written back even when the list was already empty.
        privateDataManager.setPrivateData(privateRoomPreferences);
    }

    /**
     * 从服务器获取存储的RoomPreferences。
     *
     * @return the room preferences.
     * @throws XMPPException if privateData service is unavailable.
     */
    private PrivateRoomPreferences retrieveRoomPreferences() throws XMPPException {

        // Fetched from the server only on the first call; later calls return the cached object, so
        // this instance does not see changes made elsewhere after that.
        synchronized (roomPref) {
            if (privateRoomPreferences == null) {
                privateRoomPreferences = (PrivateRoomPreferences) privateDataManager.getPrivateData("storage", "preference:rooms");
            }

            return privateRoomPreferences;
        }
    }
}
