package org.jivesoftware.sparkimpl.plugin.alerts;

import org.jivesoftware.sparkimpl.extension.SparkExtension;

/**
 * Marks a message as a buzz: the receiver shakes the chat window (or shows a toaster).
 * It is the empty element <tt>&lt;buzz xmlns="http://www.jivesoftware.com/spark"/&gt;</tt>; the
 * message's body carries what goes with it.
 */
public class BuzzPacket extends SparkExtension {

    public static final String ELEMENT_NAME = "buzz";

    public BuzzPacket() {
        super(ELEMENT_NAME);
    }
}
