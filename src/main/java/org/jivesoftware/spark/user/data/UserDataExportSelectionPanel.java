package org.jivesoftware.spark.user.data;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jivesoftware.resource.Res;

/**
 * First step of the user data import wizard: what to import (custom emoticons, message history).
 * Next is enabled while at least one is ticked.
 */
public class UserDataExportSelectionPanel extends JPanel {

    private final JLabel tip = new JLabel(Res.getString("label.user.data.import.select"));

    private final JCheckBox emoctionCheckBox = new JCheckBox(Res.getString("label.user.data.import.emoticons"));

    private final JCheckBox historyCheckBox = new JCheckBox(Res.getString("label.user.data.import.history"));

    private final JLabel nullLabel = new JLabel();

    /**
     * @param userDataExportDialog the wizard; its Next button follows the check boxes.
     */
    public UserDataExportSelectionPanel(final UserDataExportDialog userDataExportDialog) {
        setLayout(new GridBagLayout());
        setOpaque(false);
        emoctionCheckBox.setOpaque(false);
        historyCheckBox.setOpaque(false);

        add(tip, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(15, 170, 0, 0), 0, 0));
        add(emoctionCheckBox, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(3, 200, 0, 0), 0, 0));
        add(historyCheckBox, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(3, 200, 0, 0), 0, 0));
        // nullLabel takes the spare height so the rows stay at the top.
        add(nullLabel, new GridBagConstraints(1, 3, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        // The listeners only run on user clicks, after the dialog has built its action panel.
        ItemListener listener = new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                userDataExportDialog.setNextStepEnabled(isEmoctionSelected() || isHistorySelected());
            }
        };
        emoctionCheckBox.addItemListener(listener);
        historyCheckBox.addItemListener(listener);
    }

    public boolean isEmoctionSelected() {
        return emoctionCheckBox.isSelected();
    }

    public boolean isHistorySelected() {
        return historyCheckBox.isSelected();
    }
}
