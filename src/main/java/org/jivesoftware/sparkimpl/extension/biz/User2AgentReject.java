package org.jivesoftware.sparkimpl.extension.biz;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.StringUtils;

/**
 * The answer that declines a user-to-agent request ({@link User2AgentRequest}). It has one user element whose jid attribute is the
 * one who answers and whose text is the message, e.g.
 * <tt>&lt;user2AgentReject xmlns="http://www.jivesoftware.com/spark"&gt;&lt;user jid="a@host"&gt;hi&lt;/user&gt;&lt;/user2AgentReject&gt;</tt>.
 */
public class User2AgentReject implements PacketExtension {

    public static final String ELEMENT_NAME = "user2AgentReject";
    public static final String NAMESPACE = "http://www.jivesoftware.com/spark";
    private String text = "";
    private String requestor = "";

    public String getElementName() {
        return ELEMENT_NAME;
    }

    public String getNamespace() {
        return NAMESPACE;
    }

    public String toXML() {
        StringBuilder buf = new StringBuilder();
        buf.append("<").append(getElementName()).append(" xmlns=\"").append(getNamespace()).append("\">");
        buf.append("<user jid=\"").append(StringUtils.escapeForXML(getRequestor())).append("\">")
                .append(StringUtils.escapeForXML(getText())).append("</user>");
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
}
