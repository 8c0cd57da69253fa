/*
 * Per-contact chat controller that receives presence and message packets from one JID and buffers
 * incoming items until a ChatRoom view is bound. Packets arrive through processPacket and are
 * handed to the Swing thread. Presences update PresenceHelper and refresh contact tabs. Messages
 * that pass the filters go to addMessageUnread, and readMessage replays the cache and the unread
 * items into the bound room, then moves the unread items into the cache. bindChat and releaseChat
 * attach and detach the view, and endSession unregisters the packet, presence and coordinate
 * listeners.
 */
package org.jivesoftware.spark.ui.rooms;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;

import org.apache.log4j.Logger;
import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.FromContainsFilter;
import org.jivesoftware.smack.filter.FromMatchesFilter;
import org.jivesoftware.smack.filter.OrFilter;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.spark.core.manager.ChatManager;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.FileHelper;
import org.jivesoftware.spark.core.util.URLFileSystem;
import org.jivesoftware.spark.filetransfer.TransferType;
import org.jivesoftware.spark.ui.ChatRoom;
import org.jivesoftware.spark.ui.ChatRoomListener;
import org.jivesoftware.spark.ui.ChatRoomTransferHandler;
import org.jivesoftware.spark.ui.ContactItemTab;
import org.jivesoftware.spark.ui.ContactItemTabHandler;
import org.jivesoftware.spark.ui.ContacterType;
import org.jivesoftware.spark.ui.FileDropListener;
import org.jivesoftware.spark.ui.MessageListener;
import org.jivesoftware.spark.ui.model.ChatNotificationObject;
import org.jivesoftware.spark.ui.model.IFileUI;
import org.jivesoftware.sparkimpl.plugin.filetransfer.transfer.ui.SendMessage;
import org.jivesoftware.sparkimpl.profile.CoordinateHelper;
import org.jivesoftware.sparkimpl.profile.ICoordinateListener;
import org.jivesoftware.sparkimpl.profile.PresenceHelper;
import org.jivesoftware.ui.components.panes.MessagePanel;

/**
 * ChatHandler is assigned for each chat display, managing the lifecycle of integrating
 * multimedia message transmission and re-displaying them back on the screen via {@link ChatRoomImpl}
 * 
 */
public class ChatHandler extends ContactItemTabHandler implements PacketListener, MessageListener, ICoordinateListener{
	private static final Logger logger_=Logger.getLogger(ChatHandler.class);
	
	/**
	 * Receives dropped files together with the currently bound room as the component; endSession
	 * clears this list.
	 */
	private List<FileDropListener> fileDropListeners=new ArrayList<FileDropListener>();
	/**
	 * Kept free of duplicates by addChatRoomListener, so each listener gets one callback per
	 * event.
	 */
	private final List<ChatRoomListener> chatRoomListeners=new ArrayList<ChatRoomListener>();
	
	/**
	 * Installed on the transcript and input editor of every room passed to bindChat; endSession
	 * sets it to null.
	 */
	private ChatRoomTransferHandler transferHandler;
	
	/**
	 * The view currently shown for this contact, or null when none is bound. Methods check it and
	 * buffer into messagesUnread instead of drawing.
	 */
	private ChatRoom room; 
	private long lastActivity = System.currentTimeMillis();
	
	private final SessionObject session;
	private boolean typing;
	/**
	 * Set once the offline notice has been shown, or once a normal message arrives from a roster
	 * contact, so the 404 offline notice appears at most once per handler.
	 */
	private boolean offlineSent;
	/**
	 * Taken from the first normal message's thread, or a random 6-character string if that message
	 * has none; it is never reassigned after that.
	 */
	private String threadID;
	
	private String coordinate;
	private String location;
	
	/**
	 * Holds items not yet drawn: Message, ChatNotificationObject, IFileUI or JLabel objects, in
	 * arrival order.
	 */
	private List<Object> messagesUnread = new ArrayList<Object>();
	/**
	 * Holds items already drawn. The whole list is replayed every time readMessage rebuilds the
	 * transcript.
	 */
	private List<Object> messagesCache = new ArrayList<Object>();
	
	/**
	 * Tip shown by routeForChatPresence while the contact is available; setCoordinate replaces it
	 * for all later notices.
	 */
	private String text = Res.getString("tip.safe.message");

