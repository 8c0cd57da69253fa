/*
 * Parses an emoticon-pack extension: every start tag inside it has its name attribute passed to
 * setActivePack, in document order, and parsing ends at the end tag whose name matches
 * EmoctionExtension.getElementName.
 */
package org.jivesoftware.spark.extension;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

public class XstChatEmoctionProvider implements PacketExtensionProvider {
    @Override
    public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
        boolean done = false;
        EmoctionExtension emoctionExtension = new EmoctionExtension();
        while (!done) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG) {
                // An absent name attribute yields null, which is passed on unchanged.
                String name = parser.getAttributeValue("","name");
                emoctionExtension.setActivePack(name);
            } else if (eventType == XmlPullParser.END_TAG) {
                if (parser.getName().equals(emoctionExtension.getElementName())) {
                    done = true;
                }
            }
        }
        return emoctionExtension;
    }
}
