/*
 * Provides the shared behaviour of a Swing contact-list panel: it builds right-click menus for one
 * contact, for a multi-contact selection and for a group, and turns menu clicks into roster, chat,
 * rename and avatar-size operations. Subclasses supply the group collection, the active item and
 * group, the context-menu listener notification and the contacter type. Each popup builds new menu
 * items and stores them in fields, and actionPerformed tells the clicked item apart by comparing
 * the event source with those fields. Confirmation and input dialogs carry out the changes in
 * their OK handlers, updating the Smack roster first and then the local groups. Avatar-mode
 * changes are saved to local preferences and then applied to every listed item.
 */
package org.jivesoftware.spark.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.RosterGroup;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.RosterPacket;
import org.jivesoftware.smackx.packet.LastActivity;
import org.jivesoftware.spark.common.ConfigrationMgr;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.ModelUtil;
import org.jivesoftware.spark.core.util.StringUtils;
import org.jivesoftware.spark.core.util.log.Log;
import org.jivesoftware.spark.helper.AvatarHelper;
import org.jivesoftware.spark.remark.BuddyEntryManager;
import org.jivesoftware.spark.ui.conferences.RoomBrowser;
import org.jivesoftware.spark.ui.conferences.RoomCell;
import org.jivesoftware.spark.ui.rooms.ConferenceServiceHelper;
import org.jivesoftware.spark.ui.rooms.SessionObject;
import org.jivesoftware.spark.ui.vcard.AbstractRoomHeader;
import org.jivesoftware.spark.ui.vcard.DefaultHeader;
import org.jivesoftware.sparkimpl.plugin.alerts.SendInfo;
import org.jivesoftware.sparkimpl.profile.VCardManager;
import org.jivesoftware.sparkimpl.settings.local.SettingsManager;
import org.jivesoftware.ui.components.InputDialog;
import org.jivesoftware.ui.components.TextFields.FocusableTextField;
import org.jivesoftware.ui.components.popupmenu.CustomMenu;
import org.jivesoftware.ui.components.popupmenu.CustomPopupMenu;
import org.jivesoftware.ui.container.frame.DefaultBasicDialog;

/**
 * The AbstractContactList is the basis for implementing a left side
 * contact list panel.
 *
 */
public abstract class AbstractContactList extends JPanel implements ActionListener {
    /**
     * The menu items below are rebuilt on every call to the single-item showPopup, so these fields
     * always point at the items of the most recent popup; actionPerformed matches e.getSource()
     * against them by reference.
     */
    private JMenu moreMenu;
    private JMenu avatarModeMenu;
    private JMenuItem scaleAvaMenu;
    private JMenuItem removeContactFromGroupMenu;
    private JMenuItem removeContactFromRecentMenu;

    private JMenuItem chatMenu;
    private JMenuItem sendItem;
    private JMenuItem mailMenu;
    private JMenuItem shareMenu;
    private JMenuItem storeMenu;
    private JMenuItem renameMenu;

    /**
     * Both sizes are read once, when the list is created, and are used by setAvatarMode and
     * updateAvatarMode to compute item dimensions; later configuration changes are not picked up
     * by an existing list.
     */
    private int avatarBigSize = ConfigrationMgr.getUserAvatarBigSize();
    private int avatarSmallSize = ConfigrationMgr.getUserAvatarSmallSize();

    // Group popups
    private JMenuItem groupDelete;
    /**
     * Rebuilt on each contactGroupPopup call, with the same identity-matching rule as the contact
     * menu items above.
     */
    private JMenuItem groupRename;
    private JMenuItem addContactMenu;

    private JMenuItem addContactGroupMenu;
    private JMenuItem addSubContactGroupMenu;

    /**
     * A single helper shared by all lists; it decides which integer codes count as small, big or
     * no-avatar modes.
     */
    private static final AvatarHelper avatarHelper = AvatarHelper.getInstance();

    /**
     * Must be set before a contact menu action runs, because actionPerformed reads getActiveItem()
     * instead of taking the item from the event.
     */
    public abstract void setActiveItem(IItem item);

    public abstract IItem getActiveItem();

    public abstract void setActiveGroup(IContactGroup group);

    public abstract IContactGroup getActiveGroup();

    public abstract Component getGUI();

    public abstract Collection<IContactGroup> getContactGroups();

    public abstract void removeContactGroup(IContactGroup group);

    public abstract IContactGroup addContactGroup(IContactGroup group);

    public abstract IContactGroup addContactGroup(String group);

    /**
     * Gives outside listeners a chance to add entries to a popup; object is an IItem, a collection
     * of IItem, or an IContactGroup, depending on which popup is being built.
     */
    public abstract void fireContextMenuListenerPopup(JPopupMenu popup, Object object);

    /**
     * Called after a contact is removed from a group, so the implementation can react to the
     * group's new contents.
     */
    public abstract void checkGroup(IContactGroup group);

    protected abstract ContacterType getContacterType();

    /**
     * Both groups are created lazily by their getters and then reused for the lifetime of this
     * list.
     */
    private IContactGroup unfiledGroup;
    private IContactGroup findGroup;

