/*
 * Shows a window that lists contacts and lets the user chat with, subscribe to, view the profile
 * of, or remove the selected one. Callers add rows through addItem, prune them through
 * updateContacts once an entry is no longer pending, and open the window with showDialog. The
 * activeItem field is the shared state: selection changes and popup clicks set it, and the chat
 * button and every popup action read it when they fire. getInstance hands out one shared instance,
 * created on first use.
 */
package org.jivesoftware.spark.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.RosterPacket;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.ModelUtil;
import org.jivesoftware.spark.core.util.ResourceUtils;
import org.jivesoftware.spark.core.util.StringUtils;
import org.jivesoftware.spark.core.util.log.Log;
import org.jivesoftware.sparkimpl.profile.VCardManager;
import org.jivesoftware.ui.components.TitlePanel;
import org.jivesoftware.ui.components.popupmenu.CustomPopupMenu;
import org.jivesoftware.ui.components.renderer.JPanelRenderer;
import org.jivesoftware.ui.components.ui.WindowsScrollBarUI;
import org.jivesoftware.ui.container.frame.DefaultBasicWindow;

public class PendingContactsList extends DefaultBasicWindow implements ListSelectionListener {
    private DefaultListModel model = new DefaultListModel();
    private JList rosterList = new JList(model);

    private static PendingContactsList singleton;
    private static final Object LOCK = new Object();

    private ContactItem activeItem;

    /**
     * Returns the singleton instance of <CODE>PendingContactsList</CODE>,
     * creating it if necessary.
     *
     * @return the singleton instance of <CODE>PendingContactsList</CODE>
     */
    public static PendingContactsList getInstance() {
        // The null check and the creation happen under the lock, so callers racing on the first
        // call still get a single instance; the creating caller returns its new object directly.
        synchronized (LOCK) {
            if (singleton == null) {
                PendingContactsList controller = new PendingContactsList();
                singleton = controller;
                return controller;
            }
        }
        return singleton;
    }


