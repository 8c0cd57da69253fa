/*
 * Shows the description of the active group chat room in a read-only text pane, with a history
 * label beneath it. The constructor registers the panel for room updates with VCardHelper and for
 * session changes of the given room with the chat manager. updateSession stores the session's
 * MultiUserChat and, for "GROUP_CHAT" sessions, fills in the description. updateRoomInfo refreshes
 * the description from the cached RoomCell. The chat must be set before updateRoomInfo or getJid
 * runs, or a NullPointerException results.
 */
package org.jivesoftware.spark.ui.rooms;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;

import org.jivesoftware.resource.Res;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.ui.ChatRoom;
import org.jivesoftware.spark.ui.conferences.RoomCell;
import org.jivesoftware.sparkimpl.profile.IRoomUpdateListener;
import org.jivesoftware.sparkimpl.profile.VCardHelper;
import org.jivesoftware.ui.components.labels.VitualLinePanel;

/**
 * 群聊天公告
 *
 */
public class NotifiPanel extends JPanel implements ISessionChangeListener, IRoomUpdateListener {
    private JLabel historyNotification = new JLabel(Res.getString("label.group.chat.history.notification"));
    private JTextPane notification = new JTextPane();
    /**
     * Set by setMultiUserChat or updateSession; updateRoomInfo and getJid read its room address.
     */
    private MultiUserChat chat;

    public NotifiPanel(ChatRoom room) {
        setLayout(new BorderLayout());
        setOpaque(false);

        notification.setEditable(false);
        notification.setBackground(Color.WHITE);
        notification.setMargin(new Insets(10, 6, 10, 10));
        notification.setPreferredSize(new Dimension(200, 140));

        historyNotification.setHorizontalAlignment(SwingConstants.RIGHT);
        historyNotification.setForeground(new Color(3, 112, 218));
        add(notification, BorderLayout.CENTER);
        add(new VitualLinePanel(historyNotification), BorderLayout.SOUTH);

        VCardHelper.getInstance().addToRoomUpdateQueue(this);

        SparkManager.getChatManager().addSessionChangeListener(room, this);
    }

    public void setMultiUserChat(MultiUserChat chat) {
        this.chat = chat;
    }

    public void updateSession(SessionObject session) {
        // The chat is stored before the detail check, so getJid follows every session, including
        // sessions that are not group chats.
        this.chat = session.getMultiUserChat();
        if (!"GROUP_CHAT".equals(session.getDetailName())) {
            return;
        }
        ChatHandler handler = session.getHandler();
        if (handler == null) {
            return;
        }
        ChatRoom room = handler.getRoom();
        if (room == null) {
            return;
        }
        ConferenceServiceHelper HELPER = ConferenceServiceHelper.getInstance();
        // When no cell is cached for the room, the previous text stays in place.
        RoomCell cell = HELPER.lookupRoomCell(chat.getRoom());
        if (cell != null) {
            notification.setText(cell.getRoomDescription());
        }
    }

    public void updateRoomInfo() {
        ConferenceServiceHelper HELPER = ConferenceServiceHelper.getInstance();
        RoomCell cell = HELPER.lookupRoomCell(chat.getRoom());
        if (cell != null) {
            notification.setText(cell.getRoomDescription());
        }
    }

    public String getJid() {
        return chat.getRoom();
    }
}
