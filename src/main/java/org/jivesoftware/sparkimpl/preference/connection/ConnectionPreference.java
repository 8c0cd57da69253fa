/*
 * Links the connection settings screen to the stored settings. The constructor builds one
 * ConnectionPreferencePanel; getGUI hands it out, and load and commit both read and write it, so
 * all three work on that single object. load copies stored values into the panel, commit copies
 * them back and saves, and shutdown just commits. The proxy password is kept in the private
 * preferences from PrivatePreferencesManager, while every other field goes to LocalPreferences
 * from SettingsManager.
 */
package org.jivesoftware.sparkimpl.preference.connection;

import javax.swing.Icon;
import javax.swing.JComponent;

import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.spark.core.util.SwingWorker;
import org.jivesoftware.spark.preference.Preference;
import org.jivesoftware.sparkimpl.settings.local.LocalPreferences;
import org.jivesoftware.sparkimpl.settings.local.PrivatePreferencesManager;
import org.jivesoftware.sparkimpl.settings.local.SettingsManager;

/**
 * Connection Preference controls the connection configuration for Spark.
 * <p>
 * This is for networking configurations only.
 * </p>
 */
public class ConnectionPreference implements Preference {
    /**
     * Created once in the constructor and never replaced, so the component returned by getGUI is
     * the one that load fills and commit reads.
     */
    private ConnectionPreferencePanel panel;

    /**
     * The namespace for the connection preferences.
     */
    public static final String NAMESPACE = "http://www.jivesoftware.org/spark/connection";
  

    /**
     * Constructs the specific Connection Preference class.
     */
    public ConnectionPreference() {
        panel = new ConnectionPreferencePanel();
        
    }

    public String getListName() {
        return Res.getString("title.connection");
    }

    public String getTooltip() {
        return Res.getString("tooltip.connection");
    }

    public Icon getIcon() {
        return SparkRes.getImageIcon("SETTING_NET_CONNECTION_IMAGE");
    }
   


    public void load() {
        // construct fetches the preferences and keeps them in the worker's field; finished then
        // reads that field, so it relies on construct having completed first.
        SwingWorker thread = new SwingWorker() {
            LocalPreferences localPreferences;
            

            public Object construct() {
                try {
                    // A short pause before reading the settings; an interrupt only ends the pause
                    // early, and loading goes on.
                    Thread.sleep(50);
                }
                catch (InterruptedException e) {
                    // No need to handle
                }

                localPreferences = SettingsManager.getLocalPreferences();
                return localPreferences;
            }

            public void finished() {
                String useProxy = localPreferences.getUseProxyType();
                String serverUsedProxy = localPreferences.getServerUsedProxy();
                panel.setUseProxy(useProxy);
                panel.setLoginServerUsedProxy(serverUsedProxy);
                panel.setAddrssNote(localPreferences.getAddrssNote());
                panel.setUserNameNote(localPreferences.getUserNameNote());
                // The password comes from the private preferences store rather than from
                // localPreferences.
                panel.setPassWordNote(PrivatePreferencesManager.getPrivatePreferences().getPassWordNote());
                panel.setPortNote(localPreferences.getPortNote());
                panel.setDomainNote(localPreferences.getDomainNote());
                panel.setProxyPort(localPreferences.getProxyPort());
            }
        };

        thread.start();
    }

    public void commit() {

        // Writes every panel value over the stored one, including values load never changed; the
        // password again goes to the private store.
        LocalPreferences pref = SettingsManager.getLocalPreferences();
        pref.setUseProxy(panel.getUseProxy());
        pref.setServerUsedProxy(panel.getLoginServerUsedProxy());
        pref.setAddrssNote(panel.getAddrssNote());
        pref.setUserNameNote(panel.getUserNameNote());
        PrivatePreferencesManager.getPrivatePreferences().setPassWordNote(panel.getPassWordNote());
        pref.setPortNote(panel.getPortNote());
        pref.setDomainNote(panel.getDomainNote());
        // If the port text on the panel is not a number, getProxyPort yields 8000, and that value
        // is what gets stored.
        pref.setProxyPort(panel.getProxyPort());
        // Both stores are saved, because the password lives in a different store from the rest.
        PrivatePreferencesManager.saveSettings();
        SettingsManager.saveSettings();
    }

    /**
     * No validation: every panel state is accepted, and the error message below is always empty.
     */
    public boolean isDataValid() {
        return true;
    }

    public String getErrorMessage() {
        return "";
    }

    public JComponent getGUI() {

        return panel;
    }

    /**
     * Returns the namespace for the <code>Connection</code> preference.
     *
     * @return the Connection namespace.
     */
    public String getNamespace() {
        return NAMESPACE;
    }

    public void shutdown() {
        // Closing commits, so whatever the panel holds at shutdown is saved.
        commit();
    }

	@Override
	public Object getData() {
		return SettingsManager.getLocalPreferences();
	}

	@Override
	public int getProperty() {
		return 0;
	}


}
