/*
 * Shows one contact as a row with an avatar image, a nickname label and a signature label, and
 * keeps that row in step with the contact's vCard and presence. The constructor adds the cell to
 * the shared VCardHelper update queue. vCard data arrives through updateVCard or
 * updateContactDetail, which store the card and then refresh the nickname, the signature with its
 * tooltip, and the avatar, in that order. Presence arrives through setPresence, which records
 * whether the contact is available and passes the presence to updatePresenceIcon. That method
 * picks an icon and hands it to setStatuIcon, which gives it to the ItemImage.
 */
package org.jivesoftware.spark.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.spark.core.manager.PresenceManager;
import org.jivesoftware.spark.core.util.ImageUtils;
import org.jivesoftware.spark.core.util.ModelUtil;
import org.jivesoftware.sparkimpl.profile.IVCardUpdateListener;
import org.jivesoftware.sparkimpl.profile.VCardHelper;
import org.jivesoftware.sparkimpl.profile.XstVCard;
import org.jivesoftware.ui.components.renderer.ItemImage;

/**
 * A contact list item.
 *
 */
public class ContactItemListCell extends JPanel implements IItem, IVCardUpdateListener {

    private ItemImage image;
    private JLabel nicknameLabel;
    private JLabel signatureLabel;
    /**
     * Always holds the same text as nicknameLabel, because setNickname writes both.
     */
    private String nickname;
    private String fullJID;
    private ImageIcon icon;
    private String value;
    private String status;
    private String groupName;
    boolean available;
    private Presence presence;
    /**
     * Starts as an empty string rather than null, so getSignature returns "" until a signature is
     * set.
     */
    private String signature = "";
    /**
     * Set to the formatted current time only for the xa and chat presence modes, and null until
     * one of those is seen.
     */
    private String awayTime;
    private XstVCard vcard;
    private String username;
    /**
     * A single shared helper used to queue this cell for vCard updates and to derive the signature
     * text from a vCard.
     */
    private VCardHelper HELPER = VCardHelper.getInstance();
    /**
     * Fixed at construction. Both getItemType and getContacterType return it.
     */
    private final ContacterType itemType;
    /**
     * Written only by setPresence, so it stays false until a presence is set, even though the
     * constructor starts with an available presence.
     */
    private boolean online;
    private boolean selected;
    private Object associatedObject;// 存放其它关联组件的信息

    /**
     * Construct a contact item.
     *
     * @param nickname the nickname of this contact. If none exists, use the JID.
     * @param jid the JID of this contact.
     * @param contacterType the type of this contact.
     */
    public ContactItemListCell(String nickname, String jid, ContacterType contacterType) {
        // getJid() is read by setNickname and by the ItemImage constructor, so fullJID has to be
        // assigned before either of them runs.
        itemType = contacterType;
        fullJID = jid;
        setUsername(nickname);
        // Registers this IVCardUpdateListener in the shared helper's vCard update queue.
        HELPER.addToVCardUpdateQueue(this);
        // buildLayout replaces this GridBagLayout with a FlowLayout a few lines below, and the
        // FlowLayout is the one in effect.
        setLayout(new GridBagLayout());
        // This is the default presence until setPresence is called. The online flag is not updated
        // here.
        presence = new Presence(Presence.Type.available);
        // The avatar component is built from this cell and its JID. It later shows both the status
        // icon and the avatar bytes.
        image = new ItemImage(this, false, getJid());
        nicknameLabel = new JLabel();// nickname
        signatureLabel = new JLabel();// signature
        nicknameLabel.setHorizontalTextPosition(SwingConstants.LEFT);
        nicknameLabel.setHorizontalAlignment(SwingConstants.LEFT);

        // The nickname colour comes from the ContactItemNickname.foreground UIManager key, while
        // the signature is drawn gray.
        nicknameLabel.setForeground((Color) UIManager.get("ContactItemNickname.foreground"));

        signatureLabel.setForeground(Color.GRAY);
        setOpaque(true);
        // Must run after the image and both labels exist, because it adds them to the panel.
        buildLayout();

        // Set Default Names
        setNickname(nickname);
    }

    /**
     * 让前景色和签名标签和nic标签也变成和整个组件一样的前景色
     */
    public void setForeground(Color fg) {
        super.setForeground(fg);
        // Swing can call setForeground while the superclass constructor runs, before the labels
        // are assigned, so the labels are recoloured only once both exist. When this runs, it
        // replaces the UIManager nickname colour and the gray signature.
        if (signatureLabel != null && nicknameLabel != null) {
            signatureLabel.setForeground(fg);
            nicknameLabel.setForeground(fg);
        }
    }

