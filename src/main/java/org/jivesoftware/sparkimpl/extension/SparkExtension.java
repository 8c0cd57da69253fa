package org.jivesoftware.sparkimpl.extension;

import org.jivesoftware.smack.packet.PacketExtension;

/**
 * A packet extension in the client's own namespace: the element <tt>&lt;name xmlns="http://www.jivesoftware.com/spark"/&gt;</tt>,
 * empty unless a subclass gives it content ({@link #getChildXML()}).
 */
public class SparkExtension implements PacketExtension {

    public static final String NAMESPACE = "http://www.jivesoftware.com/spark";

    private final String elementName;

    /**
     * @param elementName the name of the element.
     */
    protected SparkExtension(String elementName) {
        this.elementName = elementName;
    }

    public String getElementName() {
        return elementName;
    }

    public String getNamespace() {
        return NAMESPACE;
    }

    public String toXML() {
        String children = getChildXML();
        if (children == null) {
            return "<" + getElementName() + " xmlns=\"" + getNamespace() + "\"/>";
        }
        return "<" + getElementName() + " xmlns=\"" + getNamespace() + "\">" + children + "</" + getElementName() + ">";
    }

    /**
     * @return the XML inside the element; null for an empty element.
     */
    protected String getChildXML() {
        return null;
    }
}
