package org.jivesoftware.sparkimpl.extension.biz;

import org.jivesoftware.sparkimpl.extension.UserMessageExtension;

/**
 * The answer that accepts an organisation invitation ({@link OrgInviteRequest}). It has one user element whose jid attribute is the
 * one who answers and whose text is the message, e.g.
 * <tt>&lt;orgInviteAccept xmlns="http://www.jivesoftware.com/spark"&gt;&lt;user jid="a@host"&gt;hi&lt;/user&gt;&lt;/orgInviteAccept&gt;</tt>.
 */
public class OrgInviteAccept extends UserMessageExtension {

    public static final String ELEMENT_NAME = "orgInviteAccept";

    public OrgInviteAccept() {
        super(ELEMENT_NAME);
    }
}
