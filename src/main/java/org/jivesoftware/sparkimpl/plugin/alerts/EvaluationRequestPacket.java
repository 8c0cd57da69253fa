package org.jivesoftware.sparkimpl.plugin.alerts;

import org.jivesoftware.sparkimpl.extension.SparkExtension;

/**
 * Marks a message carrying impression words about the receiver, which are added to the receiver's vCard.
 * It is the empty element <tt>&lt;evaluation xmlns="http://www.jivesoftware.com/spark"/&gt;</tt>; the
 * message's body carries what goes with it.
 */
public class EvaluationRequestPacket extends SparkExtension {

    public static final String ELEMENT_NAME = "evaluation";

    public EvaluationRequestPacket() {
        super(ELEMENT_NAME);
    }
}
