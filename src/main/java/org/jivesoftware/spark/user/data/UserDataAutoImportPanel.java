/*
 * Shows the instructions for the automatic-search import method: two stacked text lines at the top
 * and an empty label below them. The text is fixed at construction, and the panel keeps no other
 * state.
 */
package org.jivesoftware.spark.user.data;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class UserDataAutoImportPanel extends JPanel {
    private static final JPanel autoSearchImport = new JPanel();
    private final JLabel autoTip = new JLabel("导入工具将自动搜索旧版本的安装目录，并从中");
    private final JLabel autoTip2 = new JLabel("导入数据。");
    private final JLabel nullTip = new JLabel();

    public UserDataAutoImportPanel(UserDataExportSubPanel userDataExportSubPanel) {

        GridBagConstraints gbc;

        // set content
        {
            setLayout(new GridBagLayout());
        }
        // Top message tip starts
        {
            gbc = new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    new Insets(3, 0, 0, 5), 0, 0);
            add(autoTip, gbc);
            gbc = new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    new Insets(3, 0, 0, 5), 0, 0);
            add(autoTip2, gbc);
            // The empty label takes all spare width and height (weights 1.0, fill BOTH). This
            // keeps the two text rows pinned to the top of the card.
            gbc = new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0,
                    GridBagConstraints.WEST, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 0), 0, 0);
            add(nullTip, gbc);
        }

    }

}
