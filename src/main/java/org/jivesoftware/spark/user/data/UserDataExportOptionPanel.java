/*
 * Offers three mutually exclusive import methods as radio buttons: automatic, directory and file.
 * Beneath them, it shows the matching card of a sub panel. Any change in selection calls
 * handleCheckNextEnable, which reads the current selection and switches the sub panel's card.
 * getSelectedFile returns the chosen path only while the file method is selected. The caption
 * above the buttons is set from outside through getNewMethodTip.
 */
package org.jivesoftware.spark.user.data;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * 导入方式的选择面板.
 *
 */
public class UserDataExportOptionPanel extends JPanel {

    /* 自动搜索导入 */
    private final JRadioButton autoImportRadioButton = new JRadioButton("自动搜索导入");

    /* 从指定目录导入 */
    private final JRadioButton directedImportRadioButton = new JRadioButton("从指定目录导入");

    /* 从指定文件导入 */
    private final JRadioButton directedFileImportRadioButton = new JRadioButton("从指定文件导入");

    /* 导入方式选择按钮组 */
    private final ButtonGroup buttonGroup = new ButtonGroup();

    /* 子面板的显示 */
    private final UserDataExportSubPanel userDataExportSubPanel = new UserDataExportSubPanel();

    /* 下一步 */
    private final JButton nextStep = new JButton("下一步");

    private final JButton Cancel = new JButton("取消");

    /* 导入方式提示标签 */
    private final JLabel newMethodTip = new JLabel();

    /* 布局填充标签 */
    private final JLabel nullLabel = new JLabel();

    public UserDataExportOptionPanel(final UserDataExportDialog userDataExportDialog) {

        // Rows 0 to 4 carry no vertical weight, and the filler label in row 5 carries all of it.
        // This keeps the caption, buttons and sub panel packed at the top. The large left insets
        // shift them away from the left edge.
        setLayout(new GridBagLayout());

        this.setOpaque(false);

        // newMethodTip
        add(newMethodTip, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                new Insets(15, 170, 0, 0), 0, 0));

        // autoImportRadioButton
        add(autoImportRadioButton, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                new Insets(3, 200, 0, 0), 0, 0));

        // directedImportRadioButton
        add(directedImportRadioButton, new GridBagConstraints(1, 2, 1, 1, 1.0,
                0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(3, 200, 0, 0), 0, 0));

        // directedFileImportRadioButton
        add(directedFileImportRadioButton, new GridBagConstraints(1, 3, 1, 1,
                1.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(3, 200, 0, 0), 0, 0));

        // userDataExportSubPanel
        add(userDataExportSubPanel, new GridBagConstraints(1, 4, 1, 1, 1.0,
                0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(15, 195, 0, 0), 0, 0));

        // nullLabel just for filling up.
        add(nullLabel, new GridBagConstraints(1, 5, 1, 1, 1.0, 1.0,
                GridBagConstraints.WEST, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));

        // Non-opaque buttons let whatever lies behind them show through, which matches the panel's
        // own setOpaque(false).
        autoImportRadioButton.setOpaque(false);
        directedImportRadioButton.setOpaque(false);
        directedFileImportRadioButton.setOpaque(false);

        // Auto is selected before the buttons join the group and before any listener is attached.
        // So this selection fires no listener, and the sub panel keeps the card it shows on
        // creation.
        autoImportRadioButton.setSelected(true);

        // The group keeps at most one button selected, so selecting one clears the previous one.
        buttonGroup.add(autoImportRadioButton);
        buttonGroup.add(directedImportRadioButton);
        buttonGroup.add(directedFileImportRadioButton);

        // The listener ignores the event and rereads the button states instead. This lets the same
        // call serve both the deselect event and the select event of one switch.
        autoImportRadioButton.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                handleCheckNextEnable();
            }
        });

        directedImportRadioButton.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                handleCheckNextEnable();
            }
        });

        directedFileImportRadioButton.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                handleCheckNextEnable();
            }
        });

        // nextStep
        nextStep.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {

                userDataExportDialog.getUserDataExportPanel().showUserDataExportResult();
            }
        });

        // Cancel
        Cancel.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                System.exit(0);
            }
        });

    }

    /**
     * @return the file chosen on the file card, null when another import method is chosen.
     */
    public String getSelectedFile() {
        // Example: with the directory method selected, this returns null even if a path was picked
        // earlier on the file card.
        return directedFileImportRadioButton.isSelected() ? userDataExportSubPanel.getSelectedFile() : null;
    }

    public JLabel getNewMethodTip() {
        return newMethodTip;
    }


    /**
     * Shows the sub panel card that matches the selected button. The three checks are separate
     * ifs, but the group keeps at most one button selected, so at most one show call runs.
     */
    protected void handleCheckNextEnable() {

        autoImportRadioButton.setOpaque(false);
        directedImportRadioButton.setOpaque(false);
        directedFileImportRadioButton.setOpaque(false);

        if (autoImportRadioButton.isSelected()) {
            userDataExportSubPanel.showAuto();
        }
        if (directedImportRadioButton.isSelected()) {
            userDataExportSubPanel.showDirect();
        }
        if (directedFileImportRadioButton.isSelected()) {
            userDataExportSubPanel.showFile();
        }

    }

}
