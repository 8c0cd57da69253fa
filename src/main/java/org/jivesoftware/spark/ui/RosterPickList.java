/*
 * Lets the user pick contacts from the roster in a multi-select list, narrowed by a group combo
 * box and a keyword field. Each filter change rebuilds the list model from the roster for the
 * selected group, or for every group when the localized roster entry is selected, then drops cells
 * whose nickname and address both lack the keyword. Each cell is made from a roster entry with its
 * presence and asks the vCard manager to load that contact's card. clear releases those cells and
 * nulls the panel's references.
 */
package org.jivesoftware.spark.ui;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Enumeration;

import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;
import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.RosterGroup;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.spark.core.manager.PresenceManager;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.SwingWorker;
import org.jivesoftware.sparkimpl.profile.VCardHelper;
import org.jivesoftware.sparkimpl.profile.XstVCard;
import org.jivesoftware.ui.components.TextFields.FocusableTextField;
import org.jivesoftware.ui.components.comboBox.BasicComboBox;
import org.jivesoftware.ui.components.renderer.ContactItemCellRenderer;
import org.jivesoftware.ui.components.scrollpane.CustomScrollPane;

/**
 * RosterPickList displays a list of all roster entries.
 *
 */
public class RosterPickList extends JPanel {
    /**
     * Rebuilt on every filter change; its elements are ContactItemListCell instances, which both
     * keyword filters cast to.
     */
    private DefaultListModel model = new DefaultListModel();
    private JList rosterList = new JList(model);
    private FocusableTextField keyWords;
    private JComboBox groupList;
    private VCardHelper HELPER = VCardHelper.getInstance();
    private JPanel cardPanel ;
    private CardLayout cardLayout;
    
    private static final Logger logger_ = Logger.getLogger(RosterPickList.class);

