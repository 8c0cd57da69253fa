/*
 * Defines an XMPP IQ that carries one user's stored conversation lines, with a provider that reads
 * it back. getChildElementXML writes a query element in the conversation namespace. It holds one
 * user element with name and index attributes, plus one line element for each message. Each line's
 * date is the jabber:x:delay stamp in epoch milliseconds, or the current time if the message has
 * no such extension. The Provider parses the same shape, and each line becomes a Message with
 * from, to, body and a DelayInformation built from the date.
 */
package org.jivesoftware.spark.message;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.packet.DelayInformation;
import org.xmlpull.v1.XmlPullParser;

public class XstRmtMessageIQ extends IQ {
    public static final String ELEMENT_NAME = "query";
    public static final String NAMESPACE = "http://www.jivesoftware.com/conversation";

    private String username;
    private List<Message> messages = new ArrayList<>();
    private int index;

    public XstRmtMessageIQ() {

    }

    public String getChildElementXML() {
        StringBuffer buf = new StringBuffer();
        buf.append("<").append(ELEMENT_NAME).append(" xmlns=\"").append(NAMESPACE).append("\">");

        buf.append("<").append("user").append(" name=\"").append(StringUtils.escapeForXML(getUsername())).append("\" index=\"").append(getIndex()).append("\">");


        for (Message message : getMessages()) {
            DelayInformation inf = (DelayInformation) message.getExtension("x", "jabber:x:delay");
            // Falls back to the time of serialization, so a message without a delay stamp gets a
            // new date each time this runs.
            Date sentDate = new Date();
            if (inf != null) {
                sentDate = inf.getStamp();
            }

            // from and to are written as bare addresses, so any resource part is dropped and does
            // not come back on parsing.
            buf.append("<").append("line").append(" date=\"").append(sentDate.getTime()).append("\" from=\"").append(StringUtils.parseBareAddress(message.getFrom())).append("\" to=\"").append(StringUtils.parseBareAddress(message.getTo())).append("\">");
            buf.append(StringUtils.escapeForXML(message.getBody()));
            buf.append("</").append("line").append(">");
        }

        buf.append("</").append("user").append(">");
        buf.append("</").append(ELEMENT_NAME).append(">");

        return buf.toString();
    }

    /**
     * Returns a collection of all <code>Message</code> objects associated with this IQ.
     *
     * @return a collection of all <code>Message</code> objects associated with this IQ.
     */
    public synchronized List<Message> getMessages() {
        // Returns the list itself, so anything added through it also appears in the serialized
        // XML.
        return messages;
    }

    /**
     * Adds a message to the collection of messages of this IQ.
     *
     * @param message a message.
     */
    public synchronized void addMessage(Message message) {
        messages.add(message);
    }

    public void setUsername(String user) {
        username = user;
    }

    public String getUsername() {
        return username;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public static class Provider implements IQProvider {

        public Provider() {
            super();
        }


        public IQ parseIQ(XmlPullParser parser) throws Exception {
            XstRmtMessageIQ response = new XstRmtMessageIQ();


            boolean done = false;
            while (!done) {
                int eventType = parser.next();

                if (eventType == XmlPullParser.START_TAG) {
                    String nodeText = parser.getName();
                    if ("user".equals(nodeText)) {
                        String username = parser.getAttributeValue("", "name");
                        String index = parser.getAttributeValue("", "index");
                        response.setUsername(username);
                        // Integer.parseInt throws if the index attribute is missing or not
                        // numeric, and that aborts the whole parse.
                        response.setIndex(Integer.parseInt(index));

                        // Consumes lines up to the user element's end tag, leaving the outer loop
                        // to look for the query end.
                        getRmtMessages(response, parser);
                    }
                } else if (eventType == XmlPullParser.END_TAG) {
                    // Only the query end tag stops parsing; end tags of other elements are
                    // skipped.
                    if (parser.getName().equals(ELEMENT_NAME)) {
                        done = true;
                    }
                }
            }

            return response;
        }

        private void getRmtMessages(XstRmtMessageIQ response, XmlPullParser parser) throws Exception {
            boolean done = false;
            while (!done) {
                int eventType = parser.next();
                if (eventType == XmlPullParser.START_TAG) {
                    if ("line".equals(parser.getName())) {
                        String date = parser.getAttributeValue("", "date");
                        String from = parser.getAttributeValue("", "from");
                        String to = parser.getAttributeValue("", "to");
                        // nextText also consumes the line's end tag, so the next END_TAG this loop
                        // sees is the end of the enclosing user element.
                        String lineText = parser.nextText();

                        Message message = new Message();
                        message.setFrom(from);
                        message.setTo(to);
                        message.setBody(lineText);

                        // The date attribute is epoch milliseconds; for example, date="1000" gives
                        // a stamp one second after the epoch.
                        DelayInformation inf = new DelayInformation(new Date(Long.parseLong(date)));
                        message.addExtension(inf);
                        response.addMessage(message);
                    }
                } else if (eventType == XmlPullParser.END_TAG) {
                    done = true;
                }
            }
        }

    }
}
