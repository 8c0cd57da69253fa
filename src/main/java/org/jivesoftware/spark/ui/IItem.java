package org.jivesoftware.spark.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.sparkimpl.profile.XstVCard;

/**
 * A contact in the list: presence, nickname, signature, avatar image bytes, vcard, and group
 * membership held as both a name and an id.
 */
public interface IItem extends IFlashingObject {

	/**
	 * Avatar modes are not ordered by size: small is 1, none is 2 and big is 3. Compare against
	 * these constants, never with less-than or greater-than.
	 */
	int AVATAR_MODE_BIG = 3;
	int AVATAR_MODE_SMALL = 1;
	int AVATAR_MODE_NONE = 2;

	/**
	 * Group name and group id each have their own setter.
	 */
	void setGroupName(String group);

	void setGroupId(int id);

	String getGroupName();

	/**
	 * Returns the group identifier of this ContactItem.
	 * 
	 * @return the group id.
	 */
	int getGroupId();

	/**
	 * Sets the refence object for this <code>ContactItem</code>.
	 * 
	 * @param object
	 *            the contact object.
	 */
	void setAssociatedObject(Object object);

	/**
	 * Returns the reference object to this <code>ContactItem</code>.
	 * 
	 * @return the reference object.
	 */
	Object getAssociatedObject();

	/**
	 * Returns the nickname of this <code>ContactItem</code>.
	 * 
	 * @return the contact item nickname.
	 */
	String getNickname();

	/**
	 * Sets the font to use for nickname.
	 * 
	 * @param font
	 *            the new nickname font.
	 */
	void setNicknameFont(Font font);

	/**
	 * Returns the nickname font.
	 * 
	 * @return the nickname string font.
	 */
	Font getNicknameFont();

	/**
	 * Set the foreground color of the nickname.
	 * 
	 * @param color
	 *            the nicknames text color.
	 */
	void setNicknameForeground(Color color);

	/**
	 * Sets the IP address of the user represented by this <code>ContactItem</code>.
	 * 
	 * @param ip
	 *            the IP address to use.
	 */
	void setIP(String ip);

	/**
	 * Sets the users presence for this ContactItem. The presence is used to set the proper icons for the ContactItem.
	 * 
	 * @param presence
	 *            the users presence.
	 */
	void setPresence(Presence presence);

	/**
	 * Returns the users presence for this <code>ContactItem</code>.
	 * 
	 * @return the users Presence.
	 */
	Presence getPresence();

	/**
	 * Sets the users current weather symbol.
	 * 
	 * @param weatherSymbol
	 *            the users current weather symbol, such as cloudy or sunny.
	 */
	void setWeather(String weatherSymbol);

	/**
	 * Sets the users current signature/status information.
	 * 
	 * @param signature
	 *            the users signature/status information.
	 */
	void setSignature(String signature);

	/**
	 * Sets an optional icon to be displayed to the left of the <code>ContactItem</code>.
	 * 
	 * @param infoIcon
	 *            the icon to show on the left hand side.
	 */
	void setInfoIcon(ImageIcon infoIcon);

	/**
	 * Returns the users status icon. Either the available or unavailable icon.
	 * 
	 * @return the users status icon.
	 */
	ImageIcon getStatusIcon();

	/**
	 * Sets an alternate icon to be shown when the status indicates that the ContactItem is online.
	 * 
	 * @param icon
	 *            the icon to use when online.
	 */
	void setStatuIcon(ImageIcon icon);

	/**
	 * Sets an icon to be displayed to the bottom right of the <code>ContactItem</code>.
	 * 
	 * @param icon
	 *            the icon to bet displayed to the bottom right.
	 */
	void setSideIcon(Icon icon);

	/**
	 * Sets the last time this <code>ContactItem</code> had been talked with.
	 * 
	 * @param lastTalkTime
	 *            the last talk time.
	 */
	void setLastTalkTime(String lastTalkTime);

	/**
	 * Repaints the <code>ContactItem</code>. This is helpful when the properties within the <code>ContactItem</code> have changed.
	 */
	void repaint();

