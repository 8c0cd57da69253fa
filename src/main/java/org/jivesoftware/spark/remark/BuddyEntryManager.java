package org.jivesoftware.spark.remark;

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
 * 
 * @ClassName: BuddyEntryManager
 * @Description: 这个类用来在服务器私有数据中存取好友的备注名等属性(以操作备注名这个属性为基础);
 *               该对象是总的管理类,提供读取、添加、删除、清空备注等功能;
 * 
 */
public class BuddyEntryManager {
	public final static String SYSTEM_PROPERTY = BuddyEntryManager.class
			.getName();
	private final static Logger logger_ = Logger
			.getLogger(BuddyEntryManager.class);

	/**
	 * One manager per connection, kept until that connection closes.
	 */
	private static final Map<XMPPConnection, BuddyEntryManager> buddyEntryMap = new HashMap<XMPPConnection, BuddyEntryManager>();
	private PrivateDataManager privateDataManager;
	private PrivateBuddys privateBuddys;

	/**
	 * Returns the shared BuddyEntry manager related to a connection.
	 * 
	 * @param connection
	 *            the connection the BuddyEntry manager is related to.
	 * @return the BuddyEntry manager related to a connection.
	 * @throws XMPPException
	 *             if the connection is null or not authenticated.
	 */
	public static synchronized BuddyEntryManager getBuddyEntryManager(
			final XMPPConnection connection) throws XMPPException {
		// The method is synchronized, so two threads asking for the same connection cannot each
		// create and store a manager.
		BuddyEntryManager manager = buddyEntryMap.get(connection);

		if (manager == null) {
			// Create the new buddy entry manager.
			manager = new BuddyEntryManager(connection);
			buddyEntryMap.put(connection, manager);
			connection.addConnectionListener(new AbstractConnectionListener() {
				public void connectionClosed() {
					removeBuddyEntryManager(connection);
				}

				public void connectionClosedOnError(Exception e) {
					removeBuddyEntryManager(connection);
				}
			});
		}

		return manager;
	}

	private static synchronized void removeBuddyEntryManager(XMPPConnection connection) {
		buddyEntryMap.remove(connection);
	}

	private final Object bookmarkLock = new Object();

	/**
	 * Registers the private data provider for the "storage" element in the
	 * "buddyEntry:entrys" namespace.
	 */
	static {
		// Add the private data provider
		PrivateDataManager.addPrivateDataProvider("storage", "buddyEntry:entrys",
				new PrivateBuddys.Provider());
	}

	/**
	 * Rejects a null or unauthenticated connection. The exception reaches the caller of
	 * getBuddyEntryManager, and nothing is cached.
	 */
	private BuddyEntryManager(XMPPConnection connection) throws XMPPException {
		if (connection == null || !connection.isAuthenticated()) {
			throw new XMPPException("Invalid connection.");
		}
		// Create the private data manager
		privateDataManager = new PrivateDataManager(connection);
	}

	/**
	 * Return an unmodifiable collection of all the buddyEntrys stored on the
	 * server.
	 * 
	 * @return all buddyEntrys stored on the server.
	 * @throws XMPPException
	 *             when error occured during queries to the server.
	 */
	public Collection<BuddyEntry> getPrivateBuddys() throws XMPPException {
		// The server is queried only on the first retrieval. Later calls see the cached list,
		// including edits made through this manager.
		retrievePrivateBuddys();

		return Collections.unmodifiableCollection(privateBuddys.getBuddyEntrys());
	}

	/**
	 * Adds a buddy entry, or updates the existing entry with the same JID.
	 * 
	 * @param jid
	 *            the JID of the buddy.
	 * @param remark
	 *            the remark for the buddy.
	 * @param viewInvisible
	 *            the viewInvisible flag.
	 * @param visibleSet
	 *            the visibleSet flag.
	 * @throws XMPPException
	 *             if an error occured while saving the buddy entry.
	 */
	public void addBuddyEntry(String jid, String remark, boolean viewInvisible,
			boolean visibleSet) throws XMPPException {
		retrievePrivateBuddys();
		BuddyEntry buddyEntry = new BuddyEntry(jid, remark, viewInvisible,
				visibleSet);
		List<BuddyEntry> entrys = privateBuddys.getBuddyEntrys();
		// The JID match here is case-sensitive, while removeBuddyEntry ignores case.
		if (inEntrys(buddyEntry, entrys)) {
			// Not null, because inEntrys has just found the same JID.
			BuddyEntry entry = getEntryByJid(buddyEntry.getJid(), entrys);
			entry.setRemark(remark);
			entry.setViewInvisible(viewInvisible);
			entry.setVisibleSet(visibleSet);
		} else {
			privateBuddys.addBuddyEntry(buddyEntry);
		}
		// Save the new private data for the buddy entrys
		privateDataManager.setPrivateData(privateBuddys);
	}

	/**
	 * @Method: getEntryByJid()
	 * @param @param jid
	 * @param @param entrys
	 * @return the entry with the given jid, or null if there is none
	 */
	private BuddyEntry getEntryByJid(String jid, List<BuddyEntry> entrys) {
		for (BuddyEntry entry : entrys) {
			if (entry.getJid().equals(jid)) {
				return entry;
			}
		}
		return null;
	}

	private boolean inEntrys(BuddyEntry buddyEntry, List<BuddyEntry> entrys) {
		for (BuddyEntry entry : entrys) {
			if (entry.getJid().equals(buddyEntry.getJid())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Removes a Entry.
	 * 
	 * @param jid
	 *            the jid of the buddy entry to remove.
	 * @throws XMPPException
	 *             if an error occured while removing the buddy entry.
	 */
	public void removeBuddyEntry(String jid) throws XMPPException {
		retrievePrivateBuddys();
		List<BuddyEntry> entrys = privateBuddys.getBuddyEntrys();
		for (Iterator<BuddyEntry> it = entrys.iterator(); it.hasNext();) {
			BuddyEntry entry = it.next();
			// Only the first matching entry is removed. The storage is saved only when one
			// matched, so an unknown JID sends nothing.
			if (entry.getJid().equalsIgnoreCase(jid)) {
				it.remove();
				privateDataManager.setPrivateData(privateBuddys);

				break;
			}
		}
	}

	/**
	 * Removes all buddy entrys.
	 * 
	 * @throws XMPPException
	 *             if an error occured while deleting all buddy entrys.
	 */
	public void clearBuddyEntrys() throws XMPPException {
		retrievePrivateBuddys();
		List<BuddyEntry> entrys = privateBuddys.getBuddyEntrys();
		// Empties the cached list in place, then saves an empty storage element.
		entrys.clear();
		privateDataManager.setPrivateData(privateBuddys);
	}

	/**
	 * Retrieves the private data with the buddy entry information from the
	 * server, once.
	 * 
	 * @return the private data containing the buddy entrys.
	 * @throws XMPPException
	 */
	private PrivateBuddys retrievePrivateBuddys() throws XMPPException {
		// The lock covers only the one-time load. Reads and edits of the list happen outside it.
		synchronized (bookmarkLock) {
			if (privateBuddys == null) {
				privateBuddys = (PrivateBuddys) privateDataManager.getPrivateData("storage",
						"buddyEntry:entrys");
			}
			return privateBuddys;
		}
	}
}
