package org.jivesoftware.sparkimpl.extension.chat;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.StringUtils;

/**
 * Asks the receiver's client to open a chat with the sender. It has one user element whose jid
 * and nickname attributes name the sender and whose text is the message, e.g.
 * <tt>&lt;openChatRequest xmlns="http://www.jivesoftware.com/spark"&gt;&lt;user jid="a@host" nickname="A"&gt;hi&lt;/user&gt;&lt;/openChatRequest&gt;</tt>.
 * The receiver opens the chat on the element alone (no provider needed).
 */
public class OpenChatRequest implements PacketExtension {

    public static final String ELEMENT_NAME = "openChatRequest";
    public static final String NAMESPACE = "http://www.jivesoftware.com/spark";
    private String text = "";
    private String requestor = "";
    private String nickname = "";

    public String getElementName() {
        return ELEMENT_NAME;
    }

    public String getNamespace() {
        return NAMESPACE;
    }

    public String toXML() {
        StringBuilder buf = new StringBuilder();
        buf.append("<").append(getElementName()).append(" xmlns=\"").append(getNamespace()).append("\">");
        buf.append("<user jid=\"").append(StringUtils.escapeForXML(requestor)).append("\" nickname=\"")
                .append(StringUtils.escapeForXML(nickname)).append("\">")
                .append(StringUtils.escapeForXML(text)).append("</user>");
        buf.append("</").append(getElementName()).append(">");
        return buf.toString();
    }

    public void setText(String text) {
        this.text = text != null ? text : "";
    }

    public String getText() {
        return text;
    }

    public void setRequestor(String requestor) {
        this.requestor = requestor != null ? requestor : "";
    }

    public String getRequestor() {
        return requestor;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname != null ? nickname : "";
    }

    public String getNickname() {
        return nickname;
    }
}
