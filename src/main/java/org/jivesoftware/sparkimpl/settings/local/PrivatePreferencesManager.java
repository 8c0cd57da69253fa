package org.jivesoftware.sparkimpl.settings.local;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.log.Log;

/**
 * This class handles all retrieval and saving of our private client preferences.
 */
public class PrivatePreferencesManager
{
    private static PrivatePreferences privatePreferences;
    private static boolean loaded;
    private static List<PrivatePreferenceListener> listeners = new ArrayList<PrivatePreferenceListener>();

    private PrivatePreferencesManager()
    {
    }

    /**
     * Returns the current <code>PrivatePreferences</code> instance for Spark.
     *
     * @return the <code>PrivatePreferences</code> instance for Spark.
     */
    public static PrivatePreferences getPrivatePreferences()
    {
        // One object until the account's file can be read; then the file's values.
        if (privatePreferences == null || (!loaded && exists())) {
            loaded = exists();
            privatePreferences = loaded ? load() : new PrivatePreferences();
        }

        return privatePreferences;
    }

    /**
     * Saves the current client preferences and notifies the preference listeners.
     */
    public static void saveSettings()
    {

        Properties props = getPrivatePreferences().getProperties();
        if (loaded || !exists()) {
            try (FileOutputStream out = new FileOutputStream(getPrivateSettingsFile())) {
                props.store(out, "YY Settings");
                loaded = true;
            }
            catch (Exception e) {
                Log.error("Error saving settings.", e);
            }
        }

        fireListeners(privatePreferences);
    }

    /**
     * Returns true if the settings properties file exists.
     *
     * @return true if the settings properties file exists.
     */
    public static boolean exists()
    {
        if (SparkManager.getSessionManager() != null && getPrivateSettingsFile().exists()) {
            return true;
        }
        return false;
    }

    /**
     * Returns the private settings file on disk for each session.
     *
     * @return the private settings file.
     */
    public static File getPrivateSettingsFile()
    {

        File file = new File(SparkManager.getUserDirectory(), "config");
        if (!file.exists()) {
            file.mkdirs();
        }

        return new File(file, "private.settings");
    }

    /**
     * Load the client preferences.
     */
    private static PrivatePreferences load()
    {
        Properties props = new Properties();

        try (FileInputStream in = new FileInputStream(getPrivateSettingsFile())) {
            props.load(in);
        }
        catch (IOException e) {
            Log.error(e);
            loaded = false;
            return new PrivatePreferences();
        }

        return new PrivatePreferences(props);
    }

    /**
     * Adds a <code>PrivatePreferenceListener</code> for when preferences change.
     *
     * @param listener the listener to notify.
     */
    public static void addPreferenceListener( PrivatePreferenceListener listener )
    {
        listeners.add(listener);
    }

    /**
     * Removes a <code>PrivatePreferenceListener</code>
     *
     * @param listener the listener to notify.
     */
    public static void removePreferenceListener( PrivatePreferenceListener listener )
    {
        listeners.remove(listener);
    }

    private static void fireListeners( PrivatePreferences pref )
    {
        for (PrivatePreferenceListener listener : listeners) {
            listener.preferencesChanged(pref);
        }
    }


}
