/*
 * Parses an offline file transfer reply into an OfflineFileResponseExtension: for each child
 * element the status, code and text become the success flag, code and file name, and the loop ends
 * at the end tag matching the extension's element name.
 */
package org.jivesoftware.spark.extension;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.jivesoftware.sparkimpl.plugin.filetransfer.transfer.OfflineFileResponseExtension;
import org.xmlpull.v1.XmlPullParser;

public class XstOfflineFileResponseProvider implements PacketExtensionProvider {
    @Override
    public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
        boolean done = false;
        OfflineFileResponseExtension offlineExtension = new OfflineFileResponseExtension();
        while (!done) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG) {
                String status = parser.getAttributeValue(null,"status");
                String code = parser.getAttributeValue(null,"code");
                // Both attributes are read first, since nextText leaves the parser on the child's
                // end tag.
                String nextText = parser.nextText();

                offlineExtension.setFileName(nextText);
                // Boolean.valueOf gives true only for true in any letter case; a missing status
                // reads as false.
                offlineExtension.setSeccuess(Boolean.valueOf(status));
                offlineExtension.setCode(code);
            } else if (eventType == XmlPullParser.END_TAG) {
                if (parser.getName().equals(offlineExtension.getElementName())) {
                    done = true;
                }
            }
        }
        return offlineExtension;
    }
}
