/*
 * Holds one user from a search result as an IUserObject: JID, nickname, email, coordinate and
 * presence, all set after construction, plus a contact type fixed when the object is created.
 */
package org.jivesoftware.sparkimpl.search.users;

import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.spark.ui.ContacterType;
import org.jivesoftware.spark.ui.IUserObject;

public class UserResultObject implements IUserObject
{
    private String jid;
    private String nickname;
    private String email;
    private String coordinate;
    /**
     * Fixed at construction; SearchUserResult always passes ContacterType.DEFAULT.
     */
    private final ContacterType contacterType;
    private String presence;

    public UserResultObject(ContacterType contacterType)
    {
        this.contacterType = contacterType;
    }

    public void setNickname(String nickname)
    {
        this.nickname = nickname;
    }

    @Override
    public String getNickname()
    {
        return this.nickname;
    }

    public void setJid(String jid)
    {
        this.jid = jid;
    }

    @Override
    public String getJid()
    {
        return this.jid;
    }

    public void setEmail(String email)
    {
        this.email = email;
    }

    public String getEmail()
    {
        return this.email;
    }

    @Override
    public ContacterType getContacterType()
    {
        return contacterType;
    }

    @Override
    public MultiUserChat getGroupChat()
    {
        // Always null; no group chat is attached to a search result.
        return null;
    }

    @Override
    public String getTabTitle()
    {
        // The tab title is the nickname, which SearchUserResult fills from the username or the
        // JID.
        return getNickname();
    }

    public void setPresence(String presence)
    {
        this.presence = presence;
    }

    public String getPresence()
    {
        return this.presence;
    }

    public void setCoordinate(String coordinate)
    {
        this.coordinate = coordinate;
    }

    public String getCoordinate()
    {
        return coordinate;
    }
}
