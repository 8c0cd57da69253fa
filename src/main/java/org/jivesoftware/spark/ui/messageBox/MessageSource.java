/*
 * Renders one message source, identified by a jid, as a panel of avatar, nickname and, in detail
 * mode, message count, time and message line. The constructor registers the cell for vCard
 * updates, and updateVCard later fills in the avatar and nickname and refreshes the enclosing
 * JList. Rooms take their name and icon from the conference lookup at construction instead.
 * Clicking the avatar reads the messages in detail mode, or shows a contact profile or room
 * information in compact mode. Callers attach the message list and the unread flag, and
 * handleOpenChat turns the cell into an activated chat.
 */
package org.jivesoftware.spark.ui.messageBox;

import java.awt.Color;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;

import org.jivesoftware.resource.Res;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.workgroup.util.ModelUtil;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.spark.ui.ContacterType;
import org.jivesoftware.spark.ui.UserObject;
import org.jivesoftware.spark.ui.conferences.RoomBrowser;
import org.jivesoftware.spark.ui.conferences.RoomCell;
import org.jivesoftware.spark.ui.rooms.ConferenceServiceHelper;
import org.jivesoftware.sparkimpl.profile.IVCardUpdateListener;
import org.jivesoftware.sparkimpl.profile.VCardHelper;
import org.jivesoftware.sparkimpl.profile.VCardManager;
import org.jivesoftware.sparkimpl.profile.XstVCard;
import org.jivesoftware.ui.components.borders.CustomBorderFactory;
import org.jivesoftware.ui.font.FontSingleton;

/**
 * 消息来源render，在leftPanel中的JList中使用
 *
 * Shows the avatar on the left, the nickname beside it and, in detail mode,
 * the message count, time and message line.
 */

public  class MessageSource extends JPanel implements IVCardUpdateListener
{
	private JLabel nickname = new JLabel();
	private JLabel time = new JLabel();
	private JLabel description = new JLabel();
	private JLabel avatarIcon = new JLabel();


    private String jid;
    /**
     * Avatar edge in pixels: 25 in detail mode and 40 in compact mode, used both for vCard avatars
     * and for scaling default room icons.
     */
    private int avatarSize = 25;
    
	private JLabel counts = new JLabel();
	private ContacterType recentChatType;
	/**
	 * Starts true and changes only through setMessageUnread.
	 */
	private boolean unread = true;
	
	private List<MessageObject> messages;

	/**
	 * False until updateMessageColor first runs, which setMessageCounts always does; nothing
	 * resets it.
	 */
	private boolean handled;

	private static final VCardHelper HELPER = VCardHelper.getInstance();

	public MessageSource(final String jid, final boolean detail, ContacterType type )
	{
		this.jid = jid;
		setRecentChatType(type);
		// Queues this cell with the shared VCardHelper, which delivers the contact data through
		// updateVCard.
		HELPER.addToVCardUpdateQueue(this);
		
		setOpaque( false );
		
		setLayout( new GridBagLayout() );
		
		if( !detail )
			avatarSize = 40;
		
		nickname.setFont( FontSingleton.FONT_DIALOG_MID_BOLD );
		
		
		
		avatarIcon.setCursor( GraphicUtils.HAND_CURSOR );
		description.setForeground( Color.GRAY );

		// The avatar spans grid columns 0-2 and rows 0-3 with no weight; the nickname has weight 1
		// so it takes any extra width, and in detail mode counts and time sit in columns 7 and 8
		// while the message line fills row 1 from column 3.
		add( avatarIcon, new GridBagConstraints( 0, 0, 3, 4, 0, 0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets( 7, 10, 7, 0 ), 0, 0 ) );
		add( nickname, new GridBagConstraints( 3, 0, 4, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets( detail?5:8, 3, 0, 0 ), 0, 0 ) );
		
		if( detail )
		{		
			add( counts, new GridBagConstraints( 7, 0, 1, 1, 0, 0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets( 2, 3, 0, 5 ), 0, 0 ) );
			add( time, new GridBagConstraints( 8, 0, 1, 1, 0, 0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets( 2, 3, 0, 8 ), 0, 0 ) );
			add( description, new GridBagConstraints( 3, 1, 9, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets( 0, 3, 2, 0 ), 0, 0 ) );
		}
		
		// The shadow border turns blue while the mouse is over the avatar and returns to the
		// default colour on exit.
		avatarIcon.setBorder( CustomBorderFactory.createShadowBorder( new Color(176, 169, 141), 0.8f, 3 ) );
		avatarIcon.addMouseListener( new MouseAdapter()
		{

			public void mouseClicked( MouseEvent e )
			{
				handleAvatarClicked(detail);
			}

			public void mouseEntered( MouseEvent e )
			{
				avatarIcon.setBorder( CustomBorderFactory.createShadowBorder( Color.BLUE, 1.0f, 3 ) );
			}

			public void mouseExited( MouseEvent e )
			{
				avatarIcon.setBorder( CustomBorderFactory.createShadowBorder( new Color(176, 169, 141), 0.8f, 3 ) );
			}
		} );
		
		// Only DEFAULT_ROOM gets its icon and name right away; a null type throws here.
		if( type.equals( ContacterType.DEFAULT_ROOM ) ){
			avatarIcon.setIcon( getAvatarIconForRoom() );
			nickname.setText( getNickNameForRoom() );
		}
	}
	
