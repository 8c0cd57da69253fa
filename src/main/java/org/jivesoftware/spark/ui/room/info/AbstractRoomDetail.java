package org.jivesoftware.spark.ui.room.info;

import java.awt.Dimension;

import javax.swing.JPanel;

import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.spark.core.util.WindowUtil;
import org.jivesoftware.spark.ui.ChatRoom;
import org.jivesoftware.spark.ui.rooms.SessionObject;

/**
 * 群组对话信息详细窗口
 */
public abstract class AbstractRoomDetail extends JPanel implements IRoomDetail {
	public AbstractRoomDetail(ChatRoom chatRoom) {
		setCursor(GraphicUtils.DEFAULT_CURSOR);
		// This runs before subclass constructor bodies, so subclass fields are still unset when
		// the manager receives this panel.
		ChatRoomManager.getInstance().addRoomDetail(chatRoom, this);
	}

	@Override
	public void updateSession(SessionObject session) {
		session.setDetailName(getName());
	}

	@Override
	public boolean isActive(SessionObject session) {
		// Details are matched to the session by name only, so each subclass must return a non-null
		// name distinct from other details.
		return getName().equals(session.getDetailName());
	}

	@Override
	public JPanel getGUI() {
		return this;
	}

	@Override
	public void load() {
	}

	/**
	 * Any one of the rooms details can get the ability to
	 * control the visibility of the room details panel.
	 *
	 * @return true if panel will be shown.
	 */
	@Override
	public boolean isVisible() {
		return true;
	}

	@Override
	public boolean isOpaque() {
		return false;
	}

	@Override
	public void clear() {
	}

	/**
	 * Returns the default chatroom size.
	 *
	 * @return the default chat room size.
	 */
	@Override
	public Dimension getWindowSize() {
		return WindowUtil.getDefaultChatRoomSize();
	}

	/**
	 * 是否支持滚动
	 */
	@Override
	public boolean isScrollable() {
		return false;
	}
}
