package org.jivesoftware.spark.ui;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.TransferHandler;

import org.apache.log4j.Logger;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.RosterGroup;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.spark.core.manager.SparkManager;

/**
 * Drag and drop of contacts between the lists of two contact groups. Dropping moves the contacts
 * into the target roster group (a copy when the drop action is COPY); the contact list follows
 * through the roster's update events.
 */
public class ContactGroupTransferHandler extends TransferHandler {

    private static final Logger logger_ = Logger.getLogger(ContactGroupTransferHandler.class);

    /** Contacts are only dragged inside this program, so the flavor carries the object itself. */
    private static final DataFlavor CONTACTS_FLAVOR = createFlavor();

    private static DataFlavor createFlavor() {
        try {
            return new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + ";class="
                    + ContactsTransferable.class.getName(), "Contacts", ContactGroupTransferHandler.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public int getSourceActions(JComponent c) {
        return COPY_OR_MOVE;
    }

    protected Transferable createTransferable(JComponent c) {
        if (!(c instanceof JList)) {
            return null;
        }
        List<IItem> items = new ArrayList<IItem>();
        for (Object o : ((JList) c).getSelectedValues()) {
            if (o instanceof IItem) {
                items.add((IItem) o);
            }
        }
        if (items.isEmpty()) {
            return null;
        }
        ContactGroup source = findGroup(c);
        return new ContactsTransferable(items, source != null ? source.getGroupName() : null);
    }

    public boolean canImport(JComponent comp, DataFlavor[] flavors) {
        if (findGroup(comp) == null) {
            return false;
        }
        for (DataFlavor flavor : flavors) {
            if (CONTACTS_FLAVOR.equals(flavor)) {
                return true;
            }
        }
        return false;
    }

    public boolean importData(JComponent comp, Transferable t) {
        ContactGroup target = findGroup(comp);
        if (target == null || !t.isDataFlavorSupported(CONTACTS_FLAVOR)) {
            return false;
        }
        XMPPConnection connection = SparkManager.getConnection();
        if (connection == null || !connection.isConnected()) {
            return false;
        }

        ContactsTransferable data;
        try {
            data = (ContactsTransferable) t.getTransferData(CONTACTS_FLAVOR);
        } catch (UnsupportedFlavorException e) {
            return false;
        } catch (java.io.IOException e) {
            return false;
        }

        String targetName = target.getGroupName();
        // Dropping on the group the contacts came from changes nothing.
        if (targetName.equals(data.getSourceGroup())) {
            return false;
        }

        Roster roster = connection.getRoster();
        RosterGroup targetGroup = roster.getGroup(targetName);
        if (targetGroup == null) {
            targetGroup = roster.createGroup(targetName);
        }

        for (IItem item : data.getItems()) {
            RosterEntry entry = roster.getEntry(item.getJid());
            if (entry == null || ContactItemHelper.getInstance().isEmptyContact(item.getJid())) {
                continue;
            }
            try {
                if (!targetGroup.contains(entry)) {
                    targetGroup.addEntry(entry);
                    waitForRosterPush(roster, targetName, entry);
                }
            } catch (XMPPException e) {
                logger_.error("Unable to add " + item.getJid() + " to group " + targetName, e);
            }
        }
        return true;
    }

    protected void exportDone(JComponent source, Transferable data, int action) {
        if (action != MOVE || !(data instanceof ContactsTransferable)) {
            return;
        }
        ContactsTransferable contacts = (ContactsTransferable) data;
        XMPPConnection connection = SparkManager.getConnection();
        if (connection == null || !connection.isConnected() || contacts.getSourceGroup() == null) {
            return;
        }
        Roster roster = connection.getRoster();
        RosterGroup sourceGroup = roster.getGroup(contacts.getSourceGroup());
        if (sourceGroup == null) {
            return;
        }
        for (IItem item : contacts.getItems()) {
            RosterEntry entry = sourceGroup.getEntry(item.getJid());
            // A contact is taken out of its old group only once it sits in another one as well,
            // so a failed drop never leaves it without a group.
            if (entry == null || entry.getGroups().size() < 2) {
                continue;
            }
            try {
                sourceGroup.removeEntry(entry);
            } catch (XMPPException e) {
                logger_.error("Unable to remove " + item.getJid() + " from group " + contacts.getSourceGroup(), e);
            }
        }
    }

    /**
     * Smack answers addEntry before its roster has the new group (that comes with the server's
     * roster push), and exportDone reads the entry's groups: wait for the push, within the reply
     * timeout.
     */
    private void waitForRosterPush(Roster roster, String groupName, RosterEntry entry) {
        long end = System.currentTimeMillis() + SmackConfiguration.getPacketReplyTimeout();
        while (System.currentTimeMillis() < end) {
            RosterGroup group = roster.getGroup(groupName);
            if (group != null && group.contains(entry)) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /**
     * The contact group whose list is the given component, or null.
     */
    private ContactGroup findGroup(Component comp) {
        Component c = comp;
        while (c != null && !(c instanceof ContactGroup)) {
            c = c.getParent();
        }
        return (ContactGroup) c;
    }

    /**
     * The dragged contacts and the name of the group they were dragged from.
     */
    static class ContactsTransferable implements Transferable {
        private final List<IItem> items;
        private final String sourceGroup;

        ContactsTransferable(List<IItem> items, String sourceGroup) {
            this.items = items;
            this.sourceGroup = sourceGroup;
        }

        List<IItem> getItems() {
            return items;
        }

        String getSourceGroup() {
            return sourceGroup;
        }

        public DataFlavor[] getTransferDataFlavors() {
            return new DataFlavor[]{CONTACTS_FLAVOR};
        }

        public boolean isDataFlavorSupported(DataFlavor flavor) {
            return CONTACTS_FLAVOR.equals(flavor);
        }

        public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
            if (!isDataFlavorSupported(flavor)) {
                throw new UnsupportedFlavorException(flavor);
            }
            return this;
        }
    }
}
