/*
 * Parses a view-invisible extension, setting its flag from the text of each child element, and
 * stops at the end tag matching ViewInvisibleExtension.getElementName.
 */
package org.jivesoftware.spark.extension;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

public class XstViewInvisibleProvider implements PacketExtensionProvider {
    @Override
    public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
        boolean done = false;
        ViewInvisibleExtension viewInvisibleExtension = new ViewInvisibleExtension();
        while (!done) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG) {
                String nextText = parser.nextText();
                // The comparison is exact and case-sensitive, so TRUE, surrounding spaces or empty
                // text all give false.
                boolean viewInvisible = nextText.equals("true");

                viewInvisibleExtension.setViewInvisible(viewInvisible);
            } else if (eventType == XmlPullParser.END_TAG) {
                if (parser.getName().equals(viewInvisibleExtension.getElementName())) {
                    done = true;
                }
            }
        }
        return viewInvisibleExtension;
    }
}
