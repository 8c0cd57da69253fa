/*
 * Groups a history-removal panel and a history-encryption panel into one transparent panel,
 * stacked top to bottom. Each getter and setter forwards to the sub-panel that owns the control:
 * password and encryption calls go to the encryption panel, and delete-history calls go to the
 * removal panel. The class keeps no settings of its own, so whatever the sub-panels hold is what
 * callers read back.
 */
package org.jivesoftware.sparkimpl.preference.messageRecordSafe;

import org.jdesktop.swingx.JXPanel;
import org.jivesoftware.ui.components.VerticalFlowLayout;

/**
 * The MessageRecordSafePreferencePanel is responsible for the Message Record Security Options.
 */
public class MessageRecordSafePreferencePanel extends JXPanel implements IMessageRecordSafePreference {

    /**
     * Owns the delete-history controls that the isDeleteHistory and setDeleteHistory methods below
     * forward to.
     */
    private final MessageRecordRemovePanel messageRecordRemove_ = new MessageRecordRemovePanel();

    /**
     * Owns the password and encryption controls; both password getters read from it.
     */
    private final MessageRecordEncryptPanel messageRecordEncrypt_ = new MessageRecordEncryptPanel();

    public MessageRecordSafePreferencePanel() {
        // Anchors the two sub-panels at the top, in the order they are added below.
        setLayout(new VerticalFlowLayout(VerticalFlowLayout.TOP, 0, 0, true, false));
        add(messageRecordRemove_);
        add(messageRecordEncrypt_);
        // Transparent, so the background of the enclosing preference dialog shows through.
        setOpaque(false);
    }

    public String getMessageHistoryPassword() {
        return messageRecordEncrypt_.getMessageHistoryPassword();
    }

    public void setMessageHistoryPassword(String password) {
        messageRecordEncrypt_.setMessageHistoryPassword(password);
    }

    public String getMessageHistoryConfirmPassword() {
        return messageRecordEncrypt_.getMessageHistoryConfirmPassword();
    }

    public boolean isMessageEncryptEnable() {
        return messageRecordEncrypt_.isMessageEncryptEnable();
    }

    public boolean isDeleteHistoryOnExit() {
        return messageRecordRemove_.isDeleteHistoryOnExit();
    }

    public boolean isDeleteHistoryInquery() {
        return messageRecordRemove_.isDeleteHistoryInquery();
    }

    public void setDeleteHistoryInquery(boolean selected) {
        messageRecordRemove_.setDeleteHistoryInquery(selected);
    }

    public void setDeleteHistoryOnExit(boolean selected) {
        messageRecordRemove_.setDeleteHistoryOnExit(selected);
    }

    public void setDeleteHistoryEnable(boolean selected) {
        messageRecordRemove_.setDeleteHistoryEnable(selected);
    }

    public boolean isDeleteHistoryEnabled() {
        return messageRecordRemove_.isDeleteHistoryEnabled();
    }
}
