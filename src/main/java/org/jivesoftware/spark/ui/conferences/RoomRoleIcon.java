/*
 * Shows an icon chosen by the affiliation string. "OWNER" gets the moderator image and "ADMIN" the
 * small-user image. Any other value, including null or a different case such as "owner", leaves
 * the label with no icon.
 */
package org.jivesoftware.spark.ui.conferences;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

import org.jivesoftware.resource.SparkRes;

public class RoomRoleIcon extends JLabel
{
	private final ImageIcon MODERATOR = SparkRes.getImageIcon("MODERATOR_IMAGE");
	private final ImageIcon ADMIN = SparkRes.getImageIcon("SMALL_USER");
	private final String affiliation;
	
	public RoomRoleIcon(String affiliation)
	{
		this.affiliation=affiliation;
		this.setIcon(getIconByAffiliation());
	}

	private ImageIcon getIconByAffiliation()
	{
		if ("OWNER".equals(affiliation))
			return MODERATOR;
		else if ("ADMIN".equals(affiliation))
			return ADMIN;
		return null;
	}

}
