/*
 * Plugs the password form into the preference framework: getGUI hands out the panel, isDataValid
 * checks what was typed, and commit saves local settings and, when its checks pass, changes the
 * account password on the server. The original password is compared with the one the session
 * manager holds. After a successful change, that session value and any stored copy are updated
 * too. Shutdown runs commit as well. Nothing is read back into the form, so its fields start
 * empty.
 */
package org.jivesoftware.sparkimpl.preference.security;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JOptionPane;

import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.Encryptor;
import org.jivesoftware.spark.core.util.ModelUtil;
import org.jivesoftware.spark.core.util.log.Log;
import org.jivesoftware.spark.preference.Preference;
import org.jivesoftware.sparkimpl.settings.local.LocalPreferences;
import org.jivesoftware.sparkimpl.settings.local.SettingsManager;

public class SecurityPreference implements Preference {

    /**
     * One panel per preference object, created with it and returned by getGUI.
     */
    private SecurityPanel securityPanel = new SecurityPanel();

    /**
     * Holds the message of the last failed isDataValid call. It keeps its default until a check
     * fails, and a later passing check does not reset it.
     */
    private String errorMessage = "Error";

    public static final String NAMESPACE = "http://www.jivesoftware.org/spark/security";

    public String getTitle() {
        return Res.getString("title.security");
    }


    public String getListName() {
        return Res.getString("title.security");
    }


    public String getTooltip() {
        return Res.getString("tooltip.security");
    }


    public Icon getIcon() {
        return SparkRes.getImageIcon("SETTING_SECURITY_IMAGE");
    }


    public void load() {

    }


    /**
     * Local settings are saved first, whatever happens to the password. A change is sent only when
     * the original matches the session password and new and confirmation are both non-empty and equal.
     */
    public void commit() {
        SettingsManager.saveSettings();

        // Only equality and non-emptiness are tested here; the six-character minimum is checked in
        // isDataValid. Example: the original matches and new and confirmation are both abc123, so
        // the change is sent.
        if (ModelUtil.hasLength(securityPanel.getOriginalPassword()) && SparkManager.getSessionManager().getPassword().equals(new String(securityPanel.getOriginalPassword()))
                && ModelUtil.hasLength(securityPanel.getPassword()) && ModelUtil.hasLength(securityPanel.getConfirmationPassword())
                && securityPanel.getPassword().equals(securityPanel.getConfirmationPassword())) {
            try {
                // changePassword runs first, so the session and stored passwords are updated only
                // if the server accepts the change. An XMPPException skips those steps and goes to
                // the catch.
                SparkManager.getConnection().getAccountManager().changePassword(securityPanel.getPassword());
                // The session password follows, and so does a saved one.
                SparkManager.getSessionManager().setPassword(securityPanel.getPassword());
                // parseName keeps the part of the JID before the @, and that part is the key
                // passed to the local password lookup.
                String uid = StringUtils.parseName(SparkManager.getSessionManager().getJID());
                // The stored password is replaced, in encrypted form, only when one already
                // exists; if none is saved, nothing new is stored.
                if (SettingsManager.getLocalPreferences().getPassword(uid) != null) SettingsManager.getLocalPreferences().setPassword(uid, Encryptor.encrypt(securityPanel.getPassword()));
                // This second save writes the updated stored password; the save at the top of
                // commit ran before the change.
                SettingsManager.saveSettings();
            }
            catch (XMPPException passwordEx) {
                // The user sees an error dialog over the main window, the cause is logged, and the
                // session password stays as it was.
                JOptionPane.showMessageDialog(SparkManager.getMainWindow(), Res.getString("message.unable.to.save.password"), Res.getString("title.error"), JOptionPane.ERROR_MESSAGE);
                Log.error("Unable to change password", passwordEx);
            }
        }

    }


    /**
     * Returns the local preferences object; the form's passwords are not part of it.
     */
    public Object getData() {
        LocalPreferences pref = SettingsManager.getLocalPreferences();
        String nickname = pref.getDefaultNickname();
        if (nickname == null) {
            nickname = SparkManager.getSessionManager().getUsername();
        }

        boolean showTimeDisplayed = pref.isTimeDisplayedInChat();
        return pref;
    }


    public String getErrorMessage() {
        return errorMessage;
    }


    /**
     * The full checks run when the original password is filled in. An empty original counts as valid
     * only when new and confirmation are empty as well.
     */
    public boolean isDataValid() {
        // Starts as valid. Each failing branch sets errorMessage and clears the flag, and the
        // first branch reached decides which message is kept.
        boolean dataIsValid = true;

        if (ModelUtil.hasLength(securityPanel.getOriginalPassword())) {
            // A wrong original password fails before the new and confirmation values are looked
            // at.
            if (!SparkManager.getSessionManager().getPassword().equals(new String(securityPanel.getOriginalPassword()))) {
                errorMessage = Res.getString("message.passwords.incorrect");
                dataIsValid = false;
            }
            else if (ModelUtil.hasLength(securityPanel.getPassword()) && ModelUtil.hasLength(securityPanel.getConfirmationPassword())) {
                // The mismatch check comes before the length check, so abc against abcd reports no
                // match rather than a short password.
                if (!securityPanel.getPassword().equals(securityPanel.getConfirmationPassword())) {
                    errorMessage = Res.getString("message.passwords.no.match");
                    dataIsValid = false;
                }
                else if (securityPanel.getPassword().length() < 6) {
                    errorMessage = Res.getString("message.passwords.length.illegal");
                    dataIsValid = false;
                }
            }
            else {
                // Reached when the original is correct but the new or confirmation value is empty.
                // An empty new password, or one under six characters, gives the length message. A
                // new password of six or more with an empty confirmation gives the blank message.
                // Both cases are invalid.
                if (securityPanel.getPassword().length() < 6) {
                    errorMessage = Res.getString("message.passwords.length.illegal");
                    dataIsValid = false;
                }
                else {
                    errorMessage = Res.getString("message.passwords.blank");
                    dataIsValid = false;
                }
            }

        }
        else if (ModelUtil.hasLength(securityPanel.getPassword()) || ModelUtil.hasLength(securityPanel.getConfirmationPassword())) {
            // With no original password, typing only a new or confirmation value is reported as an
            // incorrect password. All three empty is valid, and commit then skips the change.
            errorMessage = Res.getString("message.passwords.incorrect");
            dataIsValid = false;
        }

        return dataIsValid;
    }

    public JComponent getGUI() {
        return securityPanel;
    }


    public String getNamespace() {
        return NAMESPACE;
    }


    public void shutdown() {
        // Shutdown saves the settings again and attempts a change only if the form still meets
        // commit's conditions.
        commit();
    }


    public int getProperty() {
        return 3;
    }
}
