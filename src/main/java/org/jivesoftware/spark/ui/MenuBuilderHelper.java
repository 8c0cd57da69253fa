/*
 * Each build method returns a new CustomPopupMenu whose items carry anonymous listeners, and the
 * class keeps no state, so the methods can be called in any order and no menu is shared between
 * calls. Building a menu reads only the text and icon resources. The workspace, the contact list
 * and the room-creation dialogs are reached only when an item is chosen. The refresh item of the
 * recent-conversation menu loads its list in a SwingWorker and updates the view once loading ends.
 */
package org.jivesoftware.spark.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.SwingWorker;
import org.jivesoftware.spark.core.util.log.Log;
import org.jivesoftware.spark.ui.conferences.AbstractRoomCreationDialog;
import org.jivesoftware.spark.ui.conferences.DiscussRoomCreator;
import org.jivesoftware.spark.ui.conferences.GroupChatRoomCreator;
import org.jivesoftware.spark.ui.conferences.RegularRoomCreator;
import org.jivesoftware.ui.components.popupmenu.CustomMenu;
import org.jivesoftware.ui.components.popupmenu.CustomPopupMenu;

/**
 * Builds the option menus of the contact list's tab icons (contacts, rooms, recent
 * conversations). The actions reach the contact list through the workspace when they run.
 */
public class MenuBuilderHelper {

    public MenuBuilderHelper() {
    }

    /**
     * Contacts: add a contact, and the avatar mode of the list.
     *
     * @return the menu.
     */
    public JPopupMenu buildContactsOptionPopup() {
        JPopupMenu popup = new CustomPopupMenu();

        JMenuItem addContact = new JMenuItem(Res.getString("menuitem.add.contact"), SparkRes.getImageIcon("CONTACT_ADD_IMAGE"));
        addContact.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                SparkManager.getWorkspace().getSearchUI().handleSearch();
            }
        });
        popup.add(addContact);
        popup.addSeparator();

        // The avatar modes are plain JMenuItems, not radio items, so the menu marks no current
        // mode; each item only calls its handler on the contact list.
        JMenu avatarMenu = new CustomMenu(Res.getString("menuitem.avatar.mode"));
        avatarMenu.setIcon(SparkRes.getImageIcon("HEAD_MODE_IMAGE"));
        JMenuItem big = new JMenuItem(Res.getString("menuitem.avatar.big"));
        big.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                SparkManager.getWorkspace().getContactList().handleSetAvatarBig();
            }
        });
        JMenuItem small = new JMenuItem(Res.getString("menuitem.avatar.small"));
        small.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                SparkManager.getWorkspace().getContactList().handleSetAvatarSmall();
            }
        });
        JMenuItem none = new JMenuItem(Res.getString("menuitem.avatar.no"));
        none.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                SparkManager.getWorkspace().getContactList().handleSetAvatarNo();
            }
        });
        avatarMenu.add(big);
        avatarMenu.add(small);
        avatarMenu.add(none);
        popup.add(avatarMenu);
        return popup;
    }

    /**
     * Rooms: create a room, a discussion or a group chat.
     *
     * @return the menu.
     */
    public JPopupMenu buildRoomsOptionPopup() {
        JPopupMenu popup = new CustomPopupMenu();

        JMenuItem createRoom = new JMenuItem(Res.getString("menuitem.room.create"));
        createRoom.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // A new creator is built on every click, so no dialog state carries over from an
                // earlier use.
                AbstractRoomCreationDialog dialog = new RegularRoomCreator();
                dialog.invoke(null);
            }
        });
        JMenuItem createDiscuss = new JMenuItem(Res.getString("menuitem.discuss.create"));
        createDiscuss.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                AbstractRoomCreationDialog dialog = new DiscussRoomCreator();
                dialog.invoke(null);
            }
        });
        JMenuItem createGroupChat = new JMenuItem(Res.getString("menuitem.groupChat.create"));
        createGroupChat.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                AbstractRoomCreationDialog dialog = new GroupChatRoomCreator();
                dialog.invoke(null);
            }
        });

        popup.add(createRoom);
        popup.add(createDiscuss);
        popup.add(createGroupChat);
        return popup;
    }

    /**
     * Recent conversations: reload the list from the server.
     *
     * @return the menu.
     */
    public JPopupMenu buildHistoryOptionPopup() {
        JPopupMenu popup = new CustomPopupMenu();

        JMenuItem refresh = new JMenuItem(Res.getString("button.refresh"));
        refresh.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The recent list is reached through the rollover panel's work pane registered
                // under CHAT_HISTORY; if the lookup returns anything but a HistoryWorkPane, null
                // included, the click does nothing.
                BaseWorkPane pane = SparkManager.getWorkspace().getContactList().getRolloverPanel()
                        .lookupWorkPane(IBaseWorkPane.CHAT_HISTORY);
                if (!(pane instanceof HistoryWorkPane)) {
                    return;
                }
                final RecentConversation recent = ((HistoryWorkPane) pane).getMainPanel();
                // Loading runs in construct and the view update in finished; the returned string
                // is only a flag passed between the two.
                SwingWorker worker = new SwingWorker() {
                    public Object construct() {
                        try {
                            recent.loadRecentList();
                            return "ok";
                        } catch (XMPPException ex) {
                            Log.error("Unable to load the recent conversations.", ex);
                            return "error";
                        }
                    }

                    public void finished() {
                        // Calling equals on the literal keeps this check from failing if get()
                        // returns null.
                        if ("ok".equals(get())) {
                            recent.updateRecentList();
                        }
                    }
                };
                worker.start();
            }
        });
        popup.add(refresh);
        return popup;
    }
}
