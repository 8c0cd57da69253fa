/*
 * A custom IQ that carries a typed binary header payload in the muc#header namespace. On send,
 * getChildElementXML puts iqType in the type attribute of a head element and the bytes, as Base64
 * text, inside it. The nested Provider reverses this: it takes the type from head and decodes the
 * text back to bytes. iqType and value are plain mutable fields, set by the caller before sending
 * or filled in by the provider.
 */
package org.jivesoftware.spark.ui.conferences.iq;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.util.StringUtils;
import org.xmlpull.v1.XmlPullParser;

/**
 * <b>文件名称：</b>RoomHeaderIQ<br>
 * <b>概要说明：</b>RoomHeaderIQ<br>
 */
public class RoomHeaderIQ extends IQ {

    public static final String ELEMENT_NAME = "query";

    public static final String NAMESPACE = "http://jabber.org/protocol/muc#header";

    private String iqType;
    private byte[] value;

    /**
     * 创建一个新的RoomHeaderIQ实例。
     */
    public RoomHeaderIQ() {
    }

    public String getChildElementXML() {
        StringBuffer buf = new StringBuffer();
        buf.append("<").append(ELEMENT_NAME).append(" xmlns=\"").append(NAMESPACE).append("\">");
        buf.append("<head type=\"").append(getIqType()).append("\">");
        byte[] value = getValue();
        // A null value gives an empty head element, so type x with no bytes gives <head
        // type="x"></head>. A null iqType is appended as the text null.
        if (value != null) {
            String encodedVal = StringUtils.encodeBase64(value);
            buf.append(encodedVal);
        }
        buf.append("</head>");
        buf.append("</").append(ELEMENT_NAME).append(">");
        return buf.toString();
    }

    public void setIqType(String iqType)
    {
        this.iqType=iqType;
    }

    public String getIqType()
    {
        return this.iqType;
    }

    public void setValue(byte[] value) {
        this.value = value;
    }

    public byte[] getValue() {
        return this.value;
    }

    /**
     * IQProvider实现解析RoomHeaderIQ消息。
     */
    public static class Provider implements IQProvider {

        public Provider() {
        }

        @Override
        public IQ parseIQ(XmlPullParser parser) throws Exception {
            RoomHeaderIQ response = new RoomHeaderIQ();
            boolean done = false;
            byte[] decodeBase64 = null;
            while (!done) {
                int eventType = parser.next();
                if (eventType == XmlPullParser.START_TAG) {
                    // Only the head element supplies the type. The text of every start tag inside
                    // query is still decoded and stored, so the last element read decides value.
                    if ("head".equals(parser.getName())) {
                        response.setIqType(parser.getAttributeValue("", "type"));
                    }
                    // nextText leaves the parser on this element's end tag, so the END_TAG branch
                    // mainly sees the closing query tag.
                    String nextText = parser.nextText();
                    decodeBase64 = StringUtils.decodeBase64(nextText);
                    response.setValue(decodeBase64);
                } else if (eventType == XmlPullParser.END_TAG) {
                    if (parser.getName().equals(ELEMENT_NAME)) {
                        done = true;
                    }
                }
            }
            return response;
        }
    }
}
