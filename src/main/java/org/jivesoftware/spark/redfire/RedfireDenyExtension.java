package org.jivesoftware.spark.redfire;

import org.jivesoftware.smack.packet.DefaultPacketExtension;

/**
 * The Redfire video "deny" message: &lt;redfire-deny xmlns="http://redfire.4ng.net/xmlns/redfire-invite"&gt;
 * with one child per value set (sessionID).
 */
public class RedfireDenyExtension extends DefaultPacketExtension implements IRedfireExtensionType {

    public static final String ELEMENT_NAME = "redfire-deny";

    public static final String NAMESPACE = "http://redfire.4ng.net/xmlns/redfire-invite";

    public RedfireDenyExtension() {
        super(ELEMENT_NAME, NAMESPACE);
    }
}