    /**
     * Returns a collection of selected items.
     *
     * @return the selected items.
     */
    public Collection<IItem> getSelectedUsers() {
        // Collects the selected contacts of each top-level group in the order getContactGroups
        // returns them; nested sub-groups are not visited here, and the result is empty when
        // nothing is selected.
        List<IItem> list = new ArrayList<>();
        // Get all groups
        Iterator<IContactGroup> contactGroups = getContactGroups().iterator();
        while (contactGroups.hasNext()) {
            IContactGroup group = contactGroups.next();
            List<IItem> items = group.getSelectedContacts();
            Iterator<IItem> itemIterator = items.iterator();
            while (itemIterator.hasNext()) {
                IItem item = itemIterator.next();
                list.add(item);
            }
        }

        return list;
    }

    /**
     * Builds and shows the context menu for one contact or room. It does nothing for a null item
     * or an empty JID; otherwise it records the item as active, adds entries depending on the item
     * type, its group and its roster state, lets listeners extend the menu, and shows it over the
     * list of the item's group at the mouse position.
     */
    public void showPopup(final MouseEvent e, final IItem item) {
        if (item == null) {
            return;
        }
        if (ModelUtil.hasLength(item.getJid()) == false) {
            return;
        }
        // No menu for the current user
        String emptyJid = StringUtils.getEmptyJid();
        // Both sides are reduced to bare addresses so that a resource part on the item's JID does
        // not stop the match.
        if (org.jivesoftware.smack.util.StringUtils.parseBareAddress(emptyJid).equals(org.jivesoftware.smack.util.StringUtils.parseBareAddress(item.getJid()))) {
            return;
        }

        // Fresh items each time, so no listener or parent menu is carried over from an earlier
        // popup.
        removeContactFromGroupMenu = new JMenuItem(Res.getString("menuitem.remove.from.group"), SparkRes.getImageIcon("SMALL_DELETE"));
        removeContactFromRecentMenu = new JMenuItem(Res.getString("menuitem.remove.from.recent"));

        // A RoomCell gets an enter-room label without an icon; any other item gets the start-chat
        // label. Both labels share one item, and actionPerformed branches on the active item's
        // type.
        chatMenu = item instanceof RoomCell ? new JMenuItem(Res.getString("menuitem.enter.regular.room")) : new JMenuItem(Res.getString("menuitem.start.a.chat"), SparkRes.getImageIcon("SEND_MESSAGE_IMAGE"));
        moreMenu = new CustomMenu(Res.getString("menuitem.start.more"));

        avatarModeMenu = new CustomMenu(Res.getString("menuitem.avatar.mode"));
        mailMenu = new JMenuItem(Res.getString("menuitem.start.a.mail"), SparkRes.getImageIcon("SMALL_MAIL_IMAGE"));
        shareMenu = new JMenuItem(Res.getString("menuitem.start.a.share"), SparkRes.getImageIcon("SHARE_16x16"));
        storeMenu = new JMenuItem(Res.getString("menuitem.start.a.store"), SparkRes.getImageIcon("STORE_IMAGE_16x16"));
        renameMenu = new JMenuItem(Res.getString("menuitem.rename"), SparkRes.getImageIcon("CONTACT_RENAME_IMAGE"));
        scaleAvaMenu = new JMenuItem(Res.getString("menuitem.scaleAva.big"), SparkRes.getImageIcon("BLANK_IMAGE"));
        removeContactFromGroupMenu.addActionListener(this);
        removeContactFromRecentMenu.addActionListener(this);
        chatMenu.addActionListener(this);
        mailMenu.addActionListener(this);
        shareMenu.addActionListener(this);
        storeMenu.addActionListener(this);
        renameMenu.addActionListener(this);
        scaleAvaMenu.addActionListener(this);

        // Set before the menu is shown, so the shared actionPerformed handler knows which contact
        // the clicked entry refers to.
        setActiveItem(item);

        // Create Popup
        JPopupMenu popup = new CustomPopupMenu();
        // Add Start A Chat feature
        popup.add(chatMenu);

        // Mail, share and send-file are offered only for ContactItem; rooms get just the chat
        // entry and the common entries below.
        if (item instanceof ContactItem) {
            popup.add(moreMenu);
            moreMenu.add(mailMenu);
            moreMenu.add(shareMenu);

            // Unlike the other entries, sending a file is bound to an Action that captures this
            // item directly, so it does not depend on the active-item field.
            Action sendAction = new AbstractAction() {
                public void actionPerformed(ActionEvent actionEvent) {
                    SparkManager.getTransferManager().sendFileTo(item);

                }
            };
            sendAction.putValue(AbstractAction.SMALL_ICON, SparkRes.getImageIcon("SEND_FILE_24x24"));
            sendAction.putValue(AbstractAction.NAME, Res.getString("menuitem.send.a.file"));

            // The send-file item is added only when the contact has a presence.
            if (item.getPresence() != null) {
                sendItem = new JMenuItem(sendAction);
                moreMenu.add(sendItem);
            }
        }
        popup.addSeparator();


        // The three avatar-mode entries save the chosen mode and resize every listed item; they
        // act on the whole list, not just on this item.
        AbstractAction avatarBigAction = new AbstractAction() {
            public void actionPerformed(ActionEvent actionEvent) {
                handleSetAvatarBig();
            }
        };
        avatarBigAction.putValue(AbstractAction.NAME, Res.getString("menuitem.avatar.big"));
        avatarModeMenu.add(avatarBigAction);
        avatarModeMenu.setIcon(SparkRes.getImageIcon("HEAD_MODE_IMAGE"));

        AbstractAction avatarSmallAction = new AbstractAction() {
            public void actionPerformed(ActionEvent actionEvent) {
                handleSetAvatarSmall();
            }
        };
        avatarSmallAction.putValue(AbstractAction.SMALL_ICON, SparkRes.getImageIcon("BLANK_IMAGE"));
        avatarSmallAction.putValue(AbstractAction.NAME, Res.getString("menuitem.avatar.small"));
        avatarModeMenu.add(avatarSmallAction);

        AbstractAction avatarNoAction = new AbstractAction() {
            public void actionPerformed(ActionEvent actionEvent) {
                handleSetAvatarNo();
            }
        };
        avatarNoAction.putValue(AbstractAction.SMALL_ICON, SparkRes.getImageIcon("BLANK_IMAGE"));
        avatarNoAction.putValue(AbstractAction.NAME, Res.getString("menuitem.avatar.no"));
        avatarModeMenu.add(avatarNoAction);

        popup.add(avatarModeMenu);

        // Looks the group up by name with the depth-first search in getContactGroup, so the group
        // can be a nested sub-group.
        String groupName = item.getGroupName();
        IContactGroup contactGroup = getContactGroup(groupName);
        // Only allow remove if this is a real group. ( Offline contact group is not a real group here.
        if (contactGroup instanceof ContactGroup) {
            if (!contactGroup.isSharedGroup() && !contactGroup.isOfflineGroup()) {
                // Ensure that there are more than one groups.
                Roster roster = SparkManager.getConnection().getRoster();
                RosterEntry entry = roster.getEntry(item.getJid());

                if (entry != null) {
                    // For example, an entry in the groups Friends and Work has a count of 2 and
                    // gets the entry; an entry in only one group does not.
                    int groupCount = entry.getGroups().size();
                    if (groupCount > 1) {
                        popup.add(removeContactFromGroupMenu);
                    }
                }
            }
        }
        // The action only opens a confirmation dialog; the roster entry is removed when that
        // dialog's OK button is pressed.
        Action removeAction = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                showRemoveRosterConfirm(item.getJid());
            }
        };
        removeAction.putValue(AbstractAction.NAME, Res.getString("menuitem.remove.from.roster"));
        removeAction.putValue(AbstractAction.SMALL_ICON, SparkRes.getImageIcon("CONTACT_DELETE_IMAGE"));
        // Add remove from roster. Can not remove contacts of shared groups.
        boolean isInSharedGroup = false;
        // Iterates over a copy of the group collection, so changes to the live collection during
        // the scan do not disturb this iterator. Only top-level groups are checked for the
        // contact.
        Iterator<IContactGroup> contactGroups = new ArrayList<>(getContactGroups()).iterator();
        IContactGroup cGroup;
        while (contactGroups.hasNext()) {
            cGroup = contactGroups.next();
            if (cGroup.isSharedGroup()) {
                IItem it = cGroup.getContactItemByJID(item.getJid());
                if (it != null) {
                    isInSharedGroup = true;
                }
            }
        }
        // Remove-from-roster is offered only from a ContactGroup that is not shared, when the
        // contact is in no shared top-level group and default menus are on; a RecentContactGroup
        // offers removal from the recent list instead.
        if (contactGroup instanceof ContactGroup) {
            if (!contactGroup.isSharedGroup() && !isInSharedGroup && hasDefaultMenus()) {
                popup.add(removeAction);
            }
        } else if (contactGroup instanceof RecentContactGroup) {
            popup.add(removeContactFromRecentMenu);
        }

        if (item instanceof ContactItem && hasDefaultMenus()) {
            popup.add(renameMenu);
        }

        // Options for the contact's invisibility privilege
        if (item instanceof ContactItem && hasDefaultMenus()) {

            // Both privilege actions read the first selected contact rather than the item this
            // menu was opened on, and cast it to ContactItem; they do nothing when no contact is
            // selected.
            Action viewInvisibleAction = new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    Collection<IItem> it = getSelectedUsers();
                    if (it.isEmpty()) {
                        return;
                    }

                    // Get ContactItem
                    ContactItem contactItem = (ContactItem) getSelectedUsers().iterator().next();
                    String jid = org.jivesoftware.smack.util.StringUtils.parseBareAddress(contactItem.getJid());

                    // The flag is sent, set on the local item, and then stored together with the
                    // remark name through BuddyEntryManager; if storing fails, the trace is
                    // printed and the local flag stays changed.
                    SendInfo.sendViewInsibleAction(contactItem.getJid(), true);
                    contactItem.setVisibleSet(true);
                    try {
                        BuddyEntryManager.getBuddyEntryManager(SparkManager.getConnection()).addBuddyEntry(jid, contactItem.getRemarkName(),
                                contactItem.isViewInvisible(), contactItem.isVisibleSet());
                    } catch (XMPPException e1) {
                        e1.printStackTrace();
                    }
                }
            };
            viewInvisibleAction.putValue(AbstractAction.NAME, Res.getString("menuitem.add.viewInvisible"));

            Action removeViewInvisibleAction = new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    Collection<IItem> it = getSelectedUsers();
                    if (it.isEmpty()) {
                        return;
                    }

                    // Get ContactItem
                    ContactItem contactItem = (ContactItem) getSelectedUsers().iterator().next();
                    String jid = org.jivesoftware.smack.util.StringUtils.parseBareAddress(contactItem.getJid());

                    SendInfo.sendViewInsibleAction(contactItem.getJid(), false);
                    contactItem.setVisibleSet(false);
                    try {
                        BuddyEntryManager.getBuddyEntryManager(SparkManager.getConnection()).addBuddyEntry(jid, contactItem.getRemarkName(),
                                contactItem.isViewInvisible(), contactItem.isVisibleSet());
                    } catch (XMPPException e1) {
                        e1.printStackTrace();
                    }
                }
            };
            removeViewInvisibleAction.putValue(AbstractAction.NAME, Res.getString("menuitem.remove.viewInvisible"));

            JMenu actionMenu = new CustomMenu(Res.getString("menuitem.set.privilege"));
            // Only one of the two actions is offered: the one that flips the item's current
            // isVisibleSet value.
            if (item.isVisibleSet()) {
                actionMenu.add(removeViewInvisibleAction);
            } else {
                actionMenu.add(viewInvisibleAction);
            }
            popup.add(actionMenu);

        }

        if (hasDefaultMenus()) {
            popup.addSeparator();
        }

        // Add View Profile feature
        Action viewProfile = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                // A contact opens its vCard profile in the main window; a room opens the room
                // browser's information view. Other item types make the action do nothing.
                if (item instanceof ContactItem) {
                    // Get JID
                    VCardManager vcardSupport = SparkManager.getVCardManager();
                    String jid = item.getJid();
                    vcardSupport.viewProfile(jid, SparkManager.getMainWindow(), item.getContacterType());
                } else if (item instanceof RoomCell) {
                    RoomBrowser roomBrowser = new RoomBrowser();
                    roomBrowser.displayRoomInformation(item.getJid());
                }

            }
        };
        viewProfile.putValue(AbstractAction.SMALL_ICON, SparkRes.getImageIcon("INFO_DETAIL_IMAGE"));
        viewProfile.putValue(AbstractAction.NAME, Res.getString("menuitem.view.profile"));
        popup.add(viewProfile);

        // Last activity action
        Action lastActivityAction = new AbstractAction() {
            public void actionPerformed(ActionEvent actionEvent) {
                try {
                    // The request goes over the connection and blocks the calling thread until it
                    // returns or throws.
                    LastActivity activity = LastActivity.getLastActivity(SparkManager.getConnection(), item.getJid());
                    long idleTime = activity.getIdleTime();
                    // The idle time is read as seconds and turned into milliseconds for ModelUtil,
                    // so 90 becomes 90000.
                    idleTime *= 1000;
                    String time = ModelUtil.getTimeFromLong(idleTime);
                    JOptionPane.showMessageDialog(getGUI(), Res.getString("message.idle.for", time), Res.getString("title.last.activity"), JOptionPane.INFORMATION_MESSAGE);
                } catch (XMPPException e1) {
                    JOptionPane.showMessageDialog(getGUI(), Res.getString("message.unable.to.retrieve.last.activity", item.getJid()), Res.getString("title.error"), JOptionPane.ERROR_MESSAGE);
                }
            }
        };
        lastActivityAction.putValue(AbstractAction.NAME, Res.getString("menuitem.view.last.activity"));
        popup.add(lastActivityAction);
        // Subscribe action
        Action subscribeAction = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                String jid = item.getJid();
                // Sends a subscribe presence to the contact, asking to see the contact's presence.
                Presence response = new Presence(Presence.Type.subscribe);
                response.setTo(jid);
                SparkManager.getConnection().sendPacket(response);
            }
        };
        subscribeAction.putValue(AbstractAction.NAME, Res.getString("menuitem.subscribe.to"));

        // if item is a 'from' entry, add option to Subscribe.
        Roster roster = SparkManager.getConnection().getRoster();
        RosterEntry entry = roster.getEntry(item.getJid());
        // A roster item of type from means the contact already sees our presence but we do not see
        // theirs, so subscribing is offered only in that case.
        if (entry != null && entry.getType() == RosterPacket.ItemType.from) {
            popup.add(subscribeAction);
        }

        // Listeners run after the built-in entries are in place, so anything they add appears at
        // the end of the menu.
        fireContextMenuListenerPopup(popup, item);

        IContactGroup group = getContactGroup(item.getGroupName());
        // The group is found again by name; the menu is anchored to that group's list component at
        // the event's coordinates.
        popup.show(group.getList(), e.getX(), e.getY());
    }

    /**
     * Subclasses can return false to hide rename, remove-from-roster, the privilege submenu and
     * the separator before the profile entries.
     */
    public boolean hasDefaultMenus() {
        return true;
    }

    /**
     * Shows a dialog with a header built from a session holding the JID and this list's contacter
     * type; only the OK button removes the entry from the roster and closes the dialog.
     */
    public void showRemoveRosterConfirm(final String jid) {
        final AbstractRoomHeader vcardPanel = new DefaultHeader(null, false);
        SessionObject session = new SessionObject();
        session.setJid(jid);
        session.setContacterType(getContacterType());
        vcardPanel.updateSession(session);

        JButton okBtn = new JButton(Res.getString("ok"));
        final DefaultBasicDialog dialog = new DefaultBasicDialog(SparkManager.getMainWindow(),
                Res.getString("label.roster.remove") + ":",
                Res.getString("title.contact.roster.remove"),
                vcardPanel,
                null,
                okBtn,
                false,
                false,
                new int[]{315, 165},
                WindowHelper.getInstance().isAnimalEffectEnable(),
                2);

        // The JID is captured from the method argument, so the dialog removes the contact it was
        // opened for even if the active item changes meanwhile.
        okBtn.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                removeContactFromRoster(jid);

                dialog.shutdown();
            }

        });

    }

    /**
     * Show new Contact Popup.
     *
     * @param e     the MouseEvent.
     * @param users the users in which to send a message to.
     */
    public void showPopup(MouseEvent e, final Collection<IItem> users) {

        // The anchor group comes from the first item in the collection; the other items do not
        // affect where the menu is shown.
        IContactGroup group = null;
        Iterator<IItem> contactItems = users.iterator();
        if (contactItems.hasNext()) {
            IItem item = contactItems.next();

            String groupName = item.getGroupName();
            group = getContactGroup(groupName);
        }


        JPopupMenu popup = new CustomPopupMenu();
        JMenuItem sendMessagesMenu = new JMenuItem(Res.getString("menuitem.send.a.message"), SparkRes.getImageIcon("SMALL_MESSAGE_IMAGE"));

        // Fire context listener
        fireContextMenuListenerPopup(popup, users);

        popup.add(sendMessagesMenu);
        sendMessagesMenu.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Sends one broadcast to all items captured when the menu was built, not to the
                // current selection.
                sendMessages(users);
            }
        });

        popup.show(group.getList(), e.getX(), e.getY());
    }

    /**
     * Show popup menu for groups.
     *
     * @param e     the MouseEvent.
     * @param group the contact group to display the menu upon.
     */
    public void contactGroupPopup(MouseEvent e, final IContactGroup group) {
        // Builds the group menu: add contact, add group and add sub-group always, then listener
        // entries, then delete and rename for groups that are not shared.
        JPopupMenu popup = new CustomPopupMenu();

        groupDelete = new JMenuItem(Res.getString("menuitem.delete"));
        groupRename = new JMenuItem(Res.getString("menuitem.rename2"));
        addContactMenu = new JMenuItem(Res.getString("menuitem.add.contact"), SparkRes.getImageIcon("CONTACT_ADD_IMAGE"));
        addContactGroupMenu = new JMenuItem(Res.getString("menuitem.add.contact.group"), SparkRes.getImageIcon("GROUP_16X16_IMAGE"));
        addSubContactGroupMenu = new JMenuItem(Res.getString("menuitem.add.sub.contact.group"), SparkRes.getImageIcon("GROUP_16X16_IMAGE"));

        groupRename.addActionListener(this);
        groupDelete.addActionListener(this);
        addContactMenu.addActionListener(this);
        addContactGroupMenu.addActionListener(this);
        addSubContactGroupMenu.addActionListener(this);

        popup.add(addContactMenu);
        popup.add(addContactGroupMenu);
        popup.add(addSubContactGroupMenu);
        popup.addSeparator();

        fireContextMenuListenerPopup(popup, group);

        if (!group.isSharedGroup()) {
            popup.add(groupDelete);
            popup.add(groupRename);
        }

        // Only a ContactGroup, which is itself a component, can anchor the menu; other group types
        // get no visible menu.
        if (group instanceof ContactGroup)
            popup.show((ContactGroup) group, e.getX(), e.getY());

        // The group-menu handlers read getActiveGroup(), so this must be set before the user can
        // pick an entry.
        setActiveGroup(group);
    }

    // This only contains menu items that have been added.
    public void actionPerformed(ActionEvent e) {
        // Dispatches on the identity of the event source; a source that matches none of the
        // current fields is ignored.
        IItem activeItem = getActiveItem();
        // Start a Chat
        if (e.getSource() == chatMenu) {
            if (activeItem instanceof ContactItem) {
                SparkManager.getChatManager().activateChat(activeItem);
            } else if (activeItem instanceof RoomCell) {
                // Rooms are entered through the conference helper instead of opening a one-to-one
                // chat.
                ConferenceServiceHelper.getInstance().enterRoom((RoomCell) activeItem);
            }
        } else if (e.getSource() == mailMenu) {

        } else if (e.getSource() == shareMenu) {

            if (activeItem != null) {
                SendInfo.requestShare(activeItem.getJid());
            }
        } else if (e.getSource() == storeMenu) {

        } else if (e.getSource() == addContactMenu) {
            // Add a user to your contact list
            SparkManager.getWorkspace().getSearchUI().handleSearch();
        } else if (e.getSource() == addContactGroupMenu) {
            handleContactGroupAdd();
        } else if (e.getSource() == addSubContactGroupMenu) {
            // Sub-group, delete and rename all act on the group stored by contactGroupPopup rather
            // than on the clicked component.
            handleSubContactGroupAdd(getActiveGroup());
        } else if (e.getSource() == groupDelete) {
            handleContactGroupDelete(getActiveGroup());
        } else if (e.getSource() == groupRename) {
            handleContactGroupRename(getActiveGroup());
        } else if (e.getSource() == removeContactFromGroupMenu) {
            removeContactFromGroup(activeItem);
        } else if (e.getSource() == removeContactFromRecentMenu) {
            removeContactFromRecent(activeItem);
        } else if (e.getSource() == scaleAvaMenu) {
            if (activeItem != null) {
            }
        } else if (e.getSource() == renameMenu) {
            handleContactRename(activeItem);
        }
    }

    /**
     * Does nothing for a null active item, which happens if no contact popup has set one.
     */
    private void handleContactRename(final IItem activeItem) {
        if (activeItem == null) {
            return;
        }

        handleRename(SparkManager.getMainWindow(), activeItem);
    }

    /**
     * Opens a dialog pre-filled with the buddy's remark name; OK applies the new name only when
     * the text changed and is not empty, and closes the dialog in every case.
     */
    public void handleRename(Window parent, final IBuddyEntry buddy) {

        final FocusableTextField tf = new FocusableTextField(buddy.getRemarkName());

        JButton okBtn = new JButton(Res.getString("ok"));
        final DefaultBasicDialog dialog = new DefaultBasicDialog(parent,
                Res.getString("label.change.nickname"),
                Res.getString("title.change.nickname"),
                tf,
                null,
                okBtn,
                WindowHelper.getInstance().isAnimalEffectEnable(),
                1);

        // Makes Enter in the text field press OK.
        dialog.getRootPane().setDefaultButton(okBtn);

        okBtn.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                if (tf.isTextChanged()) {
                    final String remark = tf.getText();
                    if (ModelUtil.hasLength(remark)) {
                        // The address is the buddy's JID as stored, used both for the roster
                        // lookup and the helper's remark cache.
                        final String address = buddy.getJid();

                        //change nickname
                        Roster roster = SparkManager.getConnection().getRoster();
                        RosterEntry entry = roster.getEntry(address);

                        // The name is changed in four places: the server roster entry if one exists, the buddy
                        // object, the helper's remark cache, and the stored buddy entry. A failure
                        // in the last step is printed, and the first three changes are kept.
                        if (entry != null) {
                            entry.setName(remark);
                        }

                        //---------update the buddy remark---------
                        buddy.setRemarkName(remark);

                        ContactItemHelper.getInstance().updateRemarkName(address, remark);
                        try {
                            BuddyEntryManager.getBuddyEntryManager(SparkManager.getConnection()).addBuddyEntry(buddy.getJid(), remark,
                                    buddy.isViewInvisible(), buddy.isVisibleSet());
                        } catch (XMPPException e) {
                            e.printStackTrace();
                        }
                    }

                }

                dialog.shutdown();
            }

        });
    }

    /**
     * Removes the contact from the recent contacts list by its bare JID. A server failure is
     * printed and the list is left as it was.
     */
    private void removeContactFromRecent(IItem activeItem) {
        if (activeItem == null) {
            return;
        }
        // The server list is keyed by bare JID, so any resource part is stripped first.
        String bareJID = org.jivesoftware.smack.util.StringUtils.parseBareAddress(activeItem.getJid());

        try {
            SparkManager.getMessageManager().removeFromRecentContacts(bareJID);
            IContactGroup group = getContactGroup(activeItem.getGroupName());
            if (group != null) {
                group.removeContactItem(activeItem);
            }
        } catch (XMPPException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for a group name and adds a top-level group only when no group, at any depth, has that
     * name already; empty input just closes the dialog.
     */
    private void handleContactGroupAdd() {

        final FocusableTextField tf = new FocusableTextField();
        JButton okBtn = new JButton(Res.getString("ok"));
        final DefaultBasicDialog dialog = new DefaultBasicDialog(SparkManager.getMainWindow(),
                Res.getString("message.name.of.group") + ":",
                Res.getString("title.add.new.group"),
                tf,
                null,
                okBtn,
                WindowHelper.getInstance().isAnimalEffectEnable(),
                1);

        dialog.getRootPane().setDefaultButton(okBtn);

        okBtn.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                if (ModelUtil.hasLength(tf.getText())) {
                    final String groupName = tf.getText();
                    IContactGroup contactGroup = getContactGroup(groupName);

                    if (contactGroup == null) {
                        contactGroup = addContactGroup(groupName);
                        contactGroup.setVisible(true);
                        // The panel is revalidated and repainted so the new group appears at once.
                        validate();
                        repaint();
                    }
                }

                dialog.shutdown();
            }

        });
    }

    /**
     * Sub-groups are stored as ordinary groups whose names join the parent's name and the typed
     * text with "::".
     */
    private void handleSubContactGroupAdd(final IContactGroup parentGroup) {
        final FocusableTextField tf = new FocusableTextField();

        JButton okBtn = new JButton(Res.getString("ok"));
        final DefaultBasicDialog dialog = new DefaultBasicDialog(SparkManager.getMainWindow(),
                Res.getString("message.name.of.group") + ":",
                Res.getString("title.add.new.sub.group"),
                tf,
                null,
                okBtn,
                WindowHelper.getInstance().isAnimalEffectEnable(),
                1);

        dialog.getRootPane().setDefaultButton(okBtn);

        okBtn.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                if (ModelUtil.hasLength(tf.getText())) {
                    // For example, parent Friends and input Work give Friends::Work; the duplicate
                    // check below is done on that full name.
                    final String groupName = parentGroup.getGroupName() + "::" + tf.getText();
                    IContactGroup contactGroup = getContactGroup(groupName);

                    if (contactGroup == null) {
                        contactGroup = addContactGroup(groupName);
                        contactGroup.setVisible(true);
                        validate();
                        repaint();
                    }
                }

                dialog.shutdown();
            }

        });
    }

    /**
     * Shows a question dialog whose handleOK override does the deletion; cancelling leaves roster
     * and list unchanged.
     */
    private void handleContactGroupDelete(final IContactGroup group) {

        new DefaultBasicDialog(SparkManager.getMainWindow(),
                JOptionPane.QUESTION_MESSAGE,
                Res.getString("message.delete.confirmation"),
                Res.getString("title.confirmation"),
                false,
                WindowHelper.getInstance().isAnimalEffectEnable()) {
            @Override
            public void handleOK() {
                String groupName = group.getGroupName();

                Roster roster = SparkManager.getConnection().getRoster();
                RosterGroup rosterGroup = roster.getGroup(groupName);

                // Every entry is removed from the roster group one by one; a failure is logged and
                // the loop goes on with the next entry. The local group is removed afterwards
                // whether or not a matching roster group exists.
                if (rosterGroup != null) {
                    Iterator<RosterEntry> entries = rosterGroup.getEntries().iterator();
                    for (; entries.hasNext(); ) {
                        RosterEntry entry = entries.next();
                        try {
                            rosterGroup.removeEntry(entry);
                        } catch (XMPPException e) {
                            Log.error("Error removing entry", e);
                        }
                    }
                }
                removeContactGroup(group);

                invalidate();
                repaint();
                shutdown();
            }
        };
    }

    /**
     * Renames through the roster: the local group is removed and the roster group is given the new
     * name. When no roster group has the old name, nothing changes, and the dialog closes either
     * way.
     */
    private void handleContactGroupRename(final IContactGroup group) {

        final FocusableTextField tf = new FocusableTextField();
        JButton okBtn = new JButton(Res.getString("ok"));
        final DefaultBasicDialog dialog = new DefaultBasicDialog(SparkManager.getMainWindow(),
                Res.getString("label.rename.to") + ":",
                Res.getString("title.rename.roster.group"),
                tf,
                null,
                okBtn,
                WindowHelper.getInstance().isAnimalEffectEnable(),
                1);

        okBtn.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                if (ModelUtil.hasLength(tf.getText())) {
                    final String newName = tf.getText();
                    final String groupName = group.getGroupName();
                    Roster roster = SparkManager.getConnection().getRoster();

                    RosterGroup rosterGroup = roster.getGroup(groupName);
                    if (rosterGroup != null) {
                        removeContactGroup(group);
                        rosterGroup.setName(newName);
                    }
                }

                dialog.shutdown();
            }

        });
    }

    /**
     * Searches depth first: each top-level group is checked by exact name, then its nested groups,
     * before moving on to the next top-level group. Returns the first match, or null when no group
     * has the name.
     */
    public IContactGroup getContactGroup(String groupName) {

        IContactGroup cGroup = null;
        for (IContactGroup contactGroup : getContactGroups()) {
            if (contactGroup.getGroupName().equals(groupName)) {
                cGroup = contactGroup;
                break;
            } else {
                cGroup = getSubContactGroup(contactGroup, groupName);
                if (cGroup != null) {
                    break;
                }
            }
        }

        return cGroup;
    }

    /**
     * Recursive helper for getContactGroup: it looks through the direct children first by name and
     * goes down into a child only when that child has children of its own.
     */
    private IContactGroup getSubContactGroup(IContactGroup group, String groupName) {

        Iterator<?> contactGroups = group.getContactGroups().iterator();
        IContactGroup grp = null;
        while (contactGroups.hasNext()) {
            IContactGroup contactGroup = (IContactGroup) contactGroups.next();
            if (contactGroup.getGroupName().equals(groupName)) {
                grp = contactGroup;
                break;
            } else {
                if (contactGroup.getContactGroups().size() > 0) {
                    grp = getSubContactGroup(contactGroup, groupName);
                    if (grp != null) {
                        break;
                    }
                } else {
                    continue;
                }
            }
        }

        return grp;
    }

    /**
     * Removes the contact only from the group it is shown in: the roster group of that name loses
     * the entry, then the local group loses the item, updates its title and is passed to
     * checkGroup. Any exception is logged, and changes already made are kept.
     */
    private void removeContactFromGroup(IItem item) {
        if (item == null) {
            return;
        }

        String groupName = item.getGroupName();

        IContactGroup contactGroup = getContactGroup(groupName);

        Roster roster = SparkManager.getConnection().getRoster();
        RosterEntry entry = roster.getEntry(item.getJid());

        if (entry != null) {
            try {
                // Get group
                RosterGroup rosterGroup = roster.getGroup(groupName);
                if (rosterGroup != null) {
                    // The entry is looked up again inside the group by its user address, so a
                    // contact not in that roster group is simply skipped.
                    RosterEntry rosterEntry = rosterGroup.getEntry(entry.getUser());
                    if (rosterEntry != null) {
                        rosterGroup.removeEntry(rosterEntry);
                    }
                }
                contactGroup.removeContactItem(contactGroup.getContactItemByJID(item.getJid()));
                contactGroup.updateTitle();
                checkGroup(contactGroup);
            } catch (Exception e) {
                Log.error("Error removing user from contact list.", e);
            }
        }
    }

    /**
     * Removes the contact from the whole roster; an unknown JID is a no-op and a server failure is
     * only logged.
     */
    public void removeContactFromRoster(String jid) {

        Roster roster = SparkManager.getConnection().getRoster();
        RosterEntry entry = roster.getEntry(jid);

        if (entry != null) {
            try {
                roster.removeEntry(entry);
            } catch (XMPPException e1) {
                Log.warning("Unable to remove roster entry.", e1);
            }
        }
    }

    /**
     * Asks for a message text and returns when the input is null or empty. Otherwise it sends one
     * headline message per distinct JID, then shows the list of nicknames reached.
     */
    private void sendMessages(Collection<IItem> items) {
        StringBuffer buf = new StringBuffer();

        InputDialog dialog = new InputDialog();
        String messageText = dialog.getInput(Res.getString("title.broadcast.message"), Res.getString("message.enter.broadcast.message"), SparkRes.getImageIcon("BLANK_IMAGE"), SparkManager.getMainWindow());
        if (!ModelUtil.hasLength(messageText)) {
            return;
        }

        Map<String, Message> broadcastMessages = new HashMap<String, Message>();

        for (IItem item : items) {
            Message message = new Message();
            message.setTo(item.getJid());
            message.setType(Message.Type.headline);
            message.setBody(messageText);

            // Items are deduplicated by JID: if two items share a JID, the first one's message is
            // kept and its nickname is listed once.
            if (!broadcastMessages.containsKey(item.getJid())) {
                buf.append(item.getNickname()).append("\n");
                broadcastMessages.put(item.getJid(), message);
            }

        }

        // Messages are sent in HashMap order, which need not match the order of the items.
        for (Message message : broadcastMessages.values()) {
            SparkManager.getConnection().sendPacket(message);
        }

        JOptionPane.showMessageDialog(SparkManager.getMainWindow(), Res.getString("message.broadcasted.to") + buf.toString(), Res.getString("title.notification"), JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * The three handlers store a mode code (2 here, 1 for small, 3 for big) in local preferences,
     * apply it to every item of each group, then fire a group update so the group redraws.
     */
    protected void handleSetAvatarNo() {
        updatePreferenceAvatarMode(2);
        Collection<IContactGroup> groups = getContactGroups();
        for (IContactGroup group : groups) {
            Collection<IItem> items = group.getContactItems();
            for (IItem item : items) {
                updateAvatarMode(item, 2);
            }
            group.fireContactGroupUpdated();
        }
    }

    protected void handleSetAvatarSmall() {
        updatePreferenceAvatarMode(1);
        Collection<IContactGroup> groups = getContactGroups();
        for (IContactGroup group : groups) {
            Collection<IItem> items = group.getContactItems();
            for (IItem item : items) {
                updateAvatarMode(item, 1);
            }
            group.fireContactGroupUpdated();
        }
    }

    protected void handleSetAvatarBig() {
        updatePreferenceAvatarMode(3);
        // The big-avatar handler alone goes through getAllContactGroups, so a subclass that
        // overrides that method changes which groups this handler reaches.
        Collection<IContactGroup> groups = getAllContactGroups();
        for (IContactGroup group : groups) {
            Collection<IItem> items = group.getContactItems();
            for (IItem item : items) {
                updateAvatarMode(item, 3);
            }
            group.fireContactGroupUpdated();
        }
    }

    protected void updatePreferenceAvatarMode(int i) {
        SettingsManager.getLocalPreferences().setAvatarMode(i);
    }

    protected Collection<IContactGroup> getAllContactGroups() {
        return getContactGroups();
    }

    /**
     * Sizes the item for its mode and then sets the mode on the item. For example, a small size of
     * 30 gives 35 by 38 and a big size of 60 gives 63 by 68; a mode matching none of the checks
     * keeps the 20 by 20 default.
     */
    public void setAvatarMode(IItem item, int mode) {
        int prefelength = 20;
        int width = prefelength;
        int height = prefelength;
        if (avatarHelper.isSmallAvatarMode(mode)) {
            width = avatarSmallSize + 5;
            height = avatarSmallSize + 8;
        } else if (avatarHelper.isBigAvatarMode(mode)) {
            width = avatarBigSize + 3;
            height = avatarBigSize + 8;
        } else if (avatarHelper.isNoneAvatarMode(mode)) {
            width = 20;
            height = 20;
        }
        item.setPreferredSize(new Dimension(width, height));
        item.setScaleAvatar(mode);
    }

    /**
     * Same size rule as setAvatarMode; the only difference is that the mode is passed to
     * updateScaleAvatar instead of setScaleAvatar.
     */
    public void updateAvatarMode(IItem item, int mode) {
        int prefelength = 20;
        int width = prefelength;
        int height = prefelength;
        if (avatarHelper.isSmallAvatarMode(mode)) {
            width = avatarSmallSize + 5;
            height = avatarSmallSize + 8;
        } else if (avatarHelper.isBigAvatarMode(mode)) {
            width = avatarBigSize + 3;
            height = avatarBigSize + 8;
        } else if (avatarHelper.isNoneAvatarMode(mode)) {
            width = 20;
            height = 20;
        }
        item.setPreferredSize(new Dimension(width, height));
        item.updateScaleAvatar(mode);
    }

    /**
     * Created on first use and reused afterwards, so every caller gets the same group instance.
     */
    public IContactGroup getUnfiledGroup() {
        if (unfiledGroup == null) {
            unfiledGroup = new ContactGroup(Res.getString("label.group.unfiled"));
        }
        return unfiledGroup;
    }

    /**
     * Lazily created like the unfiled group, but with a separate instance built by the
     * two-argument constructor with false.
     */
    public IContactGroup getFinderGroup() {
        if (findGroup == null) {
            findGroup = new ContactGroup(Res.getString("label.group.unfiled"), false);
        }
        return findGroup;
    }
}
