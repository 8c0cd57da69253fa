package org.jivesoftware.spark.ui.conferences;

import java.awt.BorderLayout;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.jivesoftware.resource.Res;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.ModelUtil;
import org.jivesoftware.spark.core.util.SwingWorker;
import org.jivesoftware.spark.ui.ChatRoom;
import org.jivesoftware.spark.ui.ContacterType;
import org.jivesoftware.spark.ui.RoomInfoWindow;
import org.jivesoftware.spark.ui.rooms.ConferenceServiceHelper;
import org.jivesoftware.spark.ui.rooms.IGroupChatRoom;
import org.jivesoftware.spark.ui.rooms.iq.MucObject;

/**
 * Base of the room lists (regular rooms, discussions, group chats): keeps one RoomCell per room
 * the user belongs to, a background GroupChatHandler per room, and the hover info window.
 * The constructor calls buildLayout(), so subclasses build their components there.
 */
public abstract class AbstractBookmarksUI extends JPanel {

    private static final Logger logger_ = Logger.getLogger(AbstractBookmarksUI.class);

    private JPanel servicePanel;

    private boolean roomInfoDislayable = true;

    public AbstractBookmarksUI() {
        setOpaque(false);
        buildLayout();
    }

    /**
     * Builds the components of the list. Called once, by the constructor.
     */
    public abstract void buildLayout();

    /**
     * @return the panel shown while the list has no room.
     */
    public abstract JPanel getInstructionPanel();

    /**
     * @return the kind of room this list holds.
     */
    public abstract ContacterType getContacterType();

    public abstract RoomCell addRoomCell(MucObject bookmark);

    public abstract RoomCell lookupRoomCell(String jid);

    public abstract List<RoomCell> getRoomCells();

    public abstract void handleEnterRoom(String joinNick, String roomJID, String roomname);

    public abstract void startFlashing(String roomJID);

    public abstract void stopFlashing(String roomJID);

    public abstract void showInstruction();

    public abstract void showRoomList();

    /**
     * The panel that heads the list's cards; the same (transparent) panel on every call.
     */
    public JPanel getServicePanel() {
        if (servicePanel == null) {
            servicePanel = new JPanel(new BorderLayout());
            servicePanel.setOpaque(false);
        }
        return servicePanel;
    }

    /**
     * @return the JIDs of the rooms in the list.
     */
    public List<String> getRoomIDs() {
        List<String> ids = new ArrayList<String>();
        for (RoomCell cell : getRoomCells()) {
            ids.add(cell.getJid());
        }
        return ids;
    }

    /**
     * Adds a room to the list (once), starts its background handler, which keeps its messages
     * while no window is open, and shows the list. Runs on the event thread.
     */
    public void addMucItem(final MucObject muc) {
        runOnEventThread(new Runnable() {
            public void run() {
                if (muc == null || !ModelUtil.hasLength(muc.getJid()) || lookupRoomCell(muc.getJid()) != null) {
                    return;
                }
                // muc.getChat() is the room's one chat, so a room the user is in already (its
                // handler made, or its window open) keeps the chat its window and handler use.
                ChatRoom open = SparkManager.getChatManager().getChatRoom(muc.getJid());
                RoomCell cell = addRoomCell(muc);
                if (muc.getIcon() != null && muc.getIcon().length > 0) {
                    cell.getIcon().setIcon(new ImageIcon(muc.getIcon()));
                }
                ConferenceServiceHelper.getInstance().handleCreateGroupChatHandler(muc.getChat(), getContacterType());
                if (open instanceof IGroupChatRoom) {
                    ConferenceServiceHelper.getInstance().bindGroupChatHandlerWithRoom((IGroupChatRoom) open);
                    // The open window's header and notice show the summary the new cell holds.
                    ConferenceServiceHelper.getInstance().updateAllRoomListeners(muc.getJid());
                }
                showRoomList();
                validate();
                repaint();
            }
        });
    }

    /**
     * Shows the new name, description and owner of a listed room; adds the room if it is not
     * listed.
     */
    public void updateMucItem(final MucObject muc) {
        runOnEventThread(new Runnable() {
            public void run() {
                RoomCell cell = lookupRoomCell(muc.getJid());
                if (cell == null) {
                    addMucItem(muc);
                    return;
                }
                cell.init(muc);
                if (muc.getIcon() != null && muc.getIcon().length > 0) {
                    cell.getIcon().setIcon(new ImageIcon(muc.getIcon()));
                }
                cell.validate();
                cell.repaint();
            }
        });
    }

