/*
 * Lays out the presence-switching preferences: the status to use at login, an idle check box with
 * a minute spinner, and two grouped radio buttons that choose between switching to a picked status
 * or only locking. The login combo lists the status bar's statuses by text and is read and written
 * by index. The switching combo lists the keys of the static switchableStates map and is read and
 * written by priority. The idle check box gates the spinner, both radio buttons and the switching
 * combo, and the combo is also disabled while the lock radio is selected. initializeDetailPanel
 * must run before any getter or setter, since it creates every component they touch.
 */
package org.jivesoftware.sparkimpl.preference.presence;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import org.jdesktop.swingx.HorizontalLayout;
import org.jdesktop.swingx.JXPanel;
import org.jivesoftware.resource.Res;
import org.jivesoftware.spark.core.manager.PresenceManager;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.ui.status.StatusItem;
import org.jivesoftware.sparkimpl.preference.AbstractPreferenceItem;
import org.jivesoftware.ui.components.comboBox.BasicComboBox;

/**
 * 在线状态切换的设置面板.
 */
public class StatusSwitchPanel extends AbstractPreferenceItem {
    /**
     * 登陆状态
     */
    private JLabel loginStatus_;
    /**
     * 闲置时间
     */
    private JLabel time_;
    /**
     * 登陆时的状态
     */
    private JComboBox allStatus_;
    /**
     * 离开和忙碌状态切换
     */
    private JComboBox statusSwitchingJCombobox_;
    /**
     * 鼠标和电脑键盘长时间闲置
     */
    private JCheckBox mouseKeyboardNotAction_;
    /**
     * 辅助模型，为spinner助推
     */
    private SpinnerNumberModel model;
    /**
     * 闲置时间数值
     */
    private JSpinner waitMinute_;
    /**
     * 容器
     */
    private JXPanel loginStatusPanel_, idleTimePanel_, statusSwitchingPanel_;
    /**
     * 状态切换
     */
    private JRadioButton statusSwitching_;
    /**
     * 只锁定OO
     */
    private JRadioButton lockOO_;
    /**
     * 状态切换与只锁定OO单选按钮的组
     */
    private ButtonGroup bg;
   

    /**
     * 可切换的状态及其优先级
     */
    private static Map<String, Integer> switchableStates = new HashMap<String, Integer>();


    /**
     * 构造方法。
     */
    public StatusSwitchPanel() {
        super(Res.getString("label.preference.onlinestatus.switch"));
        // Not opaque, so the parent's background shows through.
        setOpaque(false);
        createLayout();
    }

