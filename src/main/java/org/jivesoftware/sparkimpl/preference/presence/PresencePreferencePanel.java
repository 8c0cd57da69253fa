/*
 * Presence settings panel that places a StatusSwitchPanel at the top and a StatusInformationPanel
 * in the centre of a BorderLayout. It implements IOnlineStatusPreference by forwarding every
 * getter and setter to the status switch panel, so PresencePreference reads and writes the five
 * values without touching the controls. The status information panel is only laid out here.
 */
package org.jivesoftware.sparkimpl.preference.presence;

import java.awt.BorderLayout;

import javax.swing.JPanel;

//在线状态首选项自定义panel(用BorderLayout布局)
//CHECKSTYLE:OFF
public class PresencePreferencePanel extends JPanel implements IOnlineStatusPreference {

    private StatusSwitchPanel statusSwicthPanel_;   // 在线状态设置panel
    /**
     * Shown below the switch panel; none of the interface methods read or write it.
     */
    private StatusInformationPanel statusInformationPanel_;   // 状态信息panel

    public PresencePreferencePanel() {
        statusSwicthPanel_ = new StatusSwitchPanel();
        statusInformationPanel_ = new StatusInformationPanel();
        setSize(493, 396);
        // The layout is built only after both child panels exist, since buildLayout adds them
        // directly.
        buildLayout();
    }

    // 排版方法
    private void buildLayout() {
        // Non-opaque so the background of the containing view shows through.
        setOpaque(false);
        setLayout(new BorderLayout());
        add(statusSwicthPanel_, BorderLayout.NORTH);
        add(statusInformationPanel_, BorderLayout.CENTER);
    }

    // 设置键盘鼠标无操作切换在线状态
    public void setMouseKeyboardNotActionSelected(boolean mouseKeyboardNotActionSelected) {
        this.statusSwicthPanel_.setMouseKeyboardNotActionSelected(mouseKeyboardNotActionSelected);
    }

    // 获取键盘鼠标无操作切换在线状态
    public boolean getMouseKeyboardNotActionSelected(){

        return this.statusSwicthPanel_.isMouseKeyboardNotActionSelected();
    }

    // 设置状态切换模式
    public void setStatusSwitchingSelected(boolean statusSwitchingSelected) {
        this.statusSwicthPanel_.setStatusSwitchingSelected(statusSwitchingSelected);
    }

    // 获取状态切换模式
    public boolean getStatusSwitchingSelected() {
        return this.statusSwicthPanel_.isStatusSwitchingSelected();
    }

    // 设置密码锁定窗口
    public void setLockOOSelected(boolean lockOOSelected) {
        this.statusSwicthPanel_.setLockOOSelected(lockOOSelected);
    }

    // 获取密码锁定窗口
    public boolean getLockOOSelected() {
        return this.statusSwicthPanel_.isLockOOSelected();
    }

    // 获取登录状态
    public int getLoginStatus() {
        // The login status and the leave/busy choice are plain ints taken straight from the switch
        // panel.
        return this.statusSwicthPanel_.getLoginStatus();
    }

    // 设置登录状态
    public void setLoginStatus(int state) {
        this.statusSwicthPanel_.setLoginStatus(state);
    }

    // 获取递减状态切换
    public int getLeaveAndBusyStatusSwitching() {
        return statusSwicthPanel_.getLeaveAndBusyStatusSwitching();
    }

    // 设置递减状态切换
    public void setLeaveAndBusyStatusSwitching(int state) {
        statusSwicthPanel_.setLeaveAndBusyStatusSwitching(state);
    }

}
