/*
 * Refreshes a chat tab from its session object: an editing icon while the session reports typing
 * and typing notifications are enabled, otherwise the stale-tab decoration, followed by the unread
 * count.
 */
package org.jivesoftware.spark.decorator;

import java.awt.Color;

import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.spark.ui.ContactItemTab;
import org.jivesoftware.spark.ui.ContactItemTabHandler;
import org.jivesoftware.spark.ui.rooms.SessionObject;
import org.jivesoftware.sparkimpl.settings.local.SettingsManager;

public class DefaultTabHandler extends ContactItemTabHandler {

    /**
     * Default implementation for isTabHandled.
     */
    @Override
    public boolean isTabHandled(ContactItemTab tab, Object object, boolean isSelectedTab, boolean chatFrameFocused) {
        if (object instanceof SessionObject) {
            SessionObject session = (SessionObject)object;
            boolean isTyping = session.isTyping();
            boolean inputStateEnable = SettingsManager.getLocalPreferences().isInputStateSelected();

            if (isTyping && inputStateEnable) {
                tab.setIcon(SparkRes.getImageIcon("SMALL_MESSAGE_EDIT_PNG_IMAGE"));
            }
            else {
                decorateStaleTab(tab, session);
            }

            // Update unread message counts.
            if (!isSelectedTab) {
                tab.setUnreadMessageCount(session.getHandler().getUnreadMessageCount());
            }
            else if (isSelectedTab && chatFrameFocused) {
                tab.setTitleColor(Color.black);
                tab.setUnreadMessageCount(0);
            }
        }

        // Returns true even when the object is not a session, so the tab counts as handled without
        // any change.
        return true;
    }
}