    /**
     * Build the UI.
     */
    private void buildLayout() {
        // Left-aligned flow with a 5 px horizontal gap and a 2 px vertical gap. Components appear
        // in the order they are added: avatar, nickname, signature.
        setLayout(new FlowLayout(FlowLayout.LEFT, 5, 2));
        // The avatar has a fixed preferred size of 20 x 20 px.
        image.setPreferredSize(new Dimension(20, 20));
        add(image);
        add(nicknameLabel);
        add(signatureLabel);
    }

    /**
     * Retrieve the nickname of this <code>ContactItemListCell</code>.
     *
     * @return the nickname.
     */
    public String getNickname() {
        return nickname;
    }

    /**
     * Sets the nickname of this <code>ContactItemListCell</code>.
     *
     * @param nickname the nickname.
     */
    public void setNickname(String nickname) {
        String newNickname = nickname;
        // A null or empty nickname falls back to the local part of the JID. For a JID of the form
        // name@host, the label shows name.
        if (!ModelUtil.hasLength(nickname)) {
            newNickname = StringUtils.parseName(getJid());
        }
        this.nickname = newNickname;
        // toString reads this label, so the displayed text and toString always agree.
        nicknameLabel.setText(newNickname);
    }

    /**
     * Sets the JID of this contact.
     *
     * @param jid the JID of this contact.
     */
    public void setJID(String jid) {
        // Only the stored JID changes, which affects getJid and later nickname fallbacks. The
        // ItemImage and the nickname already shown keep what they were given.
        fullJID = jid;
    }

    /**
     * Retrieve the image of this <code>ContactItemListCell</code>.
     *
     * @return the image.
     */
    public byte[] getImage() {
        // Avatar bytes as held by the ItemImage, which updateHeader fills from the vCard.
        return image.getAvatar();
    }

    public ImageIcon getImage(int s, boolean effect) {
        // Scales the avatar bytes to an s x s square with a corner argument of 8. For example, s =
        // 40 gives a rounded 40 x 40 icon.
        return ImageUtils.getScaledRoundedIcon(getImage(), s, s, 8);
    }

    /**
     * Retrieve the icon of this <code>ContactItemListCell</code>.
     *
     * @return the icon.
     */
    public ImageIcon getStatusIcon() {
        return icon;
    }

    /**
     * Set the presence icon of this <code>ContactItemListCell</code>.
     *
     * @param icon the presence icon.
     */
    public void setStatuIcon(ImageIcon icon) {
        ImageIcon statusIcon = icon;
        // An icon is kept only while PresenceManager reports this JID as online. Otherwise the
        // status icon is cleared, whatever was passed in.
        if (!PresenceManager.isOnline(getJid())) {
            statusIcon = null;
        }
        this.icon = statusIcon;
        // Pushes the icon into the avatar component, then refreshes it with update followed by
        // updateIcon.
        image.setStatusIcon(getStatusIcon());
        image.update();
        image.updateIcon();
    }

    /**
     * Set the judge value of this <code>ContactItemListCell</code>.
     *
     * @param jvalue the judge value of this item.
     */
    public void setJudgeValue(String jvalue) {
        value = jvalue;
    }

    /**
     * Retrieve the judge value of this <code>ContactItemListCell</code>.
     *
     * @return the judge value
     */
    public String getJudgeValue() {
        return value;
    }

    public JLabel getImageLabel() {
        // The JLabel held inside the ItemImage, not one of this panel's own labels.
        return image.getItem();
    }

    /**
     * Retrieve the status of this <code>ContactItemListCell</code>.
     *
     * @return the status.
     */
    public String getStatus() {
        return status;
    }

    /**
     * Sets the status of this <code>ContactItemListCell</code>.
     *
     * @param status the status.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public JLabel getNicknameLabel() {
        return nicknameLabel;
    }

    public JLabel getSignatureLabel() {
        return signatureLabel;
    }

    /**
     * 获得签名
     *
     * @return String
     */
    public String getSignature() {
        return signature;
    }

    /**
     * 设置签名
     *
     * @param signature String
     */
    public void setSignature(String signature) {
        this.signature = signature;
        signatureLabel.setText(signature);
    }

    /**
     * 获得离开时间
     *
     * @return String
     */
    public String getAwayTime() {
        return awayTime;
    }

