/*
 * Presence settings page: shows a PresencePreferencePanel, copies five stored values from
 * LocalPreferences into it on load, and writes them back and saves on commit. Loading runs on a
 * SwingWorker whose construct() waits 50 ms and fetches the preferences, and whose finished()
 * pushes the login status, the leave/busy choice and three flags into the panel. commit() writes
 * into the LocalPreferences object captured when this preference was created, then calls
 * SettingsManager.saveSettings(); shutdown() commits too.
 */
package org.jivesoftware.sparkimpl.preference.presence;

import javax.swing.Icon;
import javax.swing.JComponent;

import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.SwingWorker;
import org.jivesoftware.spark.preference.Preference;
import org.jivesoftware.sparkimpl.settings.local.LocalPreferences;
import org.jivesoftware.sparkimpl.settings.local.SettingsManager;

// 设置在线状态设置中心
public class PresencePreference implements Preference {

    private PresencePreferencePanel presencePanel = new PresencePreferencePanel();
    /**
     * Captured once at construction; commit() writes into this object, while load() fetches the
     * preferences again.
     */
    LocalPreferences pref = SettingsManager.getLocalPreferences();

    public static final String NAMESPACE = "http://www.jivesoftware.org/spark/presence";

    /**获取Title*/
    public String getTitle() {
        return Res.getString("title.presence");
    }

    /**获取List列名*/
    public String getListName() {
        return Res.getString("title.presence");
    }

    /**获取选项卡提示*/
    public String getTooltip() {
        return Res.getString("tooltip.presence");
    }

    /**获取图标*/
    public Icon getIcon() {
        return SparkRes.getImageIcon("SETTING_PRESENCE_STATUS_IMAGE");
    }

    /**加载*/
    public void load() {
        // Each call creates a new worker, so repeated loads each re-read the preferences and
        // refill the panel.
        SwingWorker thread = new SwingWorker() {
            LocalPreferences localPreferences;

            @Override
            public Object construct() {
                // 让线程暂停50毫秒
                try {
                    Thread.sleep(50);
                }
                catch (InterruptedException e) {
                    // ignore
                }
                // Runs even if the sleep was interrupted, since the exception is ignored.
                localPreferences = SettingsManager.getLocalPreferences();
                return localPreferences;
            }

            // 加载首选项并设置它。
            @Override
            public void finished() {
                String nickname = localPreferences.getDefaultNickname();
                if (nickname == null) {
                    nickname = SparkManager.getSessionManager().getUsername();
                }
                // 获取键盘鼠标无操作切换在线状态
                boolean mouseKeyboardNotAction = localPreferences.isMouseKeyboardNotActionSelected();
                // 获取状态切换模式
                boolean statusSwitching = localPreferences.isStatusSwitchingSelected();
                // 获取密码锁定窗口
                boolean lockOO = localPreferences.isLockOOSelected();
                // 获取登录状态
                int loginStatus = localPreferences.getLoginStatu();
                // 获取递减状态切换
                int leaveAndBusy = localPreferences.getLeaveAndBusyState();
                // 将获取的设置重新填充到面板
                presencePanel.setLoginStatus(loginStatus);
                // These setters pass the values on to the status switch panel inside
                // PresencePreferencePanel.
                presencePanel.setLeaveAndBusyStatusSwitching(leaveAndBusy);
                presencePanel.setMouseKeyboardNotActionSelected(mouseKeyboardNotAction);
                presencePanel.setStatusSwitchingSelected(statusSwitching);
                presencePanel.setLockOOSelected(lockOO);
            }
        };

        thread.start();

    }

    /**提交面板设置并保存*/
    public void commit() {
        // 设置登录状态
        pref.setLoginStatu(presencePanel.getLoginStatus());
        // 设置递减状态切换
        pref.setLeaveAndBusyState(presencePanel.getLeaveAndBusyStatusSwitching());
        // 设置键盘鼠标无操作切换在线状态
        pref.setMouseKeyboardNotActionSelected(presencePanel.getMouseKeyboardNotActionSelected());
        // 设置状态切换模式
        pref.setStatusSwitchingSelected(presencePanel.getStatusSwitchingSelected());
        // 设置密码锁定窗口
        pref.setLockOOSelected(presencePanel.getLockOOSelected());
        // 保存在线状态设置内容
        SettingsManager.saveSettings();
    }

    public Object getData() {
        // Returns the stored preferences, not the panel's unsaved values.
        return SettingsManager.getLocalPreferences();
    }

    public String getErrorMessage() {
        return "";
    }


    /**
     * Nothing is validated: data is always accepted and the error message is empty.
     */
    public boolean isDataValid() {
        return true;
    }

    public JComponent getGUI() {
        // Returns the same panel instance on every call, so what load() fills is what the page
        // shows.
        return presencePanel;
    }

    public String getNamespace() {
        return NAMESPACE;
    }

    public void shutdown() {
        // Any shutdown writes the panel values into the preferences and saves them.
        commit();
    }

    public int getProperty() {
        return 2;
    }

}
