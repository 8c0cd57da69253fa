/*
 * Shows chat rooms as RoomCell rows in a panel that switches between an instruction card and the
 * room list. Subclasses supply the menu texts and whether rooms can be viewed. Mouse handlers
 * drive most of the behaviour. While the pointer is inside the list, a 30 ms timer replays the
 * last mouse event to highlight the hovered row and show or hide a room info window. Single clicks
 * expand the selected row, and double clicks or the popup menu join a room. A separate timer
 * flashes one room's row, and notification flashing is silenced once no row flashes.
 */
package org.jivesoftware.spark.ui.conferences;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.ListSelectionModel;
import javax.swing.Timer;

import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.ColorUtil;
import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.spark.ui.rooms.ConferenceServiceHelper;
import org.jivesoftware.spark.ui.rooms.GroupChatRoom;
import org.jivesoftware.spark.ui.rooms.iq.MucObject;
import org.jivesoftware.sparkimpl.plugin.alerts.SendInfo;
import org.jdesktop.swingx.JXList;
import org.jivesoftware.ui.components.popupmenu.CustomPopupMenu;
import org.jivesoftware.ui.components.renderer.JPanelRenderer;
import org.jivesoftware.ui.components.scrollpane.CustomScrollPane;
import org.jdesktop.swingx.decorator.ColorHighlighter;
import org.jdesktop.swingx.decorator.HighlightPredicate;

public abstract class AbstractRoomList extends AbstractBookmarksUI
{
    /**
     * Card name for the instruction panel, set in buildLayout before any card is shown.
     */
    private String INSTRUCTION;

    /**
     * Switches this panel between the instruction card and the "LIST" card that holds the
     * scrollable room list.
     */
    private CardLayout cardLayout;

    /**
     * One shared listener: Swing calls it on real pointer moves, and the hover timer calls it
     * directly after setting the row under the pointer.
     */
    private ListMotionListener motionListener;

    /**
     * Last mouse event seen over the list. It is written by mouseEntered and by each motion event,
     * and the hover timer reads it on every tick.
     */
    private MouseEvent mouseEvent;

    private JXList list;

    /**
     * Timer for flashing a room row. Only one exists at a time, so flashing a second room stops
     * the first. The hover timer in buildLayout is a separate local variable.
     */
    private Timer timer;

    /**
     * Must run before any other method, because it creates the list, layout and listener that the
     * rest dereference.
     */
    public void buildLayout()
    {
        cardLayout = new CardLayout();
        INSTRUCTION = "INSTRUCTION";
        motionListener = new ListMotionListener();

        // Build roomlist GUI
        setLayout(cardLayout);
        getServicePanel();
        cardLayout.show(this, INSTRUCTION);
        initInstructionPanel();

        DefaultListModel model = new DefaultListModel();
        // The DefaultListModel holds RoomCell elements. Every lookup and removal below casts the
        // model back to DefaultListModel and its elements to RoomCell.
        list = new JXList(model);
        // Start off with the default cursor
        list.setCursor(GraphicUtils.DEFAULT_CURSOR);
        // Add highlighter to show rollover item.
        list.addHighlighter(new ColorHighlighter(HighlightPredicate.ROLLOVER_ROW, ColorUtil.getListFocusBackground(),
                Color.WHITE));
        list.setRolloverEnabled(true);
        list.setSelectionBackground(ColorUtil.getListSelectionBackground());
        // Added after the instruction card, so showRoomList reaches it through cardLayout.last.
        this.add(new CustomScrollPane(list, true), "LIST");
        JPanelRenderer renderer = new JPanelRenderer();
        list.setCellRenderer(renderer);
        list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        list.setOpaque(false);

        // While the mouse is over the list, periodically update the info panel for the row under it
        final Timer timer = new Timer(30, new ActionListener()
        {
            public void actionPerformed(ActionEvent actionEvent)
            {
                int loc = list.locationToIndex(mouseEvent.getPoint());
                if (loc == -1)
                {
                    return;
                }
                colorSelectedItem(list, mouseEvent);
                Point location = list.indexToLocation(loc);
                // Hands the hovered cell and its top-left corner to the motion listener, which
                // positions the info window from that point.
                motionListener.setSource((RoomCell) list.getModel().getElementAt(loc), location);
                setRoomInfoDislayable();
                // Replaying the stored event makes the listener recheck whether the pointer is
                // over the row's icon.
                motionListener.mouseMoved(mouseEvent);
            }
        });

        list.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent mouseEvent)
            {
                // A double click joins the selected room. The remark name is passed as the room
                // name argument.
                if (mouseEvent.getClickCount() == 2)
                {
                    int index = list.getSelectedIndex();
                    if (index >= 0)
                    {
                        RoomCell selection = (RoomCell) list.getSelectedValue();

                        // Handle enter chat room
                        String nickname = selection.getNickname();
                        String jid = selection.getJid();
                        String remark = selection.getRemarkName();
                        handleEnterRoom(nickname, jid, remark);
                    }
                }
                else
                {
                    // On a single click, restoreUI first shrinks every row back to 28 px with
                    // avatar scale 1. The selected row is then rebuilt at 48 px with avatar scale
                    // 3, so only one row is expanded at a time.
                    int index = list.getSelectedIndex();
                    if (index >= 0)
                    {
                        restoreUI(list);
                        RoomCell selection = (RoomCell) list.getSelectedValue();
                        selection.removeAll();
                        selection.setPreferredSize(new Dimension(0, 48));
                        selection.buildLayout(false);
                        selection.setScaleAvatar(3);
                        selection.validate();
                        selection.updateUI();
                    }
                    // Revalidates and repaints the list so new row heights take effect, even when
                    // nothing is selected.
                    list.validate();
                    list.updateUI();
                }
            }