	public ChatHandler( final SessionObject session ) {
		this.session = session;
		
		// Listen for packets
		PacketFilter fromFilter = new FromMatchesFilter(getJid());
		PacketFilter orFilter = new OrFilter(new PacketTypeFilter(Presence.class), new PacketTypeFilter(Message.class));
		PacketFilter andFilter = new AndFilter(new PacketFilter[]{orFilter, fromFilter});
		SparkManager.getConnection().addPacketListener(this,andFilter);
		
		// Second listener: presences whose sender merely contains the JID.
		AndFilter presenceFilter = new AndFilter(new PacketFilter[]{
				new PacketTypeFilter(Presence.class),
				new FromContainsFilter(getJid())});
		SparkManager.getConnection().addPacketListener(this, presenceFilter);
		
		// Add presence listener to this user
		PresenceHelper.getInstance().addToPresenceListener(StringUtils.parseBareAddress(getJid()), this);

		transferHandler=new ChatRoomTransferHandler(this); 
		
		// Image files (.jpg, .png, .bmp, .gif, compared case-insensitively including the dot) are
		// copied to a temp dir and inserted inline into the input editor. For example, photo.PNG
		// matches. Other files are sent as transfers only when the component is a ChatRoomImpl.
		// The frame is shown after all files are handled.
		FileDropListener fileDropListener=new FileDropListener() {
			public void filesDropped(Collection<?> files,Component component) {
				if(component instanceof ChatRoom) {	
					ChatRoom roomImpl=(ChatRoom) component;
					for(Iterator<?> iter=files.iterator();iter.hasNext();) {
						File file=(File) iter.next();
						String suffix=URLFileSystem.getSuffix(file);
						if(suffix.equalsIgnoreCase(".jpg")
							||suffix.equalsIgnoreCase(".png")
							||suffix.equalsIgnoreCase(".bmp")
							||suffix.equalsIgnoreCase(".gif")) {
							String newFile=FileHelper.getInstance().copyImageToTmpDir(file,suffix);
							roomImpl.getChatInputEditor().insertTmpImage(new ImageIcon(newFile));
						}
						else {
							if(component instanceof ChatRoomImpl)
								SparkManager.getTransferManager().sendFile(file, roomImpl.getJid(),TransferType.NORMAL_MODE);
						}
					}
					
					roomImpl.getChatFrame().setVisible(true);
				}
			}
		};
		addFileDropListener(fileDropListener);
		
		// Registered both as the global message listener for this JID and as the contact tab
		// handler for the session.
		SparkManager.getChatManager().addGlobalMessageListener(getJid(), this);
		SparkManager.getChatManager().addContactTabHandler(session.getJid(), this);
		CoordinateHelper.addListener(this);
	}
	
	public void endSession() {
		CoordinateHelper.removeListener(this);
		SparkManager.getConnection().removePacketListener(this);
		PresenceHelper.getInstance().removePresenceListener(StringUtils.parseBareAddress(getJid()), this);
		transferHandler=null;
		fileDropListeners.clear();
	}
	
	/**
	 * Called off the Swing thread; the work is deferred to the event dispatch thread because it
	 * touches room and its components.
	 */
	public void processPacket(final Packet packet) {
		Runnable runnable=new Runnable() {
			public void run() {
				if(packet instanceof Presence) {
					handleUpdatePresence((Presence)packet);
				}
				else if(packet instanceof Message) {
					processMessage((Message)packet);
				}
			}
		};
		SwingUtilities.invokeLater(runnable);
	}
	

	
	/**
	 * Stores the presence by bare address first, so the tab handlers notified next, including
	 * isTabHandled here, read the updated value.
	 */
	protected void handleUpdatePresence(Presence presence) {
		PresenceHelper.getInstance().addToPresence(
				StringUtils.parseBareAddress(presence.getFrom()),presence);
		SparkManager.getChatManager().notifyContactTabHandlers(this.session);
	}
	
