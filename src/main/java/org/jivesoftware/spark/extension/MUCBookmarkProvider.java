/*
 * Parses a bookmark stanza into a MUCBookmark: the outer loop scans events and hands each muc
 * start tag to getMucStorage, which builds a MucObject from that tag's attributes and its subject,
 * description and icon children. The inner loop consumes events up to and including the matching
 * muc end tag, so the outer loop resumes after each room and stops at the end tag named by
 * MUCBookmark.getElementName. Other elements between rooms are skipped.
 */
package org.jivesoftware.spark.extension;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.spark.core.util.ModelUtil;
import org.jivesoftware.spark.ui.rooms.iq.MucObject;
import org.xmlpull.v1.XmlPullParser;

public class MUCBookmarkProvider implements PacketExtensionProvider {

    @Override
    public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
        MUCBookmark storage = new MUCBookmark();

        boolean done = false;
        while (!done) {
            int eventType = parser.next();

            if (eventType == XmlPullParser.START_TAG && "muc".equals(parser.getName())) {
                MucObject contact = getMucStorage(parser);

                storage.setMucObject(contact);
            }
            else if (eventType == XmlPullParser.END_TAG && storage.getElementName().equals(parser.getName())) {
                done = true;
            }
        }

        return storage;
    }

    private MucObject getMucStorage(XmlPullParser parser) throws Exception {
        // Attributes must be read here, while the parser still sits on the muc start tag; after
        // the first next() they are no longer available. Absent attributes come back null.
        String status = parser.getAttributeValue("", "status");
        String jid = parser.getAttributeValue("", "jid");
        String nickname = parser.getAttributeValue("", "nickname");
        String count = parser.getAttributeValue("", "count");
        String mucService = parser.getAttributeValue("", "service");
        String setting = parser.getAttributeValue("", "setting");
        String owner = parser.getAttributeValue("", "owner");


        MucObject muc = new MucObject(jid);
        muc.setOwner(owner);
        muc.setStatus(status);
        muc.setMucService(mucService);
        // A missing or non-numeric count makes parseInt throw NumberFormatException, which aborts
        // the whole parse.
        muc.setMemberCount(Integer.parseInt(count));
        muc.setNickname(nickname);
        muc.setSetting(setting);

        boolean done = false;
        while (!done) {
            int eventType = parser.next();

            if (eventType == XmlPullParser.START_TAG && "subject".equals(parser.getName())) {
                String subject = parser.nextText();
                muc.setSubject(subject);
            }
            else if (eventType == XmlPullParser.START_TAG && "description".equals(parser.getName())) {
                final String description = parser.nextText();
                muc.setDescription(description);
            }
            else if (eventType == XmlPullParser.START_TAG && "icon".equals(parser.getName())) {
                final String icon = parser.nextText();
                // Icon text is Base64-decoded only when ModelUtil.hasLength accepts it; otherwise
                // the icon stays unset.
                if (ModelUtil.hasLength(icon)) {
                    muc.setIcon(StringUtils.decodeBase64(icon));
                }
            }
            else if (eventType == XmlPullParser.END_TAG && "muc".equals(parser.getName())) {
                done = true;
            }
        }

        return muc;
    }
}
