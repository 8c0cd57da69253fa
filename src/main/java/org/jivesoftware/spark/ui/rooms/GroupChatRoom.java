/*
 * Shows one multi-user chat room: it sends and renders group messages through the MultiUserChat of
 * the active session, and keeps a local list of blocked JIDs. Nearly every method reaches the
 * MultiUserChat, handler or tab title through getActiveSession(), so a session must be active
 * before they are called. Incoming messages are labelled with the sender's nickname and the user
 * part of the JID, which is found in the participant list of the "GROUP_CHAT" room detail panel.
 * Session changes are passed to the chat manager. Ending a session releases the room's binding in
 * the shared helper and stores the time.
 */
package org.jivesoftware.spark.ui.rooms;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;

import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.MessageEventNotificationListener;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.spark.core.manager.ChatManager;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.ImageUtils;
import org.jivesoftware.spark.core.util.log.Log;
import org.jivesoftware.spark.extension.ByteImage;
import org.jivesoftware.spark.extension.ChatImageExtension;
import org.jivesoftware.spark.ui.ChatRoom;
import org.jivesoftware.spark.ui.GroupChatRoomTransferHandler;
import org.jivesoftware.spark.ui.conferences.GroupChatParticipantList;
import org.jivesoftware.spark.ui.conferences.ParticipantCell;
import org.jivesoftware.spark.ui.model.ChatNotificationObject;
import org.jivesoftware.spark.ui.room.info.GroupChatRoomDetail;
import org.jivesoftware.spark.ui.room.info.IRoomDetail;
import org.jivesoftware.spark.ui.rooms.preference.RoomActiveManager;

/**
 * 群聊
 * 主Panel,创建对话窗口Panel
 */
