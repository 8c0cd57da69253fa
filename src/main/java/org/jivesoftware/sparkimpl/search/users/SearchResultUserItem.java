/*
 * A search result card for one user, built from a UserResultObject. It registers for vCard updates
 * on construction and unregisters in clear, so clear must run once the card is discarded. Each
 * vCard that arrives fills in nickname, a presence-badged avatar, sex, age, address and signature.
 * Three buttons let the user view the profile, start a chat, or add the user to the roster.
 */
package org.jivesoftware.sparkimpl.search.users;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;

import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.spark.core.manager.PresenceManager;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.ColorUtil;
import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.spark.core.util.ImageUtils;
import org.jivesoftware.spark.ui.ContacterType;
import org.jivesoftware.spark.ui.IItem;
import org.jivesoftware.spark.ui.dialog.RosterDialog;
import org.jivesoftware.sparkimpl.profile.IVCardUpdateListener;
import org.jivesoftware.sparkimpl.profile.VCardHelper;
import org.jivesoftware.sparkimpl.profile.VCardManager;
import org.jivesoftware.sparkimpl.profile.XstVCard;
import org.jivesoftware.sparkimpl.search.biz.AbstractSearchResultItem;

public class SearchResultUserItem extends AbstractSearchResultItem implements IVCardUpdateListener {
	private final UserResultObject userObj;

	public SearchResultUserItem(final Object obj, final int actionAlignType) {
		super(actionAlignType);
		VCardHelper.getInstance().addToVCardUpdateQueue(this);
		// Throws ClassCastException unless the given object is a UserResultObject.
		userObj = (UserResultObject) obj;
		setJid(userObj.getNickname());
	}

	@Override
	protected void setUIStyle() {
		// The border uses the system color lightened by 0.5, the normal and focused backgrounds by
		// 0.15, and the focused bar the full system color.
		setBorder(BorderFactory.createLineBorder(ColorUtil.getSysLighterColor(0.5)));
	}

	@Override
	protected Color getFocusedBarBackground() {
		return ColorUtil.getSystemColor();
	}

	@Override
	protected Color getFocusedMainBackground() {
		return ColorUtil.getSysLighterColor(0.15);
	}

	@Override
	public Color getBackground() {
		return ColorUtil.getSysLighterColor(0.15);
	}

	public void handleView() {
		final VCardManager vcardSupport = SparkManager.getVCardManager();
		vcardSupport.viewProfile(getJid(), null, getContacterType());
	}

	@Override
	public ContacterType getContacterType() {
		return ContacterType.DEFAULT;
	}

	public void handleBind() {
		// The roster dialog opens prefilled with this JID only when the contact list has no item
		// for it; for a user already in the list the click does nothing.
		final IItem contactItem = SparkManager.getWorkspace().getContactList().getContactItemByJID(getJid());
		if (contactItem == null) {
			final RosterDialog dialog = new RosterDialog();
			dialog.setDefaultJID(getJid(), getContacterType());
			dialog.showRosterDialog();
		}
	}

	private String getNick() {
		return userObj.getNickname();
	}

	public void openChatRoom() {
		SparkManager.getChatManager().activateChat(userObj);
	}

	@Override
	public void updateVCard(final XstVCard vcard) {
		setNickname(vcard.getNickName());
		// The avatar from getIcon is scaled to a getAvatarSize square and badged with the presence
		// icon. Sex and age are only overwritten when present, so earlier values survive a sparse
		// vCard, while the signature is always set, even to null.
		final ImageIcon avatar = GraphicUtils.scale(getIcon(vcard), getAvatarSize(), getAvatarSize());
		setAvatar(ImageUtils.createAvatar(avatar, getPresenceIcon()));
		if (vcard.getGenda() != null) {
			setSex(vcard.getGenda());
		}
		if (vcard.getAge() != null) {
			setAge(vcard.getAge());
		}
		if (vcard.getProvince() != null && vcard.getCity() != null) {
			// Province and city are joined with no separator, e.g. "X" and "Y" give "XY", and only
			// when both are present.
			setAddress(new StringBuilder(String.valueOf(vcard.getProvince())).append(vcard.getCity()).toString());
		}
		setDescription(vcard.getSignature());
	}

	public ImageIcon getIcon(final XstVCard vcard) {
		// Falls back to the contact type's own icon when the vCard carries no avatar bytes.
		ImageIcon result = getContacterType().getIcon();
		final byte[] avatar = vcard.getAvatar();
		if (avatar != null) {
			result = new ImageIcon(avatar);
		}
		return result;
	}

	public String getPresence() {
		return userObj.getPresence();
	}

	public ImageIcon getPresenceIcon() {
		// Maps the status string held by the result object to a Presence, then to the icon drawn
		// over the avatar.
		final Presence presence = PresenceManager.getPresenceByStatus(getPresence());
		return PresenceManager.getIconFromPresence(presence);
	}

	@Override
	public String getJid() {
		return userObj.getJid();
	}

	public SearchResultUserItem getComponent() {
		return this;
	}

	@Override
	protected JButton[] getActions() {
		// Each action is a SearchResultAction, so its rollover tint follows the system color.
		final JButton addToRoster = new SearchResultAction(SparkRes.getImageIcon("FINGER_IM_ADD_NORMAL_IMAGE"));
		addToRoster.setToolTipText(Res.getString("label.addToRoster"));
		addToRoster.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				handleBind();
			}
		});
		final JButton viewProfile = new SearchResultAction(SparkRes.getImageIcon("FINGER_IM_VIEW_NORMAL_IMAGE"));
		viewProfile.setToolTipText(Res.getString("label.viewProfile"));
		viewProfile.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				handleView();
			}
		});
		final JButton startChat = new SearchResultAction(SparkRes.getImageIcon("FINGER_IM_GREETING_NORMAL_IMAGE"));
		startChat.setToolTipText(Res.getString("label.startChat"));
		startChat.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				openChatRoom();
			}
		});
		// Buttons are returned in display order view, chat, add, whatever their creation order.
		return new JButton[] { viewProfile, startChat, addToRoster };
	}

	@Override
	public void clear() {
		super.clear();
		// Removes the card from the vCard update queue so updates stop reaching a discarded card.
		VCardHelper.getInstance().removeVCardUpdateQueue(this);
	}
}
