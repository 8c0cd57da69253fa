package org.jivesoftware.spark.core.manager;

import java.awt.Color;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.spark.core.util.ImageUtils;
import org.jivesoftware.spark.core.util.ModelUtil;
import org.jivesoftware.spark.extension.ChatImageExtension;
import org.jivesoftware.spark.ui.ChatContainer;
import org.jivesoftware.spark.ui.ChatFrame;
import org.jivesoftware.spark.ui.ChatRoom;
import org.jivesoftware.spark.ui.ChatRoomClosingListener;
import org.jivesoftware.spark.ui.ChatRoomListener;
import org.jivesoftware.spark.ui.ChatRoomNotFoundException;
import org.jivesoftware.spark.ui.ContactItemTab;
import org.jivesoftware.spark.ui.ContactItemTabHandler;
import org.jivesoftware.spark.ui.ContacterType;
import org.jivesoftware.spark.ui.IUserObject;
import org.jivesoftware.spark.ui.MessageListener;
import org.jivesoftware.spark.ui.UserObject;
import org.jivesoftware.spark.ui.conferences.RoomInvitationListener;
import org.jivesoftware.spark.ui.room.info.ChatRoomManager;
import org.jivesoftware.spark.ui.rooms.ChatHandler;
import org.jivesoftware.spark.ui.rooms.ChatRoomImpl;
import org.jivesoftware.spark.ui.rooms.ConferenceServiceHelper;
import org.jivesoftware.spark.ui.rooms.GroupChatRoom;
import org.jivesoftware.spark.ui.rooms.IGroupChatRoom;
import org.jivesoftware.spark.ui.rooms.ISessionChangeListener;
import org.jivesoftware.spark.ui.rooms.SessionObject;
import org.jivesoftware.sparkimpl.settings.local.PrivatePreferences;
import org.jivesoftware.sparkimpl.settings.local.PrivatePreferencesManager;
import org.jivesoftware.sparkimpl.settings.local.SettingsManager;

/**
 * ChatManager keeps the open chats: the chat rooms (windows), the sessions (one conversation
 * each, shown as a tab of a room) and the tabs, and tells the listeners of rooms, sessions and
 * messages what happens to them.
 * <p/>
 * {@link #activateChat(IUserObject)} opens a chat with a contact or a room, or brings it to the
 * front: a new conversation with a person joins an open one-to-one room as a tab when chats are
 * merged (the preference), up to the room's number of tabs; otherwise it gets a room of the
 * class its kind names ({@link ContacterType#getUISuit()}).
 * <p/>
 * Chats can be disabled per contact or room (their messages then only go to the message box);
 * the list is kept in the private preferences.
 */
public class ChatManager {

    private static final Logger logger_ = Logger.getLogger(ChatManager.class);

    /** Colour of notices in a transcript. */
    public static final Color NOTIFICATION_COLOR = new Color(128, 128, 128);

    /** Colour of errors in a transcript. */
    public static final Color ERROR_COLOR = new Color(204, 0, 0);

    /** Colour of the tips above a conversation. */
    public static final Color TIP_COLOR = new Color(50, 88, 136);

    /** Colour of the user's own messages. */
    public static final Color TO_COLOR = new Color(0, 102, 51);

    /** Colour of the messages of others. */
    public static final Color FROM_COLOR = new Color(0, 51, 153);

    /** Colour of buzz notices. */
    public static final Color BUZZ_COLOR = new Color(204, 102, 0);

    /** The colours the participants of a group chat are told apart by. */
    public static final Color[] COLORS = {
            new Color(0, 51, 153), new Color(153, 0, 0), new Color(0, 102, 51), new Color(102, 0, 153),
            new Color(204, 102, 0), new Color(0, 102, 153), new Color(153, 0, 102), new Color(102, 102, 0)
    };

    private static ChatManager singleton;
    private static final Object LOCK = new Object();

    private final List<ChatRoom> chatRooms = new ArrayList<ChatRoom>();

    /** JID to the session of the conversation with it, for the sessions shown in a room. */
    private final Map<String, SessionObject> sessions = new LinkedHashMap<String, SessionObject>();

