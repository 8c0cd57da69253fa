/*
 * Base for strategies that decide whether they handle a conversation tab. It also provides a
 * shared helper that sets the tab's icon from its session.
 */
package org.jivesoftware.spark.ui;

import javax.swing.ImageIcon;

import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.spark.core.manager.PresenceManager;
import org.jivesoftware.spark.ui.rooms.SessionObject;
import org.jivesoftware.sparkimpl.profile.PresenceHelper;

public abstract class ContactItemTabHandler {

    public abstract boolean isTabHandled(final ContactItemTab tab, final Object object, final boolean isSelected, final boolean isContact);

    protected void decorateStaleTab(ContactItemTab tab, SessionObject session) {
        // Room type 2 gets the MULTITAB_MODEICON_DISCUSS icon and room type 1 gets the group icon.
        // Any other value takes its icon from the current presence of the session's JID.
        if (2 == session.getRoomType()) {
            tab.setIcon(SparkRes.getImageIcon("MULTITAB_MODEICON_DISCUSS"));
        } else if (1 == session.getRoomType()) {
            tab.setIcon(SparkRes.getImageIcon("MULTITAB_MODEICON_GROUP"));
        } else {
            // staleIcon
            Presence presence = PresenceHelper.getInstance().getPresence(session.getJid());

            // User Presence
            ImageIcon statusIcon = PresenceManager.getIconFromPresence(presence);

            tab.setIcon(statusIcon);
        }
    }

}
