/*
 * Switches, through a CardLayout, between a busy loading label and a navigator holding the
 * regular, discuss and group chat room list panels. The constructor builds both cards, shows the
 * navigator and fills it at once through setRoomObjects, which also sets loadingOK. showLoading
 * returns without effect once that flag is set, and showService stops the busy animation and shows
 * the navigator.
 */
package org.jivesoftware.spark.ui;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.jdesktop.swingx.JXBusyLabel;
import org.jivesoftware.resource.Res;
import org.jivesoftware.spark.ui.conferences.BasicNavigatorView;
import org.jivesoftware.spark.ui.conferences.DiscussRoomListPanel;
import org.jivesoftware.spark.ui.conferences.GroupChatListPanel;
import org.jivesoftware.spark.ui.conferences.RegularRoomListPanel;
import org.jivesoftware.spark.ui.conferences.RoomNavigatorHeader;
import org.jivesoftware.spark.ui.navigator.IIndexComponent;
import org.jivesoftware.ui.font.FontSingleton;

/**
 * Holds the room navigator with its regular, discuss and group chat room lists.
 */

public class RoomPanel extends JPanel
{
    private RoomNavigatorHeader navigator = new RoomNavigatorHeader(); 
    private BasicNavigatorView roomNavigator = new BasicNavigatorView(navigator);
    
    private CardLayout cardLayout;
	private JXBusyLabel loading = new JXBusyLabel(new Dimension(12,12));
	/**
	 * Card names shared by add and show; both calls must use the same strings.
	 */
	private final String LOADING = "LOADING",SERVICE = "SERVICE";
	private boolean loadingOK;
	/**
	 * Constructs a new RoomPanel.
	 */
	public RoomPanel() {
		this.setOpaque(false);
		
		this.cardLayout=new CardLayout();
		this.setLayout(cardLayout);
		
		this.loading.setOpaque(true);
		this.loading.setText(Res.getString("message.room.initialize.waiting"));
		this.loading.setHorizontalAlignment(SwingConstants.CENTER);
		this.loading.setBackground(Color.WHITE);
		this.loading.setIconTextGap(10);
		this.loading.setForeground(Color.LIGHT_GRAY);
		this.loading.setFont(FontSingleton.FONT_DIALOG_PLAIN);
		
		this.add(loading,LOADING);
		this.add(roomNavigator,SERVICE);
		
	    loading.setBusy(true);
		this.cardLayout.show(this, SERVICE);
		
		layoutRooms();
	}

	private void layoutRooms() {
        RegularRoomListPanel regularRooms = new RegularRoomListPanel();
        DiscussRoomListPanel discussRooms = new DiscussRoomListPanel();
        GroupChatListPanel groupChatRooms = new GroupChatListPanel();
        
        this.setRoomObjects(regularRooms, discussRooms, groupChatRooms);
    } 
	
	public void setRoomObjects(RegularRoomListPanel regularRooms,DiscussRoomListPanel discussRooms, GroupChatListPanel groupChatRooms) {
        this.loadingOK = true;
        // Array order fixes the indexes the three getters cast by: 0 regular, 1 discuss, 2 group
        // chat.
        this.roomNavigator.setUIObjects(new IIndexComponent[]{regularRooms,discussRooms,groupChatRooms});
    }
	
	/**
	 * The casts assume getComps returns the panels in the order given to setUIObjects.
	 */
	public RegularRoomListPanel getRegularRoomList(){
	    return (RegularRoomListPanel)roomNavigator.getComps()[0];
	}
	public DiscussRoomListPanel getDiscussRoomList(){
	    return (DiscussRoomListPanel)roomNavigator.getComps()[1];
	}
	public GroupChatListPanel getGroupChatList(){
	    return (GroupChatListPanel)roomNavigator.getComps()[2];
	}
	
	public void showService(){
		this.loading.setBusy(false);
		this.cardLayout.show(this, SERVICE);
	}
	
	public void showLoading() {
		// Once room objects are set, the loading card is not shown again.
		if(loadingOK)return;
		this.loading.setBusy(false);
		this.cardLayout.show(this, LOADING);
	}
}
