/*
 * Holds one room member's JID, nickname and affiliation, and adds a row for that member to the
 * users table once a vCard arrives. The constructor queues the object for vCard updates.
 * updateVCard, the listener callback, fills in the genda and location values from the card. It
 * then appends the row's values to the supplied list and adds the list's contents as a new table
 * row.
 */
package org.jivesoftware.spark.ui.conferences;

import java.util.List;

import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.sparkimpl.profile.IVCardUpdateListener;
import org.jivesoftware.sparkimpl.profile.VCardHelper;
import org.jivesoftware.sparkimpl.profile.XstVCard;

/*
 * 将某房间成员信息暂存，并以标签形式动态表现其基本信息。
 */
public class RoomMemberObject implements IVCardUpdateListener {

    private String genda;
	private String nickname;
	private String location;
	private String affiliation;
	private VCardHelper HELPER =VCardHelper.getInstance();
	private UsersInfoTable table;
	private List<Object> list;
	private String jabberid;
    
	public RoomMemberObject(String jid, String nickname, String affil,
			UsersInfoTable userInfoTable, List<Object> userList) {
		this.jabberid = jid;
		this.nickname =nickname;
		this.affiliation=affil;
		this.table = userInfoTable;
		this.list = userList;
		HELPER.addToVCardUpdateQueue(this);
	}

	
	@Override
	public String getJid() {
		return jabberid;
	}


	public String getAffiliation() {
		return affiliation;
	}
	public void setGenda(String value) {
		this.genda = value;
		
	}
	public String getGenda() {
		return genda;
	}
	public String getNickname() {
		return nickname;
	}
	public void setLocation(String value) {
		this.location=value;
	}
	public String getLocation() {
		return location;
	}

	/**
	 * Appends to the caller's list rather than a new one, so the row holds whatever the list
	 * already contained, followed by role icon, user label, genda, nickname and location in that
	 * order.
	 */
	public void updateVCard(XstVCard vcard) {
		setGenda(HELPER.getGenda(vcard));
		setLocation(HELPER.getCity(vcard));
		list.add(new RoomRoleIcon(affiliation));
		list.add(new RoomMemberUserLabel(StringUtils.parseName(getJid()), vcard));
		list.add(getGenda());
		list.add(getNickname());
		list.add(getLocation());
		table.getTableModel().addRow(list.toArray());
	}
	
}
