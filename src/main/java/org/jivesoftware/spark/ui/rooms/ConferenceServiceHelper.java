/*
 * Singleton helper for multi-user chat rooms, chosen once at class load: a system property may
 * name a subclass to use instead. It sends IQ queries to the server and waits for replies, joins
 * rooms on a background worker, and sends room list changes to one of three list panels by the
 * first digit of the room JID. It also runs the moderation actions of an open room. Per-room state
 * lives in maps keyed by room JID. The handler map is consulted before the plain chat map, so a
 * handler must be created with handleCreateGroupChatHandler before the bind, lookup and release
 * calls find anything.
 */
package org.jivesoftware.spark.ui.rooms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JButton;

import org.apache.log4j.Logger;
import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.muc.DiscussionHistory;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.RoomInfo;
import org.jivesoftware.spark.common.ConfigrationMgr;
import org.jivesoftware.spark.core.manager.ChatManager;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.ModelUtil;
import org.jivesoftware.spark.core.util.NumberUtils;
import org.jivesoftware.spark.core.util.SwingWorker;
import org.jivesoftware.spark.core.util.log.Log;
import org.jivesoftware.spark.ui.ChatRoom;
import org.jivesoftware.spark.ui.ChatRoomNotFoundException;
import org.jivesoftware.spark.ui.ContacterType;
import org.jivesoftware.spark.ui.MessageCategory;
import org.jivesoftware.spark.ui.RoomPanel;
import org.jivesoftware.spark.ui.WindowHelper;
import org.jivesoftware.spark.ui.conferences.AbstractBookmarksUI;
import org.jivesoftware.spark.ui.conferences.AbstractRoomCreationDialog;
import org.jivesoftware.spark.ui.conferences.ConferenceServices;
import org.jivesoftware.spark.ui.conferences.ConferenceUtils;
import org.jivesoftware.spark.ui.conferences.DiscussRoomCreator;
import org.jivesoftware.spark.ui.conferences.DiscussRoomListPanel;
import org.jivesoftware.spark.ui.conferences.GroupChatListPanel;
import org.jivesoftware.spark.ui.conferences.RegularRoomListPanel;
import org.jivesoftware.spark.ui.conferences.RoomCell;
import org.jivesoftware.spark.ui.conferences.iq.RoomHeaderIQ;
import org.jivesoftware.spark.ui.conferences.iq.RoomPrefenceManager;
import org.jivesoftware.spark.ui.conferences.iq.RoomPreference;
import org.jivesoftware.spark.ui.rooms.iq.MucObject;
import org.jivesoftware.spark.ui.rooms.iq.PrivateMucs;
import org.jivesoftware.spark.ui.rooms.iq.XstAffiliate;
import org.jivesoftware.spark.ui.rooms.iq.XstMUCAdmin;
import org.jivesoftware.spark.ui.rooms.iq.XstMUCOwner;
import org.jivesoftware.spark.ui.rooms.model.RoomSummary;
import org.jivesoftware.spark.ui.rooms.preference.RoomActiveManager;
import org.jivesoftware.sparkimpl.profile.IRoomUpdateListener;
import org.jivesoftware.sparkimpl.profile.VCardHelper;
import org.jivesoftware.sparkimpl.search.room.RoomObject;
import org.jivesoftware.ui.components.TextFields.FocusableTextField;
import org.jivesoftware.ui.container.frame.DefaultBasicDialog;

public class ConferenceServiceHelper {

    /**
     * Key of the system property read at class load; its value, if set, is the name of the class
     * to instantiate as the singleton.
     */
    public static final String           SYSTEM_PROPERTY = ConferenceServiceHelper.class.getName();
    /**
     * Set once by the static initializer before any caller can reach getInstance, so it is never
     * null afterwards.
     */
    private static ConferenceServiceHelper INSTANCE      = null;

    /**
     * Last presence seen per nickname, filled by savePresence. A later presence for the same
     * nickname replaces the earlier one.
     */
    private Map<String, Presence> presenceMap = new HashMap<String, Presence>();
    
    /**
     * One GroupChatHandler per room JID. Entries are added only by handleCreateGroupChatHandler
     * and removed by handleRemoveMultiUserChat or removeChatRoomHandler.
     */
    private final Map<String, GroupChatHandler> roomHandlers = new HashMap<String, GroupChatHandler>();
    /**
     * Every MultiUserChat handed out by getOrCreateMultiChat, keyed by room JID, so later calls
     * reuse the same object. Removing a handler does not remove the room's entry here.
     */
    private final Map<String, MultiUserChat> chats = new HashMap<String, MultiUserChat>();
    
    /**
     * Room preferences keyed by room JID. Filled from the server by loadRoomPreference or one at a
     * time by addRoomPreference.
     */
    private Map<String, RoomPreference> roomPreferenceMap = new HashMap<String, RoomPreference>();

    static {
        // Registers the parser for replies whose child is "query" in this namespace, so the reply
        // collected in getPrivateMucs arrives as a PrivateMucs. This must happen before the first
        // such request is sent.
        ProviderManager.getInstance()
                .addIQProvider("query", "http://www.jivesoftware.com/mucs", new PrivateMucs.Provider());
        ConferenceServiceHelper instance = null;
        try {
            // With the property unset, Class.forName receives null and throws. A bad class name or
            // a failing constructor also throws, and every case falls back to the default class.
            instance = (ConferenceServiceHelper) Class.forName(System.getProperty(SYSTEM_PROPERTY)).newInstance();
        }
        catch (Throwable ex) {
            instance = new ConferenceServiceHelper();
        }
        INSTANCE = instance;
    }

