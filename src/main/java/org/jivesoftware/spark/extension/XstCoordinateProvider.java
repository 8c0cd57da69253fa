/*
 * Parses a coordinate extension: code and type come from the start tag the parser is on when
 * called, each child element's text goes to setCoordinate, and parsing ends at the end tag
 * matching CoordinateExtension.getElementName.
 */
package org.jivesoftware.spark.extension;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

public class XstCoordinateProvider implements PacketExtensionProvider {
    @Override
    public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
        boolean done = false;
        CoordinateExtension coordinate = new CoordinateExtension();
        // A null namespace tells XmlPullParser to match the attribute by name without checking its
        // namespace.
        String code = parser.getAttributeValue(null, "code");
        String type = parser.getAttributeValue(null, "type");
        coordinate.setType(type);
        coordinate.setCode(code);
        while (!done) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG) {
                coordinate.setCoordinate(parser.nextText());
            } else if (eventType == XmlPullParser.END_TAG) {
                if (parser.getName().equals(coordinate.getElementName())) {
                    done = true;
                }
            }
        }
        return coordinate;
    }

}
