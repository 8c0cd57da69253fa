/*
 * Holds what a room search returns about one chat room. It keeps owners, admins and members as
 * XstAffiliate lists, owner and admin JIDs as strings, the room's MultiUserChat and a room type.
 * The getters hand out the live lists, so a caller that changes a returned list changes this
 * object.
 */
package org.jivesoftware.sparkimpl.search.room;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.spark.ui.ContacterType;
import org.jivesoftware.spark.ui.rooms.iq.MucObject;
import org.jivesoftware.spark.ui.rooms.iq.XstAffiliate;

/**
 * Keeps owners twice: as XstAffiliate records and as plain JID strings. An owner added by JID (a
 * room search result) is kept as a record too, named by the JID's user name, so getOwner finds it.
 */
public class RoomObject extends MucObject {
	private List<XstAffiliate> members = new ArrayList<>();
	private List<XstAffiliate> owners = new ArrayList<>();
	private List<XstAffiliate> admins = new ArrayList<>();
	/**
	 * Plain JIDs kept next to the records; getOwnerJid reads the first entry of ownerList.
	 */
	private List<String> ownerList = new ArrayList<>();
	private List<String> adminList = new ArrayList<>();
	private MultiUserChat chat;
	private ContacterType roomType;

	public RoomObject(String jid) {
		super(jid);
	}

	public void addOwner(XstAffiliate owner) {
		this.owners.add(owner);
	}

	public List<XstAffiliate> getOwners() {
		return this.owners;
	}

	public void addMember(XstAffiliate member) {
		this.members.add(member);
	}

	public List<XstAffiliate> getMembers() {
		return this.members;
	}

	public void addAdmin(XstAffiliate admin) {
		this.admins.add(admin);
	}

	public List<XstAffiliate> getAdmins() {
		return this.admins;
	}

	/**
	 * Gives the first owner record in insertion order, whether added by addOwner or addOwnerJid,
	 * or null when there is none.
	 */
	public XstAffiliate getOwner() {
		return this.getOwners().isEmpty() ? null
				: this.getOwners().get(0);
	}

	public String getRoomName() {
		return StringUtils.parseName(this.getJid());
	}

	public void setChat(MultiUserChat chat) {
		this.chat = chat;
	}

	public MultiUserChat getChat() {
		return this.chat;
	}

	/**
	 * Example: "user1@host" is stored as a string and as a record with JID "user1@host" and nick
	 * "user1".
	 */
	public void addOwnerJid(String owner) {
		this.ownerList.add(owner);
		XstAffiliate affiliate = new XstAffiliate();
		affiliate.setJid(owner);
		affiliate.setNick(StringUtils.parseName(owner));
		this.owners.add(affiliate);
	}

	public void addAdminJid(String admin) {
		this.adminList.add(admin);
	}

	/**
	 * Needs at least one prior addOwnerJid call; on an empty list get(0) throws
	 * IndexOutOfBoundsException. Owners added only through addOwner are not seen here.
	 */
	public String getOwnerJid() {
		return this.ownerList.get(0);
	}

	public void setType(ContacterType roomType) {
		this.roomType = roomType;
	}

	public ContacterType getType() {
		return this.roomType;
	}
}
