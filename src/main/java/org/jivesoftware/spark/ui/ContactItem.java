package org.jivesoftware.spark.ui;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.java.dalvinix.communicator.impl.protocol.jabber.CallHelper;

import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.spark.common.ConfigrationMgr;
import org.jivesoftware.spark.core.manager.NotificationManager;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.ModelUtil;
import org.jivesoftware.spark.helper.AvatarHelper;
import org.jivesoftware.sparkimpl.profile.XstVCard;

/**
 * A contact of the roster as shown in a contact group. Beyond the list cell it adds a small icon
 * panel (mail and camera) that the hover card shows over a selected contact, keeps the contact's
 * privilege flags and follows the avatar mode of the list.
 */
public class ContactItem extends ContactItemListCell {

    private JPanel iconPanel;
    private JLabel mailIcon;
    private JLabel camIcon;

    private boolean viewInvisible;
    private boolean visibleSet;
    private int avatarMode = IItem.AVATAR_MODE_SMALL;
    /** The name the user gave this contact, or null. */
    private String remark;

    /**
     * Construct a contact item.
     *
     * @param nickname      the nickname of this contact. If none exists, the JID is used.
     * @param jid           the JID of this contact.
     * @param contacterType the type of this contact.
     */
    public ContactItem(String nickname, String jid, ContacterType contacterType) {
        super(nickname, jid, contacterType);

        iconPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
        iconPanel.setOpaque(false);

        mailIcon = new JLabel(SparkRes.getImageIcon("CONTACT_MAIL_IMAGE"));
        mailIcon.setToolTipText(Res.getString("menuitem.start.a.mail"));
        mailIcon.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                NotificationManager.getInstance().promptAppDeveloping(SparkManager.getMainWindow());
            }
        });

        camIcon = new JLabel(SparkRes.getImageIcon("CONTACT_CAMERA_IMAGE"));
        camIcon.setToolTipText(Res.getString("title.video"));
        camIcon.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                CallHelper.getInstance().callTargetUser(StringUtils.parseBareAddress(getJid()));
            }
        });

        iconPanel.add(mailIcon);
        iconPanel.add(camIcon);
        // Shown by the hover card while the pointer is over a selected contact.
        iconPanel.setVisible(false);
        add(iconPanel);
    }

    /**
     * Returns true while this item is selected in its list.
     *
     * @return the selection state.
     */
    public boolean getSelected() {
        return isSelected();
    }

    public JPanel getIconPanel() {
        return iconPanel;
    }

    /**
     * Returns the avatar component, which sits directly in this item, so its bounds are relative
     * to the item's row.
     *
     * @return the avatar component.
     */
    public JComponent getAvatarLabel() {
        return (JComponent) getImageLabel().getParent();
    }

    public JLabel getMailIcon() {
        return mailIcon;
    }

    public JLabel getCamIcon() {
        return camIcon;
    }

    /**
     * The placeholder entry that keeps an empty roster group on the server is an empty contact.
     *
     * @return true for the placeholder entry.
     */
    public boolean isEmptyContact() {
        return ContactItemHelper.getInstance().isEmptyContact(getJid());
    }

    /**
     * The user's own name for the contact. It stays in place when the contact's card arrives.
     */
    public void setRemarkName(String remarkName) {
        remark = remarkName;
        super.setRemarkName(remarkName);
    }

    public String getRemarkName() {
        return ModelUtil.hasLength(remark) ? remark : getNickname();
    }

    public void updateNickname(XstVCard vcard) {
        if (ModelUtil.hasLength(remark)) {
            setNickname(remark);
        } else {
            super.updateNickname(vcard);
        }
    }

    public boolean isViewInvisible() {
        return viewInvisible;
    }

    public void setViewInvisible(boolean invisible) {
        this.viewInvisible = invisible;
    }

    public boolean isVisibleSet() {
        return visibleSet;
    }

    public void setVisibleSet(boolean visibleSet) {
        this.visibleSet = visibleSet;
    }

    public int getAvatarMode() {
        return avatarMode;
    }

    /**
     * Sizes the avatar for the mode: 1 small, 3 big, 2 none (a 20 pixel icon).
     */
    public void setScaleAvatar(int mode) {
        avatarMode = mode;
        AvatarHelper helper = AvatarHelper.getInstance();
        int size = 20;
        if (helper.isBigAvatarMode(mode)) {
            size = ConfigrationMgr.getUserAvatarBigSize();
        } else if (helper.isSmallAvatarMode(mode)) {
            size = ConfigrationMgr.getUserAvatarSmallSize();
        }
        getAvatarLabel().setPreferredSize(new Dimension(size, size));
        revalidate();
    }

    public void updateScaleAvatar(int avatarMode) {
        setScaleAvatar(avatarMode);
    }

    public ContactItem clone() {
        ContactItem item = new ContactItem(getNickname(), getJid(), getItemType());
        if (getVcard() != null) {
            item.updateContactDetail(getVcard());
        }
        item.setPresence(getPresence());
        item.setViewInvisible(viewInvisible);
        if (ModelUtil.hasLength(remark)) {
            item.setRemarkName(remark);
        }
        item.setVisibleSet(visibleSet);
        return item;
    }
}
