/*
 * Packet extension that serializes a FontModel into an x element in the jabber:x:font namespace,
 * holding one font child whose attributes carry alignment, color, face, size and the bold, italic
 * and underline flags. XstChatFontProvider reads this same layout back into a new FontModel.
 */
package org.jivesoftware.spark.extension;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.ui.container.theme.FontModel;

public class ChatFontExtension implements PacketExtension {
    private FontModel fontModel;

    public ChatFontExtension(FontModel fontModel) {
        this.fontModel = fontModel;
    }

    @Override
    public String getElementName() {
        return "x";
    }

    public String getNamespace() {
        return "jabber:x:font";
    }

    @Override
    public String toXML() {
        StringBuffer buf = new StringBuffer();
        buf.append("<").append(getElementName()).append(" xmlns=\"").append(getNamespace()).append("\">");
        buf.append("<font");
        buf.append(" align=\"").append(fontModel.getAlign()).append("\"");
        // Color is written as decimal red, green and blue joined by commas, so pure red becomes
        // color="255,0,0"; alpha is not written.
        buf.append(" color=\"");
        buf.append(fontModel.getColor().getRed());
        buf.append(",");
        buf.append(fontModel.getColor().getGreen());
        buf.append(",");
        buf.append(fontModel.getColor().getBlue());
        buf.append("\"");
        buf.append(" font=\"").append(fontModel.getFont()).append("\"");
        buf.append(" size=\"").append(fontModel.getSize()).append("\"");
        // Booleans append as true or false, which Boolean.parseBoolean on the reading side
        // accepts.
        buf.append(" bold=\"").append(fontModel.isBold()).append("\"");
        buf.append(" italic=\"").append(fontModel.isItalic()).append("\"");
        buf.append(" underLine=\"").append(fontModel.isUnderLine()).append("\"");
        buf.append("/>");
        buf.append("</").append(getElementName()).append(">");
        return buf.toString();
    }

    public FontModel getFontModel() {
        return fontModel;
    }

    public void setFontModel(FontModel fontModel) {
        this.fontModel = fontModel;
    }
}