            // Checked on both press and release because platforms differ in which of the two
            // events reports isPopupTrigger.
            public void mouseReleased(MouseEvent mouseEvent)
            {
                checkPopup(mouseEvent, list);
            }

            public void mousePressed(MouseEvent mouseEvent)
            {
                checkPopup(mouseEvent, list);
            }

            // Stopping the timer and hiding the window ends hover tracking as soon as the pointer
            // leaves the list.
            public void mouseExited(MouseEvent e)
            {
                timer.stop();
                hideRoomInfoWindow();
            }

            // Stores the entering event before starting the timer, so the first tick has a point
            // to resolve.
            public void mouseEntered(MouseEvent e)
            {
                mouseEvent = e;
                timer.start();
            }
        });

        list.addMouseMotionListener(motionListener);
    }

    private void initInstructionPanel()
    {
        this.add(getInstructionPanel(), INSTRUCTION);
    }

    /**
     * Returns without joining when no handler is registered for the jid. Otherwise it clears any
     * flashing for the room, starts the join through ConferenceUtils, and binds the handler to the
     * returned GroupChatRoom.
     */
    public void handleEnterRoom(String joinNick, String roomJID, String roomname)
    {
        ConferenceServiceHelper HELPER = ConferenceServiceHelper.getInstance();
        if (HELPER.getRoomHandler(roomJID) == null)
        {
            // Should not be a case;
            return;
        }
        stopFlashing(roomJID);
        GroupChatRoom room = ConferenceUtils.joinConferenceOnSeperateThread(joinNick, roomname, roomJID,
                getContacterType());
        HELPER.bindGroupChatHandlerWithRoom(room);
    }

    /**
     * Does nothing unless a row is already selected. On every press and release it moves the
     * selection to the row under the pointer, and the menu acts on that row.
     */
    private void checkPopup(MouseEvent mouseEvent, JList list)
    {
        if (list.getSelectedValue() == null)
        {
            return;
        }
        int index = list.locationToIndex(mouseEvent.getPoint());
        list.setSelectedIndex(index);

        // The menu is built for the row under the pointer, and its actions keep this cell and jid
        // even if the selection changes later.
        final RoomCell node = (RoomCell) list.getSelectedValue();
        final String roomJID = node.getJid();
        if (mouseEvent.isPopupTrigger())
        {
            if (node != null)
            {
                final CustomPopupMenu popupMenu = new CustomPopupMenu();
                JMenuItem joinRoomMenu = new JMenuItem(getJoinRoomMenuItemText());

                joinRoomMenu.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        handleEnterRoom(node.getNickname(), node.getJid(), node.getRemarkName());
                    }
                });
                popupMenu.add(joinRoomMenu);

                // Menu order: Join always, View only when the subclass allows it, then a
                // separator, then Destroy for the room owner or Exit for everyone else.
                if (isRoomViewable())
                {
                    JMenuItem viewRoomMenu = new JMenuItem(getViewRoomMenuItemText(), SparkRes
                            .getImageIcon("GROUP_CARD_IMAGE"));
                    viewRoomMenu.addActionListener(new ActionListener()
                    {
                        public void actionPerformed(ActionEvent e)
                        {
                            RoomBrowser roomBrowser = new RoomBrowser();
                            roomBrowser.displayRoomInformation(roomJID);
                        }
                    });
                    popupMenu.add(viewRoomMenu);
                }

                popupMenu.addSeparator();

                // The inherited meIsOwner alone decides whether the menu offers destroying or
                // leaving the room.
                boolean meIsOwner = meIsOwner(node);
                if (meIsOwner)
                {
                    JMenuItem destoryRoomMenu = new JMenuItem(getDestoryRoomMenuItemText());

                    destoryRoomMenu.addActionListener(new ActionListener()
                    {
                        public void actionPerformed(ActionEvent e)
                        {
                            ConferenceServiceHelper HELPER = ConferenceServiceHelper.getInstance();
                            handleDestoryRoom(HELPER.getMultiChatByRoomID(roomJID));
                        }
                    });
                    popupMenu.add(destoryRoomMenu);
                }
                else
                {
                    JMenuItem exitRoomMenu = new JMenuItem(getExitRoomMenuItemText());

                    exitRoomMenu.addActionListener(new ActionListener()
                    {
                        public void actionPerformed(ActionEvent e)
                        {
                            ConferenceServiceHelper HELPER = ConferenceServiceHelper.getInstance();
                            SendInfo.sendRoomLeave(HELPER.getMultiChatByRoomID(roomJID));
                        }
                    });
                    popupMenu.add(exitRoomMenu);
                }
                popupMenu.show(list, mouseEvent.getX(), mouseEvent.getY());
            }
        }
    }

    protected abstract boolean isRoomViewable();

    protected abstract String getDestoryRoomMenuItemText();

    protected abstract String getExitRoomMenuItemText();

    protected abstract String getViewRoomMenuItemText();

    protected abstract String getJoinRoomMenuItemText();

    /**
     * Replaces any running flash timer. Every 300 ms it looks up the room's cell again and toggles
     * its flash, so once the room is removed from the list each tick does nothing.
     */
    public void startFlashing(final String roomJID)
    {
        if (timer != null)
        {
            timer.stop();
            timer = null;
        }

        timer = new Timer(300, new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                RoomCell cell = lookupRoomCell(roomJID);

                if (cell != null)
                {
                    cell.flashItem(null);
                    list.validate();
                    list.updateUI();
                }
            }
        });

        timer.start();
    }

    /**
     * Stops the shared flash timer whichever room is passed, clears that room's own flash state,
     * then checks every row.
     */
    public void stopFlashing(String roomJID)
    {
        if (timer != null)
        {
            timer.stop();
            timer = null;
        }
        RoomCell item = lookupRoomCell(roomJID);
        if (item != null)
        {
            item.stopFlashItem(null);
        }

        // Global notification flashing stops only when no remaining row reports isFlashing. For
        // example, if two rooms flash and one is stopped, notification flashing stays on.
        boolean hasRoomFlashing = false;
        List<RoomCell> roomCells = getRoomCells();
        for (RoomCell cell : roomCells)
        {
            if (cell.isFlashing())
            {
                hasRoomFlashing = true;
            }
        }

        if (!hasRoomFlashing)
        {
            SparkManager.getNotificationsEngine().stopFlashing();
        }
    }

    /**
     * New rows start collapsed at 28 px, the same height restoreUI resets them to.
     */
    public RoomCell addRoomCell(MucObject bookmark)
    {
        RoomCell cell = new RoomCell(bookmark.getJid(), getContacterType());
        cell.init(bookmark);
        cell.setPreferredSize(new Dimension(0, 28));
        ((DefaultListModel) list.getModel()).addElement(cell);
        return cell;
    }

    /**
     * A linear scan that returns the first cell whose jid equals the argument, or null when none
     * matches, including when the list is empty.
     */
    public RoomCell lookupRoomCell(String jid)
    {
        Enumeration<?> elements = ((DefaultListModel) list.getModel()).elements();
        RoomCell cell;
        do
        {
            if (elements.hasMoreElements())
            {
                cell = (RoomCell) elements.nextElement();
            }
            else
            {
                return null;
            }
        }
        while (!cell.getJid().equals(jid));
        return cell;
    }

    /**
     * Removes the bookmark through the superclass first, then only the first row with that jid.
     * Once the list is empty, it falls back to the instruction card.
     */
    public void removeRoom(MucObject muc)
    {
        super.removeRoom(muc);
        DefaultListModel model = (DefaultListModel) list.getModel();
        Enumeration<?> elements = model.elements();
        while (elements.hasMoreElements())
        {
            RoomCell element = (RoomCell) elements.nextElement();
            if (element.getJid().equals(muc.getJid()))
            {
                model.removeElement(element);
                break;
            }
        }
        list.validate();
        list.updateUI();
        if (model.getSize() == 0)
        {
            showInstruction();
        }
    }

    public JList getRoomList()
    {
        return list;
    }

    /**
     * Returns a new list, so callers can iterate it while the model changes; the cells themselves
     * are shared.
     */
    public List<RoomCell> getRoomCells()
    {
        List<RoomCell> result = new ArrayList<RoomCell>();
        Enumeration<?> elements = ((DefaultListModel) list.getModel()).elements();
        while (elements.hasMoreElements())
        {
            result.add((RoomCell) elements.nextElement());
        }
        return result;
    }

    /**
     * Holds the row last set by the hover timer and that row's origin point. The info window shows
     * only while the pointer is over that row's icon.
     */
    private class ListMotionListener extends MouseMotionAdapter
    {
        private RoomCell cell;

        private Point p;

        public void setSource(RoomCell cell, Point p)
        {
            this.cell = cell;
            this.p = p;
        }

        /**
         * Ignores null events, and hides the window when info display is turned off. Otherwise x
         * must be greater than 3 and less than the icon label's width: with a 40 px icon, x = 20
         * shows the window and x = 45 hides it. Any exception, such as no cell being set before
         * the first timer tick, hides it.
         */
        public void mouseMoved(MouseEvent e)
        {
            if (e == null)
            {
                return;
            }

            mouseEvent = e;

            if (!isRoomInfoDislayable())
            {
                showRoomInfoWindow(false);
                return;
            }

            try
            {
                JLabel label = cell.getIcon();
                if (e.getPoint().x > 3 && e.getPoint().x < label.getWidth())
                {
                    displayWindow(cell, p);
                }
                else
                {
                    showRoomInfoWindow(false);
                }
            }
            catch (Exception ex)
            {
                showRoomInfoWindow(false);
            }
        }
    }

    /**
     * Clears the focused flag on every row, then sets it on the row under the pointer. A point
     * over no row leaves all rows unfocused.
     */
    private void colorSelectedItem(JList list, MouseEvent mouseEvent)
    {
        int loc = list.locationToIndex(mouseEvent.getPoint());
        for (int i = 0; i < list.getModel().getSize(); i++)
        {
            RoomCell cell = (RoomCell) list.getModel().getElementAt(i);
            cell.setFocused(false);
        }

        if (loc == -1)
        {
            return;
        }

        RoomCell cell = (RoomCell) list.getModel().getElementAt(loc);
        cell.setFocused(true);
    }

    /**
     * Resets every row to the compact layout: 28 px high, buildLayout(true) and avatar scale 1.
     */
    private void restoreUI(JList list)
    {
        for (int i = 0; i < list.getModel().getSize(); i++)
        {
            RoomCell cell = (RoomCell) list.getModel().getElementAt(i);
            cell.removeAll();
            cell.setPreferredSize(new Dimension(0, 28));
            cell.buildLayout(true);
            cell.setScaleAvatar(1);
            cell.validate();
            cell.updateUI();
        }
    }

    public void showInstruction()
    {
        cardLayout.show(this, INSTRUCTION);
    }

    /**
     * Shows the last card added, which in buildLayout is the list card.
     */
    public void showRoomList()
    {
        cardLayout.last(this);
    }

}
