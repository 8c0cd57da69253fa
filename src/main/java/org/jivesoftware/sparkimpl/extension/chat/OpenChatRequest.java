package org.jivesoftware.sparkimpl.extension.chat;

import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.sparkimpl.extension.UserMessageExtension;

/**
 * Asks the receiver's client to open a chat with the sender. It has one user element whose jid
 * and nickname attributes name the sender and whose text is the message, e.g.
 * <tt>&lt;openChatRequest xmlns="http://www.jivesoftware.com/spark"&gt;&lt;user jid="a@host" nickname="A"&gt;hi&lt;/user&gt;&lt;/openChatRequest&gt;</tt>.
 * The receiver opens the chat on the element alone (no provider needed).
 */
public class OpenChatRequest extends UserMessageExtension {

    public static final String ELEMENT_NAME = "openChatRequest";
    private String nickname = "";

    public OpenChatRequest() {
        super(ELEMENT_NAME);
    }

    protected void appendUserAttributes(StringBuilder buf) {
        buf.append(" nickname=\"").append(StringUtils.escapeForXML(nickname)).append("\"");
    }

    public void setNickname(String nickname) {
        this.nickname = nickname != null ? nickname : "";
    }

    public String getNickname() {
        return nickname;
    }
}
