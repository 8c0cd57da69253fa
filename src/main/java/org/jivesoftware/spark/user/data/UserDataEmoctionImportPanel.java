/*
 * Builds a fixed result card for a failed custom emoticon import. It shows a heading with a
 * warning icon, a count label fixed at zero and a failure message at the bottom. All labels are
 * set during construction, and this class does not change them later.
 */
package org.jivesoftware.spark.user.data;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class UserDataEmoctionImportPanel extends JPanel {

    private final JLabel topTip = new JLabel("  自定义表情");
    private final JLabel nullLabel = new JLabel();
    private final JLabel topCount = new JLabel("已导入0个");
    private final JLabel infomationTip = new JLabel("自定义表情导入失败，无法找到数据");

    public UserDataEmoctionImportPanel(
            UserDataExportResultSubPanel userDataExportResultSubPanel) {

        GridBagConstraints gbc;

        // set content
        {
            setLayout(new GridBagLayout());
        }

        // top warninga information
        {
            topTip.setIcon(new ImageIcon("D:\\warningIcon.png"));

            // The heading takes the spare width through its horizontal weight. This leaves the
            // count at its preferred size on the right of row 0, 30 pixels from the edge.
            gbc = new GridBagConstraints(1, 0, 1, 1, 1.0D, 0.0D,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                    new Insets(20, 0, 0, 0), 0, 0);
            add(topTip, gbc);

            // The count display
            gbc = new GridBagConstraints(3, 0, 1, 1, 0.0D, 0.0D,
                    GridBagConstraints.EAST, GridBagConstraints.NONE,
                    new Insets(20, 0, 0, 30), 0, 0);
            add(topCount, gbc);

            // nullLabel just for filling up.
            gbc = new GridBagConstraints(1, 1, 4, 1, 0.0D, 1.0D,
                    GridBagConstraints.NORTH, GridBagConstraints.VERTICAL,
                    new Insets(0, 0, 0, 0), 0, 0);
            add(nullLabel, gbc);

            // The filler label in row 1 carries all the vertical weight. It therefore takes the
            // spare height and pushes this message into the bottom row, 65 pixels above the edge.
            gbc = new GridBagConstraints(1, 2, 1, 1, 1.0D, 0.0D,
                    GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL,
                    new Insets(0, 0, 65, 0), 0, 0);

            add(infomationTip, gbc);
        }

    }

}
