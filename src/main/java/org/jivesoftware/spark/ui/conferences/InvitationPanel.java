/*
 * Lays out a contact picker on the left, Add and Remove buttons in the middle, and the
 * invited-user list on the right. Contacts move to the right through the Add button or a
 * double-click, and Remove drops the highlighted invited entries. When either list gains focus,
 * the other list's selection is cleared. The owning dialog reads the whole invited list through
 * getSelectedValues and calls clear when it closes.
 */
package org.jivesoftware.spark.ui.conferences;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.HorizontalLayout;
import org.jivesoftware.resource.Res;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.spark.ui.ContactItemListCell;
import org.jivesoftware.spark.ui.ContacterType;
import org.jivesoftware.spark.ui.IItem;
import org.jivesoftware.spark.ui.RosterPickList;
import org.jivesoftware.ui.components.VerticalFlowLayout;

/**
 * The <code>InvitationPanel</code> is responsible for retrieving
 * 
 * the list of available contacts and allowing the 'inviter' to choose
 * 
 * who to invite to the conference.
 * 群邀請(使用):
 * 到 Contact 內取得聯絡人取出 addContactItemToList
 */
public final class InvitationPanel extends JPanel {

    private RosterPickList rosterPickList;
    private InvitedUserList invitedUserList;

    private JPanel actionPanel = new JPanel();

    private static final Logger logger_ = Logger.getLogger(InvitationPanel.class);
    /**
     * Creates a InvitationPanel
     */
    public InvitationPanel(final boolean showAllContacts) {
    	
    	logger_.info("InvitationDialog initialized.");
    	
        setLayout(new HorizontalLayout(5));
        setOpaque(false);
        
        rosterPickList = new RosterPickList(){
        	
		// Answers this RosterPickList hook with the flag passed to the constructor.
		protected boolean showAllContacts() {
			return showAllContacts;
		}
	
        };
        
        invitedUserList = new InvitedUserList();

        actionPanel.setOpaque(false);
        actionPanel.setLayout(new VerticalFlowLayout(VerticalFlowLayout.MIDDLE, 5, 100, true, false));

        JButton addRosterToList = new JButton(Res.getString("add"));
        JButton removeRosterFromList = new JButton(Res.getString("remove"));
        actionPanel.add(addRosterToList);
        actionPanel.add(removeRosterFromList);

        addRosterToList.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                handleCopyItemsToList();
            }
        });

        removeRosterFromList.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                invitedUserList.removeSelectedItem();
            }
        });

        rosterPickList.getRosterList().addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // Only a double-click copies contacts; a single click just changes the selection.
                if (e.getClickCount() == 2) {
                    handleCopyItemsToList();
                }
            }
        });
        
        rosterPickList. getRosterList().addFocusListener(new FocusAdapter() {

			@Override
			public void focusGained(FocusEvent e) {
				// Clearing the invited list's selection here means the two lists are not both
				// highlighted after a focus change.
				invitedUserList.clearSelection();
			}

			@Override
			public void focusLost(FocusEvent e) {
			}
        	
        });
        
        invitedUserList. getInvitedList().addFocusListener(new FocusAdapter() {

			@Override
			public void focusGained(FocusEvent e) {
				rosterPickList.clearSelection();
			}

			@Override
			public void focusLost(FocusEvent e) {
			}
        	
        });        

        add(Box.createHorizontalStrut(2));
        add(rosterPickList);
        add(actionPanel);
        add(invitedUserList);

        GraphicUtils.makeSameSize(new JComponent[]{rosterPickList, invitedUserList});
    }

    /**
     * Copies every highlighted roster contact into the invited list.
     */
    protected void handleCopyItemsToList() {
        Object[] values = rosterPickList.getSelectedValues();
        // A null selection is treated as empty, so nothing is copied.
        int no = values != null ? values.length : 0;
        for (int i = 0; i < no; i++) {
            ContactItemListCell item = (ContactItemListCell) values[i];
            // Adds item.clone() rather than the roster's own cell. The invited list ignores it if
            // the JID is already present.
            invitedUserList.addContactItemToList(item.clone());
            invitedUserList.clearSelection();
        }
    }
    
    /**
     * Fills the invited list from one JID; the dialog uses this for its jids argument.
     */
    public void addContactItemToList(String jid){

        IItem contactItem = SparkManager.getWorkspace().getContactList().getContactItemByJID(jid);
        // A JID that is not in the contact list is ignored without any message.
        if (contactItem == null) {
            return;
        }

		ContactItemListCell item = new ContactItemListCell(contactItem.getNickname(), contactItem.getJid(), getContacterType());
        item.setPresence(contactItem.getPresence());
        
    	// The new cell is handed to the vCard manager together with the connection and the JID.
    	SparkManager.getVCardManager().loadVCard(SparkManager.getConnection(), jid, true, item);
        
    	invitedUserList.addContactItemToList(item);
    }
    
    public ContacterType getContacterType(){
    	return ContacterType.DEFAULT;
    }

    /**
     * Returns every invited entry, whether it is highlighted or not.
     */
    public Object[] getSelectedValues() {
        return invitedUserList.getSelectedValues();
    }

    /**
     * Empties both lists and sets them to null, so the panel holds no lists afterwards.
     */
    public void clear() {
    	rosterPickList.clear();
    	invitedUserList.clear();
    	rosterPickList = null;
    	invitedUserList = null;
	}
}
