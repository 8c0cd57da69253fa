package org.jivesoftware.spark.ui.rooms;

/**
 * Rooms that can invite other users to join.
 */
public interface IRoomInvitable {

	/**
	 * 邀请用户加入群聊
	 * @param jid
	 * @param message
	 */
	public void inviteUser(String jid, String message );
}
