/*
 * Contract for reading and writing the presence settings as plain values, three on/off flags and
 * two int choices, so PresencePreference can copy them between LocalPreferences and the panel
 * without touching Swing controls.
 */
package org.jivesoftware.sparkimpl.preference.presence;

public interface IOnlineStatusPreference {
    /** 设置键盘鼠标无操作切换在线状态*/
    void setMouseKeyboardNotActionSelected(boolean mouseKeyboardNotActionSelected);

    /** 获取键盘鼠标无操作切换在线状态*/
    boolean getMouseKeyboardNotActionSelected();

    /** 设置状态切换模式*/
    void setStatusSwitchingSelected(boolean statusSwitchingSelected);

    /** 获取状态切换模式*/
    boolean getStatusSwitchingSelected();

    /** 设置密码锁定窗口*/
    void setLockOOSelected(boolean lockOOSelected);
    /** 获取密码锁定窗口*/
    boolean getLockOOSelected();

    /** 获取登录状态*/
    int getLoginStatus();

    /** 设置登录状态*/
    void setLoginStatus(int state);

    /** 获取递减状态切换*/
    int getLeaveAndBusyStatusSwitching();

    /** 设置递减状态切换*/
    void setLeaveAndBusyStatusSwitching(int state);
}
