/*
 * Shows the roster in the main window and keeps it current. The constructor lays three work panes
 * into a rollover panel; initialize, called after login, registers this object on the connection
 * and roster and for presence packets, loads contact remarks in a SwingWorker and only then builds
 * one contact group per roster group. Roster and connection callbacks queue their work to the
 * Swing thread, where updateEntry brings each entry's items in line with its roster groups. Groups
 * named with "::" nest inside a group added earlier, the unfiled group is kept last in the panel,
 * and checkGroup hides groups that have nothing in them.
 */
package org.jivesoftware.spark.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.jivesoftware.resource.Res;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.RosterGroup;
import org.jivesoftware.smack.RosterListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.RosterPacket;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.spark.ContextMenuListener;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.ModelUtil;
import org.jivesoftware.spark.core.util.SwingWorker;
import org.jivesoftware.spark.remark.BuddyEntry;
import org.jivesoftware.spark.remark.BuddyEntryManager;
import org.jivesoftware.sparkimpl.profile.XstVCard;
import org.jivesoftware.sparkimpl.settings.local.SettingsManager;
import org.jivesoftware.ui.components.panes.RolloverPanel;

/**
 * The contact list of the main window. It holds the rollover tabs (contacts, rooms, recent
 * conversations), builds one contact group per roster group and keeps the groups in step with
 * the roster: entries added, changed and removed, presence changes and subscription requests.
 */
public class ContactList extends AbstractContactList implements ContactGroupListener, ConnectionListener, RosterListener {

    private static final Logger logger_ = Logger.getLogger(ContactList.class);

    /**
     * Holds only the top level groups, in the order added; nested groups are reached through their
     * parents, and getAllGroups flattens both.
     */
    private final List<IContactGroup> groupList = new ArrayList<IContactGroup>();
    /**
     * Told of every context menu about to show, through fireContextMenuListenerPopup.
     */
    private final List<ContextMenuListener> contextListeners = new ArrayList<ContextMenuListener>();

    /**
     * Set by a click or double click on an item and cleared when that item is removed from its
     * group.
     */
    private IItem activeItem;
    /**
     * Cleared by removeContactGroup when this group is taken out.
     */
    private IContactGroup activeGroup;

    private final ContactListWorkPane contactPane;
    private final GroupChatWorkPane roomPane;
    private final HistoryWorkPane historyPane;
    private final RolloverPanel rolloverPanel;

    /** Remarks and privilege flags of the contacts, keyed by bare JID. */
    private final Map<String, BuddyEntry> buddyEntries = Collections.synchronizedMap(new HashMap<String, BuddyEntry>());

    private PacketListener subscriptionListener;

    public ContactList() {
        setLayout(new BorderLayout());
        setOpaque(false);

        contactPane = new ContactListWorkPane();
        roomPane = new GroupChatWorkPane();
        historyPane = new HistoryWorkPane();

        // One row of three cells, one per work pane added below.
        rolloverPanel = new RolloverPanel(new GridLayout(1, 3));
        rolloverPanel.addWorkPane(IBaseWorkPane.CONTACT_LIST, contactPane);
        rolloverPanel.addWorkPane(IBaseWorkPane.ROOM_LIST, roomPane);
        rolloverPanel.addWorkPane(IBaseWorkPane.CHAT_HISTORY, historyPane);
        add(rolloverPanel, BorderLayout.CENTER);
    }

    /**
     * Puts the contact list into the workspace's tabbed pane.
     */
    public void addContactListToWorkspace() {
        SparkManager.getWorkspace().getWorkspacePane().addMainTab(Res.getString("tab.roster"), null, this, null);
    }

