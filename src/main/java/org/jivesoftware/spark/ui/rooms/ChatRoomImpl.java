package org.jivesoftware.spark.ui.rooms;

import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.text.BadLocationException;

import org.apache.log4j.Logger;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketExtensionFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.packet.MessageEvent;
import org.jivesoftware.spark.core.manager.ChatManager;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.ModelUtil;
import org.jivesoftware.spark.ui.ChatRoom;
import org.jivesoftware.spark.ui.ChatRoomClosingListener;
import org.jivesoftware.spark.ui.ContactItemTab;
import org.jivesoftware.spark.ui.model.IFileUI;
import org.jivesoftware.spark.ui.room.info.BlankRoomProfilePanel;
import org.jivesoftware.spark.ui.room.info.IRoomDetail;
import org.jivesoftware.spark.ui.room.info.PhonePanel;
import org.jivesoftware.spark.ui.room.info.ScreenSharePanel;
import org.jivesoftware.spark.ui.room.info.VedioPanel;
import org.jivesoftware.sparkimpl.settings.local.SettingsManager;

/**
 * 单人聊天
 * The room of one-to-one chats: each of its tabs is a conversation with one contact. Messages
 * go out as <tt>chat</tt> messages to the active contact and show in the transcript at once;
 * received ones come in through the session's {@link ChatHandler}. While the user types, the
 * contact is told (<tt>jabber:x:event</tt> composing), if the user allows it; the contact's
 * typing shows on his tab.
 */
public class ChatRoomImpl extends ChatRoom {

    private static final long serialVersionUID = 1L;

    private static final Logger logger_ = Logger.getLogger(ChatRoomImpl.class);

    /**
     * A composing notice is sent again after this many milliseconds of typing.
     */
    private static final long TYPING_INTERVAL = 10000;

    private boolean typingSent;

    private long lastTypingSent;

    public ChatRoomImpl() {
        super();
        final XMPPConnection connection = SparkManager.getConnection();
        // Typing notices of the room's contacts.
        connection.addPacketListener(this, new PacketExtensionFilter("x", "jabber:x:event"));

        addClosingListener(new ChatRoomClosingListener() {
            public void closing() {
                connection.removePacketListener(ChatRoomImpl.this);
                connection.removeConnectionListener(ChatRoomImpl.this);
            }
        });
    }

    /**
     * Besides the history, a one-to-one room has the blank panel (its default), video, phone and
     * screen sharing panels.
     */
    protected void createRoomDetail() {
        super.createRoomDetail();
        new BlankRoomProfilePanel(this);
        new VedioPanel(this);
        new PhonePanel(this);
        new ScreenSharePanel(this);
    }

    /**
     * Sends a message to the active contact and shows it in the transcript.
     *
     * @param message the message.
     */
    public void sendMessage(Message message) {
        prepare(message);
        addPacketID(message.getPacketID());
        SparkManager.getConnection().sendPacket(message);
        typingSent = false;

        insertMessage(message, true, false);
        handleUpdateRecent();
    }

    /**
     * Sends a message to the active contact without showing it (a GIF's frames before the last).
     *
     * @param message the message.
     */
    public void sendBareMessage(Message message) {
        prepare(message);
        // The images are taken in now, so the message that ends them shows them whole.
        SparkManager.getChatManager().filterOutgoingMessage(this, message);
        SparkManager.getConnection().sendPacket(message);
    }

    private void prepare(Message message) {
        message.setTo(getJid());
        message.setFrom(SparkManager.getSessionManager().getJID());
        message.setType(Message.Type.chat);
    }

    /**
     * Shows a message in the transcript (and records it, if asked).
     *
     * @param message the message.
     * @param save    true to add it to the room's transcript and history.
     * @param receive true if it was received, false if the user sent it.
     * @return true.
     */
    public boolean insertMessage(Message message, boolean save, boolean receive) {
        boolean inserted = super.insertMessage(message, save, receive);
        String nickname = receive ? getSenderName(message) : getMyNickname();
        getTranscriptWindow().insertMessage(nickname, message,
                receive ? ChatManager.FROM_COLOR : ChatManager.TO_COLOR, false);
        scrollToBottom();
        return inserted;
    }

