/*
 * Label showing a member's name with an 18-pixel avatar taken from the member's vCard, always
 * looked up as the default contacter type.
 */
package org.jivesoftware.spark.ui.conferences;

import javax.swing.JLabel;

import org.jivesoftware.spark.ui.ContacterType;
import org.jivesoftware.sparkimpl.profile.VCardHelper;
import org.jivesoftware.sparkimpl.profile.XstVCard;

public class RoomMemberUserLabel extends JLabel {
	private final VCardHelper HELPER = VCardHelper.getInstance();
	
	public RoomMemberUserLabel(String name, XstVCard vcard){
		super();
		this.setText(name);
		this.setIcon(HELPER.getAvatar(getContacterType(), vcard, 18));
	}

	private ContacterType getContacterType() {
		return ContacterType.DEFAULT;
	}

}