    public static ConferenceServiceHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the private rooms listed by the server.
     *
     * @return the rooms.
     * @throws XMPPException if an exception occurs.
     */
    public PrivateMucs getPrivateMucs() throws XMPPException {
        // The request is a GET of type "LIST" addressed to the server's service name, not to a
        // conference service.
        PrivateMucs request = new PrivateMucs();
        request.setType(IQ.Type.GET);

        request.setTo(SparkManager.getConnection().getServiceName());
        request.setQtype("LIST");

        XMPPConnection connection = SparkManager.getConnection();
        // The collector is created before the send, so a fast reply cannot be missed. It matches
        // only the reply carrying this request's packet ID.
        PacketCollector collector = connection.createPacketCollector(new PacketIDFilter(request.getPacketID()));
        connection.sendPacket(request);
        // Blocks the calling thread for up to the reply timeout. Call this off the event thread.
        PrivateMucs response = (PrivateMucs) collector.nextResult(SmackConfiguration.getPacketReplyTimeout());
        // Cancelling removes the collector from the connection; it runs before the result is
        // checked, so the collector is released on timeout too.
        collector.cancel();
        if (response == null) {
            throw new XMPPException("No response from server.");
        }
        else if (response.getError() != null) {
            throw new XMPPException(response.getError());
        }
        return response;
    }

    public ConferenceServices getConferences() {
        return SparkManager.getMainWindow().getConferences();
    }

    /**
     * reload room members.
     *
     * @param roomJID
     * @throws ChatRoomNotFoundException
     */
    public void reloadRoomMembers(String roomJID) throws ChatRoomNotFoundException {
        ChatManager chatManager = SparkManager.getChatManager();
        // Throws ChatRoomNotFoundException when no window is open for the room. joinRoom relies on
        // this to tell that case apart.
        ChatRoom room = chatManager.lookupChatRoom(roomJID);

        // Rooms of other kinds are left alone.
        if (room instanceof GroupChatRoom) {
            ((GroupChatRoom) room).getGroupChatParticipantList().loadChatRoomMembers();
        }
    }

    /**
     * join a room.
     *
     * @param chat
     * @param joinNick
     */
    public void joinRoom(final MultiUserChat chat, final String joinNick) {

        // Collects the reason text of each failed attempt.
        final List<String> errors = new ArrayList<String>();
        
        DiscussionHistory history = new DiscussionHistory();
        // Asks the server only for history newer than the room's last recorded activity, so
        // messages already seen are not replayed.
        history.setSince(RoomActiveManager.getLastRoomActive(chat.getRoom()));
        
        SwingWorker joinThread = new SwingWorker() {
            public Object construct() {
                if (!chat.isJoined()) {
                    // The counter is raised before each attempt and stops the loop when it reaches
                    // 3. That allows at most two join attempts: 1 tries, a failure leads to 2
                    // which tries again, and 3 stops the loop.
                    int groupChatCounter = 0;
                    while (!chat.isJoined()) {
                        groupChatCounter++;
                        if (groupChatCounter == 3) {
                            break;
                        }

                        try {
                            // An empty joinNick falls back to the nickname shown in the status
                            // bar. The choice is made again on each attempt.
                            final String nickname = ModelUtil.hasLength(joinNick) ? joinNick : SparkManager.getWorkspace().getStatusBar().getNickName();
                            // Waits up to the reply timeout for the server to confirm the join; a
                            // refusal or a timeout throws and leads to the next attempt.
                            chat.join(nickname, null, history, SmackConfiguration.getPacketReplyTimeout());
                            break;
                        }
                        catch (XMPPException e) {
                            errors.add(ConferenceUtils.getReason(e));
                        }
                    }
                }

                // The result is the same whether or not the join succeeded; finished runs in both
                // cases.
                return "ok";
            }

            // The room's open window read its list before the join: it lists the user now.
            public void finished() {
                try {
                    reloadRoomMembers(chat.getRoom());
                }
                catch (ChatRoomNotFoundException e) {
                    // No window: it reads the list when it opens.
                }
            }
        };
        joinThread.start();
    }
    
    public RoomObject loadMucRoomObject(MultiUserChat chat) {
        // The object carries the room JID even when the member query fails, and the catch below
        // then returns it with nothing else set.
        RoomObject roomObject = new RoomObject(chat.getRoom());

        try {
            // Members carry their role, admins and owners are picked out of them.
            final Collection<XstAffiliate> members = getMembers(chat);

            // The count is taken from the server's member list at this moment, not from the
            // occupants of the room.
            String memberCount = String.valueOf(members.size());
            String roomID = chat.getRoom();
            // Sets the room type by the same rules as getRoomContacterTypeByRoomID, applied to the
            // room JID.
            roomObject.setType(getInstance().getRoomContacterTypeByRoomID(roomID));
            roomObject.setChat(chat);
            roomObject.setMemberCount(Integer.parseInt(memberCount));

            for (XstAffiliate affiliation : members) {
                roomObject.addMember(affiliation);
                // A member whose role is neither "admin" nor "owner" is added only as a member.
                if ("admin".equals(affiliation.getRole())) {
                    roomObject.addAdmin(affiliation);
                } else if ("owner".equals(affiliation.getRole())) {
                	roomObject.addOwner(affiliation);
                }
            }

            return roomObject;
        } catch (Exception e) {
            logger_.info("RoomObject initialize error for room " + chat.getRoom());
        }
        return roomObject;
    }
    
    /**
     * The three getters below reach the room list panels through the workspace and the contact
     * list. They need the main workspace to exist.
     */
    public RegularRoomListPanel getRegularRooms() {
        return SparkManager.getWorkspace().getContactList().getRoomsPanel().getRegularRoomList();
    }
    
	public DiscussRoomListPanel getDiscussRooms() {
		return SparkManager.getWorkspace().getContactList().getRoomsPanel().getDiscussRoomList();
	}
	
	public GroupChatListPanel getGroupChatRooms() {
		return SparkManager.getWorkspace().getContactList().getRoomsPanel().getGroupChatList();
	}
    
