/*
 * Swing pane that shows one group's items as rows of a JList and can hold nested groups stacked
 * below the list. Every item lives in two places, the DefaultListModel that the JList paints and
 * the contactItems list; addContactItem and removeContactItem update both. Lookups differ:
 * getContactItemByJID searches the model, while getContactItems and hasAvailableContacts read
 * contactItems. Mouse and key input on the list becomes ContactGroupListener callbacks. Removing
 * the last item while connected makes sure a matching roster group exists and holds a placeholder,
 * so the group stays listed.
 */
package org.jivesoftware.spark.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;

import org.apache.log4j.Logger;
import org.jivesoftware.resource.Res;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterGroup;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.spark.core.util.log.Log;
import org.jivesoftware.ui.components.VerticalFlowLayout;
import org.jivesoftware.ui.components.panes.CollapsiblePane;
import org.jivesoftware.ui.components.renderer.JPanelRenderer;

/**
 * Collapsible pane that shows a group's IItem entries in one JList and can nest further
 * ContactGroup panes under it. The IContactGroup members that nothing in the client uses (shared
 * groups, offline handling, group ids, online counts) are no-ops that return null, false or 0.
 */
public class ContactGroup extends CollapsiblePane implements IContactGroup, MouseListener {
	/**
	 * Registered callback targets, notified in registration order; each fire method walks a copy
	 * of this list.
	 */
	@SuppressWarnings({ "serial" })
	private List<ContactGroupListener> listeners = new ArrayList<ContactGroupListener>();
	/**
	 * Used only to report the caught NullPointerException in addContactItem.
	 */
	final private static Logger logger_ = Logger.getLogger(ContactGroup.class);
    
    /**
     * Full group name, which may hold "::" separated parts; only the last part is shown as the
     * title.
     */
    private String groupName;
    @SuppressWarnings("unused")
	private List<IItem> contactItems = new ArrayList<IItem>();
    /**
     * What the JList renders; getContactItemByJID searches here.
     */
    private DefaultListModel model = new DefaultListModel();
    private JList contactItemList;
    private JPanel listPanel;
    private JPanelRenderer renderer;
    
    /**
     * Only stored and returned here; nothing in this class orders or lays out by it.
     */
    private int ordinal;

    /**
     * Nested groups, kept in step with the wrapper panels that addContactGroup puts into
     * listPanel.
     */
    private List<ContactGroup> subGroups = new ArrayList<ContactGroup>();
   
    
    /**
     * Builds a pane whose body can be collapsed.
     */
    public ContactGroup(String groupName) {
        this(groupName, true);
    }

