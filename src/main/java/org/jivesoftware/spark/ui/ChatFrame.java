package org.jivesoftware.spark.ui;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.util.Collection;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.border.Border;

import org.jivesoftware.resource.Res;
import org.jivesoftware.spark.core.manager.ChatManager;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.spark.core.util.WindowUtil;
import org.jivesoftware.spark.ui.rooms.GroupChatRoom;
import org.jivesoftware.sparkimpl.settings.local.SettingsManager;
import org.jivesoftware.ui.components.borders.RoundRectangleBorder;
import org.jivesoftware.ui.components.panes.AbstractChatPanel;
import org.jivesoftware.ui.components.panes.DefaultChatPanel;
import org.jivesoftware.ui.components.panes.DropShadowPanel;
import org.jivesoftware.ui.components.panes.WorkgroupChatPanel;
import org.jivesoftware.ui.container.frame.CustomFrame;
import org.jivesoftware.ui.container.frame.DefaultBasicDialog;

/**
 * <Code>ChatFrame</Code> is the window that holds a chat room.
 *
 */
public class ChatFrame extends CustomFrame implements WindowFocusListener {

    /**
     * Whether this frame currently has focus.
     */
    private boolean focused;

    /**
     * The number of other visible chat frames this frame was last offset by; see resetLocation.
     */
    private int offsetIndex;

    /**
     * The chat room.
     */
    private final ChatRoom room;

    /**
     * The main panel that contains the visual components of the
     * chat history and chat input.
     */
    private AbstractChatPanel chatMainPane;


    /**
     * The container of this chat frame.
     */
    private final ChatContainer container;

    /**
     * Constructs a new ChatFrame for standard chat rooms.
     *
     * @param room      the chat room.
     * @param container the container of this chat frame.
     */
    public ChatFrame(ChatRoom room, ChatContainer container) {
        super(true, SettingsManager.getLocalPreferences().isDefaultDialogOpaque());
        this.room = room;
        this.container = container;

        setAlwaysOnTop(SettingsManager.getLocalPreferences().isWindowTakesFocus());

        int painterType = 0;

        String wkroom = "org.jivesoftware.fastpath.WorkgroupChatRoom";
        // The workgroup room is matched by its exact class name, not instanceof, so a subclass or
        // renamed class gets the default panel and size instead.
        if (wkroom.equals(room.getClass().getName())) {
            painterType = 30;
            chatMainPane = new WorkgroupChatPanel(this, container, 1, painterType);
            chatMainPane.setTitle("\u5ba2\u670d\u5e73\u53f0");
        } else {
            chatMainPane = new DefaultChatPanel(this, container, 1, painterType);
        }

        // The net-disk preference overrides the room kind: every room, group rooms included, then
        // gets the default chat room size.
        if (SettingsManager.getLocalPreferences().isNetDiskHost()) {
            this.setSize(WindowUtil.getDefaultChatRoomSize());
        } else {
            if (room instanceof GroupChatRoom) {
                this.setSize(WindowUtil.getDefaultGroupChatRoomSize());
            } else if (wkroom.equals(room.getClass().getName())) {
                this.setSize(WindowUtil.getDefaultWorkgroupChatRoomSize());
            } else {
                this.setSize(WindowUtil.getDefaultChatRoomSize());
            }
        }

        // Runs after setSize so that centring uses the final window size.
        GraphicUtils.centerWindowOnScreen(this);

        addWindowFocusListener(this);

        setIconImage(SparkManager.getChatBuddyImage().getImage());

        JPanel insetsPanel = createMainPanel(chatMainPane);
        chatMainPane.regMouseListener(insetsPanel);
        setContentPane(insetsPanel);
    }

    /**
     * Wraps the chat panel in a transparent panel with the preferred window insets on all four
     * sides. A DropShadowPanel is used only when the shadow border preference is on, otherwise a
     * plain JPanel.
     */
    private JPanel createMainPanel(JPanel mainPane) {
        final int insets = WindowHelper.getInstance().getPreferWindowInsets();
        boolean shadowable = SettingsManager.getLocalPreferences().isWindowShdowBorderEnable();
        JPanel borderPanel = new DropShadowPanel() {
            @Override
            public Insets getInsets() {
                return new Insets(insets, insets, insets, insets);
            }
        };
        if (!shadowable) {
            borderPanel = new JPanel() {
                @Override
                public Insets getInsets() {
                    return new Insets(insets, insets, insets, insets);
                }
            };
        }
        // Not opaque, so whatever the frame paints behind the inset margin stays visible.
        borderPanel.setOpaque(false);
        borderPanel.setLayout(new BorderLayout());
        borderPanel.add(mainPane, BorderLayout.CENTER);
        return borderPanel;
    }

