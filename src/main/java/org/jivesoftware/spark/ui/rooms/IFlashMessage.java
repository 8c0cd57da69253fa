package org.jivesoftware.spark.ui.rooms;

import org.jivesoftware.smack.packet.Message;

/**
 * Tab flashing and incoming message handling for a chat window, keyed by JID.
 */
public interface IFlashMessage {

	/**
	 * 会话窗口tab开始闪烁提示
	 * @param jid
	 */
	public void flashMessage(String jid);

	/**
	 * 停止会话tab按钮闪烁提示
	 * @param jid
	 */
	public void stopFlashMessage(String jid);

	/**
	 * 消息的接收处理方法
	 * @param message
	 */
	public void handleReceiveMessage(Message message);


}
