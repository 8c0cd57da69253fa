package org.jivesoftware.spark.ui.conferences;

import javax.swing.ImageIcon;

/**
 * Holds the details of a participant in a conference room.
 */
public class RoomParticipantObject
{
    private String jid;

    private String nick;

    private String role;

    private String affiliation;

    private int priority;

    private ImageIcon roleIcon;

    /**
     * Retrieves the current role of the participant.
     *
     * @return the role of the participant.
     */
    public String getRole()
    {
        return role;
    }

	public void setRole(String role) {
		this.role = role;
	}

	/**
     * Retrieves the jid of the conference participant. The "/YY" resource is appended
     * unless the jid already ends with "YY".
     * @return the JID of the participant.
     */
    public String getJid()
    {
        if (!jid.endsWith("YY")){
            return jid + "/YY";
        }
        return jid;
    }

    /**
     * Retrieves the nickname of the participant.
     *
     * @return the nickname of the participant.
     */
    public String getNick()
    {
        return nick;
    }

    /**
     * Retrieves the affiliation of the participant in the conference.
     *
     * @return the affiliation of the participant.
     */
    public String getAffiliation()
    {
        return affiliation;
    }

    /**
     * Retrieves the ImageIcon representing the current role of the participant.
     *
     * @return the ImageIcon that represents the role of the participant.
     */
    public ImageIcon getRoleIcon()
    {
        return roleIcon;
    }

    /**
     * Sets the JID of the participant.
     *
     * @param jid the jid of the participant.
     */
    public void setJid(String jid)
    {
        this.jid = jid;
    }

    /**
     * Sets the nick of the participant in the Conference Room.
     *
     * @param nick the nickname of the participant.
     */
    public void setNick(String nick)
    {
        this.nick = nick;
    }


    /**
     * Sets the ImageIcon that represents the current role of the participant.
     *
     * @param roleIcon the icon.
     */
    public void setRoleIcon(ImageIcon roleIcon)
    {
        this.roleIcon = roleIcon;
    }

    /**
     * Sets the affiliation of the participant.
     *
     * @param affiliation the affiliation.
     */
    public void setAffiliation(String affiliation)
    {
        this.affiliation = affiliation;
    }

    /**
     * Sets the priority of the participant in the room.
     * @param priority
     */
    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }
}
