package org.jivesoftware.spark.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JPopupMenu;

import org.jivesoftware.resource.Res;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.ModelUtil;
import org.jivesoftware.spark.ui.rooms.SessionObject;

/**
 * The recent conversations: the people and rooms the user talked with last, as the message
 * manager keeps them, in one list. Double-clicking an entry opens the chat again; the context
 * menu can take an entry off the list.
 */
public class RecentConversation extends AbstractContactList implements ContactGroupListener {

    private final RecentContactGroup recentGroup;
    private final List<IContactGroup> groups = new ArrayList<IContactGroup>();
    private IItem activeItem;
    private IContactGroup activeGroup;

    /** Read by loadRecentList off the Swing thread, shown by updateRecentList on it. */
    private volatile List<SessionObject> recentContacts = new ArrayList<SessionObject>();

    public RecentConversation() {
        setLayout(new BorderLayout());
        setOpaque(false);
        recentGroup = new RecentContactGroup(Res.getString("tab.recent"));
        recentGroup.addContactGroupListener(this);
        groups.add(recentGroup);
        add(recentGroup, BorderLayout.NORTH);
    }

    /**
     * Reads the recent contacts from the server. Runs off the Swing thread.
     *
     * @throws XMPPException if the server could not be asked.
     */
    public void loadRecentList() throws XMPPException {
        recentContacts = new ArrayList<SessionObject>(SparkManager.getMessageManager().getRecentContacts());
    }

    /**
     * Shows the contacts read by the last loadRecentList. Runs on the Swing thread.
     */
    public void updateRecentList() {
        recentGroup.removeAllContacts();
        XMPPConnection connection = SparkManager.getConnection();
        for (SessionObject session : recentContacts) {
            String jid = session.getJid();
            if (!ModelUtil.hasLength(jid) || recentGroup.getContactItemByJID(jid) != null) {
                continue;
            }
            ContacterType type = session.getContacterType() != null ? session.getContacterType() : ContacterType.DEFAULT;
            String nickname = ModelUtil.hasLength(session.getNickname()) ? session.getNickname() : StringUtils.parseName(jid);
            ContactItem item = new ContactItem(nickname, jid, type);
            if (connection != null && connection.isConnected()) {
                item.setPresence(connection.getRoster().getPresence(jid));
                SparkManager.getVCardManager().loadVCard(connection, jid, true, item);
            }
            recentGroup.addContactItem(item);
        }
        recentGroup.fireContactGroupUpdated();
        revalidate();
        repaint();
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
        return new ArrayList<IContactGroup>(groups);
    }

    /**
     * The recent list has its one group only.
     */
    public void removeContactGroup(IContactGroup group) {
    }

    public IContactGroup addContactGroup(IContactGroup group) {
        return recentGroup;
    }

    public IContactGroup addContactGroup(String group) {
        return recentGroup;
    }

    /**
     * The plug-ins' entries are the ones of the contact list.
     */
    public void fireContextMenuListenerPopup(JPopupMenu popup, Object object) {
        SparkManager.getWorkspace().getContactList().fireContextMenuListenerPopup(popup, object);
    }

    public void checkGroup(IContactGroup group) {
    }

    protected ContacterType getContacterType() {
        return ContacterType.DEFAULT;
    }

    /**
     * No roster actions (remove from roster, rename, privileges) on recent entries.
     */
    public boolean hasDefaultMenus() {
        return false;
    }

    // ContactGroupListener

    public void contactItemClicked(IItem item) {
        activeItem = item;
    }

    public void contactItemDoubleClicked(IItem item) {
        activeItem = item;
        SparkManager.getChatManager().activateChat(item);
    }

    public void contactItemMouseEntered(IItem item) {
    }

    public void contactItemMouseExited(IItem item) {
    }

    public void contactItemAdded(IItem item) {
    }

    public void contactItemRemoved(IItem item) {
        if (item == activeItem) {
            activeItem = null;
        }
    }
}
