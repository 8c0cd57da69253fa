package org.jivesoftware.spark.user.data;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jivesoftware.resource.Res;

/**
 * Result card of a history-only import: the history label and count on row 0, the result message
 * on the bottom row (the same layout as the emoticon result card).
 */
public class UserDataExportResultSubPanelRecord extends JPanel {

    private final JLabel topTip = new JLabel(Res.getString("label.user.data.import.history"));
    private final JLabel nullLabel = new JLabel();
    private final JLabel topCount = new JLabel(Res.getString("label.user.data.import.record.count", 0));
    private final JLabel infomationTip = new JLabel(Res.getString("message.user.data.import.record.failed"));

    /**
     * Shows the result of an import.
     *
     * @param count the number of messages imported, -1 when the import failed.
     */
    public void setResult(int count) {
        topCount.setText(Res.getString("label.user.data.import.record.count", Math.max(count, 0)));
        infomationTip.setText(Res.getString(count < 0 ? "message.user.data.import.record.failed"
                : "message.user.data.import.record.done"));
    }

    public UserDataExportResultSubPanelRecord(UserDataExportResultSubPanel userDataExportResultSubPanel) {
        setLayout(new GridBagLayout());
        setOpaque(false);

        add(topTip, new GridBagConstraints(1, 0, 1, 1, 1.0D, 0.0D, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(20, 0, 0, 0), 0, 0));
        add(topCount, new GridBagConstraints(3, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(20, 0, 0, 30), 0, 0));
        // nullLabel just for filling up.
        add(nullLabel, new GridBagConstraints(1, 1, 4, 1, 0.0D, 1.0D, GridBagConstraints.NORTH,
                GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
        add(infomationTip, new GridBagConstraints(1, 2, 3, 1, 1.0D, 0.0D, GridBagConstraints.SOUTH,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 65, 0), 0, 0));
    }
}
