package org.jivesoftware.spark.ui;

import java.util.Collection;
import java.util.List;

import javax.swing.JList;

import org.jivesoftware.ui.components.panes.CollapsibleTitlePane;

/**
 * Group in the contact list. It holds contact items and child groups, tracks online and total
 * counts for its title, and can be collapsed, hidden or marked as shared. Items are looked up by
 * bare jid, meaning the jid without its resource part, or by nickname.
 */
public  interface IContactGroup {
	
    /**
     * This name is separate from getTitle, the display text that updateTitle refreshes with
     * counts, and from getGroupTitle, the vcard name.
     */
    String getGroupName();

    /**
     * Adds a <code>ContactItem</code> to this <code>ContactGroup</code>.
     *
     * @param contactItem the ContactItem to add.
     */
    void addContactItem(IItem contactItem);

    /**
     * Removes a <code>ContactItem</code> from this <code>ContactGroup</code>.
     *
     * @param contactItem the ContactItem to remove.
     */
    void removeContactItem(IItem contactItem);

    /**
     * Returns a <code>java.util.List</code> of <code>ContactItem</code>s in this <code>ContactGroup</code>.
     *
     * @return the <code>java.util.List</code> of <code>ContactItem</code>s.
     */
    List<IItem> getContactItems();

    /**
     * Returns the <code>ContactItem</code> associated with a bare jid.
     *
     * @param bareJID the bareJID of the userID to check for.
     * @return the matching <code>ContactItem</code>.
     */
    IItem getContactItemByJID(String bareJID);

    /**
     * Returns true if there are any available contacts in this <code>ContactGroup</code>.
     *
     * @return true if there is an available contact.
     */
    boolean hasAvailableContacts();

    /**
     * Notifies <code>ContactListListeners</code> that a <code>ContactGroup</code> has been updated.
     */
    void fireContactGroupUpdated();

    /**
     * Defines if this contactGroup is being shared across contacts.
     *
     * @param sharedGroup true if this is a shared group.
     */
    void setSharedGroup(boolean sharedGroup);

    /**
     * Returns true if this group is a shared group.
     *
     * @return true if this is a shared group.
     */
    boolean isSharedGroup();

    /**
     * Returns the JList which contains all <code>ContactItems</code> within this
     * <code>ContactGroup</code>.
     *
     * @return the JList containing all <code>ContactItems</code>.
     */
    JList getList();

    /**
     * Adds a child <code>ContactGroup</code> to this <code>ContactGroup</code>.
     *
     * @param childContactGroup the child ContactGroup to add.
     */
    void addContactGroup(IContactGroup childContactGroup);

    /**
     * Removes the child <code>ContactGroup</code> from this <code>ContactGroup</code>.
     *
     * @param contactGroup the child ContactGroup to remove.
     */
    void removeContactGroup(IContactGroup contactGroup);

    /**
     * Returns the list of child groups.
     *
     * @return the list of child groups.
     */
    Collection<IContactGroup> getContactGroups();

    /**
     * Returns true if the group is offline.
     *
     * @return true if the group is currently offline.
     */
    boolean isOfflineGroup();

    /**
     * Re-orders the ContactGroup to ensure any non-available users are at the bottom of the contact
     * list if the offlineGroup is enabled.
     */
    void sortOrder();

    /**
     * Remove all contacts from a list.
     */
    void removeAllContacts();

    /**
     * Simply displays or removes any contacts whose presence is considered offline.
     *
     * @param visible true if offline users should be hidden.
     */
    void toggleOfflineVisibility(boolean visible);

    /**
     * Returns the currently selected contacts in this <code>ContactGroup</code>.
     *
     * @return the currently selected contacts in this <code>ContactGroup</code>.
     */
    List<IItem> getSelectedContacts();

    /**
     * Returns the <code>ContactItem</code> with the given nickname.
     *
     * @param nickname the nickname to lookup.
     * @return the matching <code>ContactItem</code>.
     */
    IItem getContactItemByNickname(String nickname);

    /**
     * Clears the selection of any selected contacts in this <code>ContactGroup</code>.
     */
    void clearSelection();

    /**
     * Sets the group identifer of this <code>ContactGroup</code>.
     *
     * @param groupId the group id.
     */
    void setGroupId(int groupId);

    /**
     * Returns the group identifer of this <code>ContactGroup</code>.
     *
     * @return the group id.
     */
    int getGroupId();

    /**
     * Returns true if this <code>ContactGroup</code> is collapsed in the <code>ContactList</code>.
     *
     * @return true if this <code>ContactGroup</code> is collapsed in the <code>ContactList</code>.
     */
    boolean isCollapsed();

    /**
     * Sets the visibility of this <code>ContactGroup</code> and all children <code>ContactItems</code>.
     *
     * @param visible true if visible.
     */
    void setVisible(boolean visible);

    /**
     * Notifies the <code>ContactGroup</code> that is will need to change the collapsed state.
     *
     * @param collapsed true if the group is collapsed.
     */
    void setCollapsed(boolean collapsed);

    /**
     * Updates the contact list repaint.
     */
    void repaint();

    /**
     * Removes the offline contact item with the given jid.
     *
     * @param jid the jid of the user to be removed.
     */
    void removeOfflineContactItem(String jid);

    /**
     * Sets the title of the group.
     *
     * @param title the tite of the group.
     */
    void setTitle(String title);

    /**
     * Updates the count number of title.
     */
    void updateTitle();

    /**
     * Returns the title text of <code>ContactGroup</code>.
     *
     * @return the title text of <code>ContactGroup</code>.
     */
    String getTitle();

    /**
     * Returns the <code>vcard</code> equivalent name of the group.
     *
     * @return the group name which maps to vcard name.
     */
    String getGroupTitle();

    /**
     * Sets the items online number for this <code>ContactGroup</code>.
     *
     * @param itemOnlines the items online number.
     */
    void setItemOnlines(int itemOnlines);

    /**
     * Return items online number in this <code>ContactGroup</code>.
     *
     * @return items online number in this <code>ContactGroup</code>.
     */
    int getItemOnlines();

    /**
     * Return items total number in this <code>ContactGroup</code>.
     *
     * @return items total number in this <code>ContactGroup</code>.
     */
    int getItemTotal();


    /**
     * The collapsible pane that shows this group's title.
     */
    public CollapsibleTitlePane getTitlePane();
	
    /**
     * Ordinal of this group. It is held separately from the group id.
     */
    void setOrdinal(int ordinal);

    int getOrdinal();
    
}