    private Collection<XstAffiliate> getMembers(MultiUserChat chat) {
    	// Asks for the "member" affiliation through the admin query.
    	return getAffiliatesByAdmin("member", chat);
    }

    private Collection<XstAffiliate> getAdmins(MultiUserChat chat) {
    	// getAdmins and getOwners use the owner query instead.
    	return getAffiliatesByOwner("admin", chat);
    }

    private Collection<XstAffiliate> getOwners(MultiUserChat chat) {
    	return getAffiliatesByOwner("owner", chat);
    }
    
    public RoomSummary getRoomSummary(String room, boolean useCache, ContacterType type) throws XMPPException {
        // Create new RoomSummary. Description and Subject will be null here.
        RoomSummary summary = new RoomSummary(room);
        
        // Get the RoomInfo
        RoomInfo info = MultiUserChat.getRoomInfo(SparkManager.getConnection(), room);
        
        // Everything after the first "::" is the category and everything before it is the
        // description. For "Team chat::Sales" the description is "Team chat" and the category is
        // "Sales". Without "::" the category stays null and the description is kept whole.
        String roomDesc = info.getDescription();
        String roomCtg = null;
        // The description may carry the category after a "::" separator.
        if (ModelUtil.hasLength(roomDesc) && roomDesc.contains("::")) {
        	// Any later "::" stays inside the category, because only the first separator is looked
        	// for.
        	roomCtg = roomDesc.substring(roomDesc.indexOf("::") + 2, roomDesc.length());
        	roomDesc = roomDesc.substring(0, roomDesc.indexOf("::"));
		}

        String subject = info.getSubject();
        int occupants = info.getOccupantsCount();

        summary.setRoomCtg(roomCtg);
        summary.setRoomDesc(roomDesc);
        summary.setSubject(subject);
        summary.setOccupants(occupants);
        // The icon comes from the type passed in, not from the server.
        summary.setIcon(type.getIcon());
        
        return summary;

    }

    public void loadRoomPreference() throws XMPPException {
    	// Fetches every stored room preference from the server. Entries already held for the same
    	// room are replaced, and entries for rooms the server no longer lists are kept.
    	RoomPrefenceManager prefManager = RoomPrefenceManager.getRoomPrefenceManage(SparkManager.getConnection());
    	
    	Collection<RoomPreference> preferences = prefManager.getRoomPreferences();
    	
    	for (RoomPreference pref : preferences) {
    		addRoomPreference(pref.getJid(), pref);
		}
	}
    
	public void addRoomPreference(String room, RoomPreference roomPreference) {
		// The remove before put has the same effect as put alone: the newest preference for a room
		// replaces the old one.
		if (this.roomPreferenceMap.containsKey(room)) 
			this.roomPreferenceMap.remove(room);
		this.roomPreferenceMap.put(room, roomPreference);
	}
	
	public RoomPreference getRoomPreference(String room) {
		if (this.roomPreferenceMap.containsKey(room))
			return this.roomPreferenceMap.get(room);
		// An unknown room gets a fresh default preference that is not stored, so changes made to
		// it are lost unless it is passed to addRoomPreference.
		return new RoomPreference(room);
	}
	
	public boolean containsRoomPreference(String room) {
		return this.roomPreferenceMap.containsKey(room);
	}
    
    public ImageIcon getDefaultRoomAvatar(ContacterType type) {
        // Room types 1, 2 and 3 select their own image; any other value keeps the large group chat
        // icon.
        int roomType = type.getRoomType();
        ImageIcon imageIcon =  SparkRes.getImageIcon("GROUPCHAT_BIG_ICON");
        if (1 == roomType) {
            imageIcon =  SparkRes.getImageIcon("GROUPCHAT_HEADER_ICON");
        }
        else if (2 == roomType) {
            imageIcon =  SparkRes.getImageIcon("DISCUSS_ROOM_IMAGE");
        }
        else if (3 == roomType) {
            imageIcon =  SparkRes.getImageIcon("GROUPCHAT_ROOM_IMAGE");
        }
        return imageIcon;
    }
    
    public void enterRoom(RoomCell roomCell) {
    	String roomJID = roomCell.getJid();
    	String roomname = roomCell.getRemarkName();
    	ContacterType roomType = roomCell.getRoomType();
    	// The cell's own nickname becomes the join nickname, so an empty one falls back as
    	// joinRoom describes.
    	enterRoom(roomCell.getNickname(), roomType, roomJID, roomname);
    }
    
    public void enterRoom(String joinNick, ContacterType roomType, String roomJID, String roomname) {
    	// Each room type is handled by its own list panel. A type other than these three is
    	// ignored, and no room is entered.
    	if (ContacterType.DEFAULT_ROOM.equals(roomType)) {
    		getRegularRooms().handleEnterRoom(joinNick, roomJID, roomname);
    	}
    	else if (ContacterType.DISCUSS_ROOM.equals(roomType)) {
    		getDiscussRooms().handleEnterRoom(joinNick, roomJID, roomname);
    	}
    	else if (ContacterType.GROUPCHAT_ROOM.equals(roomType)) {
    		getGroupChatRooms().handleEnterRoom(joinNick, roomJID, roomname);
    	}
    }
    
    public void stopFlashingRoom(int roomType, String room) {
		AbstractBookmarksUI flashingRoom = null;
		// Uses the same 1, 2 and 3 numbering as getDefaultRoomAvatar. Any other value stops no
		// flashing.
		if (1 == roomType) {
			flashingRoom = getRegularRooms();
		} else if (2 == roomType) {
			flashingRoom = getDiscussRooms();
		} else if (3 == roomType) {
			flashingRoom = getGroupChatRooms();
		}
		if (flashingRoom != null)
			flashingRoom.stopFlashing(room);
	}
    
