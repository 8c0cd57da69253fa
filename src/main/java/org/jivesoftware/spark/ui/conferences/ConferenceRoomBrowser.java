/*
 * Shows the rooms hosted on one multi-user chat service in a dialog table and lets the user view,
 * enter, bookmark or create rooms. invoke() starts a refresh and opens the dialog. In the refresh,
 * the worker's construct() clears roomObjectMap and refills it through loadRoomsAndInfo, then
 * finished() rebuilds the table from the map, fetching each room's summary. Every row action reads
 * the selected row's column 1 text and turns it into a RoomObject through getRoomObjectByName, so
 * the map and the table must be filled from the same keys. Bookmark state is read from and written
 * to the shared bookmarks UI, and the toolbar button's label follows the selected row's state
 * through addBookmarkUI.
 */
package org.jivesoftware.spark.ui.conferences;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.smackx.muc.HostedRoom;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.RoomInfo;
import org.jivesoftware.spark.core.manager.ChatManager;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.spark.core.util.SwingWorker;
import org.jivesoftware.spark.core.util.log.Log;
import org.jivesoftware.spark.ui.ChatRoom;
import org.jivesoftware.spark.ui.ChatRoomNotFoundException;
import org.jivesoftware.spark.ui.ContacterType;
import org.jivesoftware.spark.ui.WindowHelper;
import org.jivesoftware.spark.ui.rooms.ConferenceServiceHelper;
import org.jivesoftware.spark.ui.rooms.iq.MucObject;
import org.jivesoftware.spark.ui.rooms.model.RoomSummary;
import org.jivesoftware.sparkimpl.search.room.RoomObject;
import org.jivesoftware.ui.components.Table;
import org.jivesoftware.ui.components.TitlePanel;
import org.jivesoftware.ui.components.panes.DropShadowPanel;
import org.jivesoftware.ui.components.popupmenu.CustomPopupMenu;
import org.jivesoftware.ui.container.frame.DefaultBasicWindow;

/**
 * Component used for managing chat rooms that are on a conference service, within the application.
 * <p/>
 * Allows the user to browse multi-user chat rooms, bookmark them and create new chat rooms.
 *
 */
public class ConferenceRoomBrowser extends JPanel {

    /**
     * Shared helper that answers both the room-type lookup during loading and the per-room summary
     * that fills the description and occupant columns.
     */
    private final ConferenceServiceHelper HELPER = ConferenceServiceHelper.getInstance();
    /**
     * Entries are keyed by the room subject read in loadRoomsAndInfo, and every lookup uses the
     * text in table column 1, so the two must stay the same string. A room whose info could not be
     * read, or whose subject is already taken, is stored under its JID instead.
     */
    private Map<String, RoomObject> roomObjectMap = Collections.synchronizedMap(new HashMap<String, RoomObject>());

    /**
     * Four columns: bookmark icon, room name (the map key), description and occupant count. Column
     * indices 0, 1 and 3 are used directly throughout this class.
     */
    private final RoomList roomsTable;

    /**
     * The toolbar buttons are labels driven by mouse listeners; the texts given here are replaced
     * by localized strings in the constructor.
     */
    private final JLabel createButton = new JLabel("create");
    private final JLabel bookmarkRoomButton = new JLabel("bookmark");
    private final JLabel refreshButton = new JLabel(SparkRes.getImageIcon("REFRESH_IMAGE"));
    private final JLabel viewRoomButton = new JLabel(SparkRes.getImageIcon("GROUP_CARD_IMAGE"));

    private ChatManager chatManager;
    /**
     * Dialog that hosts this panel; it is also the parent of the "select a room" messages.
     */
    private DefaultBasicWindow dlg;
    private AbstractBookmarksUI groupChatBookMarkUI;
    /**
     * Service whose rooms are listed; used for the dialog title and by every refresh.
     */
    private String serviceName;