    private final Map<ChatRoom, List<ContactItemTab>> tabs = new HashMap<ChatRoom, List<ContactItemTab>>();

    private final Map<String, List<ContactItemTabHandler>> tabHandlers = new HashMap<String, List<ContactItemTabHandler>>();

    /** Room (null: every room) to its listeners. */
    private final Map<ChatRoom, List<ChatRoomListener>> roomListeners = new HashMap<ChatRoom, List<ChatRoomListener>>();

    private final Map<ChatRoom, List<ISessionChangeListener>> sessionListeners = new HashMap<ChatRoom, List<ISessionChangeListener>>();

    private final Map<String, List<MessageListener>> messageListeners = new HashMap<String, List<MessageListener>>();

    private final List<RoomInvitationListener> invitationListeners = new ArrayList<RoomInvitationListener>();

    /**
     * Returns the instance of <tt>ChatManager</tt>.
     *
     * @return The instance of ChatManager.
     */
    public static ChatManager getInstance() {
        synchronized (LOCK) {
            if (singleton == null) {
                singleton = new ChatManager();
            }
            return singleton;
        }
    }

    private ChatManager() {
    }

    // Rooms.

    /**
     * @return the open rooms (a new list).
     */
    public synchronized Collection<ChatRoom> getChatRooms() {
        return new ArrayList<ChatRoom>(chatRooms);
    }

    /**
     * Returns the room a conversation with a JID is shown in.
     *
     * @param jid the JID (bare or full).
     * @return the room.
     * @throws ChatRoomNotFoundException if no room shows a conversation with it.
     */
    public ChatRoom lookupChatRoom(String jid) throws ChatRoomNotFoundException {
        ChatRoom room = getChatRoom(jid);
        if (room == null) {
            throw new ChatRoomNotFoundException("No chat room for " + jid);
        }
        return room;
    }

    /**
     * @param jid the JID (bare or full).
     * @return the room a conversation with the JID is shown in, or null.
     */
    public synchronized ChatRoom getChatRoom(String jid) {
        SessionObject session = lookupChatSession(jid);
        if (session != null && session.getChatRoom() != null && chatRooms.contains(session.getChatRoom())) {
            return session.getChatRoom();
        }
        return null;
    }

    /**
     * @param jid the JID (bare or full) of a person.
     * @return the one-to-one room a conversation with the person is shown in, or null.
     */
    public ChatRoomImpl getChatRoomByJID(String jid) {
        ChatRoom room = getChatRoom(jid);
        return room instanceof ChatRoomImpl ? (ChatRoomImpl) room : null;
    }

    /**
     * Returns the room of a group chat the user is in, opening it when it is not open.
     *
     * @param chat     the group chat.
     * @param roomType 1 regular room, 2 discussion, 3 group chat.
     * @return the room.
     * @throws ChatRoomNotFoundException if the room could not be opened.
     */
    public GroupChatRoom createGroupChatRoom(MultiUserChat chat, int roomType) throws ChatRoomNotFoundException {
        ChatRoom room = getChatRoom(chat.getRoom());
        if (room == null) {
            ContacterType type = roomType == 2 ? ContacterType.DISCUSS_ROOM
                    : roomType == 3 ? ContacterType.GROUPCHAT_ROOM : ContacterType.DEFAULT_ROOM;
            String name = StringUtils.parseName(chat.getRoom());
            final UserObject user = new UserObject(chat.getRoom(), chat.getNickname(), name, type);
            user.setChat(chat);
            if (SwingUtilities.isEventDispatchThread()) {
                activateChat(user);
            }
            else {
                try {
                    SwingUtilities.invokeAndWait(new Runnable() {
                        public void run() {
                            activateChat(user);
                        }
                    });
                }
                catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                catch (InvocationTargetException e) {
                    logger_.error("Unable to open the room " + chat.getRoom(), e);
                }
            }
            room = getChatRoom(chat.getRoom());
        }
        if (room instanceof GroupChatRoom) {
            return (GroupChatRoom) room;
        }
        throw new ChatRoomNotFoundException("No group chat room for " + chat.getRoom());
    }

    /**
     * Closes every room.
     */
    public void closeAllChatRooms() {
        for (ChatRoom room : getChatRooms()) {
            room.closeAllChatRooms();
        }
    }

