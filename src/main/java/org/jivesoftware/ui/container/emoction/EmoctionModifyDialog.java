/*
 * A dialog that moves the emoticon selected in the visible tab of the emoticon manager into
 * another group. findSelection runs first and records the item and its group. OK passes the group
 * chosen in the combo to handleModify, which updates the config file through EmoctionXMLOperator.
 * Only after that file update succeeds are the manager's group panels changed.
 */
package org.jivesoftware.ui.container.emoction;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jivesoftware.resource.Res;
import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.spark.ui.WindowHelper;
import org.jivesoftware.sparkimpl.settings.local.SettingsManager;
import org.jivesoftware.ui.container.frame.DefaultBasicDialog;

/**
 * 修改表情对话框: changes the group of the emoticon selected in the shown tab of the emoticon
 * manager. The config file entry moves to the chosen group and the manager's tabs follow.
 */
public class EmoctionModifyDialog extends DefaultBasicDialog {

    private final JPanel mainPanel = new JPanel();
    private final JLabel preview = new JLabel();
    private final JLabel group = new JLabel();
    private final JComboBox groupName = new JComboBox();
    private final JButton ok = new JButton();
    private final JButton cancel = new JButton();

    /**
     * The selection fields are set once, by findSelection, before the widgets are built; both stay
     * null when no showing panel has a selection.
     */
    private final EmoctionManagerUI emoctionManagerUI;
    private String currentGroup;
    private EmoctionItem selectedItem;

    public EmoctionModifyDialog(final EmoctionManagerUI emoctionManagerUI) {
        super(false);
        this.emoctionManagerUI = emoctionManagerUI;
        // Must run before the preview and combo are filled, since both depend on the selection.
        findSelection();

        mainPanel.setLayout(new GridBagLayout());
        mainPanel.setOpaque(false);
        preview.setPreferredSize(new Dimension(80, 80));
        preview.setMinimumSize(new Dimension(80, 80));
        preview.setBorder(BorderFactory.createLineBorder(new Color(138, 176, 222)));
        preview.setHorizontalAlignment(JLabel.CENTER);
        preview.setVerticalAlignment(JLabel.CENTER);
        group.setText(Res.getString("label.group"));
        ok.setText(Res.getString("ok"));
        cancel.setText(Res.getString("cancel"));

        // The combo lists every group, the current one included.
        for (String pack : emoctionManagerUI.getEmoctionPack()) {
            groupName.addItem(pack);
        }
        // The preview loads the file from the emoticon directory scaled to 80 by 80. Without a
        // selection OK stays disabled, so only cancel can close the dialog.
        if (selectedItem != null) {
            File file = new File(SettingsManager.getLocalPreferences().getEmoctionDirectory(), selectedItem.getFile());
            preview.setIcon(GraphicUtils.scale(new ImageIcon(file.getPath()), 80, 80));
            // Preselecting the current group means pressing OK unchanged moves nothing, because
            // handleModify returns on the same group.
            groupName.setSelectedItem(currentGroup);
        } else {
            ok.setEnabled(false);
        }

        mainPanel.add(preview, new GridBagConstraints(0, 0, 1, 2, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 15, 3, 15), 0, 0));
        mainPanel.add(group, new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 15), 0, 0));
        mainPanel.add(groupName, new GridBagConstraints(1, 1, 1, 1, 1, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 15), 0, 0));
        addMainPanel(mainPanel);
        addDialogActions(new JComponent[] { ok, cancel }, 2, false);

        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The dialog closes after handleModify whatever the result, including after the
                // error message.
                handleModify((String) groupName.getSelectedItem());
                EmoctionModifyDialog.this.dispose();
            }
        });
        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                EmoctionModifyDialog.this.dispose();
            }
        });

        setTitle(Res.getString("label.emotion.edit"));
        setSize(399, 200);
        setResizable(false);
        setLocationRelativeTo(emoctionManagerUI);
        setAlwaysOnTop(true);
        setVisible(true);
    }

    /**
     * The selection is the selected item of the group panel the manager shows.
     */
    private void findSelection() {
        // Only the panel that is showing counts, and the first match wins; selections in hidden
        // tabs are ignored.
        for (String pack : emoctionManagerUI.getEmoctionPack()) {
            EmoctionPanel panel = emoctionManagerUI.getEmoctionContainer(pack);
            if (panel != null && panel.isShowing() && panel.getSelectedItem() != null) {
                currentGroup = pack;
                selectedItem = panel.getSelectedItem();
                return;
            }
        }
    }

    /**
     * 把选中的表情移到指定分组
     * @param newGroup 目标分组名称
     */
    protected void handleModify(String newGroup) {
        if (selectedItem == null || newGroup == null || newGroup.equals(currentGroup)) {
            return;
        }
        String file = selectedItem.getFile();
        // The delete runs only when the add succeeded, because && short-circuits.
        boolean moved = EmoctionXMLOperator.addEmoction(newGroup, file)
                && EmoctionXMLOperator.deleteEmoction(currentGroup, file);
        if (!moved) {
            // On failure an error dialog is shown and the panels are left untouched.
            new DefaultBasicDialog(null, 1, Res.getString("message.operation.error"), Res.getString("title.error"),
                    true, WindowHelper.getInstance().isAnimalEffectEnable());
            return;
        }
        // revalidate and repaint make Swing lay out and redraw both panels after an item is
        // removed or added.
        EmoctionPanel from = emoctionManagerUI.getEmoctionContainer(currentGroup);
        from.remove(selectedItem);
        from.revalidate();
        from.repaint();
        EmoctionPanel to = emoctionManagerUI.getEmoctionContainer(newGroup);
        // When the target group has no panel, only the config file changes.
        if (to != null) {
            to.addEmoction(file);
            to.revalidate();
            to.repaint();
        }
    }
}
