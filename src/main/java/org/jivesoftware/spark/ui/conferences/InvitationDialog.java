/*
 * Shows a window where the user picks contacts and then invites them into an existing multi-user
 * chat, or starts a private conference with them when no chat is given. inviteUsersToRoom stores
 * the chat and the room type, can fill the invited list from JIDs, and wires OK to
 * handleInviteResponse and Cancel to shutdown. handleInviteResponse copies the invited entries
 * into selectedValues, closes the window, and then calls handleInviteUserToRoom, which reads that
 * copy.
 */
package org.jivesoftware.spark.ui.conferences;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;
import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.spark.core.manager.ChatManager;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.ui.ChatRoomNotFoundException;
import org.jivesoftware.spark.ui.ContactItemListCell;
import org.jivesoftware.spark.ui.WindowHelper;
import org.jivesoftware.spark.ui.rooms.ConferenceServiceHelper;
import org.jivesoftware.spark.ui.rooms.GroupChatRoom;
import org.jivesoftware.spark.ui.rooms.iq.XstAffiliate;
import org.jivesoftware.spark.ui.rooms.iq.XstMUCAdmin;
import org.jivesoftware.ui.container.frame.DefaultBasicWindow;

/**
 * A comprehensive dialog for inviting users to a conference.
 * 群邀請:
 * 為多種聊天功能提供邀請聯絡人的整合性對話框
 *
 */
public final class InvitationDialog extends DefaultBasicWindow {
	
    private static final Logger logger_ = Logger.getLogger(InvitationDialog.class);
    /**
     * Built with showAllContacts set to true. shutdown clears this panel and sets the field to
     * null.
     */
    private InvitationPanel invitationPanel = new InvitationPanel(true);

    /**
     * Filled by handleInviteResponse, read by handleInviteUserToRoom, then emptied.
     * addSelectedValues appends to it without checking for duplicates.
     */
    private List<Object> selectedValues = new ArrayList<Object>();
    private static final ConferenceServiceHelper HELPER = ConferenceServiceHelper.getInstance();

    /**
     * When this is null, handleInviteUserToRoom starts a private conference instead of inviting
     * into a room.
     */
    private MultiUserChat chat;
    private int roomType;
    private String roomName;
    
    /**
     * Creates a single-user <CODE>InvitationDialog</CODE>.
     */
    public InvitationDialog() {
    	super(WindowHelper.getInstance().isAnimalEffectEnable());
    }
  
    
    /**
     * Displays the invitation dialog to the user. 
     *
     * @param chat the MultiUserChat to invite users to.
     * @param roomType the type of the room.
     */
    public void inviteUsersToRoom(MultiUserChat chat, int roomType) {
    	// Opens the dialog with no room name and an empty invited list.
    	inviteUsersToRoom(chat, null, null, roomType);
    }

    public void inviteUsersToRoom(MultiUserChat chat, String roomName, Collection<String> jids, int roomType) {
       	
    	this.chat = chat;
    	
    	this.roomName = roomName;
    	
    	this.roomType = roomType;
    	
    	// A null collection leaves the invited list empty. The panel skips any JID that is not in
    	// the contact list.
    	if(jids != null){
	    	Iterator<String> iter = jids.iterator();
	    	while(iter.hasNext()){
	    		invitationPanel.addContactItemToList(iter.next());
	    	}
    	}
    	
	    String[] options = new String[]{Res.getString("ok"), Res.getString("cancel")};
	
	    final JButton okBtn = new JButton(options[0]);
	    final JButton closeBtn = new JButton(options[1]);
	    
        okBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
            	handleInviteResponse();
            }
        });
        
        closeBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
            	shutdown();
            }
        });        
        
        setTitle(Res.getString("title.conference.invite"));
        setSize(520, 465);
        addMainPanel(invitationPanel);
        addActions(new JComponent[] { okBtn, closeBtn }, 2, false);
        
        display(this, true, false);
    }
    
    protected void handleInviteResponse() {

		// The panel returns every contact in the invited list, not only the highlighted rows.
		for(Object o: invitationPanel.getSelectedValues()){
			ContactItemListCell c = (ContactItemListCell)o; 
			addSelectedValues(o);
			XstMUCAdmin.Item item = new XstMUCAdmin.Item("member", null);
	    	XstAffiliate aff = new XstAffiliate(item);
	    	aff.setPresence(String.valueOf(c.getPresence().getPriority()));
	    	aff.setJid(c.getJid());
	    	aff.setNick(c.getNickname());
	    	
		}
    	
   		// This must come after the loop, because shutdown clears the panel and sets it to null.
   		// The contacts survive only because they were already copied into selectedValues.
   		shutdown();
    	
   		handleInviteUserToRoom(this, chat, roomType);
    	
    	// The list is emptied after use because addSelectedValues only appends.
    	selectedValues.clear();
    }        
    
    public void handleInviteUserToRoom(Window window, MultiUserChat chat, int roomType){
	
		List<Object> selectedValues = getSelectedValues();        
		
		int size = selectedValues.size();
		
    	// If nothing was chosen, an error dialog is shown and no room or conference is created.
    	if(size == 0){
    		JOptionPane.showMessageDialog(window, 
					Res.getString("message.specify.users.to.join.conference"),
					Res.getString("title.error"),
					JOptionPane.ERROR_MESSAGE);
    		
    		return;
    	}
    	
    	ChatManager chatManager = SparkManager.getChatManager();
        // When there is no chat, the node part of each JID is sent to createPrivateConference, for
        // example "alice" from "alice@example/res".
        if(chat == null){
            java.util.List<String> jidList = new ArrayList<String>();
            List<Object> items = getSelectedValues();
            for(Object o : items){
                jidList.add(StringUtils.parseName(((ContactItemListCell) o).getJid()));
            }
            ConferenceUtils.createPrivateConference(jidList);
            return;
        }else {
        	List<Object> items = getSelectedValues();
        	// If the group chat room cannot be found or created, no invitation is sent, and the
        	// error is logged and shown to the user.
        	try {						
				GroupChatRoom room = chatManager.createGroupChatRoom(chat, roomType);
				for(Object o : items){
                    String nick = ((ContactItemListCell) o).getNickname();
                    String jid = ((ContactItemListCell) o).getJid();
					
                    // For each contact, a local notice naming them is added to the room before the
                    // invitation is sent through the chat.
                    room.insertNotificationMessage(SparkRes.getImageIcon("INFO_ICON_8X8"),
                    		Res.getString("message.send.invitation.in.conference.prefix") + nick + Res.getString("message.send.invitation.in.conference.sufix"),
							ChatManager.NOTIFICATION_COLOR);
					
	                chat.invite(jid, Res.getString("message.please.join.in.conference"));
				}
			}catch(ChatRoomNotFoundException e){
				logger_.error("Unable to find or create the group chat room for invitations.", e);
				JOptionPane.showMessageDialog(window,
						e.getMessage(),
						Res.getString("title.error"),
						JOptionPane.ERROR_MESSAGE);
			}
        }
   	
   }
    
	public List<Object>getSelectedValues() {
		// Should get the contacts of the group chat, not directly from the invitation panel.
		return selectedValues;
	}
	
	public void addSelectedValues(Object value){
		selectedValues.add(value);
	}
	
	public void removeSelectedValues(Object value){
		selectedValues.remove(value);
	}


	@Override
	public void shutdown() {
		// Closes the window first, then empties both lists and sets the panel to null, so the
		// dialog holds no panel afterwards.
		super.shutdown();
		invitationPanel.clear();
		invitationPanel = null;
	}

}