public final class GroupChatRoom extends ChatRoom implements IRoomInvitable
        , IGroupChatRoom
{
    /**
     * getParticipants returns this list itself, not a copy, so callers share it and can change it.
     */
    private List<String> currentUserList = new ArrayList<String>();
    /**
     * Holds exact JID strings. Duplicates are allowed, and removeBlockedUser drops only the first
     * match.
     */
    private List<String> blockedUsers = new ArrayList<String>();

    /**
     * Message event listener whose composing callback sets the active session's typing flag.
     */
    private ChatRoomMessageManager messageManager = new ChatRoomMessageManager();
    /**
     * Installed on the transcript window in the constructor.
     */
    private GroupChatRoomTransferHandler transferHandler = new GroupChatRoomTransferHandler(this);
    /**
     * One helper instance is shared by all group chat rooms.
     */
    private static final ConferenceServiceHelper HELPER = ConferenceServiceHelper.getInstance();

    public GroupChatRoom()
    {
        super();
        getTranscriptWindow().setTransferHandler(transferHandler);

        // Because the binding uses WHEN_IN_FOCUSED_WINDOW, Ctrl+C closes the room whenever any
        // component in its window has focus, not only this panel.
        getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
                KeyStroke.getKeyStroke("control C")
                , "closeChatRoom");

        // The action key must match the input map entry "closeChatRoom", or the keystroke triggers
        // nothing.
        getActionMap().put("closeChatRoom", new AbstractAction("closeChatRoom")
        {
            @Override
            public void actionPerformed(ActionEvent evt){
                closeChatRoom();
            }
        });
    }

    public void switchSession(SessionObject object)
    {
        super.switchSession(object);

        // Runs after the base switch, so the chat manager receives the session that is now active.
        SparkManager.getChatManager().handleSessionChange(this, getActiveSession());
    }

    public void startSession(SessionObject session)
    {
        super.startSession(session);
    }

    /**
     * Marks the active session's handler with a group chat tip notification and then announces the
     * session. Needs an active session whose handler is not null.
     */
    public void finished()
    {
        super.finished();

        SessionObject session = getActiveSession();
        ChatHandler handler = session.getHandler();

        ChatNotificationObject object = new ChatNotificationObject(SparkRes.getImageIcon("SYS_MENU_SECURITY_IMAGE"),
                Res.getString("tip.group.chat.message"), new Color(27, 29, 116), true);
        handler.setChatNotification(object);

        SparkManager.getChatManager().handleSessionChange(this, session);
    }

    public void handleDistoryRoom(){
        super.handleDistoryRoom();
    }

    protected void endSession(SessionObject object)
    {
        super.endSession(object);
        // The binding and the last active time are both keyed by the session's room JID, and the
        // time is stored in epoch milliseconds.
        HELPER.releaseGroupChatRoomBingding(object.getJid());
        RoomActiveManager.saveRoomActive(object.getJid(), System.currentTimeMillis());
    }

    /**
     * ChatRoom.sendMessage has filtered the message and told the sent listeners before it calls
     * this. A failed send is only logged; the filters and clearing the input still run afterwards.
     */
    public void sendMessage(Message message)
    {
        // The type is set before anything else, so the filters that run later see a groupchat
        // message even when the send fails.
        message.setType(Message.Type.groupchat);
        addPacketID(message.getPacketID());

        try
        {
            // The sender is our full session JID and the recipient is the room's address.
            message.setFrom(SparkManager.getSessionManager().getJID());
            message.setTo(getMultiUserChat().getRoom());
            getMultiUserChat().sendMessage(message);
        }
        catch (XMPPException ex){
            Log.error("Unable to send message in conference chat.", ex );
        }

        SparkManager.getChatManager().filterOutgoingMessage(this, message);

        try
        {
            // A failure while clearing is caught here, so the caret reset, focus and scrolling
            // below still run.
            getChatInputEditor().selectAll();
            getChatInputEditor().clear();
        }
        catch(Exception e)
        {
            Log.error("Error sending message", e);
        }

        getChatInputEditor().setCaretPosition(0);
        getChatInputEditor().requestFocusInWindow();

        scrollToBottom();

    }

    /**
     * 发送消息,不更新聊天窗口界面
     */
    public void sendBareMessage(Message message)
    {
//        if it has the ChatImageExtension, then remember it for next time render...
        Collection<PacketExtension> extensions = message.getExtensions();
        for (PacketExtension extension : extensions)
        {
            if (extension != null && extension instanceof ChatImageExtension)
            {
                ChatImageExtension chatImageExtension = (ChatImageExtension) extension;

                for (String name : chatImageExtension.getNames())
                {
                    ByteImage value = chatImageExtension.getImage(name);
                    ImageUtils.appendByteImage(name, value);
                }
            }
        }


        // Unlike sendMessage, this path records no packet ID, runs no outgoing filter and leaves
        // the input editor alone.
        try
        {
            message.setFrom(SparkManager.getSessionManager().getJID());
            message.setTo(getMultiUserChat().getRoom());
            message.setType(Message.Type.groupchat);
            getMultiUserChat().sendMessage(message);
        }
        catch (XMPPException ex){
            Log.error("Unable to send message in conference chat.", ex );
        }
    }

    /**
     * 发送信息但没有对应聊天面板的提示信息
     * @param message
     */
    public void sendMessageWithoutNotification(Message message)
    {
        // No sender address is set on this path, only the room as recipient and the groupchat
        // type.
        try
        {
            message.setTo(getMultiUserChat().getRoom());
            message.setType(Message.Type.groupchat);

            // The packet ID is recorded before sending.
            addPacketID(message.getPacketID());
            getMultiUserChat().sendMessage(message);
        }
        catch (XMPPException ex){
            Log.error("Unable to send message in conference chat.", ex );
        }

        try
        {

            // Our own line is written into the transcript directly under our nickname in TO_COLOR.
            // addToTranscript below then records it without saving.
            getTranscriptWindow().insertMessage(getMyNickname(), message, ChatManager.TO_COLOR,false);
            getChatInputEditor().selectAll();
            getTranscriptWindow().validate();
            getTranscriptWindow().repaint();
            getChatInputEditor().clear();
        }
        catch (Exception e)
        {
            Log.error("Error sending message", e);
        }

        addToTranscript(message, false,false);
        getChatInputEditor().setCaretPosition(0);
        getChatInputEditor().requestFocusInWindow();
        scrollToBottom();
    }

    protected void createRoomDetail(){
        super.createRoomDetail();
        // The detail is constructed with this room. getGroupChatParticipantList later reads the
        // detail panel registered as "GROUP_CHAT".
        new GroupChatRoomDetail(this);
    }

    public String getJid(){
        return getActiveSession().getJid();
    }

    /**
     * Looks up our own cell by the user part of our JID, e.g. "alice@host/res" gives "alice". While
     * the participant list is still loading, the nickname the room was joined with is used.
     */
    public String getMyNickname()
    {
        String username = StringUtils.parseName(SparkManager.getSessionManager().getJID());
        ParticipantCell cell = getGroupChatParticipantList().lookupCellByUsername(username);
        return cell != null ? cell.getNickname() : getMultiUserChat().getNickname();
    }

    public Message.Type getChatType()
    {
        return Message.Type.groupchat;
    }

    public void NotifyBorderChanged()
    {
    }

    public int getParticipantCount()
    {
        // Asks the MultiUserChat for its occupant count; the local currentUserList is not used.
        return getMultiUserChat().getOccupantsCount();
    }

    public boolean insertMessage(Message message, boolean save, boolean receive)
    {
        // The base insert runs first, and its result is returned unchanged after the extra
        // transcript line.
        boolean inserted = super.insertMessage(message, save, receive);

        String nick = StringUtils.parseResource(message.getFrom());
        Collection<PacketExtension> extensions = message.getExtensions();
        // Images carried in the message are cached by name before the transcript line is drawn.
        for (PacketExtension extension : extensions)
        {
            if (extension != null && extension instanceof ChatImageExtension)
            {
                ChatImageExtension chatImageExtension = (ChatImageExtension) extension;

                for (String name : chatImageExtension.getNames())
                {
                    ByteImage value = chatImageExtension.getImage(name);
                    ImageUtils.appendByteImage(name, value);
                }
            }
        }

        // Label is nick(user): for nick "Bob" whose cell JID is "bob@host/pc", the label is
        // "Bob(bob)". When no cell matches, the JID passed to parseName is empty.
        getTranscriptWindow().insertMessage(nick+"("+StringUtils.parseName(getJidByNick(nick))+")", message, ChatManager.FROM_COLOR, false);
        return inserted;
    }

    private String getJidByNick(String nick){
        ParticipantCell cell = getGroupChatParticipantList().lookupCellByNick(nick);
        // Returns an empty string rather than null, so parseName in insertMessage always gets a
        // string.
        return cell != null ? cell.getJid() : "";
    }

    public void handleUpdateCellNickname(String participant, String nickname){
        // participant is the occupant's room address, so its resource part is the old nickname. If
        // no list or cell matches, the rename is ignored.
        String oldNick = StringUtils.parseResource(participant);
        GroupChatParticipantList list = getGroupChatParticipantList();
        if(list != null){
            ParticipantCell cell = list.lookupCellByNick(oldNick);
            if(cell != null){
                cell.setNickname(nickname);
            }
        }
    }

    public void insertText(String text)
    {
        // Shown as a notification line with the small info icon, not as a chat message.
        insertNotificationMessage(SparkRes.getImageIcon("INFO_ICON_8X8"), text, ChatManager.NOTIFICATION_COLOR);
    }

    public List<String> getParticipants()
    {
        return currentUserList;
    }

    public MultiUserChat getMultiUserChat()
    {
        return getActiveSession().getMultiUserChat();
    }

    public void addBlockedUser(String usersJID)
    {
        blockedUsers.add(usersJID);
    }

    public void removeBlockedUser(String usersJID)
    {
        blockedUsers.remove(usersJID);
    }

    public boolean isBlocked(String usersJID)
    {
        return blockedUsers.contains(usersJID);
    }

    public void inviteUser(String jid, String message)
    {
        // A null message becomes the localized default invitation text. The same text goes into
        // the invite and into the participant list's invitee entry.
        message = message != null ? message : Res.getString("message.please.join.in.conference");
        getMultiUserChat().invite(jid, message);
        getGroupChatParticipantList().addInvitee(jid, message);
    }


    /**
     * Only composing notifications are acted on; the other callbacks do nothing.
     */
    private class ChatRoomMessageManager implements MessageEventNotificationListener
    {

        public void deliveredNotification(String from, String packetID)
        {
        }

        public void displayedNotification(String from, String packetID)
        {

        }

        public void composingNotification(String from, String packetID)
        {
            // The check and the flag change run later on the Swing event thread.
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    String bareAddress = StringUtils.parseBareAddress(from);
                    if (bareAddress.equals(GroupChatRoom.this.getJid()))
                    {
                        showUserIsTyping();
                    }
                }
            });
        }

        public void offlineNotification(String from, String packetID)
        {

        }

        public void cancelledNotification(String from, String packetID)
        {

        }

    }

    private void showUserIsTyping(){
        getActiveSession().setTyping(true);
    }

    private void showDefaultTabIcon()
    {
        getActiveSession().setTyping(false);
    }


    /**
     * Each insertion into the input document is passed to checkForText.
     */
    public void insertUpdate(DocumentEvent e)
    {
        checkForText(e);
    }

    /**
     * A plain close only disables input. A close on error, below, also adds an error notice to the
     * transcript.
     */
    public void connectionClosed()
    {
        handleDisconnect();
    }

    public void connectionClosedOnError(Exception ex)
    {
        handleDisconnect();
        String message = Res.getString("message.disconnected.group.chat.error");
        insertNotificationMessage(SparkRes.getImageIcon("IM_ERROR_ICON"), message, ChatManager.ERROR_COLOR);
    }

    private void handleDisconnect()
    {
        getChatInputEditor().setEnabled(false);
        getSendButton().setEnabled(false);
    }

    /**
     * Sums each character code times its position, so the first character has weight 0. "ab" gives
     * 0*97 + 1*98 = 98, and the colour index is 98 modulo the palette size. The same nickname
     * always gets the same colour, and an empty one gets index 0.
     */
    public Color getColor(String nickname)
    {
        int index = 0;
        for(int i=0; i<nickname.length(); i++){
            index += nickname.charAt(i)*i;
        }
        return ChatManager.COLORS[index % ChatManager.COLORS.length];
    }
    public void poppingUp(Object object, JPopupMenu popup)
    {
    }

    public void poppingDown(JPopupMenu popup)
    {
    }

    public boolean handleDefaultAction(MouseEvent e)
    {
        return false;
    }

    public void setGroupChatHandler(GroupChatHandler groupChatHandler)
    {
    }

    /**
     * Assumes the "GROUP_CHAT" detail exists and that its GUI is a GroupChatRoomDetail. Otherwise
     * a NullPointerException or a ClassCastException results.
     */
    public GroupChatParticipantList  getGroupChatParticipantList()
    {
        final IRoomDetail showPanel = getRoomDetails().lookupDetailPanel("GROUP_CHAT");
        GroupChatRoomDetail groupRoomDetail  = (GroupChatRoomDetail)showPanel.getGUI();
        return  groupRoomDetail.getParticipantList();
    }

    @Override
    public String getDefaultDetailName(SessionObject session){
        // Matches the key that getGroupChatParticipantList looks up.
        return "GROUP_CHAT";
    }

    public String getTabTitle(){
        return getActiveSession().getTabTitle();
    }

}
