package org.jivesoftware.spark.ui.rooms;

/**
 * Notified when the active chat session changes, so UI components can update.
 */
public interface ISessionChangeListener {
	/**
	 * Called with the session that has just become active.
	 */
	public void updateSession(SessionObject session);


	/**
	 * JID of the room or contact this listener shows.
	 */
	public String getJid();

}
