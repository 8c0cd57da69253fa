/*
 * Listener asked to refresh room info, identified by its jid.
 */
package org.jivesoftware.sparkimpl.profile;

public interface IRoomUpdateListener{

	void updateRoomInfo();
	
	String getJid();
}
