package org.jivesoftware.spark.ui.rooms.iq;

import org.jivesoftware.smackx.packet.MUCAdmin;

/**
 * A muc#admin query (XEP-0045) as this client sends and reads it. It keeps Smack's MUCAdmin shape,
 * so Smack's own MultiUserChat still works with the replies that XstMUCAdminProvider builds.
 */
public class XstMUCAdmin extends MUCAdmin {

    public static final String ELEMENT_NAME = "query";

    public static final String NAMESPACE = "http://jabber.org/protocol/muc#admin";

    public XstMUCAdmin() {
    }

    /**
     * One &lt;item/&gt; of a muc#admin query: an affiliation and/or a role with jid, nick, actor
     * and reason.
     */
    public static class Item extends MUCAdmin.Item {

        /**
         * @param affiliation the affiliation asked for or carried (may be null).
         * @param role the role asked for or carried (may be null).
         */
        public Item(String affiliation, String role) {
            super(affiliation, role);
        }
    }
}
