package org.jivesoftware.spark.core.manager;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.PrivateDataManager;
import org.jivesoftware.smackx.packet.DelayInformation;
import org.jivesoftware.smackx.packet.PrivateData;
import org.jivesoftware.smackx.provider.PrivateDataProvider;
import org.jivesoftware.spark.core.util.ModelUtil;
import org.jivesoftware.spark.ui.ContacterType;
import org.jivesoftware.spark.ui.UserObject;
import org.jivesoftware.spark.ui.conferences.RoomCell;
import org.jivesoftware.spark.ui.rooms.ConferenceServiceHelper;
import org.jivesoftware.spark.ui.rooms.SessionObject;
import org.jivesoftware.spark.ui.status.StatusBar;
import org.jivesoftware.sparkimpl.plugin.transcripts.ChatTranscripts;

/**
 * MessageManager keeps the messages no open chat has shown yet, the recent contacts and the
 * local transcripts.
 * <ul>
 * <li>Unread messages wait, by sender, until they are read: {@link #readMessageByJid(String)}
 * opens the chat and shows them, {@link #removeFromUnreadMessages(String)} drops them (after the
 * message box showed them; a person's messages then go to his transcript). The message box shows
 * them meanwhile ({@link MessageBoxManager}), the status bar's message box button shows their
 * number, and the tray icon flashes.</li>
 * <li>The recent contacts, newest first, are kept on the server, in the user's private XML
 * storage (<tt>&lt;recent xmlns="recent:contacts"/&gt;</tt>).</li>
 * <li>Transcripts are written through {@link ChatTranscripts}.</li>
 * </ul>
 */
public class MessageManager {

    private static final Logger logger_ = Logger.getLogger(MessageManager.class);

    /**
     * The number of recent contacts kept.
     */
    private static final int MAX_RECENT = 50;

    private static MessageManager singleton;
    private static final Object LOCK = new Object();

    /**
     * Bare JID of the sender to its unread messages, oldest sender first.
     */
    private final Map<String, List<UnreadMessage>> unread = new LinkedHashMap<String, List<UnreadMessage>>();

    /**
     * The recent contacts, newest first; null until read from the server.
     */
    private List<RecentContact> recent;

    static {
        PrivateDataManager.addPrivateDataProvider(RecentContacts.ELEMENT, RecentContacts.NAMESPACE, new RecentContacts.Provider());
    }

    /**
     * Returns the instance of <tt>MessageManager</tt>.
     *
     * @return The instance of MessageManager.
     */
    public static MessageManager getInstance() {
        synchronized (LOCK) {
            if (singleton == null) {
                singleton = new MessageManager();
            }
            return singleton;
        }
    }

    private MessageManager() {
    }

    // Unread messages.

    /**
     * Keeps a message no open chat shows until it is read.
     *
     * @param message the message.
     * @param popTip  true to draw the user's attention (the tray icon flashes).
     * @param type    the kind of sender.
     */
    public void addMessage(Message message, boolean popTip, ContacterType type) {
        if (message == null || message.getFrom() == null) {
            return;
        }
        ContacterType contacterType = type != null ? type : ContacterType.DEFAULT;
        String jid = StringUtils.parseBareAddress(message.getFrom());
        if (message.getExtension("x", "jabber:x:delay") == null) {
            message.addExtension(new DelayInformation(new Date()));
        }
        synchronized (this) {
            List<UnreadMessage> messages = unread.remove(jid);
            if (messages == null) {
                messages = new ArrayList<UnreadMessage>();
            }
            messages.add(new UnreadMessage(message, contacterType));
            unread.put(jid, messages);
        }
        MessageBoxManager.getInstance().addMessage(message, contacterType);
        updateUnreadCount();
        if (popTip) {
            NotificationsEngine.getInstance().startFlashing();
        }
    }

    /**
     * Keeps a message no open chat shows until it is read, and records it in a transcript.
     *
     * @param message    the message.
     * @param popTip     true to draw the user's attention.
     * @param type       the kind of sender.
     * @param transcript the message recorded in the transcript, null for the message itself.
     * @param read       true if it is read already (only recorded, not kept as unread).
     * @param persist    true to record it in the transcript: a request's in the requests'
     *                   transcript, a broadcast in the broadcasts', others' in the sender's.
     */
    public void addMessage(Message message, boolean popTip, ContacterType type, Message transcript, boolean read, boolean persist) {
        if (message == null) {
            return;
        }
        if (!read) {
            addMessage(message, popTip, type);
        }
        if (persist) {
            Message record = transcript != null ? transcript : message;
            String jid = type == ContacterType.REQUEST ? MessageBoxManager.REQUEST_TRANSCRIPT
                    : type == ContacterType.BROADCAST ? MessageBoxManager.BROADCAST_TRANSCRIPT
                    : StringUtils.parseBareAddress(record.getFrom());
            if (ModelUtil.hasLength(jid)) {
                addToTranscript(jid, record, true);
            }
        }
    }

