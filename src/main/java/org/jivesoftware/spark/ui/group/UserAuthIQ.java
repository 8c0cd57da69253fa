package org.jivesoftware.spark.ui.group;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * The account type (card type) of the user: asked for with a get, changed with a set.
 * <pre>
 * &lt;query xmlns="jabber:iq:biz-auth"&gt;&lt;cardtype&gt;5&lt;/cardtype&gt;&lt;/query&gt;
 * </pre>
 * A get carries no card type; the reply carries the current one.
 */
public class UserAuthIQ extends IQ {

    public static final String ELEMENT_NAME = "query";
    public static final String NAMESPACE = "jabber:iq:biz-auth";

    /** -1 while no card type is set. */
    private int cardtype = -1;

    public int getCardtype() {
        return cardtype;
    }

    public void setCardtype(int cardtype) {
        this.cardtype = cardtype;
    }

    public String getChildElementXML() {
        StringBuilder buf = new StringBuilder();
        buf.append("<").append(ELEMENT_NAME).append(" xmlns=\"").append(NAMESPACE).append("\">");
        if (cardtype >= 0) {
            buf.append("<cardtype>").append(cardtype).append("</cardtype>");
        }
        buf.append("</").append(ELEMENT_NAME).append(">");
        return buf.toString();
    }

    /**
     * Reads a reply: the card type, when the query holds one.
     */
    public static class Provider implements IQProvider {

        public IQ parseIQ(XmlPullParser parser) throws Exception {
            UserAuthIQ result = new UserAuthIQ();
            boolean done = false;
            while (!done) {
                int eventType = parser.next();
                if (eventType == XmlPullParser.START_TAG && "cardtype".equals(parser.getName())) {
                    String text = parser.nextText();
                    try {
                        result.setCardtype(Integer.parseInt(text.trim()));
                    } catch (NumberFormatException e) {
                        // A card type that is no number is left unset.
                    }
                } else if (eventType == XmlPullParser.END_TAG && ELEMENT_NAME.equals(parser.getName())) {
                    done = true;
                }
            }
            return result;
        }
    }
}
