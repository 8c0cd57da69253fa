/*
 * A room list entry: a panel with absolute layout showing a rounded room icon on the left and an
 * info panel with name, description and a hidden status label. It implements the contact-item
 * interface, answering many calls with no-ops or fixed values. The constructor and setScaleAvatar
 * both go through buildLayout, which picks a 20- or 36-pixel icon and a 28- or 46-pixel row
 * height. For the default room type only, buildLayout also adds a level icon and the name. init
 * and updateRoomInfo fill the labels from a MucObject or RoomSummary, while flashItem and
 * stopFlashItem move the icon for an animation driven by the caller.
 */
package org.jivesoftware.spark.ui.conferences;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;

import org.apache.log4j.Logger;
import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.spark.core.util.ImageUtils;
import org.jivesoftware.spark.core.util.ModelUtil;
import org.jivesoftware.spark.helper.AvatarHelper;
import org.jivesoftware.spark.ui.ContacterType;
import org.jivesoftware.spark.ui.IContactGroup;
import org.jivesoftware.spark.ui.IItem;
import org.jivesoftware.spark.ui.rooms.ConferenceServiceHelper;
import org.jivesoftware.spark.ui.rooms.iq.MucObject;
import org.jivesoftware.spark.ui.rooms.model.RoomSummary;
import org.jivesoftware.sparkimpl.profile.XstVCard;
import org.jivesoftware.ui.components.panes.BasicPanel;
import org.jivesoftware.ui.components.renderer.ItemIcon;

/**
 * RoomCell represents a visual rendition of a Multi User Chat Room.
 */
public class RoomCell extends BasicPanel implements IItem {
	private final ItemIcon icon = new ItemIcon();
	private final JLabel name = new JLabel();
	private final JLabel description = new JLabel();
	private final JLabel category = new JLabel();
	private final JLabel status = new JLabel();

	private static final Logger logger_ = Logger.getLogger(RoomCell.class);
	/**
	 * Step of the flashing animation, kept within 0..2 by flashItem; up says whether the next step
	 * raises or lowers it.
	 */
	private int x = 0;
	private boolean focused;
	/**
	 * Icon edge in pixels, 20 in small mode and 36 otherwise once buildLayout has run;
	 * stopFlashItem and updateRoomInfo reuse it.
	 */
	private int cIconSize = 25;
	private boolean smallAvatar;
	private boolean up = true;
	private String roomJID;
	private boolean selected;
	/**
	 * Captured at construction so setSelected can restore it when the cell is deselected.
	 */
	private final Color defaultBackground = getBackground();

	private static final AvatarHelper AVATAR_HELPER = AvatarHelper.getInstance();
	private final ContacterType contacterType;

	private Object associatedObject;

	// Groupchat related variables
	private String joinNick;
	private boolean flashing;
	private String owner;
	private MultiUserChat chat;

	/**
	 * Creates a new RoomCell instance.
	 * 
	 * @param jid
	 *            the room JID that this RoomCell represents.
	 * @param contacterType
	 *            the contacter type of the room, which also provides its image.
	 */
	public RoomCell(String jid, ContacterType contacterType) {
		roomJID = jid;
		this.contacterType = contacterType;
		// With no layout manager, children are placed only by the setBounds calls in buildLayout
		// and flashItem.
		setLayout(null);
		buildLayout(true);
	}

