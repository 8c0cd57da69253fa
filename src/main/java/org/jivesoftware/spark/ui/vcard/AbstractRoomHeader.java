/*
 * Builds the header panel at the top of a chat or group-room window: an avatar on the left, a name
 * row, a second row with a signature or room description, and an optional toolbar below. The chat
 * manager hands each new SessionObject to updateSession, which routes by room type. One-to-one
 * chats load or reuse a vCard and fill in the avatar, name and signature. Other rooms are filled
 * from the conference helper's room cell. The stored session, vCard and viewable flag are read
 * later by click handlers and updatePresence, so updateSession must run before those are used;
 * clear() unregisters the listeners and drops the widgets.
 */
package org.jivesoftware.spark.ui.vcard;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Shape;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.spark.common.ConfigrationMgr;
import org.jivesoftware.spark.core.manager.ChatManager;
import org.jivesoftware.spark.core.manager.PresenceManager;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.manager.UserManager;
import org.jivesoftware.spark.core.util.ColorUtil;
import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.spark.core.util.ImageUtils;
import org.jivesoftware.spark.core.util.ModelUtil;
import org.jivesoftware.spark.core.util.NumberUtils;
import org.jivesoftware.spark.http.WebForwardHelper;
import org.jivesoftware.spark.ui.ChatRoom;
import org.jivesoftware.spark.ui.ChatRoomToolBar;
import org.jivesoftware.spark.ui.ContactItemTab;
import org.jivesoftware.spark.ui.ContacterType;
import org.jivesoftware.spark.ui.IItem;
import org.jivesoftware.spark.ui.IUIChangeListener;
import org.jivesoftware.spark.ui.UIUpdateHelper;
import org.jivesoftware.spark.ui.conferences.RoomBrowser;
import org.jivesoftware.spark.ui.conferences.RoomCell;
import org.jivesoftware.spark.ui.model.ChatNotificationObject;
import org.jivesoftware.spark.ui.rooms.ChatRoomImpl;
import org.jivesoftware.spark.ui.rooms.ConferenceServiceHelper;
import org.jivesoftware.spark.ui.rooms.ISessionChangeListener;
import org.jivesoftware.spark.ui.rooms.SessionObject;
import org.jivesoftware.spark.ui.rooms.model.RoomSummary;
import org.jivesoftware.sparkimpl.plugin.alerts.SendInfo;
import org.jivesoftware.sparkimpl.profile.IRoomUpdateListener;
import org.jivesoftware.sparkimpl.profile.IVCardUpdateListener;
import org.jivesoftware.sparkimpl.profile.VCardHelper;
import org.jivesoftware.sparkimpl.profile.XstVCard;
import org.jivesoftware.sparkimpl.settings.local.PrivatePreferencesManager;
import org.jivesoftware.ui.components.labels.ChatUserAvatar;
import org.jivesoftware.ui.components.panes.DropShadowPanel;
import org.jivesoftware.ui.font.FontSingleton;

/**
 * Registers as a session, theme and (for non-ChatRoomImpl rooms) room-update listener, all in the
 * constructor before any widget exists.
 */
public abstract class AbstractRoomHeader extends JPanel implements IUIChangeListener, ISessionChangeListener, IRoomUpdateListener {	
		
	/**
	 * Sits at grid column 0 and spans both rows; its pixel size comes from getAvatarSize, so
	 * subclasses choose it.
	 */
	private ItemIcon avatarImage;
	
	private JLabel usernameLabel;
	
	private JLabel roomnameLabel;
	
	/**
	 * Set by locateRoom and shown as a "from" line the next time updateUserDetail runs; null or
	 * empty leaves that label blank.
	 */
	private String roomname;
	
	private JLabel localTime = new JLabel();
	
	private JLabel titleLabel = new JLabel();
	
	private JLabel			 homeLabel = new JLabel(SparkRes.getImageIcon("FRIEND_ZONE_IMAGE"));
	