	public void updateMessageColor( Color color ){
		handled = true;
		counts.setForeground( color );
		nickname.setForeground( color );
		time.setForeground( color );
		description.setForeground( color );
	}
	
	protected void handleAvatarClicked( boolean detail )
	{
		// In detail mode a click reads the messages; otherwise a DEFAULT contact opens its vCard
		// profile and any other type opens room information for the jid.
		if( detail )
		{
			handleReadMessage( false );
		}else {
			if ( ContacterType.DEFAULT.equals( getContacterType() ) )
			{
				VCardManager vcardManager = SparkManager.getVCardManager();
				vcardManager.viewProfile( getJid(), null, getContacterType() );
			}else{
				RoomBrowser roomBrowser = new RoomBrowser();
    	        roomBrowser.setParent( null );
    	        roomBrowser.displayRoomInformation( getJid() );
			}
		}
	}
	
	
	
	public void handleReadMessage( boolean alert )
	{
        SparkManager.getMessageManager().readMessageByJid( getJid() );
	}
	
	public void handleOpenChat()
	{
		// The nickname label text is passed for both name fields of the UserObject.
		UserObject user = new UserObject( getJid(), getNickname(), getNickname(), getContacterType() );
		
		// Only DEFAULT_ROOM sources whose room cell is known get the group chat attached before
		// activation.
		if ( ContacterType.DEFAULT_ROOM.equals( getContacterType() ) )
		{
			ConferenceServiceHelper HELPER = ConferenceServiceHelper.getInstance();
			RoomCell cell = HELPER.lookupRoomCell( getJid() );
			if ( cell != null )
			{
				user.setChat( cell.getGroupChat() );
			}
		}
		SparkManager.getChatManager().activateChat( user );
	}
	
	public String getNickname(){
		return nickname.getText();
	}

	public void setNickname(String argNickname){
		nickname.setText(argNickname);
	}  

	public String getMessageline(){
		return description.getText();
	}

	public void setMessageline(String argDescription){
        // A null or empty line is ignored, so the previous text stays.
        if ( ModelUtil.hasLength( argDescription ) ){
            description.setText(argDescription);
        }
	}
	
	
	public void setTime(String argTime){
        time.setText(argTime);
	}
	
	
	public String getJid(){
		return jid;
	}
	
	public void setMessageCounts( int count ){
		// For a count of 3 the label reads "3" followed by the localized label.count text; the
		// colour then turns black and the cell is marked handled.
		if ( ModelUtil.hasLength( String.valueOf( count ) ) )
			counts.setText( String.valueOf( count ) + Res.getString( "label.count" ) );
		else counts.setText( String.valueOf( count ) );
		
		updateMessageColor( Color.BLACK );
	}
	


	public boolean isHandled() {
		return handled;
	}
	
