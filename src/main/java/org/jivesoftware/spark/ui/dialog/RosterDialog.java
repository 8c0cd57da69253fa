/*
 * Collects a contact's address, display name and group in a dialog and adds that contact to the
 * roster of the current connection. setDefaultJID prefills the fields, showRosterDialog refills
 * the group choices from the roster and builds the dialog around the fields, and the OK button
 * runs addEntry, closing the dialog only when that returns true. The fields belong to the
 * instance, so their text carries over between showings of the same RosterDialog.
 */
package org.jivesoftware.spark.ui.dialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.log4j.Logger;
import org.jivesoftware.resource.Res;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterGroup;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.ModelUtil;
import org.jivesoftware.spark.ui.ContacterType;
import org.jivesoftware.spark.ui.WindowHelper;
import org.jivesoftware.ui.container.frame.DefaultBasicDialog;

/**
 * Adds a contact to the roster: his address, the name to show him by and the group to put him
 * in. Adding him also asks him for his presence.
 */
public class RosterDialog {

    private static final Logger logger_ = Logger.getLogger(RosterDialog.class);

    private final JTextField jidField = new JTextField(20);
    private final JTextField nicknameField = new JTextField(20);
    private final JComboBox groupBox = new JComboBox();
    /**
     * Used only in the error log of addEntry; stays DEFAULT until setDefaultJID gives a non-null
     * type.
     */
    private ContacterType contacterType = ContacterType.DEFAULT;

    public RosterDialog() {
        groupBox.setEditable(true);
    }

    /**
     * Fills in the contact to add.
     *
     * @param jid           the contact's JID.
     * @param contacterType the contact's type.
     */
    public void setDefaultJID(String jid, ContacterType contacterType) {
        if (jid != null) {
            jidField.setText(StringUtils.parseBareAddress(jid));
            nicknameField.setText(StringUtils.parseName(jid));
        }
        if (contacterType != null) {
            this.contacterType = contacterType;
        }
    }

    public void showRosterDialog() {
        showRosterDialog(SparkManager.getMainWindow());
    }

    public void showRosterDialog(Window parent) {
        XMPPConnection connection = SparkManager.getConnection();
        // Without a live connection nothing is built and the call returns quietly.
        if (connection == null || !connection.isConnected()) {
            return;
        }

        List<String> groups = new ArrayList<String>();
        for (RosterGroup group : connection.getRoster().getGroups()) {
            groups.add(group.getName());
        }
        Collections.sort(groups);
        // The box is emptied before refilling, so showing the dialog again does not stack
        // duplicate groups; the names are added in sorted order.
        groupBox.removeAllItems();
        for (String group : groups) {
            groupBox.addItem(group);
        }

        JPanel panel = new JPanel(new GridBagLayout());
        panel.setOpaque(false);
        addRow(panel, 0, Res.getString("label.account"), jidField);
        addRow(panel, 1, Res.getString("label.nickname"), nicknameField);
        addRow(panel, 2, Res.getString("label.group"), groupBox);

        JButton okBtn = new JButton(Res.getString("ok"));
        final DefaultBasicDialog dialog = new DefaultBasicDialog(parent,
                Res.getString("label.addToRoster") + ":",
                Res.getString("label.addToRoster"),
                panel,
                null,
                okBtn,
                false,
                false,
                new int[]{340, 230},
                WindowHelper.getInstance().isAnimalEffectEnable(),
                1);
        // Pressing Enter in any field fires the OK button.
        dialog.getRootPane().setDefaultButton(okBtn);

        okBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // On false the dialog stays open, so the user can correct the entry.
                if (addEntry(dialog)) {
                    dialog.shutdown();
                }
            }
        });
    }

    private static void addRow(JPanel panel, int row, String label, java.awt.Component field) {
        // The label column keeps its natural width; the field column takes all extra width
        // (weightx 1.0) and stretches across it.
        panel.add(new JLabel(label + ":"), new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(3, 5, 3, 5), 0, 0));
        panel.add(field, new GridBagConstraints(1, row, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(3, 0, 3, 5), 0, 0));
    }

    /**
     * Creates the roster entry. Returns false, with the reason shown, when nothing was added.
     */
    private boolean addEntry(Window dialog) {
        String jid = jidField.getText().trim();
        // An empty address returns false without a message, leaving the dialog open.
        if (!ModelUtil.hasLength(jid)) {
            return false;
        }
        XMPPConnection connection = SparkManager.getConnection();
        if (jid.indexOf('@') == -1) {
            jid = jid + "@" + connection.getServiceName();
        }
        jid = StringUtils.parseBareAddress(jid);

        Roster roster = connection.getRoster();
        // Returning true here closes the dialog without changing the existing entry's name or
        // group.
        if (roster.getEntry(jid) != null) {
            // Already a contact: nothing to add.
            return true;
        }

        String nickname = nicknameField.getText().trim();
        if (!ModelUtil.hasLength(nickname)) {
            nickname = StringUtils.parseName(jid);
        }
        // The editor's item is read rather than the selected item, so a newly typed group name
        // counts; a blank one gives null groups, an entry in no group.
        Object selected = groupBox.getEditor().getItem();
        String group = selected != null ? selected.toString().trim() : "";
        String[] groups = ModelUtil.hasLength(group) ? new String[]{group} : null;

        try {
            roster.createEntry(jid, nickname, groups);
            SparkManager.getVCardManager().loadVCard(connection, jid, false, null);
            return true;
        } catch (XMPPException e) {
            logger_.error("Unable to add " + jid + " (" + contacterType + ") to the roster.", e);
            JOptionPane.showMessageDialog(dialog, e.getMessage(), Res.getString("title.error"), JOptionPane.ERROR_MESSAGE);
            return false;
        }
    }
}
