/*
 * Holds the details of one contact or chat tab: JID, nickname, tab title, contacter type, and a
 * MultiUserChat supplied later through setChat. The four-argument constructor fills every field
 * except the chat. The JID-only constructor leaves nickname, title and type null and places the
 * object on VCardHelper's update queue, which can then call it back through IVCardUpdateListener.
 */
package org.jivesoftware.spark.ui;

import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.sparkimpl.profile.IVCardUpdateListener;
import org.jivesoftware.sparkimpl.profile.VCardHelper;
import org.jivesoftware.sparkimpl.profile.XstVCard;

public class UserObject implements IUserObject, IVCardUpdateListener {

    private final String jid;

    private ContacterType contacterType;

    private String nickname;

    private MultiUserChat chat;

    private String title;

    public UserObject(String jid, String nickname, String title, ContacterType contacterType) {
        this.jid = jid;
        this.nickname = nickname;
        this.title    = title;
        this.contacterType = contacterType;
    }

    public UserObject(String jid) {
        this.jid = jid;
        // Registration happens in the constructor, so every JID-only instance is queued as soon as
        // it is created.
        VCardHelper.getInstance().addToVCardUpdateQueue(this);
    }

    @Override
    public ContacterType getContacterType() {
        return contacterType;
    }

    @Override
    public String getJid() {
        return this.jid;
    }

    @Override
    public String getNickname() {
        return this.nickname;
    }

    @Override
    public void updateVCard(XstVCard vcard) {

    }

    /**
     * Until this is called, getGroupChat returns null.
     */
    public void setChat(MultiUserChat chat) {
        this.chat = chat;
    }

    @Override
    public MultiUserChat getGroupChat() {
        return this.chat;
    }

    @Override
    public String getTabTitle() {
        return this.title;
    }
}
