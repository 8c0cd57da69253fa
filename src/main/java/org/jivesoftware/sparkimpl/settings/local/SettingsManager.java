package org.jivesoftware.sparkimpl.settings.local;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.jivesoftware.spark.patch.resources.AppPatchRes;

/**
 * Loads and saves the {@link LocalPreferences}: one file for the whole program,
 * <code>~/&lt;app name&gt;/local.settings</code> (the same folder under which the patcher keeps
 * downloaded updates). The file is read on first use and written by {@link #saveSettings()}.
 */
public class SettingsManager {
    private static final Logger logger_ = Logger.getLogger(SettingsManager.class);

    private static LocalPreferences localPreferences;

    private SettingsManager() {
    }

    /**
     * Returns the settings, loading them from the settings file on first use. While the file does
     * not exist, every value has its default.
     *
     * @return the settings of the program.
     */
    public static synchronized LocalPreferences getLocalPreferences() {
        if (localPreferences == null) {
            localPreferences = new LocalPreferences(load());
        }
        return localPreferences;
    }

    /**
     * Writes the settings to the settings file.
     */
    public static synchronized void saveSettings() {
        File file = getSettingsFile();
        OutputStream out = null;
        try {
            file.getParentFile().mkdirs();
            out = new FileOutputStream(file);
            getLocalPreferences().getProperties().store(out, "Local settings");
        }
        catch (IOException e) {
            logger_.error("Unable to save the settings to " + file.getAbsolutePath(), e);
        }
        finally {
            close(out);
        }
    }

    /**
     * @return true if the settings file exists.
     */
    public static boolean settingsExist() {
        return getSettingsFile().exists();
    }

    /**
     * @return the folder of the program's own files under the user's home.
     */
    public static File getSettingsDirectory() {
        return new File(System.getProperty("user.home"), AppPatchRes.getString("app.name"));
    }

    /**
     * @return the settings file.
     */
    public static File getSettingsFile() {
        return new File(getSettingsDirectory(), "local.settings");
    }

    private static Properties load() {
        Properties props = new Properties();
        File file = getSettingsFile();
        if (!file.exists()) {
            return props;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            props.load(in);
        }
        catch (IOException e) {
            logger_.error("Unable to read the settings from " + file.getAbsolutePath(), e);
        }
        finally {
            close(in);
        }
        return props;
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            }
            catch (IOException e) {
                logger_.warn("Unable to close the settings file", e);
            }
        }
    }
}
