/*
 * Keeps per-jid presence listeners and cached Presence packets behind a single instance, whose
 * class can be swapped through a system property named after this class. getPresence prefers a
 * cached packet and falls back to PresenceManager. handleUpdatePresence forwards a packet to every
 * listener registered for that jid.
 */
package org.jivesoftware.sparkimpl.profile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.spark.core.manager.PresenceManager;

public class PresenceHelper {

	public static final String SYSTEM_PROPERTY = PresenceHelper.class
			.getName();
	private static PresenceHelper INSTANCE;

	private static final Logger logger_ = Logger.getLogger(PresenceHelper.class);

	private Map<String, List<PacketListener>> presenceListenerQueue = new HashMap<String, List<PacketListener>>();
	private Map<String, Presence> presenceQueue = new HashMap<String, Presence>();

	static {
		PresenceHelper instance = null;
		try {
			// An unset property makes forName receive null and throw; that case, a missing class,
			// or a class that is not a PresenceHelper all fall back to the default.
			instance = (PresenceHelper) Class
					.forName(System.getProperty(SYSTEM_PROPERTY)).newInstance();
		} catch (Throwable ex) {
			// Fall back to the default implementation
			instance = new PresenceHelper();
		}
		INSTANCE = instance;
	}

	public static PresenceHelper getInstance() {
		return INSTANCE;
	}

	public void addToPresenceListener(String jid, PacketListener listener) {

		// The same listener may be added twice, and it then receives each packet twice.
		if (!presenceListenerQueue.containsKey(jid)) {
			List<PacketListener> list = new ArrayList<PacketListener>();
			list.add(listener);
			presenceListenerQueue.put(jid, list);
		} else {
			List<PacketListener> list = presenceListenerQueue.get(jid);
			list.add(listener);
			presenceListenerQueue.put(jid, list);
		}
	}

	public void removePresenceListeners(String jid) {
		presenceListenerQueue.remove(jid);
	}

	/**
	 * List.remove drops only the first matching occurrence.
	 */
	public void removePresenceListener(String jid, PacketListener listener) {
		if (presenceListenerQueue.containsKey(jid)) {
			List<PacketListener> list = presenceListenerQueue.get(jid);
			if (list.contains(listener))
				list.remove(listener);
		}
	}

	public void addToPresence(String jid, Presence presence) {

		if (!presenceQueue.containsKey(jid)) {
			presenceQueue.remove(jid);
		}
		// Replaces any presence already cached for the jid.
		presenceQueue.put(jid, presence);

	}

	public void removePresence(String jid) {
		presenceQueue.remove(jid);
	}

	public Presence getPresence(String jid) {
		if (presenceQueue.containsKey(jid))
			return presenceQueue.get(jid);
		return PresenceManager.getPresence(jid);
	}

	public void handleUpdatePresence(String jid, Packet packet) {

		if (presenceListenerQueue.containsKey(jid)) {
			List<PacketListener> listeners = presenceListenerQueue.get(jid);
			// Listeners run in registration order on the caller's thread, and an exception from
			// one stops the rest.
			for (PacketListener listener : listeners) {
				listener.processPacket(packet);
			}
		}
	}
}