	/**
	 * Only adds children and never removes old ones, so rebuilding an existing cell needs
	 * removeAll first, as setScaleAvatar does.
	 */
	public void buildLayout(boolean smallAvatar) {
		this.smallAvatar = smallAvatar;
		cIconSize = smallAvatar ? 20 : 36;
		// Focused and big-avatar styling apply only in the large mode.
		this.icon.setFocused(!smallAvatar);
		this.icon.setBigAva(!smallAvatar);
		this.setIcon(ImageUtils.getScaledRoundedIcon(this.getImageIcon().getImage(), cIconSize, cIconSize,
				smallAvatar ? 5 : 8));
		this.icon.setHorizontalAlignment(JLabel.CENTER);
		status.setText(Res.getString("tip.join.room.wait"));
		description.setForeground(Color.DARK_GRAY);

		this.icon.setPreferredSize(new Dimension(cIconSize, cIconSize));
		this.icon.setBounds(5, 5, cIconSize, cIconSize);
		JPanel infoPanel = new JPanel();
		infoPanel.setOpaque(false);
		status.setVisible(false);
		infoPanel.setLayout(new GridBagLayout());
		// Info panel width follows the main window: for a 300-pixel window in small mode, 300 - 20
		// - 50 = 230.
		int w = SparkManager.getMainWindow().getWidth() - cIconSize - 50;
		if (smallAvatar) {
			// Re-sets the description trimmed, dropping surrounding whitespace carried over from
			// before a rebuild.
			if (ModelUtil.hasLength(this.description.getText()))
				this.setDescription(this.description.getText().trim());
			// Small mode puts everything on one grid row, starting at x = cIconSize + 15, which is
			// 35 for the 20-pixel icon.
			infoPanel.setBounds(cIconSize + 15, 1, w, 28);
			// Only the default room type shows the level icon, the name and the status; other
			// types show just the description.
			if (ContacterType.DEFAULT_ROOM.equals(this.getRoomType())) {
				infoPanel.add(new JLabel(SparkRes.getImageIcon("ROOM_LEVEL_0_ICON")), new GridBagConstraints(0,
						0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0),
						0, 0));
				infoPanel.add(name, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
						GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
				infoPanel.add(description, new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
						GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0));
				infoPanel.add(status, new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
						GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0));
			} else {
				infoPanel.add(description, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
						GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));
			}
			// Row height is 28 in small mode; both large branches below use 46.
			this.setPreferredSize(new Dimension(0, 28));
		} else {
			// Large mode uses two grid rows: level icon and name on row 0, then the description
			// spanning five columns with the status in column 5 on row 1.
			infoPanel.setBounds(50, 1, w, 46);
			if (ContacterType.DEFAULT_ROOM.equals(this.getRoomType())) {
				infoPanel.add(new JLabel(SparkRes.getImageIcon("ROOM_LEVEL_0_ICON")), new GridBagConstraints(0,
						0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 0, 1, 3), 0,
						0));
				infoPanel.add(name, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
						GridBagConstraints.NONE, new Insets(1, 0, 1, 5), 0, 0));
				infoPanel.add(description, new GridBagConstraints(0, 1, 5, 1, 1.0, 0.0, GridBagConstraints.WEST,
						GridBagConstraints.HORIZONTAL, new Insets(1, 0, 1, 1), 0, 0));
				infoPanel
						.add(status, new GridBagConstraints(5, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
								GridBagConstraints.NONE, new Insets(1, 0, 1, 5), 10, 10));
				this.setPreferredSize(new Dimension(0, 46));
			} else {
				infoPanel.add(description, new GridBagConstraints(0, 0, 5, 1, 1.0, 0.0, GridBagConstraints.WEST,
						GridBagConstraints.HORIZONTAL, new Insets(1, 0, 1, 5), 0, 0));
				this.setPreferredSize(new Dimension(0, 46));
			}

		}
		this.add(icon);
		this.add(infoPanel);

	}

	private void setIcon(ImageIcon imageIcon) {
		icon.setIcon(imageIcon);
		icon.updateIcon();
	}

	private ImageIcon getImageIcon() {
		return contacterType.getIcon();
	}

	/**
	 * Initializes the RoomCell with a MucObject.
	 * 
	 * @param muc
	 *            the MucObject to init the RoomCell with.
	 */
	public void init(MucObject muc) {
		// Replaces the JID given to the constructor with the one carried by muc.
		roomJID = muc.getJid();
		joinNick = muc.getNickname();
		owner = muc.getOwnerJID();
		chat = muc.getChat();
		String roomName = ModelUtil.hasLength(muc.getSubject()) ? muc.getSubject() : StringUtils.parseName(roomJID);
		String roomDescription = muc.getDescription();
		// A description may carry the category after "::"
		if (ModelUtil.hasLength(roomDescription) && roomDescription.contains("::")) {
			// Splits at the first "::": "Team room::Work" gives category "Work" and description
			// "Team room".
			String roomCtg = roomDescription.substring(roomDescription.indexOf("::") + 2, roomDescription.length());
			category.setText(roomCtg);
			roomDescription = roomDescription.substring(0, roomDescription.indexOf("::"));
		}
		setRoomName(roomName);

		// Other room types hide the name, leaving only the description visible.
		if (!ContacterType.DEFAULT_ROOM.equals(this.getRoomType()))
			name.setVisible(false);
		setDescription(roomDescription);

		logger_.info(new StringBuilder("Cannot find room cell ").append(roomJID).toString());
	}

	/**
	 * Moves the icon one step of the flashing animation.
	 * 
	 * @param group
	 *            the Group that contains the RoomCell
	 */
	public void flashItem(final IContactGroup group) {
		// Each call moves the icon one step of the cycle 0, 1, 2, 1, 0, and so on.
		flashing = true;
		final int sy = smallAvatar ? 2 : 2;
		final int sx = smallAvatar ? 6 : 4;
		int w = icon.getWidth();
		int h = icon.getHeight();
		// With sy 2 and sx 6 in small mode, steps 0, 1 and 2 put the icon at (7,4), (6,2) and
		// (5,4), so it rocks around x 6; large mode uses sx 4.
		if (x == 0) {
			icon.setBounds(sx + 1, sy + 2, w, h);
		} else if (x == 1) {
			icon.setBounds(sx, sy, w, h);
		} else if (x == 2) {
			icon.setBounds(sx - 1, sy + 2, w, h);
		}

		// Direction turns at both ends: from 0 it rises to 1 and 2, then falls back through 1 to
		// 0, so x never leaves 0..2.
		if (x >= 2) {
			up = false;
		} else if (x <= 0) {
			up = true;
		}

		if (up) {
			x++;
		} else {
			x--;
		}

		// Re-validates and refreshes the label so the moved icon is shown.
		icon.validate();
		icon.updateUI();
	}

	/**
	 * Returns the JLabel representing the icon.
	 * 
	 * @return the JLabel representing the icon.
	 */
	public JLabel getIcon() {
		return icon;
	}

	/**
	 * Toggles whether this RoomCell is focused or not.
	 * 
	 * @param focused
	 *            true if this RoomCell is focused.
	 */
	public void setFocused(boolean focused) {
		this.focused = focused;
	}

	/**
	 * Returns true if this RoomCell is currently focused.
	 * 
	 * @return true if this RoomCell is currently focused.
	 */
	public boolean isFocused() {
		return focused;
	}

	/**
	 * Returns the room name.
	 * 
	 * @return the room name.
	 */
	public String getRoomName() {
		return name.getText();
	}

	/**
	 * Returns the room description.
	 * 
	 * @return the room description.
	 */
	public String getRoomDescription() {
		return description.getText();
	}

	/**
	 * Returns the room describing category.
	 * 
	 * @return category
	 */
	public String getCategory() {
		return category.getText();
	}

	/**
	 * Returns the default room image.
	 * 
	 * @return the ImageIcon for the room.
	 */
	public ImageIcon getRoomIcon() {
		return SparkRes.getImageIcon("ROOM_PROFILE_1");
	}

	public String getStatus() {
		return status.getText();
	}

	/**
	 * Reveals the status label, which buildLayout fills with the waiting tip and hides, and greys
	 * out the name and description.
	 */
	public void updateStatus() {
		status.setVisible(true);
		status.setForeground(Color.GRAY);
		name.setForeground(Color.GRAY);
		description.setForeground(Color.GRAY);
	}

	/**
	 * Stops flashing and puts the icon back in place.
	 * 
	 * @param group
	 *            the Group that contains the RoomCell.
	 */
	public void stopFlashItem(IContactGroup group) {
		flashing = false;
		// Restores the resting bounds that buildLayout sets, wherever the animation stopped.
		this.icon.setBounds(5, 5, cIconSize, cIconSize);
	}

	@Override
	public void setGroupName(String groupName) {
	}

	/**
	 * Returns the room jid.
	 * 
	 * @return the room jid.
	 */
	public String getJid() {
		return roomJID;

	}

	/**
	 * Returns the nickname used in the room.
	 * 
	 * @return the nickname used in the room.
	 */
	public String getNickname() {
		return joinNick;
	}

	@Override
	public void setNicknameFont(Font fontStMid) {
	}

	@Override
	public void setNicknameForeground(Color color) {
	}

	@Override
	public void clearImage() {
	}

	@Override
	public Presence getPresence() {
		return null;
	}

	@Override
	public void showUserGoingOfflineOnline() {
	}

	@Override
	public void setStatuIcon(ImageIcon imageIcon) {
	}

	@Override
	public void setPresence(Presence presence) {
	}

	@Override
	public void setSelected(boolean selected) {
		this.selected = selected;
		// Light yellow when selected; otherwise the background captured at construction.
		this.setBackground(selected ? new Color(252, 236, 174) : defaultBackground);
	}

	@Override
	public void setScaleAvatar(int mode) {
		// Mode 3 also marks the cell selected, and any other mode clears the selection.
		// AVATAR_HELPER decides whether the mode is small; removeAll must come before buildLayout,
		// which only adds components.
		this.setSelected(mode == 3);
		this.removeAll();
		buildLayout(AVATAR_HELPER.isSmallAvatarMode(mode));
		this.validate();
		this.updateUI();
	}

	@Override
	public String getGroupName() {
		return "RECENT_CONVERSATION";
	}

	public void setStatusText(String string) {
	}

	public void updatePresenceIcon(Presence presence) {
	}

	public void showUserComingOnline() {
	}

	public void setAvailable(boolean b) {
	}

	@Override
	public String getRemarkName() {
		return getRoomName();
	}

	@Override
	public void setNickname(String newNickname) {
	}

	@Override
	public void setRemarkName(String newNickname) {
	}

	@Override
	public ImageIcon getImage(int size, boolean round) {
		return SparkRes.getImageIcon("ROOM_PROFILE_1");
	}

	@Override
	public byte[] getImage() {
		return null;
	}

	@Override
	public String getSignature() {
		return this.description.getText();
	}

	@Override
	public void setInfoIcon(ImageIcon imageIcon) {
	}

	@Override
	public void updateContactDetail(XstVCard vcard) {
	}

	@Override
	public void setIP(String string) {
	}

	@Override
	public void setWeather(String weather) {
	}

	@Override
	public Font getNicknameFont() {
		return null;
	}

	@Override
	public void setSideIcon(Icon inactiveIcon) {
	}

	@Override
	public void setUrgence(boolean b) {
	}

	@Override
	public void appendTooltip(String string) {

	}

	@Override
	public void setLastTalkTime(String string) {
	}

	@Override
	public void setSignature(String sig) {
	}

	@Override
	public void updateHeader(XstVCard vcard) {
	}

	public URL getAvatarURL() throws MalformedURLException {
		return null;
	}

	public void setVcard(XstVCard vcard) {

	}

	@Override
	public XstVCard getVcard() {
		return null;
	}

	/**
	 * Stores the summary icon on the ContacterType object passed to the constructor, which clones
	 * of this cell share, then shows a plainly scaled copy rather than the rounded icon that
	 * buildLayout draws.
	 */
	public void updateRoomInfo(RoomSummary summary) {
		ImageIcon cicon = summary.getIcon();
		this.contacterType.setIcon(cicon);
		this.setIcon(GraphicUtils.scale(cicon, cIconSize, cIconSize));
		String roomDescription = summary.getRoomDesc();
		String roomName = summary.getSubject();
		// The subject replaces the name only for default rooms, matching init, which hides the
		// name for the other types.
		if (ContacterType.DEFAULT_ROOM.equals(this.getRoomType())) {
			this.setRoomName(roomName);
		}
		setDescription(roomDescription);

		final ConferenceServiceHelper conferenceHelper = ConferenceServiceHelper.getInstance();
		final RegularRoomListPanel regularRooms = conferenceHelper.getRegularRooms();
		JList roomList = regularRooms.getRoomList();
		// The regular room list may not exist yet; it is refreshed only when it does, so the new
		// text and icon show.
		if (roomList != null) {
			roomList.validate();
			roomList.updateUI();
		}

	}

	public void setDescription(String roomDescription) {
		this.description.setText(roomDescription);
	}

	public void setRoomName(String roomName) {
		this.name.setText(roomName);
	}

	public ContacterType getRoomType() {
		return contacterType;
	}

	/**
	 * Copies the JID, type, texts, current icon and chat, but not the nickname, owner, category,
	 * selection or flashing state. The copy shares the same ContacterType object.
	 */
	@Override
	public IItem clone() {
		RoomCell item = new RoomCell(roomJID, contacterType);
		item.setDescription(this.getRoomDescription());
		item.setRoomName(this.getRoomName());
		item.setIcon((ImageIcon) icon.getIcon());
		item.setGroupChat(this.getGroupChat());
		return item;
	}

	@Override
	public void setImage(byte[] icon) {
	}

	@Override
	public ImageIcon getStatusIcon() {
		return null;
	}

	@Override
	public boolean isOnline() {
		return true;
	}

	@Override
	public void updateScaleAvatar(int mode) {
	}

	@Override
	public ContacterType getItemType() {
		return this.contacterType;
	}

	@Override
	public void setGroupId(int groupId) {
	}

	@Override
	public int getGroupId() {
		return 0;
	}

	@Override
	public boolean isViewInvisible() {
		return false;
	}

	@Override
	public void setViewInvisible(boolean viewInvisible) {
	}

	public boolean isSelected() {
		return selected;
	}

	@Override
	public int getAvatarMode() {
		return 1;
	}

	@Override
	public boolean isVisibleSet() {
		return false;
	}

	@Override
	public void setVisibleSet(boolean visibleSet) {
	}

	/**
	 * Always reports DEFAULT_ROOM, whereas getRoomType and getItemType return the type given at
	 * construction.
	 */
	@Override
	public ContacterType getContacterType() {
		return ContacterType.DEFAULT_ROOM;
	}

	public void setGroupChat(MultiUserChat chat) {
		this.chat = chat;
	}

	@Override
	public MultiUserChat getGroupChat() {
		return this.chat;
	}

	@Override
	public void setAssociatedObject(Object associatedObject) {
		this.associatedObject = associatedObject;
	}

	@Override
	public Object getAssociatedObject() {
		return associatedObject;
	}

	@Override
	public String getTabTitle() {
		return getRoomName();
	}

	@Override
	public boolean isFlashing() {
		return flashing;
	}

	public String getOwner() {
		return owner;
	}

}
