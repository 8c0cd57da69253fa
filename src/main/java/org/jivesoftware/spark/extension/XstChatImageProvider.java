/*
 * Rebuilds a ChatImageExtension from the layout its toXML writes: each child start tag becomes one
 * named ByteImage, with loop count, delay and end flag from attributes and Base64-decoded bytes
 * from its text, until the closing x tag.
 */
package org.jivesoftware.spark.extension;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.jivesoftware.smack.util.StringUtils;
import org.xmlpull.v1.XmlPullParser;

public class XstChatImageProvider implements PacketExtensionProvider {

    @Override
    public PacketExtension parseExtension(XmlPullParser parser) throws Exception {

        boolean done = false;
        ChatImageExtension chatImageExtension = new ChatImageExtension();
        while (!done) {
            int eventType = parser.next();

            if (eventType == XmlPullParser.START_TAG) {
                String loopValue = getAttributeValue("loopCount", parser);
                String delayValue = getAttributeValue("delay", parser);
                String endValue = getAttributeValue("end", parser);

                // Attributes are read first because nextText moves the parser to the child's end
                // tag; getName there still returns the child's name, which becomes the map key.
                String nextText = parser.nextText();

                // Absent loopCount and delay default to 0 and absent end to true; a non-numeric
                // value makes Integer.valueOf throw NumberFormatException.
                int loop = loopValue != null ? Integer.valueOf(loopValue).intValue() : 0;

                int delay = delayValue != null ? Integer.valueOf(delayValue).intValue() : 0;

                boolean end = endValue != null ? Boolean.parseBoolean(endValue) : true;

                byte[] decodeBase64 = StringUtils.decodeBase64(nextText);
                // Two children with the same name leave only the later image.
                chatImageExtension.setValue(parser.getName(), loop, delay, end, decodeBase64);
            } else if (eventType == XmlPullParser.END_TAG) {
                if (parser.getName().equals(chatImageExtension.getElementName())) {
                    done = true;
                }
            }
        }
        return chatImageExtension;
    }

    private String getAttributeValue(String attr, XmlPullParser parser) {
        int attrCount = parser.getAttributeCount();
        for (int i = 0; i < attrCount; i++) {
            // Matches on the attribute name alone, returning the first hit in order, or null when
            // none matches.
            if (attr.equals(parser.getAttributeName(i))) {
                return parser.getAttributeValue(i);
            }
        }
        return null;
    }

}