    public JPanel getTopPanel() {
        return chatMainPane.getTopPanel();
    }


    /**
     * WindowFocusListener for window.
     *
     * @param e the windowEvent.
     */
    @Override
    public void windowGainedFocus(WindowEvent e) {
        focused = true;
    }


    /**
     * WindowFocusListener for windows.
     *
     * @param e the windowEvent.
     */
    @Override
    public void windowLostFocus(WindowEvent e) {
        focused = false;
    }


    /**
     * Returns true if this is the window currently in focus.
     *
     * @return true if focused.
     */
    public boolean isInFocus() {
        return focused;
    }


    /**
     * If this window is not visible, it is shown, restored
     * and brought into focus.
     */
    public void bringFrameIntoFocus() {
        // Acts only on a hidden frame; a frame that is already visible is left as it is, even if
        // iconified.
        if (!isVisible()) {
            setVisible(true);

            if (getState() == ICONIFIED) {
                setState(NORMAL);
            }

            toFront();
            requestFocus();
        }
    }

    public ChatRoom getChatRoom() {
        return room;
    }

    /**
     * Every call, setVisible(false) included, first places the frame through resetLocation.
     * Showing always ends in the NORMAL state, which also clears a maximized state.
     */
    @Override
    public void setVisible(boolean b) {
        resetLocation();
        super.setVisible(b);

        setExtendedState(NORMAL);
    }

    /**
     * Offsets this frame by the number of other visible chat frames so that
     * it does not fully cover them.
     */
    public void resetLocation() {
        Collection<ChatRoom> chatFrames = SparkManager.getChatManager().getChatRooms();
        int index = 0;
        for (ChatRoom room : chatFrames) {
            if (room.getChatFrame().isVisible() && this != room.getChatFrame()) {
                index++;
            }
        }
        // The offset replaces the one the previous call added, so repeated calls do not drift.
        // With three other visible chat frames the frame sits 30 pixels right of and 30 below
        // where it would be with none.
        int shift = 10 * (index - offsetIndex);
        offsetIndex = index;
        this.setLocation(this.getLocation().x + shift, this.getLocation().y + shift);
    }

    public void buzz() {
        ShakeWindow shakeWindow = new ShakeWindow(this);
        shakeWindow.startShake();
    }

    /**
     * Does nothing; all arguments are ignored.
     */
    @Override
    public void display(Window argParent, boolean argAwayOnTop, boolean argResize) {

    }

    public AbstractChatPanel getChatMainPane() {
        return chatMainPane;
    }

    public ChatContainer getContainer() {
        return container;
    }

    /**
     * With more than one contact tab for this room, a confirmation dialog is shown. On OK all
     * rooms are closed and shutdown runs again, which shows the dialog once more if the list still
     * holds more than one tab. With a null list, or zero or one tab, only this room is closed.
     */
    @Override
    public void shutdown() {
        ChatManager chatManager = SparkManager.getChatManager();
        List<ContactItemTab> contactItemTabs = chatManager.getContactItemTabs(getChatRoom());
        if (contactItemTabs != null && contactItemTabs.size() > 1) {
            new DefaultBasicDialog(ChatFrame.this, 3,
                    Res.getString("message.frame.close.confirmation"), Res.getString("title.frame.close.confirmation"),
                    false, WindowHelper.getInstance().isAnimalEffectEnable()) {
                @Override
                public void handleOK() {
                    ChatFrame.this.getChatRoom().closeAllChatRooms();
                    shutdown();
                }
            };
        } else {
            getChatRoom().closeChatRoom();
        }
    }


    @Override
    public boolean isSingleWindow() {
        return false;
    }

    @Override
    public Border getBorder(int painterType) {
        return new RoundRectangleBorder(painterType);
    }
}
