package org.jivesoftware.sparkimpl.preference.voiceandvedio;

import javax.swing.Icon;
import javax.swing.JComponent;

import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.spark.preference.Preference;
import org.jivesoftware.sparkimpl.settings.local.SettingsManager;

/**
 * Preference page grouping the voice and video sections.
 */
public class VoiceVideoPreference implements Preference {
	private VoiceVideoPreferencePanel panel;
	public static String NAMESPACE ="voiceandvideo";
	
	public String getTitle(){
		return Res.getString("listTitle.voiceandvideo");
	}
	@Override
	public Icon getIcon() {
		return SparkRes.getImageIcon("SETTING_VEDIO_IMAGE");
	}

	@Override
	public String getTooltip() {
		return Res.getString("listTitle.voiceandvideo");
	}

	@Override
	public String getListName() {
		return Res.getString("listTitle.voiceandvideo");
	}

	@Override
	public String getNamespace() {
		return NAMESPACE;
	}

	@Override
	public JComponent getGUI() {
		// Builds a new panel on every call, so no field state carries over from an earlier
		// instance.
		panel = new VoiceVideoPreferencePanel();
        
		return panel;
	}

	/**
	 * This method allows a <code>Preference</code> to
	 * load its data from a file. This file is the local cache for a user's
	 * preferences.
	 */
	public void loadFromFile() {

	}

	/**
	 * Load any data that this preference has asynchronously. This method
	 * is called whenever the preference pane becomes visible.
	 */
	public void load() {

	}

	@Override
	public boolean isDataValid() {
		return true;
	}
	
	/**
	 * Error translations located here.
	 */
	public String getErrorMessage() {
		return null;
	}
	
	/**
	 * Return preference information (if any) to be saved to the
	 * preferences object from controlled field and views.
	 *
	 * @return the preference data to persist.
	 */
	public Object getData() {
		return null;
	}

	@Override
	public void commit() {
		SettingsManager.getLocalPreferences();
		
	}

	@Override
	public void shutdown() {

	}

	/**
	 * Get the sorting rank for this preference.
	 *
	 * @return the rank for this preference.
	 */
	@Override
	public int getProperty()
	{
	    // Sorting rank of this page; VCardSetPreference uses 3.
	    return 1;
	}
}
