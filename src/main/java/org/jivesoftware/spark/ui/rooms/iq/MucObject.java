package org.jivesoftware.spark.ui.rooms.iq;

import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.spark.ui.rooms.ConferenceServiceHelper;

/**
 * One room as the server lists it to the user (the &lt;muc&gt; element of a muc#bookmark push or
 * of the private room list): its JID, the nickname to join with, the owner, the member count,
 * the service, the setting, the subject (shown as the room name), the description
 * ("desc::category") and an optional avatar.
 */
public class MucObject {

    private final String jid;
    private String owner;
    private String status;
    private String mucService;
    private int memberCount;
    private String nickname;
    private String setting;
    private String subject;
    private String description;
    private byte[] icon;
    private MultiUserChat chat;

    /**
     * @param jid the bare JID of the room.
     */
    public MucObject(String jid) {
        this.jid = jid;
    }

    public String getJid() {
        return jid;
    }

    /**
     * @return the bare JID of the room owner, as the server gave it.
     */
    public String getOwnerJID() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    /**
     * @return "add" or "remove" for a pushed bookmark; null for a listed room.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMucService() {
        return mucService;
    }

    public void setMucService(String mucService) {
        this.mucService = mucService;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSetting() {
        return setting;
    }

    public void setSetting(String setting) {
        this.setting = setting;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @return the avatar bytes, or null when the server sent none.
     */
    public byte[] getIcon() {
        return icon;
    }

    public void setIcon(byte[] icon) {
        this.icon = icon;
    }

    /**
     * Uses an existing MultiUserChat of this room (one already joined, say) instead of a new one.
     */
    public synchronized void setChat(MultiUserChat chat) {
        this.chat = chat;
    }

    /**
     * Returns the MultiUserChat of this room on the current connection, the room's one chat
     * (ConferenceServiceHelper.getOrCreateMultiChat), so every caller shares one (and its listeners).
     */
    public synchronized MultiUserChat getChat() {
        if (chat == null && jid != null) {
            chat = ConferenceServiceHelper.getInstance().getOrCreateMultiChat(jid);
        }
        return chat;
    }

    /**
     * The &lt;muc&gt; element of this room, as a muc#bookmark push and the private room list
     * carry it; attributes and children without a value are left out.
     */
    public String toXML() {
        StringBuilder buf = new StringBuilder("<muc");
        appendAttribute(buf, "status", status);
        appendAttribute(buf, "jid", jid);
        appendAttribute(buf, "nickname", nickname);
        appendAttribute(buf, "count", String.valueOf(memberCount));
        appendAttribute(buf, "service", mucService);
        appendAttribute(buf, "setting", setting);
        appendAttribute(buf, "owner", owner);
        buf.append(">");
        appendElement(buf, "subject", subject);
        appendElement(buf, "description", description);
        if (icon != null) {
            appendElement(buf, "icon", StringUtils.encodeBase64(icon));
        }
        return buf.append("</muc>").toString();
    }

    private static void appendAttribute(StringBuilder buf, String name, String value) {
        if (value != null) {
            buf.append(" ").append(name).append("=\"").append(StringUtils.escapeForXML(value)).append("\"");
        }
    }

    private static void appendElement(StringBuilder buf, String name, String value) {
        if (value != null) {
            buf.append("<").append(name).append(">").append(StringUtils.escapeForXML(value)).append("</").append(name).append(">");
        }
    }
}
