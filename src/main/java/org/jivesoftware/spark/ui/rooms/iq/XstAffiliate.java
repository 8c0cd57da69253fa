package org.jivesoftware.spark.ui.rooms.iq;

/**
 * A room affiliate: the jid, affiliation, role and nick of one item of a muc#admin or muc#owner
 * list, plus the presence priority the room dialogs note down for it.
 */
public class XstAffiliate {

    private String jid;
    private String affiliation;
    private String role;
    private String nick;
    private String presence;

    public XstAffiliate() {
    }

    public XstAffiliate(XstMUCOwner.Item item) {
        this.jid = item.getJid();
        this.affiliation = item.getAffiliation();
        this.role = item.getRole();
        this.nick = item.getNick();
    }

    public XstAffiliate(XstMUCAdmin.Item item) {
        this.jid = item.getJid();
        this.affiliation = item.getAffiliation();
        this.role = item.getRole();
        this.nick = item.getNick();
    }

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getAffiliation() {
        return affiliation;
    }

    public void setAffiliation(String affiliation) {
        this.affiliation = affiliation;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getPresence() {
        return presence;
    }

    public void setPresence(String presence) {
        this.presence = presence;
    }
}
