/*
 * Connects one Smack multi-user chat to the Spark client UI. It listens for the room's messages,
 * participant presences, role and affiliation events, subject updates and declined invitations,
 * and turns each into a participant-list change, a notification line or a message-manager entry.
 * Work that arrives on Smack's listener threads is mostly moved onto the Swing event thread before
 * it touches the UI. Until bindChat attaches a window, notifications wait in cacheMessage and
 * nickname changes wait in nickChangeEvent; bindChat replays both, and releaseChat detaches the
 * window again. removeListeners undoes each of the six registrations made by the constructor.
 */
package org.jivesoftware.spark.ui.rooms;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.XMPPError;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.muc.DefaultParticipantStatusListener;
import org.jivesoftware.smackx.muc.DefaultUserStatusListener;
import org.jivesoftware.smackx.muc.InvitationRejectionListener;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.packet.MUCUser;
import org.jivesoftware.spark.core.manager.ChatManager;
import org.jivesoftware.spark.core.manager.PresenceManager;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.ModelUtil;
import org.jivesoftware.spark.ui.ContacterType;
import org.jivesoftware.spark.ui.conferences.GroupChatParticipantList;
import org.jivesoftware.spark.ui.conferences.ParticipantCell;
import org.jivesoftware.spark.ui.conferences.RoomCell;
import org.jivesoftware.spark.ui.conferences.iq.RoomPreference;
import org.jivesoftware.spark.ui.dialog.RoomSubscriptionDialog;
import org.jivesoftware.spark.ui.model.ChatNotificationObject;

public final class GroupChatHandler implements PacketListener, ConnectionListener {
    private final MultiUserChat chat;
    /**
     * Holds sender addresses that isBlocked checks with exact string equality against
     * message.getFrom(). An entry therefore only matches if it is written in the same form the
     * room uses as the sender. Duplicate entries are allowed.
     */
    private List<String> blockedUsers = new ArrayList<String>();
    /**
     * Holds Message and ChatNotificationObject items produced while no room window is bound.
     * bindChat replays them in insertion order and then clears the list. getCacheMessage hands out
     * this same live list.
     */
    private List<Object> cacheMessage = new ArrayList<Object>();

    private final ConferenceServiceHelper HELPER = ConferenceServiceHelper.getInstance();

    /**
     * Null until bindChat and again after releaseChat. Most paths check it and fall back to
     * caching when it is null.
     */
    private IGroupChatRoom room;

    private static final Logger logger_ = Logger.getLogger(GroupChatHandler.class);

    private DefaultUserStatusListener userStatusListener;
    private DefaultParticipantStatusListener participantStatusListener;
    final private ContacterType roomType;
    private SubjectListener subjectListener;
    private PacketListener participantListener;
    private InvitationRejectionListener invitationRejectionListener;
    /**
     * Maps a participant to its newest nickname while no window is bound. A second change for the
     * same participant overwrites the first. bindChat replays the entries in HashMap order, not in
     * arrival order.
     */
    private Map<String, String> nickChangeEvent = new HashMap<String, String>();

    /**
     * setupListeners registers with the chat at once, so packets can arrive before any window is
     * bound. That is why notifications and nickname changes are buffered.
     */
    public GroupChatHandler(MultiUserChat chat, ContacterType roomType) {
        this.chat = chat;
        this.roomType = roomType;
        setupListeners();
    }