	public void setRecentChatType(ContacterType recentChatType) {
		this.recentChatType = recentChatType;
	}

	public ContacterType getContacterType() {
		return recentChatType ;
	}
	public ContacterType getRoomType(String roomId) {
		return ConferenceServiceHelper.getInstance().getRoomContacterTypeByRoomID(roomId);
	}
	
	public void setMessageUnread( boolean argBool )
	{
		unread = argBool;
	}
	
	public boolean isMessageUnread()
	{
		return unread;
	}

	/**
	 * Return a simple version of the MessageElement
	 * @return a simple JComponent to be used in a UserList
	 */
	public JComponent toSimple()
	{
		// The copy is built in compact mode, so it uses the 40-pixel avatar and has no count, time
		// or message-line labels.
		MessageSource messageSource = new MessageSource( getJid(), false, getContacterType() );
		messageSource.setNickname( getNickname() );
		messageSource.setMessageline( getMessageline() );	
		// The copy itself is passed as the vCard target, so it fills its own avatar and nickname
		// when the card loads.
		SparkManager.getVCardManager().loadVCard(SparkManager.getConnection(), getJid(), true, messageSource );
		return messageSource;
	}
	
	private ImageIcon getAvatar(XstVCard vcard){
		ImageIcon avatar = null;
		// Returns null for any non-DEFAULT type; updateVCard only calls this for DEFAULT contacts.
		if ( ContacterType.DEFAULT.equals( getContacterType() ) ){
			 avatar = HELPER.getAvatar(getContacterType(), vcard, avatarSize);
		}
		return avatar;
	}
	
	private  String getNick(XstVCard vcard) {
		String nickname = vcard.getNickName();
		
		// Rooms always use the room name; for contacts an empty vCard nickname falls back to the
		// local part of the vCard's jabber id, so "user@host" gives "user".
		if ( !ContacterType.DEFAULT.equals( getContacterType() ) )
		{
			nickname = getNickNameForRoom();
		}
		else if (!ModelUtil.hasLength(nickname))
        {
            nickname = StringUtils.parseName(vcard.getJabberId());
        }
        
        return nickname;
	}
	
	
	public  String getNickNameForRoom() {
		ConferenceServiceHelper instance = ConferenceServiceHelper.getInstance();
		RoomCell cell = instance.lookupRoomCell( jid );
		// Without a known room cell, the local part of the jid is shown instead.
		if ( cell != null ) {
			return cell.getRoomName();
		}
		return StringUtils.parseName( jid );
	}
	
	public  ImageIcon getAvatarIconForRoom()
    {
		ImageIcon icon = null;
		ConferenceServiceHelper instance = ConferenceServiceHelper.getInstance();
		RoomCell cell = instance.lookupRoomCell( jid );
		if ( cell != null )
		{
			// A known room's icon is returned as stored, without scaling to avatarSize.
			return (ImageIcon) cell.getIcon().getIcon();
		}
		
		// Unknown rooms get the default icon for their room type, scaled to an avatarSize square,
		// for example 25×25 in detail mode.
		icon = instance.getDefaultRoomIcon( getRoomType( jid ) );
		
		icon = GraphicUtils.scale( icon, avatarSize, avatarSize );
		
		return icon;
    }

	
	@Override
    public void updateVCard( XstVCard vcard )
    {
		if ( ContacterType.DEFAULT.equals( getContacterType() ) )
			avatarIcon.setIcon( getAvatar(vcard) );
        nickname.setText( getNick(vcard) );
        // Refresh the enclosing list so the new avatar and nickname are shown
        if ( getParent() != null ){
        	// A renderer cell's parent is the list's renderer pane, whose parent is the JList
        	// itself, so two steps up reach the list.
        	Container list = getParent().getParent();
        	if ( list != null && list instanceof JList )
        	{
        		((JList)list).validate();
        		((JList)list).updateUI();
        	}
        }        
    }


	public void setMessages( List<MessageObject> messages )
	{
		// Keeps the list reference as given; getMessages returns that same list.
		this.messages = messages;
	}


	public List<MessageObject> getMessages()
	{
		return messages;
	}
		
}
