package org.jivesoftware.sparkimpl.plugin.alerts;

import org.jivesoftware.sparkimpl.extension.SparkExtension;

/**
 * Marks a message telling that the sender cancelled the transfer of the file named in the body.
 * It is the empty element <tt>&lt;transferCancel xmlns="http://www.jivesoftware.com/spark"/&gt;</tt>; the
 * message's body carries what goes with it.
 */
public class FileTransferCancelPacket extends SparkExtension {

    public static final String ELEMENT_NAME = "transferCancel";

    public FileTransferCancelPacket() {
        super(ELEMENT_NAME);
    }
}