    /**
     * The contact's name: his session's, else the one the message carries, else his user name.
     */
    private String getSenderName(Message message) {
        SessionObject session = getActiveSession();
        if (session != null && ModelUtil.hasLength(session.getNickname())) {
            return session.getNickname();
        }
        Object nickname = message.getProperty("nickname");
        if (nickname instanceof String && ModelUtil.hasLength((String) nickname)) {
            return (String) nickname;
        }
        return StringUtils.parseName(message.getFrom());
    }

    /**
     * Shows a file transfer panel in the transcript.
     *
     * @param ui the transfer.
     */
    public void appendFileUI(IFileUI ui) {
        if (ui == null || ui.getUI() == null) {
            return;
        }
        getTranscriptWindow().insertComponent(ui.getUI());
        try {
            getTranscriptWindow().insertText("\n");
        }
        catch (BadLocationException e) {
            logger_.warn("Unable to end the transfer line", e);
        }
        scrollToBottom();
    }

    /**
     * Shows a new name for the active contact (his remark changed).
     *
     * @param username the name.
     */
    public void updateUsername(String username) {
        SessionObject session = getActiveSession();
        if (session == null || !ModelUtil.hasLength(username)) {
            return;
        }
        session.setNickname(username);
        session.setTabTitle(username);
        ContactItemTab tab = session.getTab();
        if (tab != null) {
            tab.setTabTitle(username);
            tab.validateTab();
        }
        if (getRoomHeader() != null) {
            getRoomHeader().setUsername(username);
        }
        if (getChatFrame() != null) {
            getChatFrame().setTitle(username);
        }
    }

    public Message.Type getChatType() {
        return Message.Type.chat;
    }

    public String getDefaultDetailName(SessionObject session) {
        return IRoomDetail.BLANK;
    }

    public String getTabTitle() {
        SessionObject session = getActiveSession();
        return session != null ? session.getTabTitle() : null;
    }

    public void insertUpdate(DocumentEvent e) {
        super.insertUpdate(e);
        sendTypingNotice(true);
    }

    public void removeUpdate(DocumentEvent e) {
        super.removeUpdate(e);
        if (e.getDocument().getLength() == 0) {
            sendTypingNotice(false);
        }
    }

    /**
     * Tells the active contact the user is typing, or has stopped, when the user allows it. While
     * typing goes on, the notice is repeated every {@link #TYPING_INTERVAL} milliseconds at most.
     */
    private void sendTypingNotice(boolean composing) {
        SessionObject session = getActiveSession();
        if (session == null || !SettingsManager.getLocalPreferences().isInputStateSelected()) {
            return;
        }
        long now = System.currentTimeMillis();
        if (composing && (!isSendTypingNotification() || (typingSent && now - lastTypingSent < TYPING_INTERVAL))) {
            return;
        }
        if (!composing && !typingSent) {
            return;
        }
        XMPPConnection connection = SparkManager.getConnection();
        if (connection == null || !connection.isConnected()) {
            return;
        }
        Message notice = new Message(getJid(), Message.Type.chat);
        MessageEvent event = new MessageEvent();
        event.setComposing(composing);
        if (!composing) {
            event.setCancelled(true);
        }
        event.setPacketID(notice.getPacketID());
        notice.addExtension(event);
        connection.sendPacket(notice);
        typingSent = composing;
        lastTypingSent = now;
    }

    /**
     * A typing notice of a contact: his tab shows whether he types.
     *
     * @param packet the message with the notice.
     */
    public void processPacket(final Packet packet) {
        if (!(packet instanceof Message) || packet.getFrom() == null) {
            return;
        }
        final PacketExtension extension = packet.getExtension("x", "jabber:x:event");
        if (!(extension instanceof MessageEvent)) {
            return;
        }
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                ChatManager chatManager = SparkManager.getChatManager();
                SessionObject session = chatManager.lookupChatSession(StringUtils.parseBareAddress(packet.getFrom()));
                if (session == null || session.getChatRoom() != ChatRoomImpl.this) {
                    return;
                }
                MessageEvent event = (MessageEvent) extension;
                if (((Message) packet).getBody() == null && !event.isComposing() && !event.isCancelled()) {
                    return;
                }
                session.setTyping(!event.isCancelled() && ((Message) packet).getBody() == null);
                chatManager.notifyContactTabHandlers(session);
            }
        });
    }

    public void poppingUp(Object object, JPopupMenu popup) {
    }

    public void poppingDown(JPopupMenu popup) {
    }

    public boolean handleDefaultAction(MouseEvent e) {
        return false;
    }
}
