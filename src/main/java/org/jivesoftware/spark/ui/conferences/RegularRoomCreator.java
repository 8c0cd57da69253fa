/*
 * Configures the shared room-creation dialog for regular rooms by supplying its texts, icons and
 * fixed option flags. It routes both the existing-room list and the registration of a new room to
 * the regular-rooms list of the conference service helper. The flags it returns mark rooms as
 * members-only and permanent, with password, video and user invitations turned off.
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

public class RegularRoomCreator extends AbstractRoomCreationDialog {
	

	@Override
	public String getRoomDescriptionLabel(){
		return Res.getString("label.regular.room.desc");
	}
	@Override
	public String getRoomTopicLabel(){
		return Res.getString("label.regular.room.topic");
	}
	@Override
	public String getRoomNameLabel(){
		return Res.getString("label.regular.room.name");
	}
	
	@Override
	public String getDescription(){
		return Res.getString("message.create.regular.room");
	}
	
	@Override
	public String getTitle(){
		return Res.getString("title.create.regular.room");
	}
	
	@Override
	public String getWindowTitle(){
		return Res.getString("title.regular.room.creator");
	}
	
	@Override
	public String getRoomsCountExccedMesage() {
		return Res.getString("message.regular.rooms.exceed");
	}
	@Override
	public Image getWindowIcon(){
		return SparkRes.getImageIcon("GROUP_LIST_IMAGE").getImage();
	}

	@Override
	public ImageIcon getRoomIcon() {
		return SparkRes.getImageIcon("REGULAR_ROOM_IMAGE");
	}

	@Override
	public boolean isPasswordEnable() {
		return false;
	}

	@Override
	public boolean isMembersonly() {
		return true;
	}

	@Override
	public boolean isTypeSelectable() {
		return true;
	}

	@Override
	public boolean isVedioEnable() {
		return false;
	}

	@Override
	public boolean isPermanentEnable() {
		return false;
	}

	@Override
	public boolean isPermanent() {
		return true;
	}

	@Override
	public boolean isVedioAllow() {
		return false;
	}

	@Override
	public boolean isPasswordAllow() {
		return false;
	}

	@Override
	public boolean isUserInvitable() {
		return false;
	}

	/**
	 * Room type code reported to the base dialog for regular rooms.
	 */
	@Override
	public int getRoomType() {
		return 1;
	}
	/**
	 * Room IDs currently held in the helper's regular-rooms list, not those of other room kinds.
	 */
	@Override
	public List<String> getRoomJIDs() {
		return ConferenceServiceHelper.getInstance().getRegularRooms().getRoomIDs();
	}
	@Override
	protected ContacterType getContacterType() {
		return ContacterType.DEFAULT_ROOM;
	}
	/**
	 * Adds the new room to the same regular-rooms list that getRoomJIDs reads, so afterwards it
	 * counts among the existing rooms.
	 */
	@Override
	protected void addMucItem(MucObject mucItem) {		
		 ConferenceServiceHelper.getInstance().getRegularRooms().addMucItem(mucItem);
	}
}
