package org.jivesoftware.spark.ui.rooms;

import java.awt.Color;

import javax.swing.ImageIcon;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.spark.ui.conferences.GroupChatParticipantList;

/**
 * Group chat room operations, plus tab flashing, used by conference components.
 */
public interface IGroupChatRoom extends IFlashMessage {

	/**
	 * 获取当前会话的jid
	 */
	public String getJid();

	/**
	 * 获取群聊相关信息
	 */
	public SessionObject getActiveSession();

	/**
	 * 获取参与人列表
	 */
	public GroupChatParticipantList getGroupChatParticipantList();

	/**
	 * 显示提示信息
	 * @param icon
	 * @param messgae
	 * @param color
	 */
	public void insertNotificationMessage(ImageIcon icon, String messgae, Color color);

	/**
	 * 在聊天对话框中显示显示消息
	 */
	public boolean insertMessage(Message packet, boolean save, boolean receive);

	/**
	 * 更新参与人
	 * @param from
	 * @param nickname
	 */
	public void handleUpdateCellNickname(String from, String nickname);

}
