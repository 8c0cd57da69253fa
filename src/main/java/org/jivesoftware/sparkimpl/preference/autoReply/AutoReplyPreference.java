/*
 * Settings page entry for automatic replies, backed by LocalPreferences from SettingsManager. load
 * reads the leave-and-busy flag in a SwingWorker and ticks the panel's checkbox. commit copies the
 * checkbox state back and saves the settings, and shutdown runs the same commit. getData returns
 * the LocalPreferences from SettingsManager.
 */
package org.jivesoftware.sparkimpl.preference.autoReply;

import javax.swing.Icon;
import javax.swing.JComponent;

import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.SwingWorker;
import org.jivesoftware.spark.preference.Preference;
import org.jivesoftware.sparkimpl.settings.local.LocalPreferences;
import org.jivesoftware.sparkimpl.settings.local.SettingsManager;

public class AutoReplyPreference implements Preference {

    /**
     * One panel per preference. getGUI returns this same instance, so load and commit work on the
     * panel the user sees.
     */
    private AutoReplyPreferencePanel panel = new AutoReplyPreferencePanel();
    public static final String NAMESPACE = "http://www.jivesoftware.org/spark/autoReply";

    public String getTitle() {
        return Res.getString("title.auto.reply");
    }

    public String getListName() {
        return Res.getString("title.auto.reply");
    }

    public String getTooltip() {
        return Res.getString("tooltip.auto.reply");
    }

    public Icon getIcon() {
        return SparkRes.getImageIcon("SETTING_AUTO_REPLY_IMAGE");
    }

    public void load() {
        SwingWorker thread = new SwingWorker() {
            LocalPreferences localPreferences;

            public Object construct() {
                try {
                    // A 50 ms pause before reading; an interrupt only ends it early.
                    Thread.sleep(50);
                }
                catch (InterruptedException e) {
                }

                localPreferences = SettingsManager.getLocalPreferences();
                return localPreferences;
            }

            public void finished() {
                String nickname = localPreferences.getDefaultNickname();
                if (nickname == null) {
                    nickname = SparkManager.getSessionManager().getUsername();
                }
                
                // Read from the object that construct stored, so this step relies on construct
                // having run first.
                boolean leaveAndBusyReply = localPreferences.isLeaveAndBusyReplySelected();
                
                // Show the stored setting in the panel.
                panel.setLeaveAndBusyReplySelected( leaveAndBusyReply );
            }
        };

        thread.start();
    }

    public void commit() {
        LocalPreferences pref = SettingsManager.getLocalPreferences();
        
        // Only the checkbox is written here; this commit does not store the panel's reply table.
        pref.setLeaveAndBusyReplySelected(panel.getLeaveAndBusyReplySelected());
        
        // Persists the updated preferences through SettingsManager after the flag is set.
        SettingsManager.saveSettings();
    }

    public Object getData() {
        return SettingsManager.getLocalPreferences();
    }

    public String getErrorMessage() {
        return "";
    }

    public boolean isDataValid() {
        return true;
    }

    public JComponent getGUI() {
        // Return the GUI container associated with this preference item.
        return panel;
    }

    public String getNamespace() {
        return NAMESPACE;
    }

    public void shutdown() {
        commit();
    }

    public int getProperty() {
        return 2;
    }
}
