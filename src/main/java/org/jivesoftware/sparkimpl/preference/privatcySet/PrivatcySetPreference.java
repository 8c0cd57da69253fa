/*
 * Sends the user's per-field profile visibility choices out when settings are committed. commit
 * collects a key-to-"true"/"false" map from the panel, derives the user name from the session JID,
 * and passes the same map first to SendInfo.setUserProperties and then to ContactItemHelper. load
 * does no work, so the panel's values come only from how it builds its tables. shutdown runs
 * commit.
 */
package org.jivesoftware.sparkimpl.preference.privatcySet;

import java.util.Map;

import javax.swing.Icon;
import javax.swing.JComponent;

import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.preference.Preference;
import org.jivesoftware.spark.ui.ContactItemHelper;
import org.jivesoftware.sparkimpl.plugin.alerts.SendInfo;
import org.jivesoftware.sparkimpl.settings.local.SettingsManager;

/**
 * Privacy Setting Preferences.
 */
public class PrivatcySetPreference implements Preference {
	
    /**
     * Created once. Its tables hold the visibility choices that commit reads.
     */
    private PrivatcySetPreferencePanel privatcySetPreferencePanel =  new PrivatcySetPreferencePanel();

    /**
     * Returned by getNamespace.
     */
    public static final String NAMESPACE = "http://www.jivesoftware.org/spark/privatcySet";

    public String getTitle() {
        return Res.getString("listTitle.privatcySet");
    }

    public String getListName() {
        return Res.getString("listTitle.privatcySet");
    }

    public String getTooltip() {
        return Res.getString("listTitle.privatcySet");
    }

    public Icon getIcon() {
        return SparkRes.getImageIcon("SETTING_TREEVIEW_PREVENTANNOY_IMAGE");
    }


    /**
     * Empty. No stored values are pushed into the panel here.
     */
    public void load() {
    	
    	
        }

    

    public void commit() {
        
    	// getResult builds a new map on each call, so this map belongs only to this commit.
    	Map<String, String> result = privatcySetPreferencePanel.getResult();
		
        String jid = SparkManager.getSessionManager().getJID();
        // parseName takes the part before '@', so a JID like user@host/res gives "user".
        String username = StringUtils.parseName(jid);
		try {
			// If this throws XMPPException, the ContactItemHelper call below is skipped. The
			// exception is printed and not rethrown.
			SendInfo.setUserProperties(username, result);
			
			ContactItemHelper.getInstance().setUserProperties(username, result);
		} catch (XMPPException e) {
			e.printStackTrace();
		}finally{
			// Runs on success and failure alike. It empties only this call's map.
			result.clear();
		}
    }

    /**
     * Returns the local preferences, which are unrelated to the visibility map.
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
        return privatcySetPreferencePanel;
    }

    public String getNamespace() {
        return NAMESPACE;
    }

    public void shutdown() {
        commit();
    }

    public int getProperty() {
        return 3;
    }
}
