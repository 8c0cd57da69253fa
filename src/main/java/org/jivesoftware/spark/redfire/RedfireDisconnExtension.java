package org.jivesoftware.spark.redfire;

import org.jivesoftware.smack.packet.DefaultPacketExtension;

/**
 * The Redfire video "disconn" message: &lt;redfire-disconn xmlns="http://redfire.4ng.net/xmlns/redfire-invite"&gt;
 * with one child per value set (sessionID).
 */
public class RedfireDisconnExtension extends DefaultPacketExtension implements IRedfireExtensionType {

    public static final String ELEMENT_NAME = "redfire-disconn";

    public static final String NAMESPACE = "http://redfire.4ng.net/xmlns/redfire-invite";

    public RedfireDisconnExtension() {
        super(ELEMENT_NAME, NAMESPACE);
    }
}