    /**
     * Creates the ConferenceRoomBrowser dialog.
     *
     * @param groupChatBookMarkUI the bookmarks UI instance.
     * @param serviceName         the name of the service.
     */
    public ConferenceRoomBrowser(AbstractBookmarksUI groupChatBookMarkUI, final String serviceName) {
        setLayout(new BorderLayout());

        setOpaque(false);

        this.groupChatBookMarkUI = groupChatBookMarkUI;
        this.serviceName = serviceName;

        DropShadowPanel toolbar = new DropShadowPanel(new FlowLayout(FlowLayout.LEFT));
        toolbar.setBackground(Color.WHITE);

        toolbar.add(bookmarkRoomButton);
        toolbar.add(createButton);
        toolbar.add(viewRoomButton);
        toolbar.add(refreshButton);

        add(toolbar, BorderLayout.NORTH);

        createButton.setText(Res.getString("button.create.room"));
        bookmarkRoomButton.setText(Res.getString("button.bookmark.room"));
        refreshButton.setText(Res.getString("button.refresh"));
        viewRoomButton.setText(Res.getString("button.view.room"));

        refreshButton.setToolTipText(Res.getString("message.update.room.list"));
        bookmarkRoomButton.setToolTipText(Res.getString("button.bookmark.room"));
        createButton.setToolTipText(Res.getString("message.create.or.join.room"));

        roomsTable = new RoomList();

        JScrollPane pane = new JScrollPane(roomsTable);
        pane.setOpaque(false);
        pane.setBorder(null);
        pane.getViewport().setBorder(null);
        pane.getViewport().setOpaque(false);
        add(pane, BorderLayout.CENTER);

        chatManager = SparkManager.getChatManager();

        // Bookmark the conference.
        bookmarkRoomButton.setCursor(GraphicUtils.HAND_CURSOR);
        // Passes the constructor's service name; the room itself is taken from the selected row
        // inside bookmarkRoom.
        bookmarkRoomButton.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                bookmarkRoom(serviceName);
            }
        });

        // View the conference.
        viewRoomButton.setCursor(GraphicUtils.HAND_CURSOR);
        viewRoomButton.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                handleViewRoom();
            }
        });

        refreshButton.setCursor(GraphicUtils.HAND_CURSOR);
        refreshButton.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // Re-queries the service; the existing rows stay until the worker's finished()
                // clears the table.
                refreshRoomList(serviceName);
            }
        });

        // Create a room.
        createButton.setCursor(GraphicUtils.HAND_CURSOR);
        createButton.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // Room creation is handed to a separate creator dialog, invoked with a null
                // argument.
                AbstractRoomCreationDialog mucRoomDialog = new GroupChatRoomCreator();
                mucRoomDialog.invoke(null);
            }
        });

        // Both stay disabled until the selection listener sees a selected row, and are disabled
        // again when the selection clears.
        bookmarkRoomButton.setEnabled(false);
        viewRoomButton.setEnabled(false);

        TitlePanel titlePanel = new TitlePanel(Res.getString("title.create.or.bookmark.room"), Res.getString("message.add.favorite.room"), SparkRes.getImageIcon("BLANK_IMAGE"), true);

        dlg = new DefaultBasicWindow(WindowHelper.getInstance().isAnimalEffectEnable());
        dlg.setTitle(serviceName + Res.getString("title.browse.room.service"));
        dlg.setIconImage(SparkRes.getImageIcon("GROUPCHAT_ROOM_ICON").getImage());

        // Fixed initial size of 400 by 300 pixels for the browsing dialog.
        dlg.setSize(400, 300);

        dlg.addMainPanel(this);
        dlg.addNorthPanel(titlePanel);
        dlg.addActions(null, 2, true, true);

        // Registered last, once roomsTable exists, because the listener reads the table's
        // selection model and the buttons.
        addTableListener();
    }

    /**
     * Resolves the selected row to its room JID through the column 1 key and opens a RoomBrowser
     * with that room's details. With no selection nothing happens, unlike bookmarkRoom and
     * enterRoom, which show a message.
     */
    protected void handleViewRoom() {
        int selectedRow = roomsTable.getSelectedRow();
        if (selectedRow != -1) {
            String roomName = (String) roomsTable.getValueAt(selectedRow, 1);

            RoomObject roomObject = getRoomObjectByName(roomName);
            String roomID = roomObject.getJid();

            RoomBrowser roomBrowser = new RoomBrowser();
            roomBrowser.displayRoomInformation(roomID);
        }
    }

    /**
     * The work is split between construct(), which clears and refills roomObjectMap, and
     * finished(), which turns the map into rows. The map is a synchronized map because both parts
     * touch it.
     */
    private void refreshRoomList(final String serviceName) {
        SwingWorker worker = new SwingWorker() {
            public Object construct() {
                try {
                    // Pauses 50 ms before clearing the map; an interrupt is only logged and the
                    // load still proceeds.
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    Log.error(e);
                }

                // Clearing first drops rooms that vanished from the service, and it means the
                // duplicate-subject check in loadRoomsAndInfo only sees rooms from this load.
                roomObjectMap.clear();

                loadRoomsAndInfo(serviceName);

                // finished() does not read this value; the results travel through roomObjectMap.
                return "OK";
            }

            // Runs after construct() has filled roomObjectMap and rebuilds the whole table from
            // it. Each room has its own try, so one room whose summary fails skips only that row.
            public void finished() {
                roomsTable.clearTable();

                // The ArrayList copy is made from the synchronized map's entry set, whose toArray
                // holds the map's lock, so the loop then runs on a snapshot rather than the live
                // map.
                final Iterator<Map.Entry<String, RoomObject>> rooms = new ArrayList<>(roomObjectMap.entrySet()).iterator();
                while (rooms.hasNext()) {

                    Map.Entry<String, RoomObject> entry = rooms.next();
                    RoomObject obj = entry.getValue();
                    try {
                        // Column 1 is filled from the map key, so it always agrees with the
                        // lookup.
                        RoomSummary summary = HELPER.getRoomSummary(obj.getJid(), true, obj.getType());

                        // Description and occupant count come only from this summary. If the
                        // summary call throws, the catch below logs it and that room gets no row,
                        // though its map entry remains.
                        addRoomToTable(obj.getJid(), entry.getKey(), summary.getRoomDesc(), summary.getOccupants());
                    } catch (Exception e) {
                        Log.error("Unable to retrieve room list and info.", e);
                    }
                }
            }
        };
        worker.start();
    }

    /**
     * Builds roomObjectMap from the service's hosted-room list, one RoomObject per room carrying
     * its JID and contact type. The outer catch handles failure to fetch the list: it prints to
     * standard error and leaves the map empty, so the table ends up empty. The inner catch logs a
     * failure part-way through and keeps the rooms already stored.
     */
    private void loadRoomsAndInfo(final String serviceName) {
        // Nothing in this method sets this to false, so room info is requested for every room that
        // is not skipped.
        boolean stillSearchForOccupants = true;
        try {
            final Collection<HostedRoom> result = getRoomList(serviceName);
            try {
                final Iterator<HostedRoom> rooms = result.iterator();
                while (rooms.hasNext()) {
                    final HostedRoom hostedRoom = rooms.next();


                    String roomJID = hostedRoom.getJid();
                    String roomDesc = null;
                    String roomSubject = null;
                    int numberOfOccupants = -1;

                    // The type is stored on the RoomObject and later handed back to the helper for
                    // the summary in finished().
                    ContacterType roomType = HELPER.getRoomContacterTypeByRoomID(roomJID);

                    // skip group chat rooms
                    if (ContacterType.GROUPCHAT_ROOM.equals(roomType)) {
                        continue;
                    }

                    if (stillSearchForOccupants) {
                        RoomInfo roomInfo = null;
                        try {
                            // Any failure reading room info is swallowed; roomInfo stays null, so
                            // the room is keyed by its JID below.
                            roomInfo = MultiUserChat.getRoomInfo(SparkManager.getConnection(), roomJID);
                        } catch (Exception e) {
                        }

                        if (roomInfo != null) {
                            // The subject becomes the map key and therefore the text shown in the
                            // room name column.
                            roomSubject = roomInfo.getSubject();
                            roomDesc = roomInfo.getDescription();
                            numberOfOccupants = roomInfo.getOccupantsCount();

                        }
                    }

                    RoomObject obj = new RoomObject(roomJID);
                    obj.setType(roomType);

                    // The key is the subject, or the JID when the subject is missing or already
                    // used. finished() writes the key into column 1, so getRoomObjectByName finds
                    // the row.
                    String key = roomSubject;
                    // Example: rooms A and B both report the subject "Support" and arrive in that
                    // order. A is stored under "Support", while B finds the key taken and is
                    // stored under its JID, so both get rows. A null subject, whether info was
                    // unavailable or no subject was set, also falls back to the JID.
                    if (key == null || roomObjectMap.containsKey(key)) {
                        key = roomJID;
                    }
                    roomObjectMap.put(key, obj);

                }
            } catch (Exception e) {
                Log.error("Error setting up GroupChatTable", e);
            }
        } catch (Exception e) {
            System.err.println(e);
        }

    }

    /**
     * Bookmarks the selected room, or removes its bookmark if it is already bookmarked.
     */
    public void bookmarkRoom(String serviceName) {
        // Without a selection, an information dialog is shown and nothing changes.
        int selectedRow = roomsTable.getSelectedRow();
        if (-1 == selectedRow) {
            JOptionPane.showMessageDialog(dlg, Res.getString("message.select.add.room.to.add"), Res.getString("title.group.chat"), JOptionPane.INFORMATION_MESSAGE);
            return;
        }

        String roomName = (String) roomsTable.getValueAt(selectedRow, 1);
        RoomObject roomObject = getRoomObjectByName(roomName);

        // Bookmark state is read from the bookmarks UI each time, not from the icon in column 0,
        // so the toggle follows the bookmarks list.
        boolean isBookmarked = isBookmarked(roomObject.getJid());

        if (!isBookmarked) {
            // add bookmark
            roomsTable.getTableModel().setValueAt(new JLabel(SparkRes.getImageIcon("BOOKMARK_ICON")), selectedRow, 0);

            // false makes the button offer removal, matching the room's new bookmarked state.
            addBookmarkUI(false);

            MucObject muc = new MucObject(roomObject.getJid());
            // The bookmark's subject is the column 1 text, which is the room's subject or, in the
            // fallback case, its JID.
            muc.setSubject(roomName);
            groupChatBookMarkUI.addMucItem(muc);
        }else {
            // remove bookmark
            roomsTable.getTableModel().setValueAt(new JLabel(SparkRes.getImageIcon("BLANK_IMAGE")), selectedRow, 0);

            // true restores the plain "bookmark room" button now that the bookmark is gone.
            addBookmarkUI(true);

            MucObject muc = new MucObject(roomObject.getJid());
            muc.setSubject(roomName);
            // Removal is requested with a fresh MucObject built from the same JID and subject
            // text.
            groupChatBookMarkUI.removeRoom(muc);
        }



    }

    /**
     * Keeps the toolbar in step with the selection. Each settled selection change enables both
     * buttons and sets the bookmark button to add or remove according to the room's current
     * bookmark state. An empty selection disables both buttons and resets the bookmark button to
     * its add form.
     */
    private void addTableListener() {
        roomsTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // Skips intermediate events while the selection is still changing, so the bookmark
                // lookup runs once per settled change.
                if (e.getValueIsAdjusting()) {
                    return;
                }


                int selectedRow = roomsTable.getSelectedRow();
                if (selectedRow != -1) {
                    bookmarkRoomButton.setEnabled(true);

                    String roomName = (String) roomsTable.getValueAt(selectedRow, 1);
                    RoomObject roomObject = getRoomObjectByName(roomName);

                    boolean isBookmarked = isBookmarked(roomObject.getJid());

                    viewRoomButton.setEnabled(true);
                    if (isBookmarked) {
                        addBookmarkUI(false);
                    } else {
                        addBookmarkUI(true);
                    }
                } else {
                    bookmarkRoomButton.setEnabled(false);
                    viewRoomButton.setEnabled(false);
                    addBookmarkUI(true);
                }
            }
        });
    }

    /**
     * The refresh is started before the dialog is shown, so the dialog may appear before the
     * worker has filled the table. Rows from a previous call stay until finished() clears them.
     */
    public void invoke() {
        refreshRoomList(serviceName);
        dlg.display(SparkManager.getMainWindow(), true, true);
    }

    /**
     * Centers cell text; used for the occupants column so counts and "n/a" sit in the middle.
     */
    static class CenterRenderer extends DefaultTableCellRenderer {
        public CenterRenderer() {
            super();
            setHorizontalAlignment(CENTER);
        }

        public Component getTableCellRendererComponent(JTable table, Object value,
                                                       boolean isSelected, boolean hasFocus, int row, int column) {
            // The superclass sets text, colors and focus border from the value; returning this
            // keeps the centered alignment set in the constructor.
            super.getTableCellRendererComponent(table, value,
                    isSelected, hasFocus, row, column);
            return this;
        }
    }

    private final class RoomList extends Table {

        public RoomList() {
            super(new String[]{
                    " ",
                    Res.getString("title.room.name"),
                    Res.getString("title.room.description"),
                    Res.getString("title.occupants")
            });

            getColumnModel().setColumnMargin(0);

            // Setting min, preferred and max to the same width pins the icon column at 30 pixels
            // and the occupants column at 80, leaving resizing to the name and description
            // columns.
            getColumnModel().getColumn(0).setMinWidth(30);
            getColumnModel().getColumn(0).setPreferredWidth(30);
            getColumnModel().getColumn(0).setMaxWidth(30);

            getColumnModel().getColumn(3).setMinWidth(80);
            getColumnModel().getColumn(3).setPreferredWidth(80);
            getColumnModel().getColumn(3).setMaxWidth(80);

            setSelectionBackground(SELECTION_COLOR);
            // Single selection matches the rest of the class, which acts only on getSelectedRow().
            setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            setRowSelectionAllowed(true);

            addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                    // A double click enters the room; its first click has already selected the row
                    // that enterRoom reads.
                    if (e.getClickCount() == 2) {
                        enterRoom();
                    }
                }

                // Popups are checked on both press and release because platforms differ in which
                // of the two reports isPopupTrigger().
                public void mouseReleased(MouseEvent e) {
                    checkPopup(e);
                }

                public void mousePressed(MouseEvent e) {
                    checkPopup(e);
                }
            });

        }

        /**
         * Chooses the renderer per cell. Any JLabel value, such as the bookmark cell in column 0,
         * gets JLabelRenderer; column 3 is centered; other cells use the table default. A new
         * renderer object is created on each call.
         */
        public TableCellRenderer getCellRenderer(int row, int column) {
            Object o = getValueAt(row, column);
            if (o != null && o instanceof JLabel) {
                return new JLabelRenderer();
            } else if (column == 3) {
                return new CenterRenderer();
            } else {
                return super.getCellRenderer(row, column);
            }
        }

        private void checkPopup(MouseEvent e) {
            if (e.isPopupTrigger()) {
                // The popup has a single item, which runs handleViewRoom and so acts on the
                // current selection.
                JPopupMenu popupMenu = new CustomPopupMenu();

                Action roomInfoAction = new AbstractAction() {

                    public void actionPerformed(ActionEvent actionEvent) {
                        handleViewRoom();
                    }
                };

                roomInfoAction.putValue(Action.NAME, Res.getString("menuitem.view.room.info"));
                roomInfoAction.putValue(Action.SMALL_ICON, SparkRes.getImageIcon("GROUP_CARD_IMAGE"));
                popupMenu.add(roomInfoAction);

                popupMenu.show(roomsTable, e.getX(), e.getY());
            }
        }
    }

    /**
     * Attempts to enter the selected room.
     */
    private void enterRoom() {
        int selectedRow = roomsTable.getSelectedRow();
        // With no selection, a message is shown and nothing else happens.
        if (-1 == selectedRow) {
            JOptionPane.showMessageDialog(dlg, Res.getString("message.select.room.to.enter"), Res.getString("title.group.chat"), JOptionPane.INFORMATION_MESSAGE);
            return;
        }

        String roomName = (String) roomsTable.getValueAt(selectedRow, 1);
        RoomObject roomObject = getRoomObjectByName(roomName);

        // If a chat room for this JID is already open, its frame is made visible. A
        // ChatRoomNotFoundException from lookupChatRoom is the signal to join instead, using the
        // status bar's nickname, on a separate thread.
        try {
            ChatRoom lookupChatRoom = chatManager.lookupChatRoom(roomObject.getJid());
            lookupChatRoom.getChatFrame().setVisible(true);
        } catch (ChatRoomNotFoundException e1) {
            String nickName = SparkManager.getWorkspace().getStatusBar().getNickName();
            ConferenceUtils.joinConferenceOnSeperateThread(nickName, roomObject.getRoomName(),
                    roomObject.getJid(), ContacterType.GROUPCHAT_ROOM);

        }
    }

    /**
     * The argument is the text in table column 1 (the map key), despite the parameter name. It
     * returns null when no room was stored under that text.
     */
    public RoomObject getRoomObjectByName(String roomID) {
        return roomObjectMap.get(roomID);
    }

    /**
     * Returns the collection of rooms hosted on the given conference service.
     *
     * @return collection of hosted rooms.
     * @throws Exception thrown if failed retrieve the rooms.
     */
    private static Collection<HostedRoom> getRoomList(String serviceName) throws Exception {
        // Exceptions from the query propagate to the outer catch in loadRoomsAndInfo.
        return MultiUserChat.getHostedRooms(SparkManager.getConnection(), serviceName);
    }

    /**
     * Add the Jid and name of the room(s) to the user interface.
     *
     * @param jid               the JID
     * @param roomName          name of the room.
     * @param roomDescription   the description of the room.
     * @param numberOfOccupants the number of occupants.
     */
    public void addRoomToTable(String jid, final String roomName, final String roomDescription,
                               final int numberOfOccupants) {

        // The label is added even without a bookmark, so column 0 always holds a JLabel and is
        // drawn by JLabelRenderer.
        JLabel bookmarkedLabel = new JLabel();

        if (isBookmarked(jid)) {
            bookmarkedLabel.setIcon(SparkRes.getImageIcon("BOOKMARK_ICON"));
        }

        // -1 marks an unknown count: 5 becomes "5" and -1 becomes "n/a". The count is stored as
        // text.
        String occupants = Integer.toString(numberOfOccupants);
        if (numberOfOccupants == -1) {
            occupants = "n/a";
        }
        final Object[] insertRoom = {bookmarkedLabel, roomName, roomDescription, occupants};

        // Rows are appended in the order finished() walks the map snapshot, which is hash order,
        // not the order the service returned.
        roomsTable.getTableModel().addRow(insertRoom);

    }

    /*
     * Check if room is bookmarked, returns true otherwise false.
     */
    private boolean isBookmarked(String roomJID) {
        // Any non-null cell from the bookmarks UI counts as bookmarked. The JID is the lookup key,
        // so a room stored under a subject or under its JID is checked the same way.
        Object object = groupChatBookMarkUI.lookupRoomCell(roomJID);
        if (object != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The flag says what the button should offer next: true shows the add form as text only, false
     * shows the remove form with a delete icon. Callers pass the opposite of the room's bookmark
     * state.
     */
    private void addBookmarkUI(boolean addBookmark) {
        if (!addBookmark) {
            bookmarkRoomButton.setText(Res.getString("button.remove.bookmark"));
            bookmarkRoomButton.setIcon(SparkRes.getImageIcon("DELETE_BOOKMARK_ICON"));
        } else {
            bookmarkRoomButton.setText(Res.getString("button.bookmark.room"));
            bookmarkRoomButton.setIcon(null);
        }

    }

}
