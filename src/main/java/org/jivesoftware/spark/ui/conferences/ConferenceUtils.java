package org.jivesoftware.spark.ui.conferences;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;
import org.jivesoftware.resource.Res;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.XMPPError;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.spark.ui.UserObject;
import org.jivesoftware.spark.core.manager.ChatManager;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.ModelUtil;
import org.jivesoftware.spark.core.util.StringUtils;
import org.jivesoftware.spark.core.util.SwingWorker;
import org.jivesoftware.spark.ui.ChatRoom;
import org.jivesoftware.spark.ui.ChatRoomNotFoundException;
import org.jivesoftware.spark.ui.ContacterType;
import org.jivesoftware.spark.ui.rooms.ConferenceServiceHelper;
import org.jivesoftware.spark.ui.rooms.GroupChatRoom;

/**
 * Helpers to enter rooms, invite contacts to them and start new conferences.
 */
public final class ConferenceUtils {

    private static final Logger logger_ = Logger.getLogger(ConferenceUtils.class);

    private static final ConferenceServiceHelper HELPER = ConferenceServiceHelper.getInstance();

    private ConferenceUtils() {
    }

    /**
     * Opens the window of a room and joins the room on a background thread (asking for the
     * history since the room was last left). An already open window is reused.
     *
     * @param nickname the nickname to join with (empty: the status bar nickname).
     * @param roomName the name shown for the room.
     * @param roomJID the room JID.
     * @param roomType the kind of room.
     * @return the room window, or null if none could be made.
     */
    public static GroupChatRoom joinConferenceOnSeperateThread(String nickname, String roomName, String roomJID,
            ContacterType roomType) {
        ChatManager chatManager = SparkManager.getChatManager();

        MultiUserChat chat = HELPER.getOrCreateMultiChat(roomJID);
        String nick = ModelUtil.hasLength(nickname) ? nickname
                : SparkManager.getWorkspace().getStatusBar().getNickName();

        GroupChatRoom room = null;
        try {
            ChatRoom chatRoom = chatManager.lookupChatRoom(roomJID);
            if (chatRoom instanceof GroupChatRoom) {
                room = (GroupChatRoom) chatRoom;
            }
        }
        catch (ChatRoomNotFoundException e) {
            // Not open yet: made below.
        }

        if (room == null) {
            try {
                room = chatManager.createGroupChatRoom(chat, roomType.getRoomType());
            }
            catch (Exception e) {
                logger_.error("Unable to open the window of room " + roomJID, e);
                return null;
            }
        }

        UserObject user = new UserObject(roomJID, nick, ModelUtil.hasLength(roomName) ? roomName
                : org.jivesoftware.smack.util.StringUtils.parseName(roomJID), roomType);
        user.setChat(chat);
        chatManager.activateChat(user);

        if (!chat.isJoined()) {
            HELPER.joinRoom(chat, nick);
        }
        return room;
    }

    /**
     * Shows the invitation dialog. With a null chat, OK starts a new private conference with the
     * chosen contacts; otherwise they are invited to that room.
     *
     * @param chat the room to invite to, or null.
     * @param roomName the room name.
     * @param jids contacts to preselect, or null.
     * @param roomType the room type (1 regular, 2 discussion, 3 group chat).
     */
    public static void inviteUsersToRoom(MultiUserChat chat, String roomName, Collection<String> jids, int roomType) {
        InvitationDialog dialog = new InvitationDialog();
        dialog.inviteUsersToRoom(chat, roomName, jids, roomType);
    }

    /**
     * Creates a video room with the configuration typed in the creation dialog on a background
     * thread, then lets the user invite contacts to it.
     *
     * @param creator the creation dialog.
     * @param chat the room to create.
     * @param roomType the room type.
     */
    public static void inviteUsersToVedioRoom(final AbstractRoomCreationDialog creator, final MultiUserChat chat,
            final int roomType) {
        final String nick = SparkManager.getWorkspace().getStatusBar().getNickName();
        SwingWorker worker = new SwingWorker() {
            public Object construct() {
                try {
                    // Joining creates the room (the server answers create() in a way Smack 3.2.1
                    // misreads); the configuration opens it.
                    chat.join(nick);
                    // The room's handler has this chat before the server lists the room.
                    HELPER.handleCreateGroupChatHandler(chat, creator.getContacterType());
                    creator.sendConfiguration(chat);
                    return null;
                }
                catch (XMPPException e) {
                    return getReason(e);
                }
            }

            public void finished() {
                Object error = get();
                if (error != null) {
                    JOptionPane.showMessageDialog(SparkManager.getMainWindow(), error,
                            Res.getString("title.error"), JOptionPane.ERROR_MESSAGE);
                    return;
                }
                inviteUsersToRoom(chat, chat.getRoom(), null, roomType);
            }
        };
        worker.start();
    }

    /**
     * Starts a new discussion with the given users, opening the discussion creator with them as
     * invitees.
     *
     * @param users the users, as JIDs or as account names of this server.
     */
    public static void createPrivateConference(List<String> users) {
        List<String> jids = new ArrayList<String>();
        for (String user : users) {
            jids.add(StringUtils.createBareJID(user));
        }
        HELPER.createDiscuss(jids);
    }

    /**
     * Returns the text to show a user for a failed room request.
     *
     * @param e the failure.
     * @return the reason, never null.
     */
    public static String getReason(XMPPException e) {
        XMPPError error = e.getXMPPError();
        if (error == null) {
            return ModelUtil.hasLength(e.getMessage()) ? e.getMessage() : Res.getString("message.groupchat.join.error");
        }
        switch (error.getCode()) {
            case 401:
                return Res.getString("message.groupchat.require.password");
            case 403:
                return Res.getString("message.your.banned");
            case 404:
                return Res.getString("message.groupchat.room.not.exist");
            case 407:
                return Res.getString("message.groupchat.not.member");
            case 409:
                return Res.getString("message.groupchat.nickname.in.use");
            case 503:
                return Res.getString("message.groupchat.room.full");
            default:
                return ModelUtil.hasLength(error.getMessage()) ? error.getMessage()
                        : Res.getString("message.groupchat.join.error");
        }
    }
}
