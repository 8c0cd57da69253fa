package org.jivesoftware.spark.ui.conferences;

/**
 * 群屬性視窗
 *
 */
public interface IRoomProfileUI {
	/**
	 * 顯示群成員
	 */
	public RoomCardMembers getRoomCardMembers();
	
	/**
	 * 顯示群訊息
	 */
	public RoomCardDetail getRoomCardDetail();
	
	/**
	 * 設置群訊息
	 */	
	public RoomCardSettings getRoomCardSettings();
	
	/**
	 * 存取群訊息
	 */
	
	public RoomRegisterInfo getRoomRegisterInfo();
}