    public RosterPickList() {
        this.keyWords = new FocusableTextField(Res.getString("tip.keywords.input"));
        this.groupList = new BasicComboBox();
        this.cardPanel = new JPanel();
        this.cardLayout = new CardLayout();
        
        this.setLayout(new GridBagLayout());
        this.setOpaque(false);
        this.setMaximumSize(new Dimension(210, 400));
        this.setPreferredSize(new Dimension(210, 400));

        ContactItemCellRenderer renderer = new ContactItemCellRenderer();

        rosterList.setOpaque(false);
        rosterList.setCellRenderer(renderer);
        rosterList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        
        cardPanel.setOpaque(false);
        cardPanel.setLayout(this.cardLayout);
        // Two cards: the scrollable list, and a loading label shown while a group change is
        // applied.
        cardPanel.add(new CustomScrollPane(rosterList),"ROSTER");
        JLabel loading = new JLabel(Res.getString("label.waiting"),SparkRes.getImageIcon("SOCIAL_LOADING_IMAGE"),SwingConstants.CENTER);
        loading.setForeground(Color.LIGHT_GRAY);
        cardPanel.add(loading,"LOADING");
        
        keyWords.setPreferredSize(new Dimension(210, 22));
        keyWords.setMinimumSize(new Dimension(210, 22));
        
        groupList.setPreferredSize(new Dimension(142, 22));
        groupList.setMinimumSize(new Dimension(142, 22));
        
        final JLabel rosterLabel = new JLabel(Res.getString("label.roster.select.range") + ":");
        add(keyWords,new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(12, 0, 5, 0), 0, 0));
        add(rosterLabel,new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
        add(groupList,new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        add(cardPanel,new GridBagConstraints(0, 2, 2, 1, 1.0, 1.0,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 0, 0, 0), 0, 0));

        Roster roster = SparkManager.getConnection().getRoster();

        // Fill the group filter with every roster group.
        for (RosterGroup group : roster.getGroups()) {
            initRosterGroup(group);
        }
        // The all-roster entry is added after the groups, so it is last in the combo box yet
        // selected first; the listener is attached only afterwards, so this initial fill and
        // selection trigger no rebuild.
        showAllRoster(roster);
        
        groupList.addItem(Res.getString("roster"));
        groupList.setSelectedItem(Res.getString("roster"));
        groupList.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionEvent) {
                // finished filters the list and switches back to the roster card on the event thread.
                cardLayout.show(cardPanel,"LOADING");
                // construct does no work, so the rebuild in finished follows right after the
                // loading card is shown.
                SwingWorker worker = new SwingWorker() {

                    @Override
                    public Object construct() {
                        return "ok";
                    }
                    @Override
                    public void finished() {
                        handleFilterByRosterGroup(roster,(String)groupList.getSelectedItem());
                        applyKeywordFilter();
                    	cardLayout.show(cardPanel,"ROSTER");
                    }
                };
                worker.start();
                
            }
        });
        // The keywords narrow the listed contacts to those whose name or address holds them.
        keyWords.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                // Rebuilds from the roster first so a shortened keyword brings back cells an
                // earlier keystroke removed; a blank keyword keeps every cell. Removal walks
                // backwards so each removal leaves the lower, unvisited indexes unchanged.
                // Example: key "an" keeps nickname "Ann" but removes "Bob" if his address lacks
                // "an" too.
                handleFilterByRosterGroup(roster, (String) groupList.getSelectedItem());
                String key = keyWords.getText() == null ? "" : keyWords.getText().trim().toLowerCase();
                for (int i = model.size() - 1; i >= 0 && key.length() > 0; i--) {
                    ContactItemListCell cell = (ContactItemListCell) model.get(i);
                    if (!cell.getNickname().toLowerCase().contains(key) && !cell.getJid().toLowerCase().contains(key)) {
                        model.remove(i);
                    }
                }
            }
        });
    }
    
    private void initRosterGroup(RosterGroup roster){
    	groupList.addItem(roster.getName());
    }

    /**
     * Run after a group change; unlike the key listener it treats the field as empty until
     * isTextChanged reports an edit.
     */
    private void applyKeywordFilter() {
        // An untouched field holds its grey placeholder text, which is no keyword.
        String key = keyWords.isTextChanged() ? keyWords.getText().trim().toLowerCase() : "";
        for (int i = model.size() - 1; i >= 0 && key.length() > 0; i--) {
            ContactItemListCell cell = (ContactItemListCell) model.get(i);
            if (!cell.getNickname().toLowerCase().contains(key) && !cell.getJid().toLowerCase().contains(key)) {
                model.remove(i);
            }
        }
    }

    /**
     * Lists only the given group's entries; handleFilterByRosterGroup passes the group looked up
     * by the selected name.
     */
    public void showRoster(final Roster roster, final RosterGroup rosterGroup) {
        logger_.info("Roster list initialized.");
        model.clear();
      
        addGroupItem(roster, rosterGroup);
    }

    /**
     * Adds every group's entries in turn with no de-duplication, so a contact filed in two groups
     * appears twice.
     */
    public void showAllRoster(final Roster roster)
    {
    	 logger_.info("Roster list initialized.");
         model.clear();
    	for (RosterGroup group : roster.getGroups()) {
    		addGroupItem(roster, group);
    	}
    }
    
    private void addGroupItem(final Roster roster,final RosterGroup rosterGroup)
    {
    	for (RosterEntry rosterEntry : rosterGroup.getEntries()) {
    		// The placeholder entry that keeps an empty group is never listed.
    		if(ContactItemHelper.getInstance().isEmptyContact(rosterEntry.getUser())){
            	continue;
            }
            // Entries with a null presence are never listed; while showAllContacts returns false
            // only available contacts are, and a subclass returning true lists unavailable ones
            // too.
            Presence presence = roster.getPresence(rosterEntry.getUser());
            boolean available = PresenceManager.isAvailable(presence);

            if (presence != null) {
                if (!showAllContacts()) {
                	if(available){
                		addItemToModel(rosterEntry, presence); 
                	}
                } else {
                	addItemToModel(rosterEntry, presence);
                }
            }
        }
    }

    /**
     * The override re-lays out and repaints the list when card data arrives so the rendered cell
     * shows it; the cell is in the model before the load is requested.
     */
    private void addItemToModel(final RosterEntry rosterEntry, Presence presence) {
        ContactItemListCell item = new ContactItemListCell(rosterEntry.getName(), rosterEntry.getUser(),getContacterType()){
            public void updateVCard(XstVCard vcard) {
                super.updateVCard(vcard);
                rosterList.validate();
                rosterList.updateUI();
            }
        };
        
        item.setPresence(presence);
        model.addElement(item);
        
        SparkManager.getVCardManager().loadVCard(SparkManager.getConnection(), rosterEntry.getUser(),true, item);
    }
    
    /**
     * Hook for subclasses; false limits the list to available contacts.
     */
    protected boolean showAllContacts() {
        return false;
    }
    
    /**
     * Type passed to every new cell's constructor; subclasses may override it.
     */
    public ContacterType getContacterType(){
    	return ContacterType.DEFAULT;
    }
    
    /**
     * A name equal to the localized roster label selects every group; any other name is looked up
     * as a roster group.
     */
    protected void handleFilterByRosterGroup(Roster roster,String name)
    {
    	if(!Res.getString("roster").equals(name)){
            showRoster(roster, roster.getGroup(name));
        }else
        	showAllRoster(roster);
    }

    public JList getRosterList() {
        return rosterList;
    }

    public Object[] getSelectedValues() {
        return rosterList.getSelectedValues();
    }

    public void clearSelection() {
        rosterList.clearSelection();
    }
    
    /**
     * Takes each cell out of the vCard helper's update queue before emptying the model, then nulls
     * the model, list, keyword field and combo box; methods that read them cannot be used
     * afterwards, so call this only when discarding the panel.
     */
    public void clear(){
    	for (Enumeration<?> items = model.elements(); items.hasMoreElements();) {
       	    Object  obj = items.nextElement();
            if(obj instanceof ContactItemListCell){
            	
            	ContactItemListCell item = (ContactItemListCell)obj;
            	HELPER .removeVCardUpdateQueue(item);
            	item = null;
            }
          }
        model.clear();
        model = null;
        rosterList = null;
        keyWords = null;
        groupList = null;
    }

}
