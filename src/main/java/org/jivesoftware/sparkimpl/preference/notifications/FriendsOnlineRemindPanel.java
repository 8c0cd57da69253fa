/*
 * Preference item for friend-online reminders with three mutually exclusive radio options: close,
 * all, or part. It also holds a one-column table and an add button. The button is enabled only
 * while the part option is selected. User clicks update the button through action listeners. The
 * programmatic setters recompute its state from the part option after each change. All controls
 * are created in initializeDetailPanel, so they are null until it runs.
 */
package org.jivesoftware.sparkimpl.preference.notifications;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JRadioButton;
import javax.swing.JTable;

import org.jivesoftware.resource.Res;
import org.jivesoftware.sparkimpl.preference.AbstractPreferenceItem;
import org.jivesoftware.sparkimpl.preference.PreferenceTable;

public class FriendsOnlineRemindPanel extends AbstractPreferenceItem {

    /**
     * Makes the three radio buttons exclusive; selecting one clears whichever was selected before.
     */
    private ButtonGroup bg;

    private JRadioButton closeFOR_, allFOR_, partFOR_;

    private JTable partFriends_;

    private JButton addFriends_;

    public FriendsOnlineRemindPanel() {
        super(Res.getString("label.preference.messageremind.message.friends.online"));
        createLayout();
    }

    @Override
    public void initializeDetailPanel() {
        this.setOpaque(false);
        closeFOR_ = new JRadioButton(Res.getString("radiobutton.preference.messageremind.close.online.remind"));
        allFOR_ = new JRadioButton(Res.getString("radiobutton.preference.messageremind.all.online.remind"));
        partFOR_ = new JRadioButton(Res.getString("radiobutton.preference.messageremind.part.online.remind"));
        // Single column with an empty header.
        partFriends_ = new PreferenceTable(new String[] { "" });
        addFriends_ = new JButton(Res.getString("button.preference.add"));
        // Starts disabled because no option is selected yet.
        addFriends_.setEnabled(false);

        bg = new ButtonGroup();
        bg.add(closeFOR_);
        bg.add(allFOR_);
        bg.add(partFOR_);

        addFriends_.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {

                    }
                });

        partFriends_.setPreferredSize(new Dimension(295, 100));

        closeFOR_.setOpaque(false);
        partFOR_.setOpaque(false);
        allFOR_.setOpaque(false);

        // These listeners fire only on user clicks, not on setSelected calls. The setters therefore
        // update the add button's enabled state themselves.
        closeFOR_.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                addFriends_.setEnabled(false);
            }
        });
        partFOR_.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                addFriends_.setEnabled(true);
            }
        });
        allFOR_.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                addFriends_.setEnabled(false);
            }
        });

        // Radios and table fill column 0 and stretch horizontally (weightx 1); the add button sits
        // in column 1 beside the table, keeps its own size and is pinned to the top left with a
        // 10-pixel gap.
        getDetailPanel().setLayout(new GridBagLayout());
        getDetailPanel().add(closeFOR_,
                new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 0, 0, 0), 0, 0));
        getDetailPanel().add(allFOR_,
                new GridBagConstraints(0, 1, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 0, 0, 0), 0, 0));
        getDetailPanel().add(partFOR_,
                new GridBagConstraints(0, 2, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 0, 0, 0), 0, 0));
        getDetailPanel().add(partFriends_,
                new GridBagConstraints(0, 3, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                        new Insets(5, 0, 0, 0), 0, 0));
        getDetailPanel().add(addFriends_,
                new GridBagConstraints(1, 3, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                        new Insets(5, 10, 20, 0), 0, 0));

    }

    /**
     * Because of the button group, passing false to an already selected button leaves it selected;
     * an option is cleared only by selecting another one.
     */
    public void setCloseFriendsOnlineRemindSelected(boolean closeFOR) {
        closeFOR_.setSelected(closeFOR);
        // Reads partFOR_ rather than the argument, because selecting this option may have just
        // cleared part; for example, setPart(true) enables the button, and a following call with
        // true here disables it.
        addFriends_.setEnabled(partFOR_.isSelected());
    }

    public boolean isCloseFriendsOnlineRemindSelected() {
        return closeFOR_.isSelected();
    }

    /**
     * Like the close setter: selecting all clears part through the group, so the recomputed button
     * state becomes disabled.
     */
    public void setAllFriendsOnlineRemindSelected(boolean allFOR) {
        allFOR_.setSelected(allFOR);
        addFriends_.setEnabled(partFOR_.isSelected());
    }

    public boolean isAllFriendsOnlineRemindSelected() {
        return allFOR_.isSelected();
    }

    /**
     * Setting true enables the add button; setting false while part is selected leaves it selected
     * and enabled.
     */
    public void setPartFriendsOnlineRemindSelected(boolean partFOR) {
        partFOR_.setSelected(partFOR);
        addFriends_.setEnabled(partFOR_.isSelected());
    }

    public boolean isPartFriendsOnlineRemindSelected() {
        return partFOR_.isSelected();
    }

}
