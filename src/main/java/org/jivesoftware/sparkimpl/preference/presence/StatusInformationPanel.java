/*
 * Shows an editable one-column list of presence statuses in a preference panel, with a table on
 * the left and add, modify and delete buttons stacked beside it. The entries live in the static
 * rowValues, so every instance and every reload reads the same list, and the table is always
 * filled from it in list order: table row n matches rowValues index n. A click on the table
 * records the row as selectedIndex and selectedObject, which the modify and delete paths then use.
 * addNewRowValue and modifyRowValue are public ways to change the list from outside, and each
 * keeps the table and the list in step.
 */
package org.jivesoftware.sparkimpl.preference.presence;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.sparkimpl.preference.AbstractPreferenceItem;
import org.jivesoftware.sparkimpl.preference.PreferenceTable;

/**
 * 状态与信息列表的设置面板.
 */
public class StatusInformationPanel extends AbstractPreferenceItem {
    private JButton addStatus_;
    private JButton modifyStatus_;
    private JButton deleteStatus_;
    private PreferenceTable statusTable_;
    private AddStatusInformationSetFrame statusISF;
    private ModifyStatusInformationSetFrame statusMSISF;
    /**
     * Index into rowValues of the row last clicked. deleteRowValue keeps it in range, and modify
     * and delete act on it.
     */
    private int selectedIndex;
    /**
     * The rowValues entry of the last clicked row, which the modify button reads to prefill its
     * dialog. Only the click handler and setSelectedObject change it.
     */
    private Object selectedObject;
    /**
     * 定义一个默认的装载在表中数值的对象
     */
    private static List<Object> rowValues = new ArrayList<Object>();
    static {
        // The static block runs once at class load, so the five defaults are seeded only once, and
        // later edits to the list carry over to panels created afterwards.
        rowValues.add(new JLabel(Res.getString("label.preference.onlinestatus.online"), SparkRes
                .getImageIcon("PRESENCE_AVAILABLE"), SwingConstants.LEFT));
        rowValues.add(new JLabel(Res.getString("label.preference.onlinestatus.chat"), SparkRes
                .getImageIcon("PRESENCE_FREE"), SwingConstants.LEFT));
        rowValues.add(new JLabel(Res.getString("label.preference.onlinestatus.leave"), SparkRes
                .getImageIcon("PRESENCE_AWAY"), SwingConstants.LEFT));
        rowValues.add(new JLabel(Res.getString("label.preference.onlinestatus.busy"), SparkRes
                .getImageIcon("PRESENCE_XA"), SwingConstants.LEFT));
        rowValues.add(new JLabel(Res.getString("label.preference.onlinestatus.not.harass"), SparkRes
                .getImageIcon("PRESENCE_DND"), SwingConstants.LEFT));
    }

    /**
     * 构造方法。
     */
    public StatusInformationPanel() {
        super(Res.getString("label.preference.onlinestatus.information.list"));
        createLayout();
    }

    /** 
     * {@inheritDoc} 
     */
    @Override
    public void initializeDetailPanel() {

        addStatus_ = new JButton(Res.getString("button.preference.add"));
        modifyStatus_ = new JButton(Res.getString("button.preference.modify"));
        deleteStatus_ = new JButton(Res.getString("button.preference.delete"));
        // 声明状态与信息表头
        String[] columnNames = { "statusInformationTab" };
        // 声明状态与信息的表对象
        statusTable_ = new PreferenceTable(columnNames);
        // 默认添加数据
        initializeTableValue();

        statusTable_.setPreferredSize(new Dimension(308, 177));

        addStatus_.setPreferredSize(new Dimension(67, 20));
        modifyStatus_.setPreferredSize(new Dimension(67, 20));
        deleteStatus_.setPreferredSize(new Dimension(67, 20));
        // No side margins, so "Delete" fits the fixed width.
        deleteStatus_.setMargin(new Insets(0, 0, 0, 0));

        // 创建布局
        getDetailPanel().setLayout(new GridBagLayout());

        // The table sits in column 0 spanning rows 0 to 2. The three buttons fill rows 0, 1 and 2
        // of column 1, each 5 px below the row above and 10 px from the table.
        getDetailPanel().add(statusTable_,
                new GridBagConstraints(0, 0, 1, 3, 1.0, 0.0, GridBagConstraints.WEST,
                        GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));

        getDetailPanel().add(addStatus_,
                new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                        GridBagConstraints.NONE, new Insets(5, 10, 0, 0), 0, 0));

