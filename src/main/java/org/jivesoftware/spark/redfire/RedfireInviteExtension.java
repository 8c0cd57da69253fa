package org.jivesoftware.spark.redfire;

import org.jivesoftware.smack.packet.DefaultPacketExtension;

/**
 * The Redfire video "invite" message: &lt;redfire-invite xmlns="http://redfire.4ng.net/xmlns/redfire-invite"&gt;
 * with one child per value set (sessionID).
 */
public class RedfireInviteExtension extends DefaultPacketExtension implements IRedfireExtensionType {

    public static final String ELEMENT_NAME = "redfire-invite";

    public static final String NAMESPACE = "http://redfire.4ng.net/xmlns/redfire-invite";

    public RedfireInviteExtension() {
        super(ELEMENT_NAME, NAMESPACE);
    }
}
