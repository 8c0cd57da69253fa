package org.jivesoftware.sparkimpl.extension.biz;

import org.jivesoftware.sparkimpl.extension.UserMessageExtension;

/**
 * The answer that declines a user-to-agent request ({@link User2AgentRequest}). It has one user element whose jid attribute is the
 * one who answers and whose text is the message, e.g.
 * <tt>&lt;user2AgentReject xmlns="http://www.jivesoftware.com/spark"&gt;&lt;user jid="a@host"&gt;hi&lt;/user&gt;&lt;/user2AgentReject&gt;</tt>.
 */
public class User2AgentReject extends UserMessageExtension {

    public static final String ELEMENT_NAME = "user2AgentReject";

    public User2AgentReject() {
        super(ELEMENT_NAME);
    }
}
