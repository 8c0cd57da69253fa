/*
 * Builds the main window's workspace panel as a lazily created singleton and routes incoming chat
 * traffic to the user interface. The constructor stacks a status bar, a search field, a
 * bottom-tabbed pane and a bottom bar of menu, command and action buttons in one grid, and adds
 * the panel to its own card panel. After login, initialize() starts broadcast and file-transfer
 * handling, sends the first presence, then registers this panel for message packets and an inner
 * listener for presence packets. Message packets are moved onto the Swing event thread and sent to
 * broadcast handling, typing state, image storage, a chat room or a notification.
 */
package org.jivesoftware.spark;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.search.SearchService;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.debugger.EnhancedDebuggerWindow;
import org.jivesoftware.smackx.packet.MessageEvent;
import org.jivesoftware.spark.common.ConfigrationMgr;
import org.jivesoftware.spark.core.manager.ChatManager;
import org.jivesoftware.spark.core.manager.PluginManager;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.manager.SparkTransferManager;
import org.jivesoftware.spark.core.util.ImageUtils;
import org.jivesoftware.spark.core.util.ModelUtil;
import org.jivesoftware.spark.extension.ByteImage;
import org.jivesoftware.spark.extension.ChatImageExtension;
import org.jivesoftware.spark.http.WebForwardHelper;
import org.jivesoftware.spark.plugin.Plugin;
import org.jivesoftware.spark.plugin.flashing.FlashWindow;
import org.jivesoftware.spark.ui.ChatRoom;
import org.jivesoftware.spark.ui.ChatRoomNotFoundException;
import org.jivesoftware.spark.ui.ContactList;
import org.jivesoftware.spark.ui.ContacterType;
import org.jivesoftware.spark.ui.IUserObject;
import org.jivesoftware.spark.ui.WindowHelper;
import org.jivesoftware.spark.ui.appBox.AppFrame;
import org.jivesoftware.spark.ui.rooms.SessionObject;
import org.jivesoftware.spark.ui.status.StatusBar;
import org.jivesoftware.spark.user.UserManagerWindow;
import org.jivesoftware.sparkimpl.plugin.alerts.BroadcastHelper;
import org.jivesoftware.sparkimpl.plugin.viewer.PluginHelper;
import org.jivesoftware.sparkimpl.profile.PresenceHelper;
import org.jivesoftware.sparkimpl.search.basic.UserSearchDialog;
import org.jivesoftware.ui.components.RolloverButton;
import org.jivesoftware.ui.components.buttons.RoundArrowButton;
import org.jivesoftware.ui.components.tabbedPane.SparkTabbedPane;
import org.jivesoftware.ui.container.frame.IWindow;

import org.jdesktop.swingx.HorizontalLayout;

/**
 * The panel is also the message PacketListener registered in initialize(), and it puts itself into
 * cardPanel under WORKSPACE_PANE, so it appears on screen through that card panel.
 */
public class Workspace extends JPanel implements PacketListener {

    /**
     * Tabs sit at the bottom and wrap into extra rows; this is the only child with vertical
     * weight, so it takes all extra height.
     */
    private final SparkTabbedPane workspacePane;
    private final StatusBar statusBox;
    private final JPanel commandPanel;
    private final JPanel buttonPanel;
    private final JPanel bottomPanel;
    private final JPanel toolbarPanel;
    /**
     * Placed by absolute bounds inside buttonPanel, which has no layout manager.
     */
    private final SystemMenuIcon menuBtn;
    private JPanel actionPanel;
    /**
     * Stays null unless ConfigrationMgr.isAppMgrEnable() was true when the constructor ran, so
     * getAppCenter() can return null.
     */
    private RolloverButton appCenter;

    private ContactList contactList;

    /**
     * Written once under LOCK by getInstance().
     */
    private static Workspace singleton;
    private static final Object LOCK = new Object();

    private final JPanel cardPanel;

    private final CardLayout cardLayout;

    public final static String WORKSPACE_PANE = "WORKSPACE_PANE";

    /**
     * 工作台窗口
     */
    public static Workspace getInstance() {
        // The check and the construction share one lock, so concurrent first callers get a single
        // instance. The constructor runs while singleton is still null, so nothing it calls may
        // reach getInstance() or a second panel would be built.
        synchronized (LOCK) {
            if (singleton == null) {
                Workspace controller = new Workspace();
                singleton = controller;
                return controller;
            }
        }
        return singleton;
    }