    public void createDiscuss(final Collection<String> inviteUsers) {
        // The anonymous subclass supplies the users to invite, so the dialog reads them from here
        // instead of asking for them.
        AbstractRoomCreationDialog mucRoomDialog = new DiscussRoomCreator() {
			public Collection<String> getInviteUsers() {
				return inviteUsers;
			}
        	
        };
        mucRoomDialog.invoke(null);
    }
    
    public void handleDestoryRoom(final GroupChatRoom room, final MultiUserChat chat) {
    	final FocusableTextField roomReason =  new FocusableTextField();
		
		final JButton okBtn = new JButton(Res.getString("ok"));	        
		// The dialog opens over the room's chat frame when a room window is given, else over the
		// main window.
		final DefaultBasicDialog dialog =  new DefaultBasicDialog(
		        room != null ? room.getActiveSession().getChatFrame() : SparkManager.getMainWindow(),
		        Res.getString("message.room.destruction.reason"),
		        Res.getString("title.enter.reason"),
		        roomReason,
		        null,
		        okBtn,
		        WindowHelper.getInstance().isAnimalEffectEnable(),
		        1);	
		dialog.getRootPane().setDefaultButton(okBtn);
			  
		okBtn.addActionListener(
			   new ActionListener() {
				   public void actionPerformed(ActionEvent actionEvent) {
					   // Nothing is destroyed unless the user edited the field and left some text,
					   // so an untouched or emptied field only closes the dialog.
					   if (roomReason.isTextChanged()) {
						   String reason = roomReason.getText();
						   if (ModelUtil.hasLength(reason)) {
							   try {
								   // The server destroys the room first. Only if this succeeds is
								   // the room window closed and the group share service told,
								   // because a failure jumps to the catch below.
								   chat.destroy(reason, StringUtils.parseBareAddress(SparkManager.getSessionManager().getJID()));
								   if (room != null)
									   room.closeChatRoom();
								   
								    // The URL is built from the configured group share address
								    // with the room JID and the user name of the session as query
								    // parameters.
								    StringBuilder builder = new StringBuilder();
									String groupShareReg = ConfigrationMgr.getGroupShareOp();
									builder.append(groupShareReg);
									builder.append("?actin=delete");
									builder.append("&roomId=");
									builder.append(chat.getRoom());
									builder.append("&userId=");
									builder.append(StringUtils.parseName(SparkManager.getSessionManager().getJID()));
									try {
										URL url = new URL(builder.toString());
										// Opening the stream is what sends the GET. The reply body
										// is never read, and an I/O failure is only printed and
										// does not undo the destruction.
										InputStream inputstream = url.openStream();
										BufferedReader in = new BufferedReader(new InputStreamReader(inputstream));
										in.close();
									} catch (IOException e) {
										e.printStackTrace();
									}

							   }
							   catch (XMPPException e) {
								   Log.warning("Unable to destroy room", e);
							   }
						   }
					   }
					   // Runs on every OK press, whether or not the room was destroyed.
					   dialog.shutdown();
				   }
			   }
		);
    }
    
	public ContacterType getRoomContacterTypeByRoomID(String room) {

		// The default is replaced below in every branch except one: a numeric name on another
		// server starting with a digit other than 1, 2 or 3 keeps DEFAULT.
		ContacterType result = ContacterType.DEFAULT;
		String roomName = StringUtils.parseName(room);
		String server = StringUtils.parseServer(room);
		// A room on the connection's own service name is always DEFAULT, numeric or not. A
		// non-numeric room on another server becomes CLIENT.
		if (!NumberUtils.isNumeric(roomName)) {
			if (server.equals(SparkManager.getConnection().getServiceName())) {
				result = ContacterType.DEFAULT;
				result.setMessageCategory(MessageCategory.DEFAULT);
			} else {
				result = ContacterType.CLIENT;
				result.setMessageCategory(MessageCategory.DEFAULT);
			}
		} else {

			if (server.equals(SparkManager.getConnection().getServiceName())) {
				result = ContacterType.DEFAULT;
				result.setMessageCategory(MessageCategory.DEFAULT);
			} else {
				// Only numeric names on another server are sorted by their first digit: a name
				// starting with 1 is a regular room, 2 a discussion and 3 a group chat. For
				// example, name "2057" becomes DISCUSS_ROOM with category DISCUSS.
				if (roomName.startsWith(String.valueOf(1))) {
					result = ContacterType.DEFAULT_ROOM;
					result.setMessageCategory(MessageCategory.ROOM);
				} else if (roomName.startsWith(String.valueOf(2))) {
					result = ContacterType.DISCUSS_ROOM;
					result.setMessageCategory(MessageCategory.DISCUSS);
				} else if (roomName.startsWith(String.valueOf(3))) {
					result = ContacterType.GROUPCHAT_ROOM;
					result.setMessageCategory(MessageCategory.GROUPCHAT);
				}
			}
		}
		// The status of the category is cleared on every path before returning.
		result.getMessageCategory().setStatus(null);
		return result;
	}
    
    /**
     * is current user owner of room.
     * @param roomJID
     * @return is owner
     */
    public boolean isRoomOwner(String roomJID) {
    	// The owner is compared by bare JID, so the resource of the current session plays no part.
    	// A room with no cell in the room lists (yet) counts as not owned.
    	String jid = StringUtils.parseBareAddress(SparkManager.getSessionManager().getJID());
    	RoomCell cell = lookupRoomCell(roomJID);
    	return cell != null && jid.equals(cell.getOwner());
    }
	
    /**
     * Only the first character of the JID is tested, so a JID starting with 1, 2 or 3 goes to that
     * list panel. Any other JID, or an empty one, gives null without a search.
     */
    public RoomCell lookupRoomCell(String roomJID) {
    	RoomPanel roomsPanel = SparkManager.getWorkspace().getContactList().getRoomsPanel();
    	
    	if (ModelUtil.hasLength(roomJID)) {
			if (roomJID.startsWith(String.valueOf(1))) {
				return roomsPanel.getRegularRoomList().lookupRoomCell(roomJID);
			} 
			else if (roomJID.startsWith(String.valueOf(2))) {
				return roomsPanel.getDiscussRoomList().lookupRoomCell(roomJID);
			}
			else if (roomJID.startsWith(String.valueOf(3))) {
				return roomsPanel.getGroupChatList().lookupRoomCell(roomJID);
			}
    	}
    	return null;
    }
    
