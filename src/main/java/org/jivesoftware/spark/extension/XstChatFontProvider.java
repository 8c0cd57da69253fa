/*
 * Reads the layout written by ChatFontExtension.toXML back into a fresh FontModel wrapped in a new
 * ChatFontExtension; each child start tag overwrites all seven font fields from its attributes,
 * and the loop ends at the closing x tag, since the font end event does not match the element
 * name.
 */
package org.jivesoftware.spark.extension;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.jivesoftware.spark.core.util.ColorUtil;
import org.jivesoftware.ui.container.theme.FontModel;
import org.xmlpull.v1.XmlPullParser;

public class XstChatFontProvider implements PacketExtensionProvider {

    @Override
    public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
        boolean done = false;
        FontModel fontModel = new FontModel();
        ChatFontExtension chatFontExtension = new ChatFontExtension(fontModel);

        while (!done) {
            int eventType = parser.next();

            if (eventType == XmlPullParser.START_TAG) {
                // align and size must be integers, or parseInt throws NumberFormatException; the
                // color text, written as comma-separated red, green, blue, goes to
                // ColorUtil.parseColor.
                fontModel.setAlign(Integer.parseInt(parser.getAttributeValue("", "align")));
                fontModel.setColor(ColorUtil.parseColor(parser.getAttributeValue("", "color")));
                fontModel.setFont(parser.getAttributeValue("", "font"));
                fontModel.setSize(Integer.parseInt(parser.getAttributeValue("", "size")));
                // parseBoolean yields true only for true in any letter case, so missing flags read
                // as false.
                fontModel.setBold(Boolean.parseBoolean(parser.getAttributeValue("", "bold")));
                fontModel.setItalic(Boolean.parseBoolean(parser.getAttributeValue("", "italic")));
                fontModel.setUnderLine(Boolean.parseBoolean(parser.getAttributeValue("", "underLine")));
            } else if (eventType == XmlPullParser.END_TAG) {
                if (parser.getName().equals(chatFontExtension.getElementName())) {
                    done = true;
                }
            }
        }
        return chatFontExtension;
    }

}
