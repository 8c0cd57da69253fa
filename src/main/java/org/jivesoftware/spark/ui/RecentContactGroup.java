/*
 * Items are held twice: in contactItems for lookups and counts, and in the DefaultListModel that
 * the JList shows. addContactItem and removeContactItem change both and then tell every
 * ContactGroupListener, so items must change only through them. Clicks, Enter and popup triggers
 * on the list become listener calls on the selected item. The IContactGroup members for nested
 * groups, offline contacts and sorting are empty or return fixed values, and online counts are
 * worked out on each call.
 */
package org.jivesoftware.spark.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JList;

import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.ui.components.panes.CollapsiblePane;
import org.jivesoftware.ui.components.renderer.JPanelRenderer;

/**
 * The list of the recent conversations. Unlike a ContactGroup it is no roster group: removing an
 * item only takes it off the list, and the context menu offers "remove from recent" instead of
 * the roster actions.
 */
public class RecentContactGroup extends CollapsiblePane implements IContactGroup, MouseListener {

    /**
     * Each fire loop iterates a copy of this list, so a listener that registers another during a
     * callback does not break the loop.
     */
    private final List<ContactGroupListener> listeners = new ArrayList<ContactGroupListener>();
    /**
     * Kept in the same order as model; getContactItems hands out a copy, so callers cannot change
     * it behind the model's back.
     */
    private final List<IItem> contactItems = new ArrayList<IItem>();
    private final DefaultListModel model = new DefaultListModel();
    private final JList contactItemList;
    private String groupName;
    private int groupId;
    private int ordinal;
    private boolean sharedGroup;

