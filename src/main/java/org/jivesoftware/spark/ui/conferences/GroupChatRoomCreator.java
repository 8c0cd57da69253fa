/*
 * Supplies the group-chat settings for the room creation dialog it extends: localized labels and
 * titles from Res, the group-chat icon, fixed feature flags and the IDs of existing group-chat
 * rooms. Each override is a constant or a lookup, and the class keeps no state of its own.
 */
package org.jivesoftware.spark.ui.conferences;

import java.awt.Image;
import java.util.List;

import javax.swing.ImageIcon;

import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.spark.ui.ContacterType;
import org.jivesoftware.spark.ui.rooms.ConferenceServiceHelper;
import org.jivesoftware.spark.ui.rooms.iq.MucObject;

public class GroupChatRoomCreator extends AbstractRoomCreationDialog {

	
	@Override
	public String getRoomDescriptionLabel() {
		return Res.getString("label.groupChat.room.desc");
	}
	
	@Override
	public String getRoomTopicLabel() {
		return Res.getString("label.groupChat.room.topic");
	}
	
	@Override
	public String getRoomNameLabel() {
		return Res.getString("label.groupChat.room.name");
	}
	
	@Override
	public String getDescription() {		
		return Res.getString("message.create.groupchat.room");
	}

	@Override
	public String getTitle() {
		return Res.getString("title.create.groupchat.room");
	}

	@Override
	public String getWindowTitle() {
		return Res.getString("title.groupchat.room.creator");
	}

	@Override
	public String getRoomsCountExccedMesage() {
		return Res.getString("message.groupchat.rooms.exceed");
	}

	@Override
	public Image getWindowIcon() {
		// Uses the same resource key as getRoomIcon, so the window icon and the room icon show the
		// same image.
		return SparkRes.getImageIcon("GROUPCHAT_ROOM_ICON").getImage();
	}

	@Override
	public ImageIcon getRoomIcon() {
		return SparkRes.getImageIcon("GROUPCHAT_ROOM_ICON");
	}

	@Override
	public boolean isPasswordEnable() {
		// These flags are constants rather than per-room choices: password and video are on, while
		// members-only, type selection and invitations are off.
		return true;
	}

	@Override
	public boolean isMembersonly() {
		return false;
	}
	
	@Override
	public boolean isPermanentEnable() {
		return false;
	}

	@Override
	public boolean isTypeSelectable() {
		return false;
	}

	@Override
	public boolean isVedioEnable() {
		return true;
	}

	@Override
	public boolean isPermanent() {
		return true;
	}

	@Override
	public boolean isUserInvitable() {
		return false;
	}

	@Override
	public int getRoomType() {
		// room type code for group chat rooms
		return 3;
	}

	@Override
	public List<String> getRoomJIDs() {
		// The helper singleton is queried on every call, and this class caches nothing.
		return ConferenceServiceHelper.getInstance().
				getGroupChatRooms().getRoomIDs();
	}

	@Override
	protected void addMucItem(MucObject mucObject) {
	}

	@Override
	protected ContacterType getContacterType() {
		// Marks the rooms created here as group-chat rooms.
		return ContacterType.GROUPCHAT_ROOM;
	}


}
