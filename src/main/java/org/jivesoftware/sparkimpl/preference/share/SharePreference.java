/*
 * Connects the share settings panel to local preferences. load fetches the preferences in a
 * SwingWorker and, in finished, copies the status flags and file-sharing values into the panel.
 * commit writes the panel's values back, saves them and asks the session manager to reload its
 * share settings. Validation always passes and shutdown does nothing, so changes are kept only
 * through commit.
 */
package org.jivesoftware.sparkimpl.preference.share;

import com.thoughtworks.xstream.XStream;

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

public class SharePreference implements Preference{
    private XStream xstream;
    private SharePreferencePanel  sharePanel = new SharePreferencePanel();
    public static String NAMESPACE = "Share";
    /**
     * Fetched once when the object is built, and used by both finished and commit.
     */
    private final LocalPreferences pref = SettingsManager.getLocalPreferences();

	public String getTitle() {
		return Res.getString("title.share.preferences");	
       }

	@Override
	public Icon getIcon() {
		return SparkRes.getImageIcon("SETTING_INFO_SHARE_IMAGE");
   }

	@Override
	public String getTooltip() {
        return  Res.getString("title.share");
    }

	@Override
	public String getListName() {
		   return  Res.getString("title.share");
	}

	@Override
	public String getNamespace() {
        return NAMESPACE ;
	}

	@Override
	public void load() {
		 SwingWorker thread = new SwingWorker()
	        {

	            LocalPreferences localPreferences;

	            public Object construct()
	            {
	                try
	                {
	                    // Waits 50 ms before the fetch. An interruption is only logged, and the
	                    // fetch still runs.
	                    Thread.sleep(50);
	                }
	                catch (InterruptedException e)
	                {
	                    Log.error(e);
	                }

	                // finished reads this field rather than construct's return value.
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

	                // The two status flags come from the worker's fetched preferences; the
	                // file-sharing values below come from the pref field.
	                boolean inputStateSelected = localPreferences.isInputStateSelected();
	                boolean locationAndWeathe=localPreferences.isLocationAndWeatheSelected();
	                sharePanel.setInputStateSelected(inputStateSelected);
	                sharePanel.setLocationAndWeatheSelected(locationAndWeathe);

	                sharePanel.setPasswordEnable(pref.isSharePasswordEnable());
	                // A null or empty stored password leaves the field blank, through
	                // setSharePassword.
	                sharePanel.setSharePassword(pref.getSharePassword());
	                sharePanel.setShareDirectory(pref.getShareDirectory());
	                sharePanel.setShareTip(pref.isShareTip());
	                sharePanel.setCompress(pref.isCompress());
	            }
	        };

	        thread.start();
	}

	@Override
	public void commit() {
		pref.setInputStateSelected(sharePanel.getInputStateSelected());
	    pref.setLocationAndWeatheSelected(sharePanel.getLocationAndWeatheSelected());

	    pref.setPasswordEnable(sharePanel.isPasswordEnable());
	    pref.setShareTip(sharePanel.isShareTip());
	    // The field text is saved as it is. After the box is unticked by a click the field has
	    // been cleared, so an empty string is stored.
	    pref.setSharePassword(sharePanel.getPassword());
	    pref.setShareDirectory(sharePanel.getShareDirectory());
	    pref.setCompress(sharePanel.isCompress());

	    SettingsManager.saveSettings();
	    // The reload runs after saveSettings, so the session manager sees the values just written.
	    SparkManager.getSessionManager().loadSharePreferences();
	}

	@Override
	public boolean isDataValid() {
	        return true;
	}

	@Override
	public String getErrorMessage() {
		return  null;
	}

	@Override
	public JComponent getGUI() {
        return sharePanel;
	}

	@Override
	public Object getData() {
		return null;
	}

	@Override
	public void shutdown() {
	}

	@Override
	public int getProperty() {
		return 2;
	}

}
