package org.jivesoftware.sparkimpl.plugin.alerts;

import org.jivesoftware.sparkimpl.extension.SparkExtension;

/**
 * Marks a message telling the contacts that the sender's vCard has changed.
 * It is the empty element <tt>&lt;vcard xmlns="http://www.jivesoftware.com/spark"/&gt;</tt>; the
 * message's body carries what goes with it.
 */
public class VCardPacket extends SparkExtension {

    public static final String ELEMENT_NAME = "vcard";

    public VCardPacket() {
        super(ELEMENT_NAME);
    }
}