    /**
     * Created in addActions(), so it is set once the constructor returns.
     */
    private RolloverButton finderButton;

    /**
     * Private constructor.
     */
    private Workspace() {
        // The static logger is set when the class is initialised, before any instance exists, so
        // it can be used at the start of the constructor.
        logger_.info("Contact List initialized.");
        workspacePane = new SparkTabbedPane(SwingConstants.BOTTOM, JTabbedPane.WRAP_TAB_LAYOUT);
        workspacePane.setOpaque(false);

        cardLayout = new CardLayout();
        cardPanel = new JPanel(cardLayout);
        cardPanel.setOpaque(false);

        // Registering this panel as a card lets changeCardLayout(WORKSPACE_PANE) bring the
        // workspace back after another card was shown.
        cardPanel.add(WORKSPACE_PANE, this);

        buttonPanel = new JPanel();
        // With no layout manager, children appear only where setBounds puts them, as menuBtn does
        // below.
        buttonPanel.setLayout(null);
        buttonPanel.setOpaque(false);

        bottomPanel = new JPanel();
        bottomPanel.setLayout(new BorderLayout());
        bottomPanel.setOpaque(false);

        toolbarPanel = new JPanel();
        toolbarPanel.setLayout(new GridBagLayout());
        toolbarPanel.setOpaque(false);

        this.menuBtn = new SystemMenuIcon();

        // 如果配置开启了应用中心
        if (ConfigrationMgr.isAppMgrEnable()) {
            ImageIcon appCenterIcon = SparkRes.getImageIcon("APP_CENTER_ICON");
            appCenter = new RolloverButton(appCenterIcon);
            getAppCenter().setToolTipText(Res.getString("tooltip.app.center"));
            getAppCenter().addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent evt) {
                    // The listener reads the field through the getter when clicked; the field is
                    // set by then.
                    showAppCenter(getAppCenter());
                }

            });

            // add app center icon
            toolbarPanel.add(getAppCenter(), new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                            GridBagConstraints.NONE, new Insets(2, 0, 10, 8), 0, 0));
        }

        statusBox = new StatusBar();

        commandPanel = new JPanel();
        commandPanel.setOpaque(false);
        commandPanel.setLayout(new HorizontalLayout(10));

        actionPanel = new JPanel();
        actionPanel.setOpaque(false);
        actionPanel.setLayout(new HorizontalLayout(5));

        RoundArrowButton arrow = new RoundArrowButton(false);
        arrow.setBounds(5, 3, 12, 12);

        menuBtn.setBounds(7, 10, 48, 48);
        buttonPanel.add(menuBtn);

        // The null layout does not size the panel from its children, so the size is pinned to hold
        // the icon: 7 + 48 = 55 fits in width 56 and 10 + 48 = 58 fits in height 67.
        buttonPanel.setPreferredSize(new Dimension(56, 67));
        buttonPanel.setMinimumSize(new Dimension(56, 67));
        buttonPanel.setMaximumSize(new Dimension(56, 67));

        bottomPanel.add(buttonPanel, BorderLayout.WEST);
        bottomPanel.add(toolbarPanel, BorderLayout.CENTER);
        // Command buttons go in row 0 and action buttons in row 1; both rows stretch across the
        // width left beside buttonPanel.
        toolbarPanel.add(commandPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                        GridBagConstraints.HORIZONTAL, new Insets(2, 0, 10, 0), 0, 0));
        toolbarPanel.add(actionPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                        GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        // The panel has not been laid out yet, so getWidth() is 0 here; only the height of 72
        // matters, and the HORIZONTAL fill below supplies the width.
        statusBox.setPreferredSize(new Dimension(getWidth(), 72));
        statusBox.setMaximumSize(new Dimension(getWidth(), 72));
        statusBox.setMinimumSize(new Dimension(getWidth(), 72));

        // Grid rows: status bar in 0 to 1, search field in 3, tab pane in 4 to 11, bottom bar in
        // 12.
        setLayout(new GridBagLayout());

        // Add to my panel
        add(workspacePane, new GridBagConstraints(0, 4, 2, 8, 1.0, 1.0, GridBagConstraints.WEST,
                        GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        add(statusBox, new GridBagConstraints(0, 0, 2, 2, 1.0, 0.0, GridBagConstraints.WEST,
                        GridBagConstraints.HORIZONTAL, new Insets(1, 0, 2, 2), 0, 0));

        // Assigned here although the field is declared at the end of the class.
        searchUI = new SearchService();

        add(searchUI, new GridBagConstraints(0, 3, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,
                        GridBagConstraints.HORIZONTAL, new Insets(0, 3, 5, 3), 0, 0));

        add(bottomPanel, new GridBagConstraints(0, 12, 3, 1, 1.0, 0.0, GridBagConstraints.WEST,
                        GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        // Command Triggers
        getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("F12"), "showDebugger");
        // The bindings use WHEN_IN_FOCUSED_WINDOW, so F12, control F1 and control L fire wherever
        // focus is inside the window holding this panel.
        getActionMap().put("showDebugger", new AbstractAction("showDebugger") {

            @Override
            public void actionPerformed(ActionEvent evt) {
                processDebug();
            }
        });

        getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("control F1"), "hideWindow");
        getActionMap().put("hideWindow", new AbstractAction("hideWindow") {

            @Override
            public void actionPerformed(ActionEvent evt) {
                SparkManager.getMainWindow().setVisible(false);
            }
        });

        getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("control L"), "logout");
        getActionMap().put("logout", new AbstractAction("logout") {

            @Override
            public void actionPerformed(ActionEvent evt) {
                SparkManager.getMainWindow().logout();
            }
        });
        // Must run last in the constructor, since it fills commandPanel and actionPanel, which are
        // created above.
        addActions();
    }

    public SearchService getSearchUI() {
        return searchUI;
    }

    /**
     * 打开或者激活应用中心窗口
     */
    public void showAppCenter(RolloverButton button) {
        // An app center window that is already open is brought forward instead of opening a
        // second; plugins are loaded only when a new frame is created.
        IWindow existWindow = WindowHelper.getInstance().lookupWindow(AppFrame.class.getName());
        if (existWindow != null) {
            existWindow.display(null, true, true);
            return;
        }
        AppFrame frame = new AppFrame();
        frame.showWindow();
        PluginHelper.getInstance().loadPlugins();
    }

    /**
     * Passes the colour to the search field only.
     */
    public void updateColor(Color c) {
        getSearchUI().getFindField().updateColor(c);
    }

    public void resizeAppBox() {

    }

    /**
     * Shows the shared debugger window from EnhancedDebuggerWindow.getInstance().
     */
    public void processDebug() {
        EnhancedDebuggerWindow window = EnhancedDebuggerWindow.getInstance();
        window.setVisible(true);
    }

    /**
     * Adds two text buttons that open web pages through WebForwardHelper; each call appends
     * another pair to commandPanel.
     */
    public void addToWorkspace() {
        RolloverButton kuaibaoButton = new RolloverButton("快讯门户");
        kuaibaoButton.setToolTipText("快讯门户");
        kuaibaoButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                WebForwardHelper.forwardTo(ConfigrationMgr.getKuaibaoHomeUrl(), true);
            }
        });

        commandPanel.add(kuaibaoButton);

        RolloverButton appButton = new RolloverButton("应用商店");
        appButton.setToolTipText("应用商店");
        appButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                WebForwardHelper.forwardTo("http://appstore.example", true);
            }
        });

        commandPanel.add(appButton);

        // Revalidating and refreshing the UI makes the panel show buttons added after it may
        // already be visible.
        commandPanel.validate();
        commandPanel.updateUI();
    }

    /**
     * Adds the settings, user manager and search buttons to actionPanel in that order, after the
     * command buttons.
     */
    public void addActions() {
        // 增加快报和应用商店
        addToWorkspace();

        RolloverButton settingsBtn = new RolloverButton(SparkRes.getImageIcon("SYS_MENU_SETTINGS_IMAGE"));
        settingsBtn.setToolTipText(Res.getString("tooltip.settings.open"));
        actionPanel.add(settingsBtn);

        settingsBtn.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                SparkManager.getPreferenceManager().showPreferences();
            }

        });

        RolloverButton sysMsgBtn = new RolloverButton(SparkRes.getImageIcon("SYS_MESSAGE_ICON"));
        sysMsgBtn.setToolTipText(Res.getString("system.menuitem.user.manager"));
        actionPanel.add(sysMsgBtn);
        sysMsgBtn.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                // Reuses an open user manager window, as showAppCenter does for its frame, but
                // with a different third display flag.
                IWindow existWindow = WindowHelper.getInstance().lookupWindow(UserManagerWindow.class.getName());
                if (existWindow != null) {
                    existWindow.display(null, true, false);
                    return;
                }
                new UserManagerWindow().showWindow();
            }

        });

        // The fixed preferred size of 60 by 20 keeps the text-and-icon button from growing in the
        // horizontal layout.
        finderButton = new RolloverButton(Res.getString("search"), SparkRes.getImageIcon("SOCIAL_LOADING_IMAGE"));
        finderButton.setForeground(Color.GRAY);
        finderButton.setToolTipText(Res.getString("label.contact.to.find"));
        finderButton.setPreferredSize(new Dimension(60, 20));
        actionPanel.add(finderButton);
        finderButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                // An open search dialog is brought forward; otherwise the search runs through the
                // workspace's SearchService.
                IWindow existWindow = WindowHelper.getInstance().lookupWindow(UserSearchDialog.class.getName());
                if (existWindow != null) {
                    existWindow.display(null, true, false);
                    return;
                }
                SparkManager.getWorkspace().getSearchUI().handleSearch();
            }
        });
    }

    public void addCommand(JComponent comp) {
    }

    /**
     * Each call builds a new ContactList and replaces the field; getContactList() returns null
     * until this has run.
     */
    public void buildLayout() {
        contactList = new ContactList();
        contactList.addContactListToWorkspace();
    }

    public void initialize() {

        // The broadcast helper and the file transfers listen before the initial presence, which
        // brings the notices the server kept while the user was offline. Other incoming packets
        // are handled only after this point.
        BroadcastHelper.getInstance().initialize();
        SparkTransferManager.getInstance().initialized();
        // The first presence comes from the status bar, so the status bar must be ready before
        // initialize() is called.
        Presence presence = SparkManager.getWorkspace().getStatusBar().getInitializePresence();
        SparkManager.getSessionManager().changePresence(presence);

        // Listen for all message packets
        PacketFilter workspaceMessageFilter = new PacketTypeFilter(Message.class);
        // The filter passes only Message packets to processPacket; each call to initialize()
        // registers this panel once more.
        SparkManager.getSessionManager().getConnection().addPacketListener(this, workspaceMessageFilter);

        // Construct PacketListener
        PacketListener workspacePresenceListener = new PacketListener() {

            @Override
            public void processPacket(Packet packet) {

                // The cast holds because the listener is added with a Presence type filter.
                Presence presence = (Presence) packet;
                String from = StringUtils.parseBareAddress(presence.getFrom());

                // Presences are stored under the bare address, so all resources of one user share
                // a single entry.
                PresenceHelper.getInstance().addToPresence(from, presence);

                Presence currentPresence = SparkManager.getSessionManager().getPresence();
                // A presence with an "anonymous" property gets a direct reply with our priority.
                // Example: if our mode is away, isAvailable is false and the reply type becomes
                // unavailable.
                if (presence != null && presence.getProperty("anonymous") != null) {
                    final boolean isAvailable = currentPresence.getMode() == Presence.Mode.available;
                    Presence reply = new Presence(Presence.Type.available);
                    reply.setPriority(currentPresence.getPriority());
                    if (!isAvailable) {
                        reply.setType(Presence.Type.unavailable);
                    }
                    // Sent to the full sender address, resource included, not the bare one.
                    reply.setTo(presence.getFrom());
                    SparkManager.getSessionManager().getConnection().sendPacket(reply);
                }
            }
        };

        // Listen for all presence packets
        SparkManager.getSessionManager().getConnection().addPacketListener(workspacePresenceListener, new PacketTypeFilter(Presence.class));
    }

    public StatusBar getStatusBar() {
        return statusBox;
    }

    @Override
    public void processPacket(final Packet packet) {
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                handleIncomingPacket(packet);
            }
        });
    }

    /**
     * Runs on the Swing event thread. Each step below can end handling with an early return, so
     * the order of the checks decides which messages reach a chat room.
     */
    private void handleIncomingPacket(final Packet packet) {
        if (packet instanceof Message) {
            final String from = packet.getFrom();
            // Used further down so that messages sent from the server address itself never reach a
            // chat room.
            String host = SparkManager.getSessionManager().getServerAddress();
            String bareJID = StringUtils.parseBareAddress(from);

            final Message message = (Message) packet;
            boolean isGroupChat = message.getType() == Message.Type.groupchat;

            // If message contains an error, do not process incoming messages.
            if (message.getError() != null) {
                return;
            }

            // Filter out any MUC messages
            if (message.getExtension("x", "jabber:x:conference") != null) {
                return;
            }

            // For a bare domain parseServer gives the domain itself. Example: with service name
            // example.com, a message from example.com counts as a broadcast, while one from
            // example.com/admin does not, as the comparison is exact.
            final String server = StringUtils.parseServer(SparkManager.getConnection().getServiceName());
            final String body = message.getBody();

            // If this message is from the server, display the message
            // in a broadcast fashion.
            boolean broadcast = Message.Type.headline == message.getType() || Message.Type.headline == message.getType() || server.equals(message.getFrom());

            // A message counts as a broadcast when it is a headline or comes from the bare server
            // domain. A broadcast still passes through the typing and image steps below, but it is
            // filed once, here, and skips the chat routing.
            final IUserObject user = SparkManager.getUserManager().createUserObject(message);

            // Only process messages that are not extension packets.
            if (!BroadcastHelper.getInstance().isExtensionPacket(message)) {
                if (broadcast) {
                    // Plugins get the broadcast first; only if none handles it is it filed as a
                    // notification.
                    boolean handledByPlugin = BroadcastHelper.getInstance().handleBroadcast(message);
                    if (!handledByPlugin) {
                        SparkManager.getMessageManager().addMessage(message, true, user.getContacterType(), message, false, true);
                    }
                }

                // Process any message events that arrive.
                if (message.getExtension("x", "jabber:x:event") instanceof MessageEvent) {
                    // Typing state changes only for a session that already exists. A cancelled
                    // event clears it, and a composing event sets it.
                    MessageEvent event = (MessageEvent) message.getExtension("x", "jabber:x:event");

                    // Sessions are looked up by bare JID, so typing state is shared by all
                    // resources of a contact.
                    final ChatManager chatManager = SparkManager.getChatManager();
                    final SessionObject session = chatManager.lookupChatSession(bareJID);
                    if (session != null) {
                        if (event.isCancelled()) {
                            session.setTyping(false);
                        } else if (event.isComposing()) {
                            session.setTyping(true);
                        }
                    }
                }

                // Every named image is stored through ImageUtils before the body check, so images
                // are kept even from broadcasts and messages that are later dropped.
                boolean hasImage = false;
                final Collection<PacketExtension> extensions = message.getExtensions();
                for (PacketExtension extension : extensions) {
                    if (extension != null && extension instanceof ChatImageExtension) {
                        ChatImageExtension chatImageExtension = (ChatImageExtension) extension;
                        Collection<String> names = chatImageExtension.getNames();

                        for (String name : names) {
                            ByteImage value = chatImageExtension.getImage(name);
                            ImageUtils.appendByteImage(name, value);
                            hasImage = true;
                        }
                    }
                }

                // If the message has neither a body nor images, stop processing.
                if (body == null && !hasImage) {
                    // Example: a typing notice carries the event extension but no body and no
                    // image, so it stops here after updating typing state.
                    return;
                }

                if (body != null && !isGroupChat && message.getType() != Message.Type.normal && Message.Type.headline == Message.Type.headline) {
                }

                // Broadcasts were filed above, so they stop here and never reach the chat room
                // routing.
                if (broadcast) {
                    return;
                }

                // The check uses the full sender address, resource included.
                boolean disabledChat = SparkManager.getChatManager().isDisabledChat(message.getFrom());
                // Route all disabled chats to MessageManager
                if (disabledChat) {
                    String nickname = null;
                    if (isGroupChat) {
                        nickname = StringUtils.parseName(message.getFrom());
                    }
                    // Disabled chats are always filed as notifications, even when a room for the
                    // sender is open.
                    SparkManager.getMessageManager().addMessage(message, true, user.getContacterType());
                }
                // Messages that do not come from the server itself. Room messages are left to the
                // room's GroupChatHandler, which listens to its room.
                else if (!isGroupChat && !host.equalsIgnoreCase(from) && from != null) {
                    // lookupChatRoom throws when no room exists; the exception is ignored, and the
                    // null room selects the notification branch below.
                    ChatRoom room = null;
                    try {
                        // 查找到当前的聊天窗口
                        room = SparkManager.getChatManager().lookupChatRoom(bareJID);
                    } catch (ChatRoomNotFoundException e1) {
                    }

                    // Play Sound for incoming message.
                    if (ContacterType.DEFAULT.equals(user.getContacterType())) {
                        SparkManager.getSoundManager().playClip("MESSAGE");
                    }

                    // 聊天窗口存在，则更新聊天窗口历史信息
                    if (room != null) {
                        // With a room open, the session's packet handler shows the message, and
                        // the frame is flashed and focused.
                        handleOfflineMessage(room, message);
                        FlashWindow winutil = new FlashWindow();
                        winutil.flash(room.getChatFrame(), 500, 5);//对窗口进行闪烁
                    } else { // 聊天窗口不存在
                        // 有消息内容才添加
                        if (ModelUtil.hasLength(message.getBody())) {
                            SparkManager.getMessageManager().addMessage(message, true, user.getContacterType());// 显示消息通知
                        }
                    }
                }
            }
        }
    }

    /**
     * Expects a chat session for every JID that has an open room; a null session throws a
     * NullPointerException at the next line.
     */
    private void handleOfflineMessage(ChatRoom room, Message message) {
        final String bareJID = StringUtils.parseBareAddress(message.getFrom());
        final SessionObject session = SparkManager.getChatManager().lookupChatSession(bareJID);
        PacketListener handler = session.getPacketHandler();
        if (handler != null) {
            handler.processPacket(message);
        }

        // A failure to update recent contacts is printed, and the frame is still brought into
        // focus.
        try {
            ContacterType contacterType = room.getContacterType();
            SparkManager.getMessageManager().addToRecentContacts(message, contacterType);
        } catch (XMPPException e) {
            e.printStackTrace();
        }

        room.getChatFrame().bringFrameIntoFocus();
    }

    /**
     * Throws ChatRoomNotFoundException when no room is open for the bare JID, before anything is
     * inserted.
     */
    public void insertMessage(String bareJID, Message message) throws ChatRoomNotFoundException {
        ChatRoom chatRoom = SparkManager.getChatManager().lookupChatRoom(bareJID);
        chatRoom.insertMessage(message, true, true);

        // Moving the caret to the document length scrolls the transcript to the newest message
        // before focus returns to the input editor.
        int chatLength = chatRoom.getTranscriptWindow().getDocument().getLength();
        chatRoom.getTranscriptWindow().setCaretPosition(chatLength);
        chatRoom.getChatInputEditor().requestFocusInWindow();
    }

    public SparkTabbedPane getWorkspacePane() {
        return workspacePane;
    }

    /**
     * Switches the menu icon to its inactive status image.
     */
    public void setDeactiveIcon() {
        menuBtn.setStatusIcon(false);
    }

    public void setActiveIcon() {
    }

    public ContactList getContactList() {
        return contactList;
    }

    /**
     * CardLayout.show does nothing for a name with no card; WORKSPACE_PANE shows this panel.
     */
    public void changeCardLayout(String layout) {
        cardLayout.show(cardPanel, layout);
    }

    public JPanel getCardPanel() {
        return cardPanel;
    }

    public JPanel getCommandPanel() {
        return commandPanel;
    }

    public JPanel getActionPanel() {
        return actionPanel;
    }

    /**
     * Looks the plugin up in PluginManager by fully qualified class name.
     */
    public Plugin getPluginByName(String clazz) {
        return PluginManager.getInstance().getPlugin(clazz);
    }

    /**
     * Uses Class.getName(), so nested classes match in their binary form with a dollar sign.
     */
    public Plugin getPluginByClassName(Class plugin) {
        return getPluginByName(plugin.getName());
    }

    public JButton getFinderButton() {
        return finderButton;
    }

    protected Process exec;

    public RolloverButton getAppCenter() {
        return appCenter;
    }

    /**
     * Set once in the constructor; getSearchUI() and updateColor() depend on it.
     */
    private SearchService searchUI;

    /**
     * Static and final, so every Workspace logs through one logger named after this class.
     */
    private static final Logger logger_ = Logger.getLogger(Workspace.class);
}
