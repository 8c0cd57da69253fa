package org.jivesoftware.sparkimpl.extension.biz;

import org.jivesoftware.sparkimpl.extension.UserMessageExtension;

/**
 * The answer that accepts a user-to-agent request ({@link User2AgentRequest}). It has one user element whose jid attribute is the
 * one who answers and whose text is the message, e.g.
 * <tt>&lt;user2AgentAccept xmlns="http://www.jivesoftware.com/spark"&gt;&lt;user jid="a@host"&gt;hi&lt;/user&gt;&lt;/user2AgentAccept&gt;</tt>.
 */
public class User2AgentAccept extends UserMessageExtension {

    public static final String ELEMENT_NAME = "user2AgentAccept";

    public User2AgentAccept() {
        super(ELEMENT_NAME);
    }
}
