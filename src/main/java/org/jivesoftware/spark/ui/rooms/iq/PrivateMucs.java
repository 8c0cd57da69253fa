package org.jivesoftware.spark.ui.rooms.iq;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.spark.core.util.ModelUtil;
import org.xmlpull.v1.XmlPullParser;

/**
 * The list of rooms the user belongs to, asked of the server:
 * &lt;query xmlns="http://www.jivesoftware.com/mucs" type="LIST"/&gt;. The reply holds one
 * &lt;muc jid nickname count service setting owner&gt; per room, with &lt;subject/&gt;,
 * &lt;description/&gt; and an optional base64 &lt;icon/&gt;, the same as a muc#bookmark push.
 */
public class PrivateMucs extends IQ {

    public static final String ELEMENT_NAME = "query";

    public static final String NAMESPACE = "http://www.jivesoftware.com/mucs";

    private String qtype;

    private final List<MucObject> mucs = new ArrayList<MucObject>();

    public PrivateMucs() {
    }

    /**
     * @param qtype the query kind; "LIST" asks for the user's rooms.
     */
    public void setQtype(String qtype) {
        this.qtype = qtype;
    }

    public String getQtype() {
        return qtype;
    }

    public void addMuc(MucObject muc) {
        mucs.add(muc);
    }

    /**
     * @return the rooms of a reply, in document order.
     */
    public Collection<MucObject> getMucs() {
        return mucs;
    }

    public String getChildElementXML() {
        StringBuilder buf = new StringBuilder();
        buf.append("<").append(ELEMENT_NAME).append(" xmlns=\"").append(NAMESPACE).append("\"");
        if (qtype != null) {
            buf.append(" type=\"").append(StringUtils.escapeForXML(qtype)).append("\"");
        }
        buf.append(">");
        for (MucObject muc : mucs) {
            buf.append(muc.toXML());
        }
        buf.append("</").append(ELEMENT_NAME).append(">");
        return buf.toString();
    }

    /**
     * Parses the reply into a PrivateMucs holding one MucObject per &lt;muc&gt;.
     */
    public static class Provider implements IQProvider {

        public Provider() {
        }

        public IQ parseIQ(XmlPullParser parser) throws Exception {
            PrivateMucs result = new PrivateMucs();
            result.setQtype(parser.getAttributeValue("", "type"));
            boolean done = false;
            while (!done) {
                int eventType = parser.next();
                if (eventType == XmlPullParser.START_TAG && "muc".equals(parser.getName())) {
                    result.addMuc(parseMuc(parser));
                }
                else if (eventType == XmlPullParser.END_TAG && ELEMENT_NAME.equals(parser.getName())) {
                    done = true;
                }
            }
            return result;
        }

        /**
         * Expects the parser on a &lt;muc&gt; start tag and leaves it on its end tag. A missing or
         * non-numeric count reads as 0.
         */
        private MucObject parseMuc(XmlPullParser parser) throws Exception {
            MucObject muc = new MucObject(parser.getAttributeValue("", "jid"));
            muc.setNickname(parser.getAttributeValue("", "nickname"));
            muc.setMucService(parser.getAttributeValue("", "service"));
            muc.setSetting(parser.getAttributeValue("", "setting"));
            muc.setOwner(parser.getAttributeValue("", "owner"));
            muc.setStatus(parser.getAttributeValue("", "status"));
            String count = parser.getAttributeValue("", "count");
            try {
                muc.setMemberCount(count == null ? 0 : Integer.parseInt(count));
            }
            catch (NumberFormatException e) {
                muc.setMemberCount(0);
            }
            boolean done = false;
            while (!done) {
                int eventType = parser.next();
                if (eventType == XmlPullParser.START_TAG) {
                    if ("subject".equals(parser.getName())) {
                        muc.setSubject(parser.nextText());
                    }
                    else if ("description".equals(parser.getName())) {
                        muc.setDescription(parser.nextText());
                    }
                    else if ("icon".equals(parser.getName())) {
                        String icon = parser.nextText();
                        if (ModelUtil.hasLength(icon)) {
                            muc.setIcon(StringUtils.decodeBase64(icon));
                        }
                    }
                }
                else if (eventType == XmlPullParser.END_TAG && "muc".equals(parser.getName())) {
                    done = true;
                }
            }
            return muc;
        }
    }
}
