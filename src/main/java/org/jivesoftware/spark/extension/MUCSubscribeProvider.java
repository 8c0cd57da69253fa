/*
 * Parses a subscription list into a MUCSubscription, turning each item child into a
 * MUCSubscriptionObject passed to addSubscription in document order, and stops at the end tag
 * named by MUCSubscription.getElementName.
 */
package org.jivesoftware.spark.extension;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.jivesoftware.spark.ui.rooms.iq.MUCSubscription;
import org.jivesoftware.spark.ui.rooms.iq.MUCSubscriptionObject;
import org.xmlpull.v1.XmlPullParser;

public class MUCSubscribeProvider implements PacketExtensionProvider {

    @Override
    public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
        MUCSubscription storage = new MUCSubscription();

        boolean done = false;
        while (!done) {
            int eventType = parser.next();

            if (eventType == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
                MUCSubscriptionObject subscription = getSubscriptionStorage(parser);

                storage.addSubscription(subscription);
            }
            else if (eventType == XmlPullParser.END_TAG && storage.getElementName().equals(parser.getName())) {
                done = true;
            }
        }

        return storage;
    }

    private MUCSubscriptionObject getSubscriptionStorage(XmlPullParser parser) throws Exception {
        // The item's jid attribute is the room and its user attribute becomes the object's jid;
        // all attributes are read before nextText moves the parser.
        String roomJID = parser.getAttributeValue("", "jid");
        String jid = parser.getAttributeValue("", "user");
        String date = parser.getAttributeValue("", "date");
        String type = parser.getAttributeValue("", "type");


        MUCSubscriptionObject subscription = new MUCSubscriptionObject(roomJID);
        subscription.setJid(jid);
        // date must be a decimal long; if absent or malformed, parseLong throws and the whole
        // parse fails.
        subscription.setDate(Long.parseLong(date));
        subscription.setType(type);


        // nextText takes the item's text as the reason and leaves the parser on the item end tag,
        // so the outer loop continues with the next sibling; an item holding child elements makes
        // nextText throw.
        subscription.setReason(parser.nextText());


        return subscription;
    }
}
