/*
 * Holds the contacts chosen for an invitation in a multi-select list backed by a DefaultListModel.
 * Entries are added only through addContactItemToList, which keys them by JID, so each contact
 * appears at most once. Entries are removed through removeSelectedItem, from the Remove button or
 * a right-click menu. getSelectedValues returns all entries in insertion order. clear removes each
 * cell from VCardHelper's update queue before it empties the model and drops the components.
 */
package org.jivesoftware.spark.ui.conferences;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;

import org.apache.log4j.Logger;
import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.spark.ui.ContactItemListCell;
import org.jivesoftware.sparkimpl.profile.VCardHelper;
import org.jivesoftware.ui.components.popupmenu.CustomPopupMenu;
import org.jivesoftware.ui.components.renderer.ContactItemCellRenderer;
import org.jivesoftware.ui.components.scrollpane.CustomScrollPane;

public class InvitedUserList extends JPanel{

    /**
     * Backing store for invitedUsers; every add, read and removal goes through this model.
     */
    private DefaultListModel model = new DefaultListModel();
    private JList invitedUsers = new JList(model);
    
    private JLabel rosterLabel = new JLabel(Res.getString("label.selected.users") + ":");

    /**
     * Used only by clear, to take cells off the vCard update queue.
     */
    private VCardHelper HELPER = VCardHelper.getInstance();

    private static final Logger logger_ = Logger.getLogger(InvitedUserList.class);

	public InvitedUserList() {
        setLayout(new GridBagLayout());
        setOpaque(false);

        setPreferredSize(new Dimension(210, 365));
        setMaximumSize(new Dimension(210, 365));

        ContactItemCellRenderer renderer = new ContactItemCellRenderer();
        invitedUsers.setOpaque(false);
        invitedUsers.setCellRenderer(renderer);
        // Multiple-interval selection lets one Remove drop several entries at once.
        invitedUsers.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        
        add(rosterLabel, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        add(new CustomScrollPane(invitedUsers), new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0
                , GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 0, 0, 0), 0, 0));

        // Some platforms fire the popup trigger on mouse press and others on release, so both
        // events are checked.
        invitedUsers.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent mouseEvent) {
                if (mouseEvent.isPopupTrigger()) {
                    showPopup(mouseEvent);
                }
            }

            public void mousePressed(MouseEvent mouseEvent) {
                if (mouseEvent.isPopupTrigger()) {
                    showPopup(mouseEvent);
                }
            }
        });
	}

    /**
     * For example, adding a second cell with the JID bob@example leaves the list unchanged.
     */
    public void addContactItemToList(ContactItemListCell item) {
        if (!containsContactItem(item)) {
            model.addElement(item);
        }
    }

    /**
     * Scans the model in order and compares JIDs with equals; elements that are not
     * ContactItemListCell are skipped.
     */
    protected boolean containsContactItem(ContactItemListCell contactItem) {
        boolean result = false;
        Enumeration<?> contactItems = model.elements();
        while (contactItems.hasMoreElements()) {
            Object item = contactItems.nextElement();
            if (item instanceof ContactItemListCell) {
                if (contactItem.getJid().equals(((ContactItemListCell)item).getJid())) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * The menu's Remove action works on the current selection, not on the row under the pointer.
     */
    private void showPopup(MouseEvent e) {

        final JPopupMenu popup = new CustomPopupMenu();
        invitedUsers.locationToIndex(e.getPoint());

        final Action removeAction = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                removeSelectedItem();
            }
        };
        
        removeAction.putValue(Action.NAME, Res.getString("menuitem.remove"));
        removeAction.putValue(Action.SMALL_ICON, SparkRes.getImageIcon("SMALL_DELETE"));
        popup.add(removeAction);
        popup.show(invitedUsers, e.getX(), e.getY());        
    }
    
    /**
     * Returns every element of the model in list order, regardless of selection; an empty list
     * gives a zero-length array.
     */
    public Object[]getSelectedValues() {
    	Object [] users = new Object[model.size()];
    	for (int i = 0; i < users.length; i++) {
    		users[i] = model.getElementAt(i);
		}
        return users;
    }
    
    public void clearSelection(){
    	invitedUsers.clearSelection();
    }
    
    public JList getInvitedList(){
    	return this.invitedUsers;
    }

	/**
	 * For each highlighted value, removeElement drops the first element equal to it.
	 */
	public void removeSelectedItem() {
		
		Object[]selectedValues = invitedUsers.getSelectedValues();
		
		for(Object item:selectedValues){
			model.removeElement(item);
		}
	}
	
	public void clear(){
        // Each cell is taken off VCardHelper's update queue before the model is cleared.
        for( Enumeration<?> elements = model.elements() ; elements.hasMoreElements() ; ){
    		Object nextElement = elements.nextElement();
            if(nextElement instanceof ContactItemListCell){
            	ContactItemListCell item = (ContactItemListCell) nextElement;
            	HELPER.removeVCardUpdateQueue(item);
            	item = null;
            }
        }
        
        // After clearing, the model, the list and the label are set to null, so this panel holds
        // no components afterwards.
        model.clear();
        model = null;
        invitedUsers = null;
        rosterLabel = null;
		
	}
}
