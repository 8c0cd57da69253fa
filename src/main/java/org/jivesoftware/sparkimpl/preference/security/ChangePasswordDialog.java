/*
 * Carries out the change-password steps for the current session. The server change goes through
 * the connection's account manager. The local save updates the session password and the encrypted
 * copy kept in LocalPreferences, then saves the settings. The window's parent is the main
 * application window.
 */
package org.jivesoftware.sparkimpl.preference.security;

import java.awt.Window;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.Encryptor;
import org.jivesoftware.spark.core.util.log.Log;
import org.jivesoftware.sparkimpl.settings.local.SettingsManager;

/**
 * Handles the display of an change password dialog within Spark.
 */
public class ChangePasswordDialog extends AbstractChangePassword {

    
    
  
    
    protected void handleSavePasswordOnLocal() {
    	// Update local settings.
        final String uid = StringUtils.parseName(SparkManager.getSessionManager().getJID());
        String encodedPassword =  null;
        try {
            encodedPassword = Encryptor.encrypt(getPassword());
        }
        catch (Exception e) {
            Log.error("Error encrypting password.", e);
        }
        // The session password has to be updated because isDataValid compares the typed original
        // password against it. A later change in the same session must therefore be given the new
        // password.
        SparkManager.getSessionManager().setPassword(getPassword());
        SettingsManager.getLocalPreferences().setPassword(uid, encodedPassword);
        SettingsManager.saveSettings();

    }
    
    /**
     * @return 修改服务器密码是否成功
     */
    protected boolean handleChangePassword() {
    	 
         try {
             SparkManager.getConnection().getAccountManager().changePassword(getPassword());
             return true;
         }
         catch (XMPPException passwordEx) {
             Log.error("Unable to change password", passwordEx);
             return false;
         }
    }

    protected Window getParentWindow() {
        return SparkManager.getMainWindow();
    }
}
