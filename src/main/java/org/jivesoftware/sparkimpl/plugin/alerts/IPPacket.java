package org.jivesoftware.sparkimpl.plugin.alerts;

import org.jivesoftware.sparkimpl.extension.SparkExtension;

/**
 * Marks a message carrying the sender's location and weather, as "location#weather" in the body.
 * It is the empty element <tt>&lt;ip xmlns="http://www.jivesoftware.com/spark"/&gt;</tt>; the
 * message's body carries what goes with it.
 */
public class IPPacket extends SparkExtension {

    public static final String ELEMENT_NAME = "ip";

    public IPPacket() {
        super(ELEMENT_NAME);
    }
}