	/**
	 * Sets the nickname of the user represented by this <code>ContactItem</code>.
	 * 
	 * @param nickname
	 *            the nickname of the user.
	 */
	void setNickname(String nickname);

	/**
	 * The user represented by this ContactItem is now offline. We typically don't change the nickname, but rather the state of the ContactItem.
	 */
	void showUserGoingOfflineOnline();

	/**
	 * Show the user is coming online.
	 */
	void showUserComingOnline();

	/**
	 * Returns true if the user represented by this <code>ContactItem</code> is online.
	 * 
	 * @return true if the user is online.
	 */
	boolean isOnline();

	/**
	 * Removes any data associated with the <code>ContactItem</code>.
	 */
	void clearImage();

	/**
	 * Sets the <code>ContactItem</code> to a specific scaling factor.
	 * 
	 * @param scale
	 *            the scaling factor.
	 */
	void setScaleAvatar(int scale);

	/**
	 * Updates the <code>ContactItem</code> scaling factor.
	 * 
	 * @param scale
	 *            the scaling factor.
	 */
	void updateScaleAvatar(int scale);

	/**
	 * Sets the <code>ContactItem</code> as selected.
	 * 
	 * @param selected
	 *            true if selected.
	 */
	void setSelected(boolean selected);

	/**
	 * Sets the <code>ContactItem</code> preferred size.
	 * 
	 * @param dim
	 *            the size to set preferred size.
	 */
	public void setPreferredSize(Dimension dim);

	/**
	 * Returns the ImageIcon for this ContactItem.
	 * 
	 * @param size
	 *            the size of image.
	 * @param isNew
	 *            whether a new image is requested.
	 * @return the <code>ImageIcon</code> of this <code>ContactItem</code>.
	 */
	ImageIcon getImage(int size, boolean isNew);

	/**
	 * Updates this <code>ContactItem</code> signals using a <code>Presence</code> object from an echo packet. A ContactItem is only updated when an available
	 * packet is received.
	 * 
	 * @param p
	 *            the <code>Presence</code> packet.
	 */
	public void updatePresenceIcon(Presence p);

	/**
	 * Returns the signature text for this ContactItem.
	 * 
	 * @return the signature text.
	 */
	String getSignature();

	/**
	 * Updates the header display from the given vcard.
	 */
	public void updateHeader(XstVCard vcard);

	/**
	 * Updates the contact detail display from the given vcard.
	 */
	public void updateContactDetail(XstVCard vcard);

	/**
	 * Sets the user image when a vcard changes.
	 */
	void setImage(byte[] data);

	/**
	 * Returns the byte[] data representing the image of the contact.
	 * 
	 * @return the contact's image.
	 */
	byte[] getImage();

	/**
	 * Sets or clears the urgent state. The abstract modifier adds nothing here, since interface
	 * methods are abstract anyway.
	 */
	abstract void setUrgence(boolean status);

	/**
	 * Appends tooltip information about this ContactItem when hovering.
	 * 
	 * @param tooltip
	 *            the tooltip information.
	 */
	public void appendTooltip(String tooltip);

	/**
	 * Make this friend to be visible or invisible by myself.
	 * 
	 * @param enable
	 *            visible or invisible.
	 */
	void setVisible(boolean enable);

	/**
	 * The avatar display mode. Expect values: showing the avatar (big or small) or not showing.
	 * 
	 * @return the avatar display mode.
	 */
	int getAvatarMode();

	/**
	 * The stored vcard. Image bytes are carried separately through setImage and getImage.
	 */
	void setVcard(XstVCard vcard);

	XstVCard getVcard();

	/**
	 * Declared public here, so callers holding an IItem can clone it. The declaration has no
	 * throws clause, so implementations cannot throw CloneNotSupportedException from it.
	 */
	IItem clone();

	/**
	 * Kind of contact. Its ContacterType supplies the icons, chat type, UI suit and message
	 * category.
	 */
	public ContacterType getItemType();

}
