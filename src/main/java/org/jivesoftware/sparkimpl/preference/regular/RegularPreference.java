/*
 * Connects the three settings sections to the stored local preferences. It owns one
 * RegularPreferencePanel: load fills it from LocalPreferences and commit writes it back. load
 * fetches the preferences through a SwingWorker and, in finished, copies the seven chat-window
 * flags, three contact-info flags and two screen-capture flags into the panel. commit reads the
 * same twelve values from the panel and saves them once. Because getGUI hands out that same panel,
 * the edits the user makes there are what commit persists, and shutdown reuses commit so closing
 * stores the current panel state too.
 */
package org.jivesoftware.sparkimpl.preference.regular;

import javax.swing.Icon;
import javax.swing.JComponent;

import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.SwingWorker;
import org.jivesoftware.spark.preference.Preference;
import org.jivesoftware.sparkimpl.settings.local.LocalPreferences;
import org.jivesoftware.sparkimpl.settings.local.SettingsManager;

/**
 * 功能：本地配置的设置类
 * 完成目的：系统本地设置相关逻辑实现
 */

public class RegularPreference implements Preference {
    /**
     * Built once with this object; load, commit and getGUI all work on this single instance, so
     * the values loaded are the ones the user sees and edits.
     */
    private RegularPreferencePanel regularPreferencePanel = new RegularPreferencePanel();
    /**
     * Identifier returned by getNamespace for this preference.
     */
    public static final String NAMESPACE = "http://www.jivesoftware.org/spark/regular";

    public String getTitle() {
        // The same resource string serves as the title, the list name and the tooltip.
        return Res.getString("listTitle.regular");
    }

    public String getListName() {
        return Res.getString("listTitle.regular");
    }

    public String getTooltip() {
        return Res.getString("listTitle.regular");
    }

    public Icon getIcon() {
        return SparkRes.getImageIcon("SETTING_NORMAL_IMAGE");
    }

    public void load() {
        // construct fetches the settings and finished applies them. The anonymous class's
        // localPreferences field carries the object from one to the other, so finished relies on
        // construct having assigned it.
        SwingWorker thread = new SwingWorker() {
            LocalPreferences localPreferences;

            public Object construct() {

                try {
                    // Waits 50 ms before reading the settings; an interrupt cuts the wait short
                    // and the lookup still proceeds.
                    Thread.sleep(50);
                }
                catch (InterruptedException e) {
                    // Do nothing.
                }
                localPreferences = SettingsManager.getLocalPreferences();
                return localPreferences;

            }

            public void finished() {

                // When no default nickname is stored, the session's user name is taken instead.
                String nickname = localPreferences.getDefaultNickname();

                if (nickname == null) {
                    nickname = SparkManager.getSessionManager().getUsername();
                }
                //聊天窗口面板
                boolean chatWindowPanelCheckBox_1_Selected = localPreferences.isChatWindowPanelCheckBox_1_Selected();
                boolean chatWindowPanelCheckBox_2_Selected = localPreferences.isChatWindowPanelCheckBox_2_Selected();
                boolean chatWindowPanelCheckBox_3_Selected = localPreferences.isChatWindowPanelCheckBox_3_Selected();
                boolean chatWindowPanelCheckBox_4_Selected = localPreferences.isChatWindowPanelCheckBox_4_Selected();
                boolean chatWindowPanelCheckBox_5_Selected = localPreferences.isChatWindowPanelCheckBox_5_Selected();
                boolean chatWindowPanelCheckBox_6_Selected = localPreferences.isChatWindowPanelCheckBox_6_Selected();
                boolean chatWindowPanelCheckBox_7_Selected = localPreferences.isChatWindowPanelCheckBox_7_Selected();

                // Stored flag n goes to chat-window box n. Keeping this numbering aligned with
                // commit is what makes a saved value come back to the same box.
                regularPreferencePanel.setChatWindowPanelCheckBox1(chatWindowPanelCheckBox_1_Selected);
                regularPreferencePanel.setChatWindowPanelCheckBox2(chatWindowPanelCheckBox_2_Selected);
                regularPreferencePanel.setChatWindowPanelCheckBox3(chatWindowPanelCheckBox_3_Selected);
                regularPreferencePanel.setChatWindowPanelCheckBox4(chatWindowPanelCheckBox_4_Selected);
                regularPreferencePanel.setChatWindowPanelCheckBox5(chatWindowPanelCheckBox_5_Selected);
                regularPreferencePanel.setChatWindowPanelCheckBox6(chatWindowPanelCheckBox_6_Selected);
                regularPreferencePanel.setChatWindowPanelCheckBox7(chatWindowPanelCheckBox_7_Selected);

//                联系人信息面板
                boolean LocalPrfContactInfoCheckBox_1 = localPreferences.isLocalPrfContactInfoCheckBox_1();
                boolean LocalPrfContactInfoCheckBox_2 = localPreferences.isLocalPrfContactInfoCheckBox_2();
                boolean LocalPrfContactInfoCheckBox_3 = localPreferences.isLocalPrfContactInfoCheckBox_3();
                regularPreferencePanel.setContactInfoCheckBox_1(LocalPrfContactInfoCheckBox_1);
                regularPreferencePanel.setContactInfoCheckBox_2(LocalPrfContactInfoCheckBox_2);
                regularPreferencePanel.setContactInfoCheckBox_3(LocalPrfContactInfoCheckBox_3);

                //屏幕截图面板
                boolean LocalPrfScreenCaptureRadioButton_1 = localPreferences.isScreenCapturePanelRadioButton_1();
                boolean LocalPrfScreenCaptureRadioButton_2 = localPreferences.isScreenCapturePanelRadioButton_2();
                // The two screen-capture flags are applied in order, and the buttons share a
                // ButtonGroup. A true for button 2 therefore replaces a true for button 1, so if
                // both were stored true, only button 2 ends up selected.
                regularPreferencePanel.setScreenCapturePanelRadioButton_1(LocalPrfScreenCaptureRadioButton_1);
                regularPreferencePanel.setScreenCapturePanelRadioButton_2(LocalPrfScreenCaptureRadioButton_2);

            }
        };

        // start returns at once and the panel is filled later, so right after load returns the
        // panel may still show its default states.
        thread.start();

    }