    /**
     * Drops the background handler of a room (its cached messages and listeners). Subclasses
     * remove the cell itself.
     */
    public void removeRoom(MucObject muc) {
        RoomInfoWindow infoWindow = RoomInfoWindow.getInstance();
        if (infoWindow.getItem() != null && muc.getJid().equals(infoWindow.getItem().getJid())) {
            infoWindow.ensureWindowHidden();
        }
        ConferenceServiceHelper.getInstance().handleRemoveMultiUserChat(muc.getJid());
    }

    /**
     * Checks whether a join request can be sent for a room: it must be named and not listed
     * already.
     *
     * @param roomJID the room JID.
     * @param reason the reason given by the user.
     * @return true if the request may be sent.
     */
    public boolean bookmarkRegularRoom(String roomJID, String reason) {
        if (!ModelUtil.hasLength(roomJID)) {
            return false;
        }
        if (lookupRoomCell(roomJID) != null) {
            JOptionPane.showMessageDialog(SparkManager.getMainWindow(), Res.getString("message.room.already.joined"),
                    Res.getString("title.tip"), JOptionPane.INFORMATION_MESSAGE);
            return false;
        }
        return true;
    }

    /**
     * @return true if the current user owns the room of the cell.
     */
    public boolean meIsOwner(RoomCell cell) {
        String me = StringUtils.parseBareAddress(SparkManager.getSessionManager().getJID());
        return cell != null && ModelUtil.hasLength(cell.getOwner())
                && me.equalsIgnoreCase(StringUtils.parseBareAddress(cell.getOwner()));
    }

    /**
     * Asks for a reason and destroys the room (owners only).
     */
    public void handleDestoryRoom(MultiUserChat chat) {
        if (chat == null) {
            return;
        }
        ConferenceServiceHelper helper = ConferenceServiceHelper.getInstance();
        helper.handleDestoryRoom(helper.lookupGroupChatRoom(chat.getRoom()), chat);
    }

    /**
     * Opens the room browser of the server's first conference service, where rooms can be
     * bookmarked into this list or created.
     */
    public void handleBrowseGroupChats() {
        SwingWorker worker = new SwingWorker() {
            public Object construct() {
                try {
                    Collection<String> services = MultiUserChat.getServiceNames(SparkManager.getConnection());
                    Iterator<String> iter = services.iterator();
                    return iter.hasNext() ? iter.next() : null;
                }
                catch (Exception e) {
                    logger_.error("Unable to find the conference service.", e);
                    return null;
                }
            }

            public void finished() {
                String service = (String) get();
                if (!ModelUtil.hasLength(service)) {
                    JOptionPane.showMessageDialog(SparkManager.getMainWindow(),
                            Res.getString("message.conference.service.unavailable"), Res.getString("title.error"),
                            JOptionPane.ERROR_MESSAGE);
                    return;
                }
                new ConferenceRoomBrowser(AbstractBookmarksUI.this, service).invoke();
            }
        };
        worker.start();
    }

    /**
     * The hover info window may show while the list is on screen and the main window is shown.
     */
    public void setRoomInfoDislayable() {
        setRoomInfoDislayable(isShowing() && SparkManager.getMainWindow() != null
                && SparkManager.getMainWindow().isVisible());
    }

    public void setRoomInfoDislayable(boolean roomInfoDislayable) {
        this.roomInfoDislayable = roomInfoDislayable;
    }

    public boolean isRoomInfoDislayable() {
        return roomInfoDislayable;
    }

    /**
     * Shows or hides the hover info window. Hiding leaves it up while the pointer is inside it.
     */
    public void showRoomInfoWindow(boolean visible) {
        RoomInfoWindow infoWindow = RoomInfoWindow.getInstance();
        if (visible) {
            if (infoWindow.getItem() != null && !infoWindow.getWindow().isVisible()) {
                infoWindow.showWindow(true);
            }
        }
        else if (infoWindow.getWindow().isDisplayed() && !infoWindow.checkMouseInWindow()) {
            infoWindow.showWindow(false);
        }
    }

    /**
     * Called when the pointer leaves the list: the window hides unless the pointer went into it.
     */
    public void hideRoomInfoWindow() {
        RoomInfoWindow.getInstance().checkWindow();
    }

    /**
     * Shows the hover info window for a room cell beside the main window.
     *
     * @param cell the room under the pointer.
     * @param point the cell's location in the list.
     */
    public void displayWindow(RoomCell cell, Point point) {
        RoomInfoWindow infoWindow = RoomInfoWindow.getInstance();
        if (infoWindow.getItem() != cell || !infoWindow.getWindow().isVisible()) {
            infoWindow.display(cell, point);
        }
    }

    private static void runOnEventThread(Runnable runnable) {
        if (SwingUtilities.isEventDispatchThread()) {
            runnable.run();
        }
        else {
            SwingUtilities.invokeLater(runnable);
        }
    }
}
