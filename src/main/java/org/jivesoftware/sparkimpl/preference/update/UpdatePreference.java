/*
 * Connects the software-update panel to local preferences for the preference framework. load
 * copies four stored update flags into the panel from a background worker, commit copies the
 * panel's current values back and saves them, and shutdown simply commits. The panel is built once
 * with this object, and getGUI returns that same instance, so load, commit and the displayed
 * screen all act on it.
 */
package org.jivesoftware.sparkimpl.preference.update;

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
 * Providers the implementation of the Preference interface for SoftwareUpdate.
 */
public class UpdatePreference implements Preference {

    private UpdatePreferencePanel updatePanel = new UpdatePreferencePanel();

    /**
     * Namespace.
     */
    public static final String NAMESPACE = "http://www.jivesoftware.org/spark/update";

    /**
     * Fetched once when this object is created. commit writes into this instance, while getData
     * fetches the preferences again on each call.
     */
    LocalPreferences pref = SettingsManager.getLocalPreferences();

    /* (non-Javadoc)
     * @see org.jivesoftware.spark.preference.Preference#getTitle()
     */
    public String getTitle() {
        return Res.getString("title.update");
    }

    /* (non-Javadoc)
     * @see org.jivesoftware.spark.preference.Preference#getListName()
     */
    public String getListName() {
        return Res.getString("title.update");
    }

    /* (non-Javadoc)
     * @see org.jivesoftware.spark.preference.Preference#getTooltip()
     */
    public String getTooltip() {
        return Res.getString("tooltip.update");
    }

    /* (non-Javadoc)
     * @see org.jivesoftware.spark.preference.Preference#getIcon()
     */
    public Icon getIcon() {
        return SparkRes.getImageIcon("SETTING_IM_UPDATE_IMAGE");
    }

    /**
     * set all of the `software updates` configurations
     */
    public void load() {
        final SwingWorker thread = new SwingWorker() {
            LocalPreferences localPreferences;

            public Object construct() {
                try {
                    // Pauses for 50 ms before reading; an interrupt only ends the pause early, and
                    // loading continues.
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                }

                localPreferences = SettingsManager.getLocalPreferences();
                return localPreferences;
            }

            // Runs after construct has returned, so localPreferences is already set here.
            public void finished() {

                String nickname = localPreferences.getDefaultNickname();
                if (nickname == null) {
                    nickname = SparkManager.getSessionManager().getUsername();
                }

                boolean updatesInstall = localPreferences.isUpdatesInstallSelected();
                boolean updatesInstallAsk = localPreferences.isUpdatesInstallAskSelected();
                boolean updatesPrompt = localPreferences.isUpdatesPromptSelected();
                boolean betaChecking = localPreferences.isBetaCheckingEnabled();

                // The three radio buttons share a ButtonGroup, where passing false does not clear
                // a selected button and passing true deselects the others. If all three flags are
                // false the previous choice stays, and if two are true the later call wins:
                // install then ask leaves ask selected.
                updatePanel.setUpdatesInstallSelected(updatesInstall);
                updatePanel.setUpdatesInstallAskSelected(updatesInstallAsk);
                updatePanel.setUpdatesPromptSelected(updatesPrompt);
                updatePanel.setCheckForBeta(betaChecking);
            }
       };

       thread.start();

    }

    /* (non-Javadoc)
     * @see org.jivesoftware.spark.preference.Preference#commit()
     */
    public void commit() {

        //Saving Update Preferences
        pref.setUpdatesInstallSelected(updatePanel.getUpdatesInstallSelected());
        pref.setUpdatesInstallAskSelected(updatePanel.getUpdatesInstallAskSelected());
        pref.setUpdatesPromptSelected(updatePanel.getUpdatesPromptSelected());
        pref.setCheckForBeta(updatePanel.isBetaCheckingEnabled());
        // One save after all four setters, so the stored flags change together.
        SettingsManager.saveSettings();
    }
    /* (non-Javadoc)
     * @see org.jivesoftware.spark.preference.Preference#getData()
     */
	public Object getData() {
		LocalPreferences pref = SettingsManager.getLocalPreferences();

		return pref;
	}
	/* (non-Javadoc)
     * @see org.jivesoftware.spark.preference.Preference#getErrorMessage()
     */
	public String getErrorMessage() {
		return "";
	}
	/* (non-Javadoc)
     * @see org.jivesoftware.spark.preference.Preference#isDataValid()
     */
	public boolean isDataValid() {
		// No checks are made, because the flags come from radio buttons and a check box, which
		// only hold booleans.
		return true;
	}
	/* (non-Javadoc)
     * @see org.jivesoftware.spark.preference.Preference#getGUI()
     */
	public JComponent getGUI() {
		return updatePanel;
	}
	/* (non-Javadoc)
     * @see org.jivesoftware.spark.preference.Preference#getNamespace()
     */
	public String getNamespace() {
		return NAMESPACE;
	}
	/* (non-Javadoc)
     * @see org.jivesoftware.spark.preference.Preference#shutdown()
     */
	public void shutdown() {

        // Persists whatever the panel currently shows, just as commit does.
        commit();
	}

    /* (non-Javadoc)
     * @see org.jivesoftware.spark.preference.Preference#getProperty()
     */
    public int getProperty() {
        return 0;
    }
}