    /**
     * Called on Smack's listener thread. Only Message packets are handled, and they are passed to
     * the Swing event thread, so the UI is never touched from the network thread.
     */
    public void processPacket(Packet packet) {
        if (packet instanceof Message) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    handleMessagePacket(packet);
                }
            });
        }
    }

    /**
     * Routes a message by type. Groupchat messages go through the sender and echo filters and the
     * room's handling preference, and then reach the window or the message manager. Chat messages
     * go to the message manager. Normal messages become notifications. Any other type with an
     * error attached may produce an error line.
     */
    public void handleMessagePacket(Packet packet) {
        Message message = (Message) packet;
        String body = message.getBody();
        if (message.getType() == Message.Type.groupchat) {
            // ignore message which is echoed from server
            String host = SparkManager.getSessionManager().getServerAddress();
            // Compares the whole from string with the server address, so only a sender written
            // exactly as the host address is dropped.
            if (host.equals(message.getFrom())) {
                return;
            }


            // A groupchat message without body text ends here and produces nothing at all.
            if (ModelUtil.hasLength(message.getBody())) {
                if (isBlocked(message.getFrom())) {
                    return;
                }

                // check if it's me talking
                if (ContacterType.CLIENT.equals(roomType)) {
                    // Only CLIENT rooms filter out their own lines. The nickname comes from the
                    // helper's RoomCell, and if no cell is found no message is filtered as the
                    // user's own.
                    RoomCell cell = HELPER.lookupRoomCell(chat.getRoom());
                    if (cell != null) {
                        String nickname = cell.getNickname();
                        if (StringUtils.parseResource(message.getFrom()).equals(nickname)) {
                            return;
                        }
                    }
                }

                boolean popTip = true;
                RoomPreference roomPreference = HELPER.getRoomPreference(chat.getRoom());

                // Value 1 opens the room window if none is bound. Value 2 keeps the defaults.
                // Values 3 and 4 clear popTip so the message manager shows no tip. Value 5 drops
                // the message when no window is bound, but handles it like value 2 once one is.
                // Any other value also behaves like 2.
                int roomMessageValidateType = roomPreference.getMessageHandleType();

                if (roomMessageValidateType == 1) {
                    logger_.info("auto pop message room message");
                    //自动弹出窗口
                    if (room == null) {
                        HELPER.enterRoom(chat.getNickname(), getRoomType(), chat.getRoom(), chat.getSubject());
                    }

                } else if (roomMessageValidateType == 2) {
                    logger_.info("receive and flashing room message");
                    //接收消息 放入MessageManager中，并且窗口闪动 不做其他处理


                } else if (roomMessageValidateType == 3) {
                    logger_.info("receive not flashing, save in messageManager");
                    //接收消息 直接放入 MessageManager中,

                    popTip = false;
                } else if (roomMessageValidateType == 4) {
                    logger_.info("do nothing on room message, only display count");
                    //不做任何处理，只是在WorkSpace中显示
                    popTip = false;

                } else if (roomMessageValidateType == 5) {
                    //直接拒绝  不继续获取消息
                    if (room == null) {
                        //不做任何处理
                        return;
                    }
                }

                // Shows the message in the bound window, or queues it in cacheMessage for bindChat
                // to replay.
                insertNotificationMessage(message);

                // The window only flashes when its frame is visible. Otherwise the message also
                // goes to the message manager, using the contact type looked up from the sender's
                // bare room address and the popTip chosen above.
                if (room != null && room.getActiveSession().getChatFrame().isVisible()) {
                    // Room is actively visible to user.
                    room.flashMessage(message.getFrom());
                } else {
                    // Add message to message manager
                    //add room and user as group for client unread message
                    ContacterType type = ConferenceServiceHelper.getInstance().getRoomContacterTypeByRoomID(StringUtils.parseBareAddress(message.getFrom()));
                    SparkManager.getMessageManager().addMessage(message, popTip, type);
                }
            }
        }
        //private chat
        else if (message.getType() == Message.Type.chat) {
            // Private messages from room occupants always raise a tip and use the DEFAULT contact
            // type.
            ContacterType contacterType = ContacterType.DEFAULT;
            SparkManager.getMessageManager().addMessage(message, true, contacterType);

        } else if (message.getType() == Message.Type.normal) {
            // Normal messages are only shown or cached. They never reach the message manager.
            insertNotificationMessage(message);
        } else if (message.getError() != null) {
            // Only reached for message types other than groupchat, chat and normal that carry an
            // error.
            String errorMessage = "";

            // Both texts apply only to code 403. A 403 with a subject means a rejected subject
            // change. Any other code leaves errorMessage empty, and nothing follows.
            if (message.getError().getCode() == 403 && message.getSubject() != null) {
                errorMessage = Res.getString("message.subject.change.error");
            } else if (message.getError().getCode() == 403) {
                errorMessage = Res.getString("message.forbidden.error");
            }

            if (ModelUtil.hasLength(errorMessage)) {
                // createMessage already puts the new error message into the message manager. Here
                // it is also appended straight to cacheMessage, while the received message goes
                // through insertNotificationMessage.
                Message errMessage = createMessage(message.getFrom(), errorMessage);
                insertNotificationMessage(message);
                cacheMessage.add(errMessage);
            }
        }
    }

    private ContacterType getRoomType() {
        return roomType;
    }

    private void setupListeners() {
        // Reacts to role, affiliation and presence events for other occupants. Only joined, left
        // and kicked move to the Swing event thread; the other handlers run on the thread that
        // calls them.
        participantStatusListener = new DefaultParticipantStatusListener() {
            @Override
            public void joined(final String participant) {
                // Smack calls this on its listener thread, while the occupant is in the room: its
                // real address is read here where the room shows it (else one is built from the
                // nickname), so that a member listed before it came in is found by it. The list is
                // changed on the Swing event thread, as the room's presences and its list loads are.
                final String jid = GroupChatParticipantList.occupantBareJid(chat.getOccupant(participant),
                        StringUtils.parseResource(participant));
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        joined(participant, jid);
                    }
                });
            }

            // Looks the occupant up by nickname first and then by bare address. This lets a member
            // listed earlier under its address be matched. A match is marked online and re-sorted.
            // With no match, a "member" cell is added with online priority and its vCard is loaded
            // into that new cell.
            private void joined(String participant, String jid) {
                String username = StringUtils.parseResource(participant);

                GroupChatParticipantList list = getList();
                //在房间加载完成之前，list可能为null
                if (list != null) {
                    ParticipantCell cell = list.lookupCellByNick(username);
                    if (cell == null) {
                        cell = list.lookupCellByJid(jid);
                    }

                    if (cell == null) {
                        ParticipantCell addCell=list.addUser(jid, username, PresenceManager.onlinePresence.getPriority(), "member", null);

                        // Load VCard.
                        SparkManager.getVCardManager().loadVCard(
                                SparkManager.getConnection(),
                                jid,
                                true,
                                addCell);
                    } else {
                        cell.updatePriority(PresenceManager.onlinePresence);
                        list.handleUpdateUserPresences(cell);
                    }
                   
                }

              
            }

            @Override
            public void left(final String participant) {
                // As in joined(): after the arrival, on the Swing event thread.
                if (!SwingUtilities.isEventDispatchThread()) {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            left(participant);
                        }
                    });
                    return;
                }
                // Leaving does not remove the cell. The cell is only given offline priority and
                // re-sorted, so the participant stays listed as offline.
                String nick = StringUtils.parseResource(participant);
                //在房间加载完成之前，list可能为null
                GroupChatParticipantList list = getList();
                if (list != null) {
                    ParticipantCell cell = list.lookupCellByNick(nick);
                    if (cell != null) {
                        cell.updatePriority(PresenceManager.offlinePresence);
                        list.handleUpdateUserPresences(cell);
                    }
                }

            }

            @Override
            public void kicked(final String participant, final String actor, final String reason) {
                // As in joined(): after the arrival, on the Swing event thread.
                if (!SwingUtilities.isEventDispatchThread()) {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            kicked(participant, actor, reason);
                        }
                    });
                    return;
                }
                String nickname = StringUtils.parseResource(participant);
               
                //在房间加载完成之前，list可能为null
                GroupChatParticipantList list = getList();
                // Unlike left, a kick removes the participant's cell from the list. The notice
                // below is still shown, or cached if no window is bound yet.
                if (list != null) {
                    ParticipantCell cell = list.lookupCellByNick(nickname);
                    list.removeCell(cell);
                }

                insertMessageInfo(nickname + Res.getString("message.user.kicked.from.room"));
            }

            @Override
            public void voiceGranted(String participant) {
                // Each handler below builds its notice by appending a localized suffix to the
                // nickname taken from the resource part after the slash in the participant
                // address.
                String nickname = StringUtils.parseResource(participant);
                insertMessageInfo(nickname + Res.getString("message.user.given.voice"));
            }

            @Override
            public void voiceRevoked(String participant) {
                String nickname = StringUtils.parseResource(participant);
                insertMessageInfo(nickname + Res.getString("message.user.voice.revoked"));
            }

            @Override
            public void banned(String participant, String actor, String reason) {
                // A ban only adds a notice; the cell stays in the participant list.
                String nickname = StringUtils.parseResource(participant);
               
                insertMessageInfo(nickname + Res.getString("message.user.banned"));
            }

            @Override
            public void membershipGranted(String participant) {
                String nickname = StringUtils.parseResource(participant);
                insertMessageInfo(nickname + Res.getString("message.user.granted.membership"));
            }

            @Override
            public void membershipRevoked(String participant) {
                String nickname = StringUtils.parseResource(participant);
                insertMessageInfo(nickname + Res.getString("message.user.revoked.membership"));
            }

            @Override
            public void moderatorGranted(String participant) {
                String nickname = StringUtils.parseResource(participant);

                insertMessageInfo(nickname + Res.getString("message.user.granted.moderator"));
            }

            @Override
            public void moderatorRevoked(String participant) {
                String nickname = StringUtils.parseResource(participant);
              
                insertMessageInfo(nickname + Res.getString("message.user.revoked.moderator"));
            }

            @Override
            public void ownershipGranted(String participant) {
                String nickname = StringUtils.parseResource(participant);
               
                insertMessageInfo(nickname + Res.getString("message.user.granted.owner"));
            }

            @Override
            public void ownershipRevoked(String participant) {
                String nickname = StringUtils.parseResource(participant);
              
                insertMessageInfo(nickname + Res.getString("message.user.revoked.owner"));
            }

            @Override
            public void adminGranted(String participant) {
                String nickname = StringUtils.parseResource(participant);
               
                insertMessageInfo(nickname + Res.getString("message.user.granted.admin"));
            }

            @Override
            public void adminRevoked(String participant) {
                String nickname = StringUtils.parseResource(participant);
               
                insertMessageInfo(nickname + Res.getString("message.user.revoked.admin"));
            }

            @Override
            public void nicknameChanged(String participant, String nickname) {
                // With no window bound, the rename is kept and applied later by bindChat.
                if (room == null) {
                    nickChangeEvent.put(participant, nickname);
                } else {
                    room.handleUpdateCellNickname(participant, nickname);
                }
            }
        };

        // Reports events that concern the local user in the room as info lines.
        userStatusListener = new DefaultUserStatusListener() {
            @Override
            public void kicked(String actor, String reason) {
                // Shows the reason text that came with the kick, not a localized message.
                insertMessageInfo(reason);
            }

            @Override
            public void voiceGranted() {
                insertMessageInfo(Res.getString("message.your.voice.granted"));
            }

            @Override
            public void voiceRevoked() {
                insertMessageInfo(Res.getString("message.your.voice.revoked"));
            }

            @Override
            public void banned(String actor, String reason) {
                insertMessageInfo(Res.getString("message.your.banned"));
            }

            @Override
            public void membershipGranted() {
                insertMessageInfo(Res.getString("message.your.membership.granted"));
            }

            @Override
            public void membershipRevoked() {
                insertMessageInfo(Res.getString("message.your.membership.revoked"));

            }

            @Override
            public void moderatorGranted() {
                insertMessageInfo(Res.getString("message.your.moderator.granted"));

            }

            @Override
            public void moderatorRevoked() {
                insertMessageInfo(Res.getString("message.your.moderator.revoked"));

            }

            @Override
            public void ownershipGranted() {
                insertMessageInfo(Res.getString("message.your.ownership.granted"));

            }

            @Override
            public void ownershipRevoked() {
                insertMessageInfo(Res.getString("message.your.ownership.revoked"));

            }

            @Override
            public void adminGranted() {
                insertMessageInfo(Res.getString("message.your.admin.granted"));
            }

            @Override
            public void adminRevoked() {
                // Builds the same kind of info line that insertMessageInfo builds, but directly.
                ChatNotificationObject obj = new ChatNotificationObject(SparkRes.getImageIcon("INFO_ICON_8X8"), Res.getString("message.your.revoked.granted"), ChatManager.NOTIFICATION_COLOR, false);
                insertNotificationMessage(obj);

            }
        };


        // The listener is assigned to a field inline so that removeListeners can unregister it.
        // When an invitation is declined, a Message addressed from the decliner to the user's own
        // JID is passed to a RoomSubscriptionDialog in REJECT mode. An info line then names the
        // decliner by the user part of its address.
        chat.addInvitationRejectionListener(invitationRejectionListener = new InvitationRejectionListener() {
            public void invitationDeclined(String jid, String reason) {
                RoomSubscriptionDialog subscriptionDialog = new RoomSubscriptionDialog("REJECT", chat, reason);
                Message packet = new Message();
                packet.setFrom(jid);
                packet.setTo(SparkManager.getSessionManager().getJID());
                subscriptionDialog.invoke(packet, jid);
                insertMessageInfo(StringUtils.parseName(jid) + Res.getString("message.subscription.deny"));
            }
        });

        // Created without a room. bindChat gives it the window later.
        subjectListener = new SubjectListener(chat, roomType);
        chat.addParticipantStatusListener(participantStatusListener);
        chat.addUserStatusListener(userStatusListener);
        chat.addSubjectUpdatedListener(subjectListener);
        chat.addMessageListener(this);

        // Receives occupants' presence packets and handles them on the Swing event thread.
        // Presences that carry an error go to handleErrorResponse and are not applied to the list.
        participantListener = new PacketListener() {
            public void processPacket(Packet packet) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {

                        Presence presence = (Presence) packet;

                        if (presence.getError() != null) {
                            handleErrorResponse(presence.getError());
                            return;
                        }

                        updateMucPresenceResponse(presence);
                    }
                });

            }
        };
        chat.addParticipantListener(participantListener);
    }

    protected boolean isMe(ParticipantCell cell) {
        String jid = SparkManager.getSessionManager().getJID();
        // Compares bare addresses, so the user counts as "me" on any resource.
        return StringUtils.parseBareAddress(cell.getJid()).equals(StringUtils.parseBareAddress(jid));
    }

    /**
     * Returns null both when no window is bound and when the nickname is not in the list.
     */
    protected ParticipantCell getCellByNick(String nick) {
        GroupChatParticipantList list = getList();
        ParticipantCell cell = null;
        if (list != null) {
            cell = list.lookupCellByNick(nick);
        }
        return cell;
    }

    private GroupChatParticipantList getList() {
        // Returns the list only when the bound window's active session is this room. Callers treat
        // null as "list not ready yet" and skip their update.
        if (room != null && room.getActiveSession().getJid().equals(chat.getRoom())) {
            return room.getGroupChatParticipantList();
        }
        return null;
    }

    /**
     * Applies the user or nickname changes within a multi-user chat room
     * to the participant list.
     *
     * @param presence the presence change packet.
     */


    private void updateMucPresenceResponse(Presence presence) {

        // Only MUCUser extensions without a status element are applied, and only while a window is
        // bound. Other presences leave the list unchanged.
        for (PacketExtension extension : presence.getExtensions()) {
            if (extension instanceof MUCUser) {
                MUCUser mucUser = (MUCUser) extension;

                MUCUser.Item item = mucUser.getItem();

                if (room != null && mucUser.getStatus() == null) {
                    room.getGroupChatParticipantList().updateUserNickOrPresence(item, presence);
                }

            }

        }
    }

    protected void handleErrorResponse(XMPPError error) {
        if (error.getCondition().equals(XMPPError.Condition.conflict.toString())) {
            return;
        }
    }

    /**
     * Returns the MultiUserChat for this groupchat.
     *
     * @return the MultiUserChat.
     */
    public MultiUserChat getMultiUserChat() {
        return chat;
    }

    /**
     * Adds a JID to the list of blocked users in this groupchat.
     *
     * @param usersJID the users JID to block.
     */
    public void addBlockedUser(String usersJID) {
        // Adding the same address twice stores it twice. removeBlockedUser deletes one occurrence
        // per call, so it must be called again to fully unblock.
        blockedUsers.add(usersJID);
    }

    /**
     * Removes a JID from the list of blocked users in this groupchat.
     *
     * @param usersJID the users JID to unblock.
     */
    public void removeBlockedUser(String usersJID) {
        blockedUsers.remove(usersJID);
    }

    /**
     * Determines if a specific JID is blocked, so that its messages
     * in this groupchat are ignored.
     *
     * @param usersJID the users JID.
     * @return true if the user is blocked, otherwise false.
     */
    public boolean isBlocked(String usersJID) {
        return blockedUsers.contains(usersJID);
    }

    /**
     * Returns the live list, not a copy. Changes made by the caller affect what bindChat replays.
     */
    public List<Object> getCacheMessage() {
        return cacheMessage;
    }

    /**
     * Has a side effect beyond building the message. The message is added to the message manager
     * with a tip, using the contact type looked up from the bare room address of from.
     */
    private Message createMessage(String from, String text) {
        Message message = new Message();
        message.setBody(text);
        message.setFrom(from);
        message.setType(Message.Type.groupchat);
        ContacterType contacterType = ConferenceServiceHelper.getInstance().getRoomContacterTypeByRoomID(StringUtils.parseBareAddress(from));
        SparkManager.getMessageManager().addMessage(message, true, contacterType);
        return message;
    }

    /**
     * Uses the user's own nickname from the status bar as the sender and does not touch the
     * message manager.
     */
    private Message createMessage(String text) {
        Message message = new Message();
        message.setBody(text);
        message.setFrom(SparkManager.getWorkspace().getStatusBar().getNickName());
        message.setType(Message.Type.groupchat);
        return message;
    }

    /**
     * Connection events cause no action in this handler.
     */
    public void connectionClosed() {
    }

    public void connectionClosedOnError(Exception ex) {
    }

    public void reconnectingIn(int seconds) {
    }

    public void reconnectionSuccessful() {
    }

    public void reconnectionFailed(Exception e) {
    }

    public void releaseChat() {
        // Only detaches the window. Notifications and nickname changes that follow are buffered
        // again, and the listeners stay registered.
        room = null;
    }

    /**
     * Binding order matters. room must be set before the replay, and the cache is cleared
     * afterwards so that nothing is shown twice. Replayed messages use false as their second
     * insertMessage argument, while live ones use true.
     */
    public void bindChat(IGroupChatRoom room) {
        this.room = room;
        subjectListener.setGroupChatRoom(room);

        // replay the messages cached before the room was bound
        for (Object messageObject : cacheMessage) {
            if (messageObject instanceof Message) {
                room.insertMessage((Message) messageObject, false, true);
            } else if (messageObject instanceof ChatNotificationObject) {
                ChatNotificationObject obj = (ChatNotificationObject) messageObject;
                room.insertNotificationMessage(obj.getIcon(), obj.getDescription(), obj.getForeground());
            }

            // Runs once per cached item and not at all when the cache is empty, marking the room's
            // messages read in the message manager.
            SparkManager.getMessageManager().readMessageByJid(room.getJid());
        }


        cacheMessage.clear();

        // Nickname changes are applied after the cached messages, so replayed lines keep their old
        // nicknames.
        for (String user : nickChangeEvent.keySet()) {
            room.handleUpdateCellNickname(user, nickChangeEvent.get(user));
        }
        nickChangeEvent.clear();

    }

    public IGroupChatRoom getGroupChatRoom() {
        return room;
    }

    /**
     * Unregisters every listener set up by setupListeners. It does not clear room, the cache or
     * the buffered nickname changes.
     */
    public void removeListeners() {
        chat.removeMessageListener(this);
        chat.removeParticipantStatusListener(participantStatusListener);
        chat.removeUserStatusListener(userStatusListener);
        chat.removeSubjectUpdatedListener(subjectListener);
        chat.removeParticipantListener(participantListener);
        chat.removeInvitationRejectionListener(invitationRejectionListener);
    }

    /**
     * With a window bound, only Message and ChatNotificationObject items are shown and other types
     * are ignored. Without one, any object is cached for bindChat.
     */
    private void insertNotificationMessage(Object messageObject) {
        if (room != null) {
            if (messageObject instanceof Message) {
                room.insertMessage((Message) messageObject, true, true);
            } else if (messageObject instanceof ChatNotificationObject) {
                ChatNotificationObject obj = (ChatNotificationObject) messageObject;
                room.insertNotificationMessage(obj.getIcon(), obj.getDescription(), obj.getForeground());
            }
        } else {
            cacheMessage.add(messageObject);
        }
    }

    /**
     * Kicking works by nickname, while banning and affiliation changes below take a JID. On
     * failure the user only sees a generic error line, and the exception is not shown.
     */
    public void kickUser(String nickname) {

        try {
            chat.kickParticipant(nickname, Res.getString("message.you.have.been.kicked"));
        } catch (XMPPException e) {

            insertOperationError();
        }
    }

    /**
     * Shows one generic localized error line with the error icon for any failed moderation call.
     * The failure detail is not shown.
     */
    private void insertOperationError() {
        ChatNotificationObject obj = new ChatNotificationObject(SparkRes.getImageIcon("IM_ERROR_ICON"), Res.getString("message.operation.error"), ChatManager.NOTIFICATION_COLOR, false);
        insertNotificationMessage(obj);
    }

    private void insertMessageInfo(String text) {
        ChatNotificationObject obj = new ChatNotificationObject(SparkRes.getImageIcon("INFO_ICON_8X8"), text, ChatManager.NOTIFICATION_COLOR, false);
        insertNotificationMessage(obj);
    }

    public void banUser(String jid) {

        try {
            chat.banUser(jid, Res.getString("message.you.have.been.banned"));
        } catch (XMPPException e) {
            insertOperationError();
        }
    }

    /**
     * A ban is lifted by granting membership. In multi-user chat this replaces the outcast
     * affiliation, so the user comes back as a member rather than with no affiliation.
     */
    public void unbanUser(String jid) {

        try {
            chat.grantMembership(jid);
        } catch (XMPPException e) {

            insertOperationError();
        }
    }

    public void grantVoice(String nickname) {

        try {
            chat.grantVoice(nickname);
        } catch (XMPPException e) {
            insertOperationError();
        }
    }

    public void revokeVoice(String nickname) {

        try {
            chat.revokeVoice(nickname);
        } catch (XMPPException e) {
            insertOperationError();
        }
    }

    public void grantModerator(String nickname) {

        try {
            chat.grantModerator(nickname);
        } catch (XMPPException e) {
            insertOperationError();
        }
    }

    public void revokeModerator(String nickname) {

        try {
            chat.revokeModerator(nickname);
        } catch (XMPPException e) {
            insertOperationError();
        }
    }

    public void grantMember(String jid) {
        try {
            chat.grantMembership(jid);
        } catch (XMPPException e) {
            insertOperationError();
        }
    }

    public void revokeMember(String jid) {
        try {
            chat.revokeMembership(jid);
        } catch (XMPPException e) {
            insertOperationError();
        }
    }

    public void grantAdmin(String jid) {
        try {
            chat.grantAdmin(jid);
        } catch (XMPPException e) {
            insertOperationError();
        }
    }

    public void revokeAdmin(String jid) {
        try {
            chat.revokeAdmin(jid);
        } catch (XMPPException e) {
            insertOperationError();
        }
    }

    public void grantOwner(String jid) {
        try {
            chat.grantOwnership(jid);
        } catch (XMPPException e) {
            insertOperationError();
        }
    }

    public void revokeOwner(String jid) {
        try {
            chat.revokeOwnership(jid);
        } catch (XMPPException e) {
            insertOperationError();
        }
    }


}
