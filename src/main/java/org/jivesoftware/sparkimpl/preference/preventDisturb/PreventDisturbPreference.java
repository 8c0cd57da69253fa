/*
 * Connects the do-not-disturb settings panel to the stored local preferences. load reads three
 * flags from LocalPreferences inside a SwingWorker and copies them into the panel's checkboxes.
 * commit copies the checkbox states back into the same three LocalPreferences properties and then
 * calls saveSettings. shutdown runs commit. One panel instance lives for the life of this object,
 * so getGUI, load and commit all work on the same checkboxes, and no flag is held in a field here.
 */
package org.jivesoftware.sparkimpl.preference.preventDisturb;

import javax.swing.Icon;
import javax.swing.JComponent;

import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.spark.core.util.SwingWorker;
import org.jivesoftware.spark.preference.Preference;
import org.jivesoftware.sparkimpl.settings.local.LocalPreferences;
import org.jivesoftware.sparkimpl.settings.local.SettingsManager;

/**
 * Prevent Disturb Preferences.
 */
public class PreventDisturbPreference implements Preference {
	
    /**
     * The only GUI instance, created with this object. The checkboxes inside it are the working
     * copy of the settings between load and commit.
     */
    private PreventDisturbPreferencePanel preventDisturbPreference =  new PreventDisturbPreferencePanel();

    /**
     * Returned by getNamespace.
     */
    public static final String NAMESPACE = "http://www.jivesoftware.org/spark/preventDisturb";

    public String getTitle() {
        return Res.getString("listTitle.preventDisturb");
    }

    public String getListName() {
        return Res.getString("listTitle.preventDisturb");
    }

    public String getTooltip() {
        return Res.getString("listTitle.preventDisturb");
    }

    public Icon getIcon() {
        return SparkRes.getImageIcon("SETTING_PRIVATE_IMAGE");
    }

    public void load() {
    	
    	// construct only fetches the preferences object, and finished pushes its flags into the
    	// panel. finished reads the localPreferences field that construct sets, so it relies on
    	// construct having run first.
    	final SwingWorker thread = new SwingWorker() {

            LocalPreferences localPreferences;

            public Object construct() {
                try {
                    // Pauses 50 ms before the read. If the thread is interrupted, the exception is
                    // ignored and the read still happens.
                    Thread.sleep(50L);
                }
                catch (InterruptedException e) {

                }

                localPreferences = SettingsManager.getLocalPreferences();
                return localPreferences;
            }

            public void finished() {  
            	
            	// Each flag maps to exactly one panel setter: account to account, video to video,
            	// stranger message to stranger message. The three calls touch different
            	// checkboxes, so their order does not matter.
            	boolean PreventDisdurbAccountCheckBoxSelected = localPreferences.isLocalPrfAccountCheckBoxSelected();
            	boolean PreventDisdurbVedioCheckBoxSelected = localPreferences.isLocalPrfVedioCheckBoxSelected();
            	boolean PreventDisdurbStrangerMessageCheckBoxSelected = localPreferences.isLocalStrangerMessagePanelcheckBoxSelected();
            	
            	preventDisturbPreference.setStrangerMessagePanelcheckBoxSelected(PreventDisdurbStrangerMessageCheckBoxSelected);
            	preventDisturbPreference.setAccountCheckBoxSelected(PreventDisdurbAccountCheckBoxSelected);
            	preventDisturbPreference.setVedioCheckBoxSelected(PreventDisdurbVedioCheckBoxSelected);
            	
            }
        };
        thread.start();
    }

    public void commit() {
    	
    	// Each checkbox goes back to the LocalPreferences setter that load read it from. If a pair
    	// is mismatched here, a flag would be saved under the wrong property.
    	LocalPreferences pref = SettingsManager.getLocalPreferences();

        pref.setLocalPrfAccountCheckBoxSelected(preventDisturbPreference.isAccountCheckBoxSelected());
        pref.setLocalPrfVedioCheckBoxSelected(preventDisturbPreference.isVedioCheckBoxSelected());
        pref.setLocalStrangerMessagePanelcheckBoxSelected(preventDisturbPreference.isStrangerMessagePanelcheckBoxSelected());
        
        // Called once, after all three setters, so one save covers every changed flag.
        SettingsManager.saveSettings();
    }

    /**
     * Returns the shared LocalPreferences object, not the panel's current checkbox states.
     */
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
        return preventDisturbPreference;
    }

    public String getNamespace() {
        return NAMESPACE;
    }

    public void shutdown() {
        // Closing goes through the same path as an explicit commit, so the current checkbox states
        // are saved.
        commit();
    }

    public int getProperty() {
        return 3;
    }
}
