package org.jivesoftware.spark.ui.rooms.iq;

import org.jivesoftware.smackx.packet.MUCOwner;

/**
 * A muc#owner query (XEP-0045) as this client sends and reads it. It keeps Smack's MUCOwner shape
 * (items, destroy and any extension such as the jabber:x:data form), so Smack's MultiUserChat
 * still finds the configuration form in the replies that XstMUCOwnerProvider builds.
 */
public class XstMUCOwner extends MUCOwner {

    public static final String ELEMENT_NAME = "query";

    public static final String NAMESPACE = "http://jabber.org/protocol/muc#owner";

    public XstMUCOwner() {
    }

    /**
     * One &lt;item/&gt; of a muc#owner query.
     */
    public static class Item extends MUCOwner.Item {

        /**
         * @param affiliation the affiliation asked for or carried (may be null).
         */
        public Item(String affiliation) {
            super(affiliation);
        }
    }
}
