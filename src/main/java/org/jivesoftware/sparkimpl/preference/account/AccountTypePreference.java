/*
 * Settings page entry that shows and changes the account type held by the session manager. load
 * fetches the type in a SwingWorker, asking SendInfo when the session holds a negative value, and
 * then selects the matching radio button in the panel. commit compares the panel's choice with the
 * session's value, and only when they differ does it send the new value through SendInfo and
 * record it in the session; shutdown runs the same commit. Title, list name, tooltip and icon are
 * looked up by resource key.
 */
package org.jivesoftware.sparkimpl.preference.account;

import javax.swing.Icon;
import javax.swing.JComponent;

import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.spark.core.manager.SessionManager;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.SwingWorker;
import org.jivesoftware.spark.preference.Preference;
import org.jivesoftware.sparkimpl.plugin.alerts.SendInfo;
import org.jivesoftware.sparkimpl.settings.local.LocalPreferences;
import org.jivesoftware.sparkimpl.settings.local.SettingsManager;

public class AccountTypePreference implements Preference {

    /**
     * Created once with the preference. getGUI hands out this same instance, so load writes into,
     * and commit reads from, the panel the user sees.
     */
    private AccountTypePreferencePanel accountTypePreferencePanel = new AccountTypePreferencePanel();
    public static final String NAMESPACE= "http://www.jivesoftware.org/spark/accountType";

    LocalPreferences pref = SettingsManager.getLocalPreferences();

     public String getTitle()
    {
        return Res.getString("title.account.type");
    }

    public String getListName()
    {
        return Res.getString("title.account.type");
    }

    public String getTooltip()
    {
        return Res.getString("tooltip.account.type");
    }

    public Icon getIcon()
    {
        return SparkRes.getImageIcon("USER_TREEVIEW_IMAGE");
    }

    public void load()
    {
        // Load data for account type preference item
        SwingWorker thread = new SwingWorker() {
            SessionManager sessionManager;
            public Object construct() {
                try {
                    // A 50 ms pause before reading; an interrupt only cuts it short.
                    Thread.sleep(50);
                }
                catch (InterruptedException e) {
                }
                sessionManager = SparkManager.getSessionManager();
                // The login reads the type; when it could not, the server's is asked for again (none stored means personal).
                if (sessionManager.getProfileType() < 0) {
                    try {
                        sessionManager.setProfileType(Math.max(0, SendInfo.getUserAuth().getCardtype()));
                    } catch (XMPPException e) {
                        // On failure the profile type stays negative. finished then passes it on,
                        // setAccountType matches none of 0, 5 or 10, and no button is selected.
                        e.printStackTrace();
                    }
                }
                return sessionManager;
            }

            public void finished() {
                 // Load the data for the preference item.
                int accountType = sessionManager.getProfileType();
                accountTypePreferencePanel.setAccountType(accountType);
            }
        };

        thread.start();
    }

    public void commit()
    {
        // Example: the session holds 0 and the user picks company, so 5 differs and is sent. With
        // no change, or with both at -1, nothing happens.
        int profileType = SparkManager.getSessionManager().getProfileType();
        int accountType = accountTypePreferencePanel.getAccountType();
        if (profileType != accountType)
        {
            try {
                // Send the new account type, then store it in the session
                SendInfo.setUserAuth(accountType);
                // Runs only if the send did not throw. On failure the session keeps the old type,
                // so the next commit compares again and retries.
                SparkManager.getSessionManager().setProfileType(accountType);
            } catch (XMPPException e) {
                e.printStackTrace();
            }
        }
    }

    public Object getData()
    {
        return null;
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
        // Return the GUI container associated with this preference item.
        return accountTypePreferencePanel;
    }

    public String getNamespace()
    {
        return NAMESPACE;
    }

    public void shutdown()
    {
        commit();
    }

    public int getProperty()
    {
        return 0;
    }
}
