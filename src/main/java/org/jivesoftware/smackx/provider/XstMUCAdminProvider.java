/*
 * Builds an XstMUCAdmin from a muc#admin IQ by pulling events from the XML parser. parseIQ adds
 * one Item for each item element and stops at the end tag named XstMUCAdmin.ELEMENT_NAME.
 * parseItem reads the item's attributes and its actor and reason children, then returns with the
 * parser on the item end tag, so the outer loop carries on from there.
 */
package org.jivesoftware.smackx.provider;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.spark.ui.rooms.iq.XstMUCAdmin;
import org.xmlpull.v1.XmlPullParser;

/**
 * Parses a muc#admin query into an XstMUCAdmin whose items are XstMUCAdmin.Item.
 */
public class XstMUCAdminProvider implements IQProvider {

    public XstMUCAdminProvider() {
    }

    public IQ parseIQ(XmlPullParser parser) throws Exception {
        XstMUCAdmin mucAdmin = new XstMUCAdmin();
        boolean done = false;
        while (!done) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG) {
                if ("item".equals(parser.getName())) {
                    mucAdmin.addItem(parseItem(parser));
                }
            }
            else if (eventType == XmlPullParser.END_TAG) {
                // Item end tags are consumed in parseItem and never reach this check.
                if (XstMUCAdmin.ELEMENT_NAME.equals(parser.getName())) {
                    done = true;
                }
            }
        }
        return mucAdmin;
    }

    /**
     * Expects the parser on an &lt;item&gt; start tag and leaves it on its end tag.
     */
    private XstMUCAdmin.Item parseItem(XmlPullParser parser) throws Exception {
        // getAttributeValue gives null for a missing attribute, so any of these four values may be
        // null.
        XstMUCAdmin.Item item = new XstMUCAdmin.Item(parser.getAttributeValue("", "affiliation"),
                parser.getAttributeValue("", "role"));
        item.setNick(parser.getAttributeValue("", "nick"));
        item.setJid(parser.getAttributeValue("", "jid"));
        boolean done = false;
        while (!done) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG) {
                if ("actor".equals(parser.getName())) {
                    item.setActor(parser.getAttributeValue("", "jid"));
                }
                if ("reason".equals(parser.getName())) {
                    // nextText leaves the parser on the reason end tag, so the loop resumes at the
                    // next sibling.
                    item.setReason(parser.nextText());
                }
            }
            else if (eventType == XmlPullParser.END_TAG) {
                if ("item".equals(parser.getName())) {
                    done = true;
                }
            }
        }
        return item;
    }
}