    /**
     * 返回Presence对象
     *
     * @return Presence
     */
    public Presence getPresence() {
        return presence;
    }

    /**
     * 设置Presence对象
     *
     * @param presence Presence
     */
    public void setPresence(Presence presence) {
        this.presence = presence;
        // online is recalculated before the icon update, so isOnline reflects the most recent
        // presence.
        online = PresenceManager.isAvailable(presence);
        updatePresenceIcon(presence);
    }

    public void updateContactDetail(final XstVCard vcard) {
        // A null vCard leaves everything unchanged, including the stored vCard.
        if (vcard == null) {
            return;
        }
        // The vCard is stored first. Nickname, signature and avatar are then refreshed from it in
        // that order.
        this.setVcard(vcard);
        // 更新昵称
        updateNickname(vcard);

        // 更新签名
        updateSignature(vcard);

        // 更新头像
        updateHeader(vcard);
    }

    public void updateNickname(XstVCard vcard) {
        String nick = vcard.getNickName();
        // Priority is the remark, then the vCard nickname, then the JID's local part. For example,
        // an empty remark with a non-empty vCard nickname shows that nickname.
        if (ModelUtil.hasLength(vcard.getRemark())) {
            setNickname(vcard.getRemark());
        } else if (ModelUtil.hasLength(nick)) {
            setNickname(nick);
        } else {
            setNickname(StringUtils.parseName(fullJID));
        }
    }

    public void updateSignature(XstVCard vcard) {
        // The helper derives the signature from the vCard. It is assigned directly instead of
        // through setSignature, but the field and label end up the same as setSignature would
        // leave them.
        String signature = HELPER.getSignature(vcard);
        this.signature = signature;
        getSignatureLabel().setText(signature);
        // 签名的tip
        if (ModelUtil.hasLength(signature)) {
            // The signature is shortened through getTooltipStr with a limit argument of 50. An
            // empty result leaves the tooltip unchanged.
            String tooltip = org.jivesoftware.spark.core.util.StringUtils.getTooltipStr(signature, 50);
            if (ModelUtil.hasLength(tooltip)) {
                setToolTipText(tooltip);
            }
        }
    }

    public void updateHeader(XstVCard vcard) {
        byte[] bytes = vcard.getAvatar();
        // A vCard without avatar bytes keeps the current image. Otherwise setImage followed by
        // updateIcon redraws the avatar with the new bytes.
        if (bytes != null) {
            image.setImage(bytes);
            image.updateIcon();
        }
    }

    /**
     * Returns the JID associated with this ContactItemListCell
     *
     * @return contact's JID
     */
    public String getJid() {
        return fullJID;
    }

    public String toString() {
        // Returns the displayed nickname text, not the JID.
        return nicknameLabel.getText();
    }

    private String getPresenceStatus() {
        // Reads the stored presence field rather than a parameter, and returns null when no
        // presence is stored.
        if (presence != null) {
            return presence.getStatus();
        } else {
            return null;
        }
    }

    /**
     * update the presence icon of this cell
     */
    public void updatePresenceIcon(Presence presence) {
        // A new formatter is made on each call. It gives month/day/year with 12-hour time and two
        // spaces before the AM/PM marker.
        SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy h:mm:ss  a");
        // The status text comes from the stored field. setPresence assigns that field before
        // calling here, so on that path it matches the argument.
        String status = getPresenceStatus();
        ImageIcon statusIcon = null;
        // Modes are checked before types. xa, dnd and chat each pick an icon, and xa and chat also
        // record the away time. Any other mode with type available clears the icon and empties the
        // status. Type unavailable, or a null presence, clears the icon and returns early.
        if (presence != null && presence.getMode() == Presence.Mode.xa) {
            awayTime = formatter.format(new java.util.Date());
            statusIcon = SparkRes.getImageIcon("PRESENCE_XA");
        } else if (presence != null && presence.getMode() == Presence.Mode.dnd) {
            statusIcon = SparkRes.getImageIcon("PRESENCE_DND");
        } else if (presence != null && presence.getMode() == Presence.Mode.chat) {
            awayTime = formatter.format(new java.util.Date());
            statusIcon = SparkRes.getImageIcon("PRESENCE_FREE");
        } else if (presence != null && presence.getType() == Presence.Type.available) {
            this.setStatuIcon(null);
            // Emptying the status skips both the status update and the phone check below, so the
            // previously stored status is kept.
            status = "";
        } else if (presence != null && presence.getType() == Presence.Type.unavailable) {
            this.setStatuIcon(null);
            return;
        } else if (presence == null) {
            this.setStatuIcon(null);
            return;
        }

        // Only a non-empty status replaces the stored one.
        if (ModelUtil.hasLength(status)) {
            this.setStatus(status);
        }
        // show the phone icon when the status mentions a phone
        if (ModelUtil.hasLength(status) && status.toLowerCase().indexOf("phone") != -1) {
            // The phone check ignores case and wins over any mode icon. For example, a status of
            // "On the Phone" in dnd mode shows the phone icon instead of the dnd one.
            statusIcon = SparkRes.getImageIcon("PRESENCE_PHONE");
            this.setStatuIcon(statusIcon);
        } else if (statusIcon != null) {
            // Without phone text, only an icon chosen by one of the mode branches is applied.
            this.setStatuIcon(statusIcon);
        }
    }