	public void processMessage( Message message  ) {
		lastActivity = System.currentTimeMillis();
		Collection<PacketExtension> extensions = message.getExtensions();
		Roster roster = SparkManager.getConnection().getRoster();
		// Handle message error here.
		if (message.getError() != null) {
            // Only a 404 error produces a notice, and only for a roster contact. Every error,
            // whatever its code, returns without reaching the unread list.
            if (message.getError().getCode() == 404) {
            	RosterEntry entry=roster.getEntry(getJid());
                if (!offlineSent&&entry!=null) {
                    ChatNotificationObject notification=new ChatNotificationObject(SparkRes.getImageIcon("INFO_ICON_8X8"),
                    		Res.getString("message.offline.error"),ChatManager.ERROR_COLOR,true);
                    setChatNotification(notification);
                    offlineSent = true;
                }
            }
            return;
        }
		
		//正常消息处理开始
		RosterEntry entry=roster.getEntry(getJid());
        // A normal message from a roster contact proves it is reachable, so a later 404 no longer
        // shows the offline notice.
        if (!offlineSent&&entry!=null) {
            offlineSent = true;
        }
        
        // If the thread is null, obtain the thread ID of the message
        if (getThreadID() == null) {
            threadID = message.getThread();

            // If still null, generate a new thread ID.
            if (getThreadID() == null) {
                threadID = StringUtils.randomString(6);
            }
        }
        
        // Groupchat and headline messages are not handled here
        if (message.getType() == Message.Type.groupchat) {
            return;
        }
        else if (message.getType() == Message.Type.headline) {
            return;
        }
        
        ChatManager chatManager = SparkManager.getChatManager();

        // Check if this user's chat has been disabled.
        if(chatManager.isDisabledChat(message.getFrom())) {
            return;
        }
        
        // Messages sent by the server address itself are not shown.
        String host=SparkManager.getSessionManager().getServerAddress();
        if(host.equals(message.getFrom())) {
        	return;
        }
        
        logger_.info("Receiving Chat Typing...");
        
        // Shown immediately if a room is bound; otherwise kept until the next bindChat.
        addMessageUnread(message);
        
        // A message with a body ends the contact's typing state on the session, and the tabs are
        // refreshed to reflect it.
        if(message.getBody()!=null) {
            session.setTyping(false);
            chatManager.notifyContactTabHandlers(session);
        }
	}
	
	public boolean isTyping() {
		return typing;
	}
	
	/**
	 * Cached before display, so the notice survives later transcript rebuilds.
	 */
	public void insertChatNotification(ChatNotificationObject obj) {
		addCacheMessage(obj);
		if(room!=null) {
			room.insertNotificationMessage(obj.getIcon(), obj.getDescription(),obj.getForeground());
		}
	}
	
	/**
	 * Not cached, unlike insertChatNotification, so a transcript rebuild does not replay it; it is
	 * kept only on the session.
	 */
	public void setChatNotification(ChatNotificationObject notification) {
		if(room!=null) {
			room.insertNotification(notification);
			session.setNotification(notification);
		}
		session.setNotification(notification);
	}
	
	/**
	 * After this, incoming items accumulate in messagesUnread until the next bindChat.
	 */
	public void releaseChat() {
		room=null;
	}
	
	public void bindChat(ChatRoom room) {
		// Rebinding the same room is a no-op, which avoids clearing and redrawing the transcript.
		// Binding null just detaches the view.
		if(this.room!=null&&this.room.equals(room)) {
			return;
		}
		this.room=room;
		if(this.room!=null) {
			readMessage();
			room.getTranscriptWindow().setTransferHandler(transferHandler);
			room.getChatInputEditor().setTransferHandler(transferHandler);
		}
	}
	
	public ChatRoom getRoom(){
		return room;
	}
	
	public String getJid() {
		return session.getJid();
	}
	
	public Message.Type getChatType() {
		return session.getChatType();
	}
	
	public long getLastActivity() {
		return lastActivity;
	}
	
	public String getThreadID() {
		return this.threadID;
	}
	
	public void addFileDropListener(FileDropListener listener) {
		fileDropListeners.add(listener);
	}
	
	public void removeFileDropListener(FileDropListener listener) {
		fileDropListeners.remove(listener);
	}
	
	/**
	 * If no room is bound, the component is null and the default listener's instanceof check skips
	 * the drop.
	 */
	public void fireFileDropListeners(Collection files) {
		for(FileDropListener fileDropListener:fileDropListeners) {
			fileDropListener.filesDropped(files,room);
		}
	}
	
	/**
	 * Add the ChatRoomListener.
	 */
	public void addChatRoomListener(ChatRoomListener listener) {
		if(!chatRoomListeners.contains(listener)) {
			chatRoomListeners.add(listener);
		}
	}
	
	/**
	 * Remove the ChatRoomListener.
	 */
	public void removeChatRoomListener(ChatRoomListener listener) {
		chatRoomListeners.remove(listener);
	}
	
	/**
	 * Fire when the ChatRoomImpl has been opened.
	 * 
	 */
	public void fireChatRoomOpened(ChatRoom room) {
		// Iterates over a copy, so listeners may add or remove themselves during the callback.
		// This copy keeps registration order; the other fire methods copy into a HashSet, whose
		// order is not fixed.
		Iterator<ChatRoomListener> iter=new ArrayList<ChatRoomListener>(chatRoomListeners).iterator();
		for(;iter.hasNext();) {
			ChatRoomListener chatRoomListener=iter.next();
			chatRoomListener.chatRoomOpened(room);
		}
	}
	