    public void updateMucItem(MucObject muc) {
    	RoomPanel roomsPanel = SparkManager.getWorkspace().getContactList().getRoomsPanel();
    	// Uses the same first-digit routing as lookupRoomCell. showService still runs when the JID
    	// is empty or matches no panel.
    	if (ModelUtil.hasLength(muc.getJid())) {
			if (muc.getJid().startsWith(String.valueOf(1))) {
				roomsPanel.getRegularRoomList().updateMucItem(muc);
			} 
			else if (muc.getJid().startsWith(String.valueOf(2))) {
				roomsPanel.getDiscussRoomList().updateMucItem(muc);
			}
			else if (muc.getJid().startsWith(String.valueOf(3))) {
				roomsPanel.getGroupChatList().updateMucItem(muc);
			}
    	}
    	
    	roomsPanel.showService();
    	
    }
    
    public void addMucItem(MucObject muc) {
    	RoomPanel roomsPanel = SparkManager.getWorkspace().getContactList().getRoomsPanel();
    	// Same routing as updateMucItem, and the service view is shown afterwards in every case.
    	if (ModelUtil.hasLength(muc.getJid())) {
			if (muc.getJid().startsWith(String.valueOf(1))) {
				roomsPanel.getRegularRoomList().addMucItem(muc);
			} 
			else if (muc.getJid().startsWith(String.valueOf(2))) {
				roomsPanel.getDiscussRoomList().addMucItem(muc);
			}
			else if (muc.getJid().startsWith(String.valueOf(3))) {
				roomsPanel.getGroupChatList().addMucItem(muc);
			}
    	}
    	
    	roomsPanel.showService();
    	
    }
    
    public void removeMucItem(MucObject muc) {
    	RoomPanel roomsPanel = SparkManager.getWorkspace().getContactList().getRoomsPanel();
    	// Unlike adding and updating, removal does not call showService afterwards.
    	if (ModelUtil.hasLength(muc.getJid())) {
			if (muc.getJid().startsWith(String.valueOf(1))) {
				roomsPanel.getRegularRoomList().removeRoom(muc);
			} 
			else if (muc.getJid().startsWith(String.valueOf(2))) {
				roomsPanel.getDiscussRoomList().removeRoom(muc);
			}
			else if (muc.getJid().startsWith(String.valueOf(3))) {
				roomsPanel.getGroupChatList().removeRoom(muc);
			}
    	}
    }
    
	public ContacterType getRoomContacterType(String messageCategory) {

		// Comparing from the literal makes a null category simply match nothing, so null returns
		// DEFAULT.
		boolean regularRoom = "ROOM_UNHANDLE"
				.equals(messageCategory);
		boolean discussRoom = "DISCUSS_UNHANDLE"
				.equals(messageCategory);
		boolean groupChatRoom = "GROUPCHAT_UNHANDLE"
				.equals(messageCategory);
		boolean chatRoom = "CHAT_UNHANDLE"
				.equals(messageCategory);

		if (regularRoom) {
			return ContacterType.DEFAULT_ROOM;
		}

		if (discussRoom) {
			return ContacterType.DISCUSS_ROOM;
		}

		if (groupChatRoom) {
			return ContacterType.GROUPCHAT_ROOM;
		}

		// "CHAT_UNHANDLE" returns the same DEFAULT as any string that is not recognised.
		if (chatRoom) {
			return ContacterType.DEFAULT;
		}

		return ContacterType.DEFAULT;
	}

	private static final Logger logger_ = Logger
			.getLogger(ConferenceServiceHelper.class);

	/**
	 * Synchronized with removal and getOrCreateMultiChat, so two threads cannot create handlers
	 * for the same room. A second call for a room that already has a handler only keeps the first
	 * one.
	 */
	public synchronized void handleCreateGroupChatHandler(
			final MultiUserChat chat, final ContacterType roomType) {
		if (!roomHandlers.containsKey(chat.getRoom())) {
			GroupChatHandler handler = new GroupChatHandler(chat, roomType);
			roomHandlers.put(chat.getRoom(), handler);

			logger_.info("GroupChatHandler is working to handle room messages on background for room "
					+ chat.getRoom());
		}
	}
    
	/**
	 * Not synchronized, so the answer can change at once if another thread adds or removes the
	 * room.
	 */
	public boolean hasRoomHandler(String room) {
		return roomHandlers.containsKey(room);
	}
	
	public synchronized void handleRemoveMultiUserChat(String roomJID) {
		// The handler's cached messages are cleared and its listeners detached before the session
		// object is dropped, so it stops taking messages for the room. The room's chat stays in
		// the chats map.
		if (roomHandlers.containsKey(roomJID)) {
			GroupChatHandler groupChatHandler = roomHandlers.get(roomJID);
			groupChatHandler.getCacheMessage().clear();
			roomHandlers.remove(roomJID);
			groupChatHandler.removeListeners();
			groupChatHandler = null;
			SparkManager.getChatManager().removeSessionObject(roomJID);
		}
	}

	// 获取roomJID房间多人聊天
	public MultiUserChat getMultiChatByRoomID(String roomJID) {
		// Returns null when the room has no handler, even if getOrCreateMultiChat made a chat for
		// it.
		if (roomHandlers.containsKey(roomJID)) {
			GroupChatHandler handler = roomHandlers.get(roomJID);
			logger_.info("Retrieve Multi Chat Room by ID "
					+ roomJID);
			return handler.getMultiUserChat();
		}
		return null;
	}

