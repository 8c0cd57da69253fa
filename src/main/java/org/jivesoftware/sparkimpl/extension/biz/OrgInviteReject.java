package org.jivesoftware.sparkimpl.extension.biz;

import org.jivesoftware.sparkimpl.extension.UserMessageExtension;

/**
 * The answer that declines an organisation invitation ({@link OrgInviteRequest}). It has one user element whose jid attribute is the
 * one who answers and whose text is the message, e.g.
 * <tt>&lt;orgInviteReject xmlns="http://www.jivesoftware.com/spark"&gt;&lt;user jid="a@host"&gt;hi&lt;/user&gt;&lt;/orgInviteReject&gt;</tt>.
 */
public class OrgInviteReject extends UserMessageExtension {

    public static final String ELEMENT_NAME = "orgInviteReject";

    public OrgInviteReject() {
        super(ELEMENT_NAME);
    }
}
