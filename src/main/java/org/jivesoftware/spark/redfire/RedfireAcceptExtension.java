package org.jivesoftware.spark.redfire;

import org.jivesoftware.smack.packet.DefaultPacketExtension;

/**
 * The Redfire video "accept" message: &lt;redfire-accept xmlns="http://redfire.4ng.net/xmlns/redfire-invite"&gt;
 * with one child per value set (sessionID).
 */
public class RedfireAcceptExtension extends DefaultPacketExtension implements IRedfireExtensionType {

    public static final String ELEMENT_NAME = "redfire-accept";

    public static final String NAMESPACE = "http://redfire.4ng.net/xmlns/redfire-invite";

    public RedfireAcceptExtension() {
        super(ELEMENT_NAME, NAMESPACE);
    }
}