    /**
     * Shows the user's changed profile in the open rooms: the members of group chats are loaded
     * again, the headers of the other rooms are refreshed.
     */
    public void updateAllRoomProfile() {
        for (ChatRoom room : getChatRooms()) {
            if (room.getActiveSession() == null) {
                continue;
            }
            if (room instanceof GroupChatRoom) {
                try {
                    ConferenceServiceHelper.getInstance().reloadRoomMembers(room.getJid());
                }
                catch (ChatRoomNotFoundException e) {
                    logger_.warn("The room " + room.getJid() + " has closed.");
                }
            }
            else if (room.getRoomHeader() != null) {
                room.getRoomHeader().updateSession(room.getActiveSession());
            }
        }
    }

    /**
     * Opens a chat with a contact or a room, or brings the open one to the front. Messages of it
     * still unread are shown in it. Called off the Swing thread, it does this on it, later.
     *
     * @param user the contact or room.
     */
    public void activateChat(final IUserObject user) {
        if (user == null || !ModelUtil.hasLength(user.getJid())) {
            return;
        }
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    activateChat(user);
                }
            });
            return;
        }

        SessionObject session = lookupChatSession(user.getJid());
        ChatRoom room = session != null ? getChatRoom(session.getJid()) : null;
        if (room != null) {
            if (room.getActiveSession() != session) {
                room.switchSession(session);
                if (session.getTab() != null) {
                    session.getTab().setSelected(true);
                }
            }
        }
        else {
            session = getSessionObject(null, user);
            room = getMergeRoom(session);
            boolean newRoom = room == null;
            if (newRoom) {
                room = createChatRoom(session.getContacterType());
                if (room == null) {
                    return;
                }
            }
            openSession(room, session, newRoom);
        }

        ChatFrame frame = room.getChatFrame();
        if (frame != null) {
            if (!frame.isVisible()) {
                frame.setVisible(true);
            }
            else if (frame.getState() == JFrame.ICONIFIED) {
                frame.setState(JFrame.NORMAL);
            }
            frame.toFront();
        }
        room.getChatInputEditor().requestFocusInWindow();
        fireChatRoomActivated(room);

        SparkManager.getMessageManager().readMessageByJid(session.getJid());
    }

    /**
     * A one-to-one room the conversation can join as a tab, when chats are merged.
     */
    private synchronized ChatRoom getMergeRoom(SessionObject session) {
        if (session.getRoomType() != 0 || !SettingsManager.getLocalPreferences().isChatMergeEnable()) {
            return null;
        }
        String clazz = getChatClass(session.getContacterType());
        for (ChatRoom room : chatRooms) {
            List<ContactItemTab> roomTabs = tabs.get(room);
            if (room.getClass().getName().equals(clazz) && room.getChatFrame() != null
                    && (roomTabs == null || roomTabs.size() < room.getMaxSessions())) {
                return room;
            }
        }
        return null;
    }

    private static String getChatClass(ContacterType type) {
        if (type.getUISuit() != null && ModelUtil.hasLength(type.getUISuit().getChatClazz())) {
            return type.getUISuit().getChatClazz();
        }
        return type.getRoomType() == 0 ? ChatRoomImpl.class.getName() : GroupChatRoom.class.getName();
    }

    /**
     * Builds a room of the class a kind of contact names.
     */
    private ChatRoom createChatRoom(ContacterType type) {
        Class<? extends ChatRoom> clazz = type.getRoomType() == 0 ? ChatRoomImpl.class : GroupChatRoom.class;
        try {
            clazz = Class.forName(getChatClass(type)).asSubclass(ChatRoom.class);
        }
        catch (ClassNotFoundException e) {
            logger_.warn("No chat room class " + getChatClass(type) + ", using " + clazz.getName());
        }
        catch (ClassCastException e) {
            logger_.warn(getChatClass(type) + " is no chat room, using " + clazz.getName());
        }
        try {
            return clazz.getConstructor().newInstance();
        }
        catch (Exception e) {
            logger_.error("Unable to build a chat room of " + clazz.getName(), e);
            return null;
        }
    }

    /**
     * Shows a new session in a room: a new room gets its window.
     */
    private void openSession(final ChatRoom room, SessionObject session, boolean newRoom) {
        session.setChatRoom(room);
        synchronized (this) {
            sessions.put(session.getJid(), session);
        }
        if (newRoom) {
            ChatContainer container = new ChatContainer(room);
            room.addChatSession(session);
            ChatFrame frame = container.buildChatRoom();
            session.setChatFrame(frame);
            synchronized (this) {
                chatRooms.add(room);
            }
            room.addClosingListener(new ChatRoomClosingListener() {
                public void closing() {
                    handleRoomClosed(room);
                }
            });
            fireChatRoomOpened(room);
        }
        else {
            session.setChatFrame(room.getChatFrame());
            room.addChatSession(session);
        }
        room.finished();
        room.displayDefault();
        fireSessionOn(session);
        notifyContactTabHandlers(session);
    }

    /**
     * Forgets a room that has closed.
     */
    private void handleRoomClosed(ChatRoom room) {
        synchronized (this) {
            chatRooms.remove(room);
            tabs.remove(room);
            for (SessionObject session : new ArrayList<SessionObject>(sessions.values())) {
                if (session.getChatRoom() == room) {
                    sessions.remove(session.getJid());
                }
            }
        }
        fireChatRoomClosed(room);
        synchronized (this) {
            roomListeners.remove(room);
            sessionListeners.remove(room);
        }
        ChatRoomManager.getInstance().removeRoomDetails(room);
    }

    // Sessions.

    /**
     * @param jid the JID (bare or full).
     * @return the session of the conversation with the JID shown in a room, or null.
     */
    public synchronized SessionObject lookupChatSession(String jid) {
        if (jid == null) {
            return null;
        }
        SessionObject session = sessions.get(jid);
        if (session != null) {
            return session;
        }
        String bareJID = StringUtils.parseBareAddress(jid);
        for (SessionObject candidate : sessions.values()) {
            String candidateJID = candidate.getJid();
            if (candidateJID != null && (candidateJID.equalsIgnoreCase(jid) || candidateJID.equalsIgnoreCase(bareJID))) {
                return candidate;
            }
        }
        return null;
    }

    /**
     * Returns the session of the conversation with a contact or room: the open one, else a new
     * one (which is not open until {@link #activateChat(IUserObject)}).
     *
     * @param frame the window of the session, may be null.
     * @param user  the contact or room.
     * @return the session.
     */
    public SessionObject getSessionObject(ChatFrame frame, IUserObject user) {
        SessionObject session = lookupChatSession(user.getJid());
        if (session != null) {
            return session;
        }
        ContacterType type = user.getContacterType() != null ? user.getContacterType() : ContacterType.DEFAULT;
        String jid = user.getJid();
        // A person on the user's server is talked to by his bare JID (the server routes to his
        // resources); a room occupant keeps his full JID.
        if (type.getRoomType() == 0 && SparkManager.getConnection() != null
                && StringUtils.parseServer(jid).equalsIgnoreCase(SparkManager.getConnection().getServiceName())) {
            jid = StringUtils.parseBareAddress(jid);
        }
        session = new SessionObject(frame);
        session.setJid(jid);
        String nickname = ModelUtil.hasLength(user.getNickname()) ? user.getNickname()
                : SparkManager.getUserManager().getUserNicknameFromJID(jid);
        session.setNickname(nickname);
        session.setTabTitle(ModelUtil.hasLength(user.getTabTitle()) ? user.getTabTitle() : nickname);
        session.setContacterType(type);
        session.setMultiUserChat(user.getGroupChat());
        session.setChatType(type.getRoomType() == 0 ? Message.Type.chat : Message.Type.groupchat);
        session.setAssociatedObject(user);
        return session;
    }

    /**
     * Forgets the session of a conversation (a room that was left).
     *
     * @param jid the JID.
     */
    public synchronized void removeSessionObject(String jid) {
        SessionObject session = lookupChatSession(jid);
        if (session != null) {
            sessions.remove(session.getJid());
        }
    }

    /**
     * Tells the session listeners of the session's room that the session is the active one.
     *
     * @param session the session.
     */
    public void fireSessionOn(SessionObject session) {
        if (session == null) {
            return;
        }
        ChatRoom room = session.getChatRoom() != null ? session.getChatRoom() : session.getHandler().getRoom();
        fireSessionChanged(room, session);
    }

    /**
     * A group chat room shows another session: its messages now go to the room, and the session
     * listeners of the room are told.
     *
     * @param room    the room.
     * @param session the session now active.
     */
    public void handleSessionChange(ChatRoom room, SessionObject session) {
        if (room instanceof IGroupChatRoom && session != null) {
            ConferenceServiceHelper helper = ConferenceServiceHelper.getInstance();
            List<ContactItemTab> roomTabs = getContactItemTabs(room);
            if (roomTabs != null) {
                for (ContactItemTab tab : roomTabs) {
                    if (tab.getObject() != session) {
                        helper.releaseGroupChatRoomBingding(tab.getJid());
                    }
                }
            }
            helper.bindGroupChatHandlerWithRoom((IGroupChatRoom) room);
        }
        fireSessionChanged(room, session);
    }

    private void fireSessionChanged(ChatRoom room, SessionObject session) {
        List<ISessionChangeListener> listeners;
        synchronized (this) {
            List<ISessionChangeListener> list = sessionListeners.get(room);
            if (list == null) {
                return;
            }
            listeners = new ArrayList<ISessionChangeListener>(list);
        }
        for (ISessionChangeListener listener : listeners) {
            listener.updateSession(session);
        }
    }

    /**
     * @param room     the room.
     * @param listener told when the room shows another session.
     */
    public synchronized void addSessionChangeListener(ChatRoom room, ISessionChangeListener listener) {
        List<ISessionChangeListener> list = sessionListeners.get(room);
        if (list == null) {
            list = new ArrayList<ISessionChangeListener>();
            sessionListeners.put(room, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    /**
     * Removes the session listeners of a room.
     *
     * @param room the room.
     */
    public synchronized void removeSessionChangeListener(ChatRoom room) {
        sessionListeners.remove(room);
    }

    // Tabs.

    public synchronized void addContactItemTab(ChatRoom room, ContactItemTab tab) {
        List<ContactItemTab> list = tabs.get(room);
        if (list == null) {
            list = new ArrayList<ContactItemTab>();
            tabs.put(room, list);
        }
        list.add(tab);
    }

    /**
     * Takes a tab out of its room: its conversation ends.
     *
     * @param room the room.
     * @param tab  the tab.
     */
    public void removeContactItemTab(ChatRoom room, ContactItemTab tab) {
        SessionObject session = tab.getObject();
        synchronized (this) {
            List<ContactItemTab> list = tabs.get(room);
            if (list != null) {
                list.remove(tab);
            }
            if (session != null && sessions.get(session.getJid()) == session) {
                sessions.remove(session.getJid());
            }
        }
        if (session != null) {
            ChatHandler handler = session.getHandler();
            removeGlobalMessageListener(session.getJid(), handler);
            handler.endSession();
            handler.releaseChat();
        }
    }

    /**
     * @param room the room.
     * @return the room's tabs (a new list), or null when it has none.
     */
    public synchronized List<ContactItemTab> getContactItemTabs(ChatRoom room) {
        List<ContactItemTab> list = tabs.get(room);
        return list != null ? new ArrayList<ContactItemTab>(list) : null;
    }

    /**
     * @param room the room.
     * @return the tab a room shows when its active one closes: its first, or null.
     */
    public synchronized ContactItemTab getDefaultContactItemTab(ChatRoom room) {
        List<ContactItemTab> list = tabs.get(room);
        return list != null && !list.isEmpty() ? list.get(0) : null;
    }

    /**
     * @param session the session.
     * @return the tab of the session, or null.
     */
    public synchronized ContactItemTab lookupContactItemTab(SessionObject session) {
        if (session == null) {
            return null;
        }
        for (List<ContactItemTab> list : tabs.values()) {
            for (ContactItemTab tab : list) {
                if (tab.getObject() == session) {
                    return tab;
                }
            }
        }
        for (List<ContactItemTab> list : tabs.values()) {
            for (ContactItemTab tab : list) {
                if (tab.getJid() != null && tab.getJid().equals(session.getJid())) {
                    return tab;
                }
            }
        }
        return null;
    }

    /**
     * @param jid     the JID of the tab.
     * @param handler decorates the tab (icon, unread count).
     */
    public synchronized void addContactTabHandler(String jid, ContactItemTabHandler handler) {
        List<ContactItemTabHandler> list = tabHandlers.get(jid);
        if (list == null) {
            list = new ArrayList<ContactItemTabHandler>();
            tabHandlers.put(jid, list);
        }
        if (!list.contains(handler)) {
            list.add(handler);
        }
    }

    /**
     * @param jid the JID whose tab handlers go.
     */
    public synchronized void removeContactTabHandler(String jid) {
        tabHandlers.remove(jid);
    }

    /**
     * Lets the tab handlers of a session decorate its tab (typing, presence, unread count).
     *
     * @param session the session.
     */
    public void notifyContactTabHandlers(SessionObject session) {
        ContactItemTab tab = lookupContactItemTab(session);
        if (tab == null) {
            return;
        }
        List<ContactItemTabHandler> handlers;
        synchronized (this) {
            List<ContactItemTabHandler> list = tabHandlers.get(session.getJid());
            if (list == null) {
                return;
            }
            handlers = new ArrayList<ContactItemTabHandler>(list);
        }
        ChatRoom room = session.getChatRoom();
        boolean selected = room != null && room.getActiveSession() == session;
        boolean focused = session.getChatFrame() != null && session.getChatFrame().isInFocus();
        for (ContactItemTabHandler handler : handlers) {
            handler.isTabHandled(tab, session, selected, focused);
        }
        tab.validateTab();
    }

    /**
     * @param jid the JID of a contact.
     * @return the icon of the contact's tab, or null when no tab shows him.
     */
    public Icon getIconForContactHandler(String jid) {
        SessionObject session = lookupChatSession(jid);
        ContactItemTab tab = session != null ? lookupContactItemTab(session) : null;
        return tab != null ? tab.getButton().getIcon() : null;
    }

    // Room listeners.

    /**
     * @param listener told of the room's events.
     * @param room     the room, or null for every room.
     */
    public synchronized void addChatRoomListener(ChatRoomListener listener, ChatRoom room) {
        List<ChatRoomListener> list = roomListeners.get(room);
        if (list == null) {
            list = new ArrayList<ChatRoomListener>();
            roomListeners.put(room, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    private synchronized List<ChatRoomListener> getChatRoomListeners(ChatRoom room) {
        List<ChatRoomListener> listeners = new ArrayList<ChatRoomListener>();
        if (roomListeners.get(null) != null) {
            listeners.addAll(roomListeners.get(null));
        }
        if (room != null && roomListeners.get(room) != null) {
            listeners.addAll(roomListeners.get(room));
        }
        return listeners;
    }

    private void fireChatRoomOpened(ChatRoom room) {
        for (ChatRoomListener listener : getChatRoomListeners(room)) {
            listener.chatRoomOpened(room);
        }
    }

    private void fireChatRoomActivated(ChatRoom room) {
        for (ChatRoomListener listener : getChatRoomListeners(room)) {
            listener.chatRoomActivated(room);
        }
    }

    /**
     * @param room the room that closed.
     */
    public void fireChatRoomClosed(ChatRoom room) {
        for (ChatRoomListener listener : getChatRoomListeners(room)) {
            listener.chatRoomClosed(room);
        }
    }

    /**
     * @param room the room the user left.
     */
    public void fireChatRoomLeft(ChatRoom room) {
        for (ChatRoomListener listener : getChatRoomListeners(room)) {
            listener.chatRoomLeft(room);
        }
    }

    // Messages.

    /**
     * @param jid      the JID of the conversation.
     * @param listener told of its messages.
     */
    public synchronized void addGlobalMessageListener(String jid, MessageListener listener) {
        List<MessageListener> list = messageListeners.get(jid);
        if (list == null) {
            list = new ArrayList<MessageListener>();
            messageListeners.put(jid, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public synchronized void removeGlobalMessageListener(String jid, MessageListener listener) {
        List<MessageListener> list = messageListeners.get(jid);
        if (list != null) {
            list.remove(listener);
            if (list.isEmpty()) {
                messageListeners.remove(jid);
            }
        }
    }

    private synchronized List<MessageListener> getMessageListeners(SessionObject session) {
        List<MessageListener> list = session != null ? messageListeners.get(session.getJid()) : null;
        return list != null ? new ArrayList<MessageListener>(list) : new ArrayList<MessageListener>();
    }

    /**
     * Tells the listeners of a session that messages of it were read into its room. Nothing is
     * told when there are none.
     *
     * @param session  the session.
     * @param messages the messages.
     */
    public void fireGlobalMessageReceieved(SessionObject session, List<Object> messages) {
        if (messages == null || messages.isEmpty()) {
            return;
        }
        List<Object> copy = new ArrayList<Object>(messages);
        for (MessageListener listener : getMessageListeners(session)) {
            listener.messageReceived(session, copy);
        }
    }

    /**
     * @param session the session.
     * @param message the message sent in it.
     */
    public void fireGlobalMessageSent(SessionObject session, Message message) {
        for (MessageListener listener : getMessageListeners(session)) {
            listener.messageSent(session, message);
        }
    }

    /**
     * Prepares a message a room received for showing: the images it carries are taken in.
     *
     * @param room    the room.
     * @param message the message.
     */
    public void filterIncomingMessage(ChatRoom room, Message message) {
        takeImages(message);
    }

    /**
     * Prepares a message a room sends: the images it carries are taken in, so the room can show
     * them.
     *
     * @param room    the room.
     * @param message the message.
     */
    public void filterOutgoingMessage(ChatRoom room, Message message) {
        takeImages(message);
    }

    /**
     * Hands the images of a message to {@link ImageUtils}; an image known already is left (the
     * same message is shown again each time its room is redrawn).
     */
    private static void takeImages(Message message) {
        if (message == null) {
            return;
        }
        for (PacketExtension extension : message.getExtensions()) {
            if (extension instanceof ChatImageExtension) {
                ChatImageExtension images = (ChatImageExtension) extension;
                for (String name : images.getNames()) {
                    if (ImageUtils.getByteImage(name) == null) {
                        ImageUtils.appendByteImage(name, images.getImage(name));
                    }
                }
            }
        }
    }

    // Disabled chats.

    /**
     * @param jid a JID (bare or full).
     * @return true if chats with it are disabled.
     */
    public boolean isDisabledChat(String jid) {
        if (jid == null) {
            return false;
        }
        String bareJID = StringUtils.parseBareAddress(jid);
        String disabled = PrivatePreferencesManager.getPrivatePreferences().getDisabledChats();
        if (!ModelUtil.hasLength(disabled)) {
            return false;
        }
        for (String entry : disabled.split(";")) {
            if (entry.trim().equalsIgnoreCase(bareJID)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Switches chats with a JID on when they are disabled, off otherwise, and saves it.
     *
     * @param jid the JID (bare or full).
     * @return true if chats with it are now enabled.
     */
    public boolean enableChat(String jid) {
        String bareJID = StringUtils.parseBareAddress(jid);
        PrivatePreferences preferences = PrivatePreferencesManager.getPrivatePreferences();
        boolean enable = isDisabledChat(bareJID);
        if (enable) {
            List<String> kept = new ArrayList<String>();
            for (String entry : preferences.getDisabledChats().split(";")) {
                if (ModelUtil.hasLength(entry.trim()) && !entry.trim().equalsIgnoreCase(bareJID)) {
                    kept.add(entry.trim());
                }
            }
            StringBuilder builder = new StringBuilder();
            for (String entry : kept) {
                if (builder.length() > 0) {
                    builder.append(';');
                }
                builder.append(entry);
            }
            preferences.setDisabledChats(builder.toString());
        }
        else {
            preferences.disableChat(bareJID);
        }
        PrivatePreferencesManager.saveSettings();
        return enable;
    }

    /**
     * @return the listeners asked first about a room invitation (a live list).
     */
    public Collection<RoomInvitationListener> getInvitationListeners() {
        return invitationListeners;
    }
}
