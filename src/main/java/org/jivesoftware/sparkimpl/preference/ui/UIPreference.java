package org.jivesoftware.sparkimpl.preference.ui;

import javax.swing.Icon;
import javax.swing.JComponent;

import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.spark.core.util.SwingWorker;
import org.jivesoftware.spark.preference.Preference;
import org.jivesoftware.sparkimpl.settings.local.LocalPreferences;
import org.jivesoftware.sparkimpl.settings.local.SettingsManager;

/**
 * UI Preferences.
 */
public class UIPreference implements Preference {
    private UIOptionPanel panel;

    /**
     * Namespace for UI options.
     */
    public static final String NAMESPACE = "http://www.jivesoftware.org/spark/ui";

    /**
     * Setup the UIOptions Panel.
     */
    public UIPreference() {

        // Add UI
        panel = new UIOptionPanel();
    }

    public String getTitle() {
        return Res.getString("title.ui");
    }

    /**
     * Returns the name shown in the preference list.
     *
     * @return the name shown in the preference list.
     */
    public String getListName() {
        return Res.getString("title.ui");
    }

    /**
     * Returns a tooltip for the button used to open the Option Panel.
     */
    public String getTooltip() {
        return Res.getString("tooltip.ui");
    }

    /**
     * Returns an icon for the navigation bar.
     *
     * @return an icon for the navigation bar.
     */
    public Icon getIcon() {
        return SparkRes.getImageIcon("SMALL_OPTION_IMAGE");
    }

    /**
     * Load the UIOptions Panel from the local preferences.
     */
    public void load() {
        SwingWorker thread = new SwingWorker() {
            LocalPreferences localPreferences;

            public Object construct() {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    // No need to log.
                }

                localPreferences = SettingsManager.getLocalPreferences();

                return localPreferences;
            }

            // UI mode is not loaded here. Only the values listed below are copied into the panel.
            public void finished() {
                boolean isFrequentContactsEnabled = localPreferences.isFrequentContactsEnabled();
                boolean isHistoryContactsEnabled = localPreferences.isHistoryContactsEnabled();
                // Only mode 3 shows as big. Any other stored mode leaves the box clear, and commit
                // then writes it back as 1.
                boolean isBigAvatar = localPreferences.getAvatarMode() == 3;
                boolean isAnimaEnable = localPreferences.isAnimaEnable();
                String loginEffect = localPreferences.getLoginAnimaType();

                String contacsEffect = localPreferences.getContactListEffect();

                boolean windowFocus = localPreferences.isWindowTakesFocus();

                panel.setShowWindowPopup(windowFocus);
                panel.setShowFrequentContacts(isFrequentContactsEnabled);
                panel.setShowHistoryContacts(isHistoryContactsEnabled);
                panel.setContactsFullScreen(localPreferences.isContactsFullScreen());
                panel.setBigAvatar(isBigAvatar);
                panel.setAnimaEnable(isAnimaEnable);
                // A stored effect that matches no entry selects the first combo item, so saving
                // writes that first effect back.
                panel.setLoginEffect(loginEffect);
                panel.setContactsEffect(contacsEffect);
            }
        };

        thread.start();
    }

    /**
     * Save changes to the local preferences.
     */
    public void commit() {
        final LocalPreferences pref = SettingsManager.getLocalPreferences();
        pref.setFrequentContactsEnable(panel.isFrequentContactsShow());
        pref.setHistoryContactsEnabled(panel.isHistoryContactsShow());
        pref.setContactsFullScreen(panel.isContactsFullScreen());

        // 3 is the big avatar mode, 1 the small one
        pref.setAvatarMode(panel.isBigAvatar() ? 3 : 1);
        pref.setAnimaEnable(panel.isAnimaEnable());
        pref.setLoginAnimaType(panel.getLoginEffect());
        pref.setContactListEffect(panel.getContactsEffect());

        pref.setWindowTakesFocus(panel.shouldWindowPopup());

        SettingsManager.saveSettings();
    }

    /**
     * Return the underlying UI Preference data structure.
     *
     * @return the UI Preference data structure.
     */
    public Object getData() {
        return SettingsManager.getLocalPreferences();
    }

    /**
     * Returns error messages.
     *
     * @return the error messages (if any).
     */
    public String getErrorMessage() {
        return "";
    }

    /**
     * Returns if the data in the underlying GUI is valid.
     *
     * @return true if valid, false otherwise.
     */
    public boolean isDataValid() {
        return true;
    }

    /**
     * Returns the main GUI component.
     *
     * @return the main GUI component.
     */
    public JComponent getGUI() {
        return panel;
    }

    /**
     * Returns the namespace of this preference.
     *
     * @return the namespace of this preference.
     */
    public String getNamespace() {
        return NAMESPACE;
    }

    /**
     * Called when Spark is being shutdown.
     */
    public void shutdown() {
        // No action performed
    }

    public int getProperty() {
        return 0;
    }
}
