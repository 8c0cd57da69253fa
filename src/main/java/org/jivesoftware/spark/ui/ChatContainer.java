/*
 * Wraps one ChatRoom in a resizable panel. buildChatRoom creates or reuses the room's ChatFrame,
 * lets the room lay itself out in this panel and schedules focus. Keyboard shortcuts on the panel
 * close the active session, search contacts or show history. When a message arrives,
 * fireNotifyOnMessage moves to the Swing thread and decides from the frame's visibility and focus
 * whether to show, restore or flash the window; startFlashing also applies local preferences for
 * focus taking and a toaster popup. The chatFrame field is null until buildChatRoom runs, so
 * notification, flashing and title calls need that call first.
 */
package org.jivesoftware.spark.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;

import org.jivesoftware.app.Spark;
import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.spark.MainWindow;
import org.jivesoftware.spark.core.manager.ChatManager;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.StringUtils;
import org.jivesoftware.spark.core.util.SwingTimerTask;
import org.jivesoftware.spark.core.util.TaskEngine;
import org.jivesoftware.spark.core.util.log.Log;
import org.jivesoftware.spark.ui.rooms.GroupChatRoom;
import org.jivesoftware.sparkimpl.plugin.alerts.SparkToaster;
import org.jivesoftware.sparkimpl.plugin.transcripts.ChatTranscriptHelper;
import org.jivesoftware.sparkimpl.settings.local.LocalPreferences;
import org.jivesoftware.sparkimpl.settings.local.SettingsManager;

/**
 * The ChatContainer represents a single visible container within Spark. This represents a single
 * resizable chatting area.
 */
public class ChatContainer extends JPanel {

    /**
     * Icon label that addView uses to let the user restore a room's card panel.
     */
    private JLabel view = new JLabel(SparkRes.getImageIcon("CONTROL_IMAGE"));
    /**
     * Current click handler on view. It is kept so addView can remove it before adding a new one,
     * which keeps handlers from stacking.
     */
    private MouseAdapter viewListener;
    private ChatRoom room;
    /**
     * Moves focus to the room and its input editor, then shows or flashes the frame. It is built
     * once and rescheduled by each focusChat call.
     */
    private SwingTimerTask focusTask;
    /**
     * Null until buildChatRoom runs; the focus task, flashing and title methods all read it.
     */
    private ChatFrame chatFrame;

    /**
     * Creates an available chat container to be used.
     *
     * @param chatRoom the chatRoom for which the frame will be created.
     */
    public ChatContainer(final ChatRoom chatRoom) {
        this.room = chatRoom;
        setOpaque(false);

        setLayout(new BorderLayout());
        setMinimumSize(new Dimension(400, 200));

        // Register the keyboard shortcuts.
        addKeyNavigation();
        // The panel itself does not take focus; the focus task aims focus at the room's input
        // editor instead.
        setFocusable(false);

        focusTask = new SwingTimerTask() {
            public void doRun() {
                room.requestFocusInWindow();
                room.getChatInputEditor().requestFocusInWindow();
                // chatFrame is read when the task runs, not when the task is built. This is why
                // buildChatRoom sets the field before calling focusChat.
                blinkFrameIfNecessary(chatFrame);
            }
        };
    }

