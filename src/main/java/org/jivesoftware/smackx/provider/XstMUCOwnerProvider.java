package org.jivesoftware.smackx.provider;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.util.PacketParserUtils;
import org.jivesoftware.smackx.packet.MUCOwner;
import org.jivesoftware.spark.ui.rooms.iq.XstMUCOwner;
import org.xmlpull.v1.XmlPullParser;

/**
 * Parses a muc#owner query into an XstMUCOwner whose items are XstMUCOwner.Item. Any other child
 * (the jabber:x:data configuration form above all) is attached as a packet extension, because
 * MultiUserChat.getConfigurationForm reads the form from whatever this provider returns.
 */
public class XstMUCOwnerProvider implements IQProvider {

    public XstMUCOwnerProvider() {
    }

    public IQ parseIQ(XmlPullParser parser) throws Exception {
        XstMUCOwner mucOwner = new XstMUCOwner();
        boolean done = false;
        while (!done) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG) {
                if ("item".equals(parser.getName())) {
                    mucOwner.addItem(parseItem(parser));
                }
                else if ("destroy".equals(parser.getName())) {
                    mucOwner.setDestroy(parseDestroy(parser));
                }
                else {
                    // Otherwise, it must be a packet extension.
                    mucOwner.addExtension(PacketParserUtils.parsePacketExtension(parser.getName(),
                            parser.getNamespace(), parser));
                }
            }
            else if (eventType == XmlPullParser.END_TAG) {
                if (XstMUCOwner.ELEMENT_NAME.equals(parser.getName())) {
                    done = true;
                }
            }
        }
        return mucOwner;
    }

    /**
     * Expects the parser on an &lt;item&gt; start tag and leaves it on its end tag.
     */
    private XstMUCOwner.Item parseItem(XmlPullParser parser) throws Exception {
        XstMUCOwner.Item item = new XstMUCOwner.Item(parser.getAttributeValue("", "affiliation"));
        item.setNick(parser.getAttributeValue("", "nick"));
        item.setRole(parser.getAttributeValue("", "role"));
        item.setJid(parser.getAttributeValue("", "jid"));
        boolean done = false;
        while (!done) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG) {
                if ("actor".equals(parser.getName())) {
                    item.setActor(parser.getAttributeValue("", "jid"));
                }
                if ("reason".equals(parser.getName())) {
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

    /**
     * Expects the parser on a &lt;destroy&gt; start tag and leaves it on its end tag.
     */
    private MUCOwner.Destroy parseDestroy(XmlPullParser parser) throws Exception {
        MUCOwner.Destroy destroy = new MUCOwner.Destroy();
        destroy.setJid(parser.getAttributeValue("", "jid"));
        boolean done = false;
        while (!done) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG) {
                if ("reason".equals(parser.getName())) {
                    destroy.setReason(parser.nextText());
                }
            }
            else if (eventType == XmlPullParser.END_TAG) {
                if ("destroy".equals(parser.getName())) {
                    done = true;
                }
            }
        }
        return destroy;
    }
}