	private JLabel		     coordinateLabel = new JLabel(SparkRes.getImageIcon("COORDINATE_ICON"));

	private JLabel           splitLabel      = new JLabel(SparkRes.getImageIcon("HEAD_SPLIT_IMAGE"));  

	private JPanel contentPanel;
		
	/**
	 * Last vCard applied to a one-to-one chat; it stays null until loaded, and handleViewProfile
	 * does nothing while it is null.
	 */
	private XstVCard vcard;
	
	private int userGroupId;
	
	private SessionObject sessionObject;
	
	/**
	 * True only for DEFAULT_ROOM sessions; it lets a click on the avatar or name open the room
	 * browser.
	 */
	private boolean viewable;
	
	private ChatRoomToolBar toolbar;
	
	private final ChatRoom room;
	
	private boolean useDefaultColor;
	
	public AbstractRoomHeader(ChatRoom room, boolean shadow) {
		this.room = room;
				
		// Listeners are registered first, so a theme callback can reach setColor before the labels
		// exist; setColor's null checks cover that.
		installListeners();

		setCursor(GraphicUtils.DEFAULT_CURSOR);

		setOpaque(false);

		// The shadow flag picks a DropShadowPanel or a plain panel; without a shadow the avatar
		// border is removed as well.
		contentPanel = createContentPanel(shadow);

		// Overridable hook called from this constructor, so an override runs before the subclass's
		// own fields are set; the base returns null and no toolbar row is added.
		toolbar = createToolbar(room);

		avatarImage = new ItemIcon();
		avatarImage.setCursor(GraphicUtils.HAND_CURSOR);
		if (!shadow) {
		    avatarImage.setBorder(null);
		}
		
		// The avatar spans rows 0 and 1 at column 0; the content panel fills row 0 and the toolbar
		// row 1, both across columns 1 to 9.
		setLayout(new GridBagLayout());
		add(avatarImage, new GridBagConstraints(0, 0, 1, 2, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 2, 0, 2), 0, 0));
		add(contentPanel,new GridBagConstraints(1, 0, 9, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 2), 0, 0));
		if (toolbar != null) {
		    add(toolbar, new GridBagConstraints(1, 1, 9, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(3, 0, 0, 5), 0, 0));  
		}

		 
		contentPanel.setOpaque(false);
		contentPanel.setLayout(new GridBagLayout());
		usernameLabel = new JLabel();
		roomnameLabel = new JLabel();
		
		usernameLabel.setFont(FontSingleton.FONT_DIALOG_MID_BOLD);
		
		avatarImage.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent mouseEvent) {
				handleViewProfile();
			}
		});
		
		
		usernameLabel.setCursor(GraphicUtils.HAND_CURSOR);
		usernameLabel.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent mouseEvent) {
				handleViewProfile();
			}
		});
			
		contentPanel.add(usernameLabel, new GridBagConstraints(1, 0, 3, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, getUsernameInsets(), 0, 0));
		// The room name label takes all extra width (weightx 1.0, fill HORIZONTAL), so
		// the username keeps its preferred size.
		contentPanel.add(roomnameLabel, new GridBagConstraints(4, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, getRoomnameInsets(), 0, 0));
				
		// Only ChatRoomImpl rooms get the home link, the location link and a split image before
		// the title; other rooms put the title at column 1.
		if (isForRoom(room)) {
			homeLabel.setCursor(GraphicUtils.HAND_CURSOR);
			homeLabel.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					handleEnterUserHome();
				}
			});
			
			coordinateLabel.setCursor(GraphicUtils.HAND_CURSOR);
			coordinateLabel.addMouseListener(new MouseAdapter() {
				
				@Override
				public void mouseEntered(MouseEvent e) {
					// Reads sessionObject when the pointer enters, so hovering needs updateSession
					// to have run; an empty location keeps the plain tooltip.
					String coordinate = sessionObject.getHandler().getRealLocation();
					if (ModelUtil.hasLength(coordinate)) {
						coordinateLabel.setToolTipText(Res.getString("message.view.user.coordinate") + ":"+coordinate);
					}
				}
				
				@Override
				public void mouseClicked(MouseEvent e) {
					handleSendCoordinateRequest();
				}
			});
			
			homeLabel.setToolTipText(Res.getString("message.view.user.kuaibao"));
			contentPanel.add(homeLabel,new GridBagConstraints(1,1,1,1,0,0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE, getHomeLabelInsets(),0,0));
			coordinateLabel.setToolTipText(Res.getString("message.view.user.coordinate"));
			contentPanel.add(coordinateLabel, new GridBagConstraints(2,1,1,1,0,0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE, getCoordinateLabelInsets(),0,0));
			
			contentPanel.add(splitLabel, new GridBagConstraints(3, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,GridBagConstraints.NONE, new Insets(3, 0, 0, 0),0,0));
			contentPanel.add(titleLabel,new GridBagConstraints(4,1,3,1,1.0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,getTitleInsets(),0,0));
		} else {
			contentPanel.add(titleLabel,new GridBagConstraints(1,1,3,1,1.0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,getTitleInsets(),0,0));
		}
		
		contentPanel.setCursor(GraphicUtils.DEFAULT_CURSOR);
		
		// Applies the current theme colors once; headers whose isUseDefaultColor is true skip
		// this.
		setColor(ColorUtil.getSystemColor());
	}
	
	public ChatRoomToolBar createToolbar(ChatRoom room) {
		return null;
	}
	
	private JPanel createContentPanel(boolean shadow) {
		return shadow ? new DropShadowPanel(Color.WHITE, 3) : new JPanel(); 
	}
	
	/**
	 * Shows an informational tip in the room first, then sends the location request to the
	 * session's JID.
	 */
	protected void handleSendCoordinateRequest() {
		room.insertNotification(new ChatNotificationObject(SparkRes.getImageIcon("IM_INFO_IMAGE"),Res.getString("tip.coordinate.request.message"),
                ChatManager.TIP_COLOR,true));
		SendInfo.sendCoordinateReq(sessionObject.getJid());
	}

	protected void handleEnterUserHome() {
		// Opens the configured home URL with the JID's node appended, e.g. alice@host appends
		// alice.
		WebForwardHelper.forwardTo(ConfigrationMgr.getKuaibaoUrl()+StringUtils.parseName(sessionObject.getJid()), true);
	}

	/**
	 * Decides both the two-row layout and whether the header joins the room update queue;
	 * subclasses may override it.
	 */
	protected boolean isForRoom(ChatRoom room) {
		return room instanceof ChatRoomImpl;
	}
	
	private void installListeners() {
		SparkManager.getChatManager().addSessionChangeListener(room, this);
		UIUpdateHelper.getInstance().addTheme(this);
		// Only non-ChatRoomImpl rooms join the room update queue, which is what drives
		// updateRoomInfo.
		if (!isForRoom(room)) {
			VCardHelper.getInstance().addToRoomUpdateQueue(this);
		}
	}
	
	/**
	 * Drops the session and theme listeners and leaves the room update queue.
	 */
	private void uninstallListeners() {
		SparkManager.getChatManager().removeSessionChangeListener(room);
		UIUpdateHelper.getInstance().removeTheme(this);
		// Removed unconditionally, even for ChatRoomImpl rooms that never joined the queue.
		VCardHelper.getInstance().removeRoomUpdateQueue(this);
	}
	
	@Override
	public void updateSession(SessionObject session) {
		// Stored before dispatch so the asynchronous vCard callback can tell whether its session
		// is still current.
		this.sessionObject = session;
		updateRoomSession(session);
	}
	
	private String updateRoomSession(final SessionObject session) {
		
		// Room type 0 is a one-to-one chat and needs a vCard; type 4 goes to updateWkSession, and
		// any other type is treated as a group room.
		if (isChatRoom(session) && session.getVCard() == null) {
			// The contact's card is not loaded yet: the header shows it once it is.
			SparkManager.getVCardManager().loadVCard(SparkManager.getConnection(), session.getJid(), true, new IVCardUpdateListener() {
				public String getJid() {
					return session.getJid();
				}

				public void updateVCard(XstVCard vcard) {
					// Drops the result if another session replaced this one while the card loaded,
					// or if loading returned no card.
					if (sessionObject == session && vcard != null) {
						updateChatSession(vcard);
					}
				}
			});
		} else if (isChatRoom(session)) {
			updateChatSession(session.getVCard());
		} else if (isWKRoom(session)) {
			updateWkSession(session);
		} else {
			updateGroupSession(session);
		}
		
		// Always returns null; callers use it only for its side effects.
		return null;
	}
		
	public void updateWkSession(SessionObject session) {
		// The base getUsernameText returns an empty string, so subclasses supply the text for this
		// room type.
		usernameLabel.setText(getUsernameText());
		this.setIcon(session.getContacterType().getIcon());
	}
	
	public String getUsernameText() {
		return "";
	}

	public void updateChatSession(XstVCard xstVCard) {
		updateVCard(xstVCard);
	}
	
	public void updateGroupSession(SessionObject session) {
		session.getMultiUserChat();
		updateRoomSummary(session);
	}
	
	private void updateRoomSummary(final SessionObject session) {
				
		final ConferenceServiceHelper HELPER = ConferenceServiceHelper.getInstance();
		
		// When found, the room cell supplies the display name, icon and description; without it
		// the current tab title and icon stay.
		RoomCell cell = HELPER.lookupRoomCell(session.getJid());
		if (cell != null) {
			session.setTabTitle(cell.getRoomName());
		}
		
		// Icons are compared by description: a session still carrying the generic group-chat icon
		// gets the helper's default avatar for its type, otherwise the cell's own icon is used.
		if (SparkRes.getImageIcon("GROUPCHAT_BIG_ICON").getDescription().equals(
				session.getContacterType().getIcon().getDescription())) {
			this.setIcon(HELPER.getDefaultRoomAvatar(session.getContacterType()));
		} else if (cell != null) {
			this.setIcon((ImageIcon)cell.getIcon().getIcon());
		}
			
		StringBuilder builder = new StringBuilder();
		builder.append(session.getTabTitle());
		builder.append("(");
		builder.append(StringUtils.parseName(session.getJid()));
		builder.append(")");
		usernameLabel.setText(builder.toString());
		
		if (cell != null) {
			titleLabel.setText(cell.getRoomDescription());
		}
		
		// Only DEFAULT_ROOM sessions become clickable for room details; other types get the
		// default cursor, and handleViewProfile ignores them.
		if (ContacterType.DEFAULT_ROOM.equals(session.getContacterType())){
			avatarImage.setCursor(GraphicUtils.HAND_CURSOR);
			usernameLabel.setCursor(GraphicUtils.HAND_CURSOR);
			setDetailViewable(true);
		} else {
			avatarImage.setCursor(GraphicUtils.DEFAULT_CURSOR);
			usernameLabel.setCursor(GraphicUtils.DEFAULT_CURSOR);
			setDetailViewable(false);
		}
		
		// The tab and window titles follow the new name only when a tab exists for this session.
		ContactItemTab tab = SparkManager.getChatManager().lookupContactItemTab(session);
		if (tab != null) {
			tab.setTabTitle(session.getTabTitle());
			// A new room's window is built after its first session starts.
			if (session.getChatFrame() != null) {
				session.getChatFrame().setTitle(session.getTabTitle());
			}
		}
	}
	
	public void updateVCard(XstVCard	vcard) {
		this.vcard = vcard;
		updateUserAvatar(vcard);
		updateUserDetail(vcard);
	}
	
	public void updateUserAvatar(XstVCard vcard) {
		// The avatar is shown in grayscale when the card's bare JID is not online, so a contact
		// who signed out keeps a gray copy of the same picture.
		ImageIcon icon = VCardHelper.getInstance().getAvatar(sessionObject.getContacterType(), vcard,getAvatarSize());
		if (!PresenceManager.isOnline(StringUtils.parseBareAddress(vcard.getJabberId())))
		{
			BufferedImage image=ImageUtils.getBufferedImage(icon.getImage());
			BufferedImage nimage=GraphicUtils.transformGrayJ2D(image);
			avatarImage.setIcon(new ImageIcon(nimage));
		}
		else
		{
			avatarImage.setIcon(icon);	
		}
	}
	
	/**
	 * 34 pixels here; DefaultRoomHeader returns 72. ItemIcon's constructor also reads this during
	 * base construction, so an override must not depend on subclass fields.
	 */
	protected int getAvatarSize() {
	    return 34;
	}
	
	/**
	 * Simple mode hides the signature or description line.
	 */
	public void setType(boolean simple) {
		titleLabel.setVisible(!simple);
		localTime.setVisible(!simple);
	}
	
	public void setSideIcon(ImageIcon sideIcon) {
		avatarImage.setSideIcon(sideIcon);
		avatarImage.repaint();
	}
	
	/**
	 * These inset hooks are read only while the constructor builds the layout, so overriding them
	 * changes the layout, but values they return later have no effect.
	 */
	protected Insets getCoordinateLabelInsets() {
		return new Insets(3, 2, 0, 0);
	}
	
	protected Insets getHomeLabelInsets() {
		return new Insets(3, 5, 0, 0);
	}
	
	protected Insets getTitleInsets() {
		return new Insets(3, 5, 0, 5);
	}
	
	protected Insets getRoomnameInsets()
	{
		return new Insets(0, 5, 0, 5);
	}
	
	protected Insets getUsernameInsets()
	{
		return new Insets(0, 5, 0, 5);
	}
	
	/**
	 * Chats open the contact's profile once a vCard is known; group rooms open the room browser
	 * only when marked viewable.
	 */
	protected void handleViewProfile() {
		
		if (isChatRoom(sessionObject)) {
			if (vcard != null) {
				SparkManager.getVCardManager().viewProfile(vcard.getJabberId(), sessionObject.getChatFrame(),sessionObject.getContacterType());
			}
		} else if (isDetailViewable()) {
			final RoomBrowser roomBrowser = new RoomBrowser();
			roomBrowser.setParent(sessionObject.getChatFrame());
			roomBrowser.displayRoomInformation(sessionObject.getJid());
		}
		
	}
	
	private void setDetailViewable(boolean roomViewable) {
		viewable = roomViewable;
	}
	
	private boolean isDetailViewable() {
		return viewable;
	}
	
	private boolean isWKRoom(SessionObject session){

		if(4 == session.getContacterType().getRoomType())
		{

			return true;
		}
		return false;
	}
	
	private boolean isChatRoom(SessionObject session){
		
		if(session.getContacterType().getRoomType() == 0){
			return true;
		}
		return false;
	}
	
	private void updateUserDetail(XstVCard vcard) {        
        
        // Name precedence, from lowest to highest: the JID's node, the vCard nickname, the visitor
        // nickname when NumberUtils.isUsername rejects the node, then the contact list remark
        // name.
        final String username = StringUtils.parseName(vcard.getJabberId());
		String nickname = ModelUtil.hasLength(vcard.getNickName()) ? vcard.getNickName() : username;
		if (!NumberUtils.isUsername(username)) {
			nickname = SparkManager.getUserManager().getVisitorNick(username);
		}
		// Looks the contact up by getJid(), the session JID, not the card's JID.
		IItem item = SparkManager.getWorkspace().getContactList().getContactItemByJID(getJid());
		if (item != null && ModelUtil.hasLength(item.getRemarkName())) {
			nickname = item.getRemarkName();
		}
		final String signature = VCardHelper.getInstance().getSignature(vcard);
        
		usernameLabel.setHorizontalTextPosition(JLabel.LEFT);
		usernameLabel.setFont(FontSingleton.FONT_DIALOG_MID_BOLD);
		// An empty name falls back to the localized system alert text when the card's server
		// matches the user's own, and otherwise to the unescaped JID.
		String server = StringUtils.parseServer(SparkManager.getSessionManager().getJID());
		if (ModelUtil.hasLength(nickname))
		{
			usernameLabel.setText(nickname);
		}
		else if (server.equals(StringUtils.parseServer(vcard.getJabberId()))){
			usernameLabel.setText(Res.getString("system.alert"));
		}else{
			usernameLabel.setText(UserManager.unescapeJID(vcard.getJabberId()));
		}
		
		
		StringUtils.parseName(vcard.getJabberId());
		
		Icon icon = SparkManager.getChatManager().getIconForContactHandler(vcard.getJabberId());
		
		if (icon != null) {
			usernameLabel.setIcon(icon);
		}
			
		String phone = VCardHelper.getInstance().getPhone(vcard);
		ModelUtil.hasLength(phone);
		
		//room name
		roomnameLabel.setText(ModelUtil.hasLength(roomname) ? Res.getString("label.groupchat.from") + roomname : null);
		 
		// The signature from VCardHelper replaces whatever the title line showed before.
		titleLabel.setText(signature);
		
	}
	
	/**
	 * Refreshes presence from the stored vCard and session JID: the side icon shows the presence
	 * state and the avatar turns gray when offline. Needs updateSession to have run first.
	 */
	public void updatePresence() {
		
		ImageIcon icon = VCardHelper.getInstance().getAvatar(sessionObject.getContacterType(), vcard,getAvatarSize());
		
		boolean online=PresenceManager.isOnline(getJid());
		setSideIcon(PresenceManager.getIconFromPresence(getJid()));
		
		if (!online)
		{
			BufferedImage image=ImageUtils.getBufferedImage(icon.getImage());
			BufferedImage nimage=GraphicUtils.transformGrayJ2D(image);
			avatarImage.setIcon(new ImageIcon(nimage));
		}
		else
		{
			avatarImage.setIcon(icon);	
		}
	}
	
	/**
	 * Takes effect on the next updateUserDetail call, not immediately.
	 */
	public void locateRoom(String roomname) {
		this.roomname = roomname;
	}

	public JLabel getUsernameLabel() {
		return usernameLabel;
	}

	public void setUsername(String username) {
		usernameLabel.setText(username);
	}
	

	public void setInfo(String info) {
		// Prefixes two spaces, e.g. ready is shown as "  ready".
		roomnameLabel.setText("  " + info); 
	}
	
	@Override
	public void updateRoomInfo() {
		// Called through the room update queue; it rebuilds name, icon and description from the
		// current session.
		updateRoomSummary(sessionObject);
	}

	@Override
	public void setOpacity(float opacity, boolean b) {
	}
	
	/**
	 * With skins on, colors are derived from the system color and the argument is ignored;
	 * otherwise the argument is used. A dark background gets white text and a black shadow, and a
	 * light one the reverse.
	 */
	@Override
	public void setColor(Color color) {		
		
		if (isUseDefaultColor()) {
			return;
		}

		boolean skinEnable = PrivatePreferencesManager.getPrivatePreferences().isSkinEnable();
		if (skinEnable) {
		    Color bgColor = ColorUtil.getSystemColor();
			Color foregroundColor = ColorUtil.isDark(bgColor) ? Color.WHITE : Color.BLACK;
			Color shadowColor = ColorUtil.isDark(bgColor) ? Color.BLACK : Color.WHITE;
						
			// The null checks cover calls before the constructor creates the labels and calls
			// after clear().
			if (roomnameLabel != null) {
			    roomnameLabel.setForeground(foregroundColor);
			}
			
			if (titleLabel != null) {
			    titleLabel.setForeground(foregroundColor);
			}
			
			if (usernameLabel != null) {
			    usernameLabel.setForeground(foregroundColor);
			}
		
			if(contentPanel != null && contentPanel instanceof DropShadowPanel) {
			    ((DropShadowPanel)contentPanel).updateShadow(shadowColor);
			}
		} else {
		    boolean isDark = ColorUtil.isDark(color);

		    Color foregroundColor = isDark ? Color.WHITE : Color.BLACK;
	            Color shadowColor = !isDark ? Color.WHITE : Color.BLACK;

		    if (roomnameLabel != null) {
			    roomnameLabel.setForeground(foregroundColor);
		    }
		    
		    if (titleLabel != null) {
			    titleLabel.setForeground(foregroundColor);
		    }
		    
		    if (usernameLabel != null) {
			    usernameLabel.setForeground(foregroundColor);
		    }
		    
		    if(contentPanel != null && contentPanel instanceof DropShadowPanel) {
			    ((DropShadowPanel)contentPanel).updateShadow(shadowColor);
		    }
		}
	}
	
	public boolean isUseDefaultColor() {
		return useDefaultColor;
	}
	
	/**
	 * Only DISCUSS_ROOM differs: it gets the localized discuss label plus a colon, and every other
	 * type returns the room summary's subject.
	 */
	protected String getSubject(SessionObject session, RoomSummary roomObject) {
	    String result = roomObject.getSubject();
	    if (ContacterType.DEFAULT_ROOM.equals(session.getContacterType())) {
		result = roomObject.getSubject();
		
	    } else if (ContacterType.DISCUSS_ROOM.equals(session.getContacterType())) {
		result = Res.getString("discuss")+":";
	    } else if (ContacterType.DEFAULT_ROOM.equals(session.getContacterType())) {
		result = roomObject.getSubject();
	    } else if (ContacterType.DEFAULT_ROOM.equals(session.getContacterType())) {
		result = roomObject.getSubject();
	    }
	    return result;
	}
	
	@Override
	public void setWindowShape(Shape shape) {		
	}

	@Override
	public void setRadian(int radian) {		
	}
	

	public void setIcon(ImageIcon icon) {
		avatarImage.setIcon(icon);
	}
	
	/**
	 * Avatar that starts from the configured default image; its size comes from the outer header's
	 * getAvatarSize.
	 */
	class ItemIcon extends ChatUserAvatar {
		public ItemIcon() {
			super(new ImageIcon(ConfigrationMgr.getDefaultAvatarIcon()),4,getAvatarSize());
		}

		@Override
		public void setSideIcon(ImageIcon sideIcon) {
			super.setSideIcon(sideIcon);
		}
	}

	@Override
	public String getJid() {
		// Empty string until the first updateSession.
		return sessionObject != null ? sessionObject.getJid() : "";
	}
	
	public ChatRoomToolBar getChatToolbar() {
		return toolbar;
	}

	/**
	 * Unregisters listeners and nulls the widgets; the header cannot be updated afterwards,
	 * because the update methods dereference them.
	 */
	public void clear() {
		uninstallListeners();
		avatarImage.clear();
		avatarImage = null;
		roomnameLabel = null;
		usernameLabel = null;
		localTime = null;
		titleLabel = null;
		contentPanel = null;
		usernameLabel = null;
		usernameLabel = null;
	}
	
	/**
	 * Only stored here and returned by the getter.
	 */
	public void setUserGroupId(int userGroupId) {
		this.userGroupId = userGroupId;
	}
	
	public int getUserGroupId() {
		return this.userGroupId;
	}

}
