package org.jivesoftware.sparkimpl.preference.conference;

import javax.swing.Icon;
import javax.swing.JComponent;

import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.spark.core.util.SwingWorker;
import org.jivesoftware.spark.preference.Preference;
import org.jivesoftware.sparkimpl.settings.local.LocalPreferences;
import org.jivesoftware.sparkimpl.settings.local.SettingsManager;

/**
 * Exposes the video conference settings as a Preference, using a single VedioConfPanel as its GUI.
 * load reads LocalPreferences on a SwingWorker after a short pause and applies the values to the
 * panel in finished. commit writes the panel's URL back and saves the settings, and shutdown
 * simply commits.
 */
public class VedioConfPreference implements Preference {

	/**
	 * Created together with the preference, so the panel's constructor already sets the checkbox
	 * from the stored URL before load runs.
	 */
	private VedioConfPanel vedioConfPanel = new VedioConfPanel();

	public static final String NAMESPACE = "http://www.jivesoftware.org/spark/vedioConf";


	public VedioConfPreference() {
	}

	public String getTitle() {
		return Res.getString("title.vedioConf");
	}

	public String getListName() {
		return Res.getString("title.vedioConf");
	}

	public String getTooltip() {
		return Res.getString("tooltip.vedioConf");
	}

	public Icon getIcon() {
		return SparkRes.getImageIcon("SETTING_VEDIO_IMAGE");
	}

	public void load() {

		SwingWorker thread = new SwingWorker() {
			LocalPreferences localPreferences;

			public Object construct() {
				try {
					// Waits 50 ms before reading; an interruption is ignored and the read still
					// happens.
					java.lang.Thread.sleep(50);
				} catch (InterruptedException e) {
				}

				localPreferences = SettingsManager.getLocalPreferences();

				return localPreferences;
			}

			public void finished() {
	
				// Uses the same non-blank test as the panel constructor to set the checkbox and
				// the app-panel button, then puts the stored URL into the field, where null or
				// empty leaves it empty.
				vedioConfPanel.setVeioConfEnable(localPreferences.getVedioConfUrl()!=null && !localPreferences.getVedioConfUrl().trim().equals(""));
				vedioConfPanel.setVedioConf(localPreferences.getVedioConfUrl());
			}
		};

		thread.start();

	}

	public void commit() {
		final LocalPreferences pref = SettingsManager.getLocalPreferences();
		// If the checkbox was cleared, the field was emptied, so this stores an empty URL, which
		// load and the panel both treat as disabled.
		pref.setVedioConfUrl(vedioConfPanel.getVedioConfUrl());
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
		return vedioConfPanel;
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
