/*
 * Represents one contact row in the auto-complete list as a label showing nickname, presence and
 * jid. When the row has a non-empty jid and a vCard, it queues itself with the vCard helper. The
 * helper's later call to updateVCard sets the avatar and the "nickname(user)" text, then
 * updateUserStatus draws a 20x20 rounded icon. That icon is turned grey whenever the presence is
 * not available.
 */
package org.jivesoftware.ui.components.TextFields.filter.dyno.swing.beans;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

import org.jdesktop.swingx.JXLabel;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.spark.core.manager.PresenceManager;
import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.spark.core.util.ImageUtils;
import org.jivesoftware.spark.core.util.ModelUtil;
import org.jivesoftware.spark.ui.ContacterType;
import org.jivesoftware.sparkimpl.profile.IVCardUpdateListener;
import org.jivesoftware.sparkimpl.profile.VCardHelper;
import org.jivesoftware.sparkimpl.profile.XstVCard;

public class FilterItem extends JXLabel implements IFilterItem, IVCardUpdateListener {

	/** The nickname. */
	private String nickname;

	/** The presence. */
	private Presence presence;

	/** The jid. */
	private final String jid;

	/** The image. */
	private ImageIcon image;

	/** The helper. */
	private final VCardHelper HELPER = VCardHelper.getInstance();

	private final ContacterType contacterType;

	/**
	 * Instantiates a new filter item.
	 * @param nickname	The nickname.
	 * @param presence	The presence.
	 * @param jid		The jid.
	 */
	public FilterItem(String nickname, Presence presence, String jid, boolean hasVCard, ContacterType contacterType) {
		this.nickname = nickname;
		this.presence = presence;
		this.jid = jid;
		this.contacterType = contacterType;
		// Queued rows get no text until updateVCard runs; all other rows show the given nickname
		// at once and never get an icon.
		if (ModelUtil.hasLength(jid) && hasVCard) {
			HELPER.addToVCardUpdateQueue(this);
		} else {
			setText(nickname);
		}
		setPreferredSize(new Dimension(100, 24));
		setMinimumSize(new Dimension(100, 24));
		setIconTextGap(10);
	}

	@Override
	public String getNickname() {
		return nickname;
	}

	@Override
	public String getJid() {
		return jid;
	}

	@Override
	public ImageIcon getImage() {
		return image;
	}

	/**
	 * Only replaces the stored presence; the icon is not redrawn until updateUserStatus is called
	 * again.
	 */
	public void setPriority(Presence presence) {
		this.presence = presence;
	}

	@Override
	public Presence getPresence() {
		return presence;
	}

	/**
	 * Needs image to be set, which updateVCard does before calling this; the image is scaled to
	 * 20x20 with corner arc 6.
	 */
	public void updateUserStatus() {
		ImageIcon realIcon = this.image;
		if (!PresenceManager.isAvailable(this.presence)) {
			BufferedImage nimage = ImageUtils.getBufferedImage(this.image.getImage());
			nimage = GraphicUtils.transformGrayJ2D(nimage);
			realIcon = new ImageIcon(nimage);
		}
		this.setIcon(ImageUtils.getScaledRoundedIcon(realIcon.getImage(), 20, 20, 6));
	}

	@Override
	public void updateVCard(XstVCard vcard) {
		setIcon(image);
		this.image = HELPER.getAvatarIcon(vcard);
		if (image == null) {
			image = SparkRes.getImageIcon("IMAGE_YYN");
		}
		// A nickname given to the constructor is kept. A null one is filled from the remark, else
		// the vCard nickname, else the user part of the jabber id; e.g. empty remark and nickname
		// with jid "alice@host" give "alice".
		if (this.nickname == null) {
			String remarkName = HELPER.getRemark(vcard);
			this.nickname = ModelUtil.hasLength(vcard.getNickName()) ? vcard.getNickName() : StringUtils.parseName(vcard.getJabberId());
			this.nickname = ModelUtil.hasLength(remarkName) ? remarkName : this.nickname;
		}
		StringBuilder builder = new StringBuilder();
		// Text reads nickname then the user part of this row's jid in brackets, e.g.
		// "alice(alice)".
		builder.append(this.nickname).append("(");
		builder.append(StringUtils.parseName(this.jid)).append(")");

		this.setText(builder.toString());

		updateUserStatus();
	}

	/* (non-Javadoc)
	 * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
	 */
	@Override
	public void paintComponent(Graphics g) {
		// Shifts drawing 2 pixels right and undoes the shift, so the shared Graphics is left
		// unmoved for later painting.
		g.translate(2, 0);
		super.paintComponent(g);
		g.translate(-2, 0);
	}

	/* (non-Javadoc)
	 * @see org.jivesoftware.spark.ui.IUserObject#getContacterType()
	 */
	@Override
	public ContacterType getContacterType() {
		return contacterType;
	}

	/* (non-Javadoc)
	 * @see org.jivesoftware.spark.ui.IUserObject#getGroupChat()
	 */
	@Override
	public MultiUserChat getGroupChat() {
		return null;
	}

	/* (non-Javadoc)
	 * @see org.jivesoftware.spark.ui.IUserObject#getTabTitle()
	 */
	@Override
	public String getTabTitle() {
		return getNickname();
	}

}
