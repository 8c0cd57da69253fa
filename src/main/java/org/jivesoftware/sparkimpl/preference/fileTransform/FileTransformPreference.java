/*
 * Registers the file-transfer preferences page, whose GUI is a FileTransformPreferencePanel built
 * together with this object. On commit it copies the download folder typed in that panel into the
 * local preferences and saves settings through SettingsManager, and shutdown runs the same commit.
 * Loading only fetches the local preferences on a SwingWorker after a 50 ms pause.
 */
package org.jivesoftware.sparkimpl.preference.fileTransform;

import javax.swing.Icon;
import javax.swing.JComponent;

import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.spark.core.util.SwingWorker;
import org.jivesoftware.spark.preference.Preference;
import org.jivesoftware.sparkimpl.settings.local.LocalPreferences;
import org.jivesoftware.sparkimpl.settings.local.SettingsManager;

public class FileTransformPreference implements Preference {

	/**
	 * Created together with this object, so the path field is filled from the stored download
	 * directory at construction time.
	 */
	private FileTransformPreferencePanel fileTransformPreferencePanel = new FileTransformPreferencePanel();

    public static final String NAMESPACE = "http://www.jivesoftware.org/spark/fileTransform";


    public String getTitle() {
        return Res.getString("listTitle.fileTransform");
    }
    
    @Override
    public String getListName() {
        return Res.getString("listTitle.fileTransform");
    }

    @Override
    public String getTooltip() {
        return Res.getString("listTitle.fileTransform");
    }

    @Override
    public Icon getIcon() {
        return SparkRes.getImageIcon("SETTING_FILE_TRANSFER_IMAGE");
    }

    public void load() {
        SwingWorker thread = new SwingWorker() {
            LocalPreferences localPreferences;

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

        // Order matters here: the panel value is written into the shared preferences object before
        // saveSettings runs, otherwise the save would miss the new folder.
        LocalPreferences pref = SettingsManager.getLocalPreferences();

    	String downloadDir = fileTransformPreferencePanel.getDownloadDir();
    	 pref.setDownloadDir(downloadDir);

        SettingsManager.saveSettings();
    }

    public Object getData() {
        return SettingsManager.getLocalPreferences();
    }


    public String getErrorMessage() {
        return "";
    }

    /**
     * Always reports valid, so whatever text is in the path field, empty included, reaches
     * setDownloadDir on commit.
     */
    public boolean isDataValid() {
        return true;
    }

    public JComponent getGUI() {
        return fileTransformPreferencePanel;
    }

    public String getNamespace() {
        return NAMESPACE;
    }

    public void shutdown() {
        commit();
    }

    public int getProperty() {
        return 1;
    }

}