    public void clearImage() {
    }

    public void showUserGoingOfflineOnline() {
    }

    public void setScaleAvatar(int mode) {
    }

    public void setSelected(final boolean selected) {
        this.selected = selected;
    }

    public void showUserComingOnline() {
    }

    public void setAvailable(boolean available) {
    }

    public void setGroupId(int gID) {
    }

    public int getGroupId() {
        return 0;
    }

    public boolean isViewInvisible() {
        return false;
    }

    public void setImage(byte[] bytes) {
    }

    public void setInfoIcon(ImageIcon infoIcon) {
    }

    public void setNicknameFont(Font font) {
        nicknameLabel.setFont(font);
    }

    public void setNicknameForeground(Color color) {
        nicknameLabel.setForeground(color);
    }

    public Font getNicknameFont() {
        return nicknameLabel.getFont();
    }

    public void setIP(String ip) {
    }

    public void setWeather(String weather) {
    }

    public void setSideIcon(final Icon inactiveIcon) {
    }

    public void setUrgence(boolean urgence) {
    }

    public void flashItem(final IContactGroup contactGroup) {
    }

    public void stopFlashItem(final IContactGroup contactGroup) {
    }

    public void setRemarkName(String remarkName) {
        // Remark names are shown as the nickname, so getRemarkName returns the same value.
        setNickname(remarkName);
    }

    public void appendTooltip(String msg) {

    }

    public boolean isFlashing() {
        return false;
    }

    public String getRemarkName() {
        return getNickname();
    }

    public void updateScaleAvatar(int avatarMode) {
    }

    @Override
    public void setVcard(XstVCard vcard) {
        this.vcard = vcard;
    }

    @Override
    public void setLastTalkTime(final String lastTalkTime) {
    }

    @Override
    public XstVCard getVcard() {
        return this.vcard;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public ContacterType getItemType() {
        return itemType;
    }

    public ContactItemListCell clone() {
        // The copy is built from username, which is the nickname originally passed to the
        // constructor, so the copy is also added to the vCard update queue. Presence, status icon,
        // group and associated object are not copied.
        ContactItemListCell item = new ContactItemListCell(username, fullJID, getItemType());
        // Only when a vCard is stored is it reapplied, so a remark or a vCard nickname replaces
        // the constructor nickname in the copy.
        if (this.getVcard() != null) {
            item.setVcard(this.getVcard());
            item.updateContactDetail(vcard);
        }
        return item;
    }

    public void updateVCard(final XstVCard vcard) {
        // Called back as an IVCardUpdateListener. It handles null the same way updateContactDetail
        // does.
        updateContactDetail(vcard);
    }

    public boolean isOnline() {
        return online;
    }

    public void setViewInvisible(boolean invisible) {}

    public boolean isSelected() {
        return selected;
    }

    public int getAvatarMode() {
        return 1;
    }

    public boolean isVisibleSet() {
        return false;
    }

    public void setVisibleSet(boolean visibleSet) {
    }

    public ContacterType getContacterType() {
        // Returns the same value as getItemType.
        return itemType;
    }

    @Override
    public MultiUserChat getGroupChat() {
        // A contact cell returns no MultiUserChat.
        return null;
    }

    @Override
    public void setAssociatedObject(Object object) {
        this.associatedObject = object;
    }

    @Override
    public Object getAssociatedObject() {
        return this.associatedObject;
    }

    @Override
    public String getTabTitle() {
        // The tab title follows the displayed nickname, so it changes whenever setNickname does.
        return getNickname();
    }
}
