/*
 * Collects a message and a set of recipients from the roster, then sends the message to each
 * ticked recipient. The constructor reads the contacts once through getContacts and makes one
 * checkbox per distinct JID, keeping the JID in the box's component name. Send calls broadcast and
 * closes the window only when that returns true. Select all and select none set every box at once.
 */
package org.jivesoftware.sparkimpl.plugin.alerts.broadcast;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.apache.log4j.Logger;
import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.ModelUtil;
import org.jivesoftware.spark.ui.ContactList;
import org.jivesoftware.spark.ui.IContactGroup;
import org.jivesoftware.spark.ui.IItem;
import org.jivesoftware.sparkimpl.plugin.alerts.SendInfo;
import org.jivesoftware.ui.container.frame.DefaultBasicDialog;

/**
 * The window for broadcasting a message to contacts of the roster: a text and the list of
 * contacts (all ticked at first). Each ticked contact gets the text as a headline message, which
 * its client shows as a broadcast. There is one such window at a time.
 */
public class BroadcastDialog extends DefaultBasicDialog {

    private static final long serialVersionUID = 1L;

    private static final Logger logger_ = Logger.getLogger(BroadcastDialog.class);

    private final JTextArea messageArea = new JTextArea(5, 30);
    /**
     * One box per contact, in roster order; broadcast reads each JID back from its box's component
     * name, so this list is the only record of the recipients.
     */
    private final List<JCheckBox> contactBoxes = new ArrayList<JCheckBox>();

    public BroadcastDialog() {
        super(false);
        setTitle(Res.getString("title.broadcast.message"));
        setTipIcon(SparkRes.getImageIcon("MEGAPHONE_16x16").getImage());

        JPanel panel = new JPanel(new BorderLayout(0, 5));
        panel.setOpaque(false);
        messageArea.setLineWrap(true);
        messageArea.setWrapStyleWord(true);
        JScrollPane messagePane = new JScrollPane(messageArea);
        messagePane.setPreferredSize(new Dimension(300, 90));
        JPanel north = new JPanel(new BorderLayout(0, 3));
        north.setOpaque(false);
        north.add(new JLabel(Res.getString("label.message")), BorderLayout.NORTH);
        north.add(messagePane, BorderLayout.CENTER);
        panel.add(north, BorderLayout.NORTH);

        JPanel contacts = new JPanel();
        contacts.setLayout(new BoxLayout(contacts, BoxLayout.Y_AXIS));
        // Contacts are read only here, so roster changes made while the window is open do not show
        // up in it.
        for (IItem item : getContacts()) {
            // The label falls back to the JID when the nickname is empty, so no box is blank; the
            // name and tooltip always hold the JID itself, which is the address sent to.
            String name = ModelUtil.hasLength(item.getNickname()) ? item.getNickname() : item.getJid();
            JCheckBox box = new JCheckBox(name, true);
            box.setName(item.getJid());
            box.setToolTipText(item.getJid());
            contactBoxes.add(box);
            contacts.add(box);
        }
        JScrollPane contactPane = new JScrollPane(contacts);
        contactPane.setPreferredSize(new Dimension(300, 150));
        contactPane.setBorder(BorderFactory.createTitledBorder(Res.getString("label.send.to")));
        panel.add(contactPane, BorderLayout.CENTER);

        JPanel selectPanel = new JPanel(new GridLayout(1, 2, 5, 0));
        selectPanel.setOpaque(false);
        JButton all = new JButton(Res.getString("button.select.all"));
        JButton none = new JButton(Res.getString("button.select.none"));
        all.addActionListener(new SelectAction(true));
        none.addActionListener(new SelectAction(false));
        selectPanel.add(all);
        selectPanel.add(none);
        panel.add(selectPanel, BorderLayout.SOUTH);
        addMainPanel(panel);

        JButton sendButton = new JButton(Res.getString("button.send"));
        JButton cancelButton = new JButton(Res.getString("cancel"));
        sendButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The window stays open when broadcast returns false, so the user can fix an empty
                // text or an empty selection without retyping.
                if (broadcast()) {
                    shutdown();
                }
            }
        });
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                shutdown();
            }
        });
        addActions(new JComponent[]{sendButton, cancelButton}, 2, false);
        setSize(360, 420);
    }

    /**
     * Sends the text to the ticked contacts.
     *
     * @return false when there was nothing to send.
     */
    protected boolean broadcast() {
        String text = messageArea.getText();
        // Whitespace-only text counts as empty: for example, "  \n" trims to "" and nothing is
        // sent. The text that is sent is the untrimmed one.
        if (!ModelUtil.hasLength(text.trim())) {
            return false;
        }
        // The LinkedHashSet keeps the boxes' order and sends only once per JID, even if two boxes
        // carry the same one.
        Set<String> jids = new LinkedHashSet<String>();
        for (JCheckBox box : contactBoxes) {
            if (box.isSelected()) {
                jids.add(box.getName());
            }
        }
        for (String jid : jids) {
            SendInfo.sendBroadcastInfo(text, jid);
        }
        logger_.info("Broadcast sent to " + jids.size() + " contacts.");
        // When there is text but no box is ticked, nothing is sent, the log reports 0, and
        // returning false keeps the window open.
        return !jids.isEmpty();
    }

    private static List<IItem> getContacts() {
        List<IItem> items = new ArrayList<IItem>();
        Set<String> seen = new LinkedHashSet<String>();
        ContactList contactList = SparkManager.getWorkspace().getContactList();
        for (IContactGroup group : contactList.getContactGroups()) {
            for (IItem item : group.getContactItems()) {
                // Null items and empty JIDs are skipped. seen.add returns false for a JID already
                // met in an earlier group, so a contact in several groups gets one box, placed
                // where it first appears.
                if (item != null && ModelUtil.hasLength(item.getJid()) && seen.add(item.getJid())) {
                    items.add(item);
                }
            }
        }
        return items;
    }

    @Override
    protected Insets getDefaultInsets() {
        return new Insets(10, 10, 10, 10);
    }

    @Override
    public boolean isSingleWindow() {
        return true;
    }

    private class SelectAction implements ActionListener {
        private final boolean select;

        SelectAction(boolean select) {
            this.select = select;
        }

        public void actionPerformed(ActionEvent e) {
            // This sets every box, including those scrolled out of view.
            for (JCheckBox box : contactBoxes) {
                box.setSelected(select);
            }
        }
    }
}
