/*
 * Holds the state of one chat session: the contact's jid, nickname and type, the multi-user chat,
 * the chat frame, the tab and room, the notification, and a typing flag. Most members are plain
 * setters and getters filled in by callers. getHandler creates the session's ChatHandler lazily.
 * getPacketHandler chooses between that handler and a conference room handler looked up by jid,
 * depending on the contacter type's room type.
 */
package org.jivesoftware.spark.ui.rooms;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.ui.ChatFrame;
import org.jivesoftware.spark.ui.ChatRoom;
import org.jivesoftware.spark.ui.ContactItemTab;
import org.jivesoftware.spark.ui.ContacterType;
import org.jivesoftware.spark.ui.model.ChatNotificationObject;
import org.jivesoftware.sparkimpl.profile.XstVCard;

public class SessionObject {
    private ContacterType contacterType;
    private String jid;
    private String nickname;
    private MultiUserChat chat;
    private Message.Type chatType;
    private ChatHandler handler;
    private ChatNotificationObject notification;
    private ChatFrame chatFrame;
    private ContactItemTab tab;
    private String detailName;
    private boolean typing;
    private String tabTitle;
    /**
     * Untyped slot; callers must know what they stored and cast it back.
     */
    private Object associatedObject;
    
    private ChatRoom chatRoom;
    
    public SessionObject() {
    }
    
    /**
     * The chat frame can also be set or replaced later through setChatFrame.
     */
    public SessionObject(ChatFrame chatFrame){
    	this.chatFrame = chatFrame;
    }
    
    public void setContacterType(ContacterType contacterType) {
        this.contacterType = contacterType;
    }
    
    public ContacterType getContacterType() {
        return contacterType;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getJid() {
        return jid;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNickname() {
        return nickname;
    }

    public void setMultiUserChat(MultiUserChat chat) {
        this.chat = chat;
    }

    public MultiUserChat getMultiUserChat() {
        return chat;
    }

    /**
     * The first call creates a ChatHandler bound to this session; each later call returns that
     * same instance.
     */
    public ChatHandler getHandler() {
        if (handler == null) {
            handler = new ChatHandler(this);
        }
        return handler;
    }

	/**
	 * Reads the handler field directly rather than calling getHandler. For room type 0 it returns
	 * null until getHandler has run once. contacterType must be set first, or this throws
	 * NullPointerException.
	 */
	public PacketListener getPacketHandler() {
		// room type 0 is a one-to-one chat; other rooms use the conference handler
		if (getContacterType().getRoomType() != 0) {
			// Any non-zero room type gets the conference helper's handler registered for this
			// session's jid.
			return ConferenceServiceHelper.getInstance().getRoomHandler(
					getJid());
		} else {
			return handler;
		}
	}
    
    public void setChatType(Message.Type chatType) {
        this.chatType = chatType;
    }

    public Message.Type getChatType() {
        return chatType;
    }


    public void setDetailName(String detailName) {
        this.detailName = detailName;
    }


    public String getDetailName() {
        return detailName;
    }
    
    
    /**
     * Needs contacterType set first; otherwise it throws NullPointerException.
     */
    public int getRoomType(){
    	return contacterType.getRoomType();
    }

	public void setTyping(boolean typing) {
		this.typing = typing;
	}
	
	public boolean isTyping(){
		return this.typing;
	}

	/**
	 * Not cached here; each call asks the vCard manager again using the current jid.
	 */
	public XstVCard getVCard() {
		return SparkManager.getVCardManager().getXstVCard(jid);
	}
	
	public void setNotification(ChatNotificationObject notification) {
		this.notification = notification;
	}
	
	public ChatNotificationObject getNotification(){
		return this.notification;
	}
	
	public ChatFrame getChatFrame(){
		return this.chatFrame;
	}

	public void setChatFrame(ChatFrame chatFrame) {
		this.chatFrame = chatFrame;
	}

	public void setContactItemTab(ContactItemTab tab) {
		this.tab = tab;
	}

	public ContactItemTab getTab() {
		return this.tab;
	}

	public void setTabTitle(String tabTitle) {
		this.tabTitle = tabTitle;
	}
	
	public String getTabTitle(){
		return this.tabTitle;
	}

	public void setAssociatedObject(Object associatedObject) {
		this.associatedObject = associatedObject;
	}

	public Object getAssociatedObject() {
		return associatedObject;
	}

	public void setChatRoom(ChatRoom chatRoom) {
		this.chatRoom = chatRoom;
	}
	
	public ChatRoom getChatRoom(){
		return this.chatRoom;
	}
}