    public RecentContactGroup(String groupName) {
        super(false);
        this.groupName = groupName;
        setOpaque(false);
        setTitle(groupName);
        // One flat list: the tab already names it.
        enableTitle(false);

        contactItemList = new JList(model);
        contactItemList.setOpaque(false);
        contactItemList.setCursor(GraphicUtils.DEFAULT_CURSOR);
        contactItemList.setCellRenderer(new JPanelRenderer());
        contactItemList.addMouseListener(this);
        contactItemList.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                Object o = contactItemList.getSelectedValue();
                // Enter on a selected item fires the same call as a double click.
                if (e.getKeyCode() == KeyEvent.VK_ENTER && o instanceof IItem) {
                    for (ContactGroupListener listener : new ArrayList<ContactGroupListener>(listeners)) {
                        listener.contactItemDoubleClicked((IItem) o);
                    }
                }
            }
        });
        setContentPane(contactItemList);
    }

    public void addContactGroupListener(ContactGroupListener listener) {
        listeners.add(listener);
    }

    public String getGroupName() {
        return groupName;
    }

    public void addContactItem(IItem item) {
        // The item takes this group's name before listeners hear of it. Adding one item twice puts
        // it twice in both lists; a removal takes out only its first occurrence from each.
        item.setGroupName(groupName);
        contactItems.add(item);
        model.addElement(item);
        for (ContactGroupListener listener : new ArrayList<ContactGroupListener>(listeners)) {
            listener.contactItemAdded(item);
        }
    }

    public void removeContactItem(IItem item) {
        contactItems.remove(item);
        model.removeElement(item);
        for (ContactGroupListener listener : new ArrayList<ContactGroupListener>(listeners)) {
            listener.contactItemRemoved(item);
        }
    }

    public List<IItem> getContactItems() {
        return new ArrayList<IItem>(contactItems);
    }

    public IItem getContactItemByJID(String bareJID) {
        for (IItem item : contactItems) {
            // Exact, case-sensitive match; items without a JID are skipped and the first match
            // wins.
            if (item.getJid() != null && item.getJid().equals(bareJID)) {
                return item;
            }
        }
        return null;
    }

    public boolean hasAvailableContacts() {
        for (IItem item : contactItems) {
            if (item.isOnline()) {
                return true;
            }
        }
        return false;
    }

    public void fireContactGroupUpdated() {
        contactItemList.validate();
        contactItemList.repaint();
    }

    public void setSharedGroup(boolean sharedGroup) {
        this.sharedGroup = sharedGroup;
    }

    public boolean isSharedGroup() {
        return sharedGroup;
    }

    public JList getList() {
        return contactItemList;
    }

    /**
     * The recent list has no nested groups.
     */
    public void addContactGroup(IContactGroup childContactGroup) {
    }

    public void removeContactGroup(IContactGroup contactGroup) {
    }

    public Collection<IContactGroup> getContactGroups() {
        return Collections.emptyList();
    }

    public boolean isOfflineGroup() {
        return false;
    }

    public void sortOrder() {
    }

    public void removeAllContacts() {
        // The loop runs over a copy because each removeContactItem call changes contactItems;
        // every removal fires its own contactItemRemoved.
        for (IItem item : getContactItems()) {
            removeContactItem(item);
        }
    }

    public void toggleOfflineVisibility(boolean visible) {
    }

    public List<IItem> getSelectedContacts() {
        List<IItem> result = new ArrayList<IItem>();
        // The cast holds as long as elements enter the model only through addContactItem. With
        // nothing selected the result is empty.
        for (Object o : contactItemList.getSelectedValues()) {
            result.add((IItem) o);
        }
        return result;
    }

    public IItem getContactItemByNickname(String nickname) {
        for (IItem item : contactItems) {
            // A null nickname matches nothing.
            if (nickname != null && nickname.equals(item.getNickname())) {
                return item;
            }
        }
        return null;
    }

    public void clearSelection() {
        contactItemList.clearSelection();
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getGroupId() {
        return groupId;
    }

    public void removeOfflineContactItem(String jid) {
    }

    public void updateTitle() {
        setTitle(groupName);
    }

    public String getGroupTitle() {
        return groupName;
    }

    public void setItemOnlines(int itemOnlines) {
    }

    public int getItemOnlines() {
        int count = 0;
        for (IItem item : contactItems) {
            if (item.isOnline()) {
                count++;
            }
        }
        return count;
    }

    public int getItemTotal() {
        return contactItems.size();
    }

    public void setOrdinal(int ordinal) {
        this.ordinal = ordinal;
    }

    public int getOrdinal() {
        return ordinal;
    }

    public String toString() {
        return groupName;
    }

    // MouseListener

    public void mouseClicked(MouseEvent e) {
        Object o = contactItemList.getSelectedValue();
        if (!(o instanceof IItem)) {
            return;
        }
        IItem item = (IItem) o;
        for (ContactGroupListener listener : new ArrayList<ContactGroupListener>(listeners)) {
            // Count 1 fires contactItemClicked and 2 fires contactItemDoubleClicked; 3 or more
            // fire nothing. A double click has already delivered a count-1 event, so listeners get
            // clicked before double clicked. The current selection is used, not the row under the
            // pointer.
            if (e.getClickCount() == 2) {
                listener.contactItemDoubleClicked(item);
            } else if (e.getClickCount() == 1) {
                listener.contactItemClicked(item);
            }
        }
    }

    public void mousePressed(MouseEvent e) {
        checkPopup(e);
    }

    public void mouseReleased(MouseEvent e) {
        checkPopup(e);
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    private void checkPopup(MouseEvent e) {
        // Checked on both press and release because platforms differ on which event is the popup
        // trigger.
        if (!e.isPopupTrigger()) {
            return;
        }
        // locationToIndex gives the nearest row even below the last one, and -1 only for an empty
        // list. The row is selected first so the popup acts on it, and each listener gets
        // contactItemClicked before showPopup.
        int index = contactItemList.locationToIndex(e.getPoint());
        if (index == -1) {
            return;
        }
        contactItemList.setSelectedIndex(index);
        IItem item = (IItem) contactItemList.getSelectedValue();
        for (ContactGroupListener listener : new ArrayList<ContactGroupListener>(listeners)) {
            listener.contactItemClicked(item);
            listener.showPopup(e, item);
        }
    }
}