    /**
     * Constructs the window listing the pending contacts.
     */
    public PendingContactsList() {
        // The animation flag comes from WindowHelper and is passed to the base window.
        super(WindowHelper.getInstance().isAnimalEffectEnable());
        JPanel mainPanel = new JPanel();

        mainPanel.setLayout(new GridBagLayout());
        mainPanel.setOpaque(false);

        // Set the Renderer
        final JPanelRenderer renderer = new JPanelRenderer();
        renderer.setColorDark(true);
        rosterList.setCellRenderer(renderer);
        // Several rows can be selected, but valueChanged stores only getSelectedValue, which is
        // the first selected row, so actions apply to one contact.
        rosterList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        JScrollPane jsc = new JScrollPane(rosterList);
        jsc.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        jsc.getVerticalScrollBar().setUI(new WindowsScrollBarUI(true));
        rosterList.setOpaque(false);
        jsc.setOpaque(false);
        jsc.getViewport().setOpaque(false);
        jsc.setBorder(null);
        jsc.getViewport().setBorder(null);

        TitlePanel titlePanel = new TitlePanel(Res.getString("title.pending.contacts"),
                Res.getString("message.pending.contacts"), SparkRes
                .getImageIcon("USER_ADD_36X36"), true);

        JLabel rosterLabel = new JLabel();

        // Add the title and the list
        mainPanel.add(titlePanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
        // The list sits in row 2 with weighty 1.0 and the title has weighty 0.0, so all extra
        // height when resizing goes to the list.
        mainPanel.add(jsc, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH, new Insets(5, 20, 5, 5), 0, 0));

        ResourceUtils.resLabel(rosterLabel, rosterList, Res.getString("label.available.users.in.roster"));

        setTitle(Res.getString("title.pending.contacts"));
        addMainPanel(mainPanel);

        // Create buttons
        String[] option = {Res.getString("chat"), Res.getString("close")};
        JButton chatBtn = new JButton(option[0]);
        JButton closeBtn = new JButton(option[1]);
        addActions(new JComponent[]{chatBtn, closeBtn}, 1, false);

        closeBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                // Clearing the selection fires valueChanged, which sets activeItem to null, so a
                // reopened window does not act on a stale contact.
                rosterList.clearSelection();
                shutdown();
            }
        });

        chatBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                if (activeItem != null) {
                    SparkManager.getChatManager().activateChat(activeItem);
                }
            }
        });

        rosterList.addListSelectionListener(this);

        rosterList.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // A double click opens a chat with the selected row; clicks on rows that are not
                // ContactItem are ignored.
                final Object o = rosterList.getSelectedValue();
                if (!(o instanceof ContactItem)) {
                    return;
                }

                final ContactItem item = (ContactItem) o;
                if (e.getClickCount() == 2) {
                    SparkManager.getChatManager().activateChat(item);
                }
            }

            public void mouseReleased(MouseEvent mouseEvent) {
                if (mouseEvent.isPopupTrigger()) {
                    showPopup(mouseEvent);

                    // JList maps the point to the nearest row, so a right click below the last row
                    // selects the last row; the index is -1 only for an empty list.
                    int loc = rosterList.locationToIndex(mouseEvent.getPoint());
                    rosterList.setSelectedIndex(loc);
                    if (loc < 0) {
                        return;
                    }
                    Object o = model.getElementAt(loc);

                    if (!(o instanceof ContactItem)) {
                        return;
                    }

                    ContactItem item = (ContactItem) o;
                    // The popup is already showing at this point, but its actions read activeItem
                    // only when clicked, so they see this contact.
                    activeItem = item;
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
     * Occurs when the selection in the contact list has changed.
     *
     * @param e the ListSelectionEvent.
     */
    public void valueChanged(ListSelectionEvent e) {
        if (e.getValueIsAdjusting()) {
            return;
        }

        // The value is null when the selection is cleared, which turns the chat button and the
        // popup actions into no-ops.
        activeItem = (ContactItem)rosterList.getSelectedValue();
    }

    /*
      * Adds a contact item for the given roster entry if it has a presence.
      */
    public void addItem(RosterEntry entry) {
        // A row is added only if the roster returns a presence for the user. Nothing checks for an
        // existing row, so adding the same entry twice gives two rows.
        final Roster roster = SparkManager.getConnection().getRoster();

        Presence presence = roster.getPresence(entry.getUser());

        if(presence == null) {
        	return;
        }
        
        final ContactItem item = new ContactItem(entry.getName(), entry.getUser(), getContacterType());
        item.setPresence(presence);

        // Only a non-empty signature is used; it is shortened to about 50 characters and set as
        // the tooltip if anything remains.
        if (ModelUtil.hasLength(item.getSignature())) {
            String signatureTip = StringUtils.getTooltipStr(item.getSignature(), 50);

            if (ModelUtil.hasLength(signatureTip)) {
                item.setToolTipText(signatureTip);
            }
        }

        model.addElement(item);

        // Load Profile data
        SparkManager.getVCardManager().loadVCard(SparkManager.getConnection(), entry.getUser(), true, item);
    }

    public void showPopup(MouseEvent e) {
        // A new menu and new listeners are built for every trigger, so there is no per-menu state
        // to reset.
        JPopupMenu popup = new CustomPopupMenu();

        // Add the menu items.
        JMenuItem delete = new JMenuItem(Res.getString("menuitem.remove.from.roster"), SparkRes
                .getImageIcon("CONTACT_DELETE_IMAGE"));
        JMenuItem subscribe = new JMenuItem(Res.getString("menuitem.subscribe.to"));
        JMenuItem viewProfile = new JMenuItem(Res.getString("menuitem.view.profile"),SparkRes.getImageIcon("INFO_DETAIL_IMAGE"));

        popup.add(delete);
        popup.add(subscribe);
        popup.add(viewProfile);

        delete.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (activeItem == null) {
                    return;
                }
                // The target is whatever activeItem holds at click time, not the row under the
                // pointer when the menu opened.
                removeContact(activeItem);
            }
        });

        viewProfile.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (activeItem == null) {
                    return;
                }
                final VCardManager vcardSupport = SparkManager.getVCardManager();
                final String jid = activeItem.getJid();
                vcardSupport.viewProfile(jid, getDialog(), getContacterType());
            }
        });

        subscribe.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (activeItem == null) {
                    return;
                }
            	final String jid = activeItem.getJid();   
				// A subscribe presence is sent straight to the contact's address; the list itself
				// is not changed here.
				Presence response = new Presence(Presence.Type.subscribe);
				response.setTo(jid);
				SparkManager.getConnection().sendPacket(response);
            }
        });

        popup.show(rosterList, e.getX(), e.getY());
    }

    /**
     * Subclasses can override this; the value is used both for new rows and for profile views.
     */
    protected ContacterType getContacterType() {
    	return ContacterType.DEFAULT;
    }

    private void removeContact(ContactItem item) {
        Roster roster = SparkManager.getConnection().getRoster();
        RosterEntry entry = roster.getEntry(item.getJid());

        if (entry != null) {
            // If the server refuses the removal, the failure is logged and the row is still
            // dropped from the local list below.
            try {
                roster.removeEntry(entry);
            }
            catch (XMPPException e) {
                Log.warning("Unable to remove roster entry.", e);
            }
        }

        // This line runs whether or not the roster had an entry, so rows without an entry can
        // still be cleared.
        model.removeElement(item);
    }

    private Window getDialog() {
        // Returns this window so the anonymous listeners can pass it as the parent for the profile
        // view.
        return this;
    }

	public void updateContacts(RosterEntry entry) {

		if(entry == null){
			return;
		}
		
		// An entry counts as pending when its type is none or from and its status is
		// SUBSCRIPTION_PENDING. For example, none with a pending status keeps the row, while a to
		// or both entry removes it.
		boolean isPending = entry != null
				&& (entry.getType() == RosterPacket.ItemType.none || entry
						.getType() == RosterPacket.ItemType.from)
				&& RosterPacket.ItemStatus.SUBSCRIPTION_PENDING == entry
						.getStatus();

		if (isPending) {
			return;
		}

		// Finds the first ContactItem whose address equals the entry's user, skipping other
		// elements. Only that first match is removed, so a duplicated contact keeps one row.
		int j = -1;
		for (int i = 0; i < model.size(); i++) {
			if(model.get(i) instanceof ContactItem && ((ContactItem) model.get(i))
					.getJid().equals(entry.getUser())) {
				j = i;
				break;
			}
		}

		if (j >= 0) {
			model.remove(j);
		}
	}


	public void showDialog() {
		// The window is set to a fixed 350 by 450 size before it is shown over the main window.
		setSize(350, 450);
		display(SparkManager.getMainWindow(), false, true);
	}
}