	/**
	 * Fire when user has left the chat room.
	 * 
	 */
	public void fireChatRoomLeft(ChatRoom room) {
		Iterator<ChatRoomListener> iter=new HashSet<ChatRoomListener>(chatRoomListeners).iterator();
		for(;iter.hasNext();) {
			ChatRoomListener chatRoomListener=iter.next();
			chatRoomListener.chatRoomLeft(room);
		}
	}
	
	/**
	 * Fire when the ChatRoomImpl has been closed.
	 * 
	 */
	protected void fireChatRoomClosed(ChatRoom room) {
		Iterator<ChatRoomListener> iter=new HashSet<ChatRoomListener>(chatRoomListeners).iterator();
		for(;iter.hasNext();) {
			ChatRoomListener chatRoomListener=iter.next();
			chatRoomListener.chatRoomClosed(room);
		}
	}
	
	protected void fireChatRoomActivated(ChatRoom room) {
		Iterator<ChatRoomListener> iter=new HashSet<ChatRoomListener>(chatRoomListeners).iterator();
		for(;iter.hasNext();) {
			ChatRoomListener chatRoomListener=iter.next();
			chatRoomListener.chatRoomActivated(room);
		}
	}
	
	/**
	 * Claims only the tab whose JID equals this session's JID, and returns false when no presence
	 * is known yet.
	 */
	public boolean isTabHandled(ContactItemTab tab, Object object,
			boolean isSelectedTab, boolean chatFrameFocused) {
		if (this.getJid() != null &&
				this.getJid().equals(tab.getJid())) {
			Presence presence = PresenceHelper.getInstance().getPresence(this.getJid());
			if (presence == null) {
				return false;
			}
			handlePresenceChanged(presence,tab.getObject());
			return true;
		}
		return false;
	}
	
	/**
	 * Only the default contact type produces a notice; the room types go to
	 * routeForGroupChatPresence, and any other type is ignored.
	 */
	private void handlePresenceChanged(Presence presence,SessionObject object) {
		if(ContacterType.DEFAULT.equals(object.getContacterType())) {
			routeForChatPresence(presence,object);
		}
		else if(ContacterType.DEFAULT_ROOM.equals(object.getContacterType())
				||ContacterType.DISCUSS_ROOM.equals(object.getContacterType())
				||ContacterType.GROUPCHAT_ROOM.equals(object.getContacterType())) {
			routeForGroupChatPresence(presence,object);
		}
	}

	private void routeForGroupChatPresence(Presence presence,SessionObject object) {
	}

	/**
	 * Skipped when the room has welcome notices disabled. Otherwise an unavailable presence shows
	 * the offline tip and an available one shows the current text.
	 */
	private void routeForChatPresence(Presence presence,SessionObject object) {
		if(!object.getChatRoom().isChatWelcomeEnable())
			return;
		String notificationText=text;
		if(!presence.isAvailable()) {
			notificationText=Res.getString("tip.offline.message");
		}
		ChatNotificationObject notification=new ChatNotificationObject(SparkRes.getImageIcon("INFO_ICON_8X8"),
				notificationText,ChatManager.TIP_COLOR,true);
		setChatNotification(notification);
	}
	
	
	/**
	 * The container notification fires only while a room is bound; activity time is updated either
	 * way.
	 */
	public void messageReceived(SessionObject session, List<Object> message) {
		lastActivity = System.currentTimeMillis();
		if(room!=null)
			session.getChatFrame().getContainer().fireNotifyOnMessage();
		
	}

	public void messageSent(SessionObject session, Object message) {
		lastActivity = System.currentTimeMillis();
	}
	
	/**
	 * Requires a bound room; the insert position comes from the editor.
	 */
	public void importData(String o) {
		try {
			room.getChatInputEditor().insert(o);
		} catch (BadLocationException e) {
			e.printStackTrace();
		}
	}

	public void addMessageUnread(Object message) {
		messagesUnread.add(message);
		if(room!=null)
			readMessage();
	}
	
	public List<Object> getMessageUnread() {
		return messagesUnread;
	}

	/**
	 * Rebuilds rather than appends. For example, with 3 cached and 2 unread items, the cleared
	 * transcript shows all 5, and afterwards the cache holds 5 and the unread list 0. With no room
	 * bound, unread items still move to the cache unseen and will be drawn at the next bind.
	 */
	public void readMessage() {
		if(room!=null) {
			room.getTranscriptWindow().clear();
			handleMessages(messagesCache);
			handleMessages(messagesUnread);
		}
			
		SparkManager.getChatManager().fireGlobalMessageReceieved(session, messagesUnread);
		
		messagesCache.addAll(messagesUnread);
		messagesUnread.clear();
	}
	
