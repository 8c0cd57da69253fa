/*
 * Holds a nick, jid and role as plain mutable strings with getters and setters, and nothing is
 * validated, so any field may be null.
 */
package org.jivesoftware.spark.ui.group.model;

public class GroupItem {
	private String nick;
	private String jid;
	private String role;

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getNick() {
		return nick;
	}

	public void setJid(String jid) {
		this.jid = jid;
	}

	public String getJid() {
		return jid;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public String getRole() {
		return role;
	}
}
