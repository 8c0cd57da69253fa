package org.jivesoftware.sparkimpl.preference.messageRecordSafe;

import javax.swing.Icon;
import javax.swing.JComponent;

import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.spark.core.util.Encryptor;
import org.jivesoftware.spark.core.util.ModelUtil;
import org.jivesoftware.spark.core.util.SwingWorker;
import org.jivesoftware.spark.preference.Preference;
import org.jivesoftware.sparkimpl.settings.local.LocalPreferences;
import org.jivesoftware.sparkimpl.settings.local.PrivatePreferencesManager;
import org.jivesoftware.sparkimpl.settings.local.SettingsManager;

/**
 * 控制显示于Preference对话框中的聊天记录安全面板
 * */
public class MessageRecordSafePreference implements Preference{
	
	/**
	 * One panel instance is shared by load, commit and isDataValid, so they all read the same
	 * fields.
	 */
	private MessageRecordSafePreferencePanel messageRecordSafePreferencePanel = new MessageRecordSafePreferencePanel();

	private String errorMessage;

	public static final String NAMESPACE = "http://www.jivesoftware.org/spark/messageRecordSafe";

	/**
	 * Returns the title of the Message Recording Preference.
	 *
	 * @return the title of the preference.
	 */
	public String getTitle() {
	    return Res.getString("listTitle.messageRecordSafe");
	}
	
	public String getListName() {
	    return Res.getString("listTitle.messageRecordSafe");
	}

	public String getTooltip() {
		return Res.getString("listTitle.messageRecordSafe");
	}

	/**
	 * Return the icon associated with this preference.
	 *
	 * @return the icon associated with the message record safety entry.
	 */
	public Icon getIcon() {
	    return SparkRes.getImageIcon("SETTING_TREEVIEW_MESSAGESAFETY_IMAGE");
	}

	/**
	 * Load the preference into the panel.
	 */
	public void load() {
	        // construct() fetches the local preferences, and finished() then fills the panel from
	        // that result.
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

	            /**
	             * Fills the panel with the stored password and delete settings.
	             */
	            public void finished() {
	            	// The password is stored encrypted and decrypted for display. A non-empty
	            	// result ticks the encryption box through setMessageHistoryPassword.
	            	String historyPassword = PrivatePreferencesManager.getPrivatePreferences().getHistoryPassword();
	            	boolean deleteHistoryOnExit = localPreferences.isDeleteHistoryOnExit();
	            	boolean deleteHistoryInquery = localPreferences.isDeleteHistoryInquery();
	            	boolean deleteHistoryEnabled = localPreferences.isDeleteHistoryEnabled();
	            	
	            	String decrypt = Encryptor.decrypt(historyPassword);
	            	
	            	messageRecordSafePreferencePanel.setMessageHistoryPassword(decrypt);
	            	messageRecordSafePreferencePanel.setDeleteHistoryOnExit(deleteHistoryOnExit);
	            	messageRecordSafePreferencePanel.setDeleteHistoryInquery(deleteHistoryInquery);
	            	// The master switch is applied after the two modes.
	            	messageRecordSafePreferencePanel.setDeleteHistoryEnable(deleteHistoryEnabled);
	            }
	        };
	        thread.start();
	}

	/**
	 * Save the message record safety preferences.
	 */
	public void commit() {
		LocalPreferences pref = SettingsManager.getLocalPreferences();
		try {
			String messageHistoryPassword = messageRecordSafePreferencePanel.getMessageHistoryPassword();
			// A blank password is stored as "" rather than encrypted, so the next load leaves the
			// encryption box unticked.
			if(ModelUtil.hasLength(messageHistoryPassword)) {
				PrivatePreferencesManager.getPrivatePreferences().setHistoryPassword(Encryptor.encrypt(messageHistoryPassword));
			}
			else {
				PrivatePreferencesManager.getPrivatePreferences().setHistoryPassword("");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    	boolean deleteHistoryOnExit = messageRecordSafePreferencePanel.isDeleteHistoryOnExit();
    	boolean deleteHistoryInquery = messageRecordSafePreferencePanel.isDeleteHistoryInquery();
    	boolean deleteHistoryEnabled = messageRecordSafePreferencePanel.isDeleteHistoryEnabled();
    	pref.setDeleteHistoryOnExit(deleteHistoryOnExit);
    	pref.setDeleteHistoryInquery(deleteHistoryInquery);
    	pref.setDeleteHistoryEnabled(deleteHistoryEnabled);
    	
    	// Both stores are written: the local settings hold the delete flags and the private
    	// preferences hold the password.
    	SettingsManager.saveSettings();
    	PrivatePreferencesManager.saveSettings();
	}

	/**
	 * Return the local preferences.
	 *
	 * @return the local preferences.
	 */
	public Object getData() {
		return SettingsManager.getLocalPreferences();
	}

	/**
	 * Returns the error message, which is returned when an invalid data validation occurs.
	 *
	 * @return the error message.
	 */
	public String getErrorMessage() {
		return errorMessage;
	}

	/**
	 * Validates the entered history password and its confirmation.
	 *
	 * @return true if the data is valid.
	 */
	public boolean isDataValid() {
		// With encryption on, both fields are required. When a password is given, it must equal
		// the confirmation: "abcdef" against "abcdeg" gives the no-match message.
		boolean dataIsValid = true;

		String confirmPassword = messageRecordSafePreferencePanel.getMessageHistoryConfirmPassword();
		String newPassword = messageRecordSafePreferencePanel.getMessageHistoryPassword();
        if(messageRecordSafePreferencePanel.isMessageEncryptEnable() && (!ModelUtil.hasLength(newPassword) || !ModelUtil.hasLength(confirmPassword))) {
            errorMessage = Res.getString("message.passwords.blank");
            dataIsValid = false;
        }
        else if(ModelUtil.hasLength(newPassword)) {
	        if(ModelUtil.hasLength(confirmPassword) && ModelUtil.hasLength(newPassword)) {
	            if(!newPassword.equals(confirmPassword)) {
	              errorMessage = Res.getString("message.passwords.no.match");
	              dataIsValid = false;
	            }
	            else if (newPassword.length() < 6) {
	              errorMessage = Res.getString("message.passwords.length.illegal");
	              dataIsValid = false;
	            }
	        }
	        else {
	        	errorMessage = Res.getString("message.passwords.blank");
	        	dataIsValid = false;
	        }
        }
        return dataIsValid;
	}

	/**
	 * Returns the panel of this Preference.
	 */
	public JComponent getGUI() {
	    return messageRecordSafePreferencePanel;
	}
	
	/**
	 * Returns the Namespace of this Preference.
	 */
	public String getNamespace() {
		return NAMESPACE;
	}
	
	/**
	 * Called when Spark is shutdown.
	 */
	public void shutdown() {
		// Save any preferences.
		commit();
	}
	

	/**
	 * The property of this Preference.
	 *
	 */
	public int getProperty() {
	        return 3;
	}
}