        getDetailPanel().add(modifyStatus_,
                new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                        GridBagConstraints.NONE, new Insets(5, 10, 0, 0), 0, 0));

        getDetailPanel().add(deleteStatus_,
                new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                        GridBagConstraints.NONE, new Insets(5, 10, 0, 0), 0, 0));

        addStatus_.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // A fresh add dialog is built on each click, with this panel passed in as its
                // owner.
                statusISF = new AddStatusInformationSetFrame(StatusInformationPanel.this);
                statusISF.display(null, true, false);
                statusISF.setVisible(true);
                statusTable_.updateUI();
            }
        });

        modifyStatus_.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // 修改状态信息
                statusMSISF = new ModifyStatusInformationSetFrame(StatusInformationPanel.this);
                // A fresh modify dialog is built on each click, in the same way as the add dialog.
                statusMSISF.display(null, true, false);
                statusMSISF.setVisible(true);
                statusTable_.updateUI();
                // A row's value is a JLabel (the first rows) or the String an add or modify stored.
                Object selected = getSelectedObject();
                // The text is filled in after setVisible returns. A null selection, as before any
                // click, gives an empty field.
                statusMSISF.getStatusContentARP_().setText(selected instanceof JLabel ? ((JLabel) selected).getText() : selected != null ? selected.toString() : "");
            }
        });

        deleteStatus_.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Removes the row of the last click, or after the last row was removed, the new
                // last row. selectedIndex starts at 0, so before any click this is the first row.
                // On an empty list it throws IndexOutOfBoundsException.
                deleteRowValue();
            }
        });

        statusTable_.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // getSelectedRow gives -1 when no row is selected, and then the stored selection
                // is left as it was.
                int row = statusTable_.getSelectedRow();
                if (row < 0) {
                    return;
                }
                selectedIndex = row;
                // The table row index can be used directly in rowValues because the table is
                // always filled from the list in the same order.
                setSelectedObject(rowValues.get(selectedIndex));
                statusTable_.updateUI();
            }
        });
    }

    /**
     * 删除表中的一行数据
     */
    public void deleteRowValue() {
        // selectedIndex must be a valid index. For example, with 5 entries and selectedIndex 4,
        // removal leaves 4 entries, so the index moves to 3. Removing the only entry leaves none,
        // and the index becomes max(0, -1) = 0.
        rowValues.remove(selectedIndex);
        if (selectedIndex >= rowValues.size()) {
            selectedIndex = Math.max(0, rowValues.size() - 1);
        }
        // 重新装载表中的值
        reloadTableValue();
    }

    /**
     * 修改表中的一行数据
     */
    public void modifyRowValue(String text) {
        // Replaces the entry at selectedIndex in place, keeping its position. The new value is a
        // String where a JLabel may have been, so the modify button handles both kinds. An index
        // outside the list throws IndexOutOfBoundsException.
        rowValues.remove(selectedIndex);
        rowValues.add(selectedIndex, text);
        // 重新装载表中的值
        reloadTableValue();
    }

    /**
     * 添加一行数据到表中
     */
    public void addNewRowValue(Object object) {
        // Appends to the shared list and adds only the new row to the table instead of doing a
        // full reload, which keeps list and table in the same order.
        rowValues.add(object);
        // 获取RowValues顺序中新增加的数值的位置
        int rowCount = rowValues.size();
        // 添加新值到表中
        addTableRow(rowValues.get(rowCount - 1));
    }

    /**
     * 清空并重新装载表中的值
     */
    private void reloadTableValue() {
        // The table is cleared before refilling because initializeTableValue only appends;
        // skipping the clear would duplicate every row.
        statusTable_.clearTable();
        initializeTableValue();
    }

    /**
     * 装载表
     */
    private void initializeTableValue() {
        // 根据RowValues的长度装载
        for (int index = 0; index < rowValues.size(); index++) {
            // 加载表的列
            addTableRow(rowValues.get(index));
        }
    }

    /**
     * 添加一行数据到table中
     */
    private void addTableRow(Object object) {
        // Wraps the single value as a one-element row to match the one-column model.
        List<Object> values = new ArrayList<Object>();
        values.add(object);
        statusTable_.getTableModel().addRow(values.toArray());
    }
    public AddStatusInformationSetFrame getStatusISF() {
        return statusISF;
    }

    public void setStatusISF(AddStatusInformationSetFrame statusISF) {
        this.statusISF = statusISF;
    }

    /**
     * Set by the table click handler and read by the modify button.
     */
    public void setSelectedObject(Object selectedObject) {
        this.selectedObject = selectedObject;
    }

    public Object getSelectedObject() {
        return selectedObject;
    }
}
