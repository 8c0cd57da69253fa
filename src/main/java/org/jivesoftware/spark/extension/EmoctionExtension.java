/*
 * Carries one optional pack name and serializes it into a fixed x element in its own namespace.
 * With no name set the element is written empty. The name is XML-escaped because it sits inside an
 * attribute.
 */
package org.jivesoftware.spark.extension;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.StringUtils;

/**
 * Names the sender's active emoticon pack in a chat message:
 * &lt;x xmlns="jabber:x:activePack"&gt;&lt;pack name="..."/&gt;&lt;/x&gt;.
 * XstChatEmoctionProvider reads it back.
 */
public class EmoctionExtension implements PacketExtension {

    public static final String ELEMENT_NAME = "x";

    public static final String NAMESPACE = "jabber:x:activePack";

    private String activePack;

    public EmoctionExtension() {
    }

    public String getElementName() {
        return ELEMENT_NAME;
    }

    public String getNamespace() {
        return NAMESPACE;
    }

    public String getActivePack() {
        return activePack;
    }

    public void setActivePack(String activePack) {
        this.activePack = activePack;
    }

    public String toXML() {
        StringBuilder buf = new StringBuilder();
        buf.append("<").append(ELEMENT_NAME).append(" xmlns=\"").append(NAMESPACE).append("\">");
        // With activePack null the output is just the opening and closing x tags with nothing
        // between.
        if (activePack != null) {
            // The pack child is self-closing, and its name attribute holds the escaped value.
            buf.append("<pack name=\"").append(StringUtils.escapeForXML(activePack)).append("\"/>");
        }
        buf.append("</").append(ELEMENT_NAME).append(">");
        return buf.toString();
    }
}