    public void commit() {
        // Works on the object the settings manager hands out; all twelve setters run before
        // saveSettings, so a single save covers every value.
        LocalPreferences pref = SettingsManager.getLocalPreferences();
        pref.setChatWindowPanelCheckBox_1_Selected(regularPreferencePanel.isChatWindowPanelCheckBox1());
        pref.setChatWindowPanelCheckBox_2_Selected(regularPreferencePanel.isChatWindowPanelCheckBox2());
        pref.setChatWindowPanelCheckBox_3_Selected(regularPreferencePanel.isChatWindowPanelCheckBox3());
        pref.setChatWindowPanelCheckBox_4_Selected(regularPreferencePanel.isChatWindowPanelCheckBox4());
        pref.setChatWindowPanelCheckBox_5_Selected(regularPreferencePanel.isChatWindowPanelCheckBox5());
        pref.setChatWindowPanelCheckBox_6_Selected(regularPreferencePanel.isChatWindowPanelCheckBox6());
        pref.setChatWindowPanelCheckBox_7_Selected(regularPreferencePanel.isChatWindowPanelCheckBox7());

//        联系人信息面板
        pref.setLocalPrfContactInfoCheckBox_1(regularPreferencePanel.isContactInfoCheckBox_1());
        pref.setLocalPrfContactInfoCheckBox_2(regularPreferencePanel.isContactInfoCheckBox_2());
        pref.setLocalPrfContactInfoCheckBox_3(regularPreferencePanel.isContactInfoCheckBox_3());

//        屏幕截图面板
        pref.setLocalPrfScreenCapturePanelRadioButton_1(regularPreferencePanel.isScreenCapturePanelRadioButton_1());
        pref.setLocalPrfScreenCapturePanelRadioButton_2(regularPreferencePanel.isScreenCapturePanelRadioButton_2());

        SettingsManager.saveSettings();
    }

    public Object getData() {
        // Returns the settings object itself, not the panel's values; the two agree only after
        // commit has run.
        return SettingsManager.getLocalPreferences();
    }

    public String getErrorMessage() {
        // No validation is done here: isDataValid always reports true and this message stays
        // empty.
        return "";
    }

    public boolean isDataValid() {
        return true;
    }

    public JComponent getGUI() {
        return regularPreferencePanel;
    }

    public String getNamespace() {
        return NAMESPACE;
    }

    public void shutdown() {
        // Saves the current panel state on shutdown through the same path as commit.
        commit();
    }

    public int getProperty() {
        return 1;
    }
}
