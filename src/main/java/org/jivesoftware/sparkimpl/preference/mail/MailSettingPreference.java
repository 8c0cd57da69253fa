/*
 * Stores mail-server and disk-server connection settings for a preference entry that has no GUI,
 * and saves them as XML under the user directory. load() runs loadFromFile on a SwingWorker
 * background thread after a short pause. That call replaces the preferences field with the object
 * read from the file, or with a new empty one when the file is absent or cannot be read. commit()
 * and shutdown() write the current field back to the same file. Reading and writing share one
 * lazily built XStream.
 */
package org.jivesoftware.sparkimpl.preference.mail;

import com.thoughtworks.xstream.XStream;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

import javax.swing.Icon;
import javax.swing.JComponent;

import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.SwingWorker;
import org.jivesoftware.spark.core.util.log.Log;
import org.jivesoftware.spark.preference.Preference;
import org.jivesoftware.sparkimpl.settings.local.LocalPreferences;
import org.jivesoftware.sparkimpl.settings.local.SettingsManager;

public class MailSettingPreference implements Preference {
    /**
     * Starts as an empty object and is replaced as a whole, not changed in place, so a caller may
     * get this empty object until the background load finishes.
     */
    private MailSettingPreferences preferences = new MailSettingPreferences();
    private XStream xstream;
    public final static String NAMESPACE = "http://www.jivesoftware.org/spark/mailSetting";

    public String getTitle() {
        return Res.getString("title.mailSettings");
    }

    @Override
    public String getListName() {
        return Res.getString("title.mailSetting");
    }

    @Override
    public String getTooltip() {
        return Res.getString("tooltip.mailSetting");
    }

    @Override
    public Icon getIcon() {
        return SparkRes.getImageIcon("MAIL_24x24_IMAGE");
    }

    @Override
    public void load() {
        SwingWorker loadThemeThread = new SwingWorker() {

            LocalPreferences localPreferences;

            @Override
            public Object construct()
            {
                try {
					// The read is held back by 50 ms, and an interrupt is only logged, so loading
					// still goes ahead.
					Thread.sleep(50);
				} catch (InterruptedException e) {
					Log.error(e);
				}

                loadFromFile();

                localPreferences = SettingsManager.getLocalPreferences();



                return localPreferences;
            }

            @Override
            public void finished()
            {

            }
        };

        loadThemeThread.start();
    }

    @Override
    public void commit() {
    	saveMailsFile();
    }

    @Override
    public Object getData() {
        return SettingsManager.getLocalPreferences();
    }

    @Override
    public String getErrorMessage() {
        return "";
    }

    @Override
    public boolean isDataValid() {
        return true;
    }

    @Override
    public JComponent getGUI() {
        return null;
    }

    @Override
    public String getNamespace() {
        return NAMESPACE;
    }

    @Override
    public void shutdown() {
        commit();
    }

    private File getMailSettingsFile(){
        // Creates the "setting/mail&disk" folder under the user directory when it is missing, so
        // the writer in saveMailsFile has a parent folder to write into.
        File file = new File(SparkManager.getUserDirectory(),"setting/mail&disk");
        if (!file.exists()){
            file.mkdirs();
        }
        return new File(file,"mail&disk-settings.xml");
    }

    public void loadFromFile(){
        if (!getMailSettingsFile().exists()) {
            preferences = new MailSettingPreferences();
        } else {

            File settingsFile = getMailSettingsFile();
            try (FileReader reader = new FileReader(settingsFile)) {
                // If the XML root is not this settings class, or the file is malformed, the
                // exception is caught below and the defaults are used instead.
                preferences = (MailSettingPreferences)getXStream().fromXML(reader);

            } catch (Exception e) {
                Log.error("Error loading Sound Preferences.", e);
                preferences = new MailSettingPreferences();
            }
        }
    }

    private void saveMailsFile(){
        // FileWriter truncates the file first, and errors are only logged, so commit and shutdown
        // return normally even when nothing was saved.
        try (FileWriter writer = new FileWriter(getMailSettingsFile())) {
            getXStream().toXML(preferences,writer);
        }catch(Exception e){
            Log.error("Error saving mail settings.", e);
        }
    }

    public MailSettingPreferences getPreferences(){
        if (preferences == null) {
            load();
        }
        return preferences;
    }

    private XStream getXStream(){
        if (xstream == null) {
            xstream = new XStream();
            // The "mail" alias names the root element, and allowTypes lets XStream build only this
            // class when reading.
            xstream.alias("mail",MailSettingPreferences.class);
            xstream.allowTypes(new Class[]{MailSettingPreferences.class});
        }
        return xstream;
    }

	@Override
	public int getProperty() {
		return 0;
	}

}
