/*
 * Connects the file-record settings panel to the preferences framework. load fetches the local
 * preferences in a SwingWorker and, in finished, copies the save route and the three folder flags
 * into the panel. commit copies the same four values back and persists them, and shutdown simply
 * commits, so panel edits are saved on shutdown. Validation always passes, so commit is never
 * blocked.
 */
package org.jivesoftware.sparkimpl.preference.record;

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
 * Description: file record preference
 */
public class FileRecordPreference implements Preference
{
    /**
     * Created once in the constructor and returned by getGUI, so load and commit always work on
     * the same panel instance.
     */
    private FileRecordPreferencePanel fileRecordPanel;

    public FileRecordPreference()
    {
        fileRecordPanel = new FileRecordPreferencePanel();
    }

    public String getTitle()
    {
        return Res.getString("title.file.record");
    }

    public String getListName()
    {
        return Res.getString("title.file.record");
    }

    public String getTooltip()
    {
        return Res.getString("tooltip.file.record");
    }

    public Icon getIcon()
    {
        return SparkRes.getImageIcon("SETTING_FILE_RECORD_IMAGE");
    }

    public void load()
    {
        SwingWorker thread = new SwingWorker()
        {
            // Holds the result of construct so that finished can read it.
            LocalPreferences localPreferences;

            public Object construct()
            {
                try
                {
                    // A 50 ms pause before reading settings. If the sleep is interrupted, the load
                    // still continues.
                    Thread.sleep(50);
                }
                catch (InterruptedException e)
                { /* */
                }
                localPreferences = SettingsManager.getLocalPreferences();
                return localPreferences;
            }

            public void finished()
            {
                String nickname = localPreferences.getDefaultNickname();
                if (nickname == null)
                {
                    nickname = SparkManager.getSessionManager().getUsername();
                }

                boolean customFoler = localPreferences.isCustomFolerSelected();
                boolean saveInstallDirectoryFoler = localPreferences.isSaveInstallDirectoryFolerSelected();
                boolean personalFoler = localPreferences.isPersonalFolerSelected();

                // The route is set before the radios. The two radios share a ButtonGroup, so if
                // both flags are true, the later install-directory call leaves that option
                // selected.
                fileRecordPanel.setFileSaveRoute(localPreferences.getFileSaveRoute());
                fileRecordPanel.setCustomFolerSelected(customFoler);
                fileRecordPanel.setSaveInstallDirectoryFolerSelected(saveInstallDirectoryFoler);
                // This goes to the clean panel's checkbox, which also enables or disables its
                // spinner.
                fileRecordPanel.setPersonalFolerSelected(personalFoler);
            }
        };

        thread.start();
    }

    public void commit()
    {
        LocalPreferences pref = SettingsManager.getLocalPreferences();
        // The route text is stored as typed, even when the custom option is not selected.
        pref.setFileSaveRoute(fileRecordPanel.getFileSaveRoute());
        pref.setCustomFolerSelected(fileRecordPanel.getCustomFolerSelected());
        pref.setSaveInstallDirectoryFolerSelected(fileRecordPanel.getSetSaveInstallDirectoryFolerSelectedFolerSelected());
        pref.setPersonalFolerSelected(fileRecordPanel.getPersonalFolerSelected());

        // Without this call, the updated values would stay only in the in-memory preferences
        // object.
        SettingsManager.saveSettings();
    }

    public Object getData()
    {
        // Returns the shared preferences object itself, not a snapshot of the panel.
        return SettingsManager.getLocalPreferences();
    }

    public String getErrorMessage()
    {
        return "";
    }

    public boolean isDataValid()
    {
        return true;
    }

    public JComponent getGUI()
    {
        return fileRecordPanel;
    }

    public String getNamespace()
    {
        return NAMESPACE;
    }

    public static final String NAMESPACE = "http://www.jivesoftware.org/spark/fileRecord";

    public void shutdown()
    {
        commit();
    }

    public int getProperty()
    {
        return 0;
    }
}
