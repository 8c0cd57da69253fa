package org.jivesoftware.spark.core.manager;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.jivesoftware.spark.preference.Preference;
import org.jivesoftware.spark.ui.WindowHelper;
import org.jivesoftware.sparkimpl.preference.PreferenceDialog;
import org.jivesoftware.sparkimpl.preference.PreferencesPanel;
import org.jivesoftware.sparkimpl.preference.OOlock.OOlockSetPreference;
import org.jivesoftware.sparkimpl.preference.account.AccountTypePreference;
import org.jivesoftware.sparkimpl.preference.autoReply.AutoReplyPreference;
import org.jivesoftware.sparkimpl.preference.block.BlockPreference;
import org.jivesoftware.sparkimpl.preference.conference.VedioConfPreference;
import org.jivesoftware.sparkimpl.preference.connection.ConnectionPreference;
import org.jivesoftware.sparkimpl.preference.contactManage.ContactManagePreference;
import org.jivesoftware.sparkimpl.preference.fileTransform.FileTransformPreference;
import org.jivesoftware.sparkimpl.preference.hotKey.HotKeyPreference;
import org.jivesoftware.sparkimpl.preference.mail.MailSettingPreference;
import org.jivesoftware.sparkimpl.preference.messageRecordSafe.MessageRecordSafePreference;
import org.jivesoftware.sparkimpl.preference.options.OptionalPreference;
import org.jivesoftware.sparkimpl.preference.presence.PresencePreference;
import org.jivesoftware.sparkimpl.preference.preventDisturb.PreventDisturbPreference;
import org.jivesoftware.sparkimpl.preference.privacy.PrivacyPreference;
import org.jivesoftware.sparkimpl.preference.privatcySet.PrivatcySetPreference;
import org.jivesoftware.sparkimpl.preference.record.FileRecordPreference;
import org.jivesoftware.sparkimpl.preference.regular.RegularPreference;
import org.jivesoftware.sparkimpl.preference.safeItem.SafeItemPreference;
import org.jivesoftware.sparkimpl.preference.security.SecurityPreference;
import org.jivesoftware.sparkimpl.preference.share.SharePreference;
import org.jivesoftware.sparkimpl.preference.statusConfirm.StatusConfirmPreference;
import org.jivesoftware.sparkimpl.preference.ui.UIPreference;
import org.jivesoftware.sparkimpl.preference.ui.color.ColorPreference;
import org.jivesoftware.sparkimpl.preference.update.UpdatePreference;
import org.jivesoftware.sparkimpl.preference.vcard.VCardSetPreference;
import org.jivesoftware.sparkimpl.preference.voiceandvedio.VoiceVideoPreference;

/**
 * PreferenceManager owns the pages of the preferences dialog and opens the dialog.
 * <p/>
 * The pages are created once, with the manager, and kept for the session: each opening of the
 * dialog shows the same pages in a new PreferenceDialog, and every page loads its data again when
 * it is first shown there. Within its category (Preference.getProperty()) a page's position is the
 * order it is registered in; the pages jump to one another by position through
 * <tt>getPreferenceDialog().getPrefPanel().setSelected(category, index)</tt>, so these must stay
 * where they are:
 * <ul>
 * <li>(0,1) the hot-key page (the lock hot-key button of the lock page),</li>
 * <li>(2,0) the presence page, which sets the idle lock (the automatic-lock button of the lock
 * page),</li>
 * <li>(3,0) the security-item page with the file safety level (the button of the file-transfer
 * page).</li>
 * </ul>
 */
public class PreferenceManager {

    private static final Logger logger_ = Logger.getLogger(PreferenceManager.class);

    // Start singleton initialization.

    private static PreferenceManager singleton;
    private static final Object LOCK = new Object();

    /**
     * Returns the instance of <tt>PreferenceManager</tt>.
     *
     * @return The instance of PreferenceManager.
     */
    public static PreferenceManager getInstance() {
        synchronized (LOCK) {
            if (singleton == null) {
                singleton = new PreferenceManager();
            }
            return singleton;
        }
    }

    private final List<Preference> preferences = new ArrayList<Preference>();

    private PreferenceDialog preferenceDialog;

    private PreferenceManager() {
        // GENERAL (0)
        addPreference(new UIPreference());
        addPreference(new HotKeyPreference());              // (0,1)
        addPreference(new ColorPreference());
        addPreference(new ConnectionPreference());
        addPreference(new FileRecordPreference());
        addPreference(new UpdatePreference());
        addPreference(new AccountTypePreference());
        addPreference(new MailSettingPreference());
        addPreference(new OptionalPreference());

        // CHAT (1)
        addPreference(new RegularPreference());
        addPreference(new FileTransformPreference());
        addPreference(new VedioConfPreference());
        addPreference(new VoiceVideoPreference());
        addPreference(new ContactManagePreference());
        addPreference(new BlockPreference());

        // STATUS (2)
        addPreference(new PresencePreference());            // (2,0)
        addPreference(new AutoReplyPreference());
        addPreference(new SharePreference());

        // SECURITY (3)
        addPreference(new SafeItemPreference());            // (3,0)
        addPreference(new SecurityPreference());
        addPreference(new MessageRecordSafePreference());
        addPreference(new OOlockSetPreference());
        addPreference(new PrivatcySetPreference());
        addPreference(new VCardSetPreference());
        addPreference(new StatusConfirmPreference());
        addPreference(new PreventDisturbPreference());
        addPreference(new PrivacyPreference());
    }

    private void addPreference(Preference preference) {
        preferences.add(preference);
    }

    /**
     * Opens the preferences dialog on its first page. If the dialog is open already, it is brought
     * to the front instead.
     */
    public void showPreferences() {
        if (preferenceDialog != null
                && WindowHelper.getInstance().lookupWindow(PreferenceDialog.class.getName()) == preferenceDialog) {
            if ((preferenceDialog.getExtendedState() & Frame.ICONIFIED) != 0) {
                preferenceDialog.setExtendedState(Frame.NORMAL);
            }
            preferenceDialog.toFront();
            return;
        }

        logger_.info("Opening the preferences.");
        PreferencesPanel panel = new PreferencesPanel();
        for (Preference preference : preferences) {
            panel.addPreference(preference);
        }
        preferenceDialog = new PreferenceDialog();
        preferenceDialog.invoke(panel);
    }

    /**
     * Returns the preferences dialog opened last; the pages use it as the parent of their own
     * windows and to move to another page.
     *
     * @return the dialog, or null before the preferences have been opened.
     */
    public PreferenceDialog getPreferenceDialog() {
        return preferenceDialog;
    }
}
