/*
 * Registers a preferences page for contact management. It supplies a localized title, list entry,
 * tooltip and icon, and hands out one prebuilt ContactManagePreferencePanel as its GUI. Loading
 * fetches the local preferences on a SwingWorker after a short pause. Commit and shutdown both end
 * by saving settings through SettingsManager.
 */
package org.jivesoftware.sparkimpl.preference.contactManage;

import javax.swing.Icon;
import javax.swing.JComponent;

import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.spark.core.util.SwingWorker;
import org.jivesoftware.spark.preference.Preference;
import org.jivesoftware.sparkimpl.settings.local.LocalPreferences;
import org.jivesoftware.sparkimpl.settings.local.SettingsManager;

public class ContactManagePreference implements Preference {

    /**
     * Built once when this preference is constructed, and getGUI returns this same instance every
     * time.
     */
    private ContactManagePreferencePanel contactManagePreferencePanel = new ContactManagePreferencePanel();

    public static final String NAMESPACE = "http://www.jivesoftware.org/spark/ContactManage";


    /**
     * Title, list name and tooltip all read the same resource key, so renaming that key changes
     * all three.
     */
    public String getTitle() {
        return Res.getString("listTitle.ContactManage");
    }

    @Override
    public String getListName() {
        return Res.getString("listTitle.ContactManage");
    }

    @Override
    public String getTooltip() {
        return Res.getString("listTitle.ContactManage");
    }

    @Override
    public Icon getIcon() {
        return SparkRes.getImageIcon("SETTING_CONTACT_FOBIDDEN_IMAGE");
    }

    public void load() {
        SwingWorker thread = new SwingWorker() {
            LocalPreferences localPreferences;

            // The 50 ms sleep runs before the fetch; an interrupt is swallowed and the fetch still
            // happens.
            public Object construct() {
                try {
                    Thread.sleep(50);
                }
                catch (InterruptedException e) {

                }
                localPreferences = SettingsManager.getLocalPreferences();
                return localPreferences;
            }

            public void finished() {
            }
        };
        thread.start();

    }

    public void commit() {

        SettingsManager.getLocalPreferences();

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
        return contactManagePreferencePanel;
    }

    public String getNamespace() {
        return NAMESPACE;
    }

    /**
     * Closing saves settings the same way an explicit commit does.
     */
    public void shutdown() {
        commit();
    }

    public int getProperty() {
        return 1;
    }

}
