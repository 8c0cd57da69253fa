/*
 * Packet extension carrying named images in an x element of the jabber:x:image namespace. setValue
 * fills a map from element name to ByteImage, and toXML writes one child per entry whose tag is
 * the name, whose attributes are loop count, delay and end flag, and whose text is the Base64
 * bytes; XstChatImageProvider parses that layout back.
 */
package org.jivesoftware.spark.extension;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.StringUtils;

public class ChatImageExtension implements PacketExtension {
    private Map<String, ByteImage> map = new HashMap<String, ByteImage>();

    @Override
    public String getElementName() {
        return "x";
    }

    public String getNamespace() {
        return "jabber:x:image";
    }

    @Override
    public String toXML() {
        StringBuffer buf = new StringBuffer();
        buf.append("<").append(getElementName()).append(" xmlns=\"").append(getNamespace()).append("\">");
        // Children come out in HashMap order, not insertion order; key img with loop 0, delay 100
        // and end true gives <img loopCount="0" delay="100" end="true"> then Base64 text.
        for (String key : getNames()) {
            ByteImage image = getImage(key);
            byte[] value = image.getImage();
            int delay = image.getDelay();
            boolean end = image.isEnd();
            int loopCount = image.getLoopCount();

            buf.append("<").append(key).append(" loopCount=\"").append(loopCount).append(
                    "\" delay=\"").append(delay).append("\" end=\"").append(end).append("\">");
            String encodedVal = StringUtils.encodeBase64(value);
            buf.append(encodedVal);
            buf.append("</").append(key).append(">");
        }
        buf.append("</").append(getElementName()).append(">");
        return buf.toString();
    }

    public synchronized Set<String> getNames() {
        // Returns the map's live key set rather than a copy, so names added later appear in it.
        return map.keySet();
    }

    public synchronized ByteImage getImage(String name) {
        return map.get(name);
    }

    public synchronized boolean isEnd(String name) {
        ByteImage byteImage = map.get(name);
        // A missing name counts as ended, the same default the provider uses for an absent end
        // attribute.
        if (byteImage == null) {
            return true;
        }
        return byteImage.isEnd();
    }

    public synchronized void setValue(String name, int loopCount, int delay, boolean end, byte[] value) {
        // Reusing a name replaces the earlier image.
        map.put(name, new ByteImage(loopCount, delay, end, value));
    }
}
