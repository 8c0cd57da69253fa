/*
 * Supplies the title, tooltip, icon and namespace for a privacy page whose GUI is a PrivacyPanel,
 * a panel that adds no components of its own. load fetches the local preferences in a worker whose
 * finished step changes nothing. commit fetches them and saves them without setting any value, and
 * shutdown runs commit.
 */
package org.jivesoftware.sparkimpl.preference.privacy;

import javax.swing.Icon;
import javax.swing.JComponent;

import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.spark.core.util.SwingWorker;
import org.jivesoftware.spark.preference.Preference;
import org.jivesoftware.sparkimpl.settings.local.LocalPreferences;
import org.jivesoftware.sparkimpl.settings.local.SettingsManager;

/**
 * Privacy Preferences.
 */
public class PrivacyPreference implements Preference{
	
    /**
     * The panel returned by getGUI. load and commit never read from it or write to it.
     */
    private PrivacyPanel privacyPanel =  new PrivacyPanel();

    /**
     * Returned by getNamespace.
     */
    public static final String NAMESPACE = "http://www.jivesoftware.org/spark/privacy";

    public String getTitle() {
        return Res.getString("title.privacy");
    }

    public String getListName() {
        return Res.getString("title.privacy");
    }

    public String getTooltip() {
        return Res.getString("tooltip.privacy");
    }

    public Icon getIcon() {
        return SparkRes.getImageIcon("SETTING_PRIVATE_IMAGE");
    }

    public void load() {
    	
    	// construct fetches the preferences after a 50 ms pause, and finished is empty, so the
    	// fetched object is kept only in the worker's field.
    	final SwingWorker thread = new SwingWorker() {

            LocalPreferences localPreferences;

            public Object construct() {
                try {
                    Thread.sleep(50L);
                }
                catch (InterruptedException e) {

                }

                localPreferences = SettingsManager.getLocalPreferences();
                return localPreferences;
            }

            // Intentionally left without work. Nothing is copied into privacyPanel.
            public void finished() {  
            	            	
            }
        };
        thread.start();
    }

    public void commit() {
    	
    	// The returned object is not kept. saveSettings follows with no value changed in between.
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
        return privacyPanel;
    }

    public String getNamespace() {
        return NAMESPACE;
    }

    public void shutdown() {
        // Closing runs the same fetch-and-save as commit.
        commit();
    }

    public int getProperty() {
        return 3;
    }

	
}
