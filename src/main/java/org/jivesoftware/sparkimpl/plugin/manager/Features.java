/*
 * Holds the list of feature names carried in an "event" element under the disco#info namespace.
 * Enterprise finds it in the server's disco#info answer by this element name and namespace and
 * adds its names to the feature set. The nested Provider builds an instance from XML, and toXML
 * writes the same shape back.
 */
package org.jivesoftware.sparkimpl.plugin.manager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.jivesoftware.smack.util.StringUtils;
import org.xmlpull.v1.XmlPullParser;

/**
 * Features is the list of client features the server's administrator has switched on, sent by
 * the server inside its disco#info answer:
 * <pre>
 * &lt;event xmlns="http://jabber.org/protocol/disco#info"&gt;
 *     &lt;feature var="broadcast"/&gt;
 *     ...
 * &lt;/event&gt;
 * </pre>
 */
public class Features implements PacketExtension {

    /**
     * Enterprise matches the extension on this pair together with NAMESPACE, so changing either
     * means it no longer finds the list.
     */
    public static final String ELEMENT_NAME = "event";
    public static final String NAMESPACE = "http://jabber.org/protocol/disco#info";

    private final List<String> availableFeatures = new ArrayList<String>();

    public String getElementName() {
        return ELEMENT_NAME;
    }

    public String getNamespace() {
        return NAMESPACE;
    }

    /**
     * Returns the features switched on.
     *
     * @return the feature names.
     */
    public Collection<String> getAvailableFeatures() {
        // A read-only view rather than a copy, so features added later through addFeature still
        // show through it.
        return Collections.unmodifiableList(availableFeatures);
    }

    /**
     * Adds a feature switched on.
     *
     * @param feature the feature name.
     */
    public void addFeature(String feature) {
        availableFeatures.add(feature);
    }

    public String toXML() {
        StringBuilder buf = new StringBuilder();
        buf.append("<").append(ELEMENT_NAME).append(" xmlns=\"").append(NAMESPACE).append("\">");
        for (String feature : availableFeatures) {
            // Each name is escaped, so a quote or ampersand in a name cannot break the var
            // attribute.
            buf.append("<feature var=\"").append(StringUtils.escapeForXML(feature)).append("\"/>");
        }
        buf.append("</").append(ELEMENT_NAME).append(">");
        return buf.toString();
    }

    /**
     * Reads a {@link Features} element.
     */
    public static class Provider implements PacketExtensionProvider {

        public Provider() {
        }

        /**
         * Reads events after the opening tag until the closing "event" tag or the end of the
         * document, so a truncated stream still returns what was read. For example, a "broadcast"
         * feature followed by a feature with no var gives a list holding only "broadcast".
         */
        public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
            Features features = new Features();
            boolean done = false;
            while (!done) {
                int eventType = parser.next();
                if (eventType == XmlPullParser.START_TAG && "feature".equals(parser.getName())) {
                    String var = parser.getAttributeValue("", "var");
                    // A feature element without a var attribute is skipped instead of adding null.
                    if (var != null) {
                        features.addFeature(var);
                    }
                }
                else if (eventType == XmlPullParser.END_TAG && ELEMENT_NAME.equals(parser.getName())) {
                    done = true;
                }
                else if (eventType == XmlPullParser.END_DOCUMENT) {
                    done = true;
                }
            }
            return features;
        }
    }
}
