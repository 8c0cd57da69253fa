package org.jivesoftware.spark.ui.room.info;

import org.jivesoftware.spark.ui.ChatRoom;
import org.jivesoftware.spark.ui.rooms.SessionObject;

/**
 * This class represents an empty space represented as a RoomDetails panel.
 * This is a utility panel that must always exist.
 */
public class BlankRoomProfilePanel extends AbstractRoomDetail {
	public BlankRoomProfilePanel(ChatRoom chatRoom) {
		super(chatRoom);
	}

	/**
	 * Updates the session only when this panel is already the active detail;
	 * otherwise does nothing.
	 *
	 * @param session The SessionObject holding state information regarding the current UI/user state.
	 */
	@Override
	public void updateSession(SessionObject session) {
		// Unlike the base class, this panel never makes itself active. It only rewrites the name
		// the session already holds.
		if (!isActive(session)) {
			return;
		}
		super.updateSession(session);
	}

	@Override
	public int getWidth() {
		return 145;
	}

	/**
	 * Any one of the rooms details can get the ability to
	 * control the visibility of the room details panel.
	 *
	 * @return true if panel will be shown.
	 */
	@Override
	public boolean isVisible() {
		return false;
	}

	@Override
	public String getName() {
		// This name is compared with the session's detail name by isActive.
		return "BLANK";
	}

	@Override
	public String getTitle() {
		return "";
	}

	/**
	 * 是否支持滚动
	 */
	@Override
	public boolean isScrollable() {
		return false;
	}
}
