/*
 * An IQ whose child is an empty leave element inside a query in the muc#owner namespace. It has no
 * fields, so the child XML is the same for every instance; addressing and IQ type come from the
 * inherited IQ setters.
 */
package org.jivesoftware.spark.ui.conferences.iq;

import org.jivesoftware.smack.packet.IQ;

/**
 * <b>文件名称：</b>RoomLeaveIQ<br>
 * <b>概要说明：</b>RoomLeaveIQ<br>
 */
public class RoomLeaveIQ extends IQ {

    public static final String ELEMENT_NAME = "query";

    public static final String NAMESPACE = "http://jabber.org/protocol/muc#owner";

    public RoomLeaveIQ() {
    }

    @Override
    public String getChildElementXML() {
        StringBuffer buf = new StringBuffer();
        buf.append("<").append(ELEMENT_NAME).append(" xmlns=\"").append(NAMESPACE).append("\">");
        buf.append("<leave/>");
        buf.append("</").append(ELEMENT_NAME).append(">");
        return buf.toString();
    }
}
