/*
 * Holds a user's per-room preferences as a list and converts it to and from private-data XML.
 * toXML writes a storage element in the preference:rooms namespace with one preference child per
 * entry. Each child carries the jid as an attribute and the two integer settings as child
 * elements. The nested Provider reads the same shape back: it walks parser events until the
 * closing storage tag and hands each preference element to getRoomPreferencesStorage. The list is
 * the only state, and getRoomPreferences returns that list itself, so changes made through it show
 * up in the next toXML.
 */
package org.jivesoftware.spark.ui.conferences.iq;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jivesoftware.smackx.packet.PrivateData;
import org.jivesoftware.smackx.provider.PrivateDataProvider;
import org.xmlpull.v1.XmlPullParser;

public class PrivateRoomPreferences
        implements PrivateData {

    /**
     * Kept in insertion order. Entries with the same jid are not rejected here, so callers that
     * want one entry per room must check before adding.
     */
    private List<RoomPreference> roomPreferences = new ArrayList<>();

    /**
     * 加入新的RoomPreference.
     *
     * @param preference RoomPreference
     */
    public void addRoomPreference(RoomPreference preference) {
        roomPreferences.add(preference);
    }

    /**
     * 移除RoomPreference.
     *
     * @param preference RoomPreference.
     */
    public void removeRoomPreference(RoomPreference preference) {
        // RoomPreference does not override equals, so this removes only the same instance, not
        // another object with an equal jid.
        roomPreferences.remove(preference);
    }

    /**
     * 清除所有RoomPreferences。
     */
    public void clearRoomPreferences() {
        roomPreferences.clear();
    }

    /**
     * 返回Room的Preferences。
     *
     * @return the room preferences.
     */
    public List<RoomPreference> getRoomPreferences() {
        // Returns the live list rather than a copy, so callers can change the stored preferences
        // directly.
        return roomPreferences;
    }

    @Override
    public String getElementName() {
        return "preference";
    }

    @Override
    public String getNamespace() {
        return "preference:rooms";
    }

    @Override
    public String toXML() {
        StringBuilder buf = new StringBuilder();
        buf.append("<storage xmlns=\"preference:rooms\">");

        Iterator<RoomPreference> preferences = getRoomPreferences().iterator();
        while (preferences.hasNext()) {
            RoomPreference preference = preferences.next();
            buf.append("<preference ");
            buf.append("jid=\"").append(preference.getJid()).append("\" ");
            buf.append(">");
            // Values are written as plain decimal integers, the form getRoomPreferencesStorage
            // parses with Integer.parseInt. For example, jid r1 with types 1 and 2 yields
            // <preference jid="r1"
            // ><idValidate>1</idValidate><messageHandle>2</messageHandle></preference>.
            buf.append("<idValidate>").append(preference.getIdValidateType()).append("</idValidate>");

            buf.append("<messageHandle>").append(preference.getMessageHandleType()).append("</messageHandle>");

            buf.append("</preference>");

        }
        buf.append("</storage>");

        return buf.toString();
    }

    /**
     * 用来把私有数据反序列化为{@link PrivateRoomPreferences}.
     */
    public static class Provider
            implements PrivateDataProvider {

        /**
         * Creates a new Provider对象。
         */
        public Provider() {
            super();
        }

        /**
         * 解析房间preferences私有数据。
         *
         * @param parser the XML parser, positioned at the start of the element.
         * @return the parsed room preferences.
         * @throws java.lang.Exception if any error occurs.
         */
        public PrivateData parsePrivateData(
                XmlPullParser parser)
                throws Exception {
            PrivateRoomPreferences storage = new PrivateRoomPreferences();
            boolean done = false;
            while (!done) {
                // The loop ends only at the closing storage tag, and preference elements met
                // anywhere before it are collected.
                int eventType = parser.next();
                if (eventType == XmlPullParser.START_TAG && "preference".equals(parser.getName())) {
                    // Parse the room preferences
                    RoomPreference preference = getRoomPreferencesStorage(parser);
                    storage.addRoomPreference(preference);

                } else if (eventType == XmlPullParser.END_TAG && "storage".equals(parser.getName())) {
                    done = true;
                }
            }

            return storage;
        }
    }

    /**
     * 返回一个RoomPreference对象，
     * XmlPullParser刚好
     * 当前<preference>节点合适的标签上面。
     *
     * @param parser the XmlPullParser
     * @return the configured RoomPreference instance.
     * @throws Exception exception if any error occurs.
     */
    private static RoomPreference getRoomPreferencesStorage(
            XmlPullParser parser)
            throws Exception {

        // The parser still sits on the preference start tag here, so the attribute can be read. It
        // is null if the attribute is absent.
        String jid = parser.getAttributeValue("", "jid");
        RoomPreference preference = new RoomPreference(jid);

        boolean done = false;
        while (!done) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG && "idValidate".equals(parser.getName())) {
                // nextText consumes the text and leaves the parser on the matching end tag, so
                // inner end tags never match the preference check below. Non-numeric text throws
                // NumberFormatException out of parsing. A missing child keeps the RoomPreference
                // default: 0 for idValidate, 2 for messageHandle.
                preference.setIdValidateType(Integer.parseInt(parser.nextText()));
            } else if (eventType == XmlPullParser.START_TAG && "messageHandle".equals(parser.getName())) {
                preference.setMessageHandleType(Integer.parseInt(parser.nextText()));
            } else if (eventType == XmlPullParser.END_TAG && "preference".equals(parser.getName())) {
                done = true;
            }
        }

        return preference;
    }
}