	/**
	 * The room's one chat: its handler's when the user is in it, else the one made for the room
	 * before, else a new one, which is kept. A second chat of a room takes the room's messages and
	 * presences from the first, and Smack drops the room's routing when any chat of it is collected.
	 */
	public synchronized MultiUserChat getOrCreateMultiChat(String roomJID) {
		// The handler's chat takes priority, then a chat made earlier, and only then is a new one
		// built.
		MultiUserChat chat = getMultiChatByRoomID(roomJID);
		if (chat == null) {
			chat = chats.get(roomJID);
		}
		if (chat == null) {
			chat = new MultiUserChat(SparkManager.getConnection(), roomJID);
		}
		// Stored every time, including when the chat came from the handler, so after that handler
		// is removed the same object is still found here.
		chats.put(roomJID, chat);
		return chat;
	}
    
    public Map<String, GroupChatHandler> getRoomHandlers() {
    	return roomHandlers;
    }
    
    public GroupChatHandler getRoomHandler(String roomID) {
    	return roomHandlers.get(roomID);
    }
	
	public void bindGroupChatHandlerWithRoom(IGroupChatRoom room) {
		String roomJID = room.getJid();
		// A room opened before its handler exists stays unbound; nothing is queued for later.
		if (roomHandlers.containsKey(roomJID)) {
			GroupChatHandler handler = roomHandlers.get(roomJID);
			logger_.info("Group Chat Room opened, bind with handler for "
					+ roomJID);
			handler.bindChat(room);
		}
	}

	public void removeChatRoomHandler(String roomJID) {
		// Removes only the map entry. The handler's cached messages and listeners are left as they
		// are, unlike in handleRemoveMultiUserChat.
		if (roomHandlers.containsKey(roomJID))
			roomHandlers.remove(roomJID);
	}

	// get a particular Room by roomJID
	public GroupChatRoom lookupGroupChatRoom(String roomJID) {
		if (roomHandlers.containsKey(roomJID)) {
			GroupChatHandler handler = roomHandlers.get(roomJID);
			logger_.info("Lookup Group Chat Room");
			// The handler's room is cast to GroupChatRoom; it can be null when no room window is
			// bound.
			return (GroupChatRoom) handler.getGroupChatRoom();
		}
		return null;
	}
	
	public void releaseGroupChatRoomBingding(String roomJID) {
		// Does nothing when the room has no handler.
		if (roomHandlers.containsKey(roomJID)) {
			GroupChatHandler handler = roomHandlers.get(roomJID);
			logger_.info("Group Chat Room release binding "
					+ roomJID);
			handler.releaseChat();
		}
	}
	
	/**
	 * Each moderation method below acts on the chat of the given room window. A refusal from the
	 * server appears as text in that window and is not rethrown.
	 */
	public void kickUser(String bareJid, GroupChatRoom chatRoom) {
		MultiUserChat chat = chatRoom.getMultiUserChat();
		try {
			// The reason string is localised on this client and is sent to the user who is kicked.
			chat.kickParticipant(bareJid, Res.getString("message.you.have.been.kicked"));
		} catch (XMPPException e) {
			chatRoom.insertText(Res.getString("message.kicked.error", bareJid));
		}
	}
	
	public void banUser(String bareJid, GroupChatRoom chatRoom) {
		MultiUserChat chat = chatRoom.getMultiUserChat();
		try {
			chat.banUser(bareJid, Res.getString("message.you.have.been.banned"));
		} catch (XMPPException e) {
			chatRoom.insertNotificationMessage(
					SparkRes.getImageIcon("IM_INFO_IMAGE"),
					"No can do " + e.getMessage(), ChatManager.ERROR_COLOR);
		}
	}
	
	public void unbanUser(String bareJid, GroupChatRoom chatRoom) {
		MultiUserChat chat = chatRoom.getMultiUserChat();
		try {
			// A ban gives the user the outcast affiliation; granting membership replaces it, which
			// lifts the ban and leaves the user a member.
			chat.grantMembership(bareJid);
		} catch (XMPPException e) {
			chatRoom.insertNotificationMessage(
					SparkRes.getImageIcon("IM_INFO_IMAGE"),
					"No can do " + e.getMessage(), ChatManager.ERROR_COLOR);
		}
	}
	
	public void grantVoice(String bareJid, GroupChatRoom chatRoom) {
		MultiUserChat chat = chatRoom.getMultiUserChat();
		try {
			chat.grantVoice(bareJid);
		} catch (XMPPException e) {
			chatRoom.insertNotificationMessage(
					SparkRes.getImageIcon("IM_INFO_IMAGE"),
					"No can do " + e.getMessage(), ChatManager.ERROR_COLOR);
		}
	}
	
	public void revokeVoice(String bareJid, GroupChatRoom chatRoom) {
		MultiUserChat chat = chatRoom.getMultiUserChat();
		try {
			chat.revokeVoice(bareJid);
		} catch (XMPPException e) {
			chatRoom.insertNotificationMessage(
					SparkRes.getImageIcon("IM_INFO_IMAGE"),
					"No can do " + e.getMessage(), ChatManager.ERROR_COLOR);
		}
	}
	
	public void grantModerator(String bareJid, GroupChatRoom chatRoom) {
		MultiUserChat chat = chatRoom.getMultiUserChat();
		try {
			chat.grantModerator(bareJid);
		} catch (XMPPException e) {
			chatRoom.insertNotificationMessage(
					SparkRes.getImageIcon("IM_INFO_IMAGE"),
					"No can do " + e.getMessage(), ChatManager.ERROR_COLOR);
		}
	}
	
	public void revokeModerator(String bareJid, GroupChatRoom chatRoom) {
		MultiUserChat chat = chatRoom.getMultiUserChat();
		try {
			chat.revokeModerator(bareJid);
		} catch (XMPPException e) {
			chatRoom.insertNotificationMessage(
					SparkRes.getImageIcon("IM_INFO_IMAGE"),
					"No can do " + e.getMessage(), ChatManager.ERROR_COLOR);
		}
	}
	