    private void addKeyNavigation() {
        // Alt + left / right arrow are bound to actions that do nothing, so the keystrokes are swallowed.
        KeyStroke leftStroke = KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0);
        String leftStrokeString = StringUtils.keyStroke2String(leftStroke);
        // Alt+Left is registered in all three input maps, so it is caught whether this panel, a
        // child or anything else in the window has focus. Alt+Right below follows the same
        // pattern.
        getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("alt " + leftStrokeString), "navigateLeft");
        getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("alt " + leftStrokeString), "navigateLeft");
        getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke("alt " + leftStrokeString), "navigateLeft");
        getActionMap().put("navigateLeft", new AbstractAction("navigateLeft") {
            public void actionPerformed(ActionEvent evt) {
                // Just consume event.
            }
        });

        KeyStroke rightStroke = KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0);
        String rightStrokeString = StringUtils.keyStroke2String(rightStroke);
        getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("alt " + rightStrokeString), "navigateRight");
        getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("alt " + rightStrokeString), "navigateRight");
        getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke("alt " + rightStrokeString), "navigateRight");
        getActionMap().put("navigateRight", new AbstractAction("navigateRight") {
            public void actionPerformed(ActionEvent evt) {
                // Just consume event.
            }
        });

        // Escape, Ctrl+W and the platform menu-shortcut W all map to "escape", which closes only
        // the active session, not the whole frame.
        getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("ESCAPE"), "escape");
        getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("ALT"), "menu");
        getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke("ESCAPE"), "escape");
        getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke("ALT"), "menu");
        getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("Ctrl W"), "escape");
        // getMenuShortcutKeyMask gives Command on Mac and Ctrl elsewhere. Together with the
        // explicit "Ctrl W" binding, this makes both keys work on every platform.
        getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_W, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()), "escape");

        getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ALT, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()), "menu");


        getActionMap().put("escape", new AbstractAction("escape") {
            public void actionPerformed(ActionEvent evt) {
                closeActiveRoom();
            }
        });

        // Ctrl or menu-shortcut F opens contact search with the chat frame as parent; the H
        // bindings below open this room's transcript history.
        getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()), "searchContacts");
        getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("control F"), "searchContacts");
        getActionMap().put("searchContacts", new AbstractAction("searchContacts") {
            public void actionPerformed(ActionEvent evt) {
                SparkManager.getUserManager().searchContacts(chatFrame);
            }
        });

        getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_H, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()), "showHistory");
        getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("control H"), "showHistory");
        getActionMap().put("showHistory", new AbstractAction("showHistory") {
            public void actionPerformed(ActionEvent evt) {
                ChatTranscriptHelper.getInstance().showHistory(room);
            }
        });

    }

    /**
     * Builds the actual chat room and inserts it in front of the user.
     */
    public ChatFrame buildChatRoom() {
        // A second call reuses the existing frame. The field must be set before focusChat, because
        // the focus task reads it.
        ChatFrame frame = createFrameIfNeeded();
        this.chatFrame = frame;
        room.setChatFrame(frame);

        // The room builds its own UI into this container.
        room.initBody(this);
        focusChat();
        return frame;
    }

    /**
     * Chooses how to surface a new message. A hidden frame while the main window holds focus is
     * restored and shown without flashing. A visible but unfocused frame flashes. Any other hidden
     * frame is shown and flashed. For a visible, focused frame, startFlashing still runs: it can
     * apply notification preferences but flashes only an unfocused frame.
     */
    private void handleMessageNotification() {
        if (!chatFrame.isVisible() && SparkManager.getMainWindow().isFocusOwner()) { // Hidden chat room
            chatFrame.setState(JFrame.NORMAL);
            chatFrame.setVisible(true);

        } else if (chatFrame.isVisible() && !chatFrame.isInFocus()) { // Visible, but not focused
            startFlashing();
        } else if (chatFrame.isVisible() && !SparkManager.getMainWindow().isVisible() && !chatFrame.isInFocus()) {
            startFlashing();
        } else if (!chatFrame.isVisible()) {    // Room is hidden.

            // On Windows the frame is made unfocusable and minimized before being shown, so it
            // appears minimized without taking focus. Focusability is restored right after.
            if (Spark.isWindows()) {
                chatFrame.setFocusableWindowState(false);
                chatFrame.setState(JFrame.ICONIFIED);
            }
            chatFrame.setVisible(true);
            chatFrame.setFocusableWindowState(true);
            startFlashing();
        } else { // Visible and focused.

            startFlashing();
        }
    }

    /**
     * Notifies that this ChatRoom is closed and cleans up the transcript window.
     */
    public void cleanupChatRoom() {
        final ChatManager chatManager = SparkManager.getChatManager();
        // Listeners are told the room closed before its transcript window is cleaned up.
        chatManager.fireChatRoomClosed(room);

        room.getTranscriptWindow().cleanup();
    }

    /**
     * Leave this chat room: notifies the chat manager and closes the room.
     */
    public void leaveChatRoom() {
        final ChatManager chatManager = SparkManager.getChatManager();
        // Listeners hear about the leave before the room itself is closed.
        chatManager.fireChatRoomLeft(room);

        room.closeChatRoom();
    }


    /**
     * May be called from any thread. The decision is deferred to the Swing event thread because it
     * changes frame state.
     */
    public void fireNotifyOnMessage() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                handleMessageNotification();
            }
        });
    }


    public void closeActiveRoom() {
        // Removes the room's active session from its tab panel; this is bound to Escape and Ctrl
        // or Cmd+W.
        ContactItemTabPanel contactTabs = room.getUsersTabPanel();
        contactTabs.removeSession(room.getActiveSession());
    }

    /**
     * Returns the JIDs of all chat rooms within Spark.
     *
     * @return return the String of all room JIDs.
     */
    public String toString() {
        // Lists every room known to the chat manager, one "Roomname=<jid>" line each; with no
        // rooms the result is "".
        StringBuffer buf = new StringBuffer();
        Iterator<?> iter = SparkManager.getChatManager().getChatRooms().iterator();
        while (iter.hasNext()) {
            ChatRoom room = (ChatRoom)iter.next();
            buf.append("Roomname=").append(room.getJid()).append("\n");
        }

        return buf.toString();
    }

    /**
     * Starts flashing the chat frame in an attempt to notify the user of new messages in
     * a particular chatroom.
     */
    public void startFlashing() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                try {

                    // Notification preferences always apply to rooms that are not GroupChatRoom,
                    // and apply to group chats only when chat-room notifications are on.
                    if ( (SettingsManager.getLocalPreferences().isChatRoomNotificationsOn() || !(room instanceof GroupChatRoom)) && (room instanceof ChatRoom ) ){
                        checkNotificationPreferences();
                    }

                    boolean showWindow = (SettingsManager.getLocalPreferences().isChatRoomNotificationsOn() || !(room instanceof GroupChatRoom));

                    // Flashing follows the same rule and also needs the frame to be unfocused. A
                    // focused group chat never flashes; an unfocused one flashes only with the
                    // preference on.
                    if (!chatFrame.isInFocus() && showWindow) {
                        SparkManager.getNativeManager().flashWindow(chatFrame);
                    }
                }
                catch (Exception ex) {
                    // Any failure here, including a frame that has not been built yet, is logged
                    // rather than thrown on the event thread.
                    Log.error("Issue in ChatRooms with tab location.", ex);
                }
            }
        });

    }

    /**
     * Stops the chatroom from flashing.
     */
    public void stopFlashing() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                try {
                    // Runs on the event thread; failures are logged with their message.
                    SparkManager.getNativeManager().stopFlashing(chatFrame);

                }
                catch (Exception ex) {
                    Log.error("Could not stop flashing because "+ex.getMessage(), ex);
                }

            }
        });
    }



    private void checkNotificationPreferences() {
        LocalPreferences pref = SettingsManager.getLocalPreferences();

        // With window-takes-focus on, the frame is restored and shown at once.
        if (pref.isWindowTakesFocus()) {
            chatFrame.setState(JFrame.NORMAL);
            chatFrame.setVisible(true);
        }

        // The toaster depends on the login-info-prompt preference. It shows for 5000 ms at 200 by
        // 150 pixels with the room's nickname as title, and clicking it restores and shows the
        // frame.
        if (pref.isLoginInfoPrompt()) {
            SparkToaster toaster = new SparkToaster();

            toaster.setCustomAction(new AbstractAction() {
                public void actionPerformed(ActionEvent actionEvent) {
                    chatFrame.setState(JFrame.NORMAL);
                    chatFrame.setVisible(true);
                }
            });

            toaster.setDisplayTime(5000);

            toaster.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));

            String nickname = room.getNickname();

            toaster.setTitle(nickname);


            toaster.setToasterHeight(150);
            toaster.setToasterWidth(200);
            toaster.showToaster(Res.getString("balloonTip.messageBox"));

        }


    }

    /**
     * Set's the title of the actual ChatRoom.
     *
     * @param title the title for the chatroom.
     */
    public void setChatRoomTitle(String title) {
        // Requires buildChatRoom first, since chatFrame is null before it.
        chatFrame.setTitle(title);
    }


    private ChatFrame createFrameIfNeeded() {
        if (chatFrame != null) {
            return chatFrame;
        }

        // A new frame gets the room's header loaded into its top panel, and its focusable state
        // ends as true.
        ChatFrame frame = new ChatFrame(room, this);
        room.loadHeader(frame.getTopPanel());

        frame.setFocusableWindowState(false);
        frame.setFocusableWindowState(true);

        return frame;

    }


    /**
     * Provides a convienence method to focus the current chatroom.
     */
    public void focusChat() {
        // Runs the focus task after a 50 ms delay rather than at once.
        TaskEngine.getInstance().schedule(focusTask, 50);
    }


    /**
     * Returns the chat frame that represents each ChatRoom.
     *
     * @param roomJid The JID of the room we're looking for.
     * @return the chat frame of the matching room. Null if not found.
     */
    public ChatFrame getChatFrame(String roomJid) {
        // Uses a prefix match, so a full JID with a resource finds its bare room:
        // "room@service/nick" matches a room whose JID is "room@service". The first matching room
        // in the manager's order wins.
        for (ChatRoom room : SparkManager.getChatManager().getChatRooms()) {
            if (roomJid.startsWith(room.getJid())) {
                return room.getChatFrame();
            }
        }
        return null;
    }

    public void blinkFrameIfNecessary(final JFrame frame) {
        MainWindow mainWindow = SparkManager.getMainWindow();
        // When the main window owns focus, the frame is simply shown. Otherwise, on Windows only,
        // the frame is flashed and shown, and a listener stops the flashing once the frame is
        // activated. On other platforms nothing happens.
        if (mainWindow.isFocusOwner()) {
            frame.setVisible(true);
        } else {
            if (Spark.isWindows()) {
                frame.setFocusableWindowState(true);
                SparkManager.getNativeManager().flashWindow(frame);

                frame.setVisible(true);

                frame.addWindowListener(new WindowAdapter() {
                    public void windowActivated(WindowEvent e) {
                        SparkManager.getNativeManager().stopFlashing(frame);
                    }
                });
            }
        }
    }


    public void keyTyped(KeyEvent keyEvent) {

    }

    public void keyPressed(KeyEvent keyEvent) {
        // Meta with Left or Right returns before anything else; no other key has an effect here.
        if (keyEvent.isMetaDown()) {
            if (keyEvent.getKeyCode() == KeyEvent.VK_RIGHT || keyEvent.getKeyCode() == KeyEvent.VK_LEFT) {
                return;
            }

        }

        if (keyEvent.getKeyCode() == KeyEvent.VK_W) {

        }
    }

    public void keyReleased(KeyEvent keyEvent) {

    }


    public void addView(final String jid) {
        view.setVisible(false);
        view.setToolTipText(Res.getString("tip.p2p.view"));
        view.setVisible(true);

        // Removing the old listener first means a later call for another JID replaces the click
        // handling instead of adding to it.
        if (viewListener != null) {
            view.removeMouseListener(viewListener);
        }
        viewListener = new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                ChatRoom room = null;
                try {
                    // The room is looked up when the icon is clicked, not when addView runs. If
                    // the room no longer exists, the exception is swallowed and the icon stays
                    // visible.
                    room = SparkManager.getChatManager().lookupChatRoom(jid);
                }
                catch (ChatRoomNotFoundException e) {
                    // Room not found; nothing to restore.
                }

                if (room != null) {
                    // For a room that is found, its card panel is restored and the icon is hidden.
                    room.getCardPanel().restore();
                    view.setVisible(false);
                }
            }
        };
        view.addMouseListener(viewListener);
    }
}
