/*
 * Contract for a profile window that fills itself from an XstVCard, writes edits back into a Smack
 * VCard, and exposes its avatar, window and contact type.
 */
package org.jivesoftware.sparkimpl.profile;

import java.awt.Window;

import javax.swing.ImageIcon;

import org.jivesoftware.smackx.packet.VCard;
import org.jivesoftware.spark.ui.ContacterType;

public interface IVCardProfileUI {

	public void setAvatarImage(ImageIcon icon);

	public void populateProfile(XstVCard card, boolean isMyself);

	public void saveProfile(VCard vcard);

	public Window getWindow();

	public ImageIcon getImage();

	public ContacterType getContacterType();
}