    /**
     * Loads the roster into the groups and starts listening to the connection, the roster and
     * subscription requests. Called once the user is logged in.
     */
    public void initialize() {
        // Expects a connection that is logged in. Each call adds another connection listener,
        // roster listener and packet listener.
        final XMPPConnection connection = SparkManager.getConnection();
        connection.addConnectionListener(this);

        final Roster roster = connection.getRoster();
        roster.addRosterListener(this);

        // Sees every presence packet the filter lets through; only subscription requests are acted
        // on, and the dialog they lead to is queued to the Swing thread rather than shown on the
        // connection's thread.
        subscriptionListener = new PacketListener() {
            public void processPacket(Packet packet) {
                final Presence presence = (Presence) packet;
                // In the other modes Smack answers the request itself.
                if (presence.getType() == Presence.Type.subscribe
                        && roster.getSubscriptionMode() == Roster.SubscriptionMode.manual) {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            handleSubscriptionRequest(presence.getFrom());
                        }
                    });
                }
            }
        };
        PacketFilter presenceFilter = new PacketTypeFilter(Presence.class);
        connection.addPacketListener(subscriptionListener, presenceFilter);

        // The remarks are read from the server first, so the items are built with them.
        SwingWorker worker = new SwingWorker() {
            // Keys are reduced to the bare JID so that addContactItem finds the remark for a JID
            // that carries a resource. A failure is logged and the list is still built, with
            // whatever remarks were stored before it.
            public Object construct() {
                try {
                    for (BuddyEntry entry : BuddyEntryManager.getBuddyEntryManager(connection).getPrivateBuddys()) {
                        buddyEntries.put(StringUtils.parseBareAddress(entry.getJid()), entry);
                    }
                } catch (XMPPException e) {
                    logger_.warn("Unable to load the contact remarks.", e);
                }
                return "ok";
            }

            // Runs only after construct has returned, so buddyEntries is filled before any item is
            // made.
            public void finished() {
                buildContactList(roster);
            }
        };
        worker.start();
    }

    /**
     * Reuses a group that already has the roster group's name. A nested name such as "A::B" lands
     * inside "A" only if "A" was added before it, so the roster's group order decides the nesting.
     */
    private void buildContactList(Roster roster) {
        for (RosterGroup rosterGroup : roster.getGroups()) {
            IContactGroup group = getContactGroup(rosterGroup.getName());
            if (group == null) {
                group = addContactGroup(rosterGroup.getName());
            }
            for (RosterEntry entry : rosterGroup.getEntries()) {
                addContactItem(group, entry, roster);
            }
        }

        for (RosterEntry entry : roster.getUnfiledEntries()) {
            addContactItem(getUnfiledContactGroup(), entry, roster);
        }

        // Runs over nested groups too, so a parent that holds only child groups stays visible.
        for (IContactGroup group : getAllGroups()) {
            checkGroup(group);
        }
        contactPane.getMainPanel().revalidate();
        contactPane.getMainPanel().repaint();
    }

    /**
     * The unfiled group, placed in the list the first time it is needed.
     */
    private IContactGroup getUnfiledContactGroup() {
        // The check keeps the unfiled group from being added to the list twice.
        IContactGroup unfiled = getUnfiledGroup();
        if (!groupList.contains(unfiled)) {
            addContactGroup(unfiled);
        }
        return unfiled;
    }

    /**
     * A JID already present in the group is skipped, so a repeated roster event adds no duplicate;
     * an entry in several roster groups gets a separate item in each.
     */
    private void addContactItem(final IContactGroup group, RosterEntry entry, Roster roster) {
        String jid = entry.getUser();
        if (group.getContactItemByJID(jid) != null) {
            return;
        }

        // The group's list draws the item as a row; when the item's card arrives, it draws it again.
        ContactItem item = new ContactItem(entry.getName(), jid, getContacterType()) {
            // Queues the group's redraw to the Swing thread after the card has been applied to the
            // item.
            public void updateVCard(XstVCard vcard) {
                super.updateVCard(vcard);
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        group.fireContactGroupUpdated();
                    }
                });
            }
        };
        // The remark and privilege flags are set before the item joins the group, so its first
        // drawing already shows the remark.
        BuddyEntry buddy = buddyEntries.get(StringUtils.parseBareAddress(jid));
        if (buddy != null) {
            if (ModelUtil.hasLength(buddy.getRemark())) {
                item.setRemarkName(buddy.getRemark());
            }
            item.setViewInvisible(buddy.isViewInvisible());
            item.setVisibleSet(buddy.isVisibleSet());
        }
        item.setPresence(roster.getPresence(jid));
        setAvatarMode(item, SettingsManager.getLocalPreferences().getAvatarMode());
        group.addContactItem(item);

        // The placeholder entry that keeps empty groups alive has no card to load.
        if (!item.isEmptyContact()) {
            SparkManager.getVCardManager().loadVCard(SparkManager.getConnection(), jid, true, item);
        }
    }

    /**
     * Asks the user whether a contact may see his presence, and answers the request.
     */
    private void handleSubscriptionRequest(final String jid) {
        // Outcome by case: entry of type to or pending is accepted at once; otherwise the user is
        // asked. Yes on an unknown JID creates a roster entry; yes on type from or none also asks
        // for the contact's presence; yes on type both only sends the acceptance.
        final XMPPConnection connection = SparkManager.getConnection();
        final Roster roster = connection.getRoster();
        RosterEntry entry = roster.getEntry(jid);

        // A contact we already asked for is accepted without a question.
        if (entry != null && (entry.getType() == RosterPacket.ItemType.to || entry.getStatus() == RosterPacket.ItemStatus.SUBSCRIPTION_PENDING)) {
            sendPresence(jid, Presence.Type.subscribed);
            return;
        }

        String message = StringUtils.parseBareAddress(jid) + ": " + Res.getString("message.subscription.request");
        int answer = JOptionPane.showConfirmDialog(SparkManager.getMainWindow(), message,
                Res.getString("title.subscription.request"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
        // Closing the dialog gives CLOSED_OPTION, which is refused just like No.
        if (answer != JOptionPane.YES_OPTION) {
            sendPresence(jid, Presence.Type.unsubscribed);
            return;
        }

        sendPresence(jid, Presence.Type.subscribed);
        if (entry == null) {
            // Add the contact to the roster too, which also asks for his presence.
            try {
                // The local part of the JID becomes the nickname, and no groups are given, so the
                // roster's entriesAdded event puts the item into the unfiled group.
                roster.createEntry(StringUtils.parseBareAddress(jid), StringUtils.parseName(jid), null);
            } catch (XMPPException e) {
                logger_.error("Unable to add " + jid + " to the roster.", e);
            }
        } else if (entry.getType() == RosterPacket.ItemType.from || entry.getType() == RosterPacket.ItemType.none) {
            // Example: an entry of type none whose request is accepted gets subscribed and then
            // subscribe, so presence flows both ways once the contact agrees.
            sendPresence(jid, Presence.Type.subscribe);
        }
    }

    private void sendPresence(String jid, Presence.Type type) {
        Presence response = new Presence(type);
        response.setTo(jid);
        SparkManager.getConnection().sendPacket(response);
    }

    /**
     * Returns the first item with the given bare JID in any group, or null.
     *
     * @param jid the JID, with or without resource.
     * @return the item, or null.
     */
    public IItem getContactItemByJID(String jid) {
        // The resource is dropped before the search; groups are visited parents first, so a match
        // in a top level group wins over one nested in it.
        if (jid == null) {
            return null;
        }
        String bareJID = StringUtils.parseBareAddress(jid);
        for (IContactGroup group : getAllGroups()) {
            IItem item = group.getContactItemByJID(bareJID);
            if (item != null) {
                return item;
            }
        }
        return null;
    }

    public RolloverPanel getRolloverPanel() {
        return rolloverPanel;
    }

    public RoomPanel getRoomsPanel() {
        return roomPane.getMainPanel();
    }

    /**
     * Returns the panel that holds the contact groups.
     *
     * @return the roster panel.
     */
    public JComponent getMainPanel() {
        return contactPane.getMainPanel();
    }

    public RosterGroup findGroupFromRoster(Roster roster, String groupName) {
        return roster.getGroup(groupName);
    }

    /**
     * Keeps an empty roster group alive on the server by putting the placeholder contact into it.
     *
     * @param roster the roster.
     * @param group  the roster group.
     */
    public void addEmptyItemToGroup(Roster roster, RosterGroup group) {
        if (group == null) {
            return;
        }
        // Reduced to the bare JID so the roster lookup matches the entry's key.
        String emptyJid = StringUtils.parseBareAddress(org.jivesoftware.spark.core.util.StringUtils.getEmptyJid());
        try {
            RosterEntry entry = roster.getEntry(emptyJid);
            // A new placeholder entry is created already in the group; an existing one is added to
            // this group as well, keeping its other groups.
            if (entry == null) {
                roster.createEntry(emptyJid, "", new String[]{group.getName()});
            } else if (!group.contains(entry)) {
                group.addEntry(entry);
            }
        } catch (XMPPException e) {
            logger_.error("Unable to keep the group " + group.getName(), e);
        }
    }

    public void addContextMenuListener(ContextMenuListener listener) {
        contextListeners.add(listener);
    }

    public void removeContextMenuListener(ContextMenuListener listener) {
        contextListeners.remove(listener);
    }

    // AbstractContactList

    public void setActiveItem(IItem item) {
        activeItem = item;
    }

    public IItem getActiveItem() {
        return activeItem;
    }

    public void setActiveGroup(IContactGroup group) {
        activeGroup = group;
    }

    public IContactGroup getActiveGroup() {
        return activeGroup;
    }

    public Component getGUI() {
        return this;
    }

    public Collection<IContactGroup> getContactGroups() {
        // A copy of the top level groups only, so callers cannot change the list itself.
        return new ArrayList<IContactGroup>(groupList);
    }

    /**
     * The top level groups and every group nested in them.
     */
    private List<IContactGroup> getAllGroups() {
        // Depth first, parents before children: groups [A, B] with A holding A::x give [A, A::x,
        // B].
        List<IContactGroup> result = new ArrayList<IContactGroup>();
        for (IContactGroup group : groupList) {
            collectGroups(group, result);
        }
        return result;
    }

    private void collectGroups(IContactGroup group, List<IContactGroup> result) {
        result.add(group);
        for (IContactGroup child : group.getContactGroups()) {
            collectGroups(child, result);
        }
    }

    protected Collection<IContactGroup> getAllContactGroups() {
        return getAllGroups();
    }

    public void removeContactGroup(IContactGroup group) {
        if (group == null) {
            return;
        }
        // A top level group leaves both the list and the panel; otherwise its parent is searched
        // for among all groups and the first one holding it drops it. The group's contacts stay in
        // the roster.
        if (groupList.remove(group)) {
            if (group instanceof Component) {
                contactPane.getMainPanel().remove((Component) group);
            }
        } else {
            // A nested group is taken out of its parent.
            for (IContactGroup parent : getAllGroups()) {
                if (parent.getContactGroups().contains(group)) {
                    parent.removeContactGroup(group);
                    break;
                }
            }
        }
        if (group == activeGroup) {
            activeGroup = null;
        }
        contactPane.getMainPanel().revalidate();
        contactPane.getMainPanel().repaint();
    }

    public IContactGroup addContactGroup(IContactGroup group) {
        // Only ContactGroup instances get this list as listener and the title menu; any other
        // group goes straight to placement below.
        if (group instanceof ContactGroup) {
            final ContactGroup contactGroup = (ContactGroup) group;
            contactGroup.addContactGroupListener(this);
            // A roster group shows its title: its name, the collapse toggle and the group menu.
            contactGroup.enableTitle(true);
            // Both press and release are checked because isPopupTrigger is true on press on some
            // platforms and on release on others.
            contactGroup.getTitlePane().addMouseListener(new MouseAdapter() {
                public void mousePressed(MouseEvent e) {
                    checkGroupPopup(e, contactGroup);
                }

                public void mouseReleased(MouseEvent e) {
                    checkGroupPopup(e, contactGroup);
                }
            });
        }

        String name = group.getGroupName();
        // The text before the last "::" names the parent: "A::B::C" goes into "A::B". The parent
        // must already exist, and a name starting with "::" gives index 0 and stays at the top
        // level.
        int index = name.lastIndexOf("::");
        IContactGroup parent = index > 0 ? getContactGroup(name.substring(0, index)) : null;
        if (parent != null) {
            parent.addContactGroup(group);
        } else {
            groupList.add(group);
            if (group instanceof Component) {
                // The unfiled group stays at the bottom of the list.
                IContactGroup unfiled = getUnfiledGroup();
                // Inserting at the unfiled group's panel index pushes it down: with [Friends,
                // Unfiled], unfiled at index 1, a new group goes to index 1 and gives [Friends,
                // Work, Unfiled]. Any other case passes -1, which appends.
                int position = group != unfiled && groupList.contains(unfiled) && unfiled instanceof Component
                        ? contactPane.getMainPanel().getComponentZOrder((Component) unfiled) : -1;
                contactPane.getMainPanel().add((Component) group, position);
            }
        }
        contactPane.getMainPanel().revalidate();
        return group;
    }

    public IContactGroup addContactGroup(String groupName) {
        return addContactGroup(new ContactGroup(groupName));
    }

    private void checkGroupPopup(MouseEvent e, IContactGroup group) {
        if (e.isPopupTrigger()) {
            contactGroupPopup(e, group);
        }
    }

    public void fireContextMenuListenerPopup(JPopupMenu popup, Object object) {
        // Iterates over a copy so a listener may add or remove listeners while being notified.
        for (ContextMenuListener listener : new ArrayList<ContextMenuListener>(contextListeners)) {
            listener.poppingUp(object, popup);
        }
    }

    /**
     * An empty group is hidden; it shows again once a contact is added to it.
     */
    public void checkGroup(IContactGroup group) {
        if (group == null) {
            return;
        }
        // A group that holds only nested groups counts as not empty and stays visible.
        boolean empty = group.getContactItems().isEmpty() && group.getContactGroups().isEmpty();
        group.setVisible(!empty);
    }

    protected ContacterType getContacterType() {
        return ContacterType.DEFAULT;
    }

    // ContactGroupListener

    public void contactItemClicked(IItem item) {
        // The clicked item becomes the only selected one: a group whose lookup for this JID does
        // not return this very item clears its selection, so the same contact in a second group is
        // left unselected.
        activeItem = item;
        // Only the clicked item counts as selected; the other groups drop their selection.
        for (IContactGroup group : getAllGroups()) {
            if (group.getContactItemByJID(item.getJid()) != item) {
                group.clearSelection();
            }
            for (IItem other : group.getContactItems()) {
                other.setSelected(other == item);
            }
        }
    }

    public void contactItemDoubleClicked(IItem item) {
        activeItem = item;
        // The placeholder contact still becomes active but opens no chat.
        if (item instanceof ContactItem && !((ContactItem) item).isEmptyContact()) {
            SparkManager.getChatManager().activateChat(item);
        }
    }

    public void contactItemMouseEntered(IItem item) {
    }

    public void contactItemMouseExited(IItem item) {
    }

    public void contactItemAdded(IItem item) {
        // Shows a group that checkGroup had hidden while it was empty; a null group from the
        // lookup is ignored by checkGroup.
        checkGroup(getContactGroup(item.getGroupName()));
    }

    public void contactItemRemoved(IItem item) {
        if (item == activeItem) {
            activeItem = null;
        }
    }

    // RosterListener: called on the connection's thread, handled on the Swing thread.

    public void entriesAdded(final Collection<String> addresses) {
        // Added and updated entries go through the same reconciliation in updateEntry.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                for (String address : addresses) {
                    updateEntry(address);
                }
            }
        });
    }

    public void entriesUpdated(final Collection<String> addresses) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                for (String address : addresses) {
                    updateEntry(address);
                }
            }
        });
    }

    public void entriesDeleted(final Collection<String> addresses) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                for (String address : addresses) {
                    // The contact is taken out of every group, nested ones included, and each
                    // emptied group is hidden.
                    for (IContactGroup group : getAllGroups()) {
                        removeItem(group, address);
                    }
                }
            }
        });
    }

    public void presenceChanged(final Presence presence) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                String bareJID = StringUtils.parseBareAddress(presence.getFrom());
                // The best presence over all resources, as the roster sees it.
                Presence best = SparkManager.getConnection().getRoster().getPresence(bareJID);
                // Every group that holds the contact gets the same best presence and is redrawn.
                for (IContactGroup group : getAllGroups()) {
                    IItem item = group.getContactItemByJID(bareJID);
                    if (item != null) {
                        item.setPresence(best);
                        item.repaint();
                        group.fireContactGroupUpdated();
                    }
                }
            }
        });
    }

    /**
     * Puts the entry's items into the groups the roster now gives it, and takes them out of the
     * groups it left.
     */
    private void updateEntry(String address) {
        // An entry already gone from the roster is left to entriesDeleted. Example: an entry moved
        // from Friends to Work loses its item in Friends, and Work, created if absent, gets a new
        // item and is shown again.
        Roster roster = SparkManager.getConnection().getRoster();
        RosterEntry entry = roster.getEntry(address);
        if (entry == null) {
            return;
        }

        List<String> names = new ArrayList<String>();
        for (RosterGroup rosterGroup : entry.getGroups()) {
            names.add(rosterGroup.getName());
        }

        for (IContactGroup group : getAllGroups()) {
            // The unfiled group keeps the item only while the entry belongs to no roster group;
            // group names must match exactly.
            boolean member = names.contains(group.getGroupName())
                    || (names.isEmpty() && group == getUnfiledGroup());
            if (!member) {
                removeItem(group, address);
            }
        }

        if (names.isEmpty()) {
            addContactItem(getUnfiledContactGroup(), entry, roster);
        }
        for (String name : names) {
            IContactGroup group = getContactGroup(name);
            if (group == null) {
                group = addContactGroup(name);
            }
            // Guards the lookup here as well, though addContactItem checks for the JID too.
            if (group.getContactItemByJID(address) == null) {
                addContactItem(group, entry, roster);
            }
            checkGroup(group);
        }
        contactPane.getMainPanel().revalidate();
        contactPane.getMainPanel().repaint();
    }

    private void removeItem(IContactGroup group, String address) {
        // Items are looked up by bare JID, so an address with a resource still finds its item.
        IItem item = group.getContactItemByJID(StringUtils.parseBareAddress(address));
        if (item == null) {
            return;
        }
        group.removeContactItem(item);
        checkGroup(group);
    }

    // ConnectionListener

    public void connectionClosed() {
        // Closing, cleanly or on error, marks every contact offline in all groups.
        showAllOffline();
    }

    public void connectionClosedOnError(Exception e) {
        showAllOffline();
    }

    public void reconnectingIn(int seconds) {
    }

    public void reconnectionSuccessful() {
        // After reconnecting, each item takes its presence afresh from the roster and each group
        // is redrawn.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                Roster roster = SparkManager.getConnection().getRoster();
                for (IContactGroup group : getAllGroups()) {
                    for (IItem item : group.getContactItems()) {
                        item.setPresence(roster.getPresence(item.getJid()));
                    }
                    group.fireContactGroupUpdated();
                }
            }
        });
    }

    public void reconnectionFailed(Exception e) {
    }

    private void showAllOffline() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                for (IContactGroup group : getAllGroups()) {
                    for (IItem item : group.getContactItems()) {
                        // Each item gets its own unavailable presence, with no sender set.
                        item.setPresence(new Presence(Presence.Type.unavailable));
                    }
                    group.fireContactGroupUpdated();
                }
            }
        });
    }
}