    /**
     * Opens the chat with a contact or room and shows its unread messages in it. When the chat
     * is open already, its unread messages are shown there. Off the Swing thread, this is done on
     * it, later.
     *
     * @param jid the JID of the contact or room.
     */
    public void readMessageByJid(final String jid) {
        if (jid == null) {
            return;
        }
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    readMessageByJid(jid);
                }
            });
            return;
        }
        String bareJID = StringUtils.parseBareAddress(jid);
        List<UnreadMessage> messages = takeUnread(bareJID);

        ChatManager chatManager = SparkManager.getChatManager();
        SessionObject session = chatManager.lookupChatSession(jid);
        if (session == null) {
            if (messages.isEmpty()) {
                return;
            }
            ContacterType type = messages.get(0).type;
            if (type.getRoomType() != 0) {
                // A room's messages wait in its handler, which shows them when the room opens.
                RoomCell cell = ConferenceServiceHelper.getInstance().lookupRoomCell(bareJID);
                if (cell != null) {
                    ConferenceServiceHelper.getInstance().enterRoom(cell);
                }
                return;
            }
            String nickname = SparkManager.getUserManager().getUserNicknameFromJID(bareJID);
            ContacterType chatType = type == ContacterType.REQUEST || type == ContacterType.BROADCAST
                    || type == ContacterType.NOTIFICATION ? ContacterType.DEFAULT : type;
            chatManager.activateChat(new UserObject(bareJID, nickname, nickname, chatType));
            session = chatManager.lookupChatSession(bareJID);
        }
        if (session == null || session.getRoomType() != 0) {
            return;
        }
        for (UnreadMessage message : messages) {
            session.getHandler().addMessageUnread(message.message);
        }
        if (!messages.isEmpty()) {
            chatManager.notifyContactTabHandlers(session);
        }
    }

    /**
     * Drops the unread messages of a contact or room, once the user has seen them. A person's
     * messages go to his transcript.
     *
     * @param jid the JID.
     */
    public void removeFromUnreadMessages(String jid) {
        if (jid == null) {
            return;
        }
        String bareJID = StringUtils.parseBareAddress(jid);
        for (UnreadMessage message : takeUnread(bareJID)) {
            if (message.type == ContacterType.DEFAULT && message.message.getType() != Message.Type.groupchat
                    && message.message.getType() != Message.Type.headline) {
                addToTranscript(bareJID, message.message, true);
            }
        }
    }

    /**
     * Takes the unread messages of a JID out.
     */
    private List<UnreadMessage> takeUnread(String bareJID) {
        List<UnreadMessage> messages;
        synchronized (this) {
            messages = unread.remove(bareJID);
        }
        MessageBoxManager.getInstance().removeMessages(bareJID);
        updateUnreadCount();
        boolean none;
        synchronized (this) {
            none = unread.isEmpty();
        }
        if (none) {
            NotificationsEngine.getInstance().stopFlashing();
        }
        return messages != null ? messages : new ArrayList<UnreadMessage>();
    }

    /**
     * Shows the number of unread messages on the status bar's message box button.
     */
    private void updateUnreadCount() {
        int count = 0;
        synchronized (this) {
            for (List<UnreadMessage> messages : unread.values()) {
                count += messages.size();
            }
        }
        final String text = count > 0 ? String.valueOf(count) : "";
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                StatusBar statusBar = SparkManager.getWorkspace() != null ? SparkManager.getWorkspace().getStatusBar() : null;
                if (statusBar != null && statusBar.getMessageBox() != null) {
                    JButton box = statusBar.getMessageBox();
                    box.setText(text);
                    // The button is sized for its icon alone: with a count it widens to show it whole.
                    box.setPreferredSize(new Dimension(text.isEmpty() ? 20 : box.getUI().getPreferredSize(box).width, 20));
                }
            }
        });
    }

    // Transcripts.

    /**
     * Records a message in the local transcript of a contact or room.
     *
     * @param jid        the bare JID of the contact or room.
     * @param message    the message.
     * @param updateDate true to stamp it with the current time when it has no time.
     */
    public void addToTranscript(String jid, Message message, boolean updateDate) {
        if (jid == null || message == null) {
            return;
        }
        if (updateDate && message.getExtension("x", "jabber:x:delay") == null) {
            message.addExtension(new DelayInformation(new Date()));
        }
        ChatTranscripts.appendToTranscript(StringUtils.parseBareAddress(jid), message);
    }

    // Recent contacts.

    /**
     * Reads the recent contacts from the server.
     *
     * @return the recent contacts, newest first, as sessions (JID, nickname, kind).
     * @throws XMPPException if the server could not be asked.
     */
    public Collection<SessionObject> getRecentContacts() throws XMPPException {
        List<RecentContact> contacts = loadRecent();
        List<SessionObject> result = new ArrayList<SessionObject>();
        for (RecentContact contact : contacts) {
            SessionObject session = new SessionObject();
            session.setJid(contact.jid);
            session.setNickname(contact.nickname);
            session.setTabTitle(contact.nickname);
            session.setContacterType(contact.type);
            session.setChatType(contact.type.getRoomType() == 0 ? Message.Type.chat : Message.Type.groupchat);
            result.add(session);
        }
        return result;
    }

    /**
     * Puts the contact of a session first among the recent contacts.
     *
     * @param session the session.
     * @throws XMPPException if the server could not be written.
     */
    public void addToRecentContacts(SessionObject session) throws XMPPException {
        if (session == null || !ModelUtil.hasLength(session.getJid())) {
            return;
        }
        ContacterType type = session.getContacterType() != null ? session.getContacterType() : ContacterType.DEFAULT;
        String nickname = ModelUtil.hasLength(session.getNickname()) ? session.getNickname() : StringUtils.parseName(session.getJid());
        addToRecent(new RecentContact(session.getJid(), nickname, type));
    }

    /**
     * Puts the sender of a message first among the recent contacts.
     *
     * @param message the message.
     * @param type    the kind of sender.
     * @throws XMPPException if the server could not be written.
     */
    public void addToRecentContacts(Message message, ContacterType type) throws XMPPException {
        if (message == null || message.getFrom() == null) {
            return;
        }
        ContacterType contacterType = type != null ? type : ContacterType.DEFAULT;
        String jid = StringUtils.parseBareAddress(message.getFrom());
        String nickname;
        if (contacterType.getRoomType() != 0) {
            RoomCell cell = ConferenceServiceHelper.getInstance().lookupRoomCell(jid);
            nickname = cell != null ? cell.getRoomName() : StringUtils.parseName(jid);
        }
        else {
            nickname = SparkManager.getUserManager().getUserNicknameFromJID(jid);
        }
        addToRecent(new RecentContact(jid, nickname, contacterType));
    }

    /**
     * Takes a contact out of the recent contacts.
     *
     * @param jid the bare JID.
     * @throws XMPPException if the server could not be written.
     */
    public void removeFromRecentContacts(String jid) throws XMPPException {
        if (jid == null) {
            return;
        }
        List<RecentContact> contacts;
        synchronized (this) {
            contacts = recent;
        }
        if (contacts == null) {
            contacts = loadRecent();
        }
        synchronized (this) {
            boolean removed = false;
            for (RecentContact contact : new ArrayList<RecentContact>(recent)) {
                if (contact.jid.equalsIgnoreCase(StringUtils.parseBareAddress(jid))) {
                    recent.remove(contact);
                    removed = true;
                }
            }
            if (!removed) {
                return;
            }
            contacts = new ArrayList<RecentContact>(recent);
        }
        saveRecent(contacts);
    }

    private void addToRecent(RecentContact contact) throws XMPPException {
        List<RecentContact> contacts;
        synchronized (this) {
            contacts = recent;
        }
        if (contacts == null) {
            loadRecent();
        }
        synchronized (this) {
            if (!recent.isEmpty() && recent.get(0).jid.equalsIgnoreCase(contact.jid)) {
                return;
            }
            for (RecentContact old : new ArrayList<RecentContact>(recent)) {
                if (old.jid.equalsIgnoreCase(contact.jid)) {
                    recent.remove(old);
                }
            }
            recent.add(0, contact);
            while (recent.size() > MAX_RECENT) {
                recent.remove(recent.size() - 1);
            }
            contacts = new ArrayList<RecentContact>(recent);
        }
        saveRecent(contacts);
    }

    /**
     * Reads the recent contacts from the server into memory.
     */
    private List<RecentContact> loadRecent() throws XMPPException {
        XMPPConnection connection = SparkManager.getConnection();
        if (connection == null || !connection.isAuthenticated()) {
            throw new XMPPException("Not logged in.");
        }
        PrivateData data = new PrivateDataManager(connection).getPrivateData(RecentContacts.ELEMENT, RecentContacts.NAMESPACE);
        List<RecentContact> contacts = data instanceof RecentContacts ? ((RecentContacts) data).contacts : new ArrayList<RecentContact>();
        synchronized (this) {
            recent = new ArrayList<RecentContact>(contacts);
            return new ArrayList<RecentContact>(recent);
        }
    }

    private void saveRecent(List<RecentContact> contacts) throws XMPPException {
        XMPPConnection connection = SparkManager.getConnection();
        if (connection == null || !connection.isAuthenticated()) {
            throw new XMPPException("Not logged in.");
        }
        RecentContacts data = new RecentContacts();
        data.contacts.addAll(contacts);
        new PrivateDataManager(connection).setPrivateData(data);
    }

    /**
     * An unread message and the kind of its sender.
     */
    private static class UnreadMessage {
        private final Message message;
        private final ContacterType type;

        UnreadMessage(Message message, ContacterType type) {
            this.message = message;
            this.type = type;
        }
    }

    /**
     * A recent contact.
     */
    private static class RecentContact {
        private final String jid;
        private final String nickname;
        private final ContacterType type;

        RecentContact(String jid, String nickname, ContacterType type) {
            this.jid = jid;
            this.nickname = nickname;
            this.type = type;
        }
    }

    /**
     * The recent contacts as kept in the private XML storage:
     * <tt>&lt;recent xmlns="recent:contacts"&gt;&lt;contact jid="" name="" type=""/&gt;...&lt;/recent&gt;</tt>,
     * newest first; the type is the name of a {@link ContacterType} constant.
     */
    private static class RecentContacts implements PrivateData {
        static final String ELEMENT = "recent";
        static final String NAMESPACE = "recent:contacts";

        private final List<RecentContact> contacts = new ArrayList<RecentContact>();

        public String getElementName() {
            return ELEMENT;
        }

        public String getNamespace() {
            return NAMESPACE;
        }

        public String toXML() {
            StringBuilder buf = new StringBuilder();
            buf.append("<").append(ELEMENT).append(" xmlns=\"").append(NAMESPACE).append("\">");
            for (RecentContact contact : contacts) {
                buf.append("<contact jid=\"").append(StringUtils.escapeForXML(contact.jid)).append("\"");
                buf.append(" name=\"").append(StringUtils.escapeForXML(contact.nickname != null ? contact.nickname : "")).append("\"");
                buf.append(" type=\"").append(contact.type.name()).append("\"/>");
            }
            buf.append("</").append(ELEMENT).append(">");
            return buf.toString();
        }

        public static class Provider implements PrivateDataProvider {
            public PrivateData parsePrivateData(org.xmlpull.v1.XmlPullParser parser) throws Exception {
                RecentContacts data = new RecentContacts();
                boolean done = false;
                while (!done) {
                    int eventType = parser.next();
                    if (eventType == org.xmlpull.v1.XmlPullParser.START_TAG && "contact".equals(parser.getName())) {
                        String jid = parser.getAttributeValue("", "jid");
                        String name = parser.getAttributeValue("", "name");
                        ContacterType type = ContacterType.DEFAULT;
                        try {
                            type = ContacterType.valueOf(parser.getAttributeValue("", "type"));
                        }
                        catch (RuntimeException e) {
                            logger_.debug("Unknown recent contact type for " + jid);
                        }
                        if (ModelUtil.hasLength(jid)) {
                            data.contacts.add(new RecentContact(jid, name, type));
                        }
                    }
                    else if (eventType == org.xmlpull.v1.XmlPullParser.END_TAG && ELEMENT.equals(parser.getName())) {
                        done = true;
                    }
                    else if (eventType == org.xmlpull.v1.XmlPullParser.END_DOCUMENT) {
                        done = true;
                    }
                }
                return data;
            }
        }
    }
}
