/*
 * Parses an offline file request into an OfflineFileRequestExtension, taking each child's id
 * attribute as the file id and its text as the file name, and stopping at the end tag matching the
 * extension's element name.
 */
package org.jivesoftware.spark.extension;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.jivesoftware.sparkimpl.plugin.filetransfer.transfer.OfflineFileRequestExtension;
import org.xmlpull.v1.XmlPullParser;

public class XstOfflineFileRequestProvider implements PacketExtensionProvider {
    @Override
    public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
        boolean done = false;
        OfflineFileRequestExtension offlineExtension = new OfflineFileRequestExtension();
        while (!done) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG) {
                String fileId = parser.getAttributeValue(null,"id");
                // The id must be read before nextText, which moves the parser onto the child's end
                // tag.
                String nextText = parser.nextText();
                offlineExtension.setFileId(fileId);
                offlineExtension.setFileName(nextText);
            } else if (eventType == XmlPullParser.END_TAG) {
                if (parser.getName().equals(offlineExtension.getElementName())) {
                    done = true;
                }
            }
        }
        return offlineExtension;
    }
}