	public void grantMember(String bareJid, GroupChatRoom chatRoom) {
		MultiUserChat chat = chatRoom.getMultiUserChat();
		try {
			chat.grantMembership(bareJid);
		} catch (XMPPException e) {
			chatRoom.insertNotificationMessage(
					SparkRes.getImageIcon("IM_INFO_IMAGE"),
					"No can do " + e.getMessage(), ChatManager.ERROR_COLOR);
		}
	}
	
	public void revokeMember(String bareJid, GroupChatRoom chatRoom) {
		MultiUserChat chat = chatRoom.getMultiUserChat();
		try {
			chat.revokeMembership(bareJid);
		} catch (XMPPException e) {
			chatRoom.insertNotificationMessage(
					SparkRes.getImageIcon("IM_INFO_IMAGE"),
					"No can do " + e.getMessage(), ChatManager.ERROR_COLOR);
		}
	}
	
	public void grantAdmin(String bareJid, GroupChatRoom chatRoom) {
		MultiUserChat chat = chatRoom.getMultiUserChat();
		try {
			chat.grantAdmin(bareJid);
		} catch (XMPPException e) {
			chatRoom.insertNotificationMessage(
					SparkRes.getImageIcon("IM_INFO_IMAGE"),
					"No can do " + e.getMessage(), ChatManager.ERROR_COLOR);
		}
	}
	
	public void revokeAdmin(String bareJid, GroupChatRoom chatRoom) {
		MultiUserChat chat = chatRoom.getMultiUserChat();
		try {
			chat.revokeAdmin(bareJid);
		} catch (XMPPException e) {
			chatRoom.insertNotificationMessage(
					SparkRes.getImageIcon("IM_INFO_IMAGE"),
					"No can do " + e.getMessage(), ChatManager.ERROR_COLOR);
		}
	}
	
	public void grantOwner(String bareJid, GroupChatRoom chatRoom) {
		MultiUserChat chat = chatRoom.getMultiUserChat();
		try {
			chat.grantOwnership(bareJid);
		} catch (XMPPException e) {
			chatRoom.insertNotificationMessage(
					SparkRes.getImageIcon("IM_INFO_IMAGE"),
					"No can do " + e.getMessage(), ChatManager.ERROR_COLOR);
		}
	}
	
	public void revokeOwner(String bareJid, GroupChatRoom chatRoom) {
		MultiUserChat chat = chatRoom.getMultiUserChat();
		try {
			chat.revokeOwnership(bareJid);
		} catch (XMPPException e) {
			chatRoom.insertNotificationMessage(
					SparkRes.getImageIcon("IM_INFO_IMAGE"),
					"No can do " + e.getMessage(), ChatManager.ERROR_COLOR);
		}
	}
	
    /**
     * Waits on the calling thread for up to the reply timeout for the room's header image bytes.
     */
    public byte[] getRoomHeader(String room) throws XMPPException {
        // Create a room header request IQ.
        RoomHeaderIQ iq = new RoomHeaderIQ();
        iq.setIqType("get");
        iq.setType(IQ.Type.GET);
        iq.setTo(room);

        // Create a packet filter to listen for a new room header
        final PacketFilter responseFilter = new PacketIDFilter(iq.getPacketID());
        final PacketCollector response = SparkManager.getConnection().createPacketCollector(responseFilter);

        // Send the packet.
        SparkManager.getConnection().sendPacket(iq);

        // Wait up to the packet reply timeout for a result.
        final RoomHeaderIQ answer = (RoomHeaderIQ) response.nextResult(SmackConfiguration.getPacketReplyTimeout());

        // The collector is cancelled before the timeout check, so it is released on both paths.
        response.cancel();

        if (answer == null) {
            // Only a missing reply throws. A reply is returned as it came, through getValue.
            throw new XMPPException("Server timed out");
        }
        return answer.getValue();
    }
    
    /**
     * Lists the holders of one affiliation through the owner query. A timeout and an error reply
     * both give an empty list, so callers cannot tell them apart from a room that has none.
     */
    public Collection<XstAffiliate> getAffiliatesByOwner(String affiliation, MultiUserChat chat) {
        // Create an owner IQ asking for the given affiliation.
        XstMUCOwner iq = new XstMUCOwner();
        iq.setTo(chat.getRoom());
        iq.setType(IQ.Type.GET);
        // The single item names the affiliation being asked for, such as "admin" or "owner".
        XstMUCOwner.Item item = new XstMUCOwner.Item(affiliation);
        iq.addItem(item);

        // Create a packet filter to listen for the affiliates.
        final PacketFilter responseFilter = new PacketIDFilter(iq.getPacketID());
        final PacketCollector response = SparkManager.getConnection().createPacketCollector(responseFilter);

        // Send the packet.
        SparkManager.getConnection().sendPacket(iq);

        // Wait up to the packet reply timeout for a result.
        final IQ answer = (IQ) response.nextResult(SmackConfiguration.getPacketReplyTimeout());

        response.cancel();

        final List<XstAffiliate> affiliates = new ArrayList<XstAffiliate>();
        if (answer == null) {
            return affiliates;
        }
        else if (answer.getError() != null) {
            return affiliates;
        }

        // Otherwise, put together the affiliates.
        final Iterator it = ((XstMUCOwner) answer).getItems();
        while (it.hasNext()) {
        	XstMUCOwner.Item i = (XstMUCOwner.Item) it.next();
            XstAffiliate affiliate = new XstAffiliate(i);
            affiliates.add(affiliate);
        }

        return affiliates;
    }