    /**
     * Create a default pane.
     *
     */
    public ContactGroup(String groupName, boolean canCollapse) {
        // The list is built first because the title, renderer and panel setup below all refer to
        // it.
        super(canCollapse);
        setOpaque(false);
        model = new DefaultListModel();
        contactItemList = new JList(model);
        contactItemList.setCursor(GraphicUtils.DEFAULT_CURSOR);
        
        
        // Uses the parameter, since the groupName field is not set yet; "Friends::Work" shows as
        // "Work".
        setTitle(getGroupTitle(groupName));
        enableTitle(false);
        
        renderer = new JPanelRenderer();
        contactItemList.setCellRenderer(renderer);
        contactItemList.setOpaque(false);

        this.groupName = groupName;

        // The item list is added first, so nested group panels added later stack below it in add
        // order.
        listPanel = new JPanel(new VerticalFlowLayout(VerticalFlowLayout.TOP, 1, 0, true, false));
        listPanel.setOpaque(false);

        listPanel.add(contactItemList,listPanel);
        setContentPane(listPanel);

        // As defined in this class, isOfflineGroup returns false, so dragging and the transfer
        // handler are installed.
        if (!isOfflineGroup()) {
            contactItemList.setDragEnabled(true);
            contactItemList.setTransferHandler(new ContactGroupTransferHandler());
        }

        contactItemList.addMouseListener(this);
        // The hover card follows the pointer over the rows.
        contactItemList.addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseMoved(MouseEvent e) {
                ContactInfoWindow.getInstance().display(ContactGroup.this, e);
            }
        });
	    contactItemList.addKeyListener(new KeyListener() {
            public void keyTyped(KeyEvent keyEvent) {
            }

            public void keyPressed(KeyEvent keyEvent) {
                // Enter acts like a double-click on the selected row; with nothing selected,
                // listeners receive null.
                if(keyEvent.getKeyChar() == '\n') {
                    ContactItem item = (ContactItem)contactItemList.getSelectedValue();
                    fireContactItemDoubleClicked(item);
                }
                // The arrow keys are left to the list's own key bindings, which move the selection
                // one row and scroll to it.
            }

            public void keyReleased(KeyEvent keyEvent) {
            }
        });

    }


    /**
     * Stamps the item with this group's name before storing it. No duplicate check: adding the
     * same item twice gives two rows. If the model insert throws, the error is logged at info
     * level and listeners are still told the item was added.
     */
    public void addContactItem(IItem item) {
    	item.setGroupName(getGroupName());
        contactItems.add(item);
        try{
        model.addElement(item);
        }catch (NullPointerException ex){
        	
        	logger_.info("Nullpoint exception at insert element on add contact item");
        	
        }
        fireContactItemAdded(item);
    }
    
    /**
     * Revalidates the list and reinstalls its UI delegate so rows repaint after their data
     * changed; a NullPointerException from updateUI is swallowed.
     */
    public void fireContactGroupUpdated(){
    
    	contactItemList.validate();
    	
    	try{
    	contactItemList.updateUI();
    	}catch (NullPointerException e){
    		
    		
    	}
    	
        
    	
    	
    }

    /**
     * Wraps the nested group in a panel that fills its cell with a 5 pixel left inset, which
     * indents it under this group. The wrapper is appended after the list and any earlier nested
     * groups.
     */
    public void addContactGroup(ContactGroup contactGroup) {
        JPanel panel = new JPanel(new GridBagLayout());
        panel.add(contactGroup, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 5, 0, 0), 0, 0));
        panel.setOpaque(false);
        contactGroup.setSubPane(true);
        listPanel.add(panel);
        subGroups.add(contactGroup);
    }

    /**
     * Matches by identity, not equals; a group that was never added leaves the pane unchanged.
     */
    public void removeContactGroup(ContactGroup contactGroup) {
        Component[] comps = listPanel.getComponents();
        for (int i = 0; i < comps.length; i++) {
            Component comp = comps[i];
            if (comp instanceof JPanel) {
                JPanel panel = (JPanel)comp;
                // Each JPanel child is taken to hold a ContactGroup at index 0, as
                // addContactGroup builds it. Only the first matching wrapper is removed.
                ContactGroup group = (ContactGroup)panel.getComponent(0);
                if (group == contactGroup) {
                    listPanel.remove(panel);
                    subGroups.remove(contactGroup);
                    return;
                }
            }
        }
    }
    
    /**
     * Only JPanel children of listPanel are coloured, which are the nested group wrappers; the
     * JList is not a JPanel and keeps its look.
     */
    public void setPanelBackground(Color color) {
    	 Component[] comps = listPanel.getComponents();
         for (int i = 0; i < comps.length; i++) {
             Component comp = comps[i];
             if (comp instanceof JPanel) {
                 JPanel panel = (JPanel)comp;
                 panel.setBackground(color);
             }
          }
    }

    /**
     * Unlike removeContactItem, this tells no listener and creates no roster placeholder.
     */
    public void removeAllContactItem() {
       
    	// Both the visible model and contactItems are cleared. removeContactItem
    	// checks both.
    	model.clear();
    	contactItems.clear();
    }

    public String getGroupName() {
        return groupName;
    }

    /**
     * Acts on the current selection, not on the row under the click point. Two clicks notify the
     * double-click listeners; one click notifies the click listeners and the info window; three or
     * more do nothing.
     */
    public void mouseClicked(MouseEvent e) {
        Object o = contactItemList.getSelectedValue();

        if (!(o instanceof IItem)) {
            return;
        }

        IItem item = (IItem)o;
        if (e.getClickCount() == 2) {
            fireContactItemDoubleClicked(item);
        }
        else if (e.getClickCount() == 1) {
            fireContactItemClicked(item);
            ContactInfoWindow.getInstance().clicked(item, e);
        }
    }

    /**
     * locationToIndex returns the nearest row, so entering below the last row reports the last
     * item.
     */
    public void mouseEntered(MouseEvent e) {

        int loc = contactItemList.locationToIndex(e.getPoint());
        // Empty list has no element under the pointer
        if (loc == -1) {
            return;
        }
        Object o = model.getElementAt(loc);
        if (!(o instanceof IItem)) {
            return;
        }

        IItem item = (IItem)o;
        fireContactItemMouseEntered(item);
    }

    /**
     * The hover windows are checked before the item lookup, so they run even when the lookup
     * fails.
     */
    public void mouseExited(MouseEvent e) {
    	ContactInfoWindow.getInstance().checkWindow();
    	RoomInfoWindow.getInstance().checkWindow();


        Object o = null;
        try {
            // On an empty list this index is -1 and getElementAt throws; the catch logs it and
            // returns, so neither the listeners nor the main window hear of the exit.
            int loc = contactItemList.locationToIndex(e.getPoint());
        
        	o = model.getElementAt(loc);
            if (!(o instanceof IItem)) {
                return;
            }
        }
        catch (Exception e1) {
            Log.error(e1);
            return;
        }

        IItem item = (IItem)o;
        fireContactItemMouseExited(item);
        
        // The main window's own exit handling runs after the item listeners.
        SparkManager.getMainWindow().mainWindowMouseListener.mouseExited(e);
        
    }

    public void mousePressed(MouseEvent e) {
        checkPopup(e);
    }

    public void mouseReleased(MouseEvent e) {
        checkPopup(e);
    }

    /**
     * Called on both press and release because platforms differ on which of the two is the popup
     * trigger.
     */
    private void checkPopup(MouseEvent e) {
        // If right mousebutton is pressed, show popup menu.
        if (e.isPopupTrigger()) {

            // Set select item
            int index = contactItemList.locationToIndex(e.getPoint());
            // A right-click on a row outside the selection replaces the selection with that row.
            // Example: rows 1 and 3 selected; right-click on 3 keeps both and shows the menu for
            // both; right-click on 2 selects only 2 and shows its single-item menu.
            if (index != -1) {
                int[] indexes = contactItemList.getSelectedIndices();
                boolean selected = false;
                for (int o : indexes) {
                    if (index == o)
                        selected = true;
                }
                if (!selected) {
                    contactItemList.setSelectedIndex(index);
                    fireContactItemClicked((IItem)contactItemList.getSelectedValue());
                }
            }


            // With an empty list and no selection this is null, and the single-item popup is fired
            // with null.
            IItem contactItem = (IItem)contactItemList.getSelectedValue();

            // Several selected rows get the menu for the whole selection.
            if (contactItemList.getSelectedIndices().length > 1) {
                firePopupEvent(e, getSelectedContacts());
            } else {
                firePopupEvent(e, contactItem);
            }
        }
    }

    /**
     * No duplicate check; a listener added twice is called twice per event.
     */
    public void addContactGroupListener(ContactGroupListener listener) {
        listeners.add(listener);
    }

    /**
     * Each fire method iterates over a copy, so a listener that adds or removes listeners inside
     * its callback does not disturb the loop.
     */
    private void fireContactItemClicked(IItem item) {
        Iterator<ContactGroupListener> iter = new ArrayList<ContactGroupListener>(listeners).iterator();
        while (iter.hasNext()) {
            iter.next().contactItemClicked(item);
        }
    }

    private void fireContactItemDoubleClicked(IItem item) {
        Iterator<ContactGroupListener> iter = new ArrayList<ContactGroupListener>(listeners).iterator();
        while (iter.hasNext()) {
            iter.next().contactItemDoubleClicked(item);
        }
    }

    private void fireContactItemMouseEntered(IItem item) {
        Iterator<ContactGroupListener> iter = new ArrayList<ContactGroupListener>(listeners).iterator();
        while (iter.hasNext()) {
            iter.next().contactItemMouseEntered(item);
        }
    }

    private void fireContactItemMouseExited(IItem item) {
        Iterator<ContactGroupListener> iter = new ArrayList<ContactGroupListener>(listeners).iterator();
        while (iter.hasNext()) {
            iter.next().contactItemMouseExited(item);
        }
    }

    private void firePopupEvent(MouseEvent e, IItem item) {
        Iterator<ContactGroupListener> iter = new ArrayList<ContactGroupListener>(listeners).iterator();
        while (iter.hasNext()) {
            iter.next().showPopup(e, item);
        }
    }

    /**
     * Sent when more than one row is selected, carrying the selected items in the order
     * getSelectedContacts gives.
     */
    private void firePopupEvent(MouseEvent e, Collection<IItem> items) {
        Iterator<ContactGroupListener> iter = new ArrayList<ContactGroupListener>(listeners).iterator();
        while (iter.hasNext()) {
            iter.next().showPopup(e, items);
        }
    }

    private void fireContactItemAdded(IItem item) {
        Iterator<ContactGroupListener> iter = new ArrayList<ContactGroupListener>(listeners).iterator();
        while (iter.hasNext()) {
            iter.next().contactItemAdded(item);
        }
    }

    private void fireContactItemRemoved(IItem item) {
        Iterator<ContactGroupListener> iter = new ArrayList<ContactGroupListener>(listeners).iterator();
        while (iter.hasNext()) {
            iter.next().contactItemRemoved(item);
        }
    }

    public JList getList() {
        return contactItemList;
    }

    public void clearSelection() {
        contactItemList.clearSelection();
    }

    /**
     * The constructor calls this to decide whether to enable dragging.
     */
    public boolean isOfflineGroup() {
        return false;
    }

    /**
     * Compares the full name with the localized unfiled label; a name with a "::" prefix never
     * matches.
     */
    public boolean isUnfiledGroup() {
        return Res.getString("label.group.unfiled").equals(getGroupName());
    }

    public String toString() {
        return getGroupName();
    }

    /**
     * Collects the selected rows in list order; an empty selection yields an empty list.
     */
    public List<IItem> getSelectedContacts() {
        List<IItem> contactItems = new ArrayList<IItem>();
        Object[] selections = contactItemList.getSelectedValues();
        int no = selections != null ? selections.length : 0;
        for (int i = 0; i < no; i++) {
            IItem item = (IItem)selections[i];
            contactItems.add(item);
        }

        return contactItems;
    }

    public JPanel getContainerPanel() {
        return listPanel;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * Keeps the text after the last "::". "A::B::C" gives "C", a name with no "::" is returned as
     * is, and "Work::" gives an empty title.
     */
    public String getGroupTitle(String title) {
        // Set display name for group

        int lastIndex = title.lastIndexOf("::");
        if (lastIndex != -1) {
            title = title.substring(lastIndex + 2);
        }

        return title;

    }

    /**
     * Implementations other than ContactGroup are ignored.
     */
    public void addContactGroup(IContactGroup newContactGroup) {
        if (newContactGroup instanceof ContactGroup) {
            addContactGroup((ContactGroup)newContactGroup);
        }
    }

    public JPanel getListPanel() {
        return listPanel;
    }

    public JList getContactList() {
        return contactItemList;
    }

    /**
     * Returns a copy, so changes by the caller do not reach this group.
     */
    public List<IItem> getContactItems() {
    	return new ArrayList<IItem>(contactItems);
    }

    /**
     * Returns the first model item whose jid equals the argument, or null when none matches.
     */
    public IItem getContactItemByJID(String jid) {
    	for (Enumeration<?> elements = model.elements(); elements.hasMoreElements(); ) {    		
    		IItem item = (IItem)elements.nextElement();
		if (item.getJid().equals(jid)) {
		    return item;
		}
    	}
		
	return null;
    }

    /**
     * Removes by equals from both the mirror list and the model; an item in neither still reaches
     * the roster check and the removed notification. Example: removing the last contact of "Work"
     * while connected, with no "Work" roster group, creates that group and adds a placeholder item
     * before listeners are told.
     */
    public void removeContactItem(IItem item) {
        contactItems.remove(item);
        model.removeElement(item);

        XMPPConnection connection = SparkManager.getConnection();
        if (connection != null && connection.isConnected()) {
            // Once the group is empty while connected, the roster group is created if it is
            // missing and given an empty placeholder, so the group stays visible. Listeners are
            // notified either way.
            // The unfiled group is no roster group, and the placeholder itself needs no placeholder.
            if ((model.isEmpty() || contactItems.isEmpty()) && !isUnfiledGroup()
                    && !ContactItemHelper.getInstance().isEmptyContact(item.getJid())) {
                ContactList contactList = SparkManager.getWorkspace().getContactList();
                Roster roster = connection.getRoster();
                // Looked up by the full group name, including any "::" parts.
                RosterGroup groupFound = contactList.findGroupFromRoster(roster, groupName);
                
                // If group is not found, add to Empty Group, so the group can be shown
                if (groupFound == null) {
                    roster.createGroup(groupName);
                    contactList.addEmptyItemToGroup(roster, contactList.findGroupFromRoster(roster, groupName));
                }
            }
        }
        fireContactItemRemoved(item);
    }

	public IItem getContactItemByNickname(String nickname) {
		//no-op
		return null;
	}

	public void toggleOfflineVisibility(boolean visible) {
		//no-op		
	}

    public void setSharedGroup(boolean shared) {
    	//no-op
    }


    public void sortOrder() {
    	//no-op
    }

    public Collection<IContactGroup> getContactGroups() {
    	// The nested groups, in the order they were added.
        return new ArrayList<IContactGroup>(subGroups);
    }

    public void removeContactGroup(IContactGroup contactGroup) {
        if (contactGroup instanceof ContactGroup) {
            removeContactGroup((ContactGroup)contactGroup);
        }
    }

    /**
     * Scans contactItems and returns true at the first online item; an empty group gives false.
     */
    public boolean hasAvailableContacts() {
        for (IItem item : contactItems) {
            if (item.isOnline()) {
                return true;
            }
        }
    	return false;
    }

    public void removeOfflineContactItem(String jid) {
    	//no-op    	
    }

    public void removeAllContacts() {
    	//no-op
    }

    public boolean isSharedGroup() {
    	//no-op
    	return false;
    }

    /**
     * setGroupName does not refresh the title; call this afterwards to show the new name.
     */
    public void updateTitle() {
    	setTitle(getGroupTitle(groupName));
    }

    public void setGroupId(int groupId) {
    	//no-op
    	
    }

    public int getGroupId() {
    	//no-op
    	return 0;
    }

    public void setItemOnlines(int itemOnlines)
    {
    	//no-op
    }

    public int getItemOnlines() {
    	return 0;
    }

    public int getItemTotal() {
    	return 0;
    }
    
    /**
     * Unlike the one-argument getGroupTitle, this returns null and does not use groupName.
     */
    public String getGroupTitle() {
    	return null;
    	
    }

    public int getOrdinal() {
        return ordinal;
    }

    public void setOrdinal(int ordinal) {
        this.ordinal = ordinal;
    }

}
