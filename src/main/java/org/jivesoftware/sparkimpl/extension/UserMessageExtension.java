package org.jivesoftware.sparkimpl.extension;

import org.jivesoftware.smack.util.StringUtils;

/**
 * A {@link SparkExtension} with one user element whose jid attribute is the requestor and whose
 * text is the message: <tt>&lt;name xmlns="..."&gt;&lt;user jid="a@host"&gt;hi&lt;/user&gt;&lt;/name&gt;</tt>.
 * A subclass may add attributes to the user element ({@link #appendUserAttributes(StringBuilder)}).
 */
public class UserMessageExtension extends SparkExtension {

    private String text = "";
    private String requestor = "";

    /**
     * @param elementName the name of the element.
     */
    protected UserMessageExtension(String elementName) {
        super(elementName);
    }

    protected String getChildXML() {
        StringBuilder buf = new StringBuilder();
        buf.append("<user jid=\"").append(StringUtils.escapeForXML(getRequestor())).append("\"");
        appendUserAttributes(buf);
        buf.append(">").append(StringUtils.escapeForXML(getText())).append("</user>");
        return buf.toString();
    }

    /**
     * Appends further attributes of the user element, each with a leading space.
     */
    protected void appendUserAttributes(StringBuilder buf) {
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
