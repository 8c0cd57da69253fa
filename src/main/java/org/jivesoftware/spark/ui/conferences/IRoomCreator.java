package org.jivesoftware.spark.ui.conferences;

/**
 * Room creator describes the options offered when creating a room, such as password,
 * membership, persistence and video.
 */
public interface IRoomCreator {

	/**
	 * Implementations override these exact names, including the "Vedio" spelling. Renaming one
	 * breaks every implementation.
	 */
	public boolean isPasswordEnable();
	
	public boolean isMembersonly();
	
	public boolean isPermanentEnable();
	
	public boolean isTypeSelectable();
	
	public boolean isUserInvitable();
	
	public boolean isVedioEnable();
	
	public boolean isPermanent();
	
	public boolean isVedioAllow();
	
	public boolean isPasswordAllow();
}