    /** 
     * {@inheritDoc} 
     */
    @Override
    public void initializeDetailPanel() {
        // Read through SparkManager when the panel is built, so the workspace and its status bar
        // must already exist. The login combo's index order is the order of this list.
        List<StatusItem> statusList = SparkManager.getWorkspace().getStatusBar().getStatusList();

        // Maps status text to priority. The map is static and refilled on each build, so repeated
        // builds replace the values for the same keys rather than adding entries.
        switchableStates.put(PresenceManager.dndPresence.getStatus(), PresenceManager.dndPresence.getPriority());
        switchableStates.put(PresenceManager.extendedAway.getStatus(), PresenceManager.extendedAway.getPriority());

        loginStatus_ = new JLabel(Res.getString("label.preference.onlinestatus.loginstatus"));
        time_ = new JLabel(Res.getString("label.preference.onlinestatus.mouse.time"));
        mouseKeyboardNotAction_ = new JCheckBox(Res.getString("checkbox.preference.onlinestatus.mouse.keyboard"));
        // 创建模型：默认值是5，最小值是0，最大值是99，每次变化的幅度是1
        model = new SpinnerNumberModel(5, 0, 99, 1);
        waitMinute_ = new JSpinner(model);

        loginStatusPanel_ = new JXPanel();
        idleTimePanel_ = new JXPanel();
        statusSwitchingPanel_ = new JXPanel();
        statusSwitching_ = new JRadioButton(Res.getString("radiobutton.preference.onlinestatus.switching"));
        lockOO_ = new JRadioButton(Res.getString("radiobutton.preference.onlinestatus.lockoo"));
        allStatus_ = new JComboBox();
        statusSwitchingJCombobox_ = new JComboBox();
        bg = new ButtonGroup();
        bg.add(statusSwitching_);
        bg.add(lockOO_);
        // Replaces the plain combo created above. Only this BasicComboBox is laid out and read.
        allStatus_ = new BasicComboBox();// 从数值中添加状态
        for (StatusItem state : statusList) {
            allStatus_.addItem(state.getText());
        }
        statusSwitchingJCombobox_ = new BasicComboBox();// 从数值中添加状态
        // Items are added in the map's key iteration order, and setLeaveAndBusyStatusSwitching
        // relies on that order when it walks the values.
        for (Iterator<String> iterator = switchableStates.keySet().iterator(); iterator.hasNext();) {
            String status = iterator.next();
            statusSwitchingJCombobox_.addItem(status);
        }
        // As wide as its longest status, which the 100 px of BasicComboBox cut.
        statusSwitchingJCombobox_.setPreferredSize(null);
        //状态改变
        loginStatusPanel_.setLayout(new FlowLayout(FlowLayout.LEFT));
        loginStatusPanel_.add(loginStatus_);
        loginStatusPanel_.add(allStatus_);
        loginStatusPanel_.setOpaque(false);
        loginStatus_.setOpaque(false);
        //闲置时间
        idleTimePanel_.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        idleTimePanel_.add(mouseKeyboardNotAction_);
        idleTimePanel_.add(waitMinute_);
        idleTimePanel_.add(time_);
        mouseKeyboardNotAction_.setOpaque(false);
        time_.setOpaque(false);
        idleTimePanel_.setOpaque(false);
        //状态切换
        statusSwitchingPanel_.setLayout(new HorizontalLayout(0));
        statusSwitchingPanel_.add(statusSwitching_);
        statusSwitchingPanel_.add(statusSwitchingJCombobox_);
        statusSwitchingPanel_.setOpaque(false);
        statusSwitching_.setOpaque(false);
        lockOO_.setOpaque(false);

        // Checking or unchecking the box enables or disables the spinner and both radio buttons
        // together. The switching combo stays disabled while lock is selected, even when the box
        // is checked.
        mouseKeyboardNotAction_.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                waitMinute_.setEnabled(isMouseKeyboardNotActionSelected());
                lockOO_.setEnabled(isMouseKeyboardNotActionSelected());
                statusSwitching_.setEnabled(isMouseKeyboardNotActionSelected());
                statusSwitchingJCombobox_.setEnabled(isMouseKeyboardNotActionSelected() && !isLockOOSelected());
            }
        });
        // Applies the same rules once at start, because the listener only fires on later changes.
        // With nothing selected, all four controls start disabled.
        waitMinute_.setEnabled(isMouseKeyboardNotActionSelected());
        lockOO_.setEnabled(isMouseKeyboardNotActionSelected());
        statusSwitching_.setEnabled(isMouseKeyboardNotActionSelected());
        statusSwitchingJCombobox_.setEnabled(isMouseKeyboardNotActionSelected() && !isLockOOSelected());
        statusSwitching_.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Only this radio re-enables the combo, and selecting lock disables it again.
                statusSwitchingJCombobox_.setEnabled(isStatusSwitchingSelected());
            }
        });
        lockOO_.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                statusSwitchingJCombobox_.setEnabled(false);
            }
        });

        // 创建布局
        getDetailPanel().setLayout(new GridBagLayout());

        // Four rows in one column: the login row, the idle row, and then the switching row and the
        // lock radio, each indented 20 px under the idle check box.
        getDetailPanel().add(loginStatusPanel_, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(5, 0, 0, 0), 0, 0));
        getDetailPanel().add(idleTimePanel_, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        getDetailPanel().add(statusSwitchingPanel_, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 20, 0, 0), 0, 0));
        getDetailPanel().add(lockOO_, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 20, 0, 0), 0, 0));

    }

    /**
     * 设置鼠标和电脑键盘闲置
     * 参数：所选择的状态
     */
    public void setMouseKeyboardNotActionSelected(boolean mouseKeyboardNotActionSelected) {
        // setSelected fires the check box's item listener when the state changes, so the enabled
        // states follow.
        mouseKeyboardNotAction_.setSelected(mouseKeyboardNotActionSelected);
    }

    /**
     * 获得所选择的鼠标和电脑键盘闲置的数值
     */
    public boolean isMouseKeyboardNotActionSelected() {
        return mouseKeyboardNotAction_.isSelected();
    }

    /**
     * 设置状态切换选中值
     */
    public void setStatusSwitchingSelected(boolean statusSwitchingSelected) {
        statusSwitching_.setSelected(statusSwitchingSelected);
    }

    /**
     * 获得所选择状态切换选中值
     */
    public boolean isStatusSwitchingSelected() {
        return statusSwitching_.isSelected();
    }

    /**
     * 设置只锁定OO
     */
    public void setLockOOSelected(boolean lockOOSelected) {
        lockOO_.setSelected(lockOOSelected);
        // A programmatic setSelected does not fire the radio's action listener, so the combo's
        // enabled state is recomputed here.
        statusSwitchingJCombobox_.setEnabled(isMouseKeyboardNotActionSelected() && !isLockOOSelected());
    }

    /**
     * 获得所选择只锁定OO选中值
     */
    public boolean isLockOOSelected() {
        return lockOO_.isSelected();
    }

    /**
     * 获取登陆状态
     */
    public int getLoginStatus() {
        // Returns the index into the status bar's status list, or -1 when nothing is selected.
        return allStatus_.getSelectedIndex();
    }

    /**
     * 设置加载Item的位置
     */
    public void setLoginStatus(int index) {
        // JComboBox rejects an index below -1, or at or above the item count, with
        // IllegalArgumentException. An index of -1 clears the selection.
        allStatus_.setSelectedIndex(index);
    }

    /**
     * 获取所选离开和忙碌切换状态的优先级
     */
    public int getLeaveAndBusyStatusSwitching() {
        // Turns the shown status text back into its priority through switchableStates.
        String value = (String) statusSwitchingJCombobox_.getSelectedItem();
        // The selected item must be a key of switchableStates. A null selection or an unknown key yields
        // null, and unboxing it throws NullPointerException.
        return switchableStates.get(value);
    }

    /**
     * 按优先级设置离开和忙碌切换状态的选择项
     */
    public void setLeaveAndBusyStatusSwitching(int index) {
        // The parameter holds a priority, not an index. The loop finds that priority's position
        // among the map values and selects the combo item at the same position. This works because
        // the combo was filled from keySet, and an unchanged HashMap iterates keys and values in
        // the same order. If two statuses share a priority, the first in iteration order wins. For
        // example, if the priority is the second value iterated, the loop breaks with i = 1 and
        // the second combo item is selected.
        Collection values = switchableStates.values();
        int i = 0;
        for (Iterator iterator = values.iterator(); iterator.hasNext();) {
            int value = ((Integer) iterator.next()).intValue();
            if (value == index)
                break;
            i++;
        }
        // If no priority matches, i equals the map size and the selection stays as it is.
        if (i < statusSwitchingJCombobox_.getItemCount()) statusSwitchingJCombobox_.setSelectedIndex(i);
    }

}