    /**
     * Same request and reply steps as getAffiliatesByOwner, using the admin query. getMembers uses
     * it for "member".
     */
    public Collection<XstAffiliate> getAffiliatesByAdmin(String affiliation, MultiUserChat chat) {
        // Create an admin IQ asking for the given affiliation.
        XstMUCAdmin iq = new XstMUCAdmin();
        iq.setTo(chat.getRoom());
        iq.setType(IQ.Type.GET);
        // The role is left null so the server filters by affiliation alone.
        XstMUCAdmin.Item item = new XstMUCAdmin.Item(affiliation, null);
        iq.addItem(item);

        // Create a packet filter to listen for the affiliates.
        final PacketFilter responseFilter = new PacketIDFilter(iq.getPacketID());
        final PacketCollector response = SparkManager.getConnection().createPacketCollector(responseFilter);

        // Send the packet.
        SparkManager.getConnection().sendPacket(iq);

        // Wait up to the packet reply timeout for a result.
        final IQ answer = (IQ) response.nextResult(SmackConfiguration.getPacketReplyTimeout());

        response.cancel();

        final List<XstAffiliate> affiliates = new ArrayList<XstAffiliate>();
        if (answer == null) {
            return affiliates;
        }
        else if (answer.getError() != null) {
            return affiliates;
        }

        // Otherwise, put together the affiliates.
        final Iterator it = ((XstMUCAdmin) answer).getItems();
        while (it.hasNext()) {
        	XstMUCAdmin.Item i = (XstMUCAdmin.Item) it.next();
            XstAffiliate affiliate = new XstAffiliate(i);
            affiliates.add(affiliate);
        }

        return affiliates;
    }
    
    public void savePresence(String nick, Presence presence) {
    	 // Keys are nicknames alone, so the same nickname in two rooms shares one entry.
    	 presenceMap.put(nick, presence);
    }
    
    public Presence getPresence(String nick) {
    	// Gives null for a nickname never saved.
    	return presenceMap.containsKey(nick) ? presenceMap.get(nick) : null;
    }
    
    /**
	 * update all listeners that intrested on the room.
	 * 
	 * @param room
	 */
	public void updateAllRoomListeners(String room) {
		
		// An empty or null room returns at once without touching the listener queue.
		if(!ModelUtil.hasLength(room))
			return;
		
		try {
			Iterator<IRoomUpdateListener> iter = VCardHelper
					.getInstance().getRoomdUpdateQueue().iterator();
			while (iter.hasNext()) {
				IRoomUpdateListener listener = iter.next();
				try {
					// Both sides are reduced to bare addresses, so a listener registered with a
					// full JID still matches. Listeners that are null or have no JID are skipped.
					if (listener != null
							&& ModelUtil.hasLength(listener.getJid())
							&& StringUtils.parseBareAddress(room).equals(
									StringUtils.parseBareAddress(listener
											.getJid()))) {
						listener.updateRoomInfo();
					}
				} catch (Exception e) {
					// A failing listener is skipped so the remaining listeners still get their
					// update.
					continue;
				}
			}
		} catch (Exception e) {
			// Reached only if getting or walking the queue itself fails, which also ends the
			// updates for the remaining listeners.
			logger_.error("There was an error while update vcard.", e);
		}
	}
    
	public void forceUpdateRoomSummary(final String subject, final String by, 
			final String room, final ContacterType type) {

		SwingWorker worker = new SwingWorker() {

			@Override
			public Object construct() {
				// A room not listed yet has no cell: its listing, which comes later, brings the
				// summary. One fetched now (before a new room is configured, say) would be older.
				if (lookupRoomCell(room) == null) {
					return null;
				}
				// Slot 0 holds the header bytes and slot 1 the summary. Both fetches are in one
				// try, so a header failure means the summary is not fetched either and the worker
				// gives null.
				Object[] res = new Object[2];
				try {
					res[0] = ConferenceServiceHelper.this.getRoomHeader(room);
					res[1] = ConferenceServiceHelper.this.getRoomSummary(room, true, type);
					return res;
				} catch (XMPPException e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			public void finished() {
				// Checked again on the event thread, because the cell may have been removed while
				// the fetch ran.
				RoomCell cell = lookupRoomCell(room);
				if (get() == null || cell == null)
					return;
				Object[] o = (Object[])get();
				if (o[0] != null && o[0] instanceof byte[]) {
					byte[] bytes = (byte[])o[0];
					// An empty header keeps the icon the cell already has rather than setting a
					// blank image.
					if (bytes.length > 0) {				
						ImageIcon cicon = new ImageIcon((byte[])o[0]);
						cell.getIcon().setIcon(cicon);
					}
				}
				if (o[1] != null && o[1] instanceof RoomSummary) {
					RoomSummary summary = (RoomSummary)o[1];
					cell.updateRoomInfo(summary);
					// Listeners are told only when a new summary was applied, not when only the
					// icon changed.
					ConferenceServiceHelper.this.updateAllRoomListeners(room);
				}
			}

		};
		worker.start();
	}
    
     public ImageIcon getDefaultRoomIcon(ContacterType contacterType) {
		     // Unlike getDefaultRoomAvatar, this maps by ContacterType, and the regular room gets
		     // the same large icon as the fallback.
		     ImageIcon cicon = SparkRes.getImageIcon("GROUPCHAT_BIG_ICON"); 
		     if (ContacterType.DEFAULT_ROOM.equals(contacterType)) {					
		    	 cicon = SparkRes.getImageIcon("GROUPCHAT_BIG_ICON");   
		     }
		     else if (ContacterType.DISCUSS_ROOM.equals(contacterType)) {					
		    	 cicon = SparkRes.getImageIcon("DISCUSS_ROOM_IMAGE");   
		     }
		     else if (ContacterType.GROUPCHAT_ROOM.equals(contacterType)) {					
		    	 cicon = SparkRes.getImageIcon("GROUPCHAT_ROOM_IMAGE");   
		     }
			return cicon;
		}
}