	/**
	 * Searches only the unread list; removing a null lookup result leaves the list unchanged.
	 */
	public void removeOfflineFileMessage(MessagePanel msgPanel) {
		IFileUI ui=lookupOfflineFileUI(msgPanel.getFile());
		messagesUnread.remove(ui);
	}
	
	/**
	 * With delete, the file entry leaves the cache and disappears on the next rebuild; otherwise
	 * it stays and is marked handled.
	 */
	public void removeFileMessage(MessagePanel msgPanel,boolean delete) {
		IFileUI ui=lookupFileUI(msgPanel.getFile());
		if(delete)
			messagesCache.remove(ui);
		else {
			ui.setHandled(true);
		}
	}
	
	/**
	 * Returns the first unread IFileUI whose file path equals the argument, or null.
	 */
	public IFileUI lookupOfflineFileUI(String file) {
		for(Iterator iterator=messagesUnread.iterator();iterator.hasNext();) {
			Object o=iterator.next();
			if(o instanceof IFileUI) {
				IFileUI ui=(IFileUI) o;
				if(ui.getUI().getFile().equals(file))
					return ui;
			}
		}
		return null;
	}
	
	
	/**
	 * Same match as lookupOfflineFileUI but over the cache.
	 */
	public IFileUI lookupFileUI(String file) {
		for(Iterator iterator=messagesCache.iterator();iterator.hasNext();) {
			Object o=iterator.next();
			if(o instanceof IFileUI) {
				IFileUI ui=(IFileUI) o;
				if(ui.getUI().getFile().equals(file))
					return ui;
			}
		}
		return null;
	}
	
	public void addCacheMessage(Object message) {
		messagesCache.add(message);
	}
	
	public void clearCache() {
		messagesCache.clear();
	}
	
	/**
	 * Dispatches each item by its runtime type. IFileUI and JLabel items are drawn only in a
	 * ChatRoomImpl, and any other type is skipped. Each JLabel is followed by a newline so the
	 * next item starts on its own line.
	 */
	private void handleMessages(List<Object> messagesUnread) {
		for(Object obj:messagesUnread){
			if(obj instanceof Message) {
				room.handleReceiveMessage((Message)obj);
			}
			else if(obj instanceof ChatNotificationObject) {
				ChatNotificationObject notificationObj=(ChatNotificationObject) obj;
				room.insertNotificationMessage(notificationObj.getIcon(), 
						notificationObj.getDescription(),notificationObj.getForeground());
			}
			else {
				if(room instanceof ChatRoomImpl) {
					if(obj instanceof IFileUI) {
						((ChatRoomImpl)room).appendFileUI((IFileUI)obj);
					}
					else if(obj instanceof JLabel) {
						((ChatRoomImpl)room).getTranscriptWindow().insertComponent((JLabel)obj);
						try {
							((ChatRoomImpl)room).getTranscriptWindow().insertText("\n");
						} catch (BadLocationException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}
	
	public List<Object> getCacheMessages() {
		return messagesCache;
	}

	/**
	 * Counts only items not yet moved into the cache by readMessage.
	 */
	public int getUnreadMessageCount() {
		return messagesUnread.size();
	}
	
	/**
	 * Also changes the default tip permanently, so later available-presence notices repeat the
	 * coordinate response text.
	 */
	public void setCoordinate(String coordinate) {
		this.coordinate=coordinate;
		text=Res.getString("tip.coordinate.response.message");
		ChatNotificationObject notification=new ChatNotificationObject(SparkRes.getImageIcon("INFO_ICON_8X8"),
				text,ChatManager.TIP_COLOR,true);
		setChatNotification(notification);
	}

	public String getCoordinate() {
		return this.coordinate;
	}
	
	public void setRealLocation(String location) {
		this.location=location;
	}
	
	public String getRealLocation() {
		return this.location;
	}
	
	/**
	 * Moves the file entry to the end of the cache, marked unhandled. With a room bound,
	 * addMessageUnread already redraws and copies it into the cache, so the cache briefly holds it
	 * twice. remove then drops the earlier copy, and readMessage redraws with one copy at the end.
	 * Without a room, readMessage alone moves it to the end.
	 */
	public void handleSendRetry(SendMessage sendMessage) {
		IFileUI ui=lookupFileUI(sendMessage.getFile());
		ui.setHandled(false);
		addMessageUnread(ui);
		messagesCache.remove(ui);
		readMessage();
	}
}
